/*
 * Row tap handler in the exit dialog list: it starts that app's download, as the download view
 * does, and drops any exception.
 */
package com.syvadex.ads.mine;

import android.view.View;

final class ItemClickListener
	implements android.view.View.OnClickListener
{

	ItemClickListener(ShuffledAppAdapter adapter, AppEntry app)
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
