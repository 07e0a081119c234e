/*
 * Holds cards, remaining cards, a HandResult, two flags and a count.
 */
package com.syvadex.ftkqq.model;

import java.util.Vector;

public final class PlayState {
	Vector<Card> cards;
	Vector<Card> remaining;
	HandResult state;
	boolean finished;
	boolean valid;
	int count;
}
