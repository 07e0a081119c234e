/*
 * Builds the two quit dialogs. Type 0 gives a plain yes/no alert whose yes button ends the
 * process; any other type gives the ExitDialog with its app list.
 */
package com.syvadex.ads.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.syvadex.ads.R;

public final class DialogFactory {
	private static Dialog alertDialog;
	private static Dialog exitDialog;

	public static Dialog createDialog(Activity activity, int type) {
		Dialog result;
		if (type == 0) {
			AlertDialog.Builder b = new AlertDialog.Builder(activity);
			b.setMessage(R.string.appPusherQuitQuestion);
			b.setTitle(R.string.appPusherNotice);
			b.setPositiveButton(R.string.appPusherYes,
					new QuitClickListener(activity));
			b.setNegativeButton(R.string.appPusherNo,
					new DismissClickListener());
			// Each call builds a new dialog; AppRegistry.showDialog decides when a dialog is
			// reused.
			result = alertDialog = b.create();
		} else {
			result = exitDialog = new ExitDialog(activity);
		}
		return result;
	}

}
