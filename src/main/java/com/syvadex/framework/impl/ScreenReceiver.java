/*
 * Broadcast receiver for ScreenStateMonitor; it records each action in lastAction and forwards
 * only ACTION_USER_PRESENT to the monitor's listener, ignoring screen on and off.
 */
package com.syvadex.framework.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenReceiver extends BroadcastReceiver {
	final ScreenStateMonitor owner;

	ScreenReceiver(ScreenStateMonitor owner) {
		super();
		this.owner = owner;
	}

	private String lastAction = null;

	@Override
	public final void onReceive(Context context, Intent intent) {
		lastAction = intent.getAction();

		if (Intent.ACTION_USER_PRESENT.equals(lastAction)) { // 解锁
			owner.listener.onUserPresent();
		}
	}

}
