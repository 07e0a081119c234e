/*
 * Dialog button listener that adds one to Grade.trialState and then dismisses the dialog it
 * belongs to.
 */
package com.syvadex.framework.impl;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		Grade.trialState += 1;
		dialog.dismiss();
	}

}
