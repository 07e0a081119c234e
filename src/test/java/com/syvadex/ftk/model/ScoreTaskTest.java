/*
 * Opens a loudi table through the real menus. For each case, settle builds a fresh GameTable on
 * the current GameScreen, sets the KING holder's seat and the out order, and fills both sides'
 * banked cards. It then runs a ScoreTask synchronously and checks the scores, the perfect flag,
 * the result kind and the change in the player's gold. The previous table's timer is cancelled
 * before the next table is built and again after the test, so no earlier table keeps running work.
 */
package com.syvadex.ftk.model;

import static org.junit.Assert.assertEquals;

import com.syvadex.framework.impl.Globals;
import com.syvadex.ftk.GameHarness;
import com.syvadex.ftk.GoldSettings;
import com.syvadex.ftk.RunningGame;
import com.syvadex.ftk.screen.GameScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The round's settlement: points per side, the first-out transfer of up to 30, and gold by the stake. */
@RunWith(RobolectricTestRunner.class)
public class ScoreTaskTest {
	@Rule
	public final RunningGame game = new RunningGame();

	private GameTable table;

	@After
	public void stopTheTable() {
		table.timer.cancel();
	}

	@Test
	public void scoreTaskMovesUpToThirtyToTheFirstOutSideAndSettlesGold() throws Exception {
		GameHarness h = game.start();
		GoldSettings.showGuide = true;
		// Adding the difference sets the balance to exactly 20000.
		GoldSettings.addGold((int) (20000 - GoldSettings.getGold()));
		h.tap(620, 368); // loudi
		h.tap(150, 150); // the first house
		h.waitForScreen(GameScreen.class);
		// At stake 10, the gold moved shows the rule: the player wins or loses one stake, two when
		// holding the KING, doubled on a perfect round (40 = 2 × 2 × 10).
		BetSettings.stake = 10;
		// my seat 2 holds the KING and goes out first; the others banked nothing: perfect
		settle(2, 2, -1, new int[] { 13, 10, 5, 5 }, new int[0], 30, 0, true, 1, 40);
		// seat 1 holds it and goes out first: 30 of the other side's 40 move over
		settle(1, 1, -1, new int[] { 10, 10 }, new int[] { 13, 13, 10, 10 }, 50, 10, false, 1, -10);
		// an opponent goes out first, the KING holder is not second: all of its 20 move over
		settle(1, 3, 2, new int[] { 13, 10 }, new int[] { 5 }, 0, 25, false, 3, 10);
		// an opponent first and the KING holder second: nothing moves, a draw moves no gold
		settle(2, 3, 2, new int[] { 13, 13, 10, 10, 5, 5 }, new int[] { 13, 13, 10, 10, 5, 5 }, 50, 50, false, 2, 0);
		// the KING side banked nothing and an opponent went out first: perfect loss
		settle(2, 1, 3, new int[0], new int[] { 5 }, 0, 5, true, 3, -40);
		// The KING is in seat 3, which goes out first. Its side banked 5 and the other side
		// nothing, so nothing moves and the round is perfect. The player, in seat 2 without the
		// KING, loses 2 × 10 = 20.
		settle(3, 3, -1, new int[] { 5 }, new int[0], 5, 0, true, 1, -20);
	}

	/**
	 * mySeat is the KING holder's seat, 2 being the player; won fills the KING side's banked cards
	 * as hearts, and lost fills the other side's as spades.
	 */
	private void settle(int mySeat, int firstOut, int secondOut, int[] won, int[] lost, int scoreWon, int scoreLost,
			boolean perfect, int resultKind, int goldMoved) {
		if (table != null) {
			table.timer.cancel();
		}
		table = new GameTable((GameScreen) Globals.screen);
		table.mySeat = mySeat;
		table.firstOutSeat = firstOut;
		table.secondOutSeat = secondOut;
		for (int rank : won) {
			table.myWonCard.add(new Card(CardType.HEART, rank));
		}
		for (int rank : lost) {
			table.opponentWonCard.add(new Card(CardType.SPADE, rank));
		}
		// The balance is read just before, so the assertion sees only this settlement's change.
		long gold = GoldSettings.getGold();
		new ScoreTask(table).run();
		assertEquals(scoreWon, table.scoreWon);
		assertEquals(scoreLost, table.scoreLost);
		assertEquals(perfect, table.perfectRound);
		assertEquals(resultKind, table.resultKind);
		assertEquals(goldMoved, GoldSettings.getGold() - gold);
		// Every settlement ends with the screen in SHOWCARD.
		assertEquals(GameScreen.GameState.SHOWCARD, table.screen.mGameState);
	}
}
