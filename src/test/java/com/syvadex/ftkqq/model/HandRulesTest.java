/*
 * Builds hands from short card strings and checks Hand's type and rank, PlayChooser.isWinningPlay,
 * HandResult.evaluate and the computer's answers from PlayChooser.chooseResponse. Players are
 * built from sorted copies and evaluated at once, so their combos are ready before the chooser
 * reads them. beats() and assertAnswer() set the play to be answered as the last cards of a third
 * player, which is where isWinningPlay looks first.
 */
package com.syvadex.ftkqq.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Vector;

/** The rules of the classic game: hand types, what beats what, hand evaluation and the AI's answers. */
@RunWith(RobolectricTestRunner.class)
public class HandRulesTest {

	/** Cards as "rank+suit" words, e.g. "13s 10h 5c"; ranks 3..15, 14 = A, 15 = 2. */
	public static Vector<Card> cards(String text) {
		// Each word is split into a rank, which is everything before the last character, and a
		// suit letter; "13s" gives rank 13 and CardType.values()[0], because the index in " shcd"
		// is taken minus 1. An unknown letter gives index -1 and throws, and so does an empty
		// string.
		Vector<Card> v = new Vector<Card>();
		for (String w : text.split(" ")) {
			v.add(new Card(Integer.parseInt(w.substring(0, w.length() - 1)),
					Card.CardType.values()[" shcd".indexOf(w.charAt(w.length() - 1)) - 1]));
		}
		return v;
	}

	static Player player(int kind, String text) {
		// The hand is sorted and evaluated before the Player is returned, so its combos match its
		// cards.
		Player p = new Player(kind, PlayChooser.sortedCopy(cards(text)));
		p.evaluateHand();
		return p;
	}

	private static void assertType(int type, int rank, String text) {
		Hand hand = new Hand(cards(text));
		assertEquals(text, type, hand.type);
		assertEquals(text, rank, hand.rank);
	}

	@Test
	public void handTypesFollowTheCards() {
		// The rank is that of the part that decides the hand: the triple's 7 in a triple with a
		// kicker, the highest pair or triple in a run.
		assertType(1, 3, "3s");
		assertType(2, 7, "7s 7h");
		assertType(3, 7, "7s 7h 7c");
		assertType(4, 7, "4d 7s 7h 7c");
		assertType(5, 7, "4d 7s 4s 7h 7c");
		assertType(6, 7, "7s 7h 7c 7d 4s 9h");
		assertType(7, 7, "7s 7h 7c 7d 4s 4h 9h 9s");
		assertType(8, 7, "5c 3s 4h 6d 7s");
		assertType(9, 10, "8s 8h 9s 9h 10s 10h");
		// an even-length triple run is a run of triples, not a lump
		assertType(10, 9, "9s 9h 9c 8s 8h 8c");
		assertType(10, 9, "9s 9h 9c 8s 8h 8c 7s 7h 7c");
		assertType(11, 9, "9s 9h 9c 8s 8h 8c 3s 4h");
		assertType(12, 9, "9s 9h 9c 8s 8h 8c 3s 3h 4h 4s");
		assertType(13, 13, "13s 10h 5c");
		// The same three cards in one suit get type 14 and rank 17, while the mixed ones get 13
		// and 13.
		assertType(14, 17, "13s 10s 5s");
		assertType(15, 7, "7s 7h 7c 7d");
		// -1 for both type and rank means the cards form no combo.
		assertType(-1, -1, "3s 5h");
		// A and 2 do not wrap round to 3, so this is no straight.
		assertType(-1, -1, "14s 15h 3c 4d 5s");
		// count covers every card, kickers included.
		assertEquals(8, new Hand(cards("9s 9h 9c 8s 8h 8c 3s 4h")).count);
	}

