/*
 * Stand-in for the Baidu Mobads SDK's AdView (banner view): nothing is fetched. The load ends on
 * the main looper soon after the view is made: an empty app sid (setAppSid) or place id fails it
 * (onAdFailed); otherwise the view shows a plain placeholder and the listener gets onAdReady, then
 * onAdShow. A tap on the shown placeholder gives onAdClick.
 */
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class AdView extends RelativeLayout {
	static String appSid = "";

	private final String placeId;
	private AdViewListener listener;
	private boolean shown = false;

	public static void setAppSid(Context context, String sid) {
		appSid = sid;
	}

	public AdView(Activity activity, String placeId) {
		super(activity);
		this.placeId = placeId;
		new Handler(Looper.getMainLooper()).post(new AdViewLoadTask(this));
	}

	public void setListener(AdViewListener listener) {
		this.listener = listener;
	}

	static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	void finishLoad() {
		if (isEmpty(appSid) || isEmpty(placeId)) {
			if (listener != null) {
				listener.onAdFailed("empty app sid or place id");
			}
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		TextView text = new TextView(getContext());
		text.setText("Baidu ad");
		text.setTextColor(Color.WHITE);
		text.setBackgroundColor(0xFF2F6FDB);
		text.setGravity(Gravity.CENTER);
		text.setMinWidth((int) (320 * density));
		text.setMinHeight((int) (48 * density));
		addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		shown = true;
		if (listener != null) {
			listener.onAdReady(this);
			listener.onAdShow(new JSONObject());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (shown && event.getAction() == MotionEvent.ACTION_UP && listener != null) {
			listener.onAdClick(new JSONObject());
		}
		return shown;
	}
}
