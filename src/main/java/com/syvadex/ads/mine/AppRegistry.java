/*
 * Holds the fixed table of promoted apps and the static, process-wide state built from it. That
 * state is the candidate list of apps that are neither the host app nor installed, their total
 * weight, and one cached dialog. loadApps builds the state and must run before pickRandomApp or
 * getApps is used; the banner, the list activity, openAppList and showDialog all call it first.
 * pickRandomApp serves the banner, download starts DownloadService when any screen taps an app,
 * and showDialog gets its dialogs from DialogFactory.
 */
package com.syvadex.ads.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.Toast;

import com.syvadex.ads.R;
import com.syvadex.ads.download.DownloadService;
import com.syvadex.ads.util.AdLog;
import com.syvadex.framework.impl.Globals;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public final class AppRegistry {

	/**
	 * Sum of the weights in apps; it is 0 when the list is empty.
	 */
	private static int totalWeight;
	/**
	 * Weights set how often pickRandomApp chooses an entry compared with the others: among the
	 * same candidates, an entry with weight 5 is picked five times as often as one with weight 1.
	 */
	private static final AppEntry[] entries = new AppEntry[] {
			new AppEntry(R.string.appPusherAppName_snake,
					R.string.appPusherAppInfo_snake,
					R.drawable.app_snake, "com.syvadex.snake2", 1),
			new AppEntry(R.string.appPusherAppName_brokescreen,
					R.string.appPusherAppInfo_brokescreen,
					R.drawable.app_brokescreen,
					"com.syvadex.brokescreen", 1),
			new AppEntry(R.string.appPusherAppName_douniu,
					R.string.appPusherAppInfo_douniu,
					R.drawable.app_douniu, "com.syvadex.douniu", 2),
			new AppEntry(R.string.appPusherAppName_douniuHD,
					R.string.appPusherAppInfo_douniuHD,
					R.drawable.app_douniuhd,
					"com.syvadex.douniuhd", 2),
			new AppEntry(R.string.appPusherAppName_blackjack,
					R.string.appPusherAppInfo_blackjack,
					R.drawable.app_blackjack,
					"com.syvadex.blackjack", 2),
			new AppEntry(R.string.appPusherAppName_squirrelrun,
					R.string.appPusherAppInfo_squirrelrun,
					R.drawable.app_squirrelrun,
					"com.syvadex.squirrelrun", 1),
			new AppEntry(R.string.appPusherAppName_blackjackhd,
					R.string.appPusherAppInfo_blackjackhd,
					R.drawable.app_blackjackhd,
					"com.syvadex.blackjackhd", 1),
			new AppEntry(R.string.appPusherAppName_kengdieya,
					R.string.appPusherAppInfo_kengdieya,
					R.drawable.app_kengdieya,
					"com.syvadex.kdy", 3),
			new AppEntry(R.string.appPusherAppName_doudizhu,
					R.string.appPusherAppInfo_doudizhu,
					R.drawable.app_doudizhu,
					"com.syvadex.ddz", 5),
			new AppEntry(R.string.appPusherAppName_tetris,
					R.string.appPusherAppInfo_tetris,
					R.drawable.app_tetris,
					"com.syvadex.tetris", 1),
			new AppEntry(R.string.appPusherAppName_wushik,
					R.string.appPusherAppInfo_wushik,
					R.drawable.app_wushik, "com.syvadex.ftk", 4),
			new AppEntry(R.string.appPusherAppName_paodekuai,
					R.string.appPusherAppInfo_paodekuai,
					R.drawable.app_paodekuai, "com.syvadex.pdk", 4),
			new AppEntry(R.string.appPusherAppName_sj,
					R.string.appPusherAppInfo_sj,
					R.drawable.app_sj, "com.syvadex.sj", 4),
			new AppEntry(R.string.appPusherAppName_flappybird,
					R.string.appPusherAppInfo_flappybird,
					R.drawable.app_flappybird,
					"com.iwifigame.flappybird", 1),
			new AppEntry(R.string.appPusherAppName_xq,
					R.string.appPusherAppInfo_xq,
					R.drawable.app_xq, "com.syvadex.xq", 4), };
	private static Dialog cachedDialog;
	private static int cachedType;
	private static Activity cachedActivity;
	/**
	 * The context that apps was last built for; loadApps compares it by reference.
	 */
	private static Context context;
	private static List<AppEntry> apps = null;

	private static Random random = new Random();

	public static Dialog showDialog(Activity activity, int type) {
		// A cached dialog is reused only for the activity it was made for, and the same type.
		// (context cannot tell: the banner and the list load the apps with it too.)
		boolean sameActivity = activity == cachedActivity;
		// loadApps runs on every call, so the candidate list is reshuffled even when the cached
		// dialog is returned.
		loadApps(activity);
		if (sameActivity && cachedDialog != null && cachedType == type) {
		} else {
			cachedDialog = DialogFactory.createDialog(activity, type);
			cachedType = type;
			cachedActivity = activity;
		}
		return cachedDialog;
	}

	// Weighted random pick among the apps that are not installed
	public static AppEntry pickRandomApp() {
		AppEntry result = null;
		// pos lies in [0, totalWeight), and the running sum ends at totalWeight, so a non-empty
		// list always yields an app. For example, weights 1, 2 and 5 (total 8) with nextDouble 0.3
		// give pos 2.4; the running sums are 1 and then 3, so the second app is picked. An empty
		// list skips the loop and returns null.
		double pos = random.nextDouble() * totalWeight;
		double weight = 0;
		for (AppEntry app : apps) {
			weight += app.weight;
			if (weight >= pos) {
				result = app;
				break;
			}
		}
		return result;
	}

	/**
	 * The candidate list is rebuilt whenever the context changes, e.g. when ApkInstallReceiver
	 * calls this after an install, and every call reshuffles.
	 */
	public static void loadApps(Context mContext) {
		// The list is rebuilt only for a new context object; a repeated call with the same one
		// only shuffles it.
		if (context != mContext) {
			context = mContext;
			String currentPkgName = context.getPackageName();
			totalWeight = 0;
			apps = new ArrayList<AppEntry>();
			for (AppEntry app : entries) {
				// The host app's own package is never offered; the comparison ignores case.
				if (!app.packageName.equalsIgnoreCase(currentPkgName)) {
					if (!isInstalled(context, app.packageName)) {
						apps.add(app);
						totalWeight += app.weight;
					} else {
						// Already installed: remove the downloaded installer
						String fileName = Environment
								.getExternalStorageDirectory()
								.getAbsolutePath()
								+ "/AppleJDay/"
								+ app.packageName
								+ ".apk";
						File file = new File(fileName);
						AdLog.deleteFile(file);
					}
				}
			}
			// Records in the shared Globals whether any candidate is left.
			Globals.moreGames.available = apps.size() > 0;
		}
		// Shuffles the list object in place, so every holder of the list returned by getApps sees
		// the new order.
		Collections.shuffle(apps);
	}

	/**
	 * With no network, shows a short toast and starts nothing.
	 */
	public static void download(Context context, AppEntry app) {
		if (!AdLog.isNetworkAvailable(context)) {
			Toast.makeText(context,
					R.string.appPusherPleaseConnectToNet, Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(context, DownloadService.class);
			// The service gets the package name and the resource ids of the icon, name and
			// description under these keys.
			intent.putExtra("packageName", app.packageName);
			intent.putExtra("appIcon", app.iconRes);
			intent.putExtra("appName", app.nameRes);
			intent.putExtra("appInfo", app.infoRes);
			context.startService(intent);
		}
	}

	private static boolean isInstalled(Context context, String pkgName) {
		boolean installed = false;
		// A null or empty package name counts as not installed.
		if (!(pkgName == null) && !"".equals(pkgName)) {
			try {
				context.getPackageManager().getApplicationInfo(pkgName,
						PackageManager.GET_UNINSTALLED_PACKAGES);
				installed = true;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return installed;
	}

	public static List<AppEntry> getApps() {
		// Returns the live list, not a copy; it is null until loadApps first runs.
		return apps;
	}

	public static void openAppList(Context context) {
		AppRegistry.loadApps(context);
		Intent in = new Intent(context, AppListActivity.class);
		context.startActivity(in);
	}

}
