/*
 * Fired on the screen's Timer thread, the task puts the shared GameScreen into GameOver and marks
 * the global render view dirty so the results are drawn.
 */
package com.syvadex.ftkqq.screen;

import com.syvadex.framework.impl.Globals;

import java.util.TimerTask;

/**
 * Runs on the screen's Timer thread: after the AI hands were shown, switches to the results.
 */
final class ShowGameOverTask extends TimerTask
{
	final GameScreen	screen;

	ShowGameOverTask(GameScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void run()
	{
		screen.gameState = GameScreen.GameState.GameOver;
		Globals.renderView.setDirty(true);
	}
}
