/*
 * Rate button handler: dismisses the dialog, stamps Grade.rateStartTime for the expiry timer in
 * Grade.update, and opens this app's store page with startActivityForResult under
 * AbstractGame.REQUEST_GRADE.
 */
package com.syvadex.framework.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.syvadex.framework.utils.AppInfo;

final class RateClickListener implements DialogInterface.OnClickListener
{
	@Override
	public final void onClick(DialogInterface dialog, int whichButton)
	{
		dialog.dismiss();

		try
		{
			// Stamped before the launch, so the 10-second timer runs even if starting the activity
			// throws.
			Grade.rateStartTime = System.currentTimeMillis();
			Uri uri = Uri.parse("market://details?id="
					+ AppInfo.getPackageName((Context)Globals.game));
			Intent i = new Intent(Intent.ACTION_VIEW, uri);

			((Activity) Globals.game).startActivityForResult(i,
					AbstractGame.REQUEST_GRADE);
		}
		catch (Exception e) {	}
	}
}
