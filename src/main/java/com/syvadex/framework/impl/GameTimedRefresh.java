/*
 * Screen listener that, when the user unlocks the device, schedules two redraw requests through
 * FrameTimer, at 500 ms and 1500 ms.
 */
package com.syvadex.framework.impl;

final class GameTimedRefresh implements ScreenListener {
	final AbstractGame game;

	GameTimedRefresh(AbstractGame game) {
		this.game = game;
	}

	@Override
	public void onUserPresent() {
		FrameTimer.addEffect(new FirstDelayedRedraw(this), 500);
		FrameTimer.addEffect(new SecondDelayedRedraw(this), 1500);
	}

}
