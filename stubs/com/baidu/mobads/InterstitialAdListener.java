/*
 * Stand-in for the Baidu Mobads SDK's InterstitialAdListener: the events of an InterstitialAd.
 */
package com.baidu.mobads;

public interface InterstitialAdListener {
	void onAdReady();

	void onAdFailed(String reason);

	void onAdPresent();

	void onAdClick(InterstitialAd ad);

	void onAdDismissed();
}
