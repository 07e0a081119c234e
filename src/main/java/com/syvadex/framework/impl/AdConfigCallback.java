/*
 * Callback for the asynchronous ad-config fetch: it reads the fetched text as JSON, picks the
 * entry for this app's package name, channel meta-data value and version name, and stores that
 * entry encrypted in the "adConfig" preferences, where loadAdConfig later reads it.
 */
package com.syvadex.framework.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvadex.framework.Consumer;
import com.syvadex.framework.utils.AppInfo;
import com.syvadex.framework.utils.Encryptor;

final class AdConfigCallback implements Consumer {
	final SettingsManager settings;

	AdConfigCallback(SettingsManager settings) {
		this.settings = settings;
	}

	@Override
	public final void accept(Object arg) {
		String fileContent = (String) arg;
		String packageName = AppInfo.getPackageName(settings.activity);
		String channel = AppInfo.getMetaString(settings.activity, "UMENG_CHANNEL");
		String version = AppInfo.getVersionName(settings.activity);
		String config = SettingsManager.findAdConfigValue(fileContent, packageName, channel, version);
		// No matching entry or unparseable text leaves the previously stored value untouched.
		if (config == null) {
			return;
		}
		SharedPreferences.Editor editor = settings.activity.getSharedPreferences("adConfig", Context.MODE_PRIVATE).edit();
		editor.putString("adConfigString", Encryptor.encrypt(config));
		editor.commit();
	}
}
