/*
 * Holds one slot's ration list and chooses the ration to try next. fetchConfig loads the cached
 * JSON first, then fetchConfigFromServer replaces it with the server's answer. load parses,
 * filters and sorts the rations, then swaps them in together with the style and the refresh
 * interval. nextAdInfo makes a weighted pick and restarts the priority walk, and nextPriAdInfo
 * hands out the other rations in order as each one fails. Picking and loading share rations,
 * priIndex and picked under the instance lock.
 */
package com.syvadex.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvadex.ads.config.AdInfo;
import com.syvadex.ads.config.AdStyle;
import com.syvadex.ads.util.AdLog;
import com.syvadex.ads.util.HttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Ration list of one slot. It is fetched as one JSON object from
 * serverUrl + "config/" + slotId + "_" + adType + ".json", where serverUrl is "adServerUrl" in the
 * "config" preferences (default AdLog.DEFAULT_SERVER_URL), and the last good text is cached in the
 * same preferences. Example:
 * {"appId":"a1","configVersion":1,"refreshInterval":1800,"extra":{"cornerRadius":30},
 *  "rations":[{"adId":"b1","adType":38,"imageUrl":"baidu","weight":60,"priority":1,
 *  "appSid":"sid","adTitle":"placeId"}]}
 * Rations with status other than 1 (default 1) or of a type the slot cannot show are dropped.
 */
public final class AdConfig {
	private static final String PREFS = "config";
	private static final String SERVER_URL_KEY = "adServerUrl";

	/**
	 * Shared by every slot: the last config loaded with a positive refreshInterval sets it for all
	 * of them.
	 */
	private static int refreshSeconds = 1800;

	public String appId = "";
	public int configVersion = 0;

	private final WeakReference<Context> contextRef;
	private final String slotId;
	private final int adType;
	private final Random random = new Random();
	/** Valid rations in ascending priority. */
	private List<AdInfo> rations = new ArrayList<AdInfo>();
	private AdStyle extra;
	private boolean fromCache = false;
	/**
	 * Next index for nextPriAdInfo; nextAdInfo and load reset it to 0.
	 */
	private int priIndex = 0;
	/** The weighted pick, skipped by the priority fallback that follows it. */
	private AdInfo picked;

	/**
	 * adType 1 is treated as the banner slot throughout; any other value is treated as an
	 * interstitial (InterstitialAd passes 2).
	 */
	public AdConfig(WeakReference<Context> appCtx, String slotId, int adType) {
		this.contextRef = appCtx;
		this.slotId = slotId;
		this.adType = adType;
	}

	/** Seconds between config refreshes, from the last config loaded. */
	public static int refreshInterval() {
		return refreshSeconds;
	}

	/** Loads the cached config, then tries the server. */
	public void fetchConfig() throws Exception {
		Context context = contextRef.get();
		// The context is only weakly held; once it has been collected, both fetch methods return
		// without doing anything.
		if (context == null) {
			return;
		}
		String cached = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(cacheKey(), null);
		if (cached != null) {
			try {
				load(cached);
				fromCache = true;
			} catch (JSONException e) {
				// A corrupt cache is only logged, so the server is still tried.
				AdLog.error("bad cached ad config", e);
			}
		}
		fetchConfigFromServer();
	}

