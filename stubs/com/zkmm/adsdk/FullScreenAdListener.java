/*
 * Stand-in for the ZKMM ad SDK's FullScreenAdListener: the events of a full-screen ad from
 * AdDisplayer.
 */
package com.zkmm.adsdk;

public interface FullScreenAdListener {
	void onReceiveAd();

	void onLoadAdComplete();

	void onFailedToReceiveAd(ErrorCode errorCode);

	void onAdDismiss();
}
