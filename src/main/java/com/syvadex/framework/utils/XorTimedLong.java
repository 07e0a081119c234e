/*
 * Holds a long only in XOR form with the time it was last set. For example, setValue(7) at time T
 * stores 7^T, and getValue returns (7^T)^T = 7.
 */
package com.syvadex.framework.utils;

/**
 * 带有时间的异或值
 * 
 *
 */
public final class XorTimedLong {

	private long xorVal = 0;
	private long time = 0;

	public XorTimedLong() {}

	/**
	 * The byte argument is ignored; this constructor always starts at 50000.
	 */
	public XorTimedLong(byte b) {
		setValue(50000);
	}

	public final long getValue() {
		return xorVal ^ time;
	}

	public final void setValue(long val) {
		xorVal = val;
		time = System.currentTimeMillis();
		xorVal ^= time;
	}

	public final void addValue(long val) {
		val = getValue() + val;
		setValue(val);
	}
}
