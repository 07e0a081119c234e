/*
 * setDirty may be called from another thread: it records the request and posts an invalidate.
 * onDraw then lets the current screen draw into the shared frame buffer at most once per request,
 * and always copies the buffer, stretched, onto the view.
 */
package com.syvadex.framework.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.syvadex.framework.Dirtyable;
import com.syvadex.framework.impl.FrameTimer;
import com.syvadex.framework.impl.Globals;

/**
 * Shows the frame buffer scaled to the view. The current screen draws into the buffer on the UI
 * thread, only when a redraw was requested.
 */
final class RenderView extends View implements Dirtyable {
	private Bitmap frameBuffer;
	private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Rect dstRect = new Rect();
	/**
	 * Volatile because setDirty and onDraw may run on different threads.
	 */
	private volatile boolean dirty;

	RenderView(Context context, Bitmap frameBuffer) {
		super(context);
		this.frameBuffer = frameBuffer;
	}

	/**
	 * A request stays set until onDraw has drawn it; false does not clear it.
	 */
	@Override
	public final void setDirty(boolean dirty) {
		if (dirty) {
			this.dirty = true;
			postInvalidate();
		}
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		if (dirty) {
			// Cleared before the screen draws, so a request that arrives during Screen.onDraw
			// stays set for its own posted redraw.
			dirty = false;
			FrameTimer.updateFps();
			Globals.screen.onDraw();
		}
		// Stretched to the whole view without keeping the aspect ratio, so an 800x480 buffer fills
		// a 1600x900 view.
		dstRect.set(0, 0, getWidth(), getHeight());
		canvas.drawBitmap(frameBuffer, null, dstRect, paint);
	}
}