	@Test
	public void aTripleRunWithKickersNeedsEveryTripleAndFourTriplesAreARun() {
		// a triple, a single one lower and low cards are no run of triples with kickers
		assertType(-1, -1, "9s 9h 9c 8s 6h 5c 4d 3s");
		// Four triples with nothing else are still a plain run of triples, type 10.
		assertType(10, 9, "9s 9h 9c 8s 8h 8c 7s 7h 7c 6s 6h 6c");
		// A fourth triple that does not join the run serves as the kickers, type 11.
		assertType(11, 9, "9s 9h 9c 8s 8h 8c 7s 7h 7c 5s 5h 5c");
	}

	private static boolean beats(String play, String last) {
		Player leader = player(Player.TYPE_THREE, "3s");
		// Null means nothing is on the table, so any valid combo may be led.
		leader.setLastCards(last == null ? null : cards(last));
		// The players' own single cards do not enter the check; only the last cards and the play
		// do.
		return PlayChooser.isWinningPlay(leader, player(Player.TYPE_TWO, "3h"), cards(play));
	}

	@Test
	public void aPlayBeatsTheSameTypeHigherOrABombOrAFiveTenKing() {
		assertTrue(beats("3s", null));
		// Even with nothing to beat, the play has to be a valid combo.
		assertFalse(beats("3s 5h", null));
		assertTrue(beats("9s", "8s"));
		// Equal rank is not enough to beat.
		assertFalse(beats("8h", "8s"));
		assertFalse(beats("9s 9h", "8s"));
		assertTrue(beats("9s 10h 11c 12d 13s", "3s 4h 5c 6d 7s"));
		// A straight only beats a straight of the same length.
		assertFalse(beats("8s 9h 10c 11d 12s 13s", "3s 4h 5c 6d 7s"));
		assertTrue(beats("9s 9h 9c 8s 8h 8c 3s 4h", "7s 7h 7c 6s 6h 6c 14s 15h"));
		// 5-10-K beats plain plays, the one-suit kind beats the mixed one, bombs beat both
		assertTrue(beats("13s 10h 5c", "15s 15h"));
		assertTrue(beats("13h 10h 5h", "13s 10h 5c"));
		assertFalse(beats("13s 10h 5c", "13h 10h 5h"));
		assertTrue(beats("13s 10s 5s", "13h 10h 5h"));
		assertFalse(beats("13h 10h 5h", "13s 10s 5s"));
		assertTrue(beats("3s 3h 3c 3d", "13s 10s 5s"));
		assertFalse(beats("13s 10s 5s", "3s 3h 3c 3d"));
		assertTrue(beats("4s 4h 4c 4d", "3s 3h 3c 3d"));
		assertFalse(beats("3s 3h 3c 3d", "4s 4h 4c 4d"));
	}

	@Test
	public void anEmptyLastPlayOfTheLeaderFallsBackToTheOtherPlayer() {
		// The leader has played nothing, so the other player's 9s is what has to be beaten.
		Player leader = player(Player.TYPE_THREE, "3s");
		Player other = player(Player.TYPE_TWO, "3h");
		other.setLastCards(cards("9s"));
		assertFalse(PlayChooser.isWinningPlay(leader, other, cards("8s")));
		assertTrue(PlayChooser.isWinningPlay(leader, other, cards("10s")));
	}

	@Test
	public void evaluationSplitsTheHandIntoItsCheapestCombos() {
		HandResult r = HandResult.evaluate(cards("8s 8h 8c 7s 7h 7c 4s 3s"));
		assertEquals(1, r.combos.size());
		assertEquals(11, r.combos.get(0).type);
		// One combo holds all eight cards, so the score is that of a single combo.
		assertEquals(10, r.minScore);
		// a bomb stays whole; a negative total counts as 0
		r = HandResult.evaluate(cards("9s 9h 9c 9d 5s 6h"));
		assertEquals(15, r.combos.get(0).type);
		// The bomb is kept whole, and the 5 and the 6 are left as separate combos.
		assertEquals(24, r.minScore);
		assertEquals(0, HandResult.evaluate(cards("13s 10s 5s 13h 10c 5d 3s")).minScore);
		// every card of a dealt hand is in exactly one combo
		Vector<Card> hand = cards("15s 15h 14c 13d 13s 12h 11c 10d 10s 9h 8c 7d 7s 6h 5c 4d 3s");
		Vector<Card> seen = new Vector<Card>();
		for (Hand h : HandResult.evaluate(hand).combos) {
			seen.addAll(h.cards);
		}
		assertEquals(hand.size(), seen.size());
		assertTrue(seen.containsAll(hand));
	}

