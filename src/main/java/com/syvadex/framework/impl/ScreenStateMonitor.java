/*
 * Pairs one ScreenReceiver with one listener; register stores the listener and subscribes to
 * screen on, screen off and user-present broadcasts, and unregister removes the receiver.
 */
package com.syvadex.framework.impl;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class ScreenStateMonitor {
	private Context context;
	private ScreenReceiver receiver;
	ScreenListener listener;

	public ScreenStateMonitor(Context context) {
		this.context = context;
		receiver = new ScreenReceiver(this);

	}

	public final void register(ScreenListener listener) {
		// A second register replaces the listener the receiver calls.
		this.listener = listener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		context.registerReceiver(receiver, filter);
	}

	public final void unregister() {
		context.unregisterReceiver(receiver);
	}

}
