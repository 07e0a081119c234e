/*
 * Drives the banner and interstitial managers end to end against the local AdServer. Each test
 * puts slot configs, then starts a banner on a plain activity or the whole game through
 * GameHarness, and waits until the server has logged the expected stats pings. The asserts then
 * look at which adapter or view the BannerAd singleton holds, and at the counts of recorded
 * requests. Time-driven cases move the main looper clock by hand to cross the 10-second limits.
 */
package com.syvadex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.syvadex.ads.banner.BaiduBannerAdapter;
import com.syvadex.ads.banner.MineBannerAdapter;
import com.syvadex.ads.config.AdInfo;
import com.syvadex.framework.impl.Globals;
import com.syvadex.ftk.BannerAdManager;
import com.syvadex.ftk.GameHarness;
import com.zkmm.adsdk.ZKMMAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AdMediationTest {
	/**
	 * Prefix of a banner impression ping (slotType 1) for app a1; tests append the ad id and
	 * sometimes more query parameters.
	 */
	private static final String IMPRESSION = "stats/impression?slotType=1&appId=a1&adId=";
	private AdServer server;
	private GameHarness h;

	@Before
	public void setUp() throws Exception {
		// Run mode is static, so it is set to NORMAL before and after each test to keep TEST mode
		// from leaking into the next one.
		AdTargeting.setRunMode(AdTargeting.RunMode.NORMAL);
		server = new AdServer();
		server.serve(true);
	}

	@After
	public void tearDown() {
		// h is set only by the tests that start the whole game.
		if (h != null) {
			h.close();
		}
		server.stop();
		// The manager singletons outlive the test, so their schedulers are shut down here before
		// the next test starts.
		AdServer.stopAds();
		AdTargeting.setRunMode(AdTargeting.RunMode.NORMAL);
	}

	/** The ad view the banner shows. */
	private static View bannerView() {
		ViewGroup layout = BannerAd.getInstance().getBannerLayout();
		// Null before any ad view is attached; otherwise the layout's first child.
		return layout.getChildCount() == 0 ? null : layout.getChildAt(0);
	}

	/** The interstitial on the window, found by the stand-in's text. */
	private static View interstitial(View v) {
		// Depth-first search of the view tree for the first TextView whose text contains
		// interstitial; null when there is none.
		if (v instanceof TextView && ((TextView) v).getText().toString().contains("interstitial")) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = interstitial(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A banner of its own on a plain activity, as the game's BannerAdManager starts one. */
	private static BannerAd startBanner(String slot) {
		// Each call gets a fresh activity; the returned manager is BannerAd's singleton, read
		// after showBanner.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BannerAd.showBanner(activity, slot);
		return BannerAd.getInstance();
	}

	@Test
	public void gameScreenBannerMovesFromAFailingNetworkToTheNextByPriority() throws Exception {
		// Baidu without an app sid fails
		server.files.put("config/YOUR_SDK_APP_ID_1.json", AdServer.config(30, "b1,38,1,1,,place", "z1,33,0,2,pid,"));
		h = GameHarness.start();
		h.openGame();
		GameHarness.waitFor(server.received(IMPRESSION + "z1&adType=33&", 1));
		assertTrue(bannerView() instanceof ZKMMAdView);
		assertEquals(0, ((BannerAdManager) Globals.adsManager).layoutParams.bottomMargin);
		// A failed network never sends an impression ping.
		assertEquals(0, server.count(IMPRESSION + "b1&"));
	}

	@Test
	public void statsPingsCarryTheSlotAndTheAdAndATouchReportsAClick() throws Exception {
		server.files.put("config/s_1.json", AdServer.config(30, "z1,33,1,1,pid,"));
		startBanner("s");
		// The impression ping carries count, msg and versionCode after the ad. The config ping is
		// sent once, and the configVersion 7 that AdServer.config writes is echoed in a later
		// request.
		GameHarness.waitFor(server.received(IMPRESSION + "z1&adType=33&count=0&msg=hello&versionCode=", 1));
		assertEquals(1, server.count("stats/config?slotType=1&slot=s&deviceId="));
		assertTrue(server.requests.toString().contains("&configVersion=7&"));

		// A single ACTION_DOWN at (20, 20) on the banner layout is enough to send the click ping.
		BannerAd.getInstance().getBannerLayout().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
		GameHarness.waitFor(server.received("stats/click?slotType=1&appId=a1&adId=z1&adType=33&", 1));
	}

	@Test
	public void bannerAskedForBeforeItsFirstShowStillShowsAndAShowForTheSameActivityKeepsTheSlots() throws Exception {
		// Clearing the static instance makes getInstance create a new BannerAd, which is then
		// paused before it has shown anything.
		ReflectionHelpers.setStaticField(BannerAd.class, "instance", null);
		BannerAd.getInstance().pause();
		server.files.put("config/s_1.json", AdServer.config(30, "z1,33,1,1,pid,"));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BannerAd.showBanner(activity, "s");
		InterstitialAd.showInterstitial(activity, "s");
		BannerAd banner = BannerAd.getInstance();
		InterstitialAd interstitial = InterstitialAd.getInstance();
		// Repeating both calls for the same activity must keep both singletons and still lead to
		// an impression.
		BannerAd.showBanner(activity, "s");
		InterstitialAd.showInterstitial(activity, "s");
		assertSame(banner, BannerAd.getInstance());
		assertSame(interstitial, InterstitialAd.getInstance());
		GameHarness.waitFor(server.received(IMPRESSION + "z1&", 1));
		assertTrue(bannerView() instanceof ZKMMAdView);
	}

	@Test
	public void networkThatDoesNotAnswerInTenSecondsGivesWayToTheNext() throws Exception {
		// z1 with app sid noanswer is expected never to load; z2, with weight 0 and priority 2, is
		// reached only as its fallback.
		server.files.put("config/s_1.json", AdServer.config(30, "z1,33,1,1,noanswer,", "z2,33,0,2,pid,"));
		final BannerAd banner = startBanner("s");
		GameHarness.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return banner.currentAdapter != null && banner.currentAdapter.adInfo.adId.equals("z1");
			}
		});
		AdNetworkAdapter silent = banner.currentAdapter;
		// a show due within 10 s of z1's, with the house rotation ended, is dropped and leaves z1 running
		banner.mineRotateStarted = false;
		new AdShowTask(banner, silent.adInfo).run();
		assertSame(silent, banner.currentAdapter);
		// the house banner's entry animation has moved the looper clock on by about 1 s
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8000));
		assertFalse(silent.timedOut);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertTrue(silent.timedOut);
		GameHarness.waitFor(server.received(IMPRESSION + "z2&", 1));
		// z1 never sent an impression because it never loaded.
		assertEquals(0, server.count(IMPRESSION + "z1&"));
	}

	@Test
	public void bannerShowWithinTenSecondsOfTheLastIsDroppedButAFailuresFallbackIsNot() throws Exception {
		// no config: the house banner rotates alone
		final BannerAd banner = startBanner("s");
		GameHarness.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return banner.currentAdapter instanceof MineBannerAdapter;
			}
		});
		AdNetworkAdapter house = banner.currentAdapter;
		// a Baidu ration without app sid, which fails
		AdInfo baidu = new AdInfo();
		// Type 38 with no appSid set: the same kind of ration that fails in the first test.
		baidu.adType = 38;
		baidu.placeId = "place";
		// This show comes right after the house banner's, so it is dropped and the house adapter
		// stays.
		new AdShowTask(banner, baidu).run();
		assertSame(house, banner.currentAdapter);

		// 10 s after the house banner it shows, fails, and the fallback shows at once
		banner.prevShowTime -= 10000;
		new AdShowTask(banner, baidu).run();
		// The Baidu adapter becomes current at once; when it fails, the house fallback replaces it
		// without waiting out the 10 s.
		assertTrue(banner.currentAdapter instanceof BaiduBannerAdapter);
		GameHarness.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return banner.currentAdapter instanceof MineBannerAdapter;
			}
		});
	}

	@Test
	public void testRunModeGivesTheNetworksTheirTestIds() throws Exception {
		AdTargeting.setRunMode(AdTargeting.RunMode.TEST);
		// Baidu loads with the test sid "debug" where its own is missing
		server.files.put("config/s1_1.json", AdServer.config(30, "b1,38,1,1,,place"));
		startBanner("s1");
		GameHarness.waitFor(server.received(IMPRESSION + "b1&", 1));
		assertTrue(bannerView() instanceof AdView);

		server.files.put("config/s2_1.json", AdServer.config(30, "z1,33,1,1,pid,"));
		startBanner("s2");
		GameHarness.waitFor(server.received(IMPRESSION + "z1&", 1));
		// In TEST mode the ZKMM view holds a TextView with the test text as its first child.
		assertEquals("ZKMM test ad", ((TextView) ((ViewGroup) bannerView()).getChildAt(0)).getText());
	}

	@Test
	public void bannerNeitherRotatesNorPingsWhileTheGameIsPaused() throws Exception {
		// With rotation every 10 s, a rotation falls due while the game is paused.
		server.files.put("config/YOUR_SDK_APP_ID_1.json", AdServer.config(10, "z1,33,1,1,pid,"));
		h = GameHarness.start();
		GameHarness.waitFor(server.received(IMPRESSION + "z1&", 1));
		int shown = server.count(IMPRESSION + "z1&");
		// The game is paused right after the first impression, so the rotation that comes next
		// finds it paused, ends the chain and clears rotating.
		h.controller.pause();
		final BannerAd banner = BannerAd.getInstance();
		// the rotation due 10 s after the show comes and ends the chain
		GameHarness.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !banner.rotating;
			}
		});
		// No impression was sent while paused, and the ZKMM view is off the banner.
		assertEquals(shown, server.count(IMPRESSION + "z1&"));
		assertFalse(bannerView() instanceof ZKMMAdView);

		h.controller.resume();
		// Resuming restarts the chain and sends exactly one more impression; idling lets the new
		// view reach the layout.
		GameHarness.waitFor(server.received(IMPRESSION + "z1&", shown + 1));
		GameHarness.idle();
		assertTrue(bannerView() instanceof ZKMMAdView);
	}

	@Test
	public void gameStartShowsTheConfiguredInterstitialAndATapClosesIt() throws Exception {
		server.files.put("config/YOUR_SDK_APP_ID_2.json", AdServer.config(30, "i1,23,1,1,sid,place"));
		h = GameHarness.start();
		// The slotType 2 config ping shows that the interstitial config was fetched at start.
		GameHarness.waitFor(server.received("stats/config?slotType=2&", 1));
		GameHarness.run(200);
		View window = h.game.getWindow().getDecorView();
		// Before the game is opened no interstitial is on the window, even though its config is
		// loaded.
		assertNull(interstitial(window));

		h.openGame();
		GameHarness.waitFor(server.received("stats/impression?slotType=2&appId=a1&adId=i1&adType=23&", 1));
		View ad = interstitial(window);
		assertNotNull(ad);
		// A click on the interstitial view removes it, and only that one impression was sent.
		ad.performClick();
		assertNull(interstitial(window));
		assertEquals(1, server.count("stats/impression?slotType=2&"));
	}
}
