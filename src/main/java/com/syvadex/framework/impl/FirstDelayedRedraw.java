package com.syvadex.framework.impl;

import com.syvadex.framework.Drawable;

/**
 * Marks the render view dirty to force a redraw. Does nothing while Globals.renderView is unset.
 */
final class FirstDelayedRedraw implements Drawable{
	final GameTimedRefresh owner;

	FirstDelayedRedraw(GameTimedRefresh owner) {
		this.owner=owner;
	}

	@Override
	public final void draw() {
		if(Globals.renderView!=null){
			Globals.renderView.setDirty(true);
		}
	}

}
