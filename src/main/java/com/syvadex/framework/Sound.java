/*
 * Obtained from Audio.newSound; dispose ends its use.
 */
package com.syvadex.framework;

/**
 * A loaded sound effect. play plays it once.
 */
public interface Sound {
	void play();

	void dispose();
}
