/*
 * start() launches a single daemon thread, guarded by the synchronized null check, that wakes
 * every few milliseconds and moves Robolectric's shadow clock forward by the elapsed nanoTime.
 */
package com.syvadex.ftk;

import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Robolectric's SystemClock stands still unless a test moves it. Once started, this moves it on with
 * real time, so the game thread, the timers and GameHarness.run keep their pace.
 */
final class RealClock {
	private static Thread clock;

	static synchronized void start() {
		if (clock != null) {
			return;
		}
		clock = new Thread() {
			@Override
			public void run() {
				long last = System.nanoTime();
				while (true) {
					try {
						Thread.sleep(4);
					} catch (InterruptedException e) {
						return;
					}
					long now = System.nanoTime();
					// The measured gap is used, not the 4 ms asked for, so late wake-ups lose no
					// time.
					ShadowSystemClock.advanceBy(Duration.ofNanos(now - last));
					last = now;
				}
			}
		};
		clock.setDaemon(true);
		clock.start();
	}
}
