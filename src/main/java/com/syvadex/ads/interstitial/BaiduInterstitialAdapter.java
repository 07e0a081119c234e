package com.syvadex.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.syvadex.ads.AdManager;
import com.syvadex.ads.AdTargeting;
import com.syvadex.ads.PauseAwareAdapter;
import com.syvadex.ads.config.AdInfo;

/**
 * Shows Baidu interstitial ads through PauseAwareAdapter. initSdk sets the SDK-wide app sid, using
 * a fixed debug value in TEST run mode. requestAd creates and loads an InterstitialAd for
 * adInfo.placeId, and onAdReady shows it at once on the current activity. Load failures go to
 * reportLoadFailure, clicks go to the AdManager, and dismissal pauses the AdManager.
 */
public class BaiduInterstitialAdapter extends PauseAwareAdapter implements InterstitialAdListener {

    public static int getAdType() {
        return 23;
    }

    public static String getAdClassName() {
        return "com.baidu.mobads.InterstitialAd";
    }

    /**
     * Replaced on every requestAd call that finds an activity; onAdReady shows whichever ad is
     * stored here.
     */
    private InterstitialAd interstitialAd;

    @Override
    public final void initSdk(AdManager adManager, AdInfo adInfo) {
        Context context = adManager.activityRef.get();
        if(AdTargeting.getRunMode() == AdTargeting.RunMode.TEST) {
            AdView.setAppSid(context, "debug");
        } else {
            AdView.setAppSid(context, adInfo.appSid);
        }
    }

    @Override
    public final void requestAd() {
        log("handle baidu");
        Activity activity = adManager.activityRef.get();
        if (activity != null) {
            interstitialAd = new InterstitialAd(activity, adInfo.placeId);
            interstitialAd.setListener(this);
            interstitialAd.loadAd();
        }
    }

    @Override
    public void onAdClick(InterstitialAd ad) {
        log("onAdClick");
        adManager.reportClick();
    }

    @Override
    public void onAdDismissed() {
        log("onAdDismiss");
        adManager.pause();
    }

    @Override
    public void onAdFailed(String msg) {
        log("onAdFailed");
        super.reportLoadFailure(adManager);
    }

    @Override
    public void onAdPresent() {
        log("onAdPresent");
    }

    @Override
    public void onAdReady() {
        log("onAdReady");
        Activity activity = adManager.activityRef.get();

        // If the activity is gone when loading finishes, the ad is neither shown nor reported as a
        // success.
        if (activity != null) {
            interstitialAd.showAd(activity);
            super.reportSuccess(adManager, adInfo);
        }
    }
}
