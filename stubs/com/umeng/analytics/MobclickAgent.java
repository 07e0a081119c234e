/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent: sends nothing. It keeps the session
 * bookkeeping in memory: onResume starts a new session unless the app was paused for at most
 * the session continue time (SystemClock.elapsedRealtime), onPause and onKillProcess end the
 * active stretch, and onKillProcess also closes the session.
 */
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	private static boolean debugMode = false;
	private static long sessionContinueMillis = 30000L;
	private static int sessionCount = 0;
	private static boolean resumed = false;
	/** When the app was last paused; -1 when no session is open. */
	private static long pausedAt = -1L;

	public static synchronized void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static synchronized void setSessionContinueMillis(long millis) {
		sessionContinueMillis = millis;
	}

	public static synchronized void onResume(Context context) {
		if (resumed) {
			return;
		}
		long now = SystemClock.elapsedRealtime();
		if (pausedAt < 0 || now - pausedAt > sessionContinueMillis) {
			sessionCount++;
			log("session " + sessionCount + " started");
		}
		resumed = true;
	}

	public static synchronized void onPause(Context context) {
		if (resumed) {
			resumed = false;
			pausedAt = SystemClock.elapsedRealtime();
			log("paused");
		}
	}

	public static synchronized void onKillProcess(Context context) {
		resumed = false;
		pausedAt = -1L;
		log("session closed");
	}

	/** Sessions started since the process began. */
	public static synchronized int getSessionCount() {
		return sessionCount;
	}

	/** True between onResume and onPause. */
	public static synchronized boolean isResumed() {
		return resumed;
	}

	private static void log(String msg) {
		if (debugMode) {
			Log.d(TAG, msg);
		}
	}
}
