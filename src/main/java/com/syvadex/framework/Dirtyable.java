/*
 * RenderView implements it and posts an invalidate for each true.
 */
package com.syvadex.framework;

/**
 * The redraw flag: true requests a redraw, false leaves a pending request in place.
 */
public interface Dirtyable {
	void setDirty(boolean dirty);
}
