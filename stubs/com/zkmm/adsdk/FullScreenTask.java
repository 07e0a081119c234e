/*
 * Part of the stand-in for the ZKMM ad SDK: ends an AdDisplayer request or preload on the main
 * looper.
 */
package com.zkmm.adsdk;

final class FullScreenTask implements Runnable {
	private final AdDisplayer displayer;
	private final boolean preload;

	FullScreenTask(AdDisplayer displayer, boolean preload) {
		this.displayer = displayer;
		this.preload = preload;
	}

	public final void run() {
		if (preload) {
			displayer.finishPreload();
		} else {
			displayer.finishRequest();
		}
	}
}
