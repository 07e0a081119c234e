package com.syvadex.ads;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.syvadex.ads.config.AdInfo;
import com.syvadex.ads.config.AdStyle;

import com.syvadex.ads.util.AdLog;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Base for one ad slot. It gathers device and app info once per process, then runs config fetching
 * and ad rotation on a single-thread scheduler and posts display work to the main thread.
 */
public abstract class AdManager {

	public static String appName;

	public static int appVersionCode = 0;


	/**
	 * Static. Only the first manager built with a non-null activity fills the device and app
	 * fields below; later managers reuse them as they are.
	 */
	private static boolean sdkInitialized = false;

	private static final String[] channelNames = { "EOE", "GOOGLEMARKET",
			"APPCHINA", "HIAPK", "GFAN", "GOAPK", "NDUOA", "91Store",
			"LIQUCN", "ANDROIDAI", "ANDROIDD", "YINGYONGSO", "IMOBILE",
			"MUMAYI", "PAOJIAO", "AIBALA", "COOLAPK", "ANFONE", "APKOK",
			"360MARKET", "OTHER" };

	/**
	 * Defaults kept when probing fails or a value is unavailable, e.g. no ready SIM leaves
	 * simOperator at its default.
	 */
	public static String deviceId = new String("000000000000000");
	public static String simOperator = new String("46000");
	public static String packageName = "";
	public static String deviceModel = new String("SDK");
	public static String osVersion = new String("2.1-update1");
	public static String screenResolution = new String("320*480");
	public static String networkType = new String("2G/3G");
	public static String channel = new String("unknown");
	public static String osName = new String("android");

	public static double density = 0.0;
	public static int timeoutMillis = 15000;

	/**
	 * Cleared by AdShowTask once connectFailCount exceeds 3, set again once it finds a network.
	 */
	public boolean networkAvailable = true;
	public int connectFailCount = 0;
	AdNetworkAdapter currentAdapter;
	AdNetworkAdapter previousAdapter;
	public WeakReference<Activity> activityRef;
	protected int adType;
	public String adSlotId;
	public Handler mainHandler;
	protected ScheduledExecutorService scheduler;
	protected boolean running;
	protected boolean ready;
	public AdConfig adConfig;
	public AdStyle extra;
	public AdInfo activeRation;
	public AdInfo nextRation;
	public boolean rotating = false;
	public boolean paused = false;
	/**
	 * Guards gapCleared and the show-gap check in AdShowTask.
	 */
	public Object rotateLock = new Object();
	public boolean gapCleared = false;
	int fetchConfigCount = 0;
	public AdListener listener;
	/**
	 * Banner only. Mine rotation is started by AdInitTask. The next network rotation sets
	 * netRotateStarted. A rotation that finds both flags set clears mineRotateStarted instead of
	 * showing.
	 */
	boolean mineRotateStarted = false;
	boolean netRotateStarted = false;
	/**
	 * Millisecond timestamps. A banner show attempted within 10000 ms of prevShowTime is dropped.
	 */
	long prevShowTime;
	long lastShowTime;

	protected static void prepare() {
	}

	static void logAdEvent(int adType, String adName, String message) {
		AdLog.debug("adType: " + adType + " adapter: " + adName + "--->"
				+ message);
	}

	public AdManager() {
	}

	/**
	 * Reads "AdView_CHANNEL" meta-data from this context's activity entry, then from the
	 * application entry. The application bundle overrides the activity value whenever it exists,
	 * even without the key. An empty value or one not in channelNames becomes "OTHER".
	 */
	private static String getAppChannel(Context context) {
		String channel = "";
		String packageName = context.getPackageName();
		String className = context.getClass().getName();
		PackageManager packageManager = context.getPackageManager();

		// Throws NameNotFoundException when the context's class is not a declared activity; the
		// application entry is still tried.
		try {
			ActivityInfo activityInfo = packageManager.getActivityInfo(
					new ComponentName(packageName, className),
					PackageManager.GET_META_DATA);
			Bundle metaData = activityInfo.metaData;
			if (metaData != null) {
				channel = metaData.getString("AdView_CHANNEL");
			}
		} catch (NameNotFoundException e) {
		}

		try {
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(packageName,
							PackageManager.GET_META_DATA);
			Bundle metaData = applicationInfo.metaData;
			if (metaData != null) {
				channel = metaData.getString("AdView_CHANNEL");
			}
		} catch (NameNotFoundException e) {
		}

		if (null == channel || channel.length() == 0) {
			channel = "OTHER";
		} else {
			// Exact, case-sensitive match, so "googlemarket" becomes "OTHER".
			int i = 0;
			for (i = 0; i < channelNames.length; i++) {
				if ((channel.compareTo(channelNames[i])) == 0) {
					break;
				}
			}
			if (i == channelNames.length) {
				// unknown channel
				channel = "OTHER";
			}
		}

		return channel;
	}

