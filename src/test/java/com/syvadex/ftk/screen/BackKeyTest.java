/*
 * Drives the Game activity through GameHarness to check what the back key does on the loading
 * screen, the main menu, the game table and the bet screen. It also checks which quit, exit and
 * rechoose dialogs appear and what their buttons change, plus a toast asked for from a background
 * thread. Each harness is handed to the RunningGame rule, which closes it after the test.
 */
package com.syvadex.ftk.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.syvadex.ads.mine.ExitDialog;
import com.syvadex.framework.impl.Globals;
import com.syvadex.ftk.Game;
import com.syvadex.ftk.GameHarness;
import com.syvadex.ftk.GoldSettings;
import com.syvadex.ftk.R;
import com.syvadex.ftk.RunningGame;
import com.syvadex.ftk.model.BetSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The back key on each screen and the dialogs it and the game open. */
@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {
	@Rule
	public final RunningGame game = new RunningGame();
	private GameHarness h;

	@Test
	public void backIsIgnoredWhileLoadingAndAsksToQuitOnTheMenu() throws Exception {
		// Clearing the screen makes the LoadingScreen check below see this launch's screen, not
		// one left by an earlier test.
		Globals.screen = null;
		// The harness gets its own controller here, so back is pressed while LoadingScreen is
		// still up.
		h = game.closeAtEnd(new GameHarness());
		h.controller = Robolectric.buildActivity(Game.class).setup();
		h.game = h.controller.get();
		h.game.onBackPressed();
		GameHarness.idle();
		assertTrue(Globals.screen instanceof LoadingScreen);
		// No dialog was created at all, not merely none showing.
		assertNull(ShadowDialog.getLatestDialog());

		h.waitForScreen(MainMenuScreen.class);
		h.game.onBackPressed();
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(quit.isShowing());
		// The text is compared against the ads library's string resource, not a literal.
		assertEquals(h.game.getString(com.syvadex.ads.R.string.appPusherQuitQuestion), shadowOf(quit).getMessage());
		// The negative button only closes the question, and the game stays open.
		quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		GameHarness.idle();
		assertFalse(quit.isShowing());

		// With useAltExitDialog set, back shows an ExitDialog instead of the plain alert.
		Globals.settings.useAltExitDialog = true;
		h.game.onBackPressed();
		Dialog withApps = ShadowDialog.getLatestDialog();
		assertTrue(withApps instanceof ExitDialog);
		assertTrue(withApps.isShowing());
		withApps.dismiss();

		// A toast asked for from another thread shows.
		Thread other = new Thread() {
			@Override
			public void run() {
				// The check comes after join and idle, so whatever showToast posts to the main
				// looper has run.
				h.game.showToast(R.string.noGold);
			}
		};
		other.start();
		other.join();
		GameHarness.idle();
		assertEquals(h.game.getString(R.string.noGold), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backInAGameAsksToQuitItAndConfirmForfeitsTheStake() throws Exception {
		h = game.start();
		// With showGuide true, the house tap goes straight to GameScreen, whereas LoudiGameTest
		// sets it false and meets the GuideScreen.
		GoldSettings.showGuide = true;
		h.tap(620, 367);
		h.tap(400, 150);
		h.waitForScreen(GameScreen.class);
		GameScreen playing = (GameScreen) Globals.screen;
		assertEquals(GameScreen.GameState.PLAYING, playing.mGameState);
		// The balance is taken before leaving, to measure the forfeit.
		long gold = GoldSettings.getGold();

		h.game.onBackPressed();
		GameHarness.idle();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		// The negative button keeps the game: the same GameScreen instance stays current.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		GameHarness.idle();
		assertFalse(exit.isShowing());
		assertSame(playing, Globals.screen);

		h.game.onBackPressed();
		GameHarness.idle();
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHarness.idle();
		// The forfeit is two stakes for the KING holder (seat 2 is the player) and one stake
		// otherwise, so 20 or 10 means a stake of 10 at this house.
		assertEquals(gold - (playing.world.mySeat == 2 ? 20 : 10), GoldSettings.getGold());
		assertTrue(Globals.screen instanceof MainMenuScreen);

		// Out of play (here the round is over) and on the other screens, back goes to the menu.
		h.tap(620, 367);
		h.tap(400, 150);
		h.waitForScreen(GameScreen.class);
		((GameScreen) Globals.screen).mGameState = GameScreen.GameState.END;
		// No idle runs between back and the assert, so here the screen changes without a dialog.
		h.game.onBackPressed();
		assertTrue(Globals.screen instanceof MainMenuScreen);
		// From the menu this tap opens BetScreen, and back from there returns to the menu.
		h.tap(620, 367);
		h.game.onBackPressed();
		assertTrue(Globals.screen instanceof MainMenuScreen);
	}

	@Test
	public void tooLittleGoldForTheTableAsksToRechooseIt() throws Exception {
		h = game.start();
		GoldSettings.showGuide = true;
		// The balance is set to exactly 10000 before choosing the house.
		GoldSettings.addGold((int) (10000 - GoldSettings.getGold()));
		h.tap(620, 367);
		h.tap(650, 357);
		h.waitForScreen(GameScreen.class);
		assertEquals(20, BetSettings.betLevel);

		// After 5000 is taken away, dealing again must bring up the rechoose dialog.
		GoldSettings.addGold(-5000);
		((GameScreen) Globals.screen).world.startRound();
		GameHarness.idle();
		AlertDialog rechoose = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(rechoose.isShowing());
		// Back cannot dismiss this dialog; its positive button leads to BetScreen.
		assertFalse(shadowOf(rechoose).isCancelable());
		rechoose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHarness.idle();
		assertTrue(Globals.screen instanceof BetScreen);
	}
}
