/*
 * A RelativeLayout that holds the ad view and passes every touch it sees to BannerAd.handleTouch.
 */
package com.syvadex.ads;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The visible banner. It shows the current ad view and lets the banner see each touch first,
 * without taking it from the ad.
 */
public class BannerAdLayout extends RelativeLayout {
	private final BannerAd banner;

	public BannerAdLayout(Activity activity, BannerAd banner) {
		super(activity);
		this.banner = banner;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		banner.handleTouch(ev);
		// Returning false lets the touch carry on to the ad view, so handleTouch only observes it.
		return false;
	}
}
