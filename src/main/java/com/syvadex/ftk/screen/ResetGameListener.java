package com.syvadex.ftk.screen;

import com.syvadex.framework.Updatable;

/**
 * Clears the hand in this order: selection, player cards, container cards, then advances the turn.
 */
final class ResetGameListener implements Updatable {
    final GameScreen screen;

    ResetGameListener(GameScreen matchWorld) { screen = matchWorld; }

    @Override
    public final void update() {
        screen.mMyCardContainer.unselectAll();
        screen.world.setPlayerCards(null);
        screen.mMyCC.setCards(null);
        screen.world.nextTurn();
    }
}
