/*
 * Enumerates alternative ways to split a CombinationSet's remaining cards into hands. enumerate
 * builds one hand list from the set as given, then one more for each set returned by expandAll.
 * expandAll applies four split routines: a group chosen by findTripleSet, straights, pair runs and
 * triple runs. Each routine moves a found combination from remaining into combos and recurses on
 * its own output, and expandAll then recurses on every result. buildHands finishes each set
 * greedily, placing fours, then triples, then kickers for triples and triple runs, then pairs,
 * then singles.
 */
package com.syvadex.ftkqq.model;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

public final class HandGenerator {
	public static Vector<Vector<Hand>> enumerate(CombinationSet set) {
		Vector<Vector<Hand>> allCombinations = new Vector<>();
		allCombinations.add(buildHands(set));
		Vector<CombinationSet> alternatives = expandAll(set);
		// null here means expandAll found no alternative split.
		if (alternatives != null) {
			int count = alternatives.size();
			for (int i = 0; i < count; i++) {
				allCombinations.add(buildHands(alternatives.elementAt(i)));
			}
		}
		return allCombinations;
	}

	private static Vector<CombinationSet> expandAll(CombinationSet current) {
		// With fewer than three remaining cards, no split routine can succeed, because each needs
		// at least three.
		if (current.remaining.size() < 3) {
			return null;
		}
		Vector<CombinationSet> additional = new Vector<>();
		// Each split kind adds its own results and then recurses on each of them. This lets a set
		// cut by one kind be cut again by any kind, e.g. a set with a triple group removed is then
		// tried for straights and runs.
		Vector<CombinationSet> tripSplits = splitTriples(current);
		if (tripSplits != null) {
			PlayChooser.appendGroups(additional, tripSplits);
			int size = tripSplits.size();
			for (int i = 0; i < size; i++) {
				Vector<CombinationSet> breaks = expandAll(tripSplits.elementAt(i));
				if (breaks != null) {
					PlayChooser.appendGroups(additional, breaks);
				}
			}
		}
		Vector<CombinationSet> pairSplits = splitDoubles(current);
		if (pairSplits != null) {
			PlayChooser.appendGroups(additional, pairSplits);
			int size2 = pairSplits.size();
			for (int i2 = 0; i2 < size2; i2++) {
				Vector<CombinationSet> breaks2 = expandAll(pairSplits.elementAt(i2));
				if (breaks2 != null) {
					PlayChooser.appendGroups(additional, breaks2);
				}
			}
		}
		Vector<CombinationSet> runSplits = splitBlocks(current);
		if (runSplits != null) {
			PlayChooser.appendGroups(additional, runSplits);
			int size3 = runSplits.size();
			for (int i3 = 0; i3 < size3; i3++) {
				Vector<CombinationSet> breaks3 = expandAll(runSplits.elementAt(i3));
				if (breaks3 != null) {
					PlayChooser.appendGroups(additional, breaks3);
				}
			}
		}
		Vector<CombinationSet> bigSplits = splitLongChains(current);
		if (bigSplits != null) {
			PlayChooser.appendGroups(additional, bigSplits);
			int size4 = bigSplits.size();
			for (int i4 = 0; i4 < size4; i4++) {
				Vector<CombinationSet> breaks4 = expandAll(bigSplits.elementAt(i4));
				if (breaks4 != null) {
					PlayChooser.appendGroups(additional, breaks4);
				}
			}
		}
		// Callers test for null, not for an empty Vector, to detect that no alternative exists.
		return additional.size() == 0 ? null : additional;
	}

