package com.syvadex.ftk.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Splits a hand into K-10-5 combos, quads, triples, pairs, singles and a KING card, and suggests
 * plays from those groups.
 */
public final class CardAdvisor {
	
	/**
	 * The caller's list is kept by reference, so removePlayed changes it too.
	 */
	public List<Card> hand;
	public List<CardGroup> singles, pairs, triples, quads;
	public List<CardCombination> tripleCombos, specialCombos; // K-10-5 combos of mixed suits and of a single suit respectively.
	/**
	 * Holds the last card of suit KING found in the hand; null when there is none.
	 */
	public Card king;
	
	/**
	 * The lists must exist before setHand runs, since it clears and fills them.
	 */
	public CardAdvisor(final List<Card> hand) {
		this.hand = hand;
		singles = new ArrayList<>(15);
		pairs = new ArrayList<>(8);
		triples = new ArrayList<>(5);
		quads = new ArrayList<>(4);
		tripleCombos = new ArrayList<>(4);
		specialCombos = new ArrayList<>(4);

		setHand(hand);
	}
	
	/**
	 * Returns a CardCombination which is a suggested play for the hand.
	 * Options for the mode are:
	 *   0 or less - Suggest a 5, 10 or 13 play that beats the last played hand.
	 *   1 - Suggest a play for beginning a round, or the highest play that beats the last played hand.
	 *   2 - Suggest a play for beginning a round, or the highest play that beats the last played hand, from runs first.
	 *   
	 * @param lastPlayed - CardCombination that the hand must beat. Need null if beginning a round.
	 * @param mode - Dictates which types of suggested plays are returned
	 * 
	 * @return CardCombination - The found play.
	 */
	public final CardCombination suggestPlay(CardCombination lastPlayed, int mode) {
		// Each mode fills result; if it stays empty, the combos, quads or king are tried below.
		List<Card> result = new ArrayList<>();
		
		// Mode 0 or less with no last play skips straight to the fallback below.
		if (mode <= 0 && lastPlayed != null) {
			addHighestBeats(lastPlayed, result);
		}
		else if (mode == 1) { // leading
			if (lastPlayed == null) {
				if (triples.size() > 0) {
					result.addAll(triples.get(0).cards);
					addLowCards(result);
				}
				else if (pairs.size() > 0) {
					result.add(pairs.get(0).cards.get(0));
					result.add(pairs.get(0).cards.get(1));	
				}
				else if (tripleCombos.size() > 0) {
					result.addAll(tripleCombos.get(0).cards);
				}
				else if (specialCombos.size() > 0) {
					result.addAll(specialCombos.get(0).cards);
				}
				else if (quads.size() > 0) {
					result.addAll(quads.get(0).cards);
				}
				else if (king != null) {
					result.add(king);
				}
				else if (singles.size() > 0) {
					// With nothing else left, the highest single leads.
					result.add(singles.get(singles.size() - 1).cards.get(0));
				}
			}
			else {
				// Only singles and doubles are answered here; other types go straight to the
				// fallback.
				switch (lastPlayed.kind) {
				case 1: // single
					// look for all three and rank during finds then pick winner
					Card bestChoice = null;
					
					// Only the top card of the highest single, pair and triple is considered, and
					// the highest of those that beats wins.
					if (singles.size() > 0) {
						Card current = singles.get(singles.size() - 1).cards.get(0);
						
						if (current.rank > lastPlayed.highValue) {
							bestChoice = current;
						}
					}
					
					if (pairs.size() > 0) {
						Card possible = pairs.get(pairs.size() - 1).cards.get(0);
						if (possible.rank > lastPlayed.highValue) {
							if (bestChoice == null) {
								bestChoice = possible;
							}
							else if (possible.rank > bestChoice.rank) {
								bestChoice = possible;
							}	
						}
					}
					
					if (triples.size() > 0) {
						Card possible = triples.get(triples.size() - 1).cards.get(0);
						if (possible.rank > lastPlayed.highValue) {
							if (bestChoice == null) {
								bestChoice = possible;
							}
							else if (possible.rank > bestChoice.rank) {
								bestChoice = possible;
							}
						}
					}
					
					if (bestChoice != null) {
						result.add(bestChoice);
					}
					
					break;
				case 2: // double
					// compare the highest pair and the highest triple
					if (pairs.size() > 0 && triples.size() > 0) {
						// Only the higher of the two can be chosen; if it does not beat, the lower
						// cannot either. Equal ranks play nothing.
						int pairHigh = pairs.get(pairs.size() - 1).cards.get(0).rank;
						int tripleHigh = triples.get(triples.size() - 1).cards.get(0).rank;
						
						if (pairHigh > lastPlayed.highValue && pairHigh > tripleHigh) {
							result.add(pairs.get(pairs.size() - 1).cards.get(0));
							result.add(pairs.get(pairs.size() - 1).cards.get(1));
						}
						else if (tripleHigh > lastPlayed.highValue && tripleHigh > pairHigh) {
							result.add(triples.get(triples.size() - 1).cards.get(0));
							result.add(triples.get(triples.size() - 1).cards.get(1));
						}						
					}
					else if (pairs.size() > 0) {
						if (pairs.get(pairs.size() - 1).cards.get(0).rank > lastPlayed.highValue) {
							result.add(pairs.get(pairs.size() - 1).cards.get(0));
							result.add(pairs.get(pairs.size() - 1).cards.get(1));
						}
					}
					else if (triples.size() > 0) {
						if (triples.get(triples.size() - 1).cards.get(0).rank > lastPlayed.highValue) {
							result.add(triples.get(triples.size() - 1).cards.get(0));
							result.add(triples.get(triples.size() - 1).cards.get(1));
						}
					}
					
					break;
				}
			}
		}
		else if (mode == 2) {
			// With a null lastPlayed this leads; otherwise only singles and doubles are answered.
			addPlayOptions(lastPlayed, result);
		}
		
		// This applies to every mode, including values above 2, which fill nothing themselves.
		if (result.size() <= 0) {
			if (tripleCombos.size() > 0) {
				result.addAll(tripleCombos.get(0).cards);
			}
			else if (specialCombos.size() > 0) {
				result.addAll(specialCombos.get(0).cards);
			}
			else if (quads.size() > 0) {
				result.addAll(quads.get(0).cards);
			}
			else if (king != null) {
				result.add(king);
			}
		}
			
		return new CardCombination(result);
	}
	
