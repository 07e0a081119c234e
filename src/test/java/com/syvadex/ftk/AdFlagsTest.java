/*
 * Checks how the ad config served by AdServer changes ads on a running game. With nothing
 * configured the banner stays hidden and interstitials are off; once a config entry is served and
 * stored, the banner stays hidden while interstitials turn on. Each run is a separate GameHarness
 * start, closed before the next.
 */
package com.syvadex.ftk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.syvadex.ads.AdServer;
import com.syvadex.framework.impl.Globals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AdFlagsTest {
	private AdServer server;
	private GameHarness h;

	/**
	 * Closes the harness first, then stops the server and the ads.
	 */
	@After
	public void tearDown() {
		h.close();
		server.stop();
		AdServer.stopAds();
	}

	@Test
	public void remoteBannerFlagZeroHidesTheBannerAndAFirstOpenTurnsAllAdsOff() throws Exception {
		server = new AdServer();
		server.serve(false);
		h = GameHarness.start();
		h.openGame();
		assertEquals(-1000, ((BannerAdManager) Globals.adsManager).layoutParams.bottomMargin);
		assertFalse(Globals.settings.adInterstitialEnabled);
		h.close();

		// banner off, interstitial on, for this package, channel and version
		server.files.put("ad_config.txt", "{\"com.syvadex.ftk\":{\"default\":{\"1.0\":\"0|1|1|1\"}}}");
		final SharedPreferences adConfig = RuntimeEnvironment.getApplication().getSharedPreferences("adConfig", 0);
		h = GameHarness.start();
		// Waits until the fetched config is stored under adConfigString in the adConfig
		// preferences, so that openGame runs with it.
		GameHarness.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return adConfig.contains("adConfigString");
			}
		});
		h.openGame();
		assertEquals(-1000, ((BannerAdManager) Globals.adsManager).layoutParams.bottomMargin);
		assertTrue(Globals.settings.adInterstitialEnabled);
	}
}
