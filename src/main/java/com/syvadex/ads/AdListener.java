package com.syvadex.ads;

/**
 * Listener a host app may give a manager (AdManager.listener). No events are delivered yet.
 */
public interface AdListener {
}
