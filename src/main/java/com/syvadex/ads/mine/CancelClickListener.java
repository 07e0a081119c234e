/*
 * Closes the exit dialog when its cancel button is tapped, leaving the activity running.
 */
package com.syvadex.ads.mine;

import android.view.View;

final class CancelClickListener
	implements android.view.View.OnClickListener
{

	CancelClickListener(ExitDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void onClick(View v)
	{
		dialog.dismiss();
	}

	final ExitDialog dialog;
}
