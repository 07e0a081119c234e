/*
 * Sets gameMode to 0 before opening BetScreen, so that once a bet is applied, BetScreen or the
 * guide opens the ftkqq GameScreen.
 */
package com.syvadex.ftk.screen;

import com.syvadex.framework.Updatable;
import com.syvadex.framework.impl.Globals;
import com.syvadex.ftk.model.BetSettings;

final class StartClassicListener implements Updatable {
    final MainMenuScreen menuScreen;

    StartClassicListener(MainMenuScreen mainMenuScreen) { menuScreen = mainMenuScreen; }

    @Override
    public final void update() {
        BetSettings.gameMode = 0;
        Globals.game.setScreen(new BetScreen());
    }
}
