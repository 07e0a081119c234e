/*
 * Checks GoldSettings on a running game: values kept across a close and restart, the daily gift,
 * the free gold, and the stake level taken from gold. resumeWith writes the day counters and gold,
 * encrypted as the game stores them, into the setting preferences between a pause and a resume, so
 * each case starts from chosen saved state. setGold changes gold only through addGold.
 */
package com.syvadex.ftk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.syvadex.framework.impl.Globals;
import com.syvadex.framework.utils.Encryptor;
import com.syvadex.ftk.screen.BetScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Gold, the daily gift, free gold and the settings, kept in the preferences across pauses and restarts. */
@RunWith(RobolectricTestRunner.class)
public class GoldSettingsTest {
	@Rule
	public final RunningGame game = new RunningGame();
	private GameHarness h;

	@Test
	public void goldSoundAndGuideSurviveARestartWithTheSamePreferences() throws Exception {
		h = game.start();
		h.tap(700, 444);
		GoldSettings.addGold(1234);
		GoldSettings.showGuide = true;
		long gold = GoldSettings.getGold();
		h.close();
		SharedPreferences prefs = h.game.getSharedPreferences("setting", 0);
		// Gold is stored encrypted, so the saved string must not contain the plain number; close
		// also saves a positive wholePlayTime.
		assertFalse(prefs.getString("gold", "").contains(Long.toString(gold)));
		assertTrue(prefs.getFloat("wholePlayTime", 0f) > 0f);

		// These in-memory changes made after close must all be overwritten by the values the
		// restart loads; audioOn must come back false even though it was set true here.
		GoldSettings.addGold(-999);
		Globals.audioOn = true;
		GoldSettings.showGuide = false;
		h = game.start();
		assertEquals(gold, GoldSettings.getGold());
		assertFalse(Globals.audioOn);
		assertTrue(GoldSettings.showGuide);
	}

	@Test
	public void dailyGiftGrowsWithConsecutiveDaysAndStartsAgainAfterAGap() throws Exception {
		h = game.start();
		// Last played yesterday after 2 days in a row: the streak becomes 3 and the gift is 15000,
		// so 10000 becomes 25000.
		resumeWith(1, 2, 0, 10000);
		assertEquals(3, GoldSettings.consecutiveDays);
		assertEquals(25000, GoldSettings.getGold());
		assertEquals(String.format(h.game.getString(R.string.giftGold), 3, 15000), ShadowToast.getTextOfLatestToast());

		// Three days ago breaks the streak back to 1, and the gift is 15000 − 10000 = 5000.
		resumeWith(3, 5, 0, 10000);
		assertEquals(1, GoldSettings.consecutiveDays);
		assertEquals(15000, GoldSettings.getGold());

		int toasts = ShadowToast.shownToastCount();
		// Already played today, so there is no gift and no toast.
		resumeWith(0, 4, 0, 10000);
		assertEquals(10000, GoldSettings.getGold());
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void freeGoldTenTimesADayThenNoGoldUntilTheNextDay() throws Exception {
		h = game.start();
		// With 8 free golds used today and 100 gold, 5000 is added for 5100, and the multiplier is
		// 16.
		resumeWith(0, 1, 8, 100);
		assertEquals(16, GoldSettings.getGoldMultiplier());
		assertEquals(5100, GoldSettings.getGold());
		// Back at 100 the tenth free gold is given, as the toast with 10 and 5000 tells.
		setGold(100);
		assertEquals(16, GoldSettings.getGoldMultiplier());
		GameHarness.idle();
		assertEquals(String.format(h.game.getString(R.string.freeGold), 10, 5000), ShadowToast.getTextOfLatestToast());

		// Free gold used up: the stake level follows the gold as it is.
		long[] golds = { 9, 10, 49, 50, 499, 500, 4999 };
		// Each level pairs with the gold above it: below 10 gives 1, 10 to 49 gives 4, 50 to 499
		// gives 8, and 500 to 4999 gives 12, while the gold itself stays as set.
		int[] levels = { 1, 4, 4, 8, 8, 12, 12 };
		for (int i = 0; i < golds.length; i++) {
			setGold(golds[i]);
			assertEquals(levels[i], GoldSettings.getGoldMultiplier());
			assertEquals(golds[i], GoldSettings.getGold());
		}
		GameHarness.idle();
		assertEquals(h.game.getString(R.string.noGold), ShadowToast.getTextOfLatestToast());

		// Drawing the bet screen tells it once.
		h.tap(620, 127);
		h.waitForScreen(BetScreen.class);
		int toasts = ShadowToast.shownToastCount();
		h.shot();
		GameHarness.idle();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());

		// A new day resets the count, so after 10 uses yesterday the same 100 gold gets free gold
		// again.
		resumeWith(1, 1, 10, 100);
		setGold(100);
		assertEquals(16, GoldSettings.getGoldMultiplier());
		assertEquals(5100, GoldSettings.getGold());
	}

	/** Pauses the game, stores the day counters and gold as the game stores them, and resumes. */
	private void resumeWith(int daysAgo, int dayCount, int freeGoldTimes, long gold) {
		// Pausing first makes resume read back the values written here.
		h.controller.pause();
		// Today's day of the year less daysAgo, stored encrypted like the other values.
		int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - daysAgo;
		h.game.getSharedPreferences("setting", 0).edit()
				.putString("gold", Encryptor.encrypt(Long.toString(gold)))
				.putString("lastPlayDay", Encryptor.encrypt(Integer.toString(day)))
				.putString("lastDayCount", Encryptor.encrypt(Integer.toString(dayCount)))
				.putString("freeGoldTimes", Encryptor.encrypt(Integer.toString(freeGoldTimes))).commit();
		h.controller.resume();
		GameHarness.idle();
	}

	private static void setGold(long gold) {
		// addGold takes the difference as an int; from 5100, setting 9 adds −5091.
		GoldSettings.addGold((int) (gold - GoldSettings.getGold()));
	}
}