	/** Blocking. On success the config replaces the current one and is cached. */
	public void fetchConfigFromServer() throws Exception {
		Context context = contextRef.get();
		if (context == null) {
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String serverUrl = prefs.getString(SERVER_URL_KEY, AdLog.DEFAULT_SERVER_URL);
		// slotId is URL-encoded for the path while adType is a plain number, so slot "a b" with
		// type 1 asks for config/a+b_1.json. When httpGet returns null, the current config and the
		// cache stay as they are, and any exception it throws reaches the caller.
		String text = HttpUtils.httpGet(serverUrl + "config/"
				+ URLEncoder.encode(slotId, "UTF-8") + "_" + adType + ".json");
		if (text != null) {
			// The stats pings go to the service that answered.
			AdLog.serverUrl = serverUrl;
			// load runs before the cache write, so text that fails to parse throws here and never
			// replaces the cached copy.
			load(text);
			fromCache = false;
			prefs.edit().putString(cacheKey(), text).commit();
		}
	}

	/** True while the config comes from the cache and the server has not answered yet. */
	public synchronized boolean isReadyPri() {
		return fromCache;
	}

	/** Null while there is no usable config. */
	public synchronized AdStyle getExtra() {
		return extra;
	}

	/** Weighted pick among the rations; without weights, the first by priority. */
	public synchronized AdInfo nextAdInfo() {
		// Each weighted pick restarts the priority walk, so the fallbacks begin again from the
		// first ration.
		priIndex = 0;
		picked = null;
		double total = 0;
		for (AdInfo r : rations) {
			total += r.weight;
		}
		if (total > 0) {
			// Example: weights 60 and 40 give a total of 100; a pos of 75 passes the first ration
			// (75 < 60 is false) and picks the second (75 < 100). A ration with weight 0 never
			// matches.
			double pos = random.nextDouble() * total;
			double sum = 0;
			for (AdInfo r : rations) {
				sum += r.weight;
				if (r.weight > 0 && pos < sum) {
					picked = r;
					return r;
				}
			}
		}
		// With no positive total (no rations, or all weights zero), plain priority order is used
		// and nothing is skipped.
		return nextPriAdInfo();
	}

	/**
	 * The next ration by priority. A banner falls back to the built-in ad when the list is used
	 * up; an interstitial starts the list again.
	 */
	public synchronized AdInfo nextPriAdInfo() {
		AdInfo r;
		do {
			// Example: an interstitial whose only ration was picked skips it, runs past the end,
			// clears picked and returns that ration again; a banner in the same case gets the
			// built-in ration.
			if (priIndex >= rations.size()) {
				if (adType == 1) {
					return mineAdInfo();
				}
				if (rations.isEmpty()) {
					return null;
				}
				priIndex = 0;
				picked = null;
			}
			r = rations.get(priIndex++);
		} while (r == picked);
		return r;
	}

	/**
	 * Builds a new built-in ration on each call, with only networkName and adType set.
	 */
	private static AdInfo mineAdInfo() {
		AdInfo r = new AdInfo();
		r.networkName = "mine";
		r.adType = 52;
		return r;
	}

	/**
	 * Uses the same preferences file as the server address; slotId is not encoded here.
	 */
	private String cacheKey() {
		return "adConfig_" + slotId + "_" + adType;
	}

	private boolean fits(int type) {
		// Banners accept three ad types and interstitials two; load drops rations of any other
		// type.
		if (adType == 1) {
			return type == 52 || type == 38 || type == 33;
		}
		return type == 23 || type == 3;
	}

	private synchronized void load(String text) throws JSONException {
		JSONObject root = new JSONObject(text);
		List<AdInfo> list = new ArrayList<AdInfo>();
		JSONArray array = root.optJSONArray("rations");
		// A missing rations array gives an empty list rather than an error, but an element that is
		// not an object still throws.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			AdInfo r = new AdInfo();
			r.adId = o.optString("adId", "");
			r.adType = o.optInt("adType", 0);
			r.networkName = o.optString("imageUrl", "");
			r.weight = o.optDouble("weight", 0);
			r.priority = o.optInt("priority", 0);
			r.status = o.optInt("status", 1);
			r.appSid = o.optString("appSid", "");
			r.placeId = o.optString("adTitle", "");
			if (r.status == 1 && fits(r.adType)) {
				list.add(r);
			}
		}
		// An interstitial without rations has nothing to show, so it keeps the rations it had.
		if (list.isEmpty() && adType != 1 && !rations.isEmpty()) {
			// Returning here also leaves appId, configVersion, the refresh interval and extra
			// untouched, though fetchConfigFromServer still caches the text.
			return;
		}
		Collections.sort(list);
		appId = root.optString("appId", "");
		configVersion = root.optInt("configVersion", 0);
		// A zero, negative or missing value keeps the previous interval.
		if (root.optInt("refreshInterval", 0) > 0) {
			refreshSeconds = root.optInt("refreshInterval");
		}
		// Only an interstitial can end up with no extra; a banner always gets one, since it can
		// fall back to the built-in ad.
		if (list.isEmpty() && adType != 1) {
			extra = null;
		} else {
			extra = new AdStyle();
			JSONObject style = root.optJSONObject("extra");
			// Without an extra object the AdStyle defaults stay. With one, cornerRadius 5 gives 10
			// and 30 gives 30, and a missing key keeps the default, still raised to at least 10.
			if (style != null) {
				// The rotation interval; below 10 seconds AdShowTask would drop the next show.
				extra.rotateSeconds = Math.max(10, style.optInt("cornerRadius", extra.rotateSeconds));
			}
		}
		// The new list and the reset walk are set together, so priIndex and picked never point
		// into the old list.
		rations = list;
		priIndex = 0;
		picked = null;
	}
}
