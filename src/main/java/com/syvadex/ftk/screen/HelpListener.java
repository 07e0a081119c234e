/*
 * Switches the game to a fresh HelpScreen each time the main menu's help button calls update.
 */
package com.syvadex.ftk.screen;

import com.syvadex.framework.Updatable;
import com.syvadex.framework.impl.Globals;

/**
 * Opens the help text, which HelpScreen shows.
 */
final class HelpListener implements Updatable {
    final MainMenuScreen menuScreen;
    HelpListener(MainMenuScreen mainMenuScreen) { menuScreen = mainMenuScreen; }

    @Override
    public final void update() {
        Globals.game.setScreen(new HelpScreen());
    }
}
