package com.syvadex.framework;

/**
 * A pooled touch event: left is the action (0 down, 1 up or cancel, 2 move), top the virtual x,
 * right the virtual y and bottom the pointer id.
 */
public class TouchEvent {
	public int left, top, right, bottom;
}
