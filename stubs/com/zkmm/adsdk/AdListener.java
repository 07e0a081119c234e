/*
 * Stand-in for the ZKMM ad SDK's AdListener: the load result of a ZKMMAdView.
 */
package com.zkmm.adsdk;

public interface AdListener {
	void onReceiveAd(ZKMMAdView view);

	void onFailedToReceiveAd(ZKMMAdView view, ErrorCode errorCode);
}
