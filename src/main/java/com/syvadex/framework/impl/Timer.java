/*
 * Each update call while active adds FrameTimer.lastUpdateDelta to elapsed, so two calls before
 * that value changes count it twice. start resets elapsed to 0 and arms the timer, so time past
 * duration in the firing frame is not carried into the next run.
 */
package com.syvadex.framework.impl;

import com.syvadex.framework.TimerCallback;

/**
 * One-shot timer. It calls callback.onTimeUp once elapsed reaches duration, then goes inactive
 * until start is called again.
 */
public final class Timer
{
	private TimerCallback callback;
    public boolean active;
    private int elapsed;
    private int duration;

    public final void start(TimerCallback callback, int duration)
    {
    	this.callback = callback;

    	this.duration = duration;
    	this.elapsed = 0;

    	this.active = true;
    }

    public final void update()
    {
    	if(this.active)
    	{
    		this.elapsed += FrameTimer.lastUpdateDelta;

    		if(this.elapsed >= this.duration)
    		{
    			callback.onTimeUp();
                this.active = false;
    		}
    	}
    }
}
