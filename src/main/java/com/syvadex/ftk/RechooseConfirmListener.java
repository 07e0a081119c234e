/*
 * Handles the only button of the re-choose-level dialog: it dismisses the dialog and switches to a
 * new BetScreen, and setScreen also posts a banner update.
 */
package com.syvadex.ftk;

import android.content.DialogInterface;

import com.syvadex.ftk.screen.BetScreen;

final class RechooseConfirmListener implements DialogInterface.OnClickListener {

	final GameMessageCallback owner;

	RechooseConfirmListener(GameMessageCallback h) {
		owner = h;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		owner.game.rechooseLevelDialog.dismiss();
		owner.game.setScreen(new BetScreen());
	}
}
