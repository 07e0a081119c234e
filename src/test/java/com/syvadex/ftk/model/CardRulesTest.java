/*
 * Model tests for card combinations. cards() turns a rank string into a sorted card list,
 * spreading repeated ranks over different suits. combo() wraps that list in a CardCombination, and
 * play() gives the same ranks to a fresh CardPile as both hand and selection, to see whether
 * playCombination accepts them against a previous play. The assertions pin the kind, highValue and
 * weight each combination computes, which plays may answer which, and what CardAdvisor proposes
 * from a hand.
 */
package com.syvadex.ftk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The combinations of the loudi game, what may answer what, and what the advisor suggests. */
@RunWith(RobolectricTestRunner.class)
public class CardRulesTest {
	/**
	 * cards() picks from this order by rank plus repeat count, modulo 4.
	 */
	private static final CardType[] SUITS = { CardType.SPADE, CardType.HEART, CardType.CLUB, CardType.DIAMOND };

	@Test
	public void combinationsGetTheirKindHighValueAndWeight() {
		// Each line expects a kind, highValue and weight; unplayable sets such as "9 8" or the
		// five-card run "3 4 5 6 7" expect kind -1 with 0 and 0.
		assertKind("7", 1, 7, 1);
		assertKind("K", 9, 15, 1);
		assertKind("8 8", 2, 8, 1);
		assertKind("9 8", -1, 0, 0);
		assertKind("4 4 4", 3, 4, 1);
		// "5 13 10" in mixed suits gets kind 6 with no high value, while the same ranks all in
		// clubs, below, get kind 7.
		assertKind("5 13 10", 6, 0, 0);
		assertKind("13 10 4", -1, 0, 0);
		assertKind("9 9 9 9", 8, 9, 1);
		// A triple with one or two extra cards stays kind 3 on the triple's rank, while four equal
		// ranks plus one card is kind 4 rather than the kind 8 of four alone.
		assertKind("6 11 6 6", 3, 6, 1);
		// Consecutive pairs get kind 2, with the lowest rank as highValue and the number of pairs
		// as weight: "7 8 7 8" gives 7 and 2.
		assertKind("7 8 7 8", 2, 7, 2);
		assertKind("3 9 9 9 9", 4, 9, 1);
		assertKind("3 9 9 4 9", 3, 9, 1);
		assertKind("3 4 5 6 7", -1, 0, 0);
		assertKind("5 6 5 6 5 6", 3, 5, 2);
		assertKind("9 7 8 9 7 8", 2, 7, 3);
		// Weight counts the consecutive groups: triples of 5, 6 and 7 give weight 3, and the seven
		// pairs from 3 to 9 give weight 7.
		assertKind("7 6 5 7 6 5 7 6 5", 3, 5, 3);
		assertKind("3 3 4 4 5 5 6 6 7 7 8 8 9 9", 2, 3, 7);
		assertKind("9 9 9 8 8 8 7 7 7 6 6 6 5 5 5", 3, 5, 5);
		List<Card> sameSuit = new ArrayList<Card>();
		sameSuit.add(new Card(CardType.CLUB, 10));
		sameSuit.add(new Card(CardType.CLUB, 5));
		sameSuit.add(new Card(CardType.CLUB, 13));
		// Built by hand, because cards() would spread 10, 5 and 13 over club, heart and heart.
		assertEquals(7, new CardCombination(sameSuit).kind);
	}

	@Test
	public void chainsTakeTheirLowestRankWhereverTheySitAmongTheCards() {
		// With extra cards, kind and weight come from the run of triples or quads and highValue
		// from its lowest rank, wherever the extras sort; in "13 13 13 12 12 11 10 10 10 9 9 9 8 8
		// 8", the triple of 13 is not consecutive, so the 8 to 10 chain gives 8 with weight 3.
		assertKind("13 7 5 4 4 4 3 3 3", 3, 3, 2);
		assertKind("13 12 9 8 8 8 7 7 7 3", 3, 7, 2);
		assertKind("13 12 11 10 10 10 9 9 9 8 8 8", 3, 8, 3);
		assertKind("13 12 11 10 10 10 9 9 9 8 8 8 3", 3, 8, 3);
		assertKind("13 12 11 10 10 10 9 9 9 8 8 8 4 3", 3, 8, 3);
		assertKind("13 12 11 10 10 10 9 9 9 8 8 8 7 7 7", 3, 7, 4);
		assertKind("13 13 13 12 12 11 10 10 10 9 9 9 8 8 8", 3, 8, 3);
		assertKind("13 12 11 6 5 5 5 5 4 4 4 4 3", 4, 4, 2);
		assertKind("13 12 11 6 5 5 5 5 4 4 4 4 3 3", 4, 4, 2);
	}

