/*
 * Stand-in for the Baidu Mobads SDK's InterstitialAd: nothing is fetched. loadAd() ends on the
 * main looper: an empty app sid (AdView.setAppSid) or place id fails it (onAdFailed), otherwise
 * onAdReady. showAd() covers the activity with a plain placeholder and calls onAdPresent; a tap
 * on it closes it (onAdDismissed).
 */
package com.baidu.mobads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class InterstitialAd {
	private final String placeId;
	private InterstitialAdListener listener;
	private boolean ready = false;

	public InterstitialAd(Activity activity, String placeId) {
		this.placeId = placeId;
	}

	public void setListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new InterstitialLoadTask(this));
	}

	void finishLoad() {
		if (listener == null) {
			return;
		}
		if (AdView.isEmpty(AdView.appSid) || AdView.isEmpty(placeId)) {
			listener.onAdFailed("empty app sid or place id");
		} else {
			ready = true;
			listener.onAdReady();
		}
	}

	public void showAd(Activity activity) {
		if (!ready) {
			return;
		}
		ready = false;
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		TextView view = new TextView(activity);
		view.setText("Baidu interstitial ad\n(tap to close)");
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(0xEE2F6FDB);
		view.setGravity(Gravity.CENTER);
		view.setMinWidth(dm.widthPixels);
		view.setMinHeight(dm.heightPixels);
		// Taps only close the placeholder (onAdDismissed) and never reach onAdClick, which the
		// Baidu SDK calls when its interstitial is clicked.
		view.setOnClickListener(new InterstitialCloseListener(this));
		activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (listener != null) {
			listener.onAdPresent();
		}
	}

	void dismissed() {
		if (listener != null) {
			listener.onAdDismissed();
		}
	}
}
