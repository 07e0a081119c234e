package com.syvadex.framework.impl;

import android.os.SystemClock;

/**
 * Update loop aiming at about 16 ms per pass. Stop, pause and resume coordinate through lock.
 */
public final class GameThread extends Thread {
	private boolean stopped = false;
	private boolean paused = false;
	private long lastFrameMillis;
	private byte[] lock;
	private long now, elapsed, sleepBudget, afterUpdate;

	public GameThread() {
		lock = new byte[0];
		stopped = false;
		paused = false;
	}

	public final void stopThread() {
		synchronized (lock) {
			paused = false;
			stopped = true;
			lock.notifyAll();
		}
	}

	public final void pauseThread() {
		synchronized (lock) {
			paused = true;
		}
	}

	public final void resumeThread() {
		synchronized (lock) {
			paused = false;
			lock.notifyAll();
		}
	}

	@Override
	public final void run() {
		while (!stopped) {
			// Find out how much time passed since the last iteration.
			now = SystemClock.uptimeMillis();
			elapsed = now - lastFrameMillis;
			sleepBudget = elapsed;

			// Updates only when more than 12 ms have passed. The first pass always updates,
			// because lastFrameMillis starts at 0.
			if (elapsed > 12) { // 超过12ms视为需要更新一帧
				lastFrameMillis = now;
				FrameTimer.updateEffects();
				Globals.renderView.setDirty(Globals.screen.onUpdate());
				afterUpdate = SystemClock.uptimeMillis();
				// After an update the sleep uses the update's own cost. For example, 5 ms of work
				// leaves 11 ms of sleep.
				sleepBudget = afterUpdate - now;
			}

			// Without an update, sleepBudget is the time since the last update. For example, 8 ms
			// leaves 8 ms of sleep.
			if (sleepBudget < 16) {
				// We have a few msecs left, let's sleep.
				try {
					Thread.sleep(16 - sleepBudget);
				} catch (Exception e) {
					// There's nothing we can do when interrupted.
				}
			}

			synchronized (lock) {
				// Pause takes effect only at the end of a pass, so the current frame always
				// completes. stopThread clears paused and notifies, so a paused thread wakes up
				// and exits.
				while (paused) {
					try {
						lock.wait();
					} catch (Exception e) {
						// There's nothing we can do when interrupted.
					}
				}
			}
		}
	}
}
