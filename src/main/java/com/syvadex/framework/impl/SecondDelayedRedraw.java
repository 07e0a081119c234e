/*
 * Timer callback that marks Globals.renderView dirty, skipping the redraw while the view is not
 * set.
 */
package com.syvadex.framework.impl;

import com.syvadex.framework.TimerCallback;

final class SecondDelayedRedraw implements TimerCallback{
	final GameTimedRefresh owner;
	SecondDelayedRedraw(GameTimedRefresh owner) {
		this.owner=owner;
	}
	@Override
	public final void onTimeUp() {
		if(Globals.renderView!=null){
			Globals.renderView.setDirty(true);
		}
	}

}
