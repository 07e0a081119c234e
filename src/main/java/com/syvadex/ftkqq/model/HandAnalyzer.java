/*
 * Sorts a hand and groups it by rank. It fills lists of ranks held at least once, twice, three and
 * four times, plus lists of ranks by exact group size. From the descending rank lists it finds
 * maximal runs: straights of five or more ranks whose top rank lies from 14 down to 7, and pair
 * and triple runs of two or more ranks whose top rank lies from 14 down to 4. Each run carries all
 * of its sub-runs from the build helpers. It also counts K-10-5 sets, both by matching type and
 * overall. The constructor fills every field once.
 */
package com.syvadex.ftkqq.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 对一手牌按点数分组统计，并找出其中可能的顺子、连对和连三张。
 *
 */
public final class HandAnalyzer
{
	boolean			hasJokerPair	= false;	                // 同时持有17和16两张牌

	List<Integer>	singles			= new ArrayList<Integer>();	// 出现过的点数（去重，从大到小）
	List<Integer>	pairs			= new ArrayList<Integer>();	// 至少有两张的点数
	List<Integer>	triples			= new ArrayList<Integer>();	// 至少有三张的点数
	List<Integer>	quads			= new ArrayList<Integer>();	// 有四张的点数

	List<Run>		straights		= new ArrayList<Run>();		// 顺子
	List<Run>		pairRuns		= new ArrayList<Run>();		// 连对
	List<Run>		tripleRuns		= new ArrayList<Run>();		// 连三张

	int				partialSets		= 0;						// K、10、5三者张数中的最小值
	int				fullSets		= 0;						// 同一类型的K、10、5齐全的组数

	// 按张数归类的点数
	List<Integer>	singleRanks		= new ArrayList<Integer>();
	List<Integer>	pairRanks		= new ArrayList<Integer>();
	List<Integer>	tripleRanks		= new ArrayList<Integer>();
	List<Integer>	quadRanks		= new ArrayList<Integer>();

