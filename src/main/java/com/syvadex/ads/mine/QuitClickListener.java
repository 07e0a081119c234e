/*
 * Positive-button handler for the quit alert: it dismisses the alert, finishes the activity it was
 * built for, then kills the current process.
 */
package com.syvadex.ads.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Process;

final class QuitClickListener
	implements android.content.DialogInterface.OnClickListener
{

	QuitClickListener(Activity activity)
	{
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		activity.finish();
		Process.killProcess(Process.myPid());
	}

	final Activity activity;
}
