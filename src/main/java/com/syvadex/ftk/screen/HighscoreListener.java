/*
 * When the main menu's highscore button fires, hands the current gold amount to
 * Globals.adsManager.showHighscore; this screen is not replaced.
 */
package com.syvadex.ftk.screen;

import com.syvadex.framework.Updatable;
import com.syvadex.framework.impl.Globals;
import com.syvadex.ftk.GoldSettings;

final class HighscoreListener implements Updatable {
    final MainMenuScreen menuScreen;
    HighscoreListener(MainMenuScreen mainMenuScreen) { menuScreen = mainMenuScreen; }
    
    @Override
    public final void update() {
        Globals.adsManager.showHighscore(GoldSettings.getGold());
    }
}
