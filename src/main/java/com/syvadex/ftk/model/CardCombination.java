/*
 * Classifies a group of cards by sorting them into descending rank and then testing rank patterns
 * that depend on the group's size, from one to fifteen cards. The constructor does all the work:
 * it dispatches on size, tests up to twelve cards inline and passes thirteen to fifteen to three
 * helper methods. Within each size, longer groups are generally tested before shorter ones, and
 * the first match wins through break or return. The pattern tests read ranks at fixed indices, so
 * they hold only because the sort runs first. isTripleRunAt re-checks which triple window matched
 * so that highValue can be read from an index inside the lowest triple.
 */
package com.syvadex.ftk.model;

import java.util.Collections;
import java.util.List;

/**
 * Holder for, and evaluator of, a group of cards.
 * The cards are sorted by descending rank; kind stays -1 when they form
 * no recognised combination.
 */
public final class CardCombination {
	/**
	 * Stays -1 when nothing matches, including a null list, an empty list or more than fifteen
	 * cards. Values set here: 1 single card, 9 single card whose suit is CardType.KING, 2 pair or
	 * run of pairs, 3 triple or run of triples with any extra cards, 4 groups of four with extras
	 * or in runs, 8 exactly four cards of one rank, 6 and 7 the 13-10-5 set.
	 */
	public int kind = -1;
	/**
	 * Number of consecutive groups in a run, for example 3 for 7,7,6,6,5,5. It is 1 for a single
	 * group, and 0 when nothing matched or for kinds 6 and 7.
	 */
	public int weight;
	/**
	 * Rank of the group; for a run it is read from an index inside the lowest group, so
	 * 9,9,9,8,8,8 gives 8 from index 3.
	 */
	public int highValue;
	/**
	 * Same list object the caller passed, reordered in place by the constructor; every fixed-index
	 * test relies on this descending order.
	 */
	public List<Card> cards;
	
