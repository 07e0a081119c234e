/*
 * Keeps one static interstitial manager and rebuilds it whenever showInterstitial gets a different
 * activity, pausing the old manager first.
 */
package com.syvadex.ads;

import android.app.Activity;

public final class InterstitialAd extends AdManager {
	private static InterstitialAd instance;
	private static Activity activity;

	private static boolean enabled = false;

	/**
	 * Used by getInstance; that instance has no activity stored, so the next showInterstitial with
	 * an activity replaces it.
	 */
	public InterstitialAd() {
	}

	private InterstitialAd(Activity activity, String slotId) {
		super(activity, slotId, 2);
		// super.pause() bypasses the override, which is a no-op while enabled is still false. The
		// first show is dropped until resume().
		super.pause();
	}

	public static void showInterstitial(Activity activity, String slotId) {
		// For the same activity nothing happens, so a different slotId is ignored.
		if (instance == null || InterstitialAd.activity != activity) {
			if (instance != null) {
				instance.pause();
			}
			instance = new InterstitialAd(activity, slotId);
			InterstitialAd.activity = activity;
			// Until the first showInterstitial, pause() and resume() do nothing.
			enabled = true;
		}
	}

	public static InterstitialAd getInstance() {
		if (instance == null) {
			instance = new InterstitialAd();
		}
		return instance;
	}

	@Override
	public final void resume() {
		if (!enabled)
			return;
		super.resume();
	}

	@Override
	public final void pause() {
		if (!enabled)
			return;
		super.pause();
	}

}
