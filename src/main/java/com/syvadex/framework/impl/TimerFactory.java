package com.syvadex.framework.impl;

/**
 * Lets Timer2 instances be created through an ObjectPool.
 */
public final class TimerFactory implements Factory<Timer2> {
	
	@Override
	public final Timer2 create() {
		return new Timer2();
	}	
}
