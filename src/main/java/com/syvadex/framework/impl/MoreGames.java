/*
 * A single public flag, read and written directly, without accessors.
 */
package com.syvadex.framework.impl;

/**
 * Whether the promoted-app list has candidates. It counts as true until the list is built.
 */
public final class MoreGames {
	public boolean available = true;
}
