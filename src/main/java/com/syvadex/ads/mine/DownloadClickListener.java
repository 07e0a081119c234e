/*
 * Handler for a row's download view in the exit dialog list: it starts that app's download and
 * drops any exception.
 */
package com.syvadex.ads.mine;

import android.view.View;

final class DownloadClickListener
	implements android.view.View.OnClickListener
{

	DownloadClickListener(ShuffledAppAdapter adapter, AppEntry app)
	{
		this.adapter = adapter;
		this.app = app;
	}

	public final void onClick(View v)
	{
		try
		{
			AppRegistry.download(adapter.context, app);
		} catch (Exception e)
		{
		}
	}

	final ShuffledAppAdapter adapter;
	final AppEntry app;
}
