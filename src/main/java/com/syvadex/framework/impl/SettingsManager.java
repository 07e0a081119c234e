/*
 * Stores settings in the "setting" preferences and applies the ad config. loadSettings reads sound
 * flags, play time and Grade counters, starts a fetch whose AdConfigCallback stores a matching
 * config encrypted, then applies the config already stored. saveSettings writes the same keys
 * back, and loadAdConfig turns the stored pipe-separated flags into the four ad switches.
 */
package com.syvadex.framework.impl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.syvadex.framework.utils.DebugLog;
import com.syvadex.framework.utils.Encryptor;
import com.syvadex.framework.utils.HttpUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SettingsManager {
	public boolean adBannerEnabled = true, adInterstitialEnabled = true, adVideoEnabled = true, adRewardEnabled = true;
	Activity activity;
	public boolean firstOpen = true;
	public boolean useAltExitDialog = false;

	/**
	 * A missing field counts as enabled and only the exact text "0" disables; for example "1|0"
	 * gives banner on, interstitial off, and video and reward on because indexes 2 and 3 are
	 * absent.
	 */
	private static boolean parseAdFlag(String[] arrMeta, int index) {
		return arrMeta.length <= index || !arrMeta[index].equals("0");
	}

	/**
	 * Looks up config[packageName][channel][version] through three nested JSON objects and returns
	 * that string; a missing key at any level returns null, and a parse error or a level whose
	 * values are not objects is caught, logged and also returns null.
	 */
	static String findAdConfigValue(String config, String packageName, String channel, String version) {
		try {
			JSONObject jsonObject = new JSONObject(config);
			Map<String, JSONObject> map = new HashMap<>();
			Iterator<String> iterator = jsonObject.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				JSONObject value = jsonObject.getJSONObject(key);
				map.put(key, value);
			}
			if (map.containsKey(packageName)) {
				JSONObject jsonObject1 = map.get(packageName);
				Map<String, JSONObject> map1 = new HashMap<>();
				Iterator<String> iterator1 = jsonObject1.keys();
				while (iterator1.hasNext()) {
					String key = iterator1.next();
					JSONObject value = jsonObject1.getJSONObject(key);
					map1.put(key, value);
				}
				if (map1.containsKey(channel)) {
					JSONObject jsonObject2 = map1.get(channel);
					Map<String, String> map2 = new HashMap<>();
					Iterator<String> iterator2 = jsonObject2.keys();
					while (iterator2.hasNext()) {
						String key = iterator2.next();
						String value = jsonObject2.getString(key);
						map2.put(key, value);
					}
					if (map2.containsKey(version)) {
						return map2.get(version);
					}
				}
			}
		} catch (Exception e) {
			DebugLog.log(e.toString());
		}
		return null;
	}

	public float wholePlayTime = 0f;
	private long lastUpdateTime = 0;

	public void saveSettings() {
		// prefs is still null if saving runs before any loadSettings, so it is opened here from
		// Globals.game.
		if (prefs == null) {
			prefs = ((Context) Globals.game).getSharedPreferences("setting", Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("soundEnabled", Globals.audioOn);
		editor.putBoolean("musicEnabled", Globals.musicOn);
		editor.putBoolean("effectEnabled", Globals.soundOn);

		// Once settings have been saved, the next load reads firstOpen as false and the ad
		// switches are no longer forced off.
		editor.putBoolean("isFirstOpen", false);

		long curr = System.currentTimeMillis();
		// Adds the minutes since lastUpdateTime and restarts the clock; for example 90000 ms since
		// the last load or save adds 1.5.
		wholePlayTime += ((curr - lastUpdateTime) / 1000.0f / 60.0f);
		lastUpdateTime = curr;
		editor.putFloat("wholePlayTime", wholePlayTime);
		editor.putInt("unGradeTime", Grade.trialState);
		editor.putInt("playTime", Grade.sessionCount);

		editor.commit();
	}

	public void loadSettings(Activity activity) {
		// Kept for loadAdConfig and AdConfigCallback, which both reach preferences through it.
		this.activity = activity;
		prefs = activity.getSharedPreferences("setting", Context.MODE_PRIVATE);
		Globals.audioOn = prefs.getBoolean("soundEnabled", true);
		Globals.musicOn = prefs.getBoolean("musicEnabled", true);
		Globals.soundOn = prefs.getBoolean("effectEnabled", true);
		firstOpen = prefs.getBoolean("isFirstOpen", true);

		wholePlayTime = prefs.getFloat("wholePlayTime", 0f);
		// Restarting the clock here keeps time spent while paused out of wholePlayTime.
		lastUpdateTime = System.currentTimeMillis();
		Grade.trialState = prefs.getInt("unGradeTime", 0);
		Grade.sessionCount = prefs.getInt("playTime", 0);

		// The asynchronous fetch only stores the config. The loadAdConfig call just below reads
		// whatever was stored before. The address is "adConfigUrl" in the "adConfig" preferences.
		String url = activity.getSharedPreferences("adConfig", Context.MODE_PRIVATE).getString("adConfigUrl",
				"https://adconfig.example/ad_config.txt");
		HttpUtils.fetchTextAsync(url, new AdConfigCallback(this));
		loadAdConfig();
	}

	protected SharedPreferences prefs;

	/**
	 * Applies the stored ad config again.
	 */
	public final void refresh() {
		loadAdConfig();
	}

	public final void loadAdConfig() {
		SharedPreferences preferences = activity.getSharedPreferences("adConfig", Context.MODE_PRIVATE);
		String config = preferences.getString("adConfigString", "");
		config = Encryptor.decrypt(config);
		if (config != "") {
			String[] arrMeta = config.split("\\|");
			Globals.settings.adBannerEnabled = parseAdFlag(arrMeta, 0);
			Globals.settings.adInterstitialEnabled = parseAdFlag(arrMeta, 1);
			Globals.settings.adVideoEnabled = parseAdFlag(arrMeta, 2);
			Globals.settings.adRewardEnabled = parseAdFlag(arrMeta, 3);
		}
		// firstOpen overrides the config, keeping all four switches off until a load after the
		// first save.
		if (firstOpen) {
			adBannerEnabled = adInterstitialEnabled = adVideoEnabled = adRewardEnabled = false;
		}
	}
}
