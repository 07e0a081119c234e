package com.syvadex.ads.interstitial;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvadex.ads.AdManager;
import com.syvadex.ads.AdTargeting;
import com.syvadex.ads.PauseAwareAdapter;
import com.syvadex.ads.config.AdInfo;
import com.zkmm.adsdk.AdDisplayer;
import com.zkmm.adsdk.ErrorCode;
import com.zkmm.adsdk.FullScreenAdListener;

/**
 * Shows ZKMM full-screen ads through PauseAwareAdapter, using the AdDisplayer obtained for the
 * activity. requestAd configures and initialises it with adInfo.appSid and asks for an ad.
 * onReceiveAd then preloads the ad and reports success. onLoadAdComplete wraps the ad in layouts
 * and adds it over the activity's content. A failure to receive reports failure, and dismissal
 * pauses the AdManager.
 */
public class ZkmmInterstitialAdapter extends PauseAwareAdapter implements FullScreenAdListener {

    public static int getAdType() {
        return 3;
    }

    public static String getAdClassName() {
        return "com.zkmm.adsdk.AdDisplayer";
    }

    @Override
    public final void initSdk(AdManager adManager, AdInfo adInfo) {
    }

    @Override
    public final void requestAd() {
        log("handle adwo");
        Activity activity = adManager.activityRef.get();
        if (activity != null) {
            AdDisplayer zkmm = AdDisplayer.getInstance(activity);
            zkmm.setDesireAdForm((byte) 0);
            zkmm.setDesireAdType((byte) 0);
            // The boolean passed to initParems is true only in TEST run mode; this adapter is
            // passed as the full-screen listener.
            if (AdTargeting.getRunMode() == AdTargeting.RunMode.TEST) {
                zkmm.initParems(adInfo.appSid, true, this);
            } else {
                zkmm.initParems(adInfo.appSid, false, this);
            }
            zkmm.requestFullScreenAd();
        }
    }

    @Override
    public void onAdDismiss() {
        log("onAdDismiss");
        adManager.pause();
    }

    @Override
    public void onFailedToReceiveAd(ErrorCode errorCode) {
        log("onFailedToReceiveAd, arg0=" + errorCode);
        super.reportFailure(adManager);
    }

    @Override
    public void onLoadAdComplete() {
        Activity activity = adManager.activityRef.get();
        if (activity != null) {
            // fullScreenView receives the ad content. It is nested in a vertical, horizontally
            // centred layout, which is added at full size on top of the activity's existing
            // content.
            LinearLayout fullScreenView = new LinearLayout(activity);
            AdDisplayer adwoAdSdk = AdDisplayer.getInstance(activity);
            try {
                adwoAdSdk.displayFullScreenAd(fullScreenView);
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layout.setGravity(Gravity.CENTER_HORIZONTAL);
                layout.addView(fullScreenView);
                activity.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            } catch (NullPointerException e) {
                log("NO Sourcefile");
                super.reportFailure(adManager);
            }
        }

    }

    @Override
    public void onReceiveAd() {
        Activity activity = adManager.activityRef.get();
        if (activity != null) {
            AdDisplayer adwoAdSdk = AdDisplayer.getInstance(activity);
            // Success is reported here, when the ad is received, not when it is displayed; nothing
            // is reported if the activity is gone.
            adwoAdSdk.preLoadFullScreenAd();
            log("onReceiveAd");
            super.reportSuccess(adManager, adInfo);
        }
    }
}
