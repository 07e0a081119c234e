/*
 * A timer task that switches the given world to the GameOver status and then marks the shared
 * render view dirty.
 */
package com.syvadex.ftkqq.model;

import com.syvadex.framework.impl.Globals;

import java.util.TimerTask;

final class GameOverTask extends TimerTask
{
	final World	world;

	GameOverTask(World world)
	{
		this.world = world;
	}

	@Override
	public void run()
	{
		World.applyStatus(world, World.Status.GameOver);
		Globals.renderView.setDirty(true);
	}
}
