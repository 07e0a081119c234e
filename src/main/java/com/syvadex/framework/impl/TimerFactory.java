package com.syvadex.framework.impl;

/**
 * Lets Timer instances be created through an ObjectPool.
 */
public final class TimerFactory implements Factory<Timer> {
	
	@Override
	public final Timer create() {
		return new Timer();
	}	
}
