/*
 * Represents one playing card: suit and rank fix its place on the face sheet in the constructor,
 * draw paints it at its stored position, and equals and compareTo compare by rank and suit alone
 * to sort a hand.
 */
package com.syvadex.ftk.model;

import com.syvadex.framework.impl.Globals;
import com.syvadex.framework.model.SimpleXYWH;

public final class Card implements Comparable {


	public CardType suit;
	public int rank;

	public float posX;
	public float posY;

	public SimpleXYWH faceRect;
	public SimpleXYWH indexRect;

	public boolean selected;

	public boolean faceDown = false;


	public Card(CardType suit, int rank) {

		this.suit = suit;
		this.rank = rank;


		SimpleXYWH r = new SimpleXYWH();
		r.w = 92;
		r.h = 126;

		// Face number 1-52 is rank (ranks above 13 lose 13) plus a suit offset: CLUB 0, DIAMOND
		// 13, HEART 26, SPADE 39; KING rank 16 is 53 and any other KING rank is 54.
		int index;
		if (this.suit != CardType.KING) {

			int left=rank;
			if (left > 13) {
				left = left - 13;
			}

			if (this.suit == CardType.SPADE) {
				left = left + 39;
			} else if (this.suit == CardType.HEART) {
				left = left + 26;
			} else if (this.suit == CardType.DIAMOND) {
				left = left + 13;
			}

			index = left;

		} else {

			if (rank == 16) {
				index = 53;
			} else {
				index = 54;
			}

		}

		// Zero-based index into a 10-column grid of 94 by 128 px cells, each inset 2 px: HEART 5
		// is 31, index 30, at x 2, y 386.
		index = index-1;

		r.x = (index%10)*94 + 2; // 2, 96, 190, ...
		r.y = (index/10)*128 + 2; // 2, 130, 258, ...

		faceRect = r;



		SimpleXYWH r2 = new SimpleXYWH();
		r2.w = 34;
		r2.h = 46;

		int index2;
		if (this.suit != CardType.KING) {

			int left=rank;
			if (left > 13) {
				left = left - 13;
			}

			if (this.suit == CardType.SPADE) {
				left = left + 39;
			} else if (this.suit == CardType.HEART) {
				left = left + 26;
			} else if (this.suit == CardType.DIAMOND) {
				left = left + 13;
			}

			index2 = left;

		} else {

			if (rank == 16) {
				index2 = 53;
			} else {
				index2 = 54;
			}

		}

		// Same numbering on a 7-column grid of 36 by 48 px cells: index 30 gives x 74, y 194.
		index2 = index2-1;

		r2.x = (index2%7)*36 + 2;
		r2.y = (index2/7)*48 + 2;

		indexRect = r2;

	}


	public final void draw(float scale) {
        // A face-down card draws the whole back pixmap instead of a sheet region.
        if (faceDown) {
        	Globals.graphics.drawPixmap(CardAssets.cardBack, posX, posY, scale);
        } else {
        	Globals.graphics.drawPixmap(CardAssets.cardSheet,
	        		posX, posY, 
		    		faceRect.x, faceRect.y, faceRect.w, faceRect.h,
	        		scale);
        }
	}


	public final void drawAt(float x, float y, float scale) {
        if (faceDown) {
        	Globals.graphics.drawPixmap(CardAssets.cardBack, x, y, scale);
        } else {
        	Globals.graphics.drawPixmap(CardAssets.cardSheet,
	        		x, y, 
		    		faceRect.x, faceRect.y, faceRect.w, faceRect.h,
	        		scale);
        }
	}


	// equals and compareTo must be consistent
	@Override
	public final boolean equals(Object o) {
		boolean b = false;
		if (o instanceof Card) {
			Card c = (Card)o;
			if (rank == c.rank && suit.equals(c.suit)) {
				b = true;
			}
		}
		return b;
	}


	@Override
	public final int compareTo(Object o) {
		
		// Ranks 5, 10, 13 and 15 sort before all others, each group runs from high rank to low,
		// and equal ranks fall back to suit declaration order. Example: 12 against 5 returns 1, so
		// 12 sorts after 5.
		int result = -1;

		Card card = (Card)o;

		if (this.equals(card)) {
			result = 0;
		} else { // two cards, of different suit, have been passed in

			if (this.rank == card.rank) {

				result = this.suit.compareTo(card.suit);

			} else { // ranks are different, so sort by rank

				if (
						(this.rank != 5 && this.rank != 10 && this.rank != 13 && this.rank != 15) && 
						(card.rank != 5 && card.rank != 10 && card.rank != 13 && card.rank != 15)
					) {
					if (this.rank < card.rank) {
						result = 1;
					}
				} else if (
						(this.rank == 5 || this.rank == 10 || this.rank == 13 || this.rank == 15) && 
						(card.rank == 5 || card.rank == 10 || card.rank == 13 || card.rank == 15)
					) {
					if (this.rank < card.rank) {
						result = 1;
					}
				} else if (this.rank != 5 && this.rank != 10 && this.rank != 13 && this.rank != 15) {
					// a card of rank 5, 10, 13 or 15 sorts before any other
					result = 1;
				}

			}

		}
		return result;
	}


}
