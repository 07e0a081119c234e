/*
 * Part of the stand-in for the Baidu Mobads SDK: a tap removes the interstitial placeholder and
 * reports the dismissal.
 */
package com.baidu.mobads;

import android.view.View;
import android.view.ViewGroup;

final class InterstitialCloseListener implements View.OnClickListener {
	private final InterstitialAd ad;

	InterstitialCloseListener(InterstitialAd ad) {
		this.ad = ad;
	}

	public final void onClick(View v) {
		if (v.getParent() instanceof ViewGroup) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		ad.dismissed();
	}
}
