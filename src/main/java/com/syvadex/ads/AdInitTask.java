package com.syvadex.ads;

import com.syvadex.ads.util.AdLog;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * Loads the config. Without extra it retries; with it, it starts config refresh, the config ping
 * and rotation. Callers pass the same manager to both arguments.
 */
public final class AdInitTask implements Runnable {
	final AdManager manager;
	private WeakReference<AdManager> managerRef;

	public AdInitTask(AdManager manager, AdManager weakManager) {
		this.manager = manager;
		this.managerRef = new WeakReference<AdManager>(weakManager);
	}

	@Override
	public final void run() {
		AdManager manager = this.managerRef.get();

		// Stops once the activity has been collected.
		if (manager != null && manager.activityRef.get() != null) {
			if (!manager.ready) {
				manager.running = false;
				return;
			}

			try {
				manager.adConfig.fetchConfig();
			} catch (Exception e) {
				AdLog.error("fetchconfig error", e);
			}

			manager.extra = manager.adConfig
					.getExtra();

			// no extra data yet, request it again
			if (manager.extra == null) {
				if (!manager.rotating) {
					// 1 is the banner ad type
					if (manager.adType == 1) {
						manager.rotating = true;
						AdLog
								.info("new thread to rotate Ad");
						this.manager.rotateMineAd();
					}
				}
				
				this.manager.logInfo("extra null, re requested");
				// Checked before the increment: counts 0, 1 and 2 reschedule, giving at most three
				// retries 30 seconds apart.
				if (this.manager.fetchConfigCount < 3) {
					manager.scheduler.schedule(this, 30L, TimeUnit.SECONDS);
				} else {
					this.manager.logInfo("fetchConfigCount > 3, stop re requested");
				}

				this.manager.fetchConfigCount++;
			} else {

				if (this.manager.adConfig.isReadyPri()) {
					manager.scheduleConfigFetch(10);
				} else {
					manager.scheduleConfigFetch(AdConfig.refreshInterval());
				}

				AdManager.prepare();

				// Argument order must match configUrlFormat's placeholders.
				String configUrl = String.format(AdLog.getConfig(manager.adType).configUrlFormat,
						manager.adSlotId,
						AdManager.deviceId,
						AdManager.deviceModel, AdManager.osVersion,
						AdManager.screenResolution, AdManager.simOperator,
						AdManager.networkType,
						AdManager.channel,
						AdManager.osName,
						AdLog.now(),
						200,
						AdLog.dataVersion);

				// 上报config数据
				manager.scheduler.schedule(new PingUrlTask(configUrl), 0L,
						TimeUnit.SECONDS);

				// For banners the mine rotation starts first, then rotateAd starts the network
				// chain.
				if (!manager.rotating) {
					manager.rotating = true;
					if (manager.adType == 1) {
						manager.mineRotateStarted = true;
						manager.netRotateStarted = false;
						this.manager.logInfo("Mine rotate thread start....");
						this.manager.rotateMineAd();
					}
					
					manager.rotateAd();
				}
			}
		}
	}
}
