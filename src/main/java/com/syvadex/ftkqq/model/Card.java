/*
 * Models one playing card by rank and suit and works out where its face lies on a large and a
 * small sprite sheet. Equality is rank plus suit. Sorting puts higher ranks first and breaks ties
 * by suit order.
 */
package com.syvadex.ftkqq.model;

import com.syvadex.framework.model.SimpleXYWH;

/**
 * Very rudimentary representation of a playing card
 * 
 */
public final class Card implements Comparable {

	/**
	 * Suit of a card.
	 */
	public enum CardType {

		/**
		 * Spade
		 */
		SPADE,

		/**
		 * Hearts
		 */
		HEART,

		/**
		 * Clubs
		 */
		CLUB,

		/**
		 * Diamonds
		 */
		DIAMOND,

		/**
		 * Big/Small Jokers
		 */
		KING

	}

	/**
	 * Was the card selected?
	 */
	public boolean selected;

	public boolean flagged = false;

	/**
	 * type
	 */
	public CardType type;

	/**
	 * ranking
	 */
	public int rank;

	/**
	 * Cache
	 */
	public SimpleXYWH bigSprite;

	/**
	 * Cache
	 */
	public SimpleXYWH smallSprite;

	/**
	 * Both sheets share one tile index. Ranks above 13 wrap to 1 and 2, then spades add 39, hearts
	 * 26, diamonds 13 and clubs nothing; jokers take 53 for rank 16 and 54 otherwise. Big tiles
	 * sit 10 per row on a 94x128 pitch, small ones 7 per row on 36x48, each with a 2-pixel margin.
	 * Example: a rank 14 spade gives index 40, so big x=9*94+2=848 and y=3*128+2=386, and small
	 * x=4*36+2=146 and y=5*48+2=242.
	 */
	public Card(int newRank, CardType newType) {
		type = newType;
		rank = newRank;
		final SimpleXYWH bigRef = new SimpleXYWH();
		bigRef.w = 92;
		bigRef.h = 126;
		final int numBigTiles = 10;
		int idx;
		if (type != CardType.KING) {
			if (rank > 13) {
				idx = rank - 13;
			} else {
				idx = rank;
			}
			if (type == CardType.SPADE) {
				idx += 39;
			} else if (type == CardType.HEART) {
				idx += 26;
			} else if (type == CardType.DIAMOND) {
				idx += 13;
			}
		} else {
			if (rank == 16) {
				idx = 53;
			} else {
				idx = 54;
			}
		}
		bigRef.x = (idx - 1) % numBigTiles * 94 + 2;
		bigRef.y = (idx - 1) / numBigTiles * 128 + 2;
		bigSprite = bigRef;
		final SimpleXYWH smallRef = new SimpleXYWH();
		smallRef.w = 34;
		smallRef.h = 46;
		final int numSmallTiles = 7;
		if (type != CardType.KING) {
			if (rank > 13) {
				idx = rank - 13;
			} else {
				idx = rank;
			}
			if (type == CardType.SPADE) {
				idx += 39;
			} else if (type == CardType.HEART) {
				idx += 26;
			} else if (type == CardType.DIAMOND) {
				idx += 13;
			}
		} else {
			if (rank == 16) {
				idx = 53;
			} else {
				idx = 54;
			}
		}
		smallRef.x = (idx - 1) % numSmallTiles * 36 + 2;
		smallRef.y = (idx - 1) / numSmallTiles * 48 + 2;
		smallSprite = smallRef;
	}

	/**
	 * Returns card2.rank - rank, so rank 15 against rank 3 yields -12 and sorts first; equal ranks
	 * fall back to CardType declaration order.
	 */
	@Override
	public final int compareTo(final Object obj) {
		final Card card2 = (Card) obj;
		if (this.equals(card2)) {
			return 0;
		}
		if (rank == card2.rank) {
			return type.compareTo(card2.type);
		} else {
			return card2.rank - rank;
		}
	}

	@Override
	public final boolean equals(final Object obj) {
		if (obj instanceof Card) {
			return (rank == ((Card) obj).rank)
					&& type.equals(((Card) obj).type);
		} else {
			return false;
		}
	}

	@Override
	public final String toString() {
		return "" + rank;
	}
}
