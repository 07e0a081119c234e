/*
 * Orders cards from highest to lowest rank for CardCombination's sort; equal ranks compare as 0,
 * so the stable sort keeps their input order.
 */
package com.syvadex.ftk.model;

import java.util.Comparator;

/**
 * Sorts cards by descending rank.
 */
final class CardRankComparator implements Comparator {
	final CardCombination hand;

	CardRankComparator(CardCombination cc) {
		hand = cc;
	}
	@Override
	public final int compare(Object o1, Object o2) {
		Card first = (Card) o1;
		Card second = (Card) o2;
		return first.rank == second.rank ? 0 : first.rank > second.rank ? -1 : 1;
	}
}
