/*
 * The fields stay public and mutable so pooled instances can be refilled in place.
 */
package com.syvadex.framework;

/**
 * A pooled touch event: type is the action (0 down, 1 up or cancel, 2 move), x and y the virtual
 * position and pointer the pointer id.
 */
public class TouchEvent {
	public int type, x, y, pointer;
}
