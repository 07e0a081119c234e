/*
 * Click handler for the banner: it starts the download of the banner's app and drops any
 * exception.
 */
package com.syvadex.ads.mine;

import android.view.View;

final class BannerClickListener
	implements android.view.View.OnClickListener
{

	BannerClickListener(AppBanner banner, AppEntry app)
	{
		this.banner = banner;
		this.app = app;
	}

	public final void onClick(View v)
	{
		try
		{
			AppRegistry.download(banner.context, app);
		} catch (Exception e)
		{
		}
	}

	final AppBanner banner;
	final AppEntry app;
}
