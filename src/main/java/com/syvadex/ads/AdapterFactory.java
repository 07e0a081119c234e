/*
 * Keeps a process-wide registry from ad type to adapter class. init() fills it from each adapter's
 * static getAdType and getAdClassName, init(Activity) then removes the types whose SDK class
 * cannot be loaded, and create builds an adapter by reflection and attaches it to the manager. All
 * three methods are synchronized on the class, so registry changes and lookups never interleave.
 */
package com.syvadex.ads;

import android.app.Activity;

import com.syvadex.ads.banner.BaiduBannerAdapter;
import com.syvadex.ads.banner.MineBannerAdapter;
import com.syvadex.ads.banner.ZkmmBannerAdapter;
import com.syvadex.ads.config.AdInfo;
import com.syvadex.ads.interstitial.BaiduInterstitialAdapter;
import com.syvadex.ads.interstitial.ZkmmInterstitialAdapter;
import com.syvadex.ads.util.AdLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps an ad type to its adapter. Both init methods run for every manager and act only once.
 */
public final class AdapterFactory {
	private static Map<Integer, Class<? extends AdNetworkAdapter>> adapters;
	/** Ad type to the SDK class its adapter needs. */
	private static Map<Integer, String> sdkClasses;
	private static boolean sdkChecked = false;

	public static synchronized void init() {
		// A non-null map means the registry is already built, so later calls return at once.
		if (adapters != null) {
			return;
		}
		adapters = new HashMap<Integer, Class<? extends AdNetworkAdapter>>();
		sdkClasses = new HashMap<Integer, String>();
		register(MineBannerAdapter.getAdType(), MineBannerAdapter.getAdClassName(), MineBannerAdapter.class);
		register(BaiduBannerAdapter.getAdType(), BaiduBannerAdapter.getAdClassName(), BaiduBannerAdapter.class);
		register(ZkmmBannerAdapter.getAdType(), ZkmmBannerAdapter.getAdClassName(), ZkmmBannerAdapter.class);
		register(BaiduInterstitialAdapter.getAdType(), BaiduInterstitialAdapter.getAdClassName(),
				BaiduInterstitialAdapter.class);
		register(ZkmmInterstitialAdapter.getAdType(), ZkmmInterstitialAdapter.getAdClassName(),
				ZkmmInterstitialAdapter.class);
	}

	private static void register(int adType, String sdkClass, Class<? extends AdNetworkAdapter> adapter) {
		// A second adapter with the same ad type replaces the first in both maps.
		adapters.put(adType, adapter);
		sdkClasses.put(adType, sdkClass);
	}

	/** Drops the adapters whose SDK is not in the app. */
	public static synchronized void init(Activity activity) {
		if (sdkChecked) {
			return;
		}
		// Set before checking, so the check runs only once per process, whichever activity comes
		// first.
		sdkChecked = true;
		// Iterates over a copy of the keys so that removing entries inside the loop is allowed;
		// init() must have run first, or adapters is null.
		for (Integer adType : new ArrayList<Integer>(adapters.keySet())) {
			try {
				Class.forName(sdkClasses.get(adType));
			} catch (ClassNotFoundException e) {
				AdLog.info("no SDK for ad type " + adType + ": " + sdkClasses.get(adType));
				adapters.remove(adType);
			}
		}
	}

	/**
	 * A new adapter attached to the manager, or null for an unknown type or a banner adapter
	 * asked for by a manager that is not a banner.
	 */
	public static synchronized AdNetworkAdapter create(AdManager m, AdInfo ration) {
		Class<? extends AdNetworkAdapter> adapterClass = adapters.get(ration.adType);
		if (adapterClass == null
				|| (BannerAdapter.class.isAssignableFrom(adapterClass) && !(m instanceof BannerAd))) {
			return null;
		}
		try {
			// Needs a public no-argument constructor; any reflection or attach error is logged and
			// gives null.
			AdNetworkAdapter adapter = adapterClass.newInstance();
			adapter.attach(m, ration);
			return adapter;
		} catch (Exception e) {
			AdLog.error("cannot create adapter for ad type " + ration.adType, e);
			return null;
		}
	}
}
