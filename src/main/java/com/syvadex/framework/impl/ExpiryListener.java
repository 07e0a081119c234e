/*
 * Callback that Grade.update invokes once, when it sets trialState to -1.
 */
package com.syvadex.framework.impl;

public interface ExpiryListener
{
	public void onExpired();
}
