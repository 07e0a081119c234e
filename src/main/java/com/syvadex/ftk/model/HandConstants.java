package com.syvadex.ftk.model;

/**
 * Mutable static fields; each reads 0 until something assigns it.
 */
public final class HandConstants {
	public static int gameMode;
	public static int stake;
	public static int betLevel;
}
