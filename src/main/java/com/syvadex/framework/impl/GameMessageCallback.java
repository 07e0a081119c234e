/*
 * Handler side of AbstractGame's commonMsgHandler: depending on msg.what it shows the
 * no-permission dialog, the grade dialog or a short toast at the top center.
 */
package com.syvadex.framework.impl;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.syvadex.framework.R;

final class GameMessageCallback implements Handler.Callback {
	final AbstractGame game;

	GameMessageCallback(AbstractGame game) {
		this.game = game;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		if (msg.what == AbstractGame.COM_MESSAGE_NOPERMISSION) {
			// The dialog is built once and kept on the game, so later messages show the same
			// instance.
			if (game.noPermissionDialog == null) {
				game.noPermissionDialog = new AlertDialog.Builder(game).setTitle(R.string.noPermission).setPositiveButton(R.string.jdayExitYes, new PermissionDialogClick(this)).show();
			} else {
				game.noPermissionDialog.show();
			}
		} else if (msg.what == AbstractGame.COM_MESSAGE_GRADE) {
			Grade.showGradeDialog();
		} else if (msg.what == AbstractGame.COM_MESSAGE_SHOWTOAST) {
			Toast toast;
			if (msg.obj != null) {
				toast = Toast.makeText(game, (String) msg.obj, Toast.LENGTH_SHORT);
			} else {
				toast = Toast.makeText(game, msg.arg1, Toast.LENGTH_SHORT);
			}
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
			// handleMessage returns true only for the dialog and grade codes; toast and unknown
			// codes return false.
			return false;
		} else {
			return false;
		}

		return true;
	}
}
