package com.syvadex.ftk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.syvadex.framework.impl.Globals;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Steps in real time for tests whose work runs on other threads (the ad managers' timers and
 * servers): the main looper runs and its clock moves along, so that its delayed messages come due as
 * on a device.
 */
public final class GameSteps {
	/** Runs the main looper while ms of real time pass, its clock moving along. */
	public static void pass(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
	}

	/** Runs the main looper, its clock moving, until the condition holds, for 30 s of real time at most. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			pass(10);
		}
	}

	/** A tap at a point of the virtual canvas. */
	public static void tap(float x, float y) throws InterruptedException {
		View view = (View) Globals.input;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x * Globals.scaleX, y * Globals.scaleY, 0));
		pass(100);
		view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x * Globals.scaleX, y * Globals.scaleY, 0));
		pass(100);
	}

	/** From the main menu to a game as a player goes: "start", the first house, the guide if it shows. */
	public static void openGame() throws Exception {
		tap(550, 120);
		waitUntil(new ScreenIs(Game.SCREEN_CHOOSELEVEL, Game.SCREEN_CHOOSELEVEL));
		tap(150, 150);
		waitUntil(new ScreenIs(Game.SCREEN_GUIDE, Game.SCREEN_GAME_QQ));
		if (Globals.settings.screenType == Game.SCREEN_GUIDE) {
			tap(400, 240);
		}
		waitUntil(new ScreenIs(Game.SCREEN_GAME, Game.SCREEN_GAME_QQ));
	}

	/** True while the screen shown is of one of two types. */
	static final class ScreenIs implements Callable<Boolean> {
		private final int type1;
		private final int type2;

		ScreenIs(int type1, int type2) {
			this.type1 = type1;
			this.type2 = type2;
		}

		@Override
		public Boolean call() {
			int type = Globals.settings.screenType;
			return type == type1 || type == type2;
		}
	}
}
