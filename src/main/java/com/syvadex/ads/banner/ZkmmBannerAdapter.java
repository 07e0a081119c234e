/*
 * Connects the ZKMM banner SDK to the BannerAdapter flow. requestAd builds a ZKMMAdView from
 * adInfo.appSid and listens to it, and its two callbacks report failure or success to the
 * AdManager. initSdk does nothing, so all setup happens in requestAd.
 */
package com.syvadex.ads.banner;

import android.app.Activity;

import com.syvadex.ads.AdManager;
import com.syvadex.ads.AdTargeting;
import com.syvadex.ads.BannerAdapter;
import com.syvadex.ads.config.AdInfo;
import com.zkmm.adsdk.AdListener;
import com.zkmm.adsdk.ErrorCode;
import com.zkmm.adsdk.ZKMMAdView;

/**
 * Adwo {@link com.syvadex.ads.BannerAdapter} implement.
 */
public class ZkmmBannerAdapter extends BannerAdapter implements AdListener {
	private ZKMMAdView adView;

    public static int getAdType() {
		return 33;
	}

	public static String getAdClassName() {
		return "com.zkmm.adsdk.ZKMMAdView";
	}

	@Override
	public final void initSdk(AdManager adManager, AdInfo adInfo) {

	}

	@Override
	public final void requestAd() {
        log("handle Adwo");
		Activity activity = activityRef.get();
		if (activity != null) {
			// The third constructor argument is true only in TEST run mode; both branches pass 0
			// as the last argument.
			if (AdTargeting.getRunMode() == AdTargeting.RunMode.TEST) {
                adView = new ZKMMAdView(activity, adInfo.appSid, true, 0);
			} else {
                adView = new ZKMMAdView(activity, adInfo.appSid, false, 0);
			}
			adView.setListener(this);
			addAdView(adView);
		}
	}

    @Override
    public void onFailedToReceiveAd(ZKMMAdView zkmmAdView, ErrorCode errorCode) {
        log("onFailedToReceiveAd, arg1=" + errorCode);
        super.reportFailure(adManager);
        // Both callbacks detach this adapter from the view after reporting, so later events from
        // that view are not routed here.
        zkmmAdView.setListener(null);
    }

    @Override
    public void onReceiveAd(ZKMMAdView zkmmAdView) {
        log("onReceiveAd");
        super.reportSuccess(adManager, adInfo);
        zkmmAdView.setListener(null);
        displayAdView(zkmmAdView);
    }
}
