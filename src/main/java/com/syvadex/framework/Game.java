/*
 * Swaps the current screen and gives access to the settings, the ads and the start screen.
 */
package com.syvadex.framework;

import com.syvadex.framework.impl.SettingsManager;

public interface Game {
	void setScreen(Screen screen);

	SettingsManager getSetting();

	AdsManager getAdsManager();

	Screen getStartScreen();
}
