package com.syvadex.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.syvadex.ads.util.AdLog;

/**
 * Banner slot of ad type 1. One instance per process, replaced when showBanner gets a different
 * activity.
 */
public final class BannerAd extends AdManager {
	private static BannerAd instance;
	private static Activity activity;
	private BannerAdLayout bannerLayout;
	private RelativeLayout adContainer;
	private int touchWidthDp = 75;
	private int touchHeightDp = 75;
	public double screenDensity = 0.0D;

	public BannerAd() {
	}

	/**
	 * adContainer is added to the activity with fixed 800 by 200 pixel params. Ad views go into
	 * bannerLayout, and adContainer is cleared on each push.
	 */
	private BannerAd(Activity activity, String slotId) {
		super(activity, slotId, 1);

		this.bannerLayout = new BannerAdLayout(activity, this);
		this.adContainer = new RelativeLayout(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(800,
				200);
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		params.bottomMargin = -10000;

		activity.addContentView(adContainer, params);
		this.bannerLayout.setHorizontalScrollBarEnabled(false);
		this.bannerLayout.setVerticalScrollBarEnabled(false);
		this.adContainer.setHorizontalScrollBarEnabled(false);
		this.adContainer.setVerticalScrollBarEnabled(false);
	}

	public static void showBanner(Activity activity, String slotId) {
		if (instance == null || BannerAd.activity != activity) {
			if (instance != null) {
				// The old instance is paused so its chain ends at its next show.
				instance.pause();
			}
			instance = new BannerAd(activity, slotId);
			BannerAd.activity = activity;
		}
	}

	/**
	 * Without an earlier showBanner, this returns an instance with no scheduler, layouts or
	 * config.
	 */
	public static BannerAd getInstance() {
		if (instance == null) {
			instance = new BannerAd();
		}
		return instance;
	}

	public final void pushSubView(ViewGroup subView) {
		adContainer.removeAllViews();
		bannerLayout.removeAllViews();

		RelativeLayout.LayoutParams lp;
		// Types 28 and 24 stretch to full width; other types wrap content. Both are centered.
		if(nextRation.adType!=28&&nextRation.adType!=24){
			lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}else{
			lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		bannerLayout.addView(subView, lp);
		subView.invalidate();
		subView.requestLayout();
		
		this.activeRation = this.nextRation;
		logInfo("pushSubView");
	}

	public final void addSubView(RelativeLayout view) {
		adContainer.removeAllViews();
		bannerLayout.removeAllViews();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		bannerLayout.addView(view, lp);
		view.invalidate();
		view.requestLayout();
		this.activeRation = this.nextRation;
		logInfo("AddSubView");
	}

	/**
	 * Handles only ACTION_DOWN and always returns false, so the event keeps propagating.
	 */
	public final boolean handleTouch(MotionEvent me) {
		switch (me.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			float x = me.getX();
			float y = me.getY();

			DisplayMetrics dm = new DisplayMetrics();
			Activity a = activityRef.get();
			a.getWindowManager().getDefaultDisplay().getMetrics(dm);

			screenDensity = dm.density;

			int width = dm.widthPixels;
			int height = bannerLayout.getHeight();

			// Sizes are in dp, e.g. 75 at density 2.0 gives 150 pixels.
			int zoneHeight = (int) (touchHeightDp * screenDensity);
			int zoneWidth = (int) (touchWidthDp * screenDensity);
			boolean inZone = false;

			if (AdTargeting.getSwitcherMode() == AdTargeting.SwitcherMode.DEFAULT) {
				inZone = true;
			} else {
				// region at the right edge, vertically centered
				if (x >= width - zoneWidth) {
					// E.g. height 200 and zone 150: y must be between 25 and 175.
					if (y >= (height - zoneHeight) / 2
							&& y <= height - (height - zoneHeight) / 2) {
						inZone = true;
					}
				}
			}

			if (this.activeRation != null) {
				// Touches on the ration types listed here never report a click.
				if (this.activeRation.adType != 38
						&& this.activeRation.adType != 25
						&& this.activeRation.adType != 30
						&& this.activeRation.adType != 29
						&& this.activeRation.adType != 42
						&& this.activeRation.adType != 28
						&& this.activeRation.adType != 57) {
					logInfo("Intercepted ACTION_DOWN event 2, activeRation.type="
							+ this.activeRation.adType);
					// Types 47 and 997 go through clickAd(). Type 47 stops there, while 997 also
					// reports the click.
					if (this.activeRation.adType == 47
							|| this.activeRation.adType == 997) {
						try {
							if (AdTargeting.getSwitcherMode() == AdTargeting.SwitcherMode.DEFAULT
									|| !inZone) {
								float cx = me.getX();
								float cy = me.getY();
								logInfo("eventY: " + me.getY() + "\neventX: "
										+ me.getX());
								if (cx >= (bannerLayout.getWidth() / 16)
										&& cx <= ((bannerLayout.getWidth() * 15) / 16)
										&& cy >= bannerLayout.getHeight() / 6) {
									bannerLayout.getHeight();
								}
								clickAd();
							}
						} catch (Throwable e) {
							AdLog.error("adType: "
									+ this.adType + "onClick", e);
						}

						if (this.activeRation.adType != 997) {
							break;
						}
					}

					// In non-default mode a touch inside the zone reports nothing.
					if (AdTargeting.getSwitcherMode() != AdTargeting.SwitcherMode.DEFAULT && inZone) {
						break;
					}

					reportClick();
				}
			}
			break;
		}

		default:
			break;
		}
		return false;
	}

	/**
	 * Puts the view full-size into adContainer and leaves bannerLayout untouched.
	 */
	public final void addTmpSubView(RelativeLayout view) {
		adContainer.removeAllViews();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		adContainer.addView(view, lp);
		this.activeRation = this.nextRation;
		logInfo("addTmpSubView");
	}

	@Override
	public final void pause() {
		super.pause();
		// The instance from getInstance() before any showBanner has no layouts.
		if (this.bannerLayout != null) {
			this.bannerLayout.removeAllViews();
			this.adContainer.removeAllViews();
		}
	}

	public final BannerAdLayout getBannerLayout() {
		return this.bannerLayout;
	}
}
