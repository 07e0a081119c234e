package com.syvadex.ftkqq.model;

import java.util.Vector;

/**
 * 拆牌时的起始状态
 *
 */
public final class CombinationSet
{
	/// <summary>
	/// 已经组合好的各手牌
	/// </summary>
	public Vector<Hand>	combos;

	/// <summary>
	/// 尚未组合的牌
	/// </summary>
	public Vector<Card>	remaining;
}
