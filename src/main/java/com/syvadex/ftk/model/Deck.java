/*
 * Builds a fixed 45-card deck once, hands out shuffled copies of it, and deals a shuffled list
 * into three sorted piles of 15.
 */
package com.syvadex.ftk.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Deck {

	/**
	 * Four suits of ranks 3 to 13 plus one KING of rank 15: 4 × 11 + 1 = 45.
	 */
	private final static List<Card> allCards = new ArrayList<Card>(45);

	static {
		
		  CardType[] types = CardType.values();
		  
		  for (CardType type : types) {
			  if (type.equals(CardType.KING)) {
				  allCards.add(new Card(type, 15));
			  } else {
				  for (int i=3; i<=13;i++) {
					  allCards.add(new Card(type, i));
				  }
			  }
		  }
	}


	public static final List<Card> shuffledDeck() {
        
        // create a copy
        List<Card> shuffledDeck = new ArrayList<Card>(allCards);
		Collections.shuffle(shuffledDeck);

		return shuffledDeck;
	}


	public static final Map<Integer, List<Card>> dealPiles(List<Card> shuffledDeck) {

		Map<Integer, List<Card>> piles = new HashMap<Integer, List<Card>>();

    	piles.put(1, new ArrayList<Card>(15));
    	piles.put(2, new ArrayList<Card>(15));
    	piles.put(3, new ArrayList<Card>(15));
    	
    	// Deals from the end: indices 30-44 go to pile 3, 15-29 to pile 2 and 0-14 to pile 1.
    	// Clearing each subList empties the passed list, which needs at least 45 cards.
    	int pileNum = 3;
    	int cards = 45;
    	int from;
    	List<Card> tempList;
    	do {
    		from = cards-15;
    		tempList = shuffledDeck.subList(from, cards);
    		piles.get(pileNum).addAll(tempList);
    		tempList.clear();
    		pileNum--;
    		cards = cards-15;
    	} while (pileNum > 0);

    	Collections.sort(piles.get(1));
    	Collections.sort(piles.get(2));
    	Collections.sort(piles.get(3));
		
		return piles;
	}


}
