package com.syvadex.ftk.screen;

import com.syvadex.framework.Graphics;
import com.syvadex.framework.Screen;
import com.syvadex.framework.impl.FrameTimer;
import com.syvadex.framework.impl.Globals;
import com.syvadex.ftk.Game;
import com.syvadex.ftk.model.CardAssets;

/**
 * Animates the logo while a background thread loads assets. It moves on only once both are done.
 */
public final class LoadingScreen extends Screen {
	/**
	 * Set by AssetLoader on its own thread, under this screen's lock.
	 */
	boolean assetsReady = false;
	private boolean assetsLoaded;
	private int frames;
	private float progress;

	public LoadingScreen() {
		super(Game.SCREEN_LOADING);

        // Counts down from 100 to 0. Subtracted from the logo y, it slides the "j" from y 92 to
        // 192.
        this.progress = 100F;
        this.frames = 0;
        this.assetsLoaded = false;
        Graphics g = Globals.graphics;
        // These three images load synchronously, because onDraw uses them before the loader thread
        // finishes.
        CardAssets.logo = g.newPixmap("apple");
        CardAssets.logoJ = g.newPixmap("j");
        CardAssets.logoDay = g.newPixmap("day");

        new Thread(new AssetLoader(this)).start();
	}

	@Override
	public final void onDraw() {
        Graphics g = Globals.graphics;

        g.clear(0xff000000);

        g.drawPixmap(CardAssets.logo, 223f, 129f);
        g.drawPixmap(CardAssets.logoJ, 400f, 192f - progress);
        g.drawPixmap(CardAssets.logoDay, 471f, 193f);
    }

    @Override
	public final boolean onUpdate() {
        // The animation is done once progress falls to 0.1 or below. That takes about 1499
        // accumulated frame units, since 100 − 1499 / 15 ≈ 0.07.
        if (progress <= 0.1F) {
            progress = 0F;
            // Flagged once, so startIfReady runs from here only a single time.
            if (!assetsLoaded) {
                synchronized (this) {
                    assetsLoaded = true;
                    startIfReady();
                }
            }
            // No redraw is requested once the animation has finished.
            return false;
        } else {
            frames += FrameTimer.lastUpdateDelta;
            progress = 100F - frames / 15F;
            return true;
        }
	}

    /**
     * Called both from the animation end and from the loader thread, each under this screen's lock
     * right after setting its flag. Whichever finishes last switches to the main menu.
     */
    final void startIfReady() {
        if (assetsLoaded && assetsReady) {
            Globals.game.setScreen(new MainMenuScreen());
        }
    }
}
