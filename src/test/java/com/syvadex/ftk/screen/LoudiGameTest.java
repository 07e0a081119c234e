/*
 * Plays the loudi game through taps and drags on the real GameScreen. open() walks the menu, the
 * first bet house and the guide to a table at stake 2. The helpers wait on shown state instead of
 * sleeping: the turn is read from the Call and Pass buttons and the game state, drawing from
 * pixels of GameHarness.shot, and voices from SoundLog. The world's timer drives the computer
 * seats, so each table is stopped after its test. Coordinates are virtual 800x480: the hand row is
 * at y 420, and Pass, Repick, Tip and Put sit along y 280.
 */
package com.syvadex.ftk.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syvadex.framework.impl.Globals;
import com.syvadex.ftk.GameHarness;
import com.syvadex.ftk.GoldSettings;
import com.syvadex.ftk.RunningGame;
import com.syvadex.ftk.model.BetSettings;
import com.syvadex.ftk.model.Card;
import com.syvadex.ftk.model.CardAdvisor;
import com.syvadex.ftk.model.CardCombination;
import com.syvadex.ftk.model.CardPile;
import com.syvadex.ftk.screen.GameScreen.GameState;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

/** The loudi game played through its screen: menu, bet, guide, then taps and gestures on the table. */
@RunWith(RobolectricTestRunner.class)
public class LoudiGameTest {
	/**
	 * A pixel change here proves either message was drawn, without reading its text.
	 */
	private static final int MESSAGE_X = 330, MESSAGE_Y = 316; // inside wrongCards and noBiggerCards

	@Rule
	public final RunningGame game = new RunningGame();

	private GameHarness h;
	private GameScreen s;

	@After
	public void stopTheTable() {
		// no computer turn or settlement of this table may run on into the next test
		if (s != null) {
			s.world.timer.cancel();
		}
	}

	@Test
	public void dealGivesFifteenCardsEachAndTheKingHolderLeads() throws Exception {
		open();
		assertTrue(myTurn());
		// Each computer's count joins its hand and the cards it has put on the table, so a seat
		// that already led still counts 15.
		List<String> seat1 = names(s.world.playerOne.hand, s.mUpCC.cards);
		List<String> seat3 = names(s.world.playerTwo.hand, s.mDownCC.cards);
		List<String> mine = names(s.mMyCardContainer.cards);
		assertEquals(15, seat1.size());
		assertEquals(15, seat3.size());
		assertEquals(15, mine.size());
		HashSet<String> all = new HashSet<String>(seat1);
		all.addAll(seat3);
		all.addAll(mine);
		// 45 distinct names mean no card was dealt twice.
		assertEquals(45, all.size());
		int mySeat = s.world.mySeat;
		// mySeat is the seat holding the KING (rank 15), with 2 being the player.
		assertTrue((mySeat == 1 ? seat1 : mySeat == 2 ? mine : seat3).contains("15KING"));
		// The human holder leads with Pass off; an AI holder has led already.
		assertEquals(mySeat == 2, s.world.lastMove == null);
		assertEquals(mySeat != 2, s.btnPass.enabled);
		if (mySeat != 2) {
			assertFalse((mySeat == 1 ? s.mUpCC : s.mDownCC).cards.isEmpty());
		}
	}

	@Test
	public void dragSelectsCardsAndRepickOrASidewaysSwipeClearsThem() throws Exception {
		open();
		assertTrue(myTurn());
		List<Card> hand = s.mMyCardContainer.cards;
		// Dragging along the hand row from card 0 to card 2 selects all three; +10 puts each point
		// just inside the card's left edge.
		h.drag(hand.get(0).posX + 10, 420, hand.get(2).posX + 10, 420);
		assertEquals(names(hand.subList(0, 3)), names(selected()));
		h.tap(340, 280); // Repick
		assertTrue(selected().isEmpty());
		tapCard(1);
		assertEquals(names(hand.subList(1, 2)), names(selected()));
		// A sideways swipe on the upper table clears the selection and plays rechooseSound,
		// leaving all 15 cards in hand.
		h.drag(200, 180, 400, 180);
		assertTrue(selected().isEmpty());
		assertTrue(SoundLog.has("rechooseSound"));
		assertEquals(15, hand.size());
	}

