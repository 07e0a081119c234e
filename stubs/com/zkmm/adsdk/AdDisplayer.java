/*
 * Stand-in for the ZKMM ad SDK's AdDisplayer (full-screen ads): nothing is fetched. Each step
 * ends on the main looper: requestFullScreenAd() fails for an empty publisher id
 * (onFailedToReceiveAd), otherwise gives onReceiveAd; preLoadFullScreenAd() gives
 * onLoadAdComplete. displayFullScreenAd() puts a plain placeholder into the given group; a tap on
 * it closes it (onAdDismiss).
 */
package com.zkmm.adsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdDisplayer {
	private static AdDisplayer instance;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String pid;
	private boolean testMode;
	private FullScreenAdListener listener;
	private boolean loaded = false;

	private AdDisplayer(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized AdDisplayer getInstance(Context context) {
		if (instance == null) {
			instance = new AdDisplayer(context);
		}
		return instance;
	}

	/** The stand-in has one placeholder for every form and type. */
	public void setDesireAdForm(byte form) {
	}

	public void setDesireAdType(byte type) {
	}

	public void initParems(String pid, boolean testMode, FullScreenAdListener listener) {
		this.pid = pid;
		this.testMode = testMode;
		this.listener = listener;
		loaded = false;
	}

	public void requestFullScreenAd() {
		handler.post(new FullScreenTask(this, false));
	}

	public void preLoadFullScreenAd() {
		handler.post(new FullScreenTask(this, true));
	}

	void finishRequest() {
		if (listener == null) {
			return;
		}
		if (pid == null || pid.length() == 0) {
			listener.onFailedToReceiveAd(ErrorCode.INVALID_ID);
		} else {
			listener.onReceiveAd();
		}
	}

	void finishPreload() {
		loaded = true;
		if (listener != null) {
			listener.onLoadAdComplete();
		}
	}

	public void displayFullScreenAd(ViewGroup group) {
		if (!loaded) {
			return;
		}
		loaded = false;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		TextView view = new TextView(group.getContext());
		view.setText((testMode ? "ZKMM test full-screen ad" : "ZKMM full-screen ad") + "\n(tap to close)");
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(0xEED9822B);
		view.setGravity(Gravity.CENTER);
		view.setMinWidth(dm.widthPixels);
		view.setMinHeight(dm.heightPixels);
		view.setOnClickListener(new FullScreenCloseListener(this));
		group.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	void dismissed() {
		if (listener != null) {
			listener.onAdDismiss();
		}
	}
}
