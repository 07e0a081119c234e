package com.syvadex.ftkqq.model;

import java.util.Vector;

/**
 * Result of a cut: taken forms a hand, rest stays behind.
 */
public final class Extraction {
	Vector<Card> taken;
	Vector<Card> rest;
	/** Set only by PlayFinder's kicker searches: the evaluation of rest. */
	HandResult state;
}