	// Turns the remaining cards into hands: fours, threes (with kickers attached), pairs, then singles.
	private static Vector<Hand> buildHands(CombinationSet set) {
		// singles is reassigned to each Extraction's rest as cards are removed, so every later
		// HandAnalyzer sees only cards not yet placed.
		Vector<Card> singles = PlayChooser.copyCards(set.remaining);
		Vector<Hand> orderedHands = PlayChooser.copyCombos(set.combos);
		if (singles != null && singles.size() != 0) {
			HandAnalyzer handAnalyzer = new HandAnalyzer(singles);
			int countQuads = handAnalyzer.quads.size();
			// Four-of-a-rank groups become hands first, before a triple can claim three of those
			// cards.
			for (int i = 0; i < countQuads; i++) {
				int nextRank = handAnalyzer.quads.get(i).intValue();
				Extraction cut = PlayChooser.takeRankCards(new int[]{nextRank, nextRank, nextRank, nextRank}, singles);
				if (cut != null) {
					orderedHands.add(new Hand(cut.taken));
					singles = cut.rest;
				}
			}
			int countTrips = handAnalyzer.triples.size();
			for (int i2 = 0; i2 < countTrips; i2++) {
				int nextRank2 = handAnalyzer.triples.get(i2).intValue();
				// Rank 15 is never made a triple here; those cards stay in singles for kickers,
				// pairs or single hands.
				if (nextRank2 != 15) {
					Extraction cut2 = PlayChooser.takeRankCards(new int[]{nextRank2, nextRank2, nextRank2}, singles);
					if (cut2 != null) {
						orderedHands.add(new Hand(cut2.taken));
						singles = cut2.rest;
					}
				}
			}
			// Sorting puts higher ranks first (see Hand.compareTo). Walking from the end therefore
			// gives the lowest-ranked triples and triple runs first pick of the kickers.
			Collections.sort(orderedHands);
			int i3 = orderedHands.size() - 1;
			while (i3 >= 0) {
				Hand nextHand = orderedHands.elementAt(i3);
				if (nextHand.type == 3) {
					// lowestSingle and lowestPair stay 100 when none exist, and the lower one is
					// attached. Singles 4 and 9 with a pair of 6 turn the triple into type 4 with
					// the 4. When both stay 100, the hand remains type 3 with no kicker.
					HandAnalyzer handAnalyzer2 = new HandAnalyzer(singles);
					int lowestSingle = 100;
					int p = handAnalyzer2.singleRanks.size() - 1;
					while (p >= 0) {
						lowestSingle = handAnalyzer2.singleRanks.get(p).intValue() < lowestSingle ? handAnalyzer2.singleRanks.get(p).intValue() : lowestSingle;
						p--;
					}
					HandAnalyzer handAnalyzer3 = new HandAnalyzer(singles);
					int lowestPair = 100;
					int q = handAnalyzer3.pairRanks.size() - 1;
					while (q >= 0) {
						lowestPair = handAnalyzer3.pairRanks.get(q).intValue() < lowestPair ? handAnalyzer3.pairRanks.get(q).intValue() : lowestPair;
						q--;
					}
					if (lowestSingle < lowestPair) {
						nextHand.type = 4;
						Extraction cut3 = PlayChooser.takeRankCards(new int[]{lowestSingle}, singles);
						nextHand.cards.addAll(cut3.taken);
						singles = cut3.rest;
					} else if (lowestPair < lowestSingle) {
						nextHand.type = 5;
						Extraction cut4 = PlayChooser.takeRankCards(new int[]{lowestPair, lowestPair}, singles);
						nextHand.cards.addAll(cut4.taken);
						singles = cut4.rest;
					}
				} else if (nextHand.type == 10) {
					HandAnalyzer handAnalyzer4 = new HandAnalyzer(singles);
					// A triple run takes one kicker per triple, so 6 cards need 2 singles or 2
					// pairs.
					int neededSingles = nextHand.count / 3;
					int availableSingles = handAnalyzer4.singleRanks.size();
					int availablePairs = handAnalyzer4.pairRanks.size();
					if (availableSingles >= neededSingles && availablePairs >= neededSingles) {
						// Compares the first of the last neededSingles single ranks with the first
						// of the last neededSingles pair ranks; a tie goes to singles. E.g. need
						// 2, singleRanks 12, 7, 3 and pairRanks 9, 5 compare 7 with 9, so the hand
						// becomes type 11 and takes ranks 7 and 3.
						if (handAnalyzer4.singleRanks.get(availableSingles - neededSingles).intValue() <= handAnalyzer4.pairRanks.get(availablePairs - neededSingles).intValue()) {
							nextHand.type = 11;
							int[] useSingles = new int[neededSingles];
							List<Integer> smallSingles = handAnalyzer4.singleRanks.subList(handAnalyzer4.singleRanks.size() - neededSingles, handAnalyzer4.singleRanks.size());
							for (int i4 = 0; i4 < neededSingles; i4++) {
								useSingles[i4] = smallSingles.get(i4).intValue();
							}
							Extraction cut5 = PlayChooser.takeRankCards(useSingles, singles);
							if (cut5 != null) {
								nextHand.cards.addAll(cut5.taken);
								singles = cut5.rest;
							}
						} else {
							nextHand.type = 12;
							// Each pair rank is listed twice so that takeRankCards removes both
							// cards of the pair.
							int[] usePairs = new int[neededSingles * 2];
							List<Integer> smallPairs = handAnalyzer4.pairRanks.subList(handAnalyzer4.pairRanks.size() - neededSingles, handAnalyzer4.pairRanks.size());
							for (int i5 = 0; i5 < neededSingles; i5++) {
								usePairs[i5 * 2] = smallPairs.get(i5).intValue();
								usePairs[(i5 * 2) + 1] = smallPairs.get(i5).intValue();
							}
							Extraction cut6 = PlayChooser.takeRankCards(usePairs, singles);
							if (cut6 != null) {
								nextHand.cards.addAll(cut6.taken);
								singles = cut6.rest;
							}
						}
					} else if (availableSingles >= neededSingles) {
						nextHand.type = 11;
						int[] useSingles2 = new int[neededSingles];
						List<Integer> smallSingles2 = handAnalyzer4.singleRanks.subList(handAnalyzer4.singleRanks.size() - neededSingles, handAnalyzer4.singleRanks.size());
						for (int j = 0; j < neededSingles; j++) {
							useSingles2[j] = smallSingles2.get(j).intValue();
						}
						Extraction cut7 = PlayChooser.takeRankCards(useSingles2, singles);
						if (cut7 != null) {
							nextHand.cards.addAll(cut7.taken);
							singles = cut7.rest;
						}
					} else if (availablePairs >= neededSingles) {
						nextHand.type = 12;
						int[] usePairs2 = new int[neededSingles * 2];
						List<Integer> smallPairs2 = handAnalyzer4.pairRanks.subList(handAnalyzer4.pairRanks.size() - neededSingles, handAnalyzer4.pairRanks.size());
						for (int j2 = 0; j2 < neededSingles; j2++) {
							usePairs2[j2 * 2] = smallPairs2.get(j2).intValue();
							usePairs2[(j2 * 2) + 1] = smallPairs2.get(j2).intValue();
						}
						Extraction cut8 = PlayChooser.takeRankCards(usePairs2, singles);
						if (cut8 != null) {
							nextHand.cards.addAll(cut8.taken);
							singles = cut8.rest;
						}
					}
				}
				i3--;
			}
			// Pairs are formed only after kickers are placed, so a pair used as a kicker is not
			// also made its own hand. Rank 15 pairs are again left in singles.
			HandAnalyzer handAnalyzer5 = new HandAnalyzer(singles);
			int countPairs = handAnalyzer5.pairs.size();
			for (int k = 0; k < countPairs; k++) {
				int nextRank3 = handAnalyzer5.pairs.get(k).intValue();
				if (nextRank3 != 15) {
					Extraction cut9 = PlayChooser.takeRankCards(new int[]{nextRank3, nextRank3}, singles);
					if (cut9 != null) {
						orderedHands.add(new Hand(cut9.taken));
						singles = cut9.rest;
					}
				}
			}
			// Every card still left, including any skipped rank 15 cards, becomes its own single
			// hand.
			int countSingles = singles.size();
			for (int m = 0; m < countSingles; m++) {
				Vector<Card> vector = new Vector<>();
				vector.add(singles.get(m));
				orderedHands.add(new Hand(vector));
			}
		}
		// With no remaining cards, the result holds only the set's existing combos.
		return orderedHands;
	}

