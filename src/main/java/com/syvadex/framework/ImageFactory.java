package com.syvadex.framework;

/**
 * Loads a sound effect by file name.
 */
public interface ImageFactory {
	Image newImage(String file);
}
