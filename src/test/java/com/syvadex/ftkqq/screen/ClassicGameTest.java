/*
 * Each test reaches a running classic game through the menu in @Before and then plays it with
 * taps, drags and raw MotionEvents at virtual coordinates, while the computers move on their own
 * thread. Waits poll the harness until a condition holds, so checks run only at the player's turn
 * or at a known game state. Tests often rewrite hands directly and evaluate them again, under the
 * hand's lock, to force a position. @After waits until no computer turn is in progress, and the
 * rule then closes the game.
 */
package com.syvadex.ftkqq.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.syvadex.framework.impl.Globals;
import com.syvadex.ftk.GameHarness;
import com.syvadex.ftk.GoldSettings;
import com.syvadex.ftk.RunningGame;
import com.syvadex.ftk.screen.BetScreen;
import com.syvadex.ftk.screen.GuideScreen;
import com.syvadex.ftk.screen.MainMenuScreen;
import com.syvadex.ftkqq.model.Card;
import com.syvadex.ftkqq.model.PlayChooser;
import com.syvadex.ftkqq.model.HandRulesTest;
import com.syvadex.ftkqq.model.Player;
import com.syvadex.ftkqq.model.World;
import com.syvadex.ftk.model.BetSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.Callable;

/**
 * The classic game as a player meets it: from the main menu's start button over the bet screen (and the
 * guide) into com.syvadex.ftkqq.screen.GameScreen, played with touches on the virtual 800x480 canvas.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassicGameTest {
	/**
	 * Virtual coordinates of the four action buttons, which share one row.
	 */
	private static final float PASS_X = 211, REPICK_X = 341, TIP_X = 471, PUT_X = 601, BUTTON_Y = 245;

	@Rule
	public final RunningGame game = new RunningGame();

	private GameHarness h;
	private GameScreen screen;

	@Before
	public void openClassicGame() throws Exception {
		h = game.start();
		h.tap(560, 120);
		waitFor(BetScreen.class);
		// the 2-gold house; the release confirms it
		h.tap(150, 150);
		// Whether the guide appears depends on the static showGuide flag left behind by earlier
		// runs, so either screen may come.
		h.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Globals.screen instanceof GuideScreen || Globals.screen instanceof GameScreen;
			}
		});
		if (Globals.screen instanceof GuideScreen) {
			// The guide's button that goes on into the game.
			h.tap(700, 395);
		}
		waitFor(GameScreen.class);
		screen = (GameScreen) Globals.screen;
	}

	@After
	public void quiet() throws Exception {
		// no computer turn may run on into the next test; the rule closes the game
		h.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// screen.world is read only while a GameScreen is shown; otherwise w is null and
				// the wait ends.
				World w = Globals.screen instanceof GameScreen ? screen.world : null;
				// No world, a finished world, or the player's turn each mean that no computer move
				// is in progress.
				return w == null || w.status != World.Status.Playing || w.currentPlayer == w.firstPlayer;
			}
		});
	}

	@Test
	public void dealGivesOutTheDeckAndTheHolderOfTheHeartThreeLeads() throws Exception {
		World w = screen.world;
		// Deals again for as long as the player holds the heart 3, because the test needs a
		// computer to lead; each pass through the loop checks that the player really leads.
		while (holds(w.firstPlayer.cards, "3h")) {
			// the player leads and nothing moves until they play
			assertSame(w.firstPlayer, w.currentPlayer);
			assertTrue(screen.btnTip.enabled);
			assertFalse(screen.btnPass.enabled);
			screen.nextGame();
			w = screen.world;
		}
		waitForMyTurn();
		// the computer holding it played first, on its own
		Player leader = holds(w.thirdPlayer.cards, "3h") || holds(w.thirdPlayer.getLastCards(), "3h")
				? w.thirdPlayer : w.secondPlayer;
		assertTrue(leader.getLastCards().size() > 0);
		assertFalse(w.newRound);
		TreeSet<String> deck = new TreeSet<String>();
		int count = 0;
		for (Player p : new Player[] { w.firstPlayer, w.secondPlayer, w.thirdPlayer }) {
			// A null last play is skipped by the v != null test.
			for (Vector<Card> v : new Vector[] { p.cards, p.getLastCards() }) {
				for (int i = 0; v != null && i < v.size(); i++) {
					// Keyed by the card's text and suit, so a card dealt twice would make the set
					// smaller than the count.
					deck.add(v.get(i).toString() + v.get(i).type);
					count++;
				}
			}
		}
		assertEquals(52, count);
		assertEquals(52, deck.size());
	}

	@Test
	public void tapsAndDragsSelectCardsFillAStraightAndSwipeOrRepickClears() throws Exception {
		waitForMyTurn();
		// In this order card 3 is the 9s and card 7 is the 5d.
		give("15s 14s 12s 9s 8h 7s 6c 5d 3h");
		tapCard(3);
		// the 9 and then the 5: the 8, 7 and 6 between are filled in
		tapCard(7);
		assertSelected("9s 8h 7s 6c 5d");
		assertTrue(screen.btnCall.enabled && screen.btnRechoose.enabled);
		// A sideways drag at y 150, above the cards, clears the selection.
		h.drag(450, 150, 560, 150);
		assertSelected("");
		assertFalse(screen.btnCall.enabled);
		// A sweep across cards 0 to 2 selects all three.
		sweep(0, 2);
		assertSelected("15s 14s 12s");
		h.tap(REPICK_X, BUTTON_Y);
		assertSelected("");
		assertFalse(screen.btnRechoose.enabled);
		// A tap on the same card selects it and a second tap unselects it.
		tapCard(8);
		assertSelected("3h");
		tapCard(8);
		assertSelected("");
	}

	@Test
	public void anInvalidPlayShowsItsTextAndKeepsTheTurnASwipeUpPlays() throws Exception {
		waitForMyTurn();
		World w = screen.world;
		give("15s 15h 15c 15d 13s 9s");
		// The 13s and the 9s form no combo, so the put is refused.
		tapCard(4);
		tapCard(5);
		h.tap(PUT_X, BUTTON_Y);
		assertTrue(w.invalidPlay && w.errorCode > 0);
		assertSame(w.firstPlayer, w.currentPlayer);
		assertEquals(6, w.firstPlayer.cards.size());
		// the text fades out
		h.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !screen.world.invalidPlay;
			}
		});
		h.tap(REPICK_X, BUTTON_Y);
		sweep(0, 3);
		draw();
		// Dragging up from card 1 plays the four 2s that the sweep selected.
		h.drag(cardX(1), 400, cardX(1), 330);
		assertEquals(cards("13s 9s"), w.firstPlayer.cards);
		assertEquals(4, w.firstPlayer.getLastCards().size());
		assertNotSame(w.firstPlayer, w.currentPlayer);
	}

	@Test
	public void passIsForAnswersOnlyByButtonOrSwipeDown() throws Exception {
		takeTheLead("9s 8s 5h 3h");
		World w = screen.world;
		// Swiping down while leading must not pass.
		h.drag(600, 120, 600, 180);
		assertSame(w.firstPlayer, w.currentPlayer);
		h.tap(PASS_X, BUTTON_Y);
		assertSame(w.firstPlayer, w.currentPlayer);
		answerAfterLeading();
		h.drag(600, 120, 600, 180);
		assertNotSame(w.firstPlayer, w.currentPlayer);
		// Passing leaves the player with no last cards.
		assertTrue(w.firstPlayer.finished && w.firstPlayer.getLastCards() == null);
		answerAfterLeading();
		h.tap(PASS_X, BUTTON_Y);
		assertNotSame(w.firstPlayer, w.currentPlayer);
	}

	@Test
	public void tipCyclesThroughPlaysAndPassesWhenNothingBeats() throws Exception {
		takeTheLead("9s 9h 7c 5d 3h");
		final World w = screen.world;
		// Two tips in a row must give two different valid plays.
		h.tap(TIP_X, BUTTON_Y);
		Vector<Card> first = selected();
		h.tap(TIP_X, BUTTON_Y);
		Vector<Card> second = selected();
		assertTrue(PlayChooser.comboType(first) > 0 && PlayChooser.comboType(second) > 0);
		assertFalse(first.equals(second));
		answerAfterLeading();
		// A lone 3 cannot beat the computer's play, so a tip can only pass.
		give("3s");
		// a tap off the cards asks for a tip
		h.tap(600, 150);
		h.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return w.forcedPass;
			}
		});
		assertNotSame(w.firstPlayer, w.currentPlayer);
		assertEquals(1, w.firstPlayer.cards.size());
	}

	@Test
	public void theComputersAnswerWithHigherPlaysOrPass() throws Exception {
		takeTheLead("9s 8s 3h");
		World w = screen.world;
		// Hand sizes before the computers answer, to check that each one loses exactly what it
		// played.
		int third = w.thirdPlayer.cards.size();
		int second = w.secondPlayer.cards.size();
		// In "9s 8s 3h" card 2 is the heart 3.
		tapCard(2);
		h.tap(PUT_X, BUTTON_Y);
		waitForMyTurn();
		Vector<Card> table = cards("3h");
		Vector<Card> play = w.thirdPlayer.getLastCards();
		// A computer that passed has null or empty last cards.
		if (play != null && play.size() > 0) {
			assertTrue(play + " over " + table, beats(play, table));
			table = play;
		}
		assertEquals(third - (play == null ? 0 : play.size()), w.thirdPlayer.cards.size());
		play = w.secondPlayer.getLastCards();
		if (play != null && play.size() > 0) {
			// The second computer has to beat whatever is on top of the table by then, the third
			// one's play or the 3h.
			assertTrue(play + " over " + table, beats(play, table));
		}
		assertEquals(second - (play == null ? 0 : play.size()), w.secondPlayer.cards.size());
	}

	@Test
	public void twoPassesEndATrickAndTheLastToPlayTakesItsPoints() throws Exception {
		takeTheLead("13s 9s 3h");
		final World w = screen.world;
		// Card 0 is the king of spades, which is worth 10 by points().
		tapCard(0);
		h.tap(PUT_X, BUTTON_Y);
		// Up to five rounds of waiting; each time the turn comes back before anyone has taken the
		// king, the player passes.
		for (int i = 0; i < 5 && taker(w) == null; i++) {
			h.waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return taker(w) != null || w.currentPlayer == w.firstPlayer;
				}
			});
			if (taker(w) == null) {
				h.tap(PASS_X, BUTTON_Y);
			}
		}
		Player taker = taker(w);
		// The taker has at least the king's 10.
		assertTrue(taker.points >= 10);
		for (Player p : new Player[] { w.firstPlayer, w.secondPlayer, w.thirdPlayer }) {
			assertEquals(points(p.wonCards), p.points);
		}
	}

	@Test
	public void aRoundEndsWithTheComputerHandsShownThenTheResultAndTheGold() throws Exception {
		long gold = GoldSettings.getGold();
		World w = finishRound();
		waitFor(GameScreen.GameState.ShowAICards);
		assertEquals(World.Status.GameOver, w.status);
		assertFalse(screen.btnCall.enabled || screen.btnTip.enabled);
		// The player took its own 5 for 5 points and went out first for 20 more, 25 in all; the
		// second computer ends last with no point cards, so it gets -20.
		assertEquals(25, w.firstPlayer.points);
		assertEquals(-20, w.secondPlayer.points);
		assertEquals(0, w.thirdPlayer.points);
		assertEquals(1, w.firstPlayer.score);
		assertEquals(-1, w.secondPlayer.score);
		assertEquals(0, w.thirdPlayer.score);
		// The player's score of 1 wins exactly one stake.
		assertEquals(gold + BetSettings.stake, GoldSettings.getGold());
		waitFor(GameScreen.GameState.GameOver);
	}

	@Test
	public void settlementGivesTheFirstOutTwentyAndTakesTwentyAndItsPointsFromTheLast() throws Exception {
		waitForMyTurn();
		World w = screen.world;
		long gold = GoldSettings.getGold();
		give("13s 5s");
		// The second computer goes out first and the player is last with 15 points in hand (13s is
		// 10, 5s is 5): 40 - 20 - 15 = 5 for the player and 30 + 20 = 50 for the second computer.
		settle(w, w.secondPlayer, w.firstPlayer, 40, 30, 30);
		assertEquals(5, w.firstPlayer.points);
		assertEquals(50, w.secondPlayer.points);
		assertEquals(-1, w.firstPlayer.score);
		assertEquals(1, w.secondPlayer.score);
		assertEquals(0, w.thirdPlayer.score);
		assertEquals(gold - BetSettings.stake, GoldSettings.getGold());
		// in the middle it is a draw and no gold moves
		give("3s");
		setHand(w.secondPlayer, "10s");
		// The second computer is last with a 10 in hand: 40 - 20 - 10 = 10, and the third goes out
		// first with 25 + 20 = 45.
		settle(w, w.thirdPlayer, w.secondPlayer, 35, 40, 25);
		assertEquals(10, w.secondPlayer.points);
		assertEquals(45, w.thirdPlayer.points);
		assertEquals(0, w.firstPlayer.score);
		assertEquals(gold - BetSettings.stake, GoldSettings.getGold());
	}

	@Test
	public void continueDealsAgainExitOpensTheMenuAndMusicToggles() throws Exception {
		waitForMyTurn();
		// The same spot switches sound and music off and on together.
		h.tap(667, 36);
		assertFalse(Globals.audioOn || Globals.musicOn);
		h.tap(667, 36);
		assertTrue(Globals.audioOn && Globals.musicOn);
		World old = finishRound();
		waitFor(GameScreen.GameState.GameOver);
		// Continue replaces the world and sets the screen back to Running.
		h.tap(711, 425);
		assertNotSame(old, screen.world);
		assertEquals(GameScreen.GameState.Running, screen.gameState);
		finishRound();
		waitFor(GameScreen.GameState.GameOver);
		// Exit goes back to the main menu.
		h.tap(90, 425);
		waitFor(MainMenuScreen.class);
	}

	@Test
	public void backDuringAGameForfeitsTheStakeAndStopsTheComputers() throws Exception {
		waitForMyTurn();
		World w = screen.world;
		h.tap(TIP_X, BUTTON_Y);
		// Tip and put make a move, so a computer turn follows.
		h.tap(PUT_X, BUTTON_Y);
		// well above the line where free gold is given
		GoldSettings.addGold((int) (6000 - GoldSettings.getGold()));
		h.game.onBackPressed();
		// Lets the confirm dialog appear before its button is clicked.
		h.run(100);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(MainMenuScreen.class);
		// Leaving forfeits exactly one stake.
		assertEquals(6000 - BetSettings.stake, GoldSettings.getGold());
		Player current = w.currentPlayer;
		int cards = w.secondPlayer.cards.size() + w.thirdPlayer.cards.size();
		// Running for 2.5 seconds changes neither the turn nor the computers' hands, so they were
		// stopped.
		h.run(2500);
		assertSame(current, w.currentPlayer);
		assertEquals(cards, w.secondPlayer.cards.size() + w.thirdPlayer.cards.size());
	}

	@Test
	public void continueWithTooLittleGoldForTheLevelAsksToChooseAgain() throws Exception {
		finishRound();
		waitFor(GameScreen.GameState.GameOver);
		// 5000 gold is below the 10000 that the top house asks
		GoldSettings.addGold((int) (5000 - GoldSettings.getGold()));
		// Forces the level back up so the check at continue fails.
		BetSettings.betLevel = 20;
		h.tap(711, 425);
		h.run(200);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(BetScreen.class);
	}

	@Test
	public void wholeRoundsArePlayedToTheResult() throws Exception {
		for (int round = 0; round < 2; round++) {
			long gold = GoldSettings.getGold();
			final World w = screen.world;
			// At most 200 turns per round, each waiting up to 120 seconds for game over or the
			// player's turn.
			for (int turn = 0; turn < 200 && screen.gameState != GameScreen.GameState.GameOver; turn++) {
				h.waitFor(new Callable<Boolean>() {
					@Override
					public Boolean call() {
						return screen.gameState == GameScreen.GameState.GameOver
								|| w.status == World.Status.Playing && w.currentPlayer == w.firstPlayer;
					}
				}, 120000);
				if (screen.gameState != GameScreen.GameState.GameOver) {
					h.run(50);
					h.tap(600, 150);
					// If the tip selected a play it is put; otherwise the forced pass has already
					// handed on the turn.
					if (screen.btnCall.enabled) {
						h.tap(PUT_X, BUTTON_Y);
					}
				}
			}
			// every point card was taken in a trick or is left in the last player's hand
			int left = points(w.lastPlayer.cards);
			int total = 0;
			for (Player p : new Player[] { w.firstPlayer, w.secondPlayer, w.thirdPlayer }) {
				// First out gains 20; last loses 20 plus the points still in its hand.
				int bonus = (p == w.firstOut ? 20 : 0) - (p == w.lastPlayer ? 20 + left : 0);
				assertEquals(points(p.wonCards) + bonus, p.points);
				total += points(p.wonCards);
			}
			// A deck has four 5s, four 10s and four kings, 20 + 40 + 40 = 100 points in all.
			assertEquals(100 - left, total);
			// The gold moves by score times stake.
			assertEquals(gold + w.firstPlayer.score * BetSettings.stake, GoldSettings.getGold());
			// Continue deals the next round.
			h.tap(711, 425);
		}
	}

	// ---- helpers

	private static Vector<Card> cards(String text) {
		// Sorted the same way as the players' hands, so vectors can be compared with equals.
		return PlayChooser.sortedCopy(HandRulesTest.cards(text));
	}

	private static boolean holds(Vector<Card> v, String card) {
		// Compares against a parsed card, so it relies on Card.equals.
		return v != null && v.contains(HandRulesTest.cards(card).get(0));
	}

	private static int points(Vector<Card> v) {
		int sum = 0;
		for (Card c : v) {
			// A king counts 10, a 10 or a 5 counts its rank, and every other card counts 0.
			sum += c.rank == 13 ? 10 : c.rank == 10 || c.rank == 5 ? c.rank : 0;
		}
		return sum;
	}

	private static boolean beats(Vector<Card> play, Vector<Card> table) {
		// The table is set as the last play of an empty-handed third player, which is what
		// isWinningPlay checks against.
		Player before = new Player(Player.TYPE_THREE, new Vector<Card>());
		before.setLastCards(table);
		return PlayChooser.isWinningPlay(before, new Player(Player.TYPE_TWO, new Vector<Card>()), play);
	}

	/** The player whose won pile holds the king of spades. */
	private static Player taker(World w) {
		// Null until someone has won the king.
		for (Player p : new Player[] { w.firstPlayer, w.secondPlayer, w.thirdPlayer }) {
			if (holds(p.wonCards, "13s")) {
				return p;
			}
		}
		return null;
	}

	private void waitFor(final Class<?> shown) throws Exception {
		h.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shown.isInstance(Globals.screen);
			}
		});
	}

	private void waitFor(final GameScreen.GameState state) throws Exception {
		h.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.gameState == state;
			}
		});
	}

	private void waitForMyTurn() throws Exception {
		h.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				World w = screen.world;
				return w.status == World.Status.Playing && w.currentPlayer == w.firstPlayer;
			}
		});
		// the computer's move that handed over the turn ends on its own thread
		h.run(50);
	}

	/** On the player's turn, puts these cards in their hand in place of the dealt ones. */
	private void give(String text) throws Exception {
		setHand(screen.world.firstPlayer, text);
	}

	private static void setHand(Player p, String text) {
		// Changed under the hand's own lock, since the computer thread may read it at the same
		// moment.
		synchronized (p.cards) {
			p.cards.clear();
			p.cards.addAll(cards(text));
		}
		// Evaluated again so the player's combos match the new cards.
		p.evaluateHand();
	}

	/** Plays four 2s, which nobody beats, so the player leads the next trick with the other cards. */
	private void takeTheLead(String rest) throws Exception {
		waitForMyTurn();
		give("15s 15h 15c 15d " + rest);
		// After sorting, the four 2s are cards 0 to 3.
		sweep(0, 3);
		h.tap(PUT_X, BUTTON_Y);
		waitForMyTurn();
		// newRound true means the trick ended and the player leads.
		assertTrue(screen.world.newRound);
	}

	/** Leads with tips until a computer answers, so the player has a play to answer. */
	private void answerAfterLeading() throws Exception {
		waitForMyTurn();
		// Each try leads a tipped play; the loop stops once a computer has answered, that is once
		// newRound is false.
		for (int i = 0; i < 5 && screen.world.newRound; i++) {
			h.tap(TIP_X, BUTTON_Y);
			h.tap(PUT_X, BUTTON_Y);
			waitForMyTurn();
		}
		assertFalse(screen.world.newRound);
	}

	/** The player leads a 5 and goes out; the computers hold a 4 and a 3, so the round ends. */
	private World finishRound() throws Exception {
		takeTheLead("5s");
		World w = screen.world;
		setHand(w.secondPlayer, "3d");
		setHand(w.thirdPlayer, "4d");
		// Won cards and points are cleared so that the round's totals come only from the final
		// trick and the settlement.
		for (Player p : new Player[] { w.firstPlayer, w.secondPlayer, w.thirdPlayer }) {
			synchronized (p.wonCards) {
				p.wonCards.clear();
			}
			p.points = 0;
		}
		// The 5s is the only card left.
		tapCard(0);
		h.tap(PUT_X, BUTTON_Y);
		return w;
	}

	private void settle(World w, Player first, Player last, int me, int second, int third) {
		w.firstOut = first;
		w.lastPlayer = last;
		w.firstPlayer.points = me;
		w.secondPlayer.points = second;
		w.thirdPlayer.points = third;
		// Scores are zeroed so the values read afterwards come only from gameOver().
		w.firstPlayer.score = w.secondPlayer.score = w.thirdPlayer.score = 0;
		screen.gameOver();
	}

	/** Draws the window as the device does after a change, so the card zone fits the hand. */
	private void draw() {
		View decor = h.game.getWindow().getDecorView();
		// The card layout follows the drawn hand size, so a redraw has to come before any touch on
		// the cards.
		Globals.renderView.setDirty(true);
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	private float cardX(int i) {
		int n = screen.world.firstPlayer.cards.size();
		// For 9 cards 638/8 is 79.75, so the step stays 55; for 14 cards it shrinks to 638/13,
		// about 49.1.
		float step = n > 1 ? Math.min(638f / (n - 1), 55) : 55;
		// For 9 cards left is (800 - 440 - 92)/2 = 134, so card 3's centre is 134 + 165 + 27.5 =
		// 326.5; with a shrunken step the hand starts at 35.
		float left = step < 55 ? 35 : (800 - (n - 1) * 55 - 92) / 2;
		return left + i * step + step / 2;
	}

	private void tapCard(int i) throws Exception {
		draw();
		h.tap(cardX(i), 400);
	}

	/** One finger drawn along the hand from card from to card to. */
	private void sweep(int from, int to) throws Exception {
		draw();
		View view = (View) Globals.renderView;
		// All events share one down time, so they make up a single gesture.
		long t = SystemClock.uptimeMillis();
		// Starts 6 left of the first card's centre, so the first move already crosses it.
		touch(view, t, MotionEvent.ACTION_DOWN, cardX(from) - 6);
		for (int i = from; i <= to; i++) {
			touch(view, t, MotionEvent.ACTION_MOVE, cardX(i));
		}
		touch(view, t, MotionEvent.ACTION_UP, cardX(to));
		h.run(100);
	}

	private static void touch(View view, long down, int action, float x) {
		// Virtual coordinates are scaled to view pixels; y stays at 400, on the cards.
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x * Globals.scaleX,
				400 * Globals.scaleY, 0));
	}

	/**
	 * Selected cards in hand order, which is sorted.
	 */
	private Vector<Card> selected() {
		Vector<Card> v = new Vector<Card>();
		for (Card c : screen.world.firstPlayer.cards) {
			if (c.selected) {
				v.add(c);
			}
		}
		return v;
	}

	private void assertSelected(String text) {
		// An empty string gives an empty vector, because cards("") would throw.
		assertEquals(text.length() == 0 ? new Vector<Card>() : cards(text), selected());
	}
}