	@Test
	public void theComputerAnswersASinglePairOrTripleRunWithAHigherOne() {
		// Holds runs of triples from 9 to 12, pairs, a 2 and single cards, so higher singles,
		// pairs and runs are all there.
		Player me = player(Player.TYPE_TWO, "12s 12h 12c 9s 9h 11s 11h 11c 10s 10h 10c 15s 6h 7s 7h 7c 5s");
		Player a = player(Player.TYPE_THREE, "3h 4h 5h 6h 8h 13h 13s");
		Player b = player(Player.TYPE_ONE, "3c 4c 5c 6c 8c 13c 13d");
		assertAnswer("8s", PlayChooser.chooseResponse(cards("8s"), 0, me, a, b), me);
		assertAnswer("5s 5h", PlayChooser.chooseResponse(cards("5s 5h"), 0, me, a, b), me);
		// its ready run of triples with two kickers answers a lower one, with all 8 cards
		Vector<Card> answer = PlayChooser.chooseResponse(cards("4s 4h 4c 3s 3h 3c 14s 5h"), 0, me, a, b);
		assertEquals(8, answer.size());
		assertAnswer("4s 4h 4c 3s 3h 3c 14s 5h", answer, me);
	}

	@Test
	public void theComputerAnswersABombWithAHigherBombOnlyWhenItMatters() {
		// Its only bomb is the 9s; the other cards are singles and a pair.
		Player me = player(Player.TYPE_TWO, "9s 9h 9c 9d 3s 4h 6c 8d 11s 12h 14c 6s 8s");
		Player a = player(Player.TYPE_THREE, "3h 4h 5h 6h 8h 13h 13s");
		Player b = player(Player.TYPE_ONE, "3c 4c 5c 6c 8c 13c 13d");
		// With no points on the table it keeps the bomb and passes, shown by null.
		assertNull(PlayChooser.chooseResponse(cards("4s 4h 4c 4d"), 0, me, a, b));
		// with 20 points on the table it spends the bomb
		assertAnswer("4s 4h 4c 4d", PlayChooser.chooseResponse(cards("4s 4h 4c 4d"), 20, me, a, b), me);
		// Its 9s cannot beat a bomb of 10s, so it passes whatever the points.
		assertNull(PlayChooser.chooseResponse(cards("10s 10h 10c 10d"), 20, me, a, b));
	}

	@Test
	public void theComputerAnswersABombOrAFiveTenKingWithAQuadItKeptInARun() {
		// the 7s are a straight and a triple, not a bomb, among its combos
		Player me = player(Player.TYPE_TWO, "7s 7h 7c 7d 4s 5h 6c 8d 9s 10h");
		// the others are close to done
		Player a = player(Player.TYPE_THREE, "13h 13s");
		Player b = player(Player.TYPE_ONE, "12c 12d");
		for (String play : new String[] { "3s 3h 3c 3d", "13c 10c 5c", "13d 10c 5s" }) {
			// In each case the exact answer is the four 7s, taken out of the combos they sat in.
			assertEquals(play, cards("7s 7h 7c 7d"), PlayChooser.chooseResponse(cards(play), 0, me, a, b));
		}
	}

	/** The answer is held by the player and beats the play. */
	private static void assertAnswer(String play, Vector<Card> answer, Player me) {
		// Every card of the answer must come from the player's hand.
		assertTrue(String.valueOf(answer), me.cards.containsAll(answer));
		Player leader = player(Player.TYPE_THREE, "3s");
		leader.setLastCards(cards(play));
		assertTrue(answer + " over " + play,
				PlayChooser.isWinningPlay(leader, player(Player.TYPE_ONE, "3h"), answer));
	}
}
