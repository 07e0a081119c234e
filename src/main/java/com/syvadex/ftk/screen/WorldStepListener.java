package com.syvadex.ftk.screen;

import com.syvadex.framework.Updatable;

/**
 * Advances the world by one step each time it fires.
 */
final class WorldStepListener implements Updatable {
    final GameScreen screen;

    WorldStepListener(GameScreen matchWorld) { screen = matchWorld; }

    @Override
    public final void update() {
        screen.world.startRound();
    }
}