	/**
	 * Based on the last played combination, return a card combination in this advisors hand
	 * that will bust it, or a leading play if nothing was played.
	 * 
	 * @param lastPlayed - CardCombination the user is trying to bust.
	 * @param preferHighSingles - whether to prefer higher singles
	 * 
	 * @return CardCombination that busts the last played or empty hand
	 */
	public final CardCombination suggestPlayFor(final CardCombination lastPlayed, boolean preferHighSingles) {
		CardCombination result;
		
		// An empty or null hand gives an empty combination without reading the groups.
		if (hand == null || hand.size() <= 0) {
			result = new CardCombination();
		}
		else {
			List<Card> resultCards = new ArrayList<>(5);
			
			if (lastPlayed == null) {
				addLeadingCards(preferHighSingles, resultCards);
			}
			else {
				addBeatingCards(lastPlayed, preferHighSingles, resultCards);
			}
					
			result = new CardCombination(resultCards);
		}
		
		return result;
	}
	
	/**
	 * Assigns the hand to this advisor for it to generate data about the hand.
	 * 
	 * @param handToSet - List of Cards to use.
	 */
	public final void setHand(List<Card> handToSet) {
		// A null or empty hand leaves every field as it was.
		if (handToSet != null && handToSet.size() > 0) {
			hand = handToSet;
			king = null;
			singles.clear();
			pairs.clear();
			triples.clear();
			quads.clear();
			tripleCombos.clear();
			specialCombos.clear();

			Card[] kings = new Card[4], tens = new Card[4], fives = new Card[4];
			int kgCount = 0, tenCount = 0, fiveCount = 0;
			int handSize = hand.size();
			
			for (int i = 0; i < handSize; i++) {
				Card current = hand.get(i);
				
				if (current.rank == 13) {
					kgCount++;
					kings[current.suit.ordinal()] = current;
				}
				else if (current.rank == 10) {
					tenCount++;
					tens[current.suit.ordinal()] = current;
				}
				else if (current.rank == 5) {
					fiveCount++;
					fives[current.suit.ordinal()] = current;
				}
			}
			
			// The number of K-10-5 combos is the smallest of the three counts; for example 2
			// kings, 3 tens and 1 five allow one combo.
			int possibleCombos = kgCount <= tenCount ? kgCount : tenCount;
			possibleCombos = possibleCombos > fiveCount ? fiveCount : possibleCombos;
			
			if (possibleCombos > 0) {
				List<Card> cardsCopy = new ArrayList<>(hand);
				
				// Same-suit combos are taken first and their cards nulled, so the mixed-suit pass
				// below cannot reuse them.
				for (int i = 0; i < 4; i++) {
					if (kings[i] != null && tens[i] != null && fives[i] != null) {
						CardCombination c = new CardCombination();
						
						List<Card> special = new ArrayList<>(3);
						special.add(kings[i]);
						special.add(tens[i]);
						special.add(fives[i]);
						c.cards = special;
						c.kind = 7;
						specialCombos.add(c);
						
						cardsCopy.remove(kings[i]);
						cardsCopy.remove(tens[i]);
						cardsCopy.remove(fives[i]);

						possibleCombos--;
						
						kings[i] = null;
						tens[i] = null;
						fives[i] = null;
						
						if (possibleCombos <= 0) {
							break;
						}
					}
				}
				
				// add remaining possible combos
				for (int i = 0; i < possibleCombos; i++) {
					Card matchingKing = null;
					for (int k = 0; k < 4; k++) {
						if (kings[k] != null) {
							matchingKing = kings[k];
							kings[k] = null;
							break;
						}
					}
					
					Card matchingTen = null;
					for (int k = 0; k < 4; k++) {
						if (tens[k] != null) {
							matchingTen = tens[k];
							tens[k] = null;
							break;
						}
					}
					
					Card matchingFive = null;
					for (int k = 0; k < 4; k++) {
						if (fives[k] != null) {
							matchingFive = fives[k];
							fives[k] = null;
							break;
						}
					}

					CardCombination c = new CardCombination();
					
					List<Card> special = new ArrayList<>(3);
					special.add(matchingKing);
					special.add(matchingTen);
					special.add(matchingFive);
					c.cards = special;
					c.kind = 6;
					tripleCombos.add(c);
					
					cardsCopy.remove(matchingKing);
					cardsCopy.remove(matchingTen);
					cardsCopy.remove(matchingFive);
				}
				
				// group only the cards left over from the combos; hand keeps the whole hand
				handToSet = cardsCopy;
			}
			
			int rankCount = 0;
			CardGroup currentGroup = null;
			Card previous = null, current = null;
			
			// The grouping below relies on handToSet being ordered by rank, so that equal ranks
			// sit next to each other.
			handSize = handToSet.size();
			for (int i = 0; i < handSize; i++) {
				current = handToSet.get(i);
				
				// kings are kept apart from the groups, the last one found is held
				if (current.suit == CardType.KING) {
					king = current;
					// The continue also skips the update of previous, so a KING card does not
					// split a run of equal ranks.
					continue;
				}
				
				if (rankCount == 0) {
			    	rankCount = 1;
			    	
			    	currentGroup = new CardGroup();
					currentGroup.cards.add(current);
				}
				else {
					if (current.rank == previous.rank) {
						rankCount++;
						currentGroup.cards.add(current);
					}
					else {
						// The group's size is the number of cards in it; sizes other than 1 to 4
						// go into no list.
						currentGroup.size = rankCount;
						
						// add group to specific list
						switch (currentGroup.size) {
						case 1:
							singles.add(currentGroup);
							break;
						case 2:
							pairs.add(currentGroup);
							break;
						case 3:
							triples.add(currentGroup);
							break;
						case 4:
							quads.add(currentGroup);
							break;
						}
						
						// reset type of group being created
						rankCount = 1;
				    	
				    	currentGroup = new CardGroup();
						currentGroup.cards.add(current);
					}
				}
			    	
			    previous = current; // track the previous card
			}
			
			// add remaining card group in queue
			if (currentGroup != null) {
				currentGroup.size = rankCount;
				
				// add group to specific list
				switch (currentGroup.size) {
				case 1:
					singles.add(currentGroup);
					break;
				case 2:
					pairs.add(currentGroup);
					break;
				case 3:
					triples.add(currentGroup);
					break;
				case 4:
					quads.add(currentGroup);
					break;
				}
			}
			
			// Later code reads index 0 of each list as the lowest group and the last index as the
			// highest.
			Collections.sort(singles);
			Collections.sort(pairs);
			Collections.sort(triples);
			Collections.sort(quads);
		}
	}
	
