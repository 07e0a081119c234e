package com.syvadex.framework.impl;

import com.syvadex.framework.TimerCallback;

/**
 * Marks the render view dirty to force a redraw. Does nothing while Globals.renderView is unset.
 */
final class FirstDelayedRedraw implements TimerCallback{
	final GameTimedRefresh owner;

	FirstDelayedRedraw(GameTimedRefresh owner) {
		this.owner=owner;
	}

	@Override
	public final void onTimeUp() {
		if(Globals.renderView!=null){
			Globals.renderView.setDirty(true);
		}
	}

}
