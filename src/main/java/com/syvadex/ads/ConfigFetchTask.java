package com.syvadex.ads;

import com.syvadex.ads.util.AdLog;

import java.lang.ref.WeakReference;

/**
 * Holds the manager weakly, so collection or ready=false ends the loop. It reschedules even after
 * a failed fetch.
 */
final class ConfigFetchTask implements Runnable {
	private WeakReference<AdManager> managerRef;

	public ConfigFetchTask(final AdManager manager) {
		this.managerRef = new WeakReference<AdManager>(manager);
	}

	@Override
	public final void run() {
		AdManager manager = this.managerRef.get();
		if (manager != null && manager.ready) {
			if (null != manager.adConfig) {
				try {
					manager.adConfig.fetchConfigFromServer();
				} catch (Exception e) {
					AdLog.error("fetchConfigFromServer error", e);
				}
			}

			manager.scheduleConfigFetch(AdConfig.refreshInterval());
		}
	}
}