	@Test
	public void onlyTheSameKindHigherOrAStrongerKindAnswersAPlay() {
		// These are the previous plays the selections below must answer.
		CardCombination single8 = combo("8"), pair8 = combo("8 8"), pairRun = combo("7 7 8 8");
		CardCombination triple9 = combo("9 9 9"), mixedK105 = combo("13 10 5"), bomb4 = combo("4 4 4 4");
		assertTrue(answers("9", single8));
		// An equal rank is refused, and so is a different shape: a pair on a single, or a pair on
		// a run of pairs.
		assertNull(play("8", single8));
		assertNull(play("9 9", single8));
		assertTrue(answers("9 9", pair8));
		assertNull(play("9 9", pairRun));
		assertTrue(answers("9 9 10 10", pairRun));
		// A triple with two extra cards still answers a bare triple, and mixed 13 10 5 beats a
		// triple but not another mixed 13 10 5.
		assertTrue(answers("10 10 10 3 4", triple9));
		assertTrue(answers("13 10 5", triple9));
		assertNull(play("13 10 5", mixedK105));
		assertTrue(answers("13 13", combo("12 12")));
		List<Card> clubs = cards("13 10 5");
		for (Card c : clubs) {
			c.suit = CardType.CLUB;
		}
		CardCombination sameSuit = new CardCombination(clubs);
		// The order shown here: four of a rank beats the same-suit 13 10 5, a higher four beats a
		// lower four, the KING beats four of a rank, and neither four of a rank nor mixed 13 10 5
		// answers the KING.
		assertTrue(answers("6 6 6 6", sameSuit));
		assertTrue(answers("5 5 5 5", bomb4));
		assertNull(play("3 3 3 3", combo("5 5 5 5")));
		assertTrue(answers("K", combo("9 9 9 9")));
		assertNull(play("9 9 9 9", combo("K")));
		assertNull(play("13 10 5", combo("K")));
		// With no previous play (null), any valid combination may lead, here a triple with one
		// extra card.
		assertTrue(answers("3 4 4 4", null));
		// a selection that is no combination stays in the hand
		CardPile pile = new CardPile(90, 340, 620);
		List<Card> hand = cards("3 4 9");
		pile.setCards(hand);
		pile.selectCards(cards("3 4"));
		assertNull(pile.playCombination(null));
		assertEquals(3, hand.size());
	}

	@Test
	public void suggestionBeatsWithTheLowestFittingCards() {
		// The hand sorts to 3 4 6 6 6 9 11 12 12, and the lowest fitting group answers, so 9 beats
		// 8; with the flag set, the answer to 8 is 11 instead.
		CardAdvisor advisor = new CardAdvisor(cards("3 4 9 11 12 12 6 6 6"));
		assertEquals("9", text(advisor.suggestPlayFor(combo("8"), false)));
		assertEquals("11", text(advisor.suggestPlayFor(combo("8"), true)));
		assertEquals("12", text(advisor.suggestPlayFor(combo("11"), false)));
		assertEquals("12 12", text(advisor.suggestPlayFor(combo("10 10"), false)));
		// A triple is answered, and a lead is made, with the triple plus the two lowest singles: 6
		// 6 6 4 3.
		assertEquals("6 6 6 4 3", text(advisor.suggestPlayFor(combo("5 5 5"), false)));
		assertEquals("6 6 6 4 3", text(advisor.suggestPlayFor(null, false)));
		// A run of pairs is answered by the next run, leaving the spare 3 in hand.
		assertEquals("8 8 7 7", text(new CardAdvisor(cards("7 7 8 8 3")).suggestPlayFor(combo("5 5 6 6"), false)));
	}

