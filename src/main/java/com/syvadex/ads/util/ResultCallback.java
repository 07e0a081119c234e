package com.syvadex.ads.util;

/** Describe an request callback. */
public interface ResultCallback<T> {
	/**
	 * Call this method when http result comes back.
	 * 
	 * @param result
	 *            the result, may be null.
	 */
	void onResult(T result);
}