	@Test
	public void putPlaysTheSelectionAndShowsWrongCardsWhenItIsNoPlay() throws Exception {
		open();
		dealUntilTheKingIsMine();
		List<Card> hand = s.mMyCardContainer.cards;
		// The pixel colour is taken before, so waitForPixelChange sees the wrongCards message
		// appear.
		int table = pixel(MESSAGE_X, MESSAGE_Y);
		tapCard(0); // the KING
		tapCard(14); // and the lowest card: no combination
		h.tap(600, 280); // Put
		waitForPixelChange(MESSAGE_X, MESSAGE_Y, table);
		// The play is refused: the hand is unchanged, nothing is played, and Call is still on, so
		// the turn stays with the player.
		assertEquals(15, hand.size());
		assertNull(s.world.lastMove);
		assertTrue(s.btnCall.enabled);
		// Tapping card 0 again lowers the KING, leaving only the lowest card raised.
		tapCard(0);
		List<String> low = names(hand.subList(14, 15));
		// A swipe up plays the selection, as Put does.
		h.drag(300, 200, 300, 120); // swipe up
		waitForTurnToLeave();
		assertEquals(14, hand.size());
		// mMyCC shows the player's played cards; lastPlayer 2 and kind 1 mark a single from the
		// player.
		assertEquals(low, names(s.mMyCC.cards));
		assertEquals(2, s.world.lastPlayer);
		assertEquals(1, s.world.lastMove.kind);
	}

	@Test
	public void passHandsTheTurnOnWithAVoiceButNotWhileLeading() throws Exception {
		open();
		dealUntilTheKingIsMine();
		// Pass is off while leading, with no previous play.
		assertFalse(s.btnPass.enabled);
		SoundLog.clear();
		h.drag(300, 150, 300, 230); // swipe down while leading
		// A swipe down while leading does nothing: it is still the player's turn, and no pass
		// voice plays.
		assertTrue(s.btnCall.enabled);
		assertFalse(SoundLog.has("passSounds"));
		// Leads the lowest cards until a computer plays something the player must answer, which
		// turns Pass on.
		leadLowCardsUntilIMayPass();
		int cards = s.mMyCardContainer.cards.size();
		SoundLog.clear();
		h.tap(210, 280); // Pass
		waitForTurnToLeave();
		assertTrue(SoundLog.has("passSounds"));
		// Passing puts nothing on the table and leaves the hand size as it was.
		assertTrue(s.mMyCC.cards.isEmpty());
		assertEquals(cards, s.mMyCardContainer.cards.size());
		leadLowCardsUntilIMayPass();
		cards = s.mMyCardContainer.cards.size();
		SoundLog.clear();
		// Once passing is allowed, the swipe down passes too.
		h.drag(300, 150, 300, 230); // swipe down
		waitForTurnToLeave();
		assertTrue(SoundLog.has("passSounds"));
		assertEquals(cards, s.mMyCardContainer.cards.size());
	}

	@Test
	public void tipRaisesTheSuggestedCardsOrPassesWhenNothingIsBigger() throws Exception {
		open();
		boolean raised = false, passed = false;
		// Runs up to 60 turns until both branches have been seen; when the round ends first, the
		// next round is dealt.
		for (int turns = 0; !(raised && passed) && turns < 60; turns++) {
			if (!myTurn()) {
				continueAfterTheRound();
				continue;
			}
			List<Card> hand = s.mMyCardContainer.cards;
			// The expectation is the player's own advisor answer to the last move; kind -1 means
			// nothing beats it.
			CardCombination tip = s.world.mPlayerThree.suggestPlayFor(s.world.lastMove, false);
			if (tip.kind == -1) {
				int cards = hand.size(), table = pixel(MESSAGE_X, MESSAGE_Y);
				// With nothing bigger, a plain tap on the table shows noBiggerCards and passes,
				// keeping the hand.
				h.tap(400, 180); // a plain tap on the table
				waitForPixelChange(MESSAGE_X, MESSAGE_Y, table); // noBiggerCards
				waitForTurnToLeave();
				assertEquals(cards, hand.size());
				assertTrue(s.mMyCC.cards.isEmpty());
				passed = true;
			} else {
				h.tap(470, 280); // Tip
				// Both sides are sorted, since the selection follows hand order and the tip's
				// order may differ.
				assertEquals(sorted(names(tip.cards)), sorted(names(selected())));
				raised = true;
				put();
			}
		}
		assertTrue(raised && passed);
	}

