package com.syvadex.ads;

import java.lang.ref.WeakReference;

/**
 * Weak reference: a manager collected before the delay expires gets no priority rotation.
 */
final class RotatePriAdTask implements Runnable {
	private WeakReference<AdManager> managerRef;

	public RotatePriAdTask(final AdManager manager) {
		this.managerRef = new WeakReference<AdManager>(manager);
	}

	@Override
	public final void run() {
		final AdManager manager = this.managerRef.get();
		if (manager != null) {
			manager.rotatePriAd();
		}
	}
}
