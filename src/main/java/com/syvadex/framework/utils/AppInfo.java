/*
 * Reads the app's own package name, version name and manifest meta-data through PackageManager,
 * and keeps each result in static fields so later calls skip the lookup. The package and version
 * getters cache their first success. getMetaString and getMetaBoolean share the private
 * getMetaData lookup and its per-key cache.
 */
package com.syvadex.framework.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class AppInfo {

	//包名
	private static String packageName;
	//版本名称
	private static String versionName;	
	//元数据缓存
	private static Map<String, Object> metaDataCache = new HashMap<String, Object>();

	/**
	 * 获取当前应用程序的包名
	 * @param context
	 * @return
	 */
	public static String getPackageName(Context context){
		// The lookup runs only while the field is null. A failed lookup leaves it null, so this
		// call returns null and the next call tries again.
		if(packageName == null){
			try {
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				packageName = info.packageName;
				// A null name is stored as "", so the cache counts as filled and is not fetched
				// again.
				if(packageName == null || packageName.length()<=0){
					packageName = "";
				}
			} catch (Exception e) {
			}
		}
		return packageName;
	}
	
	
	/**
	 * 获取Meta-data字符串
	 * @param context ApplicationContext
	 * @param key Meta-data的key值
	 * @return 字符串
	 */
	public static String getMetaString(Context context, String key) {
		Object obj = getMetaData(context, key);
		// A missing key or a failed lookup becomes "" here; any other value becomes its
		// toString().
		return obj == null ? "" : obj.toString();
	}
	

	/**
	 * 获取Meta-data布尔值
	 * @param context ApplicationContext
	 * @param key Meta-data的key值
	 * @return 布尔
	 */	
	public static Boolean getMetaBoolean(Context context, String key) {
		// No conversion is done: a missing key gives null, and a non-Boolean value makes the cast
		// throw.
		return (Boolean) getMetaData(context, key);
	}
	
	/**
	 * 获取当前应用程序的版本名称
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context){
		if(versionName==null){
			try {
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				versionName = info.versionName;
				if(versionName == null || versionName.length()<=0){
					versionName = "";
				}
			} catch (Exception e) {
			}
		}
		return versionName;
	}
	
	/**
	 * 获取Meta-data元数据
	 * @param context ApplicationContext
	 * @param key Meta-data的key值
	 * @return 元数据
	 */	
	private static Object getMetaData(Context context, String key) {
		Object res = null;
		try {
			// Only non-null values return early, so a key whose value was null is read from the
			// manifest again on every call.
			if(metaDataCache.get(key) != null) {
				res = metaDataCache.get(key);
				return res;
			}
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			// If the application has no meta-data, the bundle is null and this throws; the catch
			// then returns null without caching.
			res = bundle.get(key);
			// 放入元数据缓存
			metaDataCache.put(key, res);
		} catch (Exception e) {
			return null;
		}
		return res;
	}
}