	private static Vector<CombinationSet> splitTriples(CombinationSet input) {
		// Returns null when fewer than three cards remain, when partialSets is 0, or when
		// takeMatchingCards finds nothing.
		if (input.remaining.size() < 3) {
			return null;
		}
		Vector<CombinationSet> allMatches = new Vector<>();
		HandAnalyzer analyzerA = new HandAnalyzer(input.remaining);
		Vector<CombinationSet> tripSets = new Vector<>();
		if (analyzerA.partialSets == 0) {
			tripSets = null;
		} else {
			// Only one group is taken per call. Recursion on the new set then takes a second, a
			// third and so on, so the results hold sets with one, two or more such groups removed.
			Extraction stealCards = PlayChooser.takeMatchingCards(PlayChooser.findTripleSet(input.remaining), input.remaining);
			if (stealCards != null) {
				Hand groupFound = new Hand(stealCards.taken);
				CombinationSet newSet = new CombinationSet();
				newSet.combos = PlayChooser.copyCombos(input.combos);
				newSet.combos.add(groupFound);
				newSet.remaining = PlayChooser.copyCards(stealCards.rest);
				tripSets.add(newSet);
			}
			if (tripSets.size() == 0) {
				tripSets = null;
			}
		}
		if (tripSets != null) {
			PlayChooser.appendGroups(allMatches, tripSets);
			int size = tripSets.size();
			for (int i = 0; i < size; i++) {
				Vector<CombinationSet> takeOut = splitTriples(tripSets.elementAt(i));
				if (takeOut != null) {
					PlayChooser.appendGroups(allMatches, takeOut);
				}
			}
		}
		return allMatches.size() == 0 ? null : allMatches;
	}

