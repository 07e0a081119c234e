package com.syvadex.framework;

import android.app.Activity;

/**
 * Ads, analytics sessions and the leaderboard.
 */
public interface AdsManager {
	void attach(Activity activity);

	void show();

	void hide();

	void showWithDelay(long value);

	default void showHighscore(long score) {
		showWithDelay(score);
	}

	String getAdUnitId();
}
