/*
 * Drives the main menu, help, bet and guide screens with harness taps and checks what each tap
 * leaves behind: the current screen, static settings, the activity Android was asked to start, or
 * the drawn pixels. The RunningGame rule supplies a fresh game through start(), and back presses
 * return to the main menu so the next tap lands on a menu button again. Globals, BetSettings and
 * GoldSettings are static and shared across tests, so tests that change them set them back or set
 * them up first.
 */
package com.syvadex.ftk.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.syvadex.ads.mine.AppEntry;
import com.syvadex.ads.mine.AppListActivity;
import com.syvadex.ads.mine.AppRegistry;
import com.syvadex.framework.impl.Globals;
import com.syvadex.framework.utils.Encryptor;
import com.syvadex.framework.utils.WebViewActivity;
import com.syvadex.ftk.GameHarness;
import com.syvadex.ftk.GoldSettings;
import com.syvadex.ftk.RunningGame;
import com.syvadex.ftk.model.BetSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** The main menu, the help text, the bet screen and the guide, used by taps. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
	/**
	 * Owns the game's lifetime; start() returns the harness that each test stores in h.
	 */
	@Rule
	public final RunningGame game = new RunningGame();
	private GameHarness h;

	@Test
	public void mainMenuButtonsOpenTheirScreens() throws Exception {
		// Set before start() so the menu comes up with the app-list button enabled; the field is
		// static, so it outlives the test.
		Globals.moreGames.available = true;
		h = game.start();
		// Taps at x 620 and y 127 or 367 both open BetScreen but leave gameMode at 0 or 1, which
		// is how the two modes are told apart.
		h.tap(620, 127);
		assertTrue(Globals.screen instanceof BetScreen);
		assertEquals(0, BetSettings.gameMode);
		// Going back shows the main menu again, which the next tap at menu coordinates needs.
		h.game.onBackPressed();
		h.tap(620, 367);
		assertTrue(Globals.screen instanceof BetScreen);
		assertEquals(1, BetSettings.gameMode);
		h.game.onBackPressed();
		h.tap(620, 207);
		assertTrue(Globals.screen instanceof HelpScreen);
		h.game.onBackPressed();

		h.tap(620, 287);
		// Pops the intent that the tap launched, so a later call sees only newer starts.
		Intent board = shadowOf(h.game).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), board.getComponent().getClassName());
		// Math.abs keeps a negative hashCode from putting a minus sign into the path.
		assertTrue(board.getStringExtra("url").endsWith("/getLeaderboard/1/" + Math.abs(Globals.deviceUuid.hashCode())));
		// The seed and the gold are joined as strings, with nothing between them, before the play
		// time.
		assertTrue(board.getStringExtra("postData").startsWith("eScore=" + Encryptor.getSeed() + GoldSettings.getGold() + "&playTime="));

		// The pixel under the sound icon before the toggle; it must differ afterwards, which
		// proves the icon was redrawn.
		int soundIcon = GameHarness.pixel(h.shot(), 690, 420);
		h.tap(700, 444);
		assertFalse(Globals.audioOn);
		assertNotEquals(soundIcon, GameHarness.pixel(h.shot(), 690, 420));
		// Pausing makes the game write the sound flag to the "setting" preferences; resuming
		// brings the game back for the taps that follow.
		h.controller.pause();
		assertFalse(h.game.getSharedPreferences("setting", 0).getBoolean("soundEnabled", true));
		h.controller.resume();

		h.tap(730, 30);
		assertEquals(AppListActivity.class.getName(), shadowOf(h.game).getNextStartedActivity().getComponent().getClassName());
		// Once every promoted app is installed there is nothing to show, and a new menu disables the button.
		for (AppEntry app : new ArrayList<AppEntry>(AppRegistry.getApps())) {
			PackageInfo info = new PackageInfo();
			info.packageName = app.packageName;
			// From here on the shadow package manager reports this package as installed.
			shadowOf(h.game.getPackageManager()).installPackage(info);
		}
		// Reloads the registry so it sees the packages that were just installed.
		AppRegistry.loadApps(RuntimeEnvironment.getApplication());
		// Opening help and going back is what builds the fresh menu.
		h.tap(620, 207);
		h.game.onBackPressed();
		h.tap(730, 30);
		// Null means the tap started no activity at all.
		assertNull(shadowOf(h.game).getNextStartedActivity());
		// Restored because the flag is static and later tests expect it on.
		Globals.moreGames.available = true;
	}

	@Test
	public void helpShowsTitleAndTextAndDragsScrollIt() throws Exception {
		h = game.start();
		h.tap(620, 207);
		Bitmap top = h.shot();
		assertTrue("title", hasWhite(top, 318, 44, 480, 75));
		assertTrue("text", hasWhite(top, 0, 86, 800, 120));
		// Dragging down while already at the top must leave the frame unchanged, pixel for pixel.
		h.drag(400, 300, 400, 400);
		assertTrue("no scrolling above the top", top.sameAs(h.shot()));
		// Dragging up by 100 scrolls the text, so the frame changes.
		h.drag(400, 400, 400, 300);
		assertFalse(top.sameAs(h.shot()));
		// Dragging down by 200, more than was scrolled, stops at the top, so the first frame comes
		// back exactly.
		h.drag(400, 100, 400, 300);
		assertTrue(top.sameAs(h.shot()));
	}

	@Test
	public void lockedHouseShowsNoPermissionAndAllowedOneStartsTheGame() throws Exception {
		h = game.start();
		// With showGuide true a house tap skips the guide and goes on to the game.
		GoldSettings.showGuide = true;
		// Adds the difference, which leaves exactly 9999 gold whatever the balance was.
		GoldSettings.addGold((int) (9999 - GoldSettings.getGold()));
		h.tap(620, 367);
		Bitmap bet = h.shot();
		// The same spot of the 500, 5000 and 10000 houses: only the last is locked below 10000 gold.
		assertEquals(GameHarness.pixel(bet, 130, 301), GameHarness.pixel(bet, 378, 301));
		assertNotEquals(GameHarness.pixel(bet, 378, 301), GameHarness.pixel(bet, 626, 301));

		// The third house, the locked one.
		h.tap(650, 357);
		AlertDialog locked = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(locked.isShowing());
		assertEquals(h.game.getString(com.syvadex.framework.R.string.noPermission), shadowOf(locked).getTitle());
		assertTrue(Globals.screen instanceof BetScreen);
		// The click only queues the dismissal; idle() runs the main looper so the dialog is really
		// closed before the check.
		locked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHarness.idle();
		assertFalse(locked.isShowing());

		// The middle house sets betLevel 16 and a stake of 5000, and 9999 gold is enough for it.
		h.tap(400, 357);
		assertEquals(16, BetSettings.betLevel);
		assertEquals(5000, BetSettings.stake);
		h.waitForScreen(GameScreen.class);
	}

	@Test
	public void guideShowsOnceAndOpensTheChosenGame() throws Exception {
		h = game.start();
		// False makes the next house tap show the guide first.
		GoldSettings.showGuide = false;
		h.tap(620, 127);
		// The first house, with a stake of 2.
		h.tap(155, 150);
		assertTrue(Globals.screen instanceof GuideScreen);
		assertEquals(2, BetSettings.stake);
		h.tap(700, 395);
		// gameMode is 0 after the tap at y 127, so the guide opens the classic game's GameScreen
		// from the ftkqq package.
		h.waitForScreen(com.syvadex.ftkqq.screen.GameScreen.class);

		// Setting the menu directly skips any back-press handling of the running game.
		Globals.game.setScreen(new MainMenuScreen());
		h.tap(620, 367);
		// The guide was already shown once, so this tap goes straight to the other mode's
		// GameScreen.
		h.tap(155, 150);
		h.waitForScreen(GameScreen.class);

		// A tap anywhere on the guide leaves it too.
		GoldSettings.showGuide = false;
		// gameMode is still 1 from the tap at y 367, so leaving the guide opens this package's
		// GameScreen.
		Globals.game.setScreen(new BetScreen());
		h.tap(155, 150);
		assertTrue(Globals.screen instanceof GuideScreen);
		h.tap(100, 450);
		h.waitForScreen(GameScreen.class);
	}

	/**
	 * Scans the half-open box [left, right) by [top, bottom) and stops at the first pixel whose
	 * red, green and blue are all 0xff; the mask drops alpha, so transparency does not matter.
	 */
	private static boolean hasWhite(Bitmap shot, int left, int top, int right, int bottom) {
		for (int y = top; y < bottom; y++) {
			for (int x = left; x < right; x++) {
				if ((GameHarness.pixel(shot, x, y) & 0xffffff) == 0xffffff) {
					return true;
				}
			}
		}
		return false;
	}
}
