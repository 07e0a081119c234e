/*
 * Part of the stand-in for the Baidu Mobads SDK: ends an AdView's load on the main looper.
 */
package com.baidu.mobads;

final class AdViewLoadTask implements Runnable {
	private final AdView view;

	AdViewLoadTask(AdView view) {
		this.view = view;
	}

	public final void run() {
		view.finishLoad();
	}
}
