/*
 * A subclass sets screenType through the constructor; pause, resume and dispose do nothing unless
 * overridden.
 */
package com.syvadex.framework;

/**
 * One screen of the game. GameThread calls onUpdate about every 16 ms; the render view calls
 * onDraw on the UI thread when a redraw was requested.
 */
public abstract class Screen {
	/**
	 * Public and mutable, though only the constructor sets it here.
	 */
	public int screenType;

	public Screen(int screenType) {
		this.screenType = screenType;
	}

	public abstract void onDraw();

	/**
	 * Returns true when the screen needs a redraw.
	 */
	public abstract boolean onUpdate();

	public void pause() {
	}

	public void resume() {
	}

	public void dispose() {
	}
}
