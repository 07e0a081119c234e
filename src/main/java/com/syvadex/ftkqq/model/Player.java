/*
 * Holds one seat's cards, sprite, scores and flags, and keeps its HandResult current. play records
 * the cards on the shared TableState, stores them grouped as lastCards, checks them against the
 * hand and then re-evaluates the hand.
 */
package com.syvadex.ftkqq.model;

import com.syvadex.ftk.model.CardAssets;
import com.syvadex.framework.Pixmap;

import java.util.Vector;

public final class Player
{
	public boolean			passed		= false;

	public static int		TYPE_ONE	= 0x01;
	public static int		TYPE_TWO	= 0x02;
	public static int		TYPE_THREE	= 0x03;

	public HandResult		result		= null;

	public boolean			finished	= false;

	public Vector<Card>		wonCards	= new Vector<Card>(12);

	public int				score		= 0;

	public boolean			ready		= false;

	public int				points;
	private int				kind;

	public Vector<Card>		cards;
	private Vector<Card>	lastCards	= new Vector<Card>();

	public Pixmap			sprite;

	/**
	 * The vector is kept by reference, not copied. Any kind other than TYPE_TWO or TYPE_ONE gets
	 * playerD.
	 */
	public Player(int k, Vector<Card> availableCardVec)
	{
		cards = availableCardVec;
		kind = k;

		if (kind == TYPE_TWO)
		{
			sprite = CardAssets.playerU;
		}
		else if (kind == TYPE_ONE)
		{
			sprite = CardAssets.playerM;
		}
		else
		{
			sprite = CardAssets.playerD;
		}
	}

	public final int getKind()
	{
		return kind;
	}

	public final void setLastCards(Vector<Card> cardVec)
	{
		lastCards = cardVec;
	}

	public final Vector<Card> getLastCards()
	{
		return lastCards;
	}

	/**
	 * Returns whether containsCards accepts cardVec against cards. Recording, regrouping and
	 * re-evaluation happen whatever that check returns.
	 */
	public final boolean play(Vector<Card> cardVec)
	{
		// 按玩家类型记录出的牌
		TableState.record(this, cardVec);

		lastCards = PlayChooser.groupCards(cardVec);

		boolean accepted = PlayChooser.containsCards(cards, cardVec);

		// 出牌后重新分析手牌
		evaluateHand();

		return accepted;
	}

	/**
	 * 重新分析手牌；没有牌时给出空的结果。
	 *
	 */
	public final void evaluateHand()
	{
		// A null or empty hand gets a placeholder: no hands, no cards, a minScore of 100 and an
		// analyzer with empty lists. Callers can therefore read result fields without a null
		// check.
		result = HandResult.evaluate(cards);
		if (result == null)
		{
			result = new HandResult();
			result.combos = new Vector<Hand>();
			result.minScore = 100;
			result.cards = new Vector<Card>();
			result.analysis = new HandAnalyzer(null);
		}
	}
}