	/**
	 * Rebuilds every group from the remaining cards; hand must not be null.
	 */
	public final void removePlayed(final List<Card> played) {
		hand.removeAll(played);
		setHand(hand);
	}
	
	private void addPlayOptions(final CardCombination lastPlayed, List<Card> result) {
		if (lastPlayed == null) { // any hand works to start play
			// look for pairs first
			
			int pairsSize = pairs.size();

			// Find largest series of pairs
			int pairRunLen = 0, pairStartIndex = 0;
			// For each distance rollCount, the first pair whose partner rollCount places higher
			// differs in rank by exactly rollCount starts a run of rollCount + 1 consecutive
			// pairs. With pair ranks 3, 4, 5, 9 this gives pairRunLen 2 and pairStartIndex 0, so
			// pairs 3, 4 and 5 are played.
			for (int rollCount = 1; rollCount < pairsSize; rollCount++) {
				// roll the group of runs	
				int rollMax = pairsSize - rollCount, setCount = 0;
				for (; setCount < rollMax; setCount++) {
					int f1 = pairs.get(setCount).cards.get(0).rank;
					int f2 = pairs.get(setCount + rollCount).cards.get(0).rank;
					
					if (f2 - f1 == rollCount && rollCount > pairRunLen) {
						pairRunLen = rollCount;
						pairStartIndex = setCount;
						break;
					}
				}
			}
			
			// A run is played only when it starts at the lowest pair, and it covers pairRunLen + 1
			// pairs.
			if (pairRunLen > 0 && pairStartIndex == 0) {
				// add pairs starting from the lowest to highest
				result.add(pairs.get(pairStartIndex).cards.get(0));
				result.add(pairs.get(pairStartIndex).cards.get(1));	
				
				for (int startCount = 1; startCount <= pairRunLen; startCount++) {
					result.add(pairs.get(pairStartIndex + startCount).cards.get(0));
					result.add(pairs.get(pairStartIndex + startCount).cards.get(1));
				}
			}
			else { // no run of pairs from the lowest pair
				if (triples.size() > 0) {
					result.addAll(triples.get(0).cards);
					
					// add two low cards
					addLowCards(result);
				}
				else if (singles.size() > 0) {
					// play the lowest single
					result.add(singles.get(0).cards.get(0));
				}
				else if (pairs.size() * 2 == hand.size()) {
					// hand of pairs only, play the highest pair
					result.add(pairs.get(pairs.size() - 1).cards.get(0));
					result.add(pairs.get(pairs.size() - 1).cards.get(1));
				}
				// last resort
				else if (tripleCombos.size() > 0) {
					result.addAll(tripleCombos.get(0).cards);
				}
				else if (specialCombos.size() > 0) {
					result.addAll(specialCombos.get(0).cards);
				}
				else if (quads.size() > 0) {
					result.addAll(quads.get(0).cards);
				}
				else if (king != null) {
					result.add(king);
				}
			}
		}
		else {
			switch (lastPlayed.kind) {
			case 1: // single
				if (singles.size() > 0 || pairs.size() > 0 || triples.size() > 0) {
					// need to compare all above three for the absolute winner
					Card bestChoice = null;
					
					if (singles.size() > 0) {
						Card possible = singles.get(singles.size() - 1).cards.get(0);
						if (possible.rank > lastPlayed.highValue) {
							bestChoice = possible;
						}
					}
					
					if (pairs.size() > 0) {
						Card possible = pairs.get(pairs.size() - 1).cards.get(0);
						if (possible.rank > lastPlayed.highValue) {
							if (bestChoice == null) {
								bestChoice = possible;
							}
							else if (possible.rank > bestChoice.rank) {
								bestChoice = possible;
							}	
						}
					}
					
					if (triples.size() > 0) {
						Card possible = triples.get(triples.size() - 1).cards.get(0);
						if (possible.rank > lastPlayed.highValue) {
							if (bestChoice == null) {
								bestChoice = possible;
							}
							else if (possible.rank > bestChoice.rank) {
								bestChoice = possible;
							}
						}
					}
					
					if (bestChoice != null) {
						result.add(bestChoice);
					}
				}
				break;
			case 2: // double
				if (pairs.size() > 0 && triples.size() > 0) {
					int pairHigh = pairs.get(pairs.size() - 1).cards.get(0).rank;
					int tripleHigh = triples.get(triples.size() - 1).cards.get(0).rank;
					
					if (pairHigh > lastPlayed.highValue && pairHigh > tripleHigh) {
						result.add(pairs.get(pairs.size() - 1).cards.get(0));
						result.add(pairs.get(pairs.size() - 1).cards.get(1));
					}
					else if (tripleHigh > lastPlayed.highValue && tripleHigh > pairHigh) {
						result.add(triples.get(triples.size() - 1).cards.get(0));
						result.add(triples.get(triples.size() - 1).cards.get(1));
					}						
				}
				else if (pairs.size() > 0) {
					if (pairs.get(pairs.size() - 1).cards.get(0).rank > lastPlayed.highValue) {
						result.add(pairs.get(pairs.size() - 1).cards.get(0));
						result.add(pairs.get(pairs.size() - 1).cards.get(1));
					}
				}
				else if (triples.size() > 0) {
					if (triples.get(triples.size() - 1).cards.get(0).rank > lastPlayed.highValue) {
						result.add(triples.get(triples.size() - 1).cards.get(0));
						result.add(triples.get(triples.size() - 1).cards.get(1));
					}
				}
				break;
			}
		}
	}
	
