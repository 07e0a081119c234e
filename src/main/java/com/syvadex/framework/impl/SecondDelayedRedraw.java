package com.syvadex.framework.impl;

import com.syvadex.framework.Drawable;

/**
 * Same as the first redraw, but fired by the later 1500 ms timer.
 */
final class SecondDelayedRedraw implements Drawable{
	final GameTimedRefresh owner;
	SecondDelayedRedraw(GameTimedRefresh owner) {
		this.owner=owner;
	}
	@Override
	public final void draw() {
		if(Globals.renderView!=null){
			Globals.renderView.setDirty(true);
		}
	}

}
