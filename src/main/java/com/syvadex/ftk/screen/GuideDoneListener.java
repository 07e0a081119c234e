package com.syvadex.ftk.screen;

import com.syvadex.framework.Updatable;
import com.syvadex.framework.impl.Globals;
import com.syvadex.ftk.model.BetSettings;
import com.syvadex.ftk.model.CardAssets;

/**
 * Runs when the guide's confirm button fires and opens the chosen game screen.
 */
final class GuideDoneListener implements Updatable {
    final GuideScreen guideScreen;

    GuideDoneListener(GuideScreen screen) { guideScreen = screen; }

    @Override
    public final void update() {
        CardAssets.buttonSound.play();
        // The choice follows the same gameMode rule as BetScreen and GuideScreen. Any other value
        // leaves the guide up.
        if (BetSettings.gameMode == 0) {
            Globals.game.setScreen(new com.syvadex.ftkqq.screen.GameScreen());
        } else if (BetSettings.gameMode == 1) {
            Globals.game.setScreen(new GameScreen());
        }
    }
}