	/**
	 * The activity must not be null, because getApplicationContext() is called on it below. The
	 * init task is scheduled last, so every field it reads is set first.
	 */
	public AdManager(Activity activity, String slotId, int type) {
		adType = type;
		logInfo("AdManager init");
		activityRef = new WeakReference<Activity>(activity);
		AdapterFactory.init();
		AdapterFactory.init(activity);
		adSlotId = slotId;

		if (null != activity && !sdkInitialized) {
			try {
				// Set before probing, so a failure partway is not retried. Fields probed before
				// the failure keep their new values and the rest keep defaults.
				sdkInitialized = true;
				TelephonyManager telephonyManager = (TelephonyManager) activity
						.getSystemService(Context.TELEPHONY_SERVICE);

				if (telephonyManager != null) {
					String tm = telephonyManager.getDeviceId();
					if (tm != null && tm.length() > 0) {
						deviceId = new String(tm);
					}

					if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
						tm = telephonyManager.getSimOperator();
						if (tm != null && tm.length() > 0) {
							simOperator = new String(tm);
						}
					}
				}

				String mobile = new String(Build.MODEL);
				// Spaces removed, e.g. "Nexus 5" becomes "Nexus5".
				mobile = mobile.replaceAll(" ", "");
				deviceModel = mobile;

				String versionSdk = new String(Build.VERSION.RELEASE);
				versionSdk = versionSdk.replaceAll(" ", "");
				osVersion = versionSdk;

				DisplayMetrics displayMertrics = new DisplayMetrics();
				WindowManager wm = activity
						.getWindowManager();
				wm.getDefaultDisplay().getMetrics(displayMertrics);
				density = displayMertrics.density;

				// Width then height in pixels, e.g. "480*800".
				String str = new String(Integer
						.toString(displayMertrics.widthPixels)
						+ "*"
						+ Integer.toString(displayMertrics.heightPixels));
				screenResolution = str;

				ConnectivityManager cm = (ConnectivityManager) activity
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// Any type other than "mobile", and no active network at all, are both reported as
				// Wi-Fi.
				if (cm != null) {
					NetworkInfo ni = cm.getActiveNetworkInfo();
					if (ni != null) {
						String strNetworkType = ni.getTypeName();
						if (strNetworkType
								.equalsIgnoreCase("mobile")) {
							networkType = new String("2G/3G");
						} else if (strNetworkType
								.equalsIgnoreCase("wifi")) {
							networkType = new String("Wi-Fi");
						} else {
							networkType = new String("Wi-Fi");
						}

					} else {
						networkType = new String("Wi-Fi");
					}
				}

				packageName = activity.getPackageName();
				channel = getAppChannel(activity);
				appVersionCode = getAppVersionCode(activity);
				appName = getAppName(activity);
			} catch (Exception e) {
				AdLog.error("init appInfo error", e);
			}
		}

		// Every scheduling method checks ready and otherwise stops with running=false; nothing
		// shown here sets ready back to false.
		ready = true;

		mainHandler = new Handler();
		// One thread, so config fetches, rotation timers and pings run one at a time in submission
		// order.
		scheduler = Executors.newScheduledThreadPool(1);
		running = true;

		adConfig = new AdConfig(new WeakReference<Context>(activity
				.getApplicationContext()), adSlotId, adType);

