/*
 * Timer task that advanceTurn schedules 1 s ahead to run one computer turn through playTurn, then
 * request a redraw.
 */
package com.syvadex.ftk.model;

import com.syvadex.framework.impl.Globals;

import java.util.TimerTask;

final class TurnTask extends TimerTask {
	final GameTable table;
	TurnTask(GameTable table) {
		super();
		this.table = table;
	}

	public final void run() {
		table.playTurn();
		Globals.renderView.setDirty(true);
	}
}