	@Test
	public void suggestionIsEmptyWhenNothingIsBigger() {
		// Kind -1 marks an empty suggestion: from 3 4 9 9, nothing beats the single 13 or the pair
		// 10 10, and an empty hand beats nothing.
		assertEquals(-1, new CardAdvisor(cards("3 4 9 9")).suggestPlayFor(combo("13"), false).kind);
		assertEquals(-1, new CardAdvisor(cards("3 4 9 9")).suggestPlayFor(combo("10 10"), false).kind);
		// Mixed 13 10 5 is suggested (kind 6) against 12 12 12, yet against the KING the hand
		// suggests nothing, although it holds four 7s.
		assertEquals(6, new CardAdvisor(cards("3 13 10 5")).suggestPlayFor(combo("12 12 12"), false).kind);
		assertEquals(-1, new CardAdvisor(cards("7 7 7 7 13 10 5")).suggestPlayFor(combo("K"), false).kind);
		assertEquals(-1, new CardAdvisor(new ArrayList<Card>()).suggestPlayFor(combo("3"), false).kind);
	}

	@Test
	public void twoMixedSuitK105CombosEachTakeTheirOwnCards() {
		// Two each of 13, 10 and 5 in mixed suits must form two kind-6 groups, each with its own
		// three cards and no null slot, leaving no singles over.
		List<Card> hand = new ArrayList<Card>();
		hand.add(new Card(CardType.SPADE, 13));
		hand.add(new Card(CardType.HEART, 13));
		hand.add(new Card(CardType.CLUB, 10));
		hand.add(new Card(CardType.DIAMOND, 10));
		hand.add(new Card(CardType.SPADE, 5));
		hand.add(new Card(CardType.HEART, 5));
		CardAdvisor advisor = new CardAdvisor(hand);
		assertEquals(2, advisor.tripleCombos.size());
		assertFalse(advisor.tripleCombos.get(1).cards.contains(null));
		assertTrue(advisor.singles.isEmpty());
	}

	@Test
	public void pointCardSuggestionOnlyTakesCardsThatBeat() {
		// From 4 10 13 3, suggestPlay with 0 answers with one card that beats: 13 over 12 and 10
		// over 9; nothing answers 13, and 10 10 4 offers nothing against 12 12.
		CardAdvisor advisor = new CardAdvisor(cards("4 10 13 3"));
		assertEquals("13", text(advisor.suggestPlay(combo("12"), 0)));
		assertEquals("10", text(advisor.suggestPlay(combo("9"), 0)));
		assertEquals(-1, advisor.suggestPlay(combo("13"), 0).kind);
		assertEquals(-1, new CardAdvisor(cards("10 10 4")).suggestPlay(combo("12 12"), 0).kind);
	}

	/**
	 * The rank string is the assertion message, so a failure names its case.
	 */
	private static void assertKind(String ranks, int kind, int highValue, int weight) {
		CardCombination c = combo(ranks);
		assertEquals(ranks, kind, c.kind);
		assertEquals(ranks, highValue, c.highValue);
		assertEquals(ranks, weight, c.weight);
	}

	/** What the player's pile makes of the selection against the last play: null if refused. */
	private static CardCombination play(String ranks, CardCombination last) {
		CardPile pile = new CardPile(90, 340, 620);
		List<Card> hand = cards(ranks);
		pile.setCards(hand);
		pile.selectCards(cards(ranks));
		return pile.playCombination(last);
	}

	private static boolean answers(String ranks, CardCombination last) {
		CardCombination played = play(ranks, last);
		// If the pile plays only part of the selection, that does not count as an answer, so the
		// played size must equal the whole selection.
		return played != null && played.cards.size() == cards(ranks).size();
	}

	private static CardCombination combo(String ranks) {
		return new CardCombination(cards(ranks));
	}

	/** Cards by rank, "K" for the KING; each rank starts at its own suit, repeats take the next. */
	private static List<Card> cards(String ranks) {
		List<Card> cards = new ArrayList<Card>();
		// used counts repeats per rank, so each further copy of a rank takes the next suit: the
		// first 9 is (9+0)%4 = 1, HEART, and the second is (9+1)%4 = 2, CLUB.
		int[] used = new int[16];
		for (String r : ranks.split(" ")) {
			if (r.equals("K")) {
				// The KING gets rank 15 and its own card type instead of a suit from SUITS.
				cards.add(new Card(CardType.KING, 15));
			} else {
				int rank = Integer.parseInt(r);
				cards.add(new Card(SUITS[(rank + used[rank]++) % 4], rank));
			}
		}
		// Sorting by Card's natural order makes two lists built from one string come out in the
		// same order.
		Collections.sort(cards);
		return cards;
	}

	private static String text(CardCombination c) {
		StringBuilder b = new StringBuilder();
		for (Card card : c.cards) {
			// The ranks are joined by single spaces in the combination's own card order.
			b.append(b.length() > 0 ? " " : "").append(card.rank);
		}
		return b.toString();
	}
}
