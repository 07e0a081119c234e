/*
 * Wraps a Bitmap; AndroidGraphics casts every Pixmap to this class to reach the bitmap field.
 */
package com.syvadex.framework.graphics;

import android.graphics.Bitmap;

import com.syvadex.framework.Pixmap;

final class AndroidPixmap implements Pixmap {
	final Bitmap bitmap;

	AndroidPixmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public final int getWidth() {
		return bitmap.getWidth();
	}

	@Override
	public final int getHeight() {
		return bitmap.getHeight();
	}
}
