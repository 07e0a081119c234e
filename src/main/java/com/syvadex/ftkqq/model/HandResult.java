/*
 * Splits a set of cards into Hand groups and keeps the split with the lowest summed score.
 * evaluate first removes the joker pair and any triple or pair of rank 15. It passes the rest to
 * HandGenerator.enumerate and chooses a split with pickBest. It then rebuilds the analysis on the
 * full sorted hand and fills the counters with tally. The counters start at zero and tally only
 * adds to them, so it should run once per result.
 */
package com.syvadex.ftkqq.model;

import java.util.Collections;
import java.util.Vector;

/**
 * 一手牌拆分后的最佳组合及其统计。
 *
 */
public final class HandResult
{
	/**
	 * 排好序的手牌
	 */
	Vector<Card>	cards;

	/**
	 * Built from the full sorted hand, not from the cards left after the early extractions.
	 */
	HandAnalyzer	analysis;

	int				singleCount		= 0;
	int				lowSingleCount	= 0;
	int				pairCount		= 0;
	int				lowPairCount	= 0;
	int				highPairCount	= 0;
	int				tripleCount		= 0;
	int				bombCount		= 0;
	int				eightCount		= 0;
	int				nineCount		= 0;
	int				tenCount		= 0;
	int				jokerPairCount	= 0;

	/**
	 * tally adds 1 per single of rank 11 or lower and subtracts 1 per triple, 2 per type-15 hand
	 * and count/3 per type-10 hand; for example, a type-10 hand of count 6 lowers it by 2.
	 */
	int				lowScore		= 0;
	/**
	 * Adds 1, 2, 3 or 4 for a single, pair, triple or type-15 hand above rank 14, and 2 for a
	 * type-16 hand above rank 14.
	 */
	int				honorScore		= 0;
	int				kingOrAceCount	= 0;

	int				minScore		= 0;													// 最佳组合的总分，不低于0

	int				cardTotal		= 0;													// 最佳组合中的手数

	/**
	 * 将手牌拆成各手组合，取总分最低的一种；没有牌时返回null。
	 */
	public static HandResult evaluate(Vector<Card> cards)
	{
		if (cards == null || cards.size() == 0)
			return null;

		Vector<Card> workingCards = PlayChooser.sortedCopy(cards);
		Vector<Hand> hands = new Vector<Hand>();

		HandResult result = null;

		Extraction extraction = null;
		HandAnalyzer handAnalyzer = new HandAnalyzer(workingCards);

		// 双鬼单独成一手
		if (handAnalyzer.hasJokerPair)
		{
			extraction = PlayChooser.takeRankCards(new int[] { 17, 16 }, workingCards);

			if (extraction != null)
			{
				hands.add(new Hand(extraction.taken));
				workingCards = extraction.rest;
			}
		}

		// 三张15、两张15先单独拆出
		if (handAnalyzer.triples.size() > 0 && handAnalyzer.triples.get(0) == 15)
		{
			extraction = PlayChooser.takeRankCards(new int[] { 15, 15, 15 }, workingCards);

			if (extraction != null)
			{
				hands.add(new Hand(extraction.taken));
				workingCards = extraction.rest;
			}
		}

		// The analyzer was built before any extraction, so pairs still starts with 15 after a
		// triple of 15 was taken; this extraction then works only on the remaining cards.
		if (handAnalyzer.pairs.size() > 0 && handAnalyzer.pairs.get(0) == 15)
		{
			extraction = PlayChooser.takeRankCards(new int[] { 15, 15 }, workingCards);

			if (extraction != null)
			{
				hands.add(new Hand(extraction.taken));
				workingCards = extraction.rest;
			}
		}

		CombinationSet set = new CombinationSet();

		set.combos = hands;
		set.remaining = workingCards;

		final Vector<Vector<Hand>> generated = HandGenerator.enumerate(set);

		// pickBest always returns a new result, even when no split was generated.
		result = pickBest(generated);

		// 保存排好序的手牌
		result.cards = PlayChooser.sortedCopy(cards);
		result.analysis = new HandAnalyzer(result.cards);

		// 统计各类组合
		tally(result);

		return result;
	}

	/**
	 * 按组合类型统计各项计数和分数。
	 */
	public static void tally(HandResult result)
	{
		// Sorts the chosen split in place, so Hand must be comparable; cardTotal then counts
		// hands, not cards.
		Collections.sort(result.combos);

		result.cardTotal = result.combos.size();

		for (int i = 0; i < result.cardTotal; i++)
		{
			Hand hand = result.combos.elementAt(i);

			if (hand.type == 16)
			{
				result.jokerPairCount++;

				if (hand.rank > 14)
					result.honorScore += 2;
			}

			if (hand.type == 1)
			{
				result.singleCount++;

				if (hand.rank <= 11)
				{
					result.lowSingleCount++;
					result.lowScore++;
				}

				if (hand.rank > 14)
				{
					result.honorScore++;
				}
			}

			if (hand.type == 2)
			{
				result.pairCount++;
				if (hand.rank <= 11)
					result.lowPairCount++;
				else
					result.highPairCount++;

				if (hand.rank > 14)
					result.honorScore += 2;
			}

			if (hand.type == 3)
			{
				result.tripleCount++;
				result.lowScore--;

				if (hand.rank > 14)
					result.honorScore += 3;
			}

			if (hand.type == 15)
			{
				result.bombCount++;
				result.lowScore -= 2;

				if (hand.rank > 14)
					result.honorScore += 4;
			}

			// Types 13 and 14 share one counter.
			if (hand.type == 14 || hand.type == 13)
			{
				result.kingOrAceCount++;
			}

			if (hand.type == 8)
			{
				result.eightCount++;
			}

			if (hand.type == 9)
			{
				result.nineCount++;
			}

			if (hand.type == 10)
			{
				result.tenCount++;
				result.lowScore -= hand.count / 3;
			}
		}
	}

	private static HandResult pickBest(Vector<Vector<Hand>> all)
	{
		// 取总分最低的组合
		int bestScore = Integer.MIN_VALUE;
		// Starts empty, so an empty list of splits yields empty combos and a minScore of 0.
		Vector<Hand> hands = new Vector<Hand>();

		Vector<Hand> candidate;

		int total = all.size();
		for (int i = 0; i < total; i++)
		{
			candidate = all.elementAt(i);

			int score = 0;
			int handCount = candidate.size();

			for (int j = 0; j < handCount; j++)
				score += candidate.elementAt(j).score();

			// MIN_VALUE marks that no candidate has been seen yet; strict less-than keeps the
			// first of tied splits. Example: scores 5, -3, -3 pick the second split, and minScore
			// is clamped to 0.
			if (bestScore == Integer.MIN_VALUE || score < bestScore)
			{
				bestScore = score;
				hands = candidate;
			}
		}

		if (bestScore < 0)
			bestScore = 0;

		HandResult result = new HandResult();
		result.minScore = bestScore;
		result.combos = hands;

		return result;
	}

	public String toString()
	{
		return combos.toString();
	}

	/**
	 * The chosen split, which tally sorts.
	 */
	Vector<Hand> combos;

}
