/*
 * Adds a width w and a height h to the x, y position held in SimpleXY.
 */
package com.syvadex.framework.model;

/**
 * A rectangle: position x, y with width w and height h.
 */
public class SimpleXYWH extends SimpleXY {
	public int w;
	public int h;
}
