/*
 * Part of the stand-in for the ZKMM ad SDK: a tap removes the full-screen placeholder and reports
 * the dismissal.
 */
package com.zkmm.adsdk;

import android.view.View;
import android.view.ViewGroup;

final class FullScreenCloseListener implements View.OnClickListener {
	private final AdDisplayer displayer;

	FullScreenCloseListener(AdDisplayer displayer) {
		this.displayer = displayer;
	}

	public final void onClick(View v) {
		if (v.getParent() instanceof ViewGroup) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		displayer.dismissed();
	}
}
