/*
 * Negative-button handler for the quit alert: it only dismisses the dialog.
 */
package com.syvadex.ads.mine;

import android.content.DialogInterface;

final class DismissClickListener
	implements android.content.DialogInterface.OnClickListener
{

	DismissClickListener()
	{
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
