/*
 * Part of the stand-in for the Baidu Mobads SDK: ends an InterstitialAd's load on the main looper.
 */
package com.baidu.mobads;

final class InterstitialLoadTask implements Runnable {
	private final InterstitialAd ad;

	InterstitialLoadTask(InterstitialAd ad) {
		this.ad = ad;
	}

	public final void run() {
		ad.finishLoad();
	}
}
