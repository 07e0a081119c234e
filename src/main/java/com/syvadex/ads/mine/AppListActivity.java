/*
 * A full-screen, screen-on list of every promoted app that is not installed; tapping a row starts
 * that app's download through AppRegistry.
 */
package com.syvadex.ads.mine;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

public class AppListActivity extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getListView().setDivider(null);
		// Recreated after the process was killed, the list comes here without openAppList.
		if (AppRegistry.getApps() == null) {
			AppRegistry.loadApps(this);
		}
		AppListAdapter adapter = new AppListAdapter(AppRegistry.getApps(), this);
		setListAdapter(adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		try {
			// getItemAtPosition returns the adapter's AppEntry for that row. Any exception from
			// this or from the download is dropped, and the tap then does nothing.
			AppEntry app = (AppEntry) l.getItemAtPosition(position);
			AppRegistry.download(this, app);
		} catch (Exception e) {}
	}
}