	private void addBeatingCards(final CardCombination lastPlayed, boolean preferHighSingles, List<Card> result) {
		// weight is read as the number of groups in the played run; 1 means a plain pair or
		// triple.
		int runLength = lastPlayed.weight;
		int highValue = lastPlayed.highValue;
		
		switch (lastPlayed.kind) {
		case 1: // single
			int singleSize = singles.size();
			
			// Find highest single that beats
			if (preferHighSingles && singleSize > 1) {
				for (int i = 0; i < singleSize; i++) {
					Card possible = singles.get((singleSize - 1) - i).cards.get(0);
					if (possible.rank > highValue) {
						result.add(possible);
						break;
					}
				}
			}
			else {
				// Find lowest single available
				for (int i = 0; i < singleSize; i++) {
					Card possible = singles.get(i).cards.get(0);
					if (possible.rank > highValue) {
						result.add(possible);
						break;
					}
				}
			}
			
			// If no single found, try a pair
			if (result.size() <= 0) {
				int pairSize = pairs.size();
				
				// One card is broken off the highest pair.
				if (pairSize > 0 && pairs.get(pairSize - 1).cards.get(0).rank > highValue) {
					result.add(pairs.get(pairSize - 1).cards.get(0));
				}
			}
			
			// If no pair found, try a triple
			if (result.size() <= 0) {
				int tripleSize = triples.size();
				
				if (tripleSize > 0 && triples.get(tripleSize - 1).cards.get(0).rank > highValue) {
					result.add(triples.get(tripleSize - 1).cards.get(0));
				}
			}
			
			// If no triple found, try a quad
			if (result.size() <= 0) {
				int quadSize = quads.size();
				
				// A quad is broken for a single only when its rank is 13, and just one of its
				// cards is played.
				if (quadSize > 0 && quads.get(quadSize - 1).cards.get(0).rank == 13) {
					result.add(quads.get(quadSize - 1).cards.get(0));
				}	
			}
			break;
		case 2: // double
			if (runLength == 1) {
				// lowest pair that beats
				int pairSize = pairs.size();
				
				// for exit condition
				boolean foundPair = false;
				
				for (int i = 0; i < pairSize; i++) {
					CardGroup currentPair = pairs.get(i);
					
					if (currentPair.cards.get(0).rank > highValue) {
						foundPair = true;
						
						result.add(currentPair.cards.get(0));
						result.add(currentPair.cards.get(1));
						break;
					}
				}
				
				// try a single triple
				if (!foundPair) {
					int tripleSize = triples.size();
					if (tripleSize > 0 && triples.get(tripleSize - 1).cards.get(0).rank > highValue) {
						result.add(triples.get(tripleSize - 1).cards.get(0));
						result.add(triples.get(tripleSize - 1).cards.get(1));
					}
				}	
			}
			else { // look for a run of pairs of the same length
				int pairSize = pairs.size();
				
				if (pairSize >= runLength) {
					for (int i = 0; i < pairSize; i++) {
						int f1 = pairs.get(i).cards.get(0).rank;
						
						if (f1 > highValue) {
							// index of the last pair the run would need
							int runEndIndex = i + runLength - 1;
							
							if (runEndIndex >= pairSize) {
								break;
							}
							
							// see if we found a run
							int f2 = pairs.get(runEndIndex).cards.get(0).rank;
							
							// With distinct sorted ranks, a gap of runLength - 1 across runLength pairs
							// means they are consecutive; for runLength 3 and highValue 6, pair ranks
							// 4, 7, 8, 9 give the run 7, 8, 9.
							if (f2 - f1 == runLength - 1) {
								// found a run, add it
								result.add(pairs.get(i).cards.get(0));
								result.add(pairs.get(i).cards.get(1));
								
								for (int k = i + 1; k <= runEndIndex; k++) {
									result.addAll(pairs.get(k).cards);
								}
								
								break;
							}
						}
					}
				}
			}
			break;
		case 3: // triple
			if (runLength == 1) {
				// choose lowest triple available
				int tripleSize = triples.size();
				
				for (int i = 0; i < tripleSize; i++) {
					CardGroup currentTriple = triples.get(i);
					
					if (currentTriple.cards.get(0).rank > highValue) {
						result.addAll(currentTriple.cards);
						addLowCards(result);
						
						break;
					}
				}
			}
			else { // runs of triples
				int tripleSize = triples.size();
				
				for (int i = 0; i < tripleSize; i++) {
					if (triples.get(i).cards.get(0).rank > highValue) {
						int runEndIndex = i + runLength - 1;
						
						if (runEndIndex >= tripleSize) {
							break;
						}
						
						// see if we found a run
						int f1 = triples.get(i).cards.get(0).rank;
						int f2 = triples.get(runEndIndex).cards.get(0).rank;
						
						if (f2 - f1 == runLength - 1) {
							// found a run; long runs take all triples, singles and pairs
							
							if (runLength >= 3) {
								for (int k = 0; k < triples.size(); k++) {
									result.addAll(triples.get(k).cards);
								}
								for (int k = 0; k < singles.size(); k++) {
									result.add(singles.get(k).cards.get(0));
								}
								for (int k = 0; k < pairs.size(); k++) {
									result.add(pairs.get(k).cards.get(0));
									result.add(pairs.get(k).cards.get(1));
								}
							}
							else { // two triples with the lowest cards available
								// With runLength equal to 2, triple i + 1 is the end of the run.
								result.addAll(triples.get(i).cards);
								result.addAll(triples.get(i+1).cards);
								// add lowest cards available
								addSmallCards(result);		
							}
								
							break;
						}
					}
				}
			}
			break;
		case 4: // quad
			// choose lowest quad that beats
			int quadSize = quads.size();
			for (int i = 0; i < quadSize; i++) {
				CardGroup currentQuad = quads.get(i);
				
				if (currentQuad.cards.get(0).rank > highValue) {
					result.addAll(currentQuad.cards);
					break;
				}
			}
			
			// stop if no bust has been found
			if (result.size() <= 0) {
				break;
			}
			// fill hand with any available cards
			if (singles.size() <= 3) {
				for (CardGroup single : singles) {
					result.add(single.cards.get(0));
				}
			}
			// The play is capped at 7 cards. One card of the lowest pair needs room for two, and
			// one card of the lowest triple needs room for three, each only below rank 11. A quad
			// plus two singles makes 6, which leaves no room for either.
			if (7 - result.size() >= 2 && pairs.size() > 0) {
				if (pairs.get(0).cards.get(0).rank < 11) {
					result.add(pairs.get(0).cards.get(0));
				}
			}
			if (7 - result.size() >= 3 && triples.size() > 0) {
				if (triples.get(0).cards.get(0).rank < 11) {
					result.add(triples.get(0).cards.get(0));
				}
			}
			
			break;
		case 6: // mixed-suit K-10-5
			// play a single-suit K-10-5, else a quad or the king
			int specialSize = specialCombos.size();
		
			for (int i = 0; i < specialSize; i++) {
				CardCombination combo = specialCombos.get(i);
				// setHand gives every entry in specialCombos type 7, so the first one is taken.
				if (combo.kind == 7) {
					result.addAll(combo.cards);
					break;
				}
			}
			
			if (result.size() <= 0) {
				if (quads.size() > 0) {
					result.addAll(quads.get(0).cards);
				}
				else if (king != null) {
					result.add(king);
				}
			}
			break;
		case 7: // single-suit K-10-5
			// return quad
			if (quads.size() > 0) {
				result.addAll(quads.get(0).cards);
			}
			else if (king != null) {
				result.add(king);
			}
			break;
		case 8:
			// higher quad, else the king
			quadSize = quads.size();
			
			for (int i = 0; i < quadSize; i++) {
				CardGroup currentQuad = quads.get(i);
				
				if (currentQuad.cards.get(0).rank > highValue) {
					result.addAll(currentQuad.cards);
					break;
				}
			}
			
			if (result.size() <= 0) {
				if (king != null) {
					result.add(king);
				}
			}
			break;
		}
		
		// nothing to bust with, try one of the found combos
		if (result.size() <= 0 && lastPlayed.kind < 6) { // not for types 6 and up
			if (tripleCombos.size() > 0) {
				result.addAll(tripleCombos.get(0).cards);
			}
			else if (specialCombos.size() > 0) {
				result.addAll(specialCombos.get(0).cards);
			}
			else if (quads.size() > 0) {
				result.addAll(quads.get(0).cards);
			}
			else if (king != null) {
				result.add(king);
			}
		}
	}
	
