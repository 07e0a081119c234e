package com.syvadex.framework;

/**
 * A loaded sound effect. reset plays it once; play, start and playQueued are the names the game
 * code uses for the same.
 */
public interface Sound {
	void reset();

	void dispose();

	default void play() {
		reset();
	}

	default void start() {
		reset();
	}

	default void playQueued() {
		reset();
	}
}
