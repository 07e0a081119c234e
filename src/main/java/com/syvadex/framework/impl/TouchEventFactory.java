package com.syvadex.framework.impl;

import com.syvadex.framework.TouchEvent;

/**
 * Creates fresh TouchEvents for the touch pool. create does not use owner.
 */
final class TouchEventFactory implements Factory {
	final SingleTouchInput owner;

	TouchEventFactory(SingleTouchInput touchInput) {
		owner = touchInput;
	}

	@Override
	public final Object create() {
		return new TouchEvent();
	}
}
