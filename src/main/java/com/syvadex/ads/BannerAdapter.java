package com.syvadex.ads;

import android.view.ViewGroup;

import com.syvadex.ads.config.AdInfo;

/**
 * attach() requires the manager to be a BannerAd. addAdView drops views from a timed-out request,
 * checking under the same stateLock that AdShowTask resets.
 */
public abstract class BannerAdapter extends AdNetworkAdapter {
	protected BannerAd banner;

	@Override
	public final void attach(AdManager m, AdInfo ration) {
		super.attach(m, ration);
		this.banner = (BannerAd) m;
	}

	protected final void addAdView(ViewGroup viewGroupIn) {
		synchronized (this.stateLock) {
			if (!this.timedOut) {
				this.manager.mainHandler.post(new AddViewTask(this.banner,
						viewGroupIn));
			} else {
				logInfo("time out, will not add ad view");
			}
		}
	}
}
