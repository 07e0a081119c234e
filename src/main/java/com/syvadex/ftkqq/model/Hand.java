/*
 * Classifies a group of cards into a numeric combination type with a leading rank and a card
 * count, gives it a heuristic score, and orders it against other hands. The constructor sets type,
 * rank and count once. It tests patterns in a fixed order on a sorted copy and a grouped copy of
 * the input, and type stays -1 when nothing matches. HandGenerator later rewrites type and appends
 * kicker cards, so type and cards can change after construction.
 */
package com.syvadex.ftkqq.model;

import java.util.Iterator;
import java.util.Vector;

public final class Hand implements Comparable {
	/**
	 * Combination code: 0 for empty input, -1 when no pattern matches, otherwise 1 to 16 as set
	 * below. HandGenerator may change 3 to 4 or 5, and 10 to 11 or 12, after attaching kickers.
	 */
	int type = -1;
	/**
	 * Leading rank that compareTo sorts by; it stays -1 for empty or unmatched input.
	 */
	int rank = -1;
	/**
	 * Set only by the constructor; cards appended to cards later do not change it.
	 */
	int count = 0;
	boolean flagged = false;
	/**
	 * Input cards in the order returned by PlayChooser.groupCards; toString prints them and
	 * HandGenerator appends kickers here.
	 */
	Vector<Card> cards;