	/**
	 * A null hand leaves every list empty and every count zero, which is what Player's placeholder
	 * result relies on.
	 */
	public HandAnalyzer(Vector<Card> cards)
	{
		if (cards == null)
			return;

		final int Len = cards.size();
		Vector<Card> sortedCards = PlayChooser.sortedCopy(cards);
		groupByRank(sortedCards);

		// The checks below rely on the copy being ordered from highest rank to lowest, so ranks 17
		// and 16 in the top two places mean both are held.
		if (Len > 1 && sortedCards.elementAt(0).rank == 17
				&& sortedCards.elementAt(1).rank == 16)
		{
			hasJokerPair = true;
		}

		for (int i = 0; i < Len; i++)
		{
			// 有双鬼时，类型为KING的牌不计入
			Card card = sortedCards.elementAt(i);
			// Sorted order means comparing with the last added rank is enough to keep each rank
			// only once.
			if (singles.size() == 0 || card.rank != singles.get(singles.size() - 1))
				if (!(hasJokerPair && card.type == Card.CardType.KING))
					singles.add(card.rank);
		}

		// Compares each card with its neighbour; after a match the index jumps past the second
		// card, and the last-rank check stops a quad adding its rank twice. Example: ranks 9,9,9,9
		// add 9 at i=0, and at i=2 the match is skipped.
		for (int i = 0; i < Len - 1; i++)
		{
			Card card = sortedCards.elementAt(i);
			int nextPointIdx = (i + 1);
			Card card2 = sortedCards.elementAt(nextPointIdx);
			if (card.rank == card2.rank && (pairs.size() == 0 || card.rank != pairs.get(pairs.size() - 1)))
			{
				pairs.add(card.rank);
				// 跳过这一对的第二张
				i = nextPointIdx;
			}
		}

		// Each window of three equal ranks marks a triple; a quad gives two windows, and the
		// last-rank check keeps a single entry.
		for (int i = 0; i < Len - 2; i++)
		{
			Card crd0 = sortedCards.elementAt(i);
			Card crd1 = sortedCards.elementAt(i + 1);
			Card crd2 = sortedCards.elementAt(i + 2);

			if (crd0.rank == crd1.rank && crd1.rank == crd2.rank && (triples.size() == 0 || crd0.rank != triples.get(triples.size() - 1)))
			{
				triples.add(crd0.rank);
			}
		}

		for (int i = 0; i < Len - 3; i++)
		{
			Card crd0 = sortedCards.elementAt(i);
			Card crd1 = sortedCards.elementAt(i + 1);
			Card crd2 = sortedCards.elementAt(i + 2);
			Card crd3 = sortedCards.elementAt(i + 3);

			if (crd0.rank == crd1.rank && crd1.rank == crd2.rank && crd2.rank == crd3.rank && (quads.size() == 0 || crd0.rank != quads.get(quads.size() - 1)))
			{
				quads.add(crd0.rank);
			}
		}

		// 找出点数不超过14、至少5个相连点数的顺子
		for (int i = 0; i < singles.size();)
		{
			// i only moves inside this body: by one here, or past the whole scanned block further
			// down, so blocks never overlap.
			if (singles.get(i) > 14)
			{
				++i;
				continue;
			}

			// 点数低于7后不再找顺子
			if (singles.get(i) < 7)
				break;

			// j extends while the rank gap from i equals the index gap, so it stops on the last
			// rank of a consecutive block. Example: singles 14,13,12,11,10,9,5 stop at j=5 because
			// 14-5 is not 6, giving run 14..9 with count 6; i then becomes 6, and rank 5 ends the
			// search.
			for (int j = i; j < singles.size(); ++j)
			{
				// 下一个点数仍然相连时继续向后找
				if (j + 1 != singles.size() && singles.get(i) - singles.get(j + 1) == j + 1 - i)
					continue;

				// Blocks of fewer than five ranks make no straight, but i still skips past them.
				if (j + 1 - i > 4)
				{
					Run run = new Run();

					run.start = singles.get(i);
					run.end = singles.get(j);

					run.count = j + 1 - i;

					run.multiplier = run.count;

					// 构建顺子的所有可能组合
					run.combos = buildStraights(run.start, run.end);

					straights.add(run);
					i = j + 1;
					break;
				}

				i = j + 1;
				break;
			}
		}

		// Both K-10-5 counts read the unsorted input, since only counts per rank and type matter.
		fullSets = countFullSets(cards);

		partialSets = countPartialSets(cards);

		// 连对
		for (int i = 0; i < pairs.size();)
		{
			// Pair runs use the same block scan, but two consecutive ranks are enough, and the
			// search stops once the top rank drops below 4. Example: pairs 4,3 give run 4..3 with
			// count 2.
			if (pairs.get(i) > 14)
			{
				++i;
				continue;
			}

			if (pairs.get(i) < 4)
				break;

			for (int j = i; j < pairs.size(); ++j)
			{
				if (j + 1 != pairs.size() && pairs.get(i) - pairs.get(j + 1) == j + 1 - i)
					continue;

				if (j + 1 - i > 1)
				{
					Run run = new Run();

					run.start = pairs.get(i);
					run.end = pairs.get(j);

					run.count = j + 1 - i;

					// multiplier is the number of cards in the run: ranks times two here, times
					// one for straights and times three for triple runs.
					run.multiplier = run.count * 2;
					run.combos = buildPairRuns(run.start, run.end);
					pairRuns.add(run);
					i = j + 1;
					break;
				}

				i = j + 1;
				break;
			}
		}

		// 连三张
		for (int i = 0; i < triples.size();)
		{
			if (triples.get(i) > 14)
			{
				++i;
				continue;
			}

			// Returning ends the constructor; since the triple scan is the last step, this acts
			// like a break.
			if (triples.get(i) < 4)
				return;

			for (int j = i; j < triples.size(); ++j)
			{
				if (j + 1 != triples.size() && triples.get(i) - triples.get(j + 1) == j + 1 - i)
					continue;

				if (j + 1 - i > 1)
				{
					Run run = new Run();

					run.start = triples.get(i);
					run.end = triples.get(j);

					run.count = j + 1 - i;

					run.multiplier = run.count * 3;
					run.combos = buildTripleRuns(run.start, run.end);
					tripleRuns.add(run);
					i = j + 1;
					break;
				}

				i = j + 1;
				break;
			}
		}
	}

	/**
	 * 统计同一类型的K、10、5齐全的组数。
	 *
	 */
	private static int countFullSets(List<Card> cards)
	{
		// Indexed by type ordinal, so ordinals must be below 4. A second card of the same rank and
		// type overwrites the first but is still counted.
		Card[] kings = new Card[4];
		Card[] tens = new Card[4];
		Card[] fives = new Card[4];

		int kingCount = 0, tenCount = 0, fiveCount = 0;

		final int Len = cards.size();
		for (int i = 0; i < Len; i++)
		{
			Card crd = cards.get(i);
			if (crd.rank == 13)
			{
				++kingCount;
				kings[crd.type.ordinal()] = crd;
			}
			else if (crd.rank == 10)
			{
				++tenCount;
				tens[crd.type.ordinal()] = crd;
			}
			else if (crd.rank == 5)
			{
				++fiveCount;
				fives[crd.type.ordinal()] = crd;
			}
		}

		// setCount is the smallest of the three rank counts; if any of K, 10 or 5 is missing, 0 is
		// returned before types are checked.
		int setCount = kingCount <= tenCount ? kingCount : tenCount;
		setCount = setCount <= fiveCount ? setCount : fiveCount;

		if (setCount <= 0)
			return 0;

		int result = 0;
		// Counts the types that hold a K, a 10 and a 5. Example: kings of types 0 and 1, tens of
		// types 0 and 1 and one five of type 0 give 1.
		for (int i = 0; i < 4; i++)
		{
			if (kings[i] != null && tens[i] != null && fives[i] != null)
			{
				++result;
			}
		}

		return result;
	}

