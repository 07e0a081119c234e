/*
 * Part of the stand-in for the ZKMM ad SDK: ends a ZKMMAdView's load on the main looper.
 */
package com.zkmm.adsdk;

final class AdViewLoadTask implements Runnable {
	private final ZKMMAdView view;

	AdViewLoadTask(ZKMMAdView view) {
		this.view = view;
	}

	public final void run() {
		view.finishLoad();
	}
}
