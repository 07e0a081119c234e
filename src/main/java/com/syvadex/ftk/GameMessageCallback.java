/*
 * Runs on the Game's Handler and turns its message codes into UI work: the exit-game dialog, a
 * banner position refresh and the re-choose-level dialog. Both dialogs are created once, stored on
 * Game and shown again on later messages. Their button listeners receive this callback to reach
 * the game.
 */
package com.syvadex.ftk;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.syvadex.framework.impl.Globals;

final class GameMessageCallback implements Handler.Callback {

	final Game game;

	GameMessageCallback(Game g) {
		game = g;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		boolean handled = false;
		if (msg.what == Game.MESSAGE_EXITCURRENTGAME) {
			if (game.exitGameDialog == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(game).setIcon(R.drawable.icon).setTitle(R.string.jdayExitPlay).setPositiveButton(R.string.jdayExitYes, new ExitConfirmListener(this))
						.setNegativeButton(R.string.jdayExitCancel, new ExitCancelListener(this));
				game.exitGameDialog = builder.create();
			}
			game.exitGameDialog.show();
			handled = true;
		}
		else if (msg.what == Game.MESSAGE_CHANGESCREEN) {
			((BannerAdManager)Globals.adsManager).updateBannerPosition();
			handled = true;
		}
		else if (msg.what == Game.MESSAGE_RECHOOSE_LEVEL) {

			if (game.rechooseLevelDialog == null) {
				// Builder.show() creates, shows and returns the dialog. It cannot be cancelled and
				// has only a confirm button, so it closes only through RechooseConfirmListener.
				game.rechooseLevelDialog = new AlertDialog.Builder(game).setIcon(R.drawable.icon).setTitle(R.string.rechooseLevel).setPositiveButton(R.string.jdayExitYes, new RechooseConfirmListener(this))
						.setCancelable(false).show();
			}
			else {
				game.rechooseLevelDialog.show();
			}
			handled = true;
		}
		// Returning false for any other code lets Handler fall back to its own handleMessage.
		return handled;
	}

}
