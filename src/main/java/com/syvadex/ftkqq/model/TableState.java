/*
 * Keeps static, shared piles of played cards for each player kind, plus lastPlayed. reset seeds
 * lastPlayed from a sorted copy of the given cards and clears the piles. record copies each played
 * card into the pile for the player's kind, re-sorts that pile and regroups lastPlayed.
 */
package com.syvadex.ftkqq.model;

import java.util.Vector;

/**
 * 按出牌玩家的类型分别记录已出的牌。
 *
 */
public final class TableState
{
	public static Vector<Card>	lastPlayed	= null;
	public static Vector<Card>	defaultPile	= new Vector<Card>();	// 类型既不是TYPE_ONE也不是TYPE_THREE的玩家出的牌
	public static Vector<Card>	typeCPile	= new Vector<Card>();
	public static Vector<Card>	typeAPile	= new Vector<Card>();

	public static void record(Player player, Vector<Card> cards)
	{
		if (cards == null)
			return;

		// 返回值不使用
		PlayChooser.containsCards(lastPlayed, cards);

		final int PType = player.getKind();
		int total = cards.size();

		// TYPE_ONE fills typeAPile, TYPE_THREE fills typeCPile, and TYPE_TWO or any other kind
		// fills defaultPile.
		if (PType == Player.TYPE_ONE)
		{
			for (int i = 0; i < total; i++)
			{
				// Fresh Card objects with the same rank and type are stored, so the piles hold no
				// Card instances shared with the caller.
				typeAPile.add(new Card(cards.elementAt(i).rank, cards
						.elementAt(i).type));
			}

			// Each record replaces the static field with a new sorted vector, so references taken
			// earlier no longer see later additions.
			typeAPile = PlayChooser.sortedCopy(typeAPile);
		}
		else if (PType == Player.TYPE_THREE)
		{
			for (int i = 0; i < total; i++)
			{
				typeCPile.add(new Card(cards.elementAt(i).rank, cards
						.elementAt(i).type));
			}

			typeCPile = PlayChooser.sortedCopy(typeCPile);
		}
		else
		{
			for (int i = 0; i < total; i++)
			{
				defaultPile.add(new Card(cards.elementAt(i).rank, cards
						.elementAt(i).type));
			}

			defaultPile = PlayChooser.sortedCopy(defaultPile);
		}

		lastPlayed = PlayChooser.groupCards(lastPlayed);
	}

	public static void reset(Vector<Card> cardVec)
	{
		lastPlayed = PlayChooser.sortedCopy(cardVec);
		defaultPile.removeAllElements();
		typeCPile.removeAllElements();
		typeAPile.removeAllElements();
	}
}
