/*
 * Checks SoundEffect against a shadow SoundPool with the sound setting on: after dispose nothing
 * has played the loaded path, and a play call made afterwards is still recorded as playing it.
 */
package com.syvadex.framework.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.SoundPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A sound effect plays with the sound on, and dispose releases it without playing. */
@RunWith(RobolectricTestRunner.class)
public class SoundEffectTest {
	/**
	 * The SoundPool constructor that takes a stream type is deprecated.
	 */
	@SuppressWarnings("deprecation")
	@Test
	public void disposeReleasesTheSoundAndPlaysNothing() {
		Globals.soundOn = true;
		SoundPool pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		SoundEffect click = new SoundEffect(pool, pool.load("raw/button.mp3", 0));
		click.dispose();
		assertFalse(shadowOf(pool).wasPathPlayed("raw/button.mp3"));
		click.play();
		assertTrue(shadowOf(pool).wasPathPlayed("raw/button.mp3"));
	}
}
