/*
 * Tests DownloadService, DownloadTask and ApkInstallReceiver against ApkServer. setUp points
 * downloadUrlString at the mirror, gives the storage enough free blocks, and clears the service's
 * static task and notification lists. The service tests start DownloadService from the intent that
 * AppRegistry.download sends, and follow it by its toasts, its notification and the activities it
 * starts. fetch runs a single DownloadTask and returns its first listener result, which the resume
 * and error-code tests compare.
 */
package com.syvadex.ads.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.syvadex.ads.R;
import com.syvadex.ads.mine.AppEntry;
import com.syvadex.ads.mine.AppRegistry;
import com.syvadex.ftk.GameHarness;
import com.syvadex.ftk.RunningGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** APK downloads from a mirror on 127.0.0.1, named by the "config" preferences' downloadUrlString. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	/** Moves the clock with real time, so that waits time out. */
	@Rule
	public final RunningGame clock = new RunningGame();
	private final Application app = RuntimeEnvironment.getApplication();
	private final File storage = Environment.getExternalStorageDirectory();
	/**
	 * Used only for its waitFor.
	 */
	private final GameHarness looper = new GameHarness();
	private ApkServer server;

	@Before
	public void setUp() throws Exception {
		server = new ApkServer();
		app.getSharedPreferences("config", 0).edit().putString("downloadUrlString", server.url()).commit();
		// 100000 blocks total, free and available, so the space check passes unless a test lowers
		// it.
		ShadowStatFs.registerStats(storage, 100000, 100000, 100000);
		// Both are static and would otherwise carry tasks and notifications over from an earlier
		// test.
		DownloadService.downloadTasks.clear();
		DownloadService.notifications.clear();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void downloadFromTheMirrorOpensTheInstallerAndTheInstallCleansUp() throws Exception {
		AppRegistry.loadApps(new ContextWrapper(app));
		AppEntry promo = AppRegistry.getApps().get(0);
		ServiceController<DownloadService> service = startDownload(promo);
		waitForToast(R.string.appPusherDownloaded);
		// The service saves under AppleJDay/, named by the package, and the saved bytes must equal
		// the served ones.
		File apk = new File(storage, "AppleJDay/" + promo.packageName + ".apk");
		assertArrayEquals(server.apk, Files.readAllBytes(apk.toPath()));
		assertEquals(app.getString(R.string.appPusherDownloadedAndInstall), notificationText());
		assertNotNull(notification().contentIntent);
		// The installer is not opened at once; only idling the main looper for 2 s starts it.
		assertNull(shadowOf(app).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());

		// A second tap on a finished download opens the installer again without fetching.
		int requests = server.requests.size();
		// Start id 2 repeats the command as a second tap would; the request count before and after
		// shows nothing was fetched.
		service.startCommand(0, 2);
		assertEquals(app.getString(R.string.appPusherDownloaded), ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(Uri.fromFile(apk), shadowOf(app).getNextStartedActivity().getData());
		assertEquals(requests, server.requests.size());

		// Once it is installed, the receiver drops its notification, its APK and its promotion.
		PackageInfo installed = new PackageInfo();
		installed.packageName = promo.packageName;
		// Registers the package so that the receiver finds it installed.
		shadowOf(app.getPackageManager()).installPackage(installed);
		// As Android delivers it (Robolectric registers only one of the receiver's two intent filters).
		new ApkInstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + promo.packageName)));
		assertNull(notification());
		assertFalse(apk.exists());
		assertFalse(AppRegistry.getApps().contains(promo));
	}

	@Test
	public void failedDownloadShowsTheErrorAndATapAgainFetchesIt() throws Exception {
		server.status = 404;
		AppRegistry.loadApps(new ContextWrapper(app));
		ServiceController<DownloadService> service = startDownload(AppRegistry.getApps().get(0));
		waitForToast(R.string.appPusherDownloadError);
		assertEquals(app.getString(R.string.appPusherDownloadError), notificationText());
		// A tap on it must not open the installer on a partial file.
		assertNull(notification().contentIntent);
		// With the mirror back to 200, a new start command downloads again.
		server.status = 200;
		service.startCommand(0, 2);
		waitForToast(R.string.appPusherDownloaded);
	}

	@Test
	public void resumeAsksOnlyForTheMissingBytesAndAWrongMd5FetchesAfresh() throws Exception {
		File apk = new File(storage, "part.apk");
		// The first 100000 bytes of the real APK, so a resume from byte 100000 completes it.
		write(apk, Arrays.copyOf(server.apk, 100000));
		assertEquals("complete", fetch(apk));
		assertTrue(server.requests.contains("GET bytes=100000-"));
		assertArrayEquals(server.apk, Files.readAllBytes(apk.toPath()));

		// A partial file that is not the start of the server's: the MD5 differs, so it is fetched again whole.
		write(apk, new byte[100000]);
		assertEquals("complete", fetch(apk));
		assertArrayEquals(server.apk, Files.readAllBytes(apk.toPath()));

		// A file longer than the server's cannot be resumed and is fetched again whole.
		write(apk, new byte[400000]);
		assertEquals("complete", fetch(apk));
		assertArrayEquals(server.apk, Files.readAllBytes(apk.toPath()));

		// A file that never matches the server's MD5 ends as an error, not as a download to install.
		server.etag = "0123456789abcdef0123456789abcdef";
		apk.delete();
		assertEquals("error -4", fetch(apk));
	}

	@Test
	public void errorCodesTellNoSpaceLostNetworkAndABadReply() throws Exception {
		File apk = new File(storage, "err.apk");
		// Only 10 free and available blocks gives -2; the full stats are put back right after.
		ShadowStatFs.registerStats(storage, 100000, 10, 10);
		assertEquals("error -2", fetch(apk));
		ShadowStatFs.registerStats(storage, 100000, 100000, 100000);

		ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = net.getActiveNetworkInfo();
		// A disconnected Wi-Fi network as the active one gives -3, and the saved info is restored
		// afterwards.
		shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertEquals("error -3", fetch(apk));
		shadowOf(net).setActiveNetworkInfo(online);

		// A 404 with no partial file gives -4.
		server.status = 404;
		apk.delete();
		assertEquals("error -4", fetch(apk));
	}

	/** Starts the download service as AppRegistry.download asks for it. */
	private ServiceController<DownloadService> startDownload(AppEntry promo) {
		AppRegistry.download(app, promo);
		// Builds the service from the intent AppRegistry.download started, and delivers start
		// command 1 with flags 0.
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class,
				shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		assertTrue(ShadowToast.showedToast(app.getString(R.string.appPusherDownloadStart)));
		return service;
	}

	/** Runs one DownloadTask from the mirror into file; gives "complete" or "error <code>". */
	private String fetch(File file) throws Exception {
		final List<String> results = new CopyOnWriteArrayList<String>();
		// Task id 0, and any path on the mirror serves the APK. Only onComplete and onError record
		// a result, and args[0] of onError is the code.
		new DownloadTask(0, app, server.url() + "game.apk", file.getPath(), new DownloadListener() {
			@Override
			public void onProgress(int... args) {
			}

			@Override
			public void onComplete(int... args) {
				results.add("complete");
			}

			@Override
			public void onError(int... args) {
				results.add("error " + args[0]);
			}
		}).execute();
		looper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !results.isEmpty();
			}
		});
		// Only the first result counts; waitFor returns once one has arrived.
		return results.get(0);
	}

	private void waitForToast(int text) throws Exception {
		final String expected = app.getString(text);
		looper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return expected.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private Notification notification() {
		// Notification id 0 in the shadow NotificationManager; null once it is cancelled.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
	}

	/** The text under the app's name in the download notification. */
	private String notificationText() {
		// Inflates the notification's RemoteViews against the app and reads the game_desc text.
		return ((TextView) notification().contentView.apply(app, null).findViewById(R.id.game_desc)).getText().toString();
	}

	private static void write(File file, byte[] bytes) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes);
		out.close();
	}
}