	private void addLeadingCards(boolean preferHighSingles, List<Card> result) {
		// This branch runs only when the lowest triple is below rank 12; higher triples fall
		// through to the later branches.
		if (triples.size() > 0 && triples.get(0).cards.get(0).rank < 12) {
			// Find largest series of triples
			int tripleSize = triples.size();
			
			if (tripleSize == 1) {
				// add with two low cards
				result.addAll(triples.get(0).cards);
				addLowCards(result);
			}
			else {
				// Find largest series of trips
				int runLen = 0, startIndex = 0;
				for (int rollCount = 1; rollCount < tripleSize; rollCount++) {
					// roll the group of runs	
					int rollMax = tripleSize - rollCount, setCount = 0;
					for (; setCount < rollMax; setCount++) {
						int f1 = triples.get(setCount).cards.get(0).rank;
						int f2 = triples.get(setCount + rollCount).cards.get(0).rank;
						
						if (f2 - f1 == rollCount) {
							if (rollCount > runLen) {
								runLen = rollCount;
								startIndex = setCount;
								break;
							}
						}	
					}
				}
				
				if (runLen > 0) {
					// few cards left for the run: play the whole hand
					if (hand.size() <= (runLen + 1) * 5) {
						for (int k = 0; k < triples.size(); k++) {
							result.addAll(triples.get(k).cards);
						}
						for (int k = 0; k < singles.size(); k++) {
							result.add(singles.get(k).cards.get(0));
						}
						for (int k = 0; k < pairs.size(); k++) {
							result.add(pairs.get(k).cards.get(0));
							result.add(pairs.get(k).cards.get(1));
						}

						return;
					}
					
					// If the run starts at the lowest triple, play the two lowest triples with small cards
					if (triples.get(startIndex).cards.get(0).rank < 12 &&
							startIndex == 0) {
						// With startIndex 0 and runLen at least 1, triples 0 and 1 hold
						// consecutive ranks.
						result.addAll(triples.get(0).cards);
						result.addAll(triples.get(1).cards);
						
						addSmallCards(result);
					}
					else {
						// else return the lowest triples group
						result.addAll(triples.get(0).cards);
						
						// add two low cards
						addLowCards(result);
					}
				}
				else {
					// add the lowest triple with two low cards
					result.addAll(triples.get(0).cards);
					addLowCards(result);
				}
			}
		}
		else if (triples.size() > 0 && hand.size() <= 5) {
			// Build the rest of the hand
			result.addAll(triples.get(0).cards);

			for (int k = 0; k < singles.size(); k++) {
				result.add(singles.get(k).cards.get(0));
			}
			for (int k = 0; k < pairs.size(); k++) {
				result.add(pairs.get(k).cards.get(0));
				result.add(pairs.get(k).cards.get(1));
			}
		}
		else if (singles.size() > 0 && pairs.size() > 0) {
			// See if a single is smaller than a pair
			if (singles.get(0).cards.get(0).rank < pairs.get(0).cards.get(0).rank) {
				// If preferHighSingles, play the second single below 8 or the first single above 8
				// Else play the lowest single
				if (preferHighSingles) {
					int singleSize = singles.size();
					
					// Rank 8 itself passes neither test. Singles 3, 6, 9 give 6; singles 3, 9, 13
					// give 9; singles 3, 12 pick 12 and then fall back to 3.
					if (singleSize > 1 && singles.get(1).cards.get(0).rank < 8) {
						result.add(singles.get(1).cards.get(0));	
					}
					else {
						for (int i = 0; i < singleSize; i++) {
							if (singles.get(i).cards.get(0).rank > 8) {
								result.add(singles.get(i).cards.get(0));
								break;
							}
						}
					}
					
					// Too high a card, play the lowest single instead
					if (result.size() > 0 && result.get(0).rank >= 12) {
						result.clear();
						result.add(singles.get(0).cards.get(0));
					}
					else if (result.size() <= 0) {
						result.add(singles.get(0).cards.get(0));
					}
				}
				else {
					// play the lowest single available
					result.add(singles.get(0).cards.get(0));
				}
			}
			else {
				// Here the lowest pair is not above the lowest single.
				if (pairs.size() == 1) {
					// only one pair, play it
					result.add(pairs.get(0).cards.get(0));
					result.add(pairs.get(0).cards.get(1));
				}
				else {
					// Find largest series of pairs
					int pairSize = pairs.size();
					int runLen = 0, startIndex = 0;
					for (int rollCount = 1; rollCount < pairSize; rollCount++) {
						// roll the group of runs	
						int rollMax = pairSize - rollCount, setCount = 0;
						for (; setCount < rollMax; setCount++) {
							int f1 = pairs.get(setCount).cards.get(0).rank;
							int f2 = pairs.get(setCount + rollCount).cards.get(0).rank;
							
							if (f2 - f1 == rollCount) {
								// found a run over rollCount, search if a longer run is found
								if (rollCount > runLen) {
									runLen = rollCount;
									startIndex = setCount;
									break;
								}
							}	
						}
					}
					
					if (runLen > 0 && startIndex == 0) {
						// play each pair in the series starting from the lowest to highest in order
						result.add(pairs.get(startIndex).cards.get(0));
						result.add(pairs.get(startIndex).cards.get(1));	
						
						for (int startCount = 1; startCount <= runLen; startCount++) {
							result.addAll(pairs.get(startIndex + startCount).cards);
						}
					}
					else { // play the lowest pair
						result.add(pairs.get(0).cards.get(0));
						result.add(pairs.get(0).cards.get(1));		
					}
				}
			}
		}
		else if (singles.size() > 0) {
			// If preferHighSingles, play the second single below 8 or the first single above 8
			if (preferHighSingles) {
				int singleSize = singles.size();
				
				if (singleSize > 1 && singles.get(1).cards.get(0).rank < 8) {
					result.add(singles.get(1).cards.get(0));	
				}
				else {
					for (int i = 0; i < singleSize; i++) {
						if (singles.get(i).cards.get(0).rank > 8) {
							result.add(singles.get(i).cards.get(0));
							break;
						}
					}
				}
				
				// Too high a card, play the lowest single instead
				if (result.size() > 0 && result.get(0).rank >= 12) {
					result.clear();
					result.add(singles.get(0).cards.get(0));
				}
				else if (result.size() <= 0) {
					result.add(singles.get(0).cards.get(0));
				}
			}
			else {
				// play the lowest single available
				result.add(singles.get(0).cards.get(0));
			}
		}
		else if (pairs.size() > 0) {
			// Find largest series of pairs
			int pairSize = pairs.size();
			int runLen = 0, startIndex = 0;
			for (int rollCount = 1; rollCount < pairSize; rollCount++) {
				// roll the group of runs	
				int rollMax = pairSize - rollCount, setCount = 0;
				for (; setCount < rollMax; setCount++) {
					int f1 = pairs.get(setCount).cards.get(0).rank;
					int f2 = pairs.get(setCount + rollCount).cards.get(0).rank;
					
					if (f2 - f1 == rollCount) {
						// found a run over rollCount, search if a longer run is found
						if (rollCount > runLen) {
							runLen = rollCount;
							startIndex = setCount;
							break;
						}
					}	
				}
			}
			
			if (runLen > 0 && startIndex == 0) {
				// play each pair in the series starting from the lowest to highest in order
				result.add(pairs.get(startIndex).cards.get(0));
				result.add(pairs.get(startIndex).cards.get(1));	
				
				for (int startCount = 1; startCount <= runLen; startCount++) {
					result.add(pairs.get(startIndex + startCount).cards.get(0));
					result.add(pairs.get(startIndex + startCount).cards.get(1));
				}
			}
			else { // play the lowest pair
				result.add(pairs.get(0).cards.get(0));
				result.add(pairs.get(0).cards.get(1));		
			}
		}
		else if (triples.size() > 0) {
			// Find largest series of triples
			int tripleSize = triples.size();
			int runLen = 0, startIndex = 0;
			for (int rollCount = 1; rollCount < tripleSize; rollCount++) {
				// roll the group of runs	
				int rollMax = tripleSize - rollCount, setCount = 0;
				for (; setCount < rollMax; setCount++) {
					int f1 = triples.get(setCount).cards.get(0).rank;
					int f2 = triples.get(setCount + rollCount).cards.get(0).rank;
					
					if (f2 - f1 == rollCount) {
						// found a run over rollCount, search if a longer run is found
						if (rollCount > runLen) {
							runLen = rollCount;
							startIndex = setCount;
							break;
						}
					}	
				}
			}
			
			if (runLen > 0 && startIndex == 0) {
				// play each triple in the series starting from the lowest to highest in order
				result.addAll(triples.get(startIndex).cards);

				for (int startCount = 1; startCount <= runLen; startCount++) {
					result.addAll(triples.get(startIndex + startCount).cards);
				}
			}
			else { // play the lowest triple
				result.addAll(triples.get(0).cards);
			}
		}
		else if (tripleCombos.size() > 0) {
			result.addAll(tripleCombos.get(0).cards);
		}
		else if (specialCombos.size() > 0) {
			result.addAll(specialCombos.get(0).cards);
		}
		else if (quads.size() > 0) {
			result.addAll(quads.get(0).cards);
		}
		else if (king != null) {
			result.add(king);
		}
	}
	
