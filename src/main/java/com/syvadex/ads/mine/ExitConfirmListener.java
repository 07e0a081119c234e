/*
 * Handler for the exit dialog's yes button: it dismisses the dialog, finishes the activity and
 * then ends the whole app process.
 */
package com.syvadex.ads.mine;

import android.os.Process;
import android.view.View;

final class ExitConfirmListener
	implements android.view.View.OnClickListener
{

	ExitConfirmListener(ExitDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void onClick(View v)
	{
		dialog.dismiss();
		dialog.activity.finish();
		Process.killProcess(Process.myPid());
	}

	final ExitDialog dialog;
}
