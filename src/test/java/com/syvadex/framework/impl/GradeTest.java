/*
 * Drives the rating prompt through Grade's static methods and fields on a started game: counting
 * games until the dialog appears, what each button does, and the gold paid when the player returns
 * from the market. Grade keeps its progress in static fields, so each test first resets them by
 * reflection and only then starts the game. rateAndComeBackAfter moves Grade.rateStartTime back to
 * fake time spent away before it delivers the market result.
 */
package com.syvadex.framework.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.syvadex.framework.R;
import com.syvadex.ftk.GameHarness;
import com.syvadex.ftk.GoldSettings;
import com.syvadex.ftk.RunningGame;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/** The rating prompt: asked once after the fourth game, with a gold bonus for rating. */
@RunWith(RobolectricTestRunner.class)
public class GradeTest {
	@Rule
	public final RunningGame game = new RunningGame();
	private GameHarness h;

	@Before
	public void freshProcess() throws Exception {
		// Each named field is reset by its type: int to 0, boolean to false, anything else to
		// null.
		for (String name : new String[] { "eventCount", "gradeShown", "gradeDialog", "dialogShown" }) {
			Field field = Grade.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, field.getType() == int.class ? (Object) 0 : field.getType() == boolean.class ? (Object) false : null);
		}
		h = game.start();
	}

	@Test
	public void fourthGameAsksForARatingAndRateOpensTheMarket() throws Exception {
		// Three counted games are not enough for the prompt; the fourth shows it, with 50 filled
		// into the message.
		for (int game = 1; game <= 3; game++) {
			Grade.countEvent();
		}
		GameHarness.idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Grade.countEvent();
		GameHarness.idle();
		AlertDialog grade = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(grade.isShowing());
		assertEquals(String.format(h.game.getString(R.string.jdayGradeMessage), 50), shadowOf(grade).getMessage());

		// The negative button is the one that opens the market, started for a result with
		// REQUEST_GRADE.
		grade.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		GameHarness.idle();
		assertFalse(grade.isShowing());
		ShadowActivity.IntentForResult market = shadowOf(h.game).getNextStartedActivityForResult();
		assertEquals(AbstractGame.REQUEST_GRADE, market.requestCode);
		assertEquals(Intent.ACTION_VIEW, market.intent.getAction());
		assertEquals(Uri.parse("market://details?id=com.syvadex.ftk"), market.intent.getData());
	}

	@Test
	public void rateBonusComesOnceAndOnlyAfterTenSecondsAway() throws Exception {
		Grade.showGradeDialog();
		AlertDialog grade = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button closes the prompt and moves trialState to 1.
		grade.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHarness.idle();
		assertEquals("cancel counts", 1, Grade.trialState);

		long gold = GoldSettings.getGold();
		// Away 0 ms gives no gold but moves trialState to 2; 11000 ms away pays 500000 once and
		// stores unGradeTime as -1, and a second return pays nothing.
		rateAndComeBackAfter(0);
		assertEquals(gold, GoldSettings.getGold());
		assertEquals(2, Grade.trialState);
		rateAndComeBackAfter(11000);
		assertEquals(gold + 500000, GoldSettings.getGold());
		assertEquals(-1, h.game.getSharedPreferences("setting", 0).getInt("unGradeTime", 0));
		rateAndComeBackAfter(11000);
		assertEquals(gold + 500000, GoldSettings.getGold());

		// Once rated, countEvent no longer moves sessionCount.
		int sessions = Grade.sessionCount;
		Grade.countEvent();
		assertEquals("no more counting", sessions, Grade.sessionCount);
	}

	private void rateAndComeBackAfter(long away) {
		Grade.showGradeDialog();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		GameHarness.idle();
		// Moving the start time back by away ms makes the return look that much later without
		// waiting.
		Grade.rateStartTime -= away;
		// Delivers RESULT_CANCELED for the market intent, as when the player comes back.
		shadowOf(h.game).receiveResult(shadowOf(h.game).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
	}
}
