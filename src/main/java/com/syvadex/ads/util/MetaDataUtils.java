package com.syvadex.ads.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/** Utils to get meta data inside your AndroidMainfest.xml */
public final class MetaDataUtils {

	/**
	 * Get android:value at 'meta-data inside 'application' in
	 * AndroidMainfest.xml'.
	 * 
	 * @param context
	 *            app context
	 * @param key
	 *            android:name at 'meta-data inside 'application' in
	 *            AndroidMainfest.xml'.
	 * @return android:value at 'meta-data inside 'application' in
	 *         AndroidMainfest.xml', or empty string "" if the key is not found.
	 */
	public static String getMetaData(Context context, String key) {
		Object result = readMetaData(context, key);
		// A missing key or failed lookup gives "". Other values go through String.valueOf, so an
		// integer 5 becomes "5".
		return String.valueOf(result == null ? "" : result);
	}

	private static Map<String, Object> cache = new HashMap<String, Object>();

	private static Object readMetaData(Context context, String key) {
		// Only non-null values are cached, so missing keys query the package manager on every
		// call. The cache is keyed by name alone, in one static map.
		if (cache.get(key) != null) {
			return cache.get(key);
		} else {
			try {
				// metaData is null when the application declares none; the resulting
				// NullPointerException is caught below.
				Object result = context.getPackageManager().getApplicationInfo(
						context.getPackageName(),
						PackageManager.GET_META_DATA).metaData.get(key);
				cache.put(key, result);
				return result;
			} catch (Exception e) {
				return null;
			}
		}
	}
}
