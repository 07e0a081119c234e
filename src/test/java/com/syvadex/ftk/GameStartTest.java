/*
 * Starts the game through GameHarness and checks the launch state. The main menu must be the
 * current screen, the card sheet and selection sound must be loaded, and the virtual canvas must
 * be 800 wide. A frame drawn from the decor view must not be black at its centre; the harness is
 * closed after the test.
 */
package com.syvadex.ftk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.syvadex.framework.impl.Globals;
import com.syvadex.ftk.model.CardAssets;
import com.syvadex.ftk.screen.MainMenuScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
	@Rule
	public final RunningGame clock = new RunningGame();
	private GameHarness h;

	@After
	public void tearDown() {
		h.close();
	}

	@Test
	public void launcherReachesMainMenuWithAssetsAndDrawsIt() throws Exception {
		h = GameHarness.start();
		assertTrue(Globals.screen instanceof MainMenuScreen);
		assertNotNull(CardAssets.cardSheet);
		assertNotNull(CardAssets.selectCardSound);
		assertEquals(800, Globals.virtualWidth);

		View decor = h.game.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		int centre = shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2);
		// Masking with 0xffffff drops alpha, so only an all-black colour fails, whatever its
		// opacity.
		assertTrue("the menu is drawn", (centre & 0xffffff) != 0);
	}
}
