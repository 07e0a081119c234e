/*
 * newSound gives a Sound whose play and dispose the caller drives.
 */
package com.syvadex.framework;

/**
 * Loads a sound effect by file name.
 */
public interface Audio {
	Sound newSound(String file);
}
