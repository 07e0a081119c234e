package com.syvadex.ads.banner;

import android.app.Activity;

import com.syvadex.ads.BannerAdapter;
import com.syvadex.ads.mine.AppBanner;

/**
 * Banner Created by Mine. <br>
 * <br>
 * This never fails once the activity is available.
 */
public class MineBannerAdapter extends BannerAdapter {
	public static int getAdType() {
		return 52;
	}

	public static String getAdClassName() {
		return "com.syvadex.ads.mine.AppBanner";
	}

	@Override
	public final void requestAd() {
        log("handle Mine");
		Activity activity = activityRef.get();
		if (activity != null) {
			AppBanner mineBanner = new AppBanner(activity);
			banner.pushSubView(mineBanner);
            // No load callback exists for this banner, so success is reported right after adding
            // it. A missing activity reports nothing.
            super.reportSuccess(adManager, adInfo);
		}
	}

}
