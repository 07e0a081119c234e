/*
 * Builds the game's runtime in onCreate: a virtual-size frame buffer, its Graphics and RenderView,
 * touch input, the start screen and the ads. It finishes by starting the game thread. Everything
 * is stored in Globals for the other classes to reach, and onDestroy stops the thread before the
 * activity goes away.
 */
package com.syvadex.framework.graphics;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.syvadex.framework.impl.AbstractGame;
import com.syvadex.framework.impl.GameThread;
import com.syvadex.framework.impl.Globals;
import com.syvadex.framework.impl.TouchInput;

/**
 * Sets up drawing, the render view, touch input, the start screen and the ads, then starts the
 * game thread.
 */
public abstract class AndroidGame extends AbstractGame {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The buffer has the virtual size, whatever the display is; RenderView stretches it to the
		// view.
		Bitmap frameBuffer = Bitmap.createBitmap(Globals.virtualWidth, Globals.virtualHeight, Bitmap.Config.ARGB_8888);
		Globals.graphics = new AndroidGraphics(getAssets(), frameBuffer);
		// A plain view drawn on the UI thread, so drawing the window into a bitmap shows it.
		RenderView renderView = new RenderView(this, frameBuffer);
		Globals.renderView = renderView;
		setContentView(renderView);
		// The factors are the virtual-to-real size ratios, for example 800/1600 = 0.5 on a display
		// 1600 pixels wide.
		Globals.input = new TouchInput(renderView, Globals.virtualWidth / (float) Globals.realWidth, Globals.virtualHeight / (float) Globals.realHeight);
		// Not setScreen: there is no old screen yet, and on re-create this is the live one.
		Globals.screen = getStartScreen();
		// After the content view, so the banner goes on top, and after the start screen, whose type
		// it reads.
		Globals.adsManager.attach(this);
		gameThread = new GameThread();
		gameThread.start();
	}

	@Override
	protected void onDestroy() {
		// A re-created activity starts its own thread, so this one must not live on.
		if (gameThread != null) {
			gameThread.stopThread();
			gameThread = null;
		}
		super.onDestroy();
	}
}
