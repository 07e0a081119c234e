/*
 * Each run plays a new random banner animation and schedules the next run, until the banner is
 * stopped.
 */
package com.syvadex.ads.mine;

final class BannerRepeatTask
	implements Runnable
{
	final AppBanner banner;

	BannerRepeatTask(AppBanner banner)
	{
		this.banner = banner;
	}

	public final void run()
	{
		if (!banner.isStopAnimation)
		{
			banner.startAnimation(banner.getAdAnimation());
			banner.postStartAdAnimation();
		}
	}
}