	/**
	 * Picks a 5, 10 or 13 play against a single, double or triple; other types add nothing.
	 */
	private void addHighestBeats(CardCombination lastPlayed, List<Card> result) {
		if (lastPlayed.kind == 1) {
			// from the top of the hand, find a 5, 10 or 13 that beats
			for (int i = hand.size() - 1; i >= 0; i--) {
				int rank = hand.get(i).rank;
				
				// Scanning hand from its end takes its last qualifying card.
				if (rank > lastPlayed.highValue && (rank == 5 || rank == 10 || rank == 13)) {
					result.add(hand.get(i));
					break;
				}
			}
		}
		else if (lastPlayed.kind == 2) {
			boolean foundPair = false;
			
			if (pairs.size() > 0) {
				// start at the highest pair and roll backwards
				int pairSize = pairs.size();
				for (int i = pairSize - 1; i >= 0; i--) {
					int rank = pairs.get(i).cards.get(0).rank;
					if (rank > lastPlayed.highValue && (rank == 5 || rank == 10 || rank == 13)) {
						foundPair = true;
						
						result.add(pairs.get(i).cards.get(0));
						result.add(pairs.get(i).cards.get(1));
						
						break;
					}
				}
			}
			if (!foundPair && triples.size() > 0) {
				// start at the highest triple and roll backwards, take two of its cards
				int tripleSize = triples.size();
				for (int i = tripleSize - 1; i >= 0; i--) {
					int rank = triples.get(i).cards.get(0).rank;
					
					if (rank > lastPlayed.highValue && (rank == 5 || rank == 10 || rank == 13)) {
						result.add(triples.get(i).cards.get(0));
						result.add(triples.get(i).cards.get(1));
						
						break;
					}
				}
			}
		}
		else if (lastPlayed.kind == 3 && triples.size() > 0) {
			// start at the highest triple and roll backwards
			boolean foundTriple = false;
			
			int tripleSize = triples.size();
			for (int i = tripleSize - 1 ; i >= 0; i--) {
				int rank = triples.get(i).cards.get(0).rank;
				
				if (rank > lastPlayed.highValue && (rank == 5 || rank == 10 || rank == 13)) {
					foundTriple = true;
					
					result.addAll(triples.get(i).cards);
					addLowCards(result);
					
					break;
				}
			}
			
			// Without a qualifying 5, 10 or 13 triple, the highest triple that beats is played
			// with two low cards.
			if (!foundTriple) {
				// play the highest triple that beats
				tripleSize = triples.size();
				for (int i = tripleSize - 1; i >= 0; i--) {
					if (triples.get(i).cards.get(0).rank > lastPlayed.highValue) {
						result.addAll(triples.get(i).cards);
						addLowCards(result);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * This is the filler for a two-triple play. No singles gives up to the two lowest pairs; one
	 * or two singles give those singles plus the lowest pair; three or four give all singles; more
	 * give the lowest four.
	 */
	private void addSmallCards(List<Card> result) {
		// add lowest cards available
		if (singles.size() <= 0) {
			if (pairs.size() > 1) {
				result.addAll(pairs.get(0).cards);
				result.addAll(pairs.get(1).cards);
			}
			else if (pairs.size() == 1) {
				result.addAll(pairs.get(0).cards);
			}
			// Ignore triples and up
		}
		else if (singles.size() > 0 && singles.size() <= 2) {
			// return up to two singles and a pair
			for (int i = 0; i < singles.size(); i++) {
				result.add(singles.get(i).cards.get(0));
			}
			if (pairs.size() > 0) {
				result.add(pairs.get(0).cards.get(0));
				result.add(pairs.get(0).cards.get(1));
			}
		}
		else if (singles.size() <= 4) {
			// return the singles
			for (int i = 0; i < singles.size(); i++) {
				result.add(singles.get(i).cards.get(0));
			}
		}
		else {
			// return lowest four
			for (int i = 0; i < 4; i++) {
				result.add(singles.get(i).cards.get(0));
			}
		}
	}
	
	/**
	 * The two lowest singles are used when the second is below 7. Otherwise the lowest single is
	 * used if it is below the lowest pair, and the lowest pair if not. With pairs only, one card
	 * of the lowest pair is added.
	 */
	private void addLowCards(List<Card> result) {
		// add two low cards to go with a triple, from singles or the lowest pair
		if (singles.size() > 0 && pairs.size() > 0) {
			if (singles.size() > 1 && singles.get(1).cards.get(0).rank < 7) {
				result.add(singles.get(0).cards.get(0));
				result.add(singles.get(1).cards.get(0));
			}
			else if (singles.get(0).cards.get(0).rank < pairs.get(0).cards.get(0).rank) {
				result.add(singles.get(0).cards.get(0));
				if (singles.size() > 1) {
					result.add(singles.get(1).cards.get(0));
				}
			}
			else {
				// play the lowest pair
				result.add(pairs.get(0).cards.get(0));
				result.add(pairs.get(0).cards.get(1));
			}
		}
		else if (singles.size() > 0) {
			result.add(singles.get(0).cards.get(0));
			if (singles.size() > 1) {
				result.add(singles.get(1).cards.get(0));
			}
		}
		else if (pairs.size() > 0) {
			result.add(pairs.get(0).cards.get(0));
		}
	}
}
