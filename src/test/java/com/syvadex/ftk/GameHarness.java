/*
 * Drives the Game activity under Robolectric as a player would. start builds it and waits for the
 * main menu, tap and drag send scaled touch events to the render view, and run and waitFor keep
 * the main looper going while the engine's own threads run. Positions are given on the virtual
 * canvas and scaled by Globals.scaleX and scaleY; shot and pixel read back what the window shows.
 * State lives in Globals, so start clears the screen left by an earlier run.
 */
package com.syvadex.ftk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.syvadex.framework.impl.Globals;
import com.syvadex.ftk.screen.MainMenuScreen;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * Starts the game as Android does and drives it as a player: taps and drags in virtual coordinates, the
 * main looper run while the engine threads work.
 */
public final class GameHarness {
	public ActivityController<Game> controller;
	public Game game;

	/** Builds a fresh Game activity and waits for the main menu. */
	public static GameHarness start() throws Exception {
		RealClock.start();
		// Without this the wait below could see the MainMenuScreen of an earlier run and return
		// before the new activity has one.
		Globals.screen = null;
		GameHarness h = new GameHarness();
		// setup() takes the activity through create, start, resume and making it visible.
		h.controller = Robolectric.buildActivity(Game.class).setup();
		h.game = h.controller.get();
		h.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Globals.screen instanceof MainMenuScreen;
			}
		});
		return h;
	}

	/** Ends the activity, which stops its game thread. */
	public void close() {
		// The idle afterwards runs the messages the teardown posted.
		controller.pause().stop().destroy();
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper for ms while the engine threads go on. */
	public static void run(long ms) throws InterruptedException {
		// Always idles at least once, with 5 ms of real sleep between passes; the end is read from
		// SystemClock.uptimeMillis, so the loop ends only as that clock advances.
		long end = SystemClock.uptimeMillis() + ms;
		do {
			idle();
			Thread.sleep(5);
		} while (SystemClock.uptimeMillis() < end);
		idle();
	}

	/** Runs the main looper until the condition holds, for 20 s at most. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		waitFor(condition, 20000);
	}

	/** Runs the main looper until the condition holds, for ms at most. */
	public static void waitFor(Callable<Boolean> condition, long ms) throws Exception {
		long end = SystemClock.uptimeMillis() + ms;
		// The condition is checked before the time limit, so a condition already true returns at
		// once after a final idle; otherwise the test fails on the first pass after uptime reaches
		// the end.
		while (!condition.call()) {
			assertTrue("timed out", SystemClock.uptimeMillis() < end);
			idle();
			Thread.sleep(5);
		}
		idle();
	}

	/** A press and release at one point of the virtual canvas. */
	public static void tap(float x, float y) throws InterruptedException {
		drag(x, y, x, y);
	}

	/** A press at (x1, y1), a move to (x2, y2) and a release there. */
	public static void drag(float x1, float y1, float x2, float y2) throws InterruptedException {
		View view = (View) Globals.renderView;
		long t = SystemClock.uptimeMillis();
		// All three events share the down time t; positions go from virtual to real pixels by
		// Globals.scaleX and scaleY, and 60 ms of looper time after each event lets the game
		// thread handle it.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1 * Globals.scaleX, y1 * Globals.scaleY, 0));
		run(60);
		// A move is sent only when the points differ, so tap is a plain down and up.
		if (x1 != x2 || y1 != y2) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x2 * Globals.scaleX, y2 * Globals.scaleY, 0));
			run(60);
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x2 * Globals.scaleX, y2 * Globals.scaleY, 0));
		run(60);
	}

	/** What the window shows now (the screen draws first when a redraw is due), in real pixels. */
	public Bitmap shot() {
		View decor = game.getWindow().getDecorView();
		// The bitmap has the decor view's size, so it is in real pixels and pixel must scale
		// virtual positions into it.
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		return shot;
	}

	/** The colour of shot at a point of the virtual canvas. */
	public static int pixel(Bitmap shot, float x, float y) {
		// Truncates the scaled position; with a scale of 1.5, for example, (400, 300) reads the
		// real pixel (600, 450).
		return shot.getPixel((int) (x * Globals.scaleX), (int) (y * Globals.scaleY));
	}

	/** Runs the main looper until the current screen is a type, for 20 s at most. */
	public void waitForScreen(final Class<?> type) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return type.isInstance(Globals.screen);
			}
		});
	}

	/** From the main menu to a game as a player goes: "start", the first house, the guide if it shows. */
	public void openGame() throws Exception {
		tap(550, 120);
		// ScreenIs with the same type twice waits for that single type.
		waitFor(new ScreenIs(Game.SCREEN_CHOOSELEVEL, Game.SCREEN_CHOOSELEVEL));
		tap(150, 150);
		// A game may open on the guide or straight on SCREEN_GAME_QQ; the last wait accepts
		// SCREEN_GAME or SCREEN_GAME_QQ.
		waitFor(new ScreenIs(Game.SCREEN_GUIDE, Game.SCREEN_GAME_QQ));
		if (Globals.screen.screenType == Game.SCREEN_GUIDE) {
			tap(400, 240);
		}
		waitFor(new ScreenIs(Game.SCREEN_GAME, Game.SCREEN_GAME_QQ));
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
			// Reads screenType of Globals.screen, so a screen must already be set, as it is after
			// start.
			int type = Globals.screen.screenType;
			return type == type1 || type == type2;
		}
	}
}
