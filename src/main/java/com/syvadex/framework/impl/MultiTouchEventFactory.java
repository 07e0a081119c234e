package com.syvadex.framework.impl;

import com.syvadex.framework.Bounds;

/**
 * Makes blank Bounds for the touch pool. The stored handler is never read by create.
 */
final class MultiTouchEventFactory implements Factory<Bounds>
{
	MultiTouchEventFactory(TouchHandler touchHandler) {
		outer = touchHandler;
	}

	final TouchHandler outer;

	@Override
	public final Bounds create()
	{
		return new Bounds();
	}
}