	// Classifies the cards into a combination type code, its leading rank and its size; -1 means no valid combination.
	public Hand(Vector<Card> input) {
		cards = PlayChooser.groupCards(input);
		Vector<Card> rankCards = PlayChooser.copyCards(input);
		// Null or empty input gives type 0, with rank -1 and count 0.
		if (rankCards == null || rankCards.size() == 0) {
			type = 0;
		} else {
			int cardCount = rankCards.size();
			if (cardCount == 1) {
				rank = rankCards.elementAt(0).rank;
				count = 1;
				type = 1;
			} else {
				// The fixed patterns below read the sorted copy from its first element, e.g. 17
				// then 16, or 13 then 10 then 5.
				Vector<Card> compareCards = PlayChooser.sortedCopy(rankCards);
				if (cardCount == 2) {
					// Ranks 17 and 16 together are type 16 with rank 17. Any other unequal pair
					// falls through every later check and stays -1.
					if (compareCards.elementAt(0).rank == 17 && compareCards.elementAt(1).rank == 16) {
						rank = 17;
						count = 2;
						type = 16;
						return;
					}
					if (compareCards.elementAt(0).rank == compareCards.elementAt(1).rank) {
						rank = compareCards.elementAt(0).rank;
						count = 2;
						type = 2;
						return;
					}
				}
				if (cardCount == 3) {
					// In the sorted triple, the first card equal to the last means all three share
					// a rank.
					if (compareCards.elementAt(0).rank == compareCards.elementAt(2).rank) {
						rank = compareCards.elementAt(0).rank;
						count = 3;
						type = 3;
						return;
					}
					// Ranks 13, 10, 5 are type 13, or type 14 when all three share a suit. Type
					// 14's rank is 17 minus the suit ordinal, so ordinal 0 gives 17 and ordinal 3
					// gives 14.
					if (compareCards.elementAt(0).rank == 13 && compareCards.elementAt(1).rank == 10 && compareCards.elementAt(2).rank == 5) {
						if (compareCards.elementAt(0).type == compareCards.elementAt(1).type && compareCards.elementAt(0).type == compareCards.elementAt(2).type) {
							rank = (compareCards.elementAt(0).rank + 4) - compareCards.elementAt(0).type.ordinal();
							count = 3;
							type = 14;
							return;
						}
						rank = compareCards.elementAt(0).rank;
						count = 3;
						type = 13;
						return;
					}
				}
				// From here the checks index the grouped order, so a pattern such as 7 7 7 3 must
				// show its repeated rank at the front.
				Vector<Card> groupedCards = PlayChooser.groupCards(rankCards);
				if (cardCount == 4) {
					// Four equal ranks are type 15; otherwise three equal cards followed by a
					// different one, e.g. 7 7 7 3, are type 4.
					if (compareCards.elementAt(0).rank == compareCards.elementAt(3).rank) {
						rank = groupedCards.elementAt(0).rank;
						count = 4;
						type = 15;
						return;
					}
					if (groupedCards.elementAt(0).rank == groupedCards.elementAt(2).rank && groupedCards.elementAt(2).rank != groupedCards.elementAt(3).rank) {
						rank = groupedCards.elementAt(0).rank;
						count = 4;
						type = 4;
						return;
					}
				}
				// Three of one rank then two of another, e.g. 9 9 9 4 4, are type 5. Six cards
				// whose first four share a rank are type 6. Eight cards as four of a rank, then a
				// pair, then a pair of a different rank, are type 7.
				if (cardCount == 5 && groupedCards.elementAt(0).rank == groupedCards.elementAt(2).rank && groupedCards.elementAt(2).rank != groupedCards.elementAt(3).rank && groupedCards.elementAt(3).rank == groupedCards.elementAt(4).rank) {
					rank = groupedCards.elementAt(0).rank;
					count = 5;
					type = 5;
				} else if (cardCount == 6 && groupedCards.elementAt(0).rank == groupedCards.elementAt(3).rank) {
					rank = groupedCards.elementAt(0).rank;
					count = cardCount;
					type = 6;
				} else if (cardCount == 8 && groupedCards.elementAt(0).rank == groupedCards.elementAt(3).rank && groupedCards.elementAt(4).rank == groupedCards.elementAt(5).rank && groupedCards.elementAt(5).rank != groupedCards.elementAt(6).rank && groupedCards.elementAt(6).rank == groupedCards.elementAt(7).rank) {
					rank = groupedCards.elementAt(0).rank;
					count = cardCount;
					type = 7;
				} else if (groupedCards.elementAt(0).rank > 14) {
					type = -1;
				} else {
					if (cardCount == 10 || cardCount == 15 || cardCount == 20) {
						// For 10, 15 or 20 cards, groupCount triples lead and groupCount pairs
						// follow. E.g. 10 cards give groupCount 2 and stopIndex 6, so for 9 9 9 8
						// 8 8 5 5 3 3 the triples sit at 0 to 5 and the pairs start at index 6.
						int groupCount = cardCount / 5;
						int stopIndex = cardCount - (2 * groupCount);
						boolean validTrips = true;
						int i = 0;
						// Each pass checks one triple and that the next block starts one rank
						// lower; the loop stops before the last triple.
						while (i < stopIndex - 3 && validTrips) {
							validTrips = (groupedCards.elementAt(i).rank - groupedCards.elementAt(i + 3).rank == 1 && groupedCards.elementAt(i).rank == groupedCards.elementAt(i + 1).rank && groupedCards.elementAt(i).rank == groupedCards.elementAt(i + 2).rank) ? validTrips : false;
							i += 3;
						}
						// Each following two cards must form a pair; the pair ranks need not be
						// consecutive.
						while (stopIndex < cardCount && validTrips) {
							validTrips = groupedCards.elementAt(stopIndex).rank == groupedCards.elementAt(stopIndex + 1).rank ? validTrips : false;
							stopIndex += 2;
						}
						if (validTrips) {
							rank = groupedCards.elementAt(0).rank;
							count = cardCount;
							type = 12;
							return;
						}
					}
					if (cardCount == 8 || cardCount == 12 || cardCount == 16 || cardCount == 20) {
						// For 8, 12, 16 or 20 cards, a quarter of them are single kickers after
						// the triples. 8 cards give stopIndex2 6, so 9 9 9 8 8 8 5 3 has its
						// triples checked at 0 to 5.
						int groupCount2 = cardCount / 4;
						int stopIndex2 = cardCount - groupCount2;
						boolean validAngryBird = true;
						int i2 = 0;
						while (i2 < stopIndex2 - 3 && validAngryBird) {
							validAngryBird = (groupedCards.elementAt(i2).rank - groupedCards.elementAt(i2 + 3).rank == 1 && groupedCards.elementAt(i2).rank == groupedCards.elementAt(i2 + 1).rank && groupedCards.elementAt(i2).rank == groupedCards.elementAt(i2 + 2).rank) ? validAngryBird : false;
							i2 += 3;
						}
						// The loop stops before the last triple, so that one is checked here. Four
						// consecutive triples in 12 cards are a triple run, left to type 10 below.
						if (validAngryBird && groupedCards.elementAt(stopIndex2 - 1).rank == groupedCards.elementAt(stopIndex2 - 2).rank && groupedCards.elementAt(stopIndex2 - 2).rank == groupedCards.elementAt(stopIndex2 - 3).rank
								&& (cardCount != 12 || groupedCards.elementAt(8).rank - groupedCards.elementAt(9).rank != 1 || groupedCards.elementAt(9).rank != groupedCards.elementAt(11).rank)) {
							rank = groupedCards.elementAt(0).rank;
							count = cardCount;
							type = 11;
							return;
						}
					}
					// Consecutive pairs of at least two ranks, e.g. 5 5 4 4 or 7 7 6 6 5 5, become
					// type 9. Each pair's rank must be exactly one above the next.
					if (cardCount >= 4) {
						if (cardCount % 2 == 0) {
							boolean validPair = true;
							int i3 = 0;
							while (i3 < cardCount - 2 && validPair) {
								validPair = (groupedCards.elementAt(i3).rank - groupedCards.elementAt(i3 + 2).rank == 1 && groupedCards.elementAt(i3).rank == groupedCards.elementAt(i3 + 1).rank) ? validPair : false;
								i3 += 2;
							}
							if (groupedCards.elementAt(cardCount - 1).rank == groupedCards.elementAt(cardCount - 2).rank && validPair) {
								rank = groupedCards.elementAt(0).rank;
								count = cardCount;
								type = 9;
								return;
							}
						}
						if (cardCount % 3 == 0) {
							// Triple runs, e.g. 9 9 9 8 8 8; even sizes get here when the pair check
							// fails.
							boolean validTrip = true;
							int i4 = 0;
							while (i4 < cardCount - 3 && validTrip) {
								validTrip = (groupedCards.elementAt(i4).rank - groupedCards.elementAt(i4 + 3).rank == 1 && groupedCards.elementAt(i4).rank == groupedCards.elementAt(i4 + 1).rank && groupedCards.elementAt(i4).rank == groupedCards.elementAt(i4 + 2).rank) ? validTrip : false;
								i4 += 3;
							}
							if (groupedCards.elementAt(cardCount - 1).rank == groupedCards.elementAt(cardCount - 2).rank && groupedCards.elementAt(cardCount - 2).rank == groupedCards.elementAt(cardCount - 3).rank && validTrip) {
								rank = groupedCards.elementAt(0).rank;
								count = cardCount;
								type = 10;
								return;
							}
						}
					}
					// Five or more cards, each one rank above the next, e.g. 7 6 5 4 3, are type
					// 8; if this check fails, type stays -1.
					if (cardCount >= 5) {
						boolean validSingle = true;
						int i5 = 0;
						while (i5 < cardCount - 1 && validSingle) {
							validSingle = groupedCards.elementAt(i5).rank - groupedCards.elementAt(i5 + 1).rank == 1 ? validSingle : false;
							i5++;
						}
						if (validSingle) {
							rank = groupedCards.elementAt(0).rank;
							count = cardCount;
							type = 8;
						}
					}
				}
			}
		}
	}

