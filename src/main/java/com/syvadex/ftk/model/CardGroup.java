package com.syvadex.ftk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups sort ascending by size, then by the rank of the first card.
 */
public final class CardGroup implements Comparable {

	public List<Card> cards = new ArrayList<Card>(4);
	public int size = 0;
	
	
	@Override
	public final int compareTo(Object o) {
		int returnValue = 0;
		CardGroup grp1 = this;
		CardGroup grp2 = (CardGroup)o;
		if (!grp1.equals(grp2)) {
			if (grp1.size < grp2.size) {
				returnValue = -1;
			} else if (grp1.size > grp2.size) {
				returnValue = 1;
			} else { // same size, compare by first card
				// When sizes tie, both groups need at least one card, otherwise get(0) throws.
				Card card1 = grp1.cards.get(0);
				Card card2 = grp2.cards.get(0);
				if (card1.rank < card2.rank) {
					returnValue = -1;
				} else if (card1.rank > card2.rank) {
					returnValue = 1;
				}
			}
		}

		return returnValue;
	}


}
