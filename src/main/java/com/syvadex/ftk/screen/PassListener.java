/*
 * An Updatable bound to one GameScreen whose fields are read when it fires. advanceTurn runs only
 * after the selection, the sound and the played cards have been reset.
 */
package com.syvadex.ftk.screen;

import com.syvadex.framework.Updatable;

/**
 * Passes: clears the selection, plays the pass sound, clears the played cards, then advances the turn.
 */
final class PassListener implements Updatable {
    final GameScreen screen;

    PassListener(GameScreen gameScreen) { screen = gameScreen; }

    @Override
    public final void update() {
        screen.mMyCardContainer.layout();
        screen.world.playMoveSound(null);
        screen.mMyCC.setCards(null);
        screen.world.advanceTurn();
    }
}