	// Heuristic weight of this hand, starting at 10 and adjusted by type, rank and size.
	public final int score() {
		// Singles replace the base with a table that runs from 18 below rank 7 down to 4 at rank
		// 17 and above. A pair of rank 8 scores 10 + 2 = 12. Types -1, 0, 6, 7, 11 and 12 keep 10.
		int points = 10;
		if (type == 1) {
			if (rank >= 17) {
				points = 4;
			} else if (rank >= 16) {
				points = 5;
			} else if (rank >= 15) {
				points = 6;
			} else if (rank >= 14) {
				points = 8;
			} else if (rank >= 11) {
				points = 11;
			} else if (rank >= 7) {
				points = 14;
			} else {
				points = 18;
			}
		}
		if (type == 2) {
			if (rank >= 15) {
				points -= 8;
			} else if (rank >= 14) {
				points -= 4;
			} else if (rank >= 11) {
				points -= 2;
			} else if (rank >= 7) {
				points += 2;
			} else {
				points += 6;
			}
		}
		if (type == 3) {
			if (rank >= 15) {
				points -= 12;
			} else if (rank >= 14) {
				points -= 6;
			} else if (rank >= 11) {
				points -= 4;
			} else if (rank >= 7) {
				points -= 3;
			} else {
				points -= 2;
			}
		}
		if (type == 5 || type == 4) {
			if (rank >= 15) {
				points -= 8;
			} else if (rank >= 14) {
				points -= 4;
			} else if (rank >= 11) {
				points -= 3;
			} else {
				points -= 2;
			}
		}
		// Triple runs lose 5 plus a size step. For example, 9 cards give 10 - 5 - 7 = -2, and 15
		// or more cards give 10 - 5 - 10 = -5.
		if (type == 10) {
			points -= 5;
			if (count >= 15) {
				points -= 10;
			}
			if (count == 12) {
				points -= 9;
			}
			if (count == 9) {
				points -= 7;
			}
			if (count == 6) {
				points -= 4;
			}
		}
		// Pair runs lose 1, plus count - 2 for ranks 11 to 13, or count + 2 from rank 14 up. For
		// example, 6 cards at rank 12 give 10 - 1 - 4 = 5, and at rank 14 give 10 - 1 - 8 = 1.
		if (type == 9) {
			points--;
			if (rank >= 14) {
				points -= ((((count - 2) / 2) * 2) + 4);
			} else if (rank >= 11) {
				points -= ((count - 2) / 2) * 2;
			}
		}
		if (type == 8) {
			points--;
		}
		// Types 13 to 16 lose 18, 20, 22 and 24, so they end at -8, -10, -12 and -14.
		if (type == 13) {
			points -= 18;
		}
		if (type == 14) {
			points -= 20;
		}
		if (type == 15) {
			points -= 22;
		}
		if (type == 16) {
			points -= 24;
		}
		return points;
	}

	// Orders descending: by type when the types differ and one of them is 15 or above, else by rank.
	@Override
	public final int compareTo(Object another) {
		Hand compareHand = (Hand) another;
		// Types 15 and 16 sort ahead of all lower types, with 16 before 15. Two hands with types
		// both below 15 compare by rank alone, regardless of type. E.g. a rank-5 hand against a
		// rank-9 hand returns 9 - 5 = 4, which places the rank-5 hand after.
		if (type != compareHand.type && (type >= 15 || compareHand.type >= 15)) {
			return compareHand.type - type;
		}
		return compareHand.rank - rank;
	}

	@Override
	public final String toString() {
		// Produces each card's rank followed by a space, e.g. "9 9 9 4 ".
		String printString = "";
		Iterator iterator = cards.iterator();
		while (iterator.hasNext()) {
			printString = printString + ((Card) iterator.next()).rank + " ";
		}
		return printString;
	}
}