	private static Vector<CombinationSet> splitDoubles(CombinationSet input) {
		// Straights are tried only when five or more cards remain.
		if (input.remaining.size() < 5) {
			return null;
		}
		Vector<CombinationSet> allMatches = new Vector<>();
		// Each level may yield several sets, one per straight combination from splitPairGroups,
		// and each of them is split again recursively.
		Vector<CombinationSet> pairSets = splitPairGroups(input);
		if (pairSets != null) {
			PlayChooser.appendGroups(allMatches, pairSets);
			int size = pairSets.size();
			for (int i = 0; i < size; i++) {
				Vector<CombinationSet> takeOut = splitDoubles(pairSets.elementAt(i));
				if (takeOut != null) {
					PlayChooser.appendGroups(allMatches, takeOut);
				}
			}
		}
		return allMatches.size() == 0 ? null : allMatches;
	}

	private static Vector<CombinationSet> splitBlocks(CombinationSet input) {
		// Pair runs are tried only when four or more cards remain; the recursion follows the same
		// pattern as splitDoubles.
		if (input.remaining.size() < 4) {
			return null;
		}
		Vector<CombinationSet> allMatches = new Vector<>();
		Vector<CombinationSet> tripSets = splitTripleGroups(input);
		if (tripSets != null) {
			PlayChooser.appendGroups(allMatches, tripSets);
			int size = tripSets.size();
			for (int i = 0; i < size; i++) {
				Vector<CombinationSet> takeOut = splitBlocks(tripSets.elementAt(i));
				if (takeOut != null) {
					PlayChooser.appendGroups(allMatches, takeOut);
				}
			}
		}
		return allMatches.size() == 0 ? null : allMatches;
	}

	private static Vector<CombinationSet> splitLongChains(CombinationSet input) {
		// Triple runs are tried only when six or more cards remain; the recursion follows the same
		// pattern as splitDoubles.
		if (input.remaining.size() < 6) {
			return null;
		}
		Vector<CombinationSet> allMatches = new Vector<>();
		Vector<CombinationSet> quadSets = splitQuadGroups(input);
		if (quadSets != null) {
			PlayChooser.appendGroups(allMatches, quadSets);
			int size = quadSets.size();
			for (int i = 0; i < size; i++) {
				Vector<CombinationSet> takeOut = splitLongChains(quadSets.elementAt(i));
				if (takeOut != null) {
					PlayChooser.appendGroups(allMatches, takeOut);
				}
			}
		}
		return allMatches.size() == 0 ? null : allMatches;
	}

