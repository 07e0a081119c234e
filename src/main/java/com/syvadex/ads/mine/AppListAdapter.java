/*
 * Adapts the registry's list of candidate apps to rows with an icon, a name and a description for
 * AppListActivity.
 */
package com.syvadex.ads.mine;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvadex.ads.R;

import java.util.List;

public final class AppListAdapter extends BaseAdapter {

	public AppListAdapter(List<AppEntry> items, Context context) {
		// The list is kept by reference, so in-place shuffles of the registry list reorder these
		// rows as well.
		this.apps = items;
		this.context = context;
		resources = context.getResources();
	}

	public final int getCount() {
		return apps.size();
	}

	public final Object getItem(int position) {
		return apps.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		AppEntry app = apps.get(position);
		// convertView is not reused: each call decodes the icon again and inflates a new row.
		Bitmap img = BitmapFactory.decodeResource(resources, app.iconRes);
		View root = LayoutInflater.from(context).inflate(
				R.layout.app_list_item, null);
		ImageView im = (ImageView) root.findViewById(R.id.game_icon);
		im.setImageBitmap(img);
		TextView tv = (TextView) root.findViewById(R.id.game_name);
		// nameRes and infoRes are string resource ids, so setText loads the text from the app's
		// resources.
		tv.setText(app.nameRes);
		tv = (TextView) root.findViewById(R.id.game_desc);
		tv.setText(app.infoRes);
		return root;
	}

	private Context context;
	private List<AppEntry> apps;
	private Resources resources;
}
