/*
 * Forwards a button press on the game screen to its getTips method, which does the work.
 */
package com.syvadex.ftk.screen;

import com.syvadex.framework.Updatable;

final class TipsListener implements Updatable {
    final GameScreen screen;

    TipsListener(GameScreen gameScreen) { screen = gameScreen; }

    @Override
    public final void update() {
        screen.getTips();
    }
}
