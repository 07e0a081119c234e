/*
 * Implements Graphics with one Canvas over the frame buffer, which RenderView later stretches to
 * the screen. Every pixmap draw comes down to Canvas.drawBitmap with a shared Paint and reused
 * rectangles, so each temporary paint change is undone before the method returns. drawNumber
 * builds on the sub-image drawPixmap, and drawText wraps lines itself before calling
 * Canvas.drawText.
 */
package com.syvadex.framework.graphics;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.syvadex.framework.Graphics;
import com.syvadex.framework.Pixmap;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws into the frame buffer in virtual coordinates. The draw calls run on the UI thread only;
 * newPixmap keeps no state, so the loader thread may call it at the same time.
 */
public final class AndroidGraphics implements Graphics {
	private AssetManager assets;
	private Canvas canvas;
	/**
	 * Bitmap filtering smooths scaled draws; only the alpha overload changes this paint's alpha,
	 * and it restores it afterwards.
	 */
	private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Both rectangles are reused for every sub-image draw instead of being allocated per call.
	 */
	private Rect srcRect = new Rect();
	private RectF dstRect = new RectF();

	public AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
		this.assets = assets;
		this.canvas = new Canvas(frameBuffer);
		textPaint.setColor(Color.WHITE);
	}

	/**
	 * Loads assets/<name>.png. A missing asset raises a RuntimeException naming it.
	 */
	@Override
	public final Pixmap newPixmap(String name) {
		// try-with-resources closes the asset stream whether decoding succeeds or not.
		try (InputStream in = assets.open(name + ".png")) {
			return new AndroidPixmap(BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load pixmap '" + name + "'");
		}
	}

	@Override
	public final void clear(int color) {
		canvas.drawColor(color);
	}

	@Override
	public final void drawPixmap(Pixmap pixmap, float x, float y) {
		canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, x, y, paint);
	}

	@Override
	public final void drawPixmap(Pixmap pixmap, float x, float y, float scale) {
		drawPixmap(pixmap, x, y, 0, 0, pixmap.getWidth(), pixmap.getHeight(), scale);
	}

	@Override
	public final void drawPixmap(Pixmap pixmap, float x, float y, int alpha) {
		paint.setAlpha(alpha);
		canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, x, y, paint);
		// Restored so that later draws with the shared paint are fully opaque.
		paint.setAlpha(255);
	}

	@Override
	public final void drawPixmap(Pixmap pixmap, float x, float y, int srcX, int srcY, int srcWidth, int srcHeight) {
		drawPixmap(pixmap, x, y, srcX, srcY, srcWidth, srcHeight, 1f);
	}

	@Override
	public final void drawPixmap(Pixmap pixmap, float x, float y, int srcX, int srcY, int srcWidth, int srcHeight, float scale) {
		srcRect.set(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
		// The destination size is the source size times scale, so a 17x21 cell at scale 2 covers
		// 34x42.
		dstRect.set(x, y, x + srcWidth * scale, y + srcHeight * scale);
		canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, srcRect, dstRect, paint);
	}

	@Override
	public final void drawPixmapFlipped(Pixmap pixmap, float x, float y) {
		canvas.save();
		// Mirrors around the pixmap's own centre line: for width 40 at x 100 the pivot is 120, so
		// the left edge 100 maps to 140 and 140 maps back to 100.
		canvas.scale(-1f, 1f, x + pixmap.getWidth() / 2f, y);
		canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, x, y, paint);
		canvas.restore();
	}

	@Override
	public final void drawNumber(Pixmap digits, float x, float y, long n, int align) {
		String number = Long.toString(n);
		// Only the digits are drawn; the minus sign is dropped.
		if (n < 0) {
			number = number.substring(1);
		}
		// Example: n = -305, align 1, x = 200 gives "305", a width of 51 and a start x of 174.5.
		int width = number.length() * 17;
		if (align == 1) {
			x -= width / 2f;
		} else if (align == 0) {
			x -= width;
		}
		for (int i = 0; i < number.length(); i++) {
			// Each digit's cell starts at digit * 17 in the strip, so '3' is read from x 51 and
			// drawn at the start x plus i * 17.
			drawPixmap(digits, x + i * 17, y, (number.charAt(i) - '0') * 17, 0, 17, 21);
		}
	}

	@Override
	public final void drawText(String text, int scroll, float x, float y, float size) {
		textPaint.setTextSize(size);
		// Margins are equal on both sides, so x = 40 on an 800-pixel canvas leaves 720 pixels per
		// line.
		float maxWidth = canvas.getWidth() - 2 * x;
		// ascent is negative, so the top of the first line sits at y - scroll.
		float baseline = y - scroll - textPaint.ascent();
		// Lines scrolled above y are cut off.
		canvas.save();
		canvas.clipRect(0, y, canvas.getWidth(), canvas.getHeight());
		for (String paragraph : text.split("\n")) {
			int start = 0;
			do {
				// At least one character per line, so a glyph wider than maxWidth still moves
				// start on and the loop ends.
				int end = start + Math.max(1, textPaint.breakText(paragraph, start, paragraph.length(), true, maxWidth, null));
				// A line that would cut a word ends after its last space instead.
				if (end < paragraph.length()) {
					// lastIndexOf searches back from end: for "hello world" breaking at 9, the
					// space at 5 gives end 6, so the line is "hello " and "world" moves down.
					int space = paragraph.lastIndexOf(' ', end);
					if (space > start) {
						end = space + 1;
					}
				}
				canvas.drawText(paragraph, start, end, x, baseline, textPaint);
				baseline += textPaint.getFontSpacing();
				start = end;
			} while (start < paragraph.length());
		}
		canvas.restore();
	}
}
