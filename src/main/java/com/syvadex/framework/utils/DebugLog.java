/*
 * Writes messages to the Android log at error level, gated by the static enabled flag, which is
 * false here, so calls print nothing.
 */
package com.syvadex.framework.utils;

import android.util.Log;

/**   
 * @Description: Debug日志
 */
public final class DebugLog {
	
	/**
	 * log开关
	 */
	private static boolean enabled = false;
	
	/**
	 * log打印
	 * log标签 为AppleJDay
	 * @param st  日志
	 */
	public static final void log(String st){
		if(enabled){
			Log.e("AppleJDay", st);
		}
	}
}