	@Test
	public void aiTurnsShowAPassBubbleOrTheirCardsWithTheirSound() throws Exception {
		open();
		dealUntilTheKingIsMine();
		tapCard(14);
		h.tap(600, 280); // lead the lowest card
		waitForTurnToLeave();
		// After the player's lead, seat 3 answers first and then seat 1.
		watchAiTurn(3, s.mDownCC, s.world.playerTwo, false);
		watchAiTurn(1, s.mUpCC, s.world.playerOne, false);
		assertTrue(myTurn());
		tapCard(0);
		h.tap(600, 280); // the KING: nothing answers it
		waitForTurnToLeave();
		// Nothing answers the KING, so both computers must show a pass.
		watchAiTurn(3, s.mDownCC, s.world.playerTwo, true);
		watchAiTurn(1, s.mUpCC, s.world.playerOne, true);
	}

	@Test
	public void theTrickWinnerBanksItsPointCardsOnItsSide() throws Exception {
		open();
		dealUntilTheKingIsMine();
		// the KING sorts first and the highest point card next
		while (points(s.mMyCardContainer.cards.subList(1, 2)) == 0) {
			s.world.startRound();
			dealUntilTheKingIsMine();
		}
		List<Card> hand = s.mMyCardContainer.cards;
		String led = names(hand.subList(1, 2)).get(0);
		// These are pixels of the KING side's won pile near x 170 and the other side's near x 620,
		// taken before, to see each pile redrawn.
		int kingPile = pixel(170, 30), otherPile = pixel(620, 30);
		tapCard(1);
		h.tap(600, 280); // lead the point card
		waitForTurnToLeave();
		assertTrue(myTurn());
		// A null lastMove means both computers passed and the led trick is already the player's;
		// otherwise the KING takes it.
		if (s.world.lastMove != null) {
			tapCard(0);
			h.tap(600, 280); // take the trick with the KING
			waitForTurnToLeave();
			assertTrue(myTurn());
		}
		assertTrue(names(s.world.myWonCard).contains(led));
		assertOnlyPointCards(s.world.myWonCard);
		assertTrue(s.world.opponentWonCard.isEmpty());
		assertEquals(0, s.world.pendingPoints);
		waitForPixelChange(170, 30, kingPile);
		// Now the other side: pass whenever possible until an AI takes a trick with points.
		while (s.world.opponentWonCard.isEmpty() && myTurn()) {
			if (s.btnPass.enabled) {
				h.tap(210, 280);
			} else {
				tapCard(s.mMyCardContainer.cards.size() - 1);
				h.tap(600, 280);
			}
			waitForTurnToLeave();
		}
		assertFalse(s.world.opponentWonCard.isEmpty());
		assertOnlyPointCards(s.world.opponentWonCard);
		// The pile is checked only while still PLAYING, since the round may have ended on that
		// trick.
		if (s.mGameState == GameState.PLAYING) {
			waitForPixelChange(620, 30, otherPile);
		}
	}

	@Test
	public void roundsPlayToTheEndScreenWithScoresAndGold() throws Exception {
		open();
		for (int round = 0; round < 2; round++) {
			long gold = GoldSettings.getGold();
			while (myTurn()) {
				// Plays tips until myTurn reports the round over.
				playATip();
			}
			waitForState(GameState.SHOWCARD); // the AI hands are shown
			waitForState(GameState.END);
			// each point card is banked once or still in a hand, and the settlement keeps the sum
			int inHands = points(s.world.playerOne.hand) + points(s.world.playerTwo.hand) + points(s.mMyCardContainer.cards);
			// The point cards total 100 (5s count 5, 10s count 10 and 13s count 10), each one
			// either banked or still in a hand.
			assertEquals(100, points(s.world.myWonCard) + points(s.world.opponentWonCard) + inHands);
			// The scores keep that total, so the settlement only moves points between the sides.
			assertEquals(100, s.world.scoreWon + s.world.scoreLost + inHands);
			// resultKind is 1 when the KING side scores more, 2 on a tie and 3 otherwise.
			assertEquals(s.world.scoreWon > s.world.scoreLost ? 1 : s.world.scoreWon == s.world.scoreLost ? 2 : 3,
					s.world.resultKind);
			// At stake 2, a perfect round with the player holding the KING moves 2 × 4 = 8, and an
			// ordinary one with a computer holder moves 1 × 2 = 2; a draw moves nothing.
			int stake = s.world.resultKind == 2 ? 0 : (s.world.perfectRound ? 2 : 1) * (s.world.mySeat == 2 ? 4 : 2);
			boolean kingWins = s.world.resultKind == 1, iAmKing = s.world.mySeat == 2;
			// The player gains when holding the KING and that side wins, or when not holding it
			// and that side loses.
			assertEquals(kingWins == iAmKing ? stake : -stake, GoldSettings.getGold() - gold);
			assertNotEquals(pixel(400, 240), pixel(470, 148)); // the win/lose/draw label of my row
			if (round == 0) {
				h.tap(700, 430); // Next
				waitForState(GameState.PLAYING);
				// Next deals the player 15 cards again.
				assertEquals(15, s.world.mPlayerThree.hand.size());
			}
		}
		h.tap(90, 430); // Exit
		h.waitForScreen(BetScreen.class);
	}

