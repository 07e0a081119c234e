/*
 * Coordinates in the returned events are virtual ones, not display pixels.
 */
package com.syvadex.framework;

import java.util.List;

/**
 * Touch input. Each call returns the events since the previous call; the list and its items are
 * valid only until the next call.
 */
public interface Input {
	List<TouchEvent> getTouchEvents();
}
