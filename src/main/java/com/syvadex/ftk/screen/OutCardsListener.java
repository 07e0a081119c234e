/*
 * Forwards a button press on the game screen to its meOutCards method, which does the work.
 */
package com.syvadex.ftk.screen;

import com.syvadex.framework.Updatable;

final class OutCardsListener implements Updatable {
    final GameScreen screen;

    OutCardsListener(GameScreen gameScreen) { screen = gameScreen; }

    @Override
    public final void update() {
        screen.meOutCards();
    }
}
