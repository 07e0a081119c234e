package com.syvadex.ads;

import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * Runs on the main thread and does nothing once the banner is collected. The view is held strongly
 * until then.
 */
public final class AddViewTask implements Runnable {
	private WeakReference<BannerAd> bannerRef;
	private ViewGroup viewGroup;

	public AddViewTask(BannerAd banner, ViewGroup viewGroup) {
		this.bannerRef = new WeakReference<BannerAd>(banner);

		this.viewGroup = viewGroup;
	}

	public final void run() {
		BannerAd banner = this.bannerRef.get();
		if (banner != null)
			banner.pushSubView(this.viewGroup);
	}
}
