/*
 * Handles the positive button of the exit-game dialog: it dismisses the dialog, ends the running
 * game and returns to the main menu.
 */
package com.syvadex.ftk;

import android.content.DialogInterface;

import com.syvadex.framework.impl.Globals;
import com.syvadex.ftk.screen.GameScreen;
import com.syvadex.ftk.screen.MainMenuScreen;

final class ExitConfirmListener implements DialogInterface.OnClickListener {

	final GameMessageCallback owner;

	ExitConfirmListener(GameMessageCallback h) {
		owner = h;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		owner.game.exitGameDialog.dismiss();
		// Each game screen type has its own GameScreen class, so the cast must match screenType.
		// On any other screen the dialog only closes.
		if (Globals.screen.screenType == Game.SCREEN_GAME) {
			((GameScreen) Globals.screen).exitCurrentGame();
			owner.game.setScreen(new MainMenuScreen());
		}
		else if (Globals.screen.screenType == Game.SCREEN_GAME_QQ) {
			((com.syvadex.ftkqq.screen.GameScreen) Globals.screen).exitCurrentGame();
			owner.game.setScreen(new MainMenuScreen());
		}
	}
}
