/*
 * Stand-in for the ZKMM ad SDK's ZKMMAdView (banner view): nothing is fetched. The load ends on
 * the main looper soon after the view is made: an empty publisher id fails it
 * (onFailedToReceiveAd); the publisher id "noanswer" gets no answer at all, as from a network that
 * does not respond; otherwise the view shows a plain placeholder and the listener set by then gets
 * onReceiveAd.
 */
package com.zkmm.adsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ZKMMAdView extends RelativeLayout {
	private final String pid;
	private final boolean testMode;
	private AdListener listener;

	public ZKMMAdView(Activity activity, String pid, boolean testMode, int unused) {
		super(activity);
		this.pid = pid;
		this.testMode = testMode;
		if (!"noanswer".equals(pid)) {
			new Handler(Looper.getMainLooper()).post(new AdViewLoadTask(this));
		}
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	void finishLoad() {
		if (pid == null || pid.length() == 0) {
			if (listener != null) {
				listener.onFailedToReceiveAd(this, ErrorCode.INVALID_ID);
			}
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		TextView text = new TextView(getContext());
		text.setText(testMode ? "ZKMM test ad" : "ZKMM ad");
		text.setTextColor(Color.WHITE);
		text.setBackgroundColor(0xFFD9822B);
		text.setGravity(Gravity.CENTER);
		text.setMinWidth((int) (320 * density));
		text.setMinHeight((int) (48 * density));
		addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (listener != null) {
			listener.onReceiveAd(this);
		}
	}
}
