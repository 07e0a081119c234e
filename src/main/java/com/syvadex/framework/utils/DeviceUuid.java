/*
 * Reads a UUID string from the private "device" preferences, generating and storing a random one
 * the first time. commit writes before returning, and a stored string that is not a UUID makes
 * UUID.fromString throw.
 */
package com.syvadex.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random UUID made on first use and kept in the "device" preferences, so it stays the same on
 * this device.
 */
public final class DeviceUuid {
	public static UUID get(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
		String uuid = prefs.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			prefs.edit().putString("uuid", uuid).commit();
		}
		return UUID.fromString(uuid);
	}
}