	/**
	 * 列出从start到end之间所有长度至少为5的连续点数段。
	 *
	 */
	private static List<List<Integer>> buildStraights(int start, int end)
	{
		// Ranks run from start down to end, so start must be at least end.
		List<Integer> ints = new ArrayList<Integer>();
		for (int i = start; i >= end; --i)
			ints.add(i);

		List<List<Integer>> results = new ArrayList<List<Integer>>();
		int total = ints.size();
		// Longer windows come first, and each entry is a subList view over ints. Example: start
		// 14, end 9 gives one window of six ranks and two of five (14..10 and 13..9).
		for (int len = total; len >= 5; --len)
			for (int i = 0; i <= total - len; ++i)
				results.add(ints.subList(i, i + len));

		return results;
	}

	// 按点数把排好序的牌分组，并根据每组张数归类
	private void groupByRank(Vector<Card> cards)
	{
		// group collects adjacent cards of equal rank, so the input must be sorted for equal ranks
		// to sit together.
		Vector<Card> group = null;
		int uCount = 0;
		Card lastCard = null;
		final int Len = cards.size();

		for (int i = 0; i < Len; i++)
		{
			Card crd = cards.get(i);

			// uCount is 0 only before the first card, so this branch opens the first group.
			if (uCount == 0)
			{
				group = new Vector<Card>();
				group.add(crd);
				uCount = 1;
			}
			else if (crd.rank == lastCard.rank)
			{
				++uCount;
				group.add(crd);
			}
			else
			{
				// 点数变化时，按上一组的张数归类
				switch (group.size())
				{
					case 1:
					{
						singleRanks.add(group.elementAt(0).rank);
						break;
					}
					case 2:
					{
						pairRanks.add(group.elementAt(0).rank);
						break;
					}
					case 3:
					{
						tripleRanks.add(group.elementAt(0).rank);
						break;
					}
					case 4:
					{
						quadRanks.add(group.elementAt(0).rank);
						break;
					}
				}

				// The card that changed the rank opens the next group.
				group = new Vector<Card>();
				group.add(crd);
				uCount = 1;
			}

			lastCard = crd;
		}

		// The final group is never flushed inside the loop, so it is classified here; for an empty
		// hand group stays null.
		if (group != null)
		{
			// A group of more than four cards matches no case and is recorded in none of the
			// lists.
			switch (group.size())
			{
				case 1:
				{
					singleRanks.add(group.elementAt(0).rank);
					break;
				}
				case 2:
				{
					pairRanks.add(group.elementAt(0).rank);
					break;
				}
				case 3:
				{
					tripleRanks.add(group.elementAt(0).rank);
					break;
				}
				case 4:
				{
					quadRanks.add(group.elementAt(0).rank);
					break;
				}
			}

		}
	}

	/**
	 * 返回K、10、5三者张数中的最小值。
	 *
	 */
	private static int countPartialSets(List<Card> cards)
	{
		// Uses the same tally as countFullSets but ignores types and returns the smallest rank
		// count. Example: two kings, three tens and one five give 1.
		Card[] kings = new Card[4];
		Card[] tens = new Card[4];
		Card[] fives = new Card[4];

		int kingCount = 0, tenCount = 0, fiveCount = 0;

		final int Len = cards.size();
		for (int i = 0; i < Len; i++)
		{
			Card crd = cards.get(i);
			if (crd.rank == 13)
			{
				++kingCount;
				kings[crd.type.ordinal()] = crd;
			}
			else if (crd.rank == 10)
			{
				++tenCount;
				tens[crd.type.ordinal()] = crd;
			}
			else if (crd.rank == 5)
			{
				++fiveCount;
				fives[crd.type.ordinal()] = crd;
			}
		}

		int setCount = kingCount <= tenCount ? kingCount : tenCount;
		setCount = setCount <= fiveCount ? setCount : fiveCount;

		return setCount;
	}

	// 列出从start到end之间所有至少两对的连对
	private static List<List<Integer>> buildPairRuns(int start, int end)
	{
		// Each rank is added twice, so a window of len ranks spans 2*len entries.
		List<Integer> ints = new ArrayList<Integer>();
		for (int i = start; i >= end; --i)
		{
			ints.add(i);
			ints.add(i);
		}

		List<List<Integer>> results = new ArrayList<List<Integer>>();
		int total = ints.size() / 2;
		// Example: start 6, end 4 gives 6,6,5,5,4,4, then one window of three ranks and two of two
		// (6,6,5,5 and 5,5,4,4), longest first.
		for (int len = total; len >= 2; --len)
			for (int i = 0; i <= total - len; ++i)
				results.add(ints.subList(2 * i, 2 * (i + len)));

		return results;
	}

	/**
	 * 根据start和end，取出所有至少两组的连三张。
	 *
	 */
	private static List<List<Integer>> buildTripleRuns(int start, int end)
	{
		// Each rank appears three times; windows cover at least two ranks and come longest first,
		// as in buildPairRuns.
		List<Integer> ints = new ArrayList<Integer>();
		for (int i = start; i >= end; --i)
		{
			ints.add(i);
			ints.add(i);
			ints.add(i);
		}

		List<List<Integer>> results = new ArrayList<List<Integer>>();
		int total = ints.size() / 3;
		for (int len = total; len >= 2; --len)
			for (int i = 0; i <= total - len; ++i)
				results.add(ints.subList(3 * i, 3 * (i + len)));

		return results;
	}
}
