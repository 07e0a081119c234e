/*
 * Stand-in for the Baidu Mobads SDK's AdViewListener: the events of a banner AdView.
 */
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
	void onAdReady(AdView view);

	void onAdFailed(String reason);

	void onAdShow(JSONObject info);

	void onAdClick(JSONObject info);

	void onAdSwitch();

	void onAdClose(JSONObject info);
}
