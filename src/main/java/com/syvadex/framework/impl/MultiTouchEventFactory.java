/*
 * Each create call returns a new TouchEvent with every field zero, which reads as a down event at
 * (0, 0) for pointer 0.
 */
package com.syvadex.framework.impl;

import com.syvadex.framework.TouchEvent;

/**
 * Makes blank TouchEvents for the touch pool. The stored handler is never read by create.
 */
final class MultiTouchEventFactory implements Factory<TouchEvent>
{
	MultiTouchEventFactory(TouchHandler touchHandler) {
		outer = touchHandler;
	}

	final TouchHandler outer;

	@Override
	public final TouchEvent create()
	{
		return new TouchEvent();
	}
}
