/*
 * screen.world is looked up each time the action fires, so whatever world the GameScreen holds
 * then is the one used.
 */
package com.syvadex.ftk.screen;

import com.syvadex.framework.Updatable;

/**
 * Deals the next round each time it fires.
 */
final class NextRoundListener implements Updatable {
    final GameScreen screen;

    NextRoundListener(GameScreen gameScreen) { screen = gameScreen; }

    @Override
    public final void update() {
        screen.world.startRound();
    }
}