	@Test
	public void musicButtonTurnsSoundOffAndOnWithAClick() throws Exception {
		open();
		// The first tap turns audio off; the second turns it back on, clicks and redraws the
		// button.
		h.tap(667, 36);
		assertFalse(Globals.audioOn);
		int off = pixel(667, 36);
		SoundLog.clear();
		h.tap(667, 36);
		assertTrue(Globals.audioOn);
		assertTrue(SoundLog.has("buttonSound"));
		assertNotEquals(off, pixel(667, 36));
	}

	@Test
	public void leavingMidGameForfeitsTwiceTheStakeForTheKingHolderOnceOtherwise() throws Exception {
		open();
		assertTrue(myTurn());
		long gold = GoldSettings.getGold();
		// mySeat is forced and the game exited twice: two stakes (4) for the KING holder, then one
		// (2) otherwise, for -6 in all.
		s.world.mySeat = 2;
		s.exitCurrentGame();
		assertEquals(-4, GoldSettings.getGold() - gold);
		s.world.mySeat = 1;
		s.exitCurrentGame();
		assertEquals(-6, GoldSettings.getGold() - gold);
	}

	/** Opens the game as a new player: the loudi button, the 2-gold house, the guide. */
	private void open() throws Exception {
		h = game.start();
		SoundLog.install();
		// Audio, music and sound all start on, since the sound checks and the music button test
		// start from on.
		Globals.audioOn = true;
		Globals.musicOn = true;
		Globals.soundOn = true;
		// With showGuide false, the GuideScreen step below appears.
		GoldSettings.showGuide = false;
		// The balance is set to exactly 20000.
		GoldSettings.addGold((int) (20000 - GoldSettings.getGold()));
		h.tap(620, 368); // loudi
		h.waitForScreen(BetScreen.class);
		h.tap(150, 150); // the first house
		h.waitForScreen(GuideScreen.class);
		h.tap(700, 395); // the guide's OK
		h.waitForScreen(GameScreen.class);
		assertTrue("the guide's OK clicks", SoundLog.has("buttonSound"));
		s = (GameScreen) Globals.screen;
		// The first house plays at stake 2, which the gold checks build on.
		assertEquals(2, BetSettings.stake);
	}

	/** Deals again, as Next does, until the player holds the KING and leads. */
	private void dealUntilTheKingIsMine() throws Exception {
		// myTurn first waits for the deal to reach the player's turn, since a computer holder
		// leads before it.
		while (myTurn() && s.world.mySeat != 2) {
			s.world.startRound();
		}
		// Holding the KING, the player leads with no previous play.
		assertNull(s.world.lastMove);
	}

