/*
 * Adds polling of the collected events to the platform's View.OnTouchListener.
 */
package com.syvadex.framework;

import android.view.View;

import java.util.List;

public interface TouchListener extends View.OnTouchListener {
	List<TouchEvent> getTouchEvents();
}
