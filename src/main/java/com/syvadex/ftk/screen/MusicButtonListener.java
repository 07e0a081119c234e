/*
 * Calls Globals.toggle, then reads Globals.audioOn to set the game screen's music button image to
 * match. The click sound plays only when audio is now on.
 */
package com.syvadex.ftk.screen;

import com.syvadex.framework.Updatable;
import com.syvadex.framework.impl.Globals;
import com.syvadex.ftk.model.CardAssets;

final class MusicButtonListener implements Updatable {
    final GameScreen screen;

    MusicButtonListener(GameScreen gameScreen) { screen = gameScreen; }

    @Override
    public final void update() {
        Globals.toggle();

        if (Globals.audioOn) {
            screen.musicButton.setNormalImage(CardAssets.musicOn);
            CardAssets.buttonSound.play();
        } else {
            screen.musicButton.setNormalImage(CardAssets.musicOff);
        }
    }
}
