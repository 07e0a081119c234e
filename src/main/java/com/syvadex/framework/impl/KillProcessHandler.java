/*
 * Handler behind AbstractGame.finish: it pauses and disposes the current screen, stops and clears
 * the game thread, reports the kill to MobclickAgent and kills its own process. The WeakReference
 * keeps the handler from holding the activity.
 */
package com.syvadex.framework.impl;

import android.os.Handler;
import android.os.Message;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

final class KillProcessHandler extends Handler {
	KillProcessHandler(AbstractGame game) {
		gameRef = new WeakReference<AbstractGame>(game);
	}

	WeakReference<AbstractGame> gameRef;

	@Override
	public final void handleMessage(Message msg) {
		synchronized (this) {
			AbstractGame game = gameRef.get();
			Globals.screen.pause();
			Globals.screen.dispose();
			if (game.gameThread != null) {
				game.gameThread.stopThread();
				game.gameThread = null;
			}
			System.gc();
			MobclickAgent.onKillProcess(AbstractGame.getContext());
			android.os.Process.killProcess(android.os.Process.myPid());
		}

	}
}
