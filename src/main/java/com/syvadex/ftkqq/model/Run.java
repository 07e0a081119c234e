/*
 * A run of consecutive ranks from start down to end; multiplier equals its card total.
 */
package com.syvadex.ftkqq.model;

import java.util.ArrayList;
import java.util.List;

public final class Run
{
	int	start, end;
	int	count;
	int	multiplier;

	/// <summary>
	/// start到end之间所有可能的拆法
	/// </summary>
	List<List<Integer>>	combos	= new ArrayList<List<Integer>>();
}
