/*
 * update takes no arguments, so the state it changes lives in the implementation.
 */
package com.syvadex.framework;

/**
 * Called when a button is clicked.
 */
public interface Updatable {
	void update();
}
