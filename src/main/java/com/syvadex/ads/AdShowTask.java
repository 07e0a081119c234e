package com.syvadex.ads;

import com.syvadex.ads.config.AdInfo;

import com.syvadex.ads.util.AdLog;

import java.lang.ref.WeakReference;

/**
 * Runs on the main thread and shows one ration or picks a fallback. Returning without scheduling
 * anything ends the rotation chain.
 */
final class AdShowTask implements Runnable {
	private AdInfo ration;
	private WeakReference<AdManager> managerRef;

	public AdShowTask(final AdManager manager, final AdInfo ration) {
		this.managerRef = new WeakReference<AdManager>(manager);
		this.ration = ration;
	}

	@Override
	public final void run() {
		final AdManager manager = this.managerRef.get();
		if (manager != null) {
			// Clearing rotating lets resume() restart the chain.
			if (manager.paused) {
				manager.rotating = false;
				manager.logInfo("ad paused");
				return;
			}

			if (this.ration == null) {
				manager.logInfo("nextRation is null!");
				manager
						.schedulePriRotate(0);
				return;
			}

			manager.logInfo("nextRation is not null!");

			// 1 is the banner ad type, 52 the built-in "mine" ad type
			if (!manager.networkAvailable && !AdLog.isNetworkConnected(manager.activityRef.get())){
				manager.logInfo("network is unavailable");
				// Non-banner slots poll again in 15 seconds. Banners switch to the mine ad unless
				// this ration already is it.
				if (manager.adType != 1){
					manager.schedulePriRotate(15);
					return;
				}

				if (this.ration != null
						&& this.ration.adType == 52) {
				}else{
					manager.rotateMineAd();
					return;
				}
			} else {
				// determine if connect to network
				if (!AdLog.isNetworkConnected(manager.activityRef.get())) {
					manager.logInfo("is not connectted internet");
					if (manager.adType != 1){
						// Only non-banner failures are counted, so banners never clear
						// networkAvailable here.
						manager.connectFailCount++;
					}
					if (manager.connectFailCount > 3) {
						manager.networkAvailable = false;
					}

					if (manager.adType != 1) {
						manager.schedulePriRotate(5);
						return;
					} else {
						if (this.ration != null
								&& this.ration.adType == 52) {
						}else{
							manager.rotateMineAd();
							return;
						}
					}
				}else{
					manager.connectFailCount = 0;
					manager.networkAvailable = true;
				}
			}

			try {
				manager.logInfo("Showing ad"
						+ ":name: " + (ration.networkName));
				manager.lastShowTime = System.currentTimeMillis();
				synchronized(manager.rotateLock) {
					if (manager.adType == 1 && !manager.gapCleared) {
						if (!manager.mineRotateStarted
						|| !manager.netRotateStarted) {
							// E.g. shows at 0 s and 7 s: the second is dropped unless both
							// rotations run or gapCleared is set. prevShowTime is not updated, so
							// a dropped try does not move the window.
							if ((manager.lastShowTime - manager.prevShowTime) < 10000) {
								AdManager.logAdEvent(manager.adType,
										this.ration.networkName,
										"handle gap is less than 10 seconds, will stop it");
								return;
							}
						}
					}
				}

				// The running adapter is stopped only after the gap check, so a dropped show
				// leaves it running.
				if (manager.currentAdapter != null) {
					manager.previousAdapter = manager.currentAdapter;
					if (manager.previousAdapter != null) {
						manager.previousAdapter.stop();
						manager.previousAdapter = null;
					}
				}

				manager.prevShowTime = manager.lastShowTime;
				// The adapter and pushSubView read the ration being shown from nextRation.
				manager.nextRation = this.ration;

				manager.currentAdapter = AdapterFactory
						.create(manager, this.ration);

				if (manager.currentAdapter != null) {
					AdNetworkAdapter adapter = manager.currentAdapter;
					AdManager.logAdEvent(manager.adType,
							this.ration.networkName,
							"valid adapter, adapter will handle it");

					synchronized(manager.rotateLock) {
						manager.gapCleared = false;
					}
					
					// Reset under stateLock, the same lock BannerAdapter.addAdView holds when it
					// reads timedOut.
					synchronized (adapter.stateLock) {
						adapter.timedOut = false;
						adapter.finished = false;
					}
					// Timeout is queued before start(), so it fires even if start() blocks or
					// throws.
					manager.mainHandler.postDelayed(new AdTimeoutTask(
							manager, adapter),
							10000L);
					adapter.start();
				} else {
					AdManager.logAdEvent(manager.adType,
							this.ration.networkName,
							"invalid adapter, will rotate to next adapter");
					manager.schedulePriRotate(0);
				}
			} catch (Throwable e) {
				AdLog.warn("Caught an exception in adapter:", e);
				manager.nextRation = manager.adConfig
						.nextPriAdInfo();
				manager.mainHandler.post(new AdShowTask(manager,
						manager.nextRation));
			}
		}
	}
}
