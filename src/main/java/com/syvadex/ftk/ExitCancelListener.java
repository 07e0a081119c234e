/*
 * Handles the negative button of the exit-game dialog by dismissing the dialog stored on the game,
 * so the current game keeps running.
 */
package com.syvadex.ftk;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener {

	final GameMessageCallback owner;

	ExitCancelListener(GameMessageCallback h) {
		owner = h;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		owner.game.exitGameDialog.dismiss();
	}

}
