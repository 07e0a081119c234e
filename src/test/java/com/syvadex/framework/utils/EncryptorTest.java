/*
 * Starts the game and checks two things of Encryptor: the signature check ends the process while
 * the screen still reaches the main menu, and a value encrypted for saving hides its plain text
 * and decrypts back unchanged.
 */
package com.syvadex.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvadex.framework.impl.Globals;
import com.syvadex.ftk.GameHarness;
import com.syvadex.ftk.RunningGame;
import com.syvadex.ftk.screen.MainMenuScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

/** The native stand-in with the host's crypto: the saved-data encoding and the signature check. */
@RunWith(RobolectricTestRunner.class)
public class EncryptorTest {
	@Rule
	public final RunningGame game = new RunningGame();
	private GameHarness h;

	@Test
	public void savedDataRoundTripsAndTheSignatureCheckEndsTheProcessWhileTheRunGoesOn() throws Exception {
		h = game.start();
		// The kill is only recorded by the shadow process and the test keeps running, so the menu
		// check after it can still hold.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertTrue(Globals.screen instanceof MainMenuScreen);
		// A sample value: its encoded form must be non-empty and must not contain it.
		String coded = Encryptor.encrypt("55000");
		assertFalse(coded.isEmpty());
		assertFalse(coded.contains("55000"));
		assertEquals("55000", Encryptor.decrypt(coded));
	}
}
