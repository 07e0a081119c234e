/*
 * Checks the promotion of other apps on a running game: which apps the registry offers once
 * installed packages drop out, how the house banner and the more-games list show them, what a tap
 * on one does with and without a network, and how the two quit dialogs behave. Installs are faked
 * by registering bare packages with the shadow package manager before AppRegistry.loadApps or a
 * game start reads them. AppRegistry and Globals hold static state, so a test that changes it, as
 * the last one does by emptying the list, sets back what later tests rely on.
 */
package com.syvadex.ads.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvadex.ads.BannerAd;
import com.syvadex.ads.R;
import com.syvadex.framework.impl.Globals;
import com.syvadex.ftk.BannerAdManager;
import com.syvadex.ftk.Game;
import com.syvadex.ftk.GameHarness;
import com.syvadex.ftk.RunningGame;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** The promotion of the maker's other games: house banner, "more games" list and the quit dialogs. */
@RunWith(RobolectricTestRunner.class)
public class PromoTest {
	/**
	 * Its start() gives the GameHarness that each test drives.
	 */
	@Rule
	public final RunningGame game = new RunningGame();
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void houseBannerShowsTheUninstalledAppOnGameScreensAndOfflineATapAsksForTheNet() throws Exception {
		// Leaves com.syvadex.ddz as the one uninstalled app, so the banner can only promote it,
		// which the description check below relies on.
		installAllBut("com.syvadex.ddz");
		// Stores that the game was opened before, so this start is not taken as a first open.
		app.getSharedPreferences("setting", 0).edit().putBoolean("isFirstOpen", false).commit();
		ConnectivityManager net = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
		// An active but disconnected Wi-Fi network, so the click on the promotion below must end
		// in the connect-to-net toast instead of a download service.
		shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		GameHarness h = game.start();
		BannerAdManager ads = (BannerAdManager) Globals.adsManager;
		// On the main menu the banner sits at a bottom margin of -1000; once a game screen shows
		// it, the margin is expected at 0 with bottom gravity.
		assertEquals(-1000, ads.layoutParams.bottomMargin);
		// These taps lead from the main menu into a game; the wait that follows confirms the game
		// screen and that the banner layout's first child is an AppBanner.
		h.tap(620, 128);
		h.tap(150, 150);
		h.tap(400, 240);
		h.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Globals.screen.screenType == Game.SCREEN_GAME_QQ
						&& BannerAd.getInstance().getBannerLayout().getChildAt(0) instanceof AppBanner;
			}
		});
		assertEquals(0, ads.layoutParams.bottomMargin);
		assertEquals(Gravity.BOTTOM, ads.layoutParams.gravity & Gravity.VERTICAL_GRAVITY_MASK);
		AppBanner banner = (AppBanner) BannerAd.getInstance().getBannerLayout().getChildAt(0);
		View promo = banner.getChildAt(0);
		// The promotion shows the description string and an icon of the one uninstalled app.
		assertEquals(app.getString(R.string.appPusherAppInfo_doudizhu), ((TextView) promo.findViewById(R.id.game_desc)).getText());
		assertNotNull(((ImageView) promo.findViewById(R.id.game_icon)).getDrawable());
		promo.performClick();
		assertEquals(app.getString(R.string.appPusherPleaseConnectToNet), ShadowToast.getTextOfLatestToast());
		// No download service was started while offline.
		assertNull(shadowOf(app).getNextStartedService());

		// A banner enters with an animation and plays one again 11 s later.
		AppBanner next = new AppBanner(h.game);
		// 9 s is before the 11 s repeat, so only the entry animation is recorded; 3 s more makes
		// 12 s, past it, and the second one is recorded too.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals(1, shadowOf(next).getAnimations().size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(2, shadowOf(next).getAnimations().size());
	}

	@Test
	public void moreGamesListsTheUninstalledAppsAndARowStartsItsDownload() throws Exception {
		install("com.syvadex.sj");
		GameHarness h = game.start();
		// The tap at (730, 30) makes the game start an AppListActivity; that intent is taken from
		// the shadow and built into a real activity so its list can be read.
		h.tap(730, 30);
		ListView rows = Robolectric.buildActivity(AppListActivity.class, shadowOf(h.game).getNextStartedActivity())
				.setup().get().getListView();
		// 15 promoted apps less this game and the installed one
		assertEquals(13, rows.getCount());
		// Neither excluded package may appear; the package name is the failure message.
		for (int i = 0; i < rows.getCount(); i++) {
			String name = ((AppEntry) rows.getItemAtPosition(i)).packageName;
			assertFalse(name, name.equals("com.syvadex.sj") || name.equals("com.syvadex.ftk"));
		}
		AppEntry third = (AppEntry) rows.getItemAtPosition(2);
		View row = rows.getChildAt(2);
		assertEquals(app.getString(third.nameRes), ((TextView) row.findViewById(R.id.game_name)).getText());
		// A row click starts a service whose packageName extra names the app in that row.
		rows.performItemClick(row, 2, 2);
		assertEquals(third.packageName, shadowOf(app).getNextStartedService().getStringExtra("packageName"));

		// Recreated by the system after the process was killed, the list loads the apps itself.
		ReflectionHelpers.setStaticField(AppRegistry.class, "apps", null);
		// The install of com.syvadex.sj stays in the package manager, so the reload without any
		// intent from the game again gives 13 rows.
		assertEquals(13, Robolectric.buildActivity(AppListActivity.class).setup().get().getListView().getCount());
	}

	@Test
	public void exitDialogListsTheAppsToDownloadAndItsButtonsStayOrQuit() throws Exception {
		// Asked once in an earlier run of the activity: the dialog is made anew for the new one.
		GameHarness before = game.start();
		// Set after each start; without it, back brings up the plain AlertDialog that the plain
		// quit test uses.
		Globals.settings.useAltExitDialog = true;
		before.game.onBackPressed();
		before.close();
		GameHarness h = game.start();
		Globals.settings.useAltExitDialog = true;
		h.game.onBackPressed();
		ExitDialog dialog = (ExitDialog) ShadowDialog.getLatestDialog();
		// The dialog is bound to the second activity, not to the closed first one.
		assertSame(h.game, dialog.activity);
		ListView list = (ListView) dialog.findViewById(R.id.game_list);
		// One row for every app in the registry.
		assertEquals(AppRegistry.getApps().size(), list.getCount());
		// The adapter builds row 0 directly, so its download button can be clicked without the
		// list being laid out.
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.download).performClick();
		assertEquals(((AppEntry) list.getItemAtPosition(0)).packageName,
				shadowOf(app).getNextStartedService().getStringExtra("packageName"));

		// No only hides the dialog; a further back shows the same instance again instead of
		// building a new one.
		dialog.findViewById(R.id.no).performClick();
		GameHarness.idle();
		assertFalse(dialog.isShowing());
		h.game.onBackPressed();
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertTrue(dialog.isShowing());
		// The cancel button hides it as well.
		dialog.findViewById(R.id.banner_cance_button).performClick();
		GameHarness.idle();
		assertFalse(dialog.isShowing());

		h.game.onBackPressed();
		// Clears kills recorded earlier, so wasKilled reflects only the yes click.
		ShadowProcess.reset();
		dialog.findViewById(R.id.yes).performClick();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// Quitting through yes stores isFirstOpen as false, as the plain dialog does.
		assertFalse(app.getSharedPreferences("setting", 0).getBoolean("isFirstOpen", true));
	}

	@Test
	public void plainQuitDialogYesSavesAndEndsTheProcess() throws Exception {
		// Without useAltExitDialog, back shows a plain AlertDialog whose positive button quits.
		game.start().game.onBackPressed();
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		ShadowProcess.reset();
		quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHarness.idle();
		assertFalse(quit.isShowing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertFalse(app.getSharedPreferences("setting", 0).getBoolean("isFirstOpen", true));
	}

	@Test
	public void weightedPickSkipsInstalledAppsAndWithNoneLeftTheBannerIsEmpty() throws Exception {
		installAllBut("com.syvadex.ddz", "com.syvadex.snake2");
		AppRegistry.loadApps(new ContextWrapper(app));
		int doudizhu = 0;
		// 6000 picks at weights 5 and 1 give an expected 6000 × 5/6 = 5000 for com.syvadex.ddz;
		// the tolerance of 200 allows for chance, and every other pick must be com.syvadex.snake2.
		for (int i = 0; i < 6000; i++) {
			String name = AppRegistry.pickRandomApp().packageName;
			if (name.equals("com.syvadex.ddz")) {
				doudizhu++;
			} else {
				assertEquals("com.syvadex.snake2", name);
			}
		}
		// weights 5 and 1
		assertEquals(5000, doudizhu, 200);

		// All installed: the APK left from a download goes, and there is nothing to pick or list.
		File apk = new File(Environment.getExternalStorageDirectory(), "AppleJDay/com.syvadex.ddz.apk");
		// A file at the path a download leaves, created so that the reload can be seen removing
		// it.
		apk.getParentFile().mkdirs();
		assertTrue(apk.createNewFile());
		install("com.syvadex.ddz", "com.syvadex.snake2");
		AppRegistry.loadApps(new ContextWrapper(app));
		assertFalse(apk.exists());
		assertNull(AppRegistry.pickRandomApp());
		// With nothing left, the more-games flag goes off and a new AppBanner has no promotion
		// layout as its first child.
		assertFalse(Globals.moreGames.available);
		assertFalse(new AppBanner(app).getChildAt(0) instanceof ViewGroup);
		// Globals.moreGames is static; setting it back keeps later tests from finding more games
		// unavailable.
		Globals.moreGames.available = true;
	}

	/**
	 * Loads the registry first so getApps is filled, then installs every entry not kept; it does
	 * not reload, so a caller needing the filtered list loads again, as the weighted test does.
	 */
	private void installAllBut(String... kept) {
		AppRegistry.loadApps(new ContextWrapper(app));
		for (AppEntry entry : new ArrayList<AppEntry>(AppRegistry.getApps())) {
			if (!Arrays.asList(kept).contains(entry.packageName)) {
				install(entry.packageName);
			}
		}
	}

	/**
	 * A PackageInfo holding only the package name is enough for the package manager to report that
	 * package as installed.
	 */
	private void install(String... packages) {
		for (String name : packages) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			shadowOf(app.getPackageManager()).installPackage(info);
		}
	}
}
