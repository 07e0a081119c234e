/*
 * AndroidGraphics implements this interface over the frame buffer. The alpha overload takes 0 to
 * 255 and leaves later draws opaque.
 */
package com.syvadex.framework;

/**
 * 2-D drawing on the 800x480 virtual canvas, and image loading.
 */
public interface Graphics {
	Pixmap newPixmap(String name);

	void clear(int color);

	void drawPixmap(Pixmap pixmap, float x, float y);

	void drawPixmap(Pixmap pixmap, float x, float y, float scale);

	void drawPixmap(Pixmap pixmap, float x, float y, int alpha);

	/**
	 * Draws the srcWidth by srcHeight part at (srcX, srcY) of the pixmap with its top-left corner
	 * at (x, y).
	 */
	void drawPixmap(Pixmap pixmap, float x, float y, int srcX, int srcY, int srcWidth, int srcHeight);

	/**
	 * The same, with the drawn size multiplied by scale.
	 */
	void drawPixmap(Pixmap pixmap, float x, float y, int srcX, int srcY, int srcWidth, int srcHeight, float scale);

	/**
	 * Draws the pixmap mirrored left to right.
	 */
	void drawPixmapFlipped(Pixmap pixmap, float x, float y);

	/**
	 * Draws the digits of |n| from a strip of 17x21 cells "0123456789". align 1 centres the
	 * number on x, 2 puts its left edge at x and 0 its right edge.
	 */
	void drawNumber(Pixmap digits, float x, float y, long n, int align);

	/**
	 * Draws text wrapped to the canvas width less x on both sides, from y down, moved up by scroll
	 * pixels.
	 */
	void drawText(String text, int scroll, float x, float y, float size);
}
