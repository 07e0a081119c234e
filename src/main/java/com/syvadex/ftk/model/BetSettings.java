package com.syvadex.ftk.model;

/**
 * The game picked on the main menu and the house picked on the bet screen.
 * Mutable static fields; each reads 0 until something assigns it.
 */
public final class BetSettings {
	/** 0 opens the ftkqq game screen, 1 this package's one. */
	public static int gameMode;
	/** Gold per unit of a round's result: 2, 10, 50, 500, 5000 or 10000. */
	public static int stake;
	/** The chosen house's bet: a round is dealt only while getGoldMultiplier reaches it. */
	public static int betLevel;
}
