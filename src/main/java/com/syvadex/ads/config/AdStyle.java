package com.syvadex.ads.config;

/**
 * Display style of an ad: colors, text, border and icon settings.
 */
public final class AdStyle {
	/** Ad title text color. Default is 0xFF */
	public int titleColor = 0xFF;
	/** Ad body color. Default is 0xFF */
	public int bodyColor = 0xFF;
	/** Ad border color. Default is 0xFF */
	public int borderColor = 0xFF;
	/** Ad title text size */
	public int titleSize = 1;
	/** Ad title align */
	public int titleAlign = 0;
	/** Ad body align */
	public int bodyAlign = 0;
	/** Border width. Default is 0 */
	public int borderWidth = 0;
	/** Show border or not. Default is 1 */
	public int showBorder = 1;
	/** Seconds between ad rotations ("cornerRadius" in the config). Default is 30 */
	public int rotateSeconds = 30;
	/** Ad padding. Default is 0 */
	public int padding = 0;
	/** Text font */
	public String fontName = "";
	/** Max lines. Default is 0 */
	public int maxLines = 0;
	/** Picture size */
	public int iconSize = 0;
	/** Picture url */
	public String iconUrl = "";

}
