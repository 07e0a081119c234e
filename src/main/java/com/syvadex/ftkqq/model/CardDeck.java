package com.syvadex.ftkqq.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Utility class used to generate a deck that has always had
 * the same full set of cards.
 * 
 */
public final class CardDeck {

	private static final List<Card> allCards;

	static {
		allCards = new ArrayList<Card>(54);
		int counter;
		// Ranks 3 to 15 in four suits give 52 cards; no jokers are added despite the capacity of
		// 54.
		for (counter = 3; counter <= 15; counter++) {
			allCards.add(new Card(counter, Card.CardType.SPADE));
			allCards.add(new Card(counter, Card.CardType.HEART));
			allCards.add(new Card(counter, Card.CardType.CLUB));
			allCards.add(new Card(counter, Card.CardType.DIAMOND));
		}
	}

	/**
	 * Returns a shuffled copy of the full deck.
	 */
	public static List<Card> newShuffledDeck() {
		// The copy shares the Card objects with the static list, so callers should copy cards
		// before changing their flags.
		ArrayList<Card> shuffledDeck = new ArrayList<Card>(allCards);
		Collections.shuffle(shuffledDeck); // keep original 52 cards intact
		return shuffledDeck;
	}
}
