/*
 * Checks AdConfig against the local AdServer. Each test puts a slot config under
 * config/<slot>_<type>.json, and load builds and fetches an AdConfig for that slot. The asserts
 * then read its extra, its weighted pick nextAdInfo and its priority pick nextPriAdInfo. A slot
 * with no file gets a 404, so the fallback paths are tested by not putting one.
 */
package com.syvadex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.syvadex.ads.config.AdInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
	private AdServer server;

	@Before
	public void setUp() throws Exception {
		// serve(true) points the app's ad-service preference at this server and marks the app as
		// opened before.
		server = new AdServer();
		server.serve(true);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static AdConfig load(String slot, int type) throws Exception {
		// The AdConfig gets the application context only through a WeakReference, and is returned
		// already fetched.
		AdConfig config = new AdConfig(new WeakReference<Context>(RuntimeEnvironment.getApplication()), slot, type);
		config.fetchConfig();
		return config;
	}

	@Test
	public void slotConfigComesFromTheAdServiceOrItsCacheAndWithoutOneTheBannerShowsTheHouseAd() throws Exception {
		server.files.put("config/s_1.json", AdServer.config(45, "b1,38,1,1,sid,place"));
		AdConfig config = load("s", 1);
		// The 45 passed to AdServer.config as seconds comes back as the extra's rotateSeconds, and
		// a1 is the appId that config always writes.
		assertEquals(45, config.getExtra().rotateSeconds);
		assertEquals("a1", config.appId);
		assertFalse(config.isReadyPri());
		assertEquals("place", config.nextAdInfo().placeId);

		// the service is down: the cached config serves, and a refresh is due soon
		server.stop();
		// With the server stopped, the same slot still yields the 45-second extra, so the first
		// load left a cached copy; unlike the fresh load, this one reports isReadyPri true.
		AdConfig cached = load("s", 1);
		assertEquals(45, cached.getExtra().rotateSeconds);
		assertTrue(cached.isReadyPri());
		assertEquals("b1", cached.nextAdInfo().adId);

		// There is no file for slot other: no extra, and both pickers fall back to the house ad of
		// type 52.
		AdConfig none = load("other", 1);
		assertNull(none.getExtra());
		assertEquals(52, none.nextAdInfo().adType);
		assertEquals(52, none.nextPriAdInfo().adType);
	}

	@Test
	public void bannerPicksByWeightThenFallsBackByPriorityToTheHouseAd() throws Exception {
		// a disabled ration and an interstitial type are not the banner's
		server.files.put("config/s_1.json", AdServer.config(30, "b1,38,3,1,sid,place", "z1,33,1,2,pid,",
				"m1,52,0,3,,", "off,33,5,0,pid,,0", "i1,23,5,0,sid,place"));
		// Only b1 and z1 can come from the weighted pick: m1 has weight 0, off has status 0 and i1
		// is type 23.
		AdConfig config = load("s", 1);
		int baidu = 0;
		for (int i = 0; i < 4000; i++) {
			String id = config.nextAdInfo().adId;
			assertTrue(id, id.equals("b1") || id.equals("z1"));
			baidu += id.equals("b1") ? 1 : 0;
		}
		// At weight 3:1 the expected count of b1 is 3000 of 4000, and the 2800 to 3200 band leaves
		// room for chance.
		assertTrue("b1 picked " + baidu + " of 4000 at weight 3:1", baidu > 2800 && baidu < 3200);

		AdInfo picked;
		// Once z1 has been drawn, the priority picks give b1 (priority 1), then m1 (3), then the
		// house ad; z1 at priority 2 does not come back.
		do {
			picked = config.nextAdInfo();
		} while (!picked.adId.equals("z1"));
		assertEquals("b1", config.nextPriAdInfo().adId);
		assertEquals("m1", config.nextPriAdInfo().adId);
		AdInfo house = config.nextPriAdInfo();
		assertEquals(52, house.adType);
		assertEquals("mine", house.networkName);
	}

	@Test
	public void interstitialGoesRoundItsRationsByPriority() throws Exception {
		// For type 2 the type-38 ration b1 is left out, so the order is i2 (priority 1) then i1
		// (2), and the third call wraps back to i2.
		server.files.put("config/s_2.json", AdServer.config(30, "i1,23,1,2,sid,place", "i2,3,1,1,pid,", "b1,38,1,0,sid,place"));
		server.files.put("config/banners_2.json", AdServer.config(30, "b1,38,1,0,sid,place"));
		AdConfig config = load("s", 2);
		assertEquals("i2", config.nextPriAdInfo().adId);
		assertEquals("i1", config.nextPriAdInfo().adId);
		assertEquals("i2", config.nextPriAdInfo().adId);
		// A type-2 slot whose only ration is a banner has no extra, the same as a slot with no
		// config.
		assertNull(load("banners", 2).getExtra());
	}
}
