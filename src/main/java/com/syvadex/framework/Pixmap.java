/*
 * A loaded image, with its size in source pixels as drawn at scale 1.
 */
package com.syvadex.framework;

public interface Pixmap {
	int getWidth();

	int getHeight();
}
