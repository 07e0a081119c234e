/*
 * Mutable integer x and y point; both start at zero without arguments.
 */
package com.syvadex.framework.model;

/**
 * 坐标点的Model
 */
public class SimpleXY {
	public int x;
	public int y;
	
	public SimpleXY() {
	}
	
	public SimpleXY(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
