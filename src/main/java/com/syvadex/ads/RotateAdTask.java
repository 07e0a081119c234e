package com.syvadex.ads;

import java.lang.ref.WeakReference;

/**
 * Weak reference: a manager collected before the delay expires gets no rotation.
 */
final class RotateAdTask implements Runnable {
	private WeakReference<AdManager> managerRef;

	public RotateAdTask(final AdManager manager) {
		this.managerRef = new WeakReference<AdManager>(manager);
	}

	@Override
	public final void run() {
		final AdManager manager = this.managerRef.get();
		if (manager != null) {
			manager.rotateAd();
		}
	}
}
