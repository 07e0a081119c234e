package com.syvadex.framework.impl;

import com.syvadex.framework.Drawable;

/**
 * Marks input dirty to force a redraw. Does nothing while Globals.input is unset.
 */
final class FirstDelayedRedraw implements Drawable{
	final GameTimedRefresh owner;

	FirstDelayedRedraw(GameTimedRefresh owner) {
		this.owner=owner;
	}

	@Override
	public final void draw() {
		if(Globals.input!=null){
			Globals.input.setDirty(true);
		}
	}

}
