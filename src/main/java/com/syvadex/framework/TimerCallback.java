/*
 * A single-method callback, so a lambda or an anonymous class can serve.
 */
package com.syvadex.framework;

/**
 * Called by a FrameTimer effect when its time is up.
 */
public interface TimerCallback {
	void onTimeUp();
}
