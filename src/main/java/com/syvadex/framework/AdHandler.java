/*
 * An empty interface; it declares no methods.
 */
package com.syvadex.framework;

public interface AdHandler {
}
