/*
 * Handler for the exit dialog's no button: it only dismisses the dialog.
 */
package com.syvadex.ads.mine;

import android.view.View;

final class ExitCancelListener
	implements android.view.View.OnClickListener
{

	ExitCancelListener(ExitDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void onClick(View v)
	{
		dialog.dismiss();
	}

	final ExitDialog dialog;
}
