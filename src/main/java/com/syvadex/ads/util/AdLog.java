/*
 * Wraps android.util.Log under one tag and keeps the ad service address used for the stats pings.
 * getConfig creates one UrlConfig per slot type on first use and rewrites its three formats from
 * serverUrl on every call, so a later change of address reaches the next ping. The network check
 * and the file removal never throw on null input.
 */
package com.syvadex.ads.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * One logger for the ad and download code, plus the small helpers they share: network check,
 * file removal and the stats ping URL formats.
 */
public final class AdLog {
	private static final String TAG = "SyvadexAds";

	/**
	 * Base address of the ad service, ending with "/". AdConfig replaces it with the "adServerUrl"
	 * value of the "config" preferences whenever a config fetch from there gets an answer.
	 */
	public static final String DEFAULT_SERVER_URL = "http://ads.example/";
	/**
	 * Mutable and shared by all callers; getConfig reads it each time it builds the formats.
	 */
	public static String serverUrl = DEFAULT_SERVER_URL;

	/** Version of the stats data sent with every ping. */
	public static int dataVersion = 1;

	/**
	 * One UrlConfig per slot type, reused across calls.
	 */
	private static final Map<Integer, UrlConfig> configs = new HashMap<Integer, UrlConfig>();

	/**
	 * Stats ping formats of one slot type. Every placeholder is %s; the values are not URL-encoded.
	 */
	public static final class UrlConfig {
		/** slot, deviceId, model, os, resolution, sim, net, channel, osName, time, status, dataVersion */
		public String configUrlFormat;
		/** appId, adId, adType, count, msg, versionCode, configVersion, deviceId, time, status, dataVersion */
		public String impressionUrlFormat;
		/** Same arguments as impressionUrlFormat. */
		public String clickUrlFormat;
		/**
		 * Survives getConfig, which rewrites only the format strings of the reused object.
		 */
		public int impressionCount = 0;
	}

	public static synchronized UrlConfig getConfig(int adType) {
		UrlConfig config = configs.get(adType);
		if (config == null) {
			config = new UrlConfig();
			configs.put(adType, config);
		}
		// Rebuilt on each call, so they follow the current server address.
		String base = serverUrl.replace("%", "%%") + "stats/";
		// slotType is written in directly. The config format then takes 12 arguments in the
		// documented order, and the impression and click formats take 11.
		config.configUrlFormat = base + "config?slotType=" + adType
				+ "&slot=%s&deviceId=%s&model=%s&os=%s&resolution=%s&sim=%s&net=%s"
				+ "&channel=%s&osName=%s&time=%s&status=%s&dataVersion=%s";
		String adArgs = "?slotType=" + adType
				+ "&appId=%s&adId=%s&adType=%s&count=%s&msg=%s&versionCode=%s"
				+ "&configVersion=%s&deviceId=%s&time=%s&status=%s&dataVersion=%s";
		config.impressionUrlFormat = base + "impression" + adArgs;
		config.clickUrlFormat = base + "click" + adArgs;
		return config;
	}

	/** Milliseconds since the epoch. */
	public static long now() {
		return System.currentTimeMillis();
	}

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void warn(String msg, Throwable e) {
		Log.w(TAG, msg, e);
	}

	public static void error(String msg, Throwable e) {
		Log.e(TAG, msg, e);
	}

	public static void logVerbose(String msg) {
		Log.v(TAG, msg);
	}

	/**
	 * logDebug and the one-argument logInfo are aliases of debug and info.
	 */
	public static void logDebug(String msg) {
		debug(msg);
	}

	public static void logInfo(String msg) {
		info(msg);
	}

	public static void logInfo(String msg, Throwable e) {
		Log.i(TAG, msg, e);
	}

	/** Removes the file if it is there; an absent file is not an error. */
	public static void deleteFile(File file) {
		// A null or absent file returns quietly; a failed delete is only logged at verbose level.
		if (file != null && file.exists() && !file.delete()) {
			logVerbose("could not delete " + file);
		}
	}

	/** True when there is an active, connected network. False for a null context. */
	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getSystemService can give null, which counts as no network.
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null, so the result is false.
		return info != null && info.isConnected();
	}

	/**
	 * An alias of isNetworkAvailable, as isNetworkConnected is too.
	 */
	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}
}
