/*
 * Timer task that GameTable.advanceTurn schedules 3 s after a round ends; it sets the screen to
 * END and requests a redraw.
 */
package com.syvadex.ftk.model;

import com.syvadex.framework.impl.Globals;
import com.syvadex.ftk.screen.GameScreen;

import java.util.TimerTask;

final class EndTask extends TimerTask {
	final GameTable table;
	EndTask(GameTable table) {
		super();
		this.table = table;
	}

	public final void run() {
		table.screen.mGameState = GameScreen.GameState.END;
		Globals.renderView.setDirty(true);
	}
}
