/*
 * AndroidGame calls attach in onCreate, after the content view and the start screen are set.
 */
package com.syvadex.framework;

import android.app.Activity;

/**
 * Ads, analytics sessions and the leaderboard.
 */
public interface AdsManager {
	void attach(Activity activity);

	void pause();

	void resume();

	void showHighscore(long score);

	String getLeaderboardId();
}
