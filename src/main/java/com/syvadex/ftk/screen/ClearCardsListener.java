/*
 * Button callback that asks the game screen's own card container to lay itself out again.
 */
package com.syvadex.ftk.screen;

import com.syvadex.framework.Updatable;

final class ClearCardsListener implements Updatable {
    final GameScreen screen;

    ClearCardsListener(GameScreen gameScreen) { screen = gameScreen; }

    @Override
    public final void update() {
        screen.mMyCardContainer.layout();
    }
}
