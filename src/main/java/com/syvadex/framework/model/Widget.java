/*
 * Base for touchable, drawable controls with a rectangle, pressed, enabled and disabled state, and
 * an optional Updatable callback. handleTouch turns down, drag and up events into a
 * press-then-release click that calls listener.update. draw picks one of the subclass's abstract
 * draw methods from the same state and then draws the overlay.
 */
package com.syvadex.framework.model;

import com.syvadex.framework.TouchEvent;
import com.syvadex.framework.Updatable;

public abstract class Widget
{
	public int x;
	public int y;
	public int width;
	public int height;
	public boolean pressed = false;
	/**
	 * enabled false hides the widget and ignores touches; disabled true still draws it but ignores
	 * touches.
	 */
	public boolean enabled = true;
	public boolean disabled = false;
    private Updatable listener;

    protected abstract void drawNormal();
    protected abstract void drawPressed();
    protected abstract void drawDisabled();
    protected abstract void drawOverlay();

    public final void setListener(Updatable listener)
    {
        this.listener = listener;
    }

    public final boolean handleTouch(TouchEvent event)
    {
        // When inactive, the method returns false and leaves pressed as it was.
        if(this.enabled && !this.disabled)
        {
            // Both edges are excluded; with x 10 and width 20, only event.x from 11 to 27 counts
            // as inside.
            boolean inBounds = event.x > x && event.x < (x + width - 1) &&
                    event.y > y && event.y < (y + height - 1);

            if(inBounds)
            {
                // 0 = down, 2 = dragged, 1 = up
                if(!pressed && (event.type == 0 || event.type == 2))
                {
                    pressed = true;
                }
                else if(event.type == 1 && pressed)
                {
                	if (listener != null) {
                		pressed = false;
                    listener.update();
                	}
                	else {
                		pressed = false;
                	}
                }

                // Any touch inside is reported as handled, even one that changes no state.
                return true;
            }
            else
            {
                // Sliding off clears the press, so a later up inside does not fire.
                pressed = false;
            }
        }

        return false;
    }

    public final void draw()
    {
        if(this.enabled)
        {
            // A disabled widget is drawn as disabled even if pressed is still set.
            if(this.disabled) {
                drawDisabled();
            }
            else if (this.pressed)
            {
                drawPressed();
            }
            else
            {
                drawNormal();
            }

            drawOverlay();
        }
    }
}
