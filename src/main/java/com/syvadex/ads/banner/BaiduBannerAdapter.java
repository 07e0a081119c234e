/*
 * Connects the Baidu banner SDK to the BannerAdapter flow. initSdk sets the SDK-wide app sid: a
 * fixed debug value in TEST run mode, and adInfo.appSid otherwise. requestAd then creates an
 * AdView for adInfo.placeId, with this object as its listener. The SDK answers through the
 * callbacks: onAdReady reports success and displays the view, onAdFailed reports failure, and
 * onAdClick forwards a click to the AdManager.
 */
package com.syvadex.ads.banner;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.baidu.mobads.AdService;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.syvadex.ads.AdManager;
import com.syvadex.ads.AdTargeting;
import com.syvadex.ads.BannerAdapter;
import com.syvadex.ads.config.AdInfo;

import org.json.JSONObject;

/**
 * Baidu {@link com.syvadex.ads.BannerAdapter} implement.
 */
public class BaiduBannerAdapter extends BannerAdapter implements
		AdViewListener {

	private AdService adService = null;

    public static int getAdType() {
		return 38;
	}

	public static String getAdClassName() {
		return "com.baidu.mobads.AdView";
	}

	@Override
	protected final void release() {
        super.release();
		if (adService != null) {
			adService.destroy();
		}
	}

	@Override
	public final void initSdk(AdManager adManager, AdInfo adInfo) {
		Context context = adManager.activityRef.get();
		if (AdTargeting.getRunMode() == AdTargeting.RunMode.TEST) {
			AdView.setAppSid(context, "debug");
		} else {
			AdView.setAppSid(context, adInfo.appSid);
		}
	}

	@Override
	public final void requestAd() {
        log("handle Baidu");
		// When the activity is no longer available, no view is created, so no success or failure
		// is ever reported for this request.
		Activity activity = activityRef.get();
		if (activity != null) {
			// The second argument is adInfo.placeId; appSid was set through the static
			// AdView.setAppSid in initSdk.
			AdView adView = new AdView(activity, adInfo.placeId);
			adView.setListener(this);
			addAdView(adView);
		}
	}

	@Override
	public void onAdClick(JSONObject json) {
        log("onAdClick");
		adManager.reportClick();
	}

	@Override
	public void onAdClose(JSONObject json) {
		Log.w("", "onAdClose");
	}

	@Override
	public void onAdFailed(String reason) {
        log("AdViewListener.onAdFailed, reason=" + reason);
        super.reportFailure(adManager);
	}

	@Override
	public void onAdReady(AdView view) {
        log("onAdReady");
        // Success is reported to the manager before the loaded view is handed to displayAdView.
        super.reportSuccess(adManager, adInfo);
        displayAdView(view);
	}

	@Override
	public void onAdShow(JSONObject json) {
        log("onAdShow");
	}

	@Override
	public void onAdSwitch() {
        log("onAdSwitch");
	}
}
