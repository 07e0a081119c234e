package com.syvadex.ftk;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Robolectric's SystemClock stands still unless a test moves it. This rule moves it on with real
 * time while a test runs, so the game thread, the timed redraws and GameHarness.run keep their pace,
 * and at the end it closes the game the test started through it.
 */
public final class RunningGame extends ExternalResource {
	private volatile boolean running;
	private GameHarness game;

	/** Starts the game (GameHarness.start) and closes it when the test ends. */
	public GameHarness start() throws Exception {
		return closeAtEnd(GameHarness.start());
	}

	public GameHarness closeAtEnd(GameHarness h) {
		game = h;
		return h;
	}

	@Override
	protected void before() {
		running = true;
		Thread clock = new Thread() {
			@Override
			public void run() {
				long last = System.nanoTime();
				while (running) {
					try {
						Thread.sleep(4);
					} catch (InterruptedException e) {
						return;
					}
					long now = System.nanoTime();
					ShadowSystemClock.advanceBy(Duration.ofNanos(now - last));
					last = now;
				}
			}
		};
		clock.setDaemon(true);
		clock.start();
	}

	@Override
	protected void after() {
		if (game != null) {
			game.close();
		}
		running = false;
	}
}
