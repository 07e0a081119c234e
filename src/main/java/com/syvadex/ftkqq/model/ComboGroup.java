/*
 * A mutable holder pairing a level and a flag with a list of candidate hands.
 */
package com.syvadex.ftkqq.model;

import java.util.Vector;

public final class ComboGroup
{
	int				level	= 0;
	boolean			flag	= false;
	Vector<Hand>	options	= new Vector<Hand>();
}
