/*
 * Input that picks a touch source by platform level: below SDK 5 it uses the single-pointer
 * SingleTouchInput, otherwise TouchHandler; getTouchEvents just delegates.
 */
package com.syvadex.framework.impl;

import android.os.Build;
import android.view.View;

import com.syvadex.framework.TouchEvent;
import com.syvadex.framework.Input;
import com.syvadex.framework.TouchListener;

import java.util.List;

public final class TouchInput implements Input {
	private TouchListener touchHandler;

	@SuppressWarnings("deprecation")
	public TouchInput(View view, float scaleX, float scaleY) {
		// Build.VERSION.SDK is the API level as a string, parsed here to an int.
		int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		if (sdkVersion < 5) {
			touchHandler = new SingleTouchInput(view, scaleX, scaleY);
		} else {
			touchHandler = new TouchHandler(view, scaleX, scaleY);
		}
	}

	@Override
	public final List<TouchEvent> getTouchEvents() {
		return touchHandler.getTouchEvents();
	}

}
