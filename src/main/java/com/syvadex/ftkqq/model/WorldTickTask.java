/*
 * A timer task that plays one computer turn on the world, then flags the render view dirty.
 */
package com.syvadex.ftkqq.model;

import com.syvadex.framework.impl.Globals;

import java.util.TimerTask;

final class WorldTickTask extends TimerTask
{
	final World	world;

	WorldTickTask(World world)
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
