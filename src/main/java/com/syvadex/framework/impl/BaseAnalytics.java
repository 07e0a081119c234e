/*
 * Shared base for AdsManager implementations: pause and resume report analytics sessions,
 * showHighscore opens the leaderboard in WebViewActivity with the score as post data, and
 * createLayoutParams sizes a banner for the display.
 */
package com.syvadex.framework.impl;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.syvadex.framework.AdsManager;
import com.syvadex.framework.utils.Encryptor;
import com.syvadex.framework.utils.WebViewActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Forwards pause and resume to MobclickAgent session calls and launches the leaderboard page.
 * attach must run first, because every method uses activity.
 */
public abstract class BaseAnalytics implements AdsManager {
	protected Activity activity;

	@Override
	public void resume() {
		MobclickAgent.onResume(activity);
	}

	@Override
	public final void showHighscore(long score) {
		String postData;
		Intent intent = new Intent(activity, WebViewActivity.class);
		// The device is identified by the absolute hash of Globals.deviceUuid, not by the raw id.
		String url = "http://scores.example/leaderboard/record/getLeaderboard/" + getLeaderboardId() + "/"
				+ Math.abs(Globals.deviceUuid.hashCode());
		intent.putExtra("url", url);
		// score is appended directly after the seed, with no separator.
		postData = "eScore=" + Encryptor.getSeed() + score;
		postData += "&playTime=" + Globals.settings.wholePlayTime;
		intent.putExtra("postData", postData);
		activity.startActivity(intent);
	}

	@Override
	public void attach(Activity activity) {
		this.activity = activity;
		MobclickAgent.setDebugMode(false);
		MobclickAgent.setSessionContinueMillis(60 * 1000);
	}

	@Override
	public void pause() {
		MobclickAgent.onPause(activity);
	}

	/**
	 * Banner of 480 by 75 virtual units scaled by the smaller axis scale, never below 1. For
	 * example, a 1920 by 1080 display with a 480 by 800 virtual size gives scales 4.0 and 1.35, so
	 * 1.35 is used and the size is 648 by 101.
	 */
	protected final FrameLayout.LayoutParams createLayoutParams() {
		float scaleX = (float) activity.getWindowManager().getDefaultDisplay().getWidth() / Globals.virtualWidth;
		float scaleY = (float) activity.getWindowManager().getDefaultDisplay().getHeight() / Globals.virtualHeight;
		float minScale = (scaleX < scaleY) ? scaleX : scaleY;
		float scale = (minScale > 1.0f) ? minScale : 1.0f;
		return new FrameLayout.LayoutParams((int) (480f * scale), (int) (75f * scale));
	}
}
