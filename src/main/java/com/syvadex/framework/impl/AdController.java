package com.syvadex.framework.impl;

import com.syvadex.framework.AdHandler;

/**
 * Static ad hooks. Globals.toggle calls onPause and onResume here.
 */
public final class AdController
{
	private static AdHandler manager;
	public static void onPause()
	{
		if(manager != null)
		{
		}
	}
	public static void onResume()
	{
		if(manager != null)
		{
		}
	}
	public static void showAds() {
		if(manager != null)
		{
		}
	}
	public static void hideAds() {
		if(manager != null)
		{
		}
	}

}
