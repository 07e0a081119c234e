/*
 * Two static switches, each with a getter and a setter, starting at NORMAL and DEFAULT. A change
 * is seen by every later read in the process.
 */
package com.syvadex.ads;

/**
 * Process-wide ad modes. TEST run mode makes the adapters pass the networks' test ids.
 * SwitcherMode DEFAULT lets any touch on the banner report a click; RIGHT_ZONE reports none in
 * a zone at the right edge.
 */
public final class AdTargeting {
	public enum RunMode {
		NORMAL, TEST
	}

	public enum SwitcherMode {
		DEFAULT, RIGHT_ZONE
	}

	private static RunMode runMode = RunMode.NORMAL;
	private static SwitcherMode switcherMode = SwitcherMode.DEFAULT;

	public static RunMode getRunMode() {
		return runMode;
	}

	public static void setRunMode(RunMode mode) {
		runMode = mode;
	}

	public static SwitcherMode getSwitcherMode() {
		return switcherMode;
	}

	public static void setSwitcherMode(SwitcherMode mode) {
		switcherMode = mode;
	}
}
