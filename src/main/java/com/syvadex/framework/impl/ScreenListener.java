/*
 * Callback that ScreenReceiver invokes when the user unlocks the device.
 */
package com.syvadex.framework.impl;

public interface ScreenListener {

	void onUserPresent();

}
