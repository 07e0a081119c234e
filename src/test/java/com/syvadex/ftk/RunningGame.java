/*
 * As a JUnit rule, before() starts RealClock ahead of each test, and after() closes the last
 * harness handed to closeAtEnd, or nothing when none was.
 */
package com.syvadex.ftk;

import org.junit.rules.ExternalResource;

/**
 * Lets the paused SystemClock run with real time (RealClock) and, at the end of a test, closes the
 * game the test started through it.
 */
public final class RunningGame extends ExternalResource {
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
		RealClock.start();
	}

	@Override
	protected void after() {
		if (game != null) {
			game.close();
		}
	}
}