	/**
	 * Leaves kind at -1, weight and highValue at 0 and cards null.
	 */
	public CardCombination() {}
	public CardCombination(List<Card> cards) {
		// Collections.sort reorders the caller's list in place and is stable, so cards of equal
		// rank keep their input order.
		if (cards != null)
			Collections.sort(cards, new CardRankComparator(this));
		this.cards = cards;
		
		if (this.cards != null) {
			// Sizes with no case here (0 or above 15) fall to default and keep kind at -1.
			switch (this.cards.size()) {
			case 1:
				// A lone card whose suit is CardType.KING becomes kind 9 instead of 1; both record
				// that card's rank.
				if (this.cards.get(0).suit == CardType.KING) {
					kind = 9;
					this.highValue = this.cards.get(0).rank;
					this.weight = 1;
				} else {
					kind = 1;
					this.highValue = this.cards.get(0).rank;
					this.weight = 1;
				}
				break;
			case 2:
				// Two cards count only when their ranks are equal; otherwise kind stays -1.
				if (this.cards.get(0).rank == this.cards.get(1).rank) {
					kind = 2;
					this.highValue = this.cards.get(0).rank;
					this.weight = 1;
				}
				break;
			case 3:
				if (this.cards.get(2).rank - this.cards.get(0).rank == 0) {		// all three are the same
					kind = 3;
					this.highValue = this.cards.get(0).rank;
					this.weight = 1;
				} else {
					// special 13-10-5 combination, ranked higher when all cards share one type
					if (this.cards.get(0).rank == 13 && this.cards.get(1).rank == 10 && this.cards.get(2).rank == 5) {
						// Kind 7 needs all three suits equal, kind 6 otherwise; neither branch
						// sets highValue or weight, so both keep 0.
						if (this.cards.get(0).suit.equals(this.cards.get(1).suit) && this.cards.get(0).suit.equals(this.cards.get(2).suit))
							kind = 7;
						else kind = 6;
					}
				}
				break;
			case 4:
				if (this.cards.get(0).rank - this.cards.get(3).rank == 0) {		// all four are the same
					kind = 8;
					this.highValue = this.cards.get(0).rank;
					this.weight = 1;
				} else {
					// With four cards not all equal, three of a rank sit at 0-2 or 1-3; index 2
					// lies in both, so 9,7,7,7 gives 7.
					if (this.cards.get(0).rank == this.cards.get(2).rank || this.cards.get(1).rank == this.cards.get(3).rank) {
						kind = 3;
						this.highValue = this.cards.get(2).rank;
						this.weight = 1;
					} else {
						// Two consecutive pairs such as 5,5,4,4: card 1 must equal card 0 here,
						// because card 1 equal to card 2 would already have matched the triple
						// test; highValue takes the lower pair.
						if (this.cards.get(0).rank == this.cards.get(2).rank + 1 && this.cards.get(2).rank == this.cards.get(3).rank) {
							kind = 2;
							this.highValue = this.cards.get(3).rank;
							this.weight = 2;
						}
					}
				}
				break;
			case 5:
				// Four equal ranks at 0-3 or 1-4 plus one extra card; index 2 is inside both
				// windows, so 8,6,6,6,6 gives 6.
				if (this.cards.get(0).rank == this.cards.get(3).rank || this.cards.get(1).rank == this.cards.get(4).rank) {
					kind = 4;
					this.highValue = this.cards.get(2).rank;
					this.weight = 1;
					break;
				}
				// Three equal ranks at 0-2, 1-3 or 2-4 plus two cards; index 2 is the only index
				// shared by all three windows.
				if (this.cards.get(0).rank == this.cards.get(2).rank 
						|| this.cards.get(1).rank == this.cards.get(3).rank
						|| this.cards.get(2).rank == this.cards.get(4).rank) {
					kind = 3;
					this.highValue = this.cards.get(2).rank;
					this.weight = 1;
					break;
				}
				break;
			case 6:
				// Index 2 is the one position inside every window 0-3, 1-4 and 2-5 of four equal
				// ranks.
				if (this.cards.get(0).rank == this.cards.get(3).rank || this.cards.get(1).rank == this.cards.get(4).rank ||
						this.cards.get(2).rank == this.cards.get(5).rank) {
					kind = 4;
					this.highValue = this.cards.get(2).rank;
					this.weight = 1;
					break;
				}
				// Two triples one rank apart, such as 9,9,9,8,8,8; highValue is the lower triple
				// and weight counts the two triples.
				if (this.cards.get(0).rank == this.cards.get(3).rank + 1 &&
						this.cards.get(3).rank == this.cards.get(5).rank) {
					kind = 3;
					this.highValue = this.cards.get(3).rank;
					this.weight = 2;
					break;
				}
				// Three pairs falling one rank each, so 7,7,6,6,5,5 gives highValue 5 and weight
				// 3.
				if (this.cards.get(0).rank == this.cards.get(2).rank + 1 &&
						this.cards.get(2).rank == this.cards.get(4).rank + 1 &&
						this.cards.get(4).rank == this.cards.get(5).rank) {
					kind = 2;
					this.highValue = this.cards.get(5).rank;
					this.weight = 3;
					break;
				}
				break;
			case 7:
				// Index 3 is shared by all four windows of four equal ranks in seven cards.
				if (this.cards.get(0).rank == this.cards.get(3).rank || this.cards.get(1).rank == this.cards.get(4).rank ||
					this.cards.get(2).rank == this.cards.get(5).rank || this.cards.get(3).rank == this.cards.get(6).rank) {
					kind = 4;
					this.highValue = this.cards.get(3).rank;
					this.weight = 1;
					break;
				}
				// Two triples one rank apart at 0-5 or 1-6 plus one card; index 5 falls in the
				// lower triple either way.
				if ((this.cards.get(0).rank == this.cards.get(3).rank + 1 &&
					this.cards.get(3).rank == this.cards.get(5).rank) ||
					(this.cards.get(1).rank == this.cards.get(4).rank + 1 &&
					this.cards.get(4).rank == this.cards.get(6).rank)){
					kind = 3;
					this.highValue = this.cards.get(5).rank;
					this.weight = 2;
					break;
				}
				break;
			case 8:
				// Over eight cards, a first rank exactly one above the last, as in
				// 6,6,6,6,5,5,5,5, is taken as two groups of four; index 7 gives the lower rank.
				if (this.cards.get(0).rank == this.cards.get(7).rank + 1) {
					kind = 4;
					this.highValue = this.cards.get(7).rank;
					this.weight = 2;
					break;
				}
				// Two-triple runs at 0-5, 1-6 or 2-7 with two extra cards; index 5 lies in the
				// lower triple of each, so 9,8,8,8,7,7,7,3 gives 7.
				if ((this.cards.get(0).rank == this.cards.get(3).rank + 1 &&
						this.cards.get(3).rank == this.cards.get(5).rank) ||
						(this.cards.get(1).rank == this.cards.get(4).rank + 1 &&
						this.cards.get(4).rank == this.cards.get(6).rank) ||
						(this.cards.get(2).rank == this.cards.get(5).rank + 1 &&
						this.cards.get(5).rank == this.cards.get(7).rank)) {
					kind = 3;
					this.highValue = this.cards.get(5).rank;
					this.weight = 2;
					break;
				} else {
					// Four pairs each one rank below the last, such as 8,8,7,7,6,6,5,5, giving
					// weight 4.
					if (this.cards.get(0).rank == this.cards.get(2).rank + 1 &&
						this.cards.get(2).rank == this.cards.get(4).rank + 1 &&
						this.cards.get(4).rank == this.cards.get(6).rank + 1 &&
						this.cards.get(6).rank == this.cards.get(7).rank) {
						kind = 2;
						this.highValue = this.cards.get(7).rank;
						this.weight = 4;
						break;
					}
				}
				break;
			case 9:
				// Two-fours spans at 0-7 or 1-8 with one extra card; index 7 is in the lower four
				// for both.
				if (this.cards.get(0).rank == this.cards.get(7).rank + 1 ||
						this.cards.get(1).rank == this.cards.get(8).rank + 1) {
					kind = 4;
					this.highValue = this.cards.get(7).rank;
					this.weight = 2;
					break;
				}
				// Three triples stepping down one rank across all nine cards, so 6,6,6,5,5,5,4,4,4
				// gives 4 and weight 3.
				if (this.cards.get(0).rank == this.cards.get(3).rank + 1 &&
						this.cards.get(3).rank == this.cards.get(6).rank + 1 &&
						this.cards.get(6).rank == this.cards.get(8).rank) {
					kind = 3;
					this.highValue = this.cards.get(8).rank;
					this.weight = 3;
					break;
				}
				// Two-triple runs at start 0, 1, 2 or 3 with three extra cards; the lower triple
				// holds index 5 for starts 0 to 2, but for start 3 it is 6-8, which
				// isTripleRunAt(3, 2) detects.
				if ((this.cards.get(0).rank == this.cards.get(3).rank + 1 &&
						this.cards.get(3).rank == this.cards.get(5).rank) ||
						(this.cards.get(1).rank == this.cards.get(4).rank + 1 &&
						this.cards.get(4).rank == this.cards.get(6).rank) ||
						(this.cards.get(2).rank == this.cards.get(5).rank + 1 &&
						this.cards.get(5).rank == this.cards.get(7).rank) ||
						(this.cards.get(3).rank == this.cards.get(6).rank + 1 &&
						this.cards.get(6).rank == this.cards.get(8).rank)) {
					kind = 3;
					// e.g. 8,8,8,7,7,7,3,2,1 takes index 5 and gives 7, while 10,9,8,4,4,4,3,3,3
					// (triples at 3-8) takes index 6 and gives 3.
					if (isTripleRunAt(3, 2))
						this.highValue = this.cards.get(6).rank;
					else this.highValue = this.cards.get(5).rank;
					this.weight = 2;
					break;
				}
				break;
			case 10:
				// Two-fours spans at starts 0, 1 or 2 with two extra cards; index 7 sits in the
				// lower four of each.
				if (this.cards.get(0).rank == this.cards.get(7).rank + 1 ||
					this.cards.get(1).rank == this.cards.get(8).rank + 1 ||
					this.cards.get(2).rank == this.cards.get(9).rank + 1) {
					kind = 4;
					this.highValue = this.cards.get(7).rank;
					this.weight = 2;
					break;
				}
				// Three-triple runs at 0-8 or 1-9; index 8 lies in the lowest triple for both
				// starts.
				if ((this.cards.get(0).rank == this.cards.get(3).rank + 1 &&
						this.cards.get(3).rank == this.cards.get(6).rank + 1 &&
						this.cards.get(6).rank == this.cards.get(8).rank) ||
						(this.cards.get(1).rank == this.cards.get(4).rank + 1 &&
						this.cards.get(4).rank == this.cards.get(7).rank + 1 &&
						this.cards.get(7).rank == this.cards.get(9).rank)	) {
					kind = 3;
					this.highValue = this.cards.get(8).rank;
					this.weight = 3;
					break;
				}
				// Two-triple runs at starts 0 to 4; starts 0 to 2 keep index 5 in the lower
				// triple, while starts 3 and 4 move it to 6-8 or 7-9, which share index 8.
				if ((this.cards.get(0).rank == this.cards.get(3).rank + 1 &&
						this.cards.get(3).rank == this.cards.get(5).rank) ||
						(this.cards.get(1).rank == this.cards.get(4).rank + 1 &&
						this.cards.get(4).rank == this.cards.get(6).rank) ||
						(this.cards.get(2).rank == this.cards.get(5).rank + 1 &&
						this.cards.get(5).rank == this.cards.get(7).rank) ||
						(this.cards.get(3).rank == this.cards.get(6).rank + 1 &&
						this.cards.get(6).rank == this.cards.get(8).rank) ||
						(this.cards.get(4).rank == this.cards.get(7).rank + 1 &&
						this.cards.get(7).rank == this.cards.get(9).rank)) {
					kind = 3;
					// Index 8 when the triples sit at 3-8 or 4-9, otherwise index 5.
					if (isTripleRunAt(3, 2) || isTripleRunAt(4, 2))
						this.highValue = this.cards.get(8).rank;
					else this.highValue = this.cards.get(5).rank;
					this.weight = 2;
					break;
				}
				// Five pairs stepping down one rank each, giving weight 5 and the lowest pair as
				// highValue.
				if (this.cards.get(0).rank == this.cards.get(2).rank + 1 &&
						this.cards.get(2).rank == this.cards.get(4).rank + 1 &&
						this.cards.get(4).rank == this.cards.get(6).rank + 1 &&
						this.cards.get(6).rank == this.cards.get(8).rank + 1 &&
						this.cards.get(8).rank == this.cards.get(9).rank) {
					kind = 2;
					this.highValue = this.cards.get(9).rank;
					this.weight = 5;
					break;
				}
				break;
			case 11:
				// Two-fours spans at starts 0 to 3 with three extra cards; index 7 is inside the
				// lower four (4-7 up to 7-10) for every start.
				if (this.cards.get(0).rank == this.cards.get(7).rank + 1 ||
						this.cards.get(1).rank == this.cards.get(8).rank + 1 ||
						this.cards.get(2).rank == this.cards.get(9).rank + 1 ||
						this.cards.get(3).rank == this.cards.get(10).rank + 1) {
					kind = 4;
					this.highValue = this.cards.get(7).rank;
					this.weight = 2;
					break;
				}
				// Three-triple runs at starts 0, 1 or 2; the lowest triple is 6-8, 7-9 or 8-10,
				// and index 8 is common to them.
				if ((this.cards.get(0).rank == this.cards.get(3).rank + 1 &&
						this.cards.get(3).rank == this.cards.get(6).rank + 1 &&
						this.cards.get(6).rank == this.cards.get(8).rank) ||
						(this.cards.get(1).rank == this.cards.get(4).rank + 1 &&
						this.cards.get(4).rank == this.cards.get(7).rank + 1 &&
						this.cards.get(7).rank == this.cards.get(9).rank) ||
						(this.cards.get(2).rank == this.cards.get(5).rank + 1 &&
						this.cards.get(5).rank == this.cards.get(8).rank + 1 &&
						this.cards.get(8).rank == this.cards.get(10).rank)) {
					kind = 3;
					this.highValue = this.cards.get(8).rank;
					this.weight = 3;
					break;
				}
				break;
			case 12:
				// Over twelve cards, a first rank two above the last, as in
				// 7,7,7,7,6,6,6,6,5,5,5,5, counts as three groups of four with weight 3.
				if (this.cards.get(0).rank == this.cards.get(11).rank + 2) {
					kind = 4;
					this.highValue = this.cards.get(11).rank;
					this.weight = 3;
					break;
				}
				
				// Triple and pair patterns are tried only when no two-fours span matches; a
				// matching span goes to the else branch instead.
				if  (!(this.cards.get(0).rank == this.cards.get(7).rank + 1 ||
						this.cards.get(1).rank == this.cards.get(8).rank + 1 ||
						this.cards.get(2).rank == this.cards.get(9).rank + 1 ||
						this.cards.get(3).rank == this.cards.get(10).rank + 1 ||
						this.cards.get(4).rank == this.cards.get(11).rank + 1)) {
					// Four triples falling one rank each across all twelve cards, giving weight 4.
					if ((this.cards.get(0).rank == this.cards.get(3).rank + 1 &&
							this.cards.get(3).rank == this.cards.get(6).rank + 1 &&
							this.cards.get(6).rank == this.cards.get(9).rank + 1 &&
							this.cards.get(9).rank == this.cards.get(11).rank)) {
						kind = 3;
						this.highValue = this.cards.get(11).rank;
						this.weight = 4;
						break;
					} else {
						// Starts 0 to 2 have index 8 in the lowest triple; start 3 moves the
						// lowest triple to 9-11.
						if ((this.cards.get(0).rank == this.cards.get(3).rank + 1 &&
								this.cards.get(3).rank == this.cards.get(6).rank + 1 &&
								this.cards.get(6).rank == this.cards.get(8).rank) ||
								(this.cards.get(1).rank == this.cards.get(4).rank + 1 &&
								this.cards.get(4).rank == this.cards.get(7).rank + 1 &&
								this.cards.get(7).rank == this.cards.get(9).rank) ||
								(this.cards.get(2).rank == this.cards.get(5).rank + 1 &&
								this.cards.get(5).rank == this.cards.get(8).rank + 1 &&
								this.cards.get(8).rank == this.cards.get(10).rank) ||
								(this.cards.get(3).rank == this.cards.get(6).rank + 1 &&
								this.cards.get(6).rank == this.cards.get(9).rank + 1 &&
								this.cards.get(9).rank == this.cards.get(11).rank)) {
							kind = 3;
							// e.g. 9,9,9,8,8,8,7,7,7,3,2,1 takes index 8 and gives 7; with the
							// triples at 3-11, index 11 is used.
							if (isTripleRunAt(3, 3))
								this.highValue = this.cards.get(11).rank;
							else this.highValue = this.cards.get(8).rank;
							this.weight = 3;
							break;
						} else {
							// Six pairs falling one rank each, giving weight 6.
							if (this.cards.get(0).rank == this.cards.get(2).rank + 1 &&
									this.cards.get(2).rank == this.cards.get(4).rank + 1 &&
									this.cards.get(4).rank == this.cards.get(6).rank + 1 &&
									this.cards.get(6).rank == this.cards.get(8).rank + 1 &&
									this.cards.get(8).rank == this.cards.get(10).rank + 1 &&
									this.cards.get(10).rank == this.cards.get(11).rank) {
								kind = 2;
								this.highValue = this.cards.get(11).rank;
								this.weight = 6;
								break;
							}
						}
					}
				} else {
					// Reached only when one of these spans matched; each start has four extra
					// cards.
					if (this.cards.get(0).rank == this.cards.get(7).rank + 1 ||
							this.cards.get(1).rank == this.cards.get(8).rank + 1 ||
							this.cards.get(2).rank == this.cards.get(9).rank + 1 ||
							this.cards.get(3).rank == this.cards.get(10).rank + 1 ||
							this.cards.get(4).rank == this.cards.get(11).rank + 1) {
							kind = 4;
							// For starts 0 to 3 the lower four holds index 7; for start 4 it is
							// 8-11, so index 11 is read instead.
							this.highValue = this.cards.get(4).rank == this.cards.get(11).rank + 1 ? this.cards.get(11).rank : this.cards.get(7).rank;
							this.weight = 2;
							break;
						}
				}
				break;
			case 13:
				// Thirteen to fifteen cards go to helpers that return as soon as they set a match.
				evaluateThirteen();
				break;
			case 14:
				evaluateFourteen();
				break;
			case 15:
				evaluateFifteen();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Thirteen cards: a three-fours span at 0-11 or 1-12 (the else branch) wins first, then
	 * two-fours spans, four-triple runs and three-triple runs; no pair pattern is tested.
	 */
	private void evaluateThirteen() {
		if  (this.cards.get(0).rank != this.cards.get(11).rank + 2 &&
			this.cards.get(1).rank != this.cards.get(12).rank + 2) {
			// Two-fours spans at starts 0 to 5, each leaving five extra cards.
			if (this.cards.get(0).rank == this.cards.get(7).rank + 1 ||
				this.cards.get(1).rank == this.cards.get(8).rank + 1 ||
				this.cards.get(2).rank == this.cards.get(9).rank + 1 ||
				this.cards.get(3).rank == this.cards.get(10).rank + 1 ||
				this.cards.get(4).rank == this.cards.get(11).rank + 1 ||
				this.cards.get(5).rank == this.cards.get(12).rank + 1) {
				kind = 4;
				// Index 11 when the eight sit at 4-11 or 5-12, otherwise index 7.
				this.highValue = this.cards.get(4).rank == this.cards.get(11).rank + 1 ||
						this.cards.get(5).rank == this.cards.get(12).rank + 1 ? this.cards.get(11).rank : this.cards.get(7).rank;
				this.weight = 2;
				return;
			} else {
				// Four-triple runs at 0-11 or 1-12; the lowest triple is 9-11 or 10-12, and both
				// contain index 11.
				if ((this.cards.get(0).rank == this.cards.get(3).rank + 1 &&
					this.cards.get(3).rank == this.cards.get(6).rank + 1 &&
					this.cards.get(6).rank == this.cards.get(9).rank + 1 &&
					this.cards.get(9).rank == this.cards.get(11).rank) ||
					(this.cards.get(1).rank == this.cards.get(4).rank + 1 &&
					this.cards.get(4).rank == this.cards.get(7).rank + 1 &&
					this.cards.get(7).rank == this.cards.get(10).rank + 1 &&
					this.cards.get(10).rank == this.cards.get(12).rank)) {
					kind = 3;
					this.highValue = this.cards.get(11).rank;
					this.weight = 4;
					return;
				} else {
					if ((this.cards.get(0).rank == this.cards.get(3).rank + 1 &&
							this.cards.get(3).rank == this.cards.get(6).rank + 1 &&
							this.cards.get(6).rank == this.cards.get(8).rank) ||
							(this.cards.get(1).rank == this.cards.get(4).rank + 1 &&
							this.cards.get(4).rank == this.cards.get(7).rank + 1 &&
							this.cards.get(7).rank == this.cards.get(9).rank) ||
							(this.cards.get(2).rank == this.cards.get(5).rank + 1 &&
							this.cards.get(5).rank == this.cards.get(8).rank + 1 &&
							this.cards.get(8).rank == this.cards.get(10).rank) ||
							(this.cards.get(3).rank == this.cards.get(6).rank + 1 &&
							this.cards.get(6).rank == this.cards.get(9).rank + 1 &&
							this.cards.get(9).rank == this.cards.get(11).rank) ||
							(this.cards.get(4).rank == this.cards.get(7).rank + 1 &&
							this.cards.get(7).rank == this.cards.get(10).rank + 1 &&
							this.cards.get(10).rank == this.cards.get(12).rank)) {
						kind = 3;
						// Index 11 when the triples sit at 3-11 or 4-12, otherwise index 8.
						if (isTripleRunAt(3, 3) || isTripleRunAt(4, 3))
							this.highValue = this.cards.get(11).rank;
						else this.highValue = this.cards.get(8).rank;
						this.weight = 3;
						return;
					}
				}
			}
		} else {
			// Three-fours span at start 0 or 1; index 11 lies in the lowest four (8-11 or 9-12)
			// either way.
			kind = 4;
			this.highValue = this.cards.get(11).rank;
			this.weight = 3;
		}
	}

	/**
	 * Same order of tests as the thirteen-card helper, with one more start position for each
	 * window; seven pairs are tried last.
	 */
	private void evaluateFourteen() {
		if  (this.cards.get(0).rank != this.cards.get(11).rank + 2 &&
			this.cards.get(1).rank != this.cards.get(12).rank + 2 &&
			this.cards.get(2).rank != this.cards.get(13).rank + 2) 
		{
			if  (this.cards.get(0).rank == this.cards.get(7).rank + 1 ||
					this.cards.get(1).rank == this.cards.get(8).rank + 1 ||
					this.cards.get(2).rank == this.cards.get(9).rank + 1 ||
					this.cards.get(3).rank == this.cards.get(10).rank + 1 ||
					this.cards.get(4).rank == this.cards.get(11).rank + 1 ||
					this.cards.get(5).rank == this.cards.get(12).rank + 1 ||
					this.cards.get(6).rank == this.cards.get(13).rank + 1) {
			kind = 4;
			// Index 11 when the eight sit at 4-11, 5-12 or 6-13, otherwise index 7.
			this.highValue = this.cards.get(4).rank == this.cards.get(11).rank + 1 ||
					this.cards.get(5).rank == this.cards.get(12).rank + 1 ||
					this.cards.get(6).rank == this.cards.get(13).rank + 1 ? this.cards.get(11).rank : this.cards.get(7).rank;
			this.weight = 2;
			return;
			} else {
				// Four-triple runs at starts 0 to 2; the lowest triples 9-11, 10-12 and 11-13 all
				// include index 11.
				if ((this.cards.get(0).rank == this.cards.get(3).rank + 1 &&
						this.cards.get(3).rank == this.cards.get(6).rank + 1 &&
						this.cards.get(6).rank == this.cards.get(9).rank + 1 &&
						this.cards.get(9).rank == this.cards.get(11).rank) ||
						(this.cards.get(1).rank == this.cards.get(4).rank + 1 &&
						this.cards.get(4).rank == this.cards.get(7).rank + 1 &&
						this.cards.get(7).rank == this.cards.get(10).rank + 1 &&
						this.cards.get(10).rank == this.cards.get(12).rank) ||
						(this.cards.get(2).rank == this.cards.get(5).rank + 1 &&
						this.cards.get(5).rank == this.cards.get(8).rank + 1 &&
						this.cards.get(8).rank == this.cards.get(11).rank + 1 &&
						this.cards.get(11).rank == this.cards.get(13).rank)) {
					kind = 3;
					this.highValue = this.cards.get(11).rank;
					this.weight = 4;
					return;
				} else {
					if ((this.cards.get(0).rank == this.cards.get(3).rank + 1 &&
							this.cards.get(3).rank == this.cards.get(6).rank + 1 &&
							this.cards.get(6).rank == this.cards.get(8).rank) ||
							(this.cards.get(1).rank == this.cards.get(4).rank + 1 &&
							this.cards.get(4).rank == this.cards.get(7).rank + 1 &&
							this.cards.get(7).rank == this.cards.get(9).rank) ||
							(this.cards.get(2).rank == this.cards.get(5).rank + 1 &&
							this.cards.get(5).rank == this.cards.get(8).rank + 1 &&
							this.cards.get(8).rank == this.cards.get(10).rank) ||
							(this.cards.get(3).rank == this.cards.get(6).rank + 1 &&
							this.cards.get(6).rank == this.cards.get(9).rank + 1 &&
							this.cards.get(9).rank == this.cards.get(11).rank) ||
							(this.cards.get(4).rank == this.cards.get(7).rank + 1 &&
							this.cards.get(7).rank == this.cards.get(10).rank + 1 &&
							this.cards.get(10).rank == this.cards.get(12).rank) ||
							(this.cards.get(5).rank == this.cards.get(8).rank + 1 &&
							this.cards.get(8).rank == this.cards.get(11).rank + 1 &&
							this.cards.get(11).rank == this.cards.get(13).rank)) {
						kind = 3;
						// Index 11 when the triples sit at 3-11, 4-12 or 5-13, otherwise index 8.
						if (isTripleRunAt(3, 3) || isTripleRunAt(4, 3) || isTripleRunAt(5, 3))
							this.highValue = this.cards.get(11).rank;
						else this.highValue = this.cards.get(8).rank;
						this.weight = 3;
						return;
					} else {
						// seven consecutive pairs
						if (this.cards.get(0).rank == this.cards.get(2).rank + 1 &&
								this.cards.get(2).rank == this.cards.get(4).rank + 1 &&
								this.cards.get(4).rank == this.cards.get(6).rank + 1 &&
								this.cards.get(6).rank == this.cards.get(8).rank + 1 &&
								this.cards.get(8).rank == this.cards.get(10).rank + 1 &&
								this.cards.get(10).rank == this.cards.get(12).rank + 1 &&
								this.cards.get(12).rank == this.cards.get(13).rank) {
							kind = 2;
							this.highValue = this.cards.get(13).rank;
							this.weight = 7;
							return;
						}
					}
				}
			}
		} else {
			// Three-fours span at starts 0 to 2; the lowest four is 8-11, 9-12 or 10-13, and each
			// holds index 11.
			kind = 4;
			this.highValue = this.cards.get(11).rank;
			this.weight = 3;
		}
	}

	/**
	 * Fifteen cards: a three-fours span at starts 0 to 3 comes first, then runs of five, four and
	 * three triples; no two-fours span or pair pattern is tested, and with no match kind stays -1.
	 */
	private void evaluateFifteen() {
		if  (this.cards.get(0).rank != this.cards.get(11).rank + 2 &&
				this.cards.get(1).rank != this.cards.get(12).rank + 2 &&
				this.cards.get(2).rank != this.cards.get(13).rank + 2 &&
				this.cards.get(3).rank != this.cards.get(14).rank + 2
				)
		      {
			// Five triples across all fifteen cards, giving weight 5, so
			// 7,7,7,6,6,6,5,5,5,4,4,4,3,3,3 gives 3.
			if (this.cards.get(0).rank == this.cards.get(3).rank + 1 &&
					this.cards.get(3).rank == this.cards.get(6).rank + 1 &&
					this.cards.get(6).rank == this.cards.get(9).rank + 1 &&
					this.cards.get(9).rank == this.cards.get(12).rank + 1 &&
					this.cards.get(12).rank == this.cards.get(14).rank) {
				kind = 3;
				this.highValue = this.cards.get(14).rank;
				this.weight = 5;
				return;
			}
			// For starts 0 to 3 the lowest triple is 9-11, 10-12, 11-13 or 12-14, so index 11
			// serves every start except 3.
			if ((this.cards.get(0).rank == this.cards.get(3).rank + 1 &&
					this.cards.get(3).rank == this.cards.get(6).rank + 1 &&
					this.cards.get(6).rank == this.cards.get(9).rank + 1 &&
					this.cards.get(9).rank == this.cards.get(11).rank) ||
					(this.cards.get(1).rank == this.cards.get(4).rank + 1 &&
					this.cards.get(4).rank == this.cards.get(7).rank + 1 &&
					this.cards.get(7).rank == this.cards.get(10).rank + 1 &&
					this.cards.get(10).rank == this.cards.get(12).rank) ||
					(this.cards.get(2).rank == this.cards.get(5).rank + 1 &&
					this.cards.get(5).rank == this.cards.get(8).rank + 1 &&
					this.cards.get(8).rank == this.cards.get(11).rank + 1 &&
					this.cards.get(11).rank == this.cards.get(13).rank) ||
					(this.cards.get(3).rank == this.cards.get(6).rank + 1 &&
					this.cards.get(6).rank == this.cards.get(9).rank + 1 &&
					this.cards.get(9).rank == this.cards.get(12).rank + 1 &&
					this.cards.get(12).rank == this.cards.get(14).rank)) {
				kind = 3;
				// With the triples at 3-14, index 12 is used; otherwise index 11 is used.
				if (isTripleRunAt(3, 4))
					this.highValue = this.cards.get(12).rank;
				else this.highValue = this.cards.get(11).rank;
				this.weight = 4;
				return;
			}
			// Three-triple runs at starts 0 to 6, each with six extra cards.
			if ((this.cards.get(0).rank == this.cards.get(3).rank + 1 &&
					this.cards.get(3).rank == this.cards.get(6).rank + 1 &&
					this.cards.get(6).rank == this.cards.get(8).rank) ||
					(this.cards.get(1).rank == this.cards.get(4).rank + 1 &&
					this.cards.get(4).rank == this.cards.get(7).rank + 1 &&
					this.cards.get(7).rank == this.cards.get(9).rank) ||
					(this.cards.get(2).rank == this.cards.get(5).rank + 1 &&
					this.cards.get(5).rank == this.cards.get(8).rank + 1 &&
					this.cards.get(8).rank == this.cards.get(10).rank) ||
					(this.cards.get(3).rank == this.cards.get(6).rank + 1 &&
					this.cards.get(6).rank == this.cards.get(9).rank + 1 &&
					this.cards.get(9).rank == this.cards.get(11).rank) ||
					(this.cards.get(4).rank == this.cards.get(7).rank + 1 &&
					this.cards.get(7).rank == this.cards.get(10).rank + 1 &&
					this.cards.get(10).rank == this.cards.get(12).rank) ||
					(this.cards.get(5).rank == this.cards.get(8).rank + 1 &&
					this.cards.get(8).rank == this.cards.get(11).rank + 1 &&
					this.cards.get(11).rank == this.cards.get(13).rank) ||
					(this.cards.get(6).rank == this.cards.get(9).rank + 1 &&
					this.cards.get(9).rank == this.cards.get(12).rank + 1 &&
					this.cards.get(12).rank == this.cards.get(14).rank)) {
				kind = 3;
				// Index 14 when the triples sit at 6-14, index 11 when they sit at 3-11, 4-12 or
				// 5-13, otherwise index 8.
				if (isTripleRunAt(6, 3))
					this.highValue = this.cards.get(14).rank;
				else if (isTripleRunAt(3, 3) || isTripleRunAt(4, 3) || isTripleRunAt(5, 3))
					this.highValue = this.cards.get(11).rank;
				else this.highValue = this.cards.get(8).rank;
				this.weight = 3;
			}
		      } else {
			// Three-fours span at starts 0 to 3; the lowest four runs from 8-11 up to 11-14, and
			// index 11 is in every one.
			kind = 4;
			this.highValue = this.cards.get(11).rank;
			this.weight = 3;
		}
	}

	/**
	 * Whether count triples run down one rank each from index start: the first card of each
	 * triple is one rank above the next one's, and the last triple's first and third cards match.
	 */
	private boolean isTripleRunAt(int start, int count) {
		// last is the first index of the final triple: start 3 and count 2 give 6, so the loop
		// compares 3 with 6 and the return compares 6 with 8.
		int last = start + 3 * (count - 1);
		// Only the first card of each triple is compared with the next triple's first card, the
		// same test the callers' window conditions use, so the same window is recognised.
		for (int i = start; i < last; i += 3) {
			if (this.cards.get(i).rank != this.cards.get(i + 3).rank + 1) {
				return false;
			}
		}
		// With descending order, equal ranks at the ends of the final triple make all three of its
		// cards equal.
		return this.cards.get(last).rank == this.cards.get(last + 2).rank;
	}
}
