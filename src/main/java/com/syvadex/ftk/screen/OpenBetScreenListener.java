/*
 * Game screen button callback that leaves the current game for a new BetScreen, where a house is
 * chosen again.
 */
package com.syvadex.ftk.screen;

import com.syvadex.framework.Updatable;
import com.syvadex.framework.impl.Globals;

final class OpenBetScreenListener implements Updatable {
    final GameScreen screen;

    OpenBetScreenListener(GameScreen gameScreen) { screen = gameScreen; }

    @Override
    public final void update() {
        Globals.game.setScreen(new BetScreen());
    }
}
