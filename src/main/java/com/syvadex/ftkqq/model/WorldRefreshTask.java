/*
 * A timer task that plays one computer turn on the given world, then marks the shared render view
 * dirty.
 */
package com.syvadex.ftkqq.model;

import com.syvadex.framework.impl.Globals;

import java.util.TimerTask;

final class WorldRefreshTask extends TimerTask
{
	final World	world;

	WorldRefreshTask(World world)
	{
		this.world = world;
	}

	@Override
	public void run()
	{
		World.playComputerTurn(world);
		Globals.renderView.setDirty(true);
	}
}