	/** Waits for the player's turn; false when the round ended first. */
	private boolean myTurn() throws Exception {
		h.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Pass is set last when the turn comes round: on while answering, off while leading
				return s.mGameState != GameState.PLAYING || s.btnCall.enabled && s.btnPass.enabled != s.world.firstMove;
			}
		}, 120000); // with the player out, the computers play on alone
		// Callers check this result, because false means the round ended while waiting.
		return s.mGameState == GameState.PLAYING;
	}

	/** After an action that ends the player's turn: an AI seat is up, or the round is over. */
	private void waitForTurnToLeave() throws Exception {
		h.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Call turning off marks the end of the player's turn.
				return s.mGameState != GameState.PLAYING || !s.btnCall.enabled;
			}
		});
	}

	/** Plays as a simple player: the tip and Put. */
	private void playATip() throws Exception {
		h.tap(470, 280); // Tip, which passes by itself when nothing is bigger
		if (!selected().isEmpty()) {
			put();
		}
		waitForTurnToLeave();
	}

	/** Puts the selection; if it is refused, plays the lowest card when leading and passes otherwise. */
	private void put() throws Exception {
		int cards = s.mMyCardContainer.cards.size();
		h.tap(600, 280);
		// An unchanged hand size means the selection was refused; cards - 1 is the last index,
		// which holds the lowest card, since the hand sorts the KING first.
		if (s.mMyCardContainer.cards.size() == cards) {
			h.tap(340, 280);
			if (s.btnPass.enabled) {
				h.tap(210, 280);
			} else {
				tapCard(cards - 1);
				h.tap(600, 280);
			}
		}
		waitForTurnToLeave();
	}

	private void leadLowCardsUntilIMayPass() throws Exception {
		// Each loop clears any raised cards and leads the lowest card, until a computer's play
		// turns Pass on; the assert fails if the round ends first.
		while (myTurn() && !s.btnPass.enabled) {
			h.tap(340, 280); // Repick
			tapCard(s.mMyCardContainer.cards.size() - 1);
			h.tap(600, 280);
			waitForTurnToLeave();
		}
		assertTrue(s.btnPass.enabled);
	}

	private void continueAfterTheRound() throws Exception {
		waitForState(GameState.END);
		h.tap(700, 430); // Next
		waitForState(GameState.PLAYING);
	}

	/** Waits for the seat's answer and checks what the table shows for it. */
	private void watchAiTurn(final int seat, final CardPile shown, CardAdvisor ai, final boolean mustPass) throws Exception {
		// Seat 1's area is near x 160 and seat 3's near x 620; the bubble pixel is taken before
		// the turn.
		final int cards = ai.hand.size(), x = seat == 1 ? 160 : 620, bubble = pixel(x, 60);
		SoundLog.clear();
		h.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// When a pass is required, shown cards do not end the wait; only the pass does.
				return s.world.passedSeat == seat || !mustPass && !shown.cards.isEmpty();
			}
		});
		if (s.world.passedSeat == seat) {
			waitForPixelChange(x, 60, bubble);
			waitForSound("passSounds");
			assertEquals(cards, ai.hand.size());
			assertTrue(shown.cards.isEmpty());
		} else {
			CardCombination move = s.world.lastMove;
			assertEquals(seat, s.world.lastPlayer);
			assertEquals(sorted(names(move.cards)), sorted(names(shown.cards)));
			assertEquals(cards - move.cards.size(), ai.hand.size());
			// The expected voice by kind: 9 and 8 have their own sounds, a single goes by rank, a
			// lone pair or triple (kinds 2 and 3 with weight 1) goes by rank, and anything else
			// plays giveCardSound; for example, a single 7 plays singleSounds[7].
			String sound = move.kind == 9 ? "wangzhaSound" : move.kind == 8 ? "zhadanSound" : move.kind == 1 ? "singleSounds["
					+ move.highValue + "]" : move.kind <= 3 && move.weight == 1 ? (move.kind == 2 ? "pairSounds[" : "tripleSounds[")
					+ move.highValue + "]" : "giveCardSound";
			waitForSound(sound);
		}
	}

	private void tapCard(int i) throws InterruptedException {
		h.tap(s.mMyCardContainer.cards.get(i).posX + 10, 420);
	}

	private List<Card> selected() {
		List<Card> up = new ArrayList<Card>();
		for (Card c : s.mMyCardContainer.cards) {
			if (c.selected) {
				up.add(c);
			}
		}
		return up;
	}

	private int pixel(int x, int y) {
		return GameHarness.pixel(h.shot(), x, y);
	}

	private void waitForState(final GameState state) throws Exception {
		h.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return s.mGameState == state;
			}
		});
	}

	private void waitForPixelChange(final int x, final int y, final int before) throws Exception {
		h.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pixel(x, y) != before;
			}
		});
	}

	private void waitForSound(final String name) throws Exception {
		h.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return SoundLog.has(name);
			}
		});
	}

	private static void assertOnlyPointCards(List<Card> cards) {
		for (Card c : cards) {
			// Only 5, 10 and 13 are point cards.
			assertTrue(c.rank == 5 || c.rank == 10 || c.rank == 13);
		}
	}

	private static int points(List<Card> cards) {
		int sum = 0;
		for (Card c : cards) {
			// Example: 5, 10 and 13 score 5 + 10 + 10 = 25.
			sum += c.rank == 13 ? 10 : c.rank == 5 || c.rank == 10 ? c.rank : 0;
		}
		return sum;
	}

	@SafeVarargs
	private static List<String> names(List<Card>... lists) {
		List<String> names = new ArrayList<String>();
		for (List<Card> cards : lists) {
			// Each list is read under its own monitor, so no holder of that lock changes it during
			// the loop.
			synchronized (cards) {
				for (Card c : cards) {
					// Rank then suit name, such as 15KING, names each card uniquely within one
					// deal.
					names.add(c.rank + c.suit.name());
				}
			}
		}
		return names;
	}

	private static List<String> sorted(List<String> names) {
		// The list is sorted in place, and the same list is returned.
		Collections.sort(names);
		return names;
	}
}
