/*
 * Shows a banner ad at the bottom center of the activity and an interstitial when attached, then
 * hides or shows the banner through its bottom margin as screens change. Game posts
 * MESSAGE_CHANGESCREEN on each setScreen, and GameMessageCallback answers by calling
 * updateBannerPosition. That method needs attach to have set bannerView and layoutParams first.
 */
package com.syvadex.ftk;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.syvadex.ads.BannerAd;
import com.syvadex.ads.InterstitialAd;
import com.syvadex.framework.impl.BaseAnalytics;
import com.syvadex.framework.impl.Globals;

public final class BannerAdManager extends BaseAnalytics {

	public View bannerView;
	public FrameLayout.LayoutParams layoutParams;

	@Override
	public final String getLeaderboardId() {
		return "1";
	}

	@Override
	public final void attach(Activity act) {
		super.attach(act);
		BannerAd.showBanner(act, "YOUR_SDK_APP_ID");
		bannerView = BannerAd.getInstance().getBannerLayout();
		layoutParams = createLayoutParams();
		// With bottom gravity, bottomMargin is the offset from the bottom edge, which
		// updateBannerPosition later changes.
		layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		layoutParams.bottomMargin = 0;
		act.addContentView(bannerView, layoutParams);
		updateBannerPosition();
		InterstitialAd.showInterstitial(act, "YOUR_SDK_APP_ID");
	}

	/**
	 * Runs on pause: the banner stops rotating and reporting until resume().
	 */
	@Override
	public final void pause() {
		super.pause();
		BannerAd.getInstance().pause();
	}

	/**
	 * Runs on resume: restarts the banner that pause() paused. The first resume finds it still
	 * starting, not paused.
	 */
	@Override
	public final void resume() {
		super.resume();
		BannerAd banner = BannerAd.getInstance();
		if (banner.paused) {
			banner.resume();
		}
	}

	final void updateBannerPosition() {
		switch (Globals.screen.screenType) {
		case Game.SCREEN_GAME:
		case Game.SCREEN_GAME_QQ:
			layoutParams.bottomMargin = 0;
			break;
		default:
			// A bottom margin of -1000 pushes the banner below the layout's bottom edge. Only the
			// two game screens get 0.
			layoutParams.bottomMargin = -1000;
			break;
		}
		// Turning banners off in settings overrides the screen choice and always hides the banner.
		if (!Globals.settings.adBannerEnabled) {
			layoutParams.bottomMargin = -1000;
		}
		bannerView.setLayoutParams(layoutParams);
	}
}
