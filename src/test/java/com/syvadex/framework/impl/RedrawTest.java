/*
 * Samples one menu pixel at (400, 300) and checks that the game repaints it after the canvas is
 * cleared to black, both on resume and after an unlock broadcast, and that pause, resume and
 * finish drive the MobclickAgent session. The menu colour is kept in a field so that waitForMenu
 * can compare against it.
 */
package com.syvadex.framework.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.syvadex.ftk.GameHarness;
import com.syvadex.ftk.RunningGame;
import com.umeng.analytics.MobclickAgent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.concurrent.Callable;

/** Redraws after resume and unlock, and the analytics session calls. */
@RunWith(RobolectricTestRunner.class)
public class RedrawTest {
	/**
	 * Opaque black in ARGB, used both to clear the canvas and to compare the sampled pixel.
	 */
	private static final int BLACK = 0xff000000;
	@Rule
	public final RunningGame game = new RunningGame();
	private GameHarness h;
	private int menu;

	@Test
	public void screenIsRedrawnAfterResumeAndTwiceAfterUnlock() throws Exception {
		h = game.start();
		menu = GameHarness.pixel(h.shot(), 400, 300);
		Globals.graphics.clear(BLACK);
		// Clearing alone must leave the pixel black, so any later match with the menu colour
		// proves a redraw.
		assertEquals("nothing redraws by itself", BLACK, GameHarness.pixel(h.shot(), 400, 300));
		h.controller.pause();
		assertFalse(MobclickAgent.isResumed());
		h.controller.resume();
		assertTrue(MobclickAgent.isResumed());
		assertEquals(menu, GameHarness.pixel(h.shot(), 400, 300));

		Globals.graphics.clear(BLACK);
		// After ACTION_USER_PRESENT the menu returns at least 400 ms later and, after a second
		// clear, again at least 1400 ms after the unlock.
		h.game.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		long unlocked = System.currentTimeMillis();
		waitForMenu();
		assertTrue(System.currentTimeMillis() - unlocked >= 400);
		Globals.graphics.clear(BLACK);
		waitForMenu();
		assertTrue(System.currentTimeMillis() - unlocked >= 1400);
	}

	@Test
	public void quitEndsTheAnalyticsSessionAndTheProcess() throws Exception {
		h = game.start();
		// Clears earlier kills, so wasKilled reflects only the finish.
		ShadowProcess.reset();
		h.game.finish();
		GameHarness.idle();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertFalse("the session ended", MobclickAgent.isResumed());
	}

	private void waitForMenu() throws Exception {
		h.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return GameHarness.pixel(h.shot(), 400, 300) == menu;
			}
		});
	}
}
