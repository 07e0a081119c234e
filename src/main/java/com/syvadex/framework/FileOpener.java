/*
 * Opens a named file as a stream, throwing IOException on failure.
 */
package com.syvadex.framework;

import java.io.IOException;
import java.io.InputStream;

public interface FileOpener {
	InputStream open(String file) throws IOException;
}
