/*
 * Adapts the candidate apps to exit-dialog rows with an icon, a name and a description. Tapping
 * the row or its optional download view starts that app's download.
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

import java.util.Collections;
import java.util.List;

public final class ShuffledAppAdapter extends BaseAdapter {

	public ShuffledAppAdapter(List<AppEntry> items, Context context) {
		this.apps = items;
		// Shuffles the caller's list in place, not a copy; when the input is
		// AppRegistry.getApps(), this reorders the registry's shared list.
		Collections.shuffle(apps);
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

	public final View getView(int position, View convertView, ViewGroup parent) {
		AppEntry app = apps.get(position);
		// Rows are not recycled: each call decodes the icon and inflates a new view.
		Bitmap img = BitmapFactory.decodeResource(resources, app.iconRes);
		View root = LayoutInflater.from(context).inflate(
				R.layout.app_exit_list_item, null);
		ImageView im = (ImageView) root.findViewById(R.id.game_icon);
		im.setImageBitmap(img);
		TextView tv = (TextView) root.findViewById(R.id.game_name);
		tv.setText(app.nameRes);
		tv = (TextView) root.findViewById(R.id.game_desc);
		tv.setText(app.infoRes);
		// The row layout may lack a download view; in that case only the whole-row click is set.
		View actionView = root.findViewById(R.id.download);
		if (actionView != null) {
			actionView.setOnClickListener(new DownloadClickListener(this, app));
		}
		root.setOnClickListener(new ItemClickListener(this, app));
		return root;
	}

	/**
	 * Package-private so that the click listeners can read it when starting a download.
	 */
	Context context;
	private List<AppEntry> apps;
	private Resources resources;
}
