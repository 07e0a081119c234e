/*
 * Sets gameMode to 1 before opening BetScreen, so that once a bet is applied, BetScreen or the
 * guide opens this package's GameScreen.
 */
package com.syvadex.ftk.screen;

import com.syvadex.framework.Updatable;
import com.syvadex.framework.impl.Globals;
import com.syvadex.ftk.model.BetSettings;

final class StartAdvancedListener implements Updatable {
    final MainMenuScreen menuScreen;
    StartAdvancedListener(MainMenuScreen mainMenuScreen) { menuScreen = mainMenuScreen; }

    @Override
    public final void update() {
        BetSettings.gameMode = 1;
        Globals.game.setScreen(new BetScreen());
    }
}