	private static Vector<CombinationSet> splitPairGroups(CombinationSet input) {
		// Each combination of each straight is tried independently against the same input, giving
		// one new set per successful removal. A null from takeRankCards skips that combination.
		HandAnalyzer analyzerA = new HandAnalyzer(input.remaining);
		Vector<CombinationSet> tripSets = new Vector<>();
		Vector<CombinationSet> allMatches = null;
		int size = analyzerA.straights.size();
		if (size == 0) {
			return null;
		}
		for (int i = 0; i < size; i++) {
			Run runInstance = analyzerA.straights.get(i);
			int runCount = runInstance.combos.size();
			for (int j = 0; j < runCount; j++) {
				Extraction stealCards = PlayChooser.takeRankCards(PlayChooser.toIntArray(runInstance.combos.get(j)), input.remaining);
				if (stealCards != null) {
					Hand runFound = new Hand(stealCards.taken);
					CombinationSet newSet = new CombinationSet();
					newSet.combos = PlayChooser.copyCombos(input.combos);
					newSet.combos.add(runFound);
					newSet.remaining = PlayChooser.copyCards(stealCards.rest);
					tripSets.add(newSet);
				}
			}
		}
		if (tripSets.size() != 0) {
			allMatches = tripSets;
		}
		return allMatches;
	}

	private static Vector<CombinationSet> splitTripleGroups(CombinationSet input) {
		// Same scheme as splitPairGroups, applied to the analyzer's pairRuns.
		HandAnalyzer analyzerA = new HandAnalyzer(input.remaining);
		Vector<CombinationSet> tripSets = new Vector<>();
		Vector<CombinationSet> allMatches = null;
		int size = analyzerA.pairRuns.size();
		if (size == 0) {
			return null;
		}
		for (int i = 0; i < size; i++) {
			Run runInstance = analyzerA.pairRuns.get(i);
			int runCount = runInstance.combos.size();
			for (int j = 0; j < runCount; j++) {
				Extraction stealCards = PlayChooser.takeRankCards(PlayChooser.toIntArray(runInstance.combos.get(j)), input.remaining);
				if (stealCards != null) {
					Hand runFound = new Hand(stealCards.taken);
					CombinationSet newSet = new CombinationSet();
					newSet.combos = PlayChooser.copyCombos(input.combos);
					newSet.combos.add(runFound);
					newSet.remaining = PlayChooser.copyCards(stealCards.rest);
					tripSets.add(newSet);
				}
			}
		}
		if (tripSets.size() != 0) {
			allMatches = tripSets;
		}
		return allMatches;
	}

	private static Vector<CombinationSet> splitQuadGroups(CombinationSet input) {
		// Same scheme as splitPairGroups, applied to the analyzer's tripleRuns.
		HandAnalyzer analyzerA = new HandAnalyzer(input.remaining);
		Vector<CombinationSet> tripSets = new Vector<>();
		Vector<CombinationSet> allMatches = null;
		int size = analyzerA.tripleRuns.size();
		if (size == 0) {
			return null;
		}
		for (int i = 0; i < size; i++) {
			Run runInstance = analyzerA.tripleRuns.get(i);
			int runCount = runInstance.combos.size();
			for (int j = 0; j < runCount; j++) {
				Extraction stealCards = PlayChooser.takeRankCards(PlayChooser.toIntArray(runInstance.combos.get(j)), input.remaining);
				if (stealCards != null) {
					Hand runFound = new Hand(stealCards.taken);
					CombinationSet newSet = new CombinationSet();
					newSet.combos = PlayChooser.copyCombos(input.combos);
					newSet.combos.add(runFound);
					newSet.remaining = PlayChooser.copyCards(stealCards.rest);
					tripSets.add(newSet);
				}
			}
		}
		if (tripSets.size() != 0) {
			allMatches = tripSets;
		}
		return allMatches;
	}
}
