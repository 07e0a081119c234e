/*
 * Draws a button from pixmaps at its x and y through Globals.graphics, filling in the draw steps
 * that Widget declares. Its width and height are taken once from the normal image, and drawOverlay
 * centres the overlay inside that box.
 */
package com.syvadex.framework.model;

import com.syvadex.framework.Pixmap;
import com.syvadex.framework.impl.Globals;

public final class Button extends Widget
{
	private Pixmap normalImage;
	private Pixmap pressedImage;
	private Pixmap disabledImage;
	private Pixmap overlay;

	public Button(Pixmap normalImage, Pixmap pressedImage)
	{
		this.normalImage = normalImage;
		// normalImage must be non-null because its size is read at once; pressedImage may be null.
		this.width = normalImage.getWidth();
		this.height = normalImage.getHeight();
		this.pressedImage = pressedImage;
	}

	@Override
	protected final void drawNormal()
	{
		Globals.graphics.drawPixmap(normalImage, x, y);
	}

	public final void setNormalImage(Pixmap normalImage)
	{
		// width and height keep their first values, so a new image of another size does not move
		// the overlay's centre.
		this.normalImage = normalImage;
	}

	@Override
	protected final void drawPressed()
	{
		// Without a pressed image, a pressed button draws nothing.
		if(pressedImage != null)
		{
			Globals.graphics.drawPixmap(pressedImage, x, y);
		}
	}

	public final void setOverlayImage(Pixmap overlayImage)
	{
		this.overlay = overlayImage;
	}

	@Override
	protected final void drawDisabled()
	{
		if(disabledImage != null)
		{
			Globals.graphics.drawPixmap(disabledImage, x, y);
		}

	}

	@Override
	protected final void drawOverlay()
	{
		if(overlay != null)
		{
			// Centres the overlay on the button. For example, width 100 and overlay width 40 give
			// an x offset of 30.
			Globals.graphics.drawPixmap(overlay, x  + (width / 2 - overlay.getWidth() / 2), y  + (height / 2 - overlay.getHeight() / 2));
		}
	}
}