		scheduler.schedule(new AdInitTask(this, this), 0L, TimeUnit.SECONDS);
	}

	/**
	 * extra.rotateSeconds is used as the delay in seconds; without extra the delay is 30 seconds.
	 */
	public final void scheduleRotate() {
		if (!ready) {
			running = false;
			return;
		}

		if (extra != null) {
			logInfo("Will call rotateAd() in "
					+ extra.rotateSeconds + " seconds");
			scheduler.schedule(new RotateAdTask(this),
					extra.rotateSeconds, TimeUnit.SECONDS);
		} else {
			logInfo("extra is null, Will call rotateAd() in 30 seconds");
			scheduler.schedule(new RotateAdTask(this), 30, TimeUnit.SECONDS);
		}
	}

	/**
	 * Delay in seconds before the next priority rotation.
	 */
	public final void schedulePriRotate(int delay) {
		if (!ready) {
			running = false;
			return;
		}

		logInfo("Will call rotatePriAd() in " + delay + " seconds");
		scheduler.schedule(new RotatePriAdTask(this), delay, TimeUnit.SECONDS);
	}

	/**
	 * Queues the built-in ad on the main thread without consulting adConfig.
	 */
	final void rotateMineAd() {
		if (!ready) {
			running = false;
			return;
		}
		logInfo("Rotating mine Ad");
		nextRation = new AdInfo();
		nextRation.networkName = "mine";
		// 52 is the built-in "mine" ad type
		nextRation.adType = 52;
		mainHandler.post(new AdShowTask(this, nextRation));
	}

	public final void rotateAd() {
		if (!ready) {
			running = false;
			return;
		}
		logInfo("Rotating Ad");

		// 1 is the banner ad type
		if (adType == 1) {
			nextRation = adConfig.nextAdInfo();
			// After the mine rotation starts, the first call here starts the network chain. A
			// later call with both flags set shows nothing and clears mineRotateStarted, so the
			// following call shows normally.
			if (mineRotateStarted && !netRotateStarted) {
				logInfo("Net rotate thread start....");
				netRotateStarted = true;
				mainHandler.post(new AdShowTask(this, nextRation));
			} else if (mineRotateStarted && netRotateStarted) {
				logInfo("Two rotate thread, will stop current rotate thread.");
				mineRotateStarted = false;
			} else {
				mainHandler.post(new AdShowTask(this, nextRation));
			}
		} else {
			nextRation = adConfig.nextAdInfo();
			mainHandler.post(new AdShowTask(this, nextRation));
		}
	}

	public final void rotatePriAd() {
		if (!ready) {
			running = false;
			return;
		}
		logInfo("Rotating Pri Ad");
		nextRation = adConfig.nextPriAdInfo();
		mainHandler.post(new AdShowTask(this, nextRation));
	}

	protected final void logInfo(String content) {
		AdLog.debug("adType: " + adType + "--->" + content);
	}

	/**
	 * Returns 0 when the package lookup fails.
	 */
	private static int getAppVersionCode(Context ctx) {
		int versionCode = 0;
		// 获取packagemanager的实例
		PackageManager packageManager = ctx.getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);

			versionCode = packInfo.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	/**
	 * App label, URL-encoded as UTF-8, e.g. "My App" becomes "My+App".
	 */
	private static String getAppName(Context ctx) {
		String result = null;
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo i = pm.getPackageInfo(ctx.getPackageName(), 0);

			result = i.applicationInfo.loadLabel(ctx.getPackageManager())
					.toString();
		} catch (Exception e) {
			// not found
		}

		String urlResult = "";
		try {
			urlResult = URLEncoder.encode(result, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return urlResult;
	}

	/**
	 * ConfigFetchTask reschedules itself, so one call starts a repeating refresh loop.
	 */
	public final void scheduleConfigFetch(int delay) {
		scheduler.schedule(new ConfigFetchTask(this), delay, TimeUnit.SECONDS);
	}

	/**
	 * Only sets the flag. The next AdShowTask sees it, clears rotating and drops its show, which
	 * ends the rotation chain.
	 */
	public void pause() {
		logInfo("set ad to pause");
		this.paused = true;
	}

	/**
	 * Restarts only a stopped chain. With extra loaded it rotates at once; without it, init runs
	 * again.
	 */
	public void resume() {
		logInfo("set ad to resume");
		this.paused = false;
		if (!rotating) {
			if (extra!=null) {
				rotating = true;
				if (!ready) {
					running = false;
					return;
				}

				logInfo("Will call rotateAd() in "
						+ "0" + " seconds");
				scheduler.schedule(new RotateAdTask(this),
						0L, TimeUnit.SECONDS);
			} else {
				scheduler.schedule(new AdInitTask(this, this), 0L, TimeUnit.SECONDS);
			}
		}
	}

	/**
	 * Promotes nextRation to activeRation and pings the impression URL. The argument order must
	 * match impressionUrlFormat's placeholders.
	 */
	public final void reportImpression() {
		activeRation = this.nextRation;
		if (activeRation != null) {
			String impressionUrl = String.format(AdLog.getConfig(adType).impressionUrlFormat,
					this.adConfig.appId, this.activeRation.adId,
					this.activeRation.adType,
					0,
					"hello", appVersionCode, this.adConfig.configVersion,
					deviceId, AdLog.now(), 200,
					AdLog.dataVersion);
			scheduler.schedule(new PingUrlTask(impressionUrl), 0L,
					TimeUnit.SECONDS);

			Context context = this.activityRef.get();
			if (context != null) {
				// Counted only for a nonzero type while the activity is still alive.
				if (activeRation.adType != 0) {
					AdLog.getConfig(adType).impressionCount++;
				}
			}
		}
	}

	/**
	 * Reports against activeRation, i.e. the last shown ad; does nothing when there is none.
	 */
	public final void reportClick() {
		if (activeRation != null) {
			String clickUrl = String.format(AdLog.getConfig(adType).clickUrlFormat,
					this.adConfig.appId, this.activeRation.adId,
					this.activeRation.adType,
					0,
					"hello", appVersionCode, this.adConfig.configVersion,
					deviceId, AdLog.now(), 200,
					AdLog.dataVersion);
			scheduler.schedule(new PingUrlTask(clickUrl), 0L, TimeUnit.SECONDS);
		}
	}

	/**
	 * Throws when no adapter has been created yet.
	 */
	public final void clickAd() throws Exception {
		logInfo("click Ad");
		if (currentAdapter != null) {
			currentAdapter.click();
		} else {
			throw new Exception("adapter is null, On Click failed");
		}
	}
}
