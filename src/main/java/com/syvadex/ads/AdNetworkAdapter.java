/*
 * Base class for network adapters. AdapterFactory creates an adapter and calls attach, the manager
 * calls start, and the subclass's requestAd answers through reportSuccess or reportFailure. The
 * finished flag, checked under stateLock, lets the first of success, failure, timeout or stop win.
 * Success pings an impression and schedules a rotation, while failure and timeout jump at once to
 * the next ration by priority.
 */
package com.syvadex.ads;

import android.app.Activity;
import android.view.View;

import com.syvadex.ads.config.AdInfo;

import java.lang.ref.WeakReference;

/**
 * One ad request of one network. start() runs the request; its outcome (success, failure, timeout
 * or stop) counts only once, so late callbacks cannot start a second rotation chain.
 */
public abstract class AdNetworkAdapter {
	protected AdManager manager;
	/** The same object as manager. */
	protected AdManager adManager;
	protected AdInfo adInfo;
	protected WeakReference<Activity> activityRef;

	/** Guards timedOut and finished. */
	final Object stateLock = new Object();
	boolean timedOut = false;
	boolean finished = false;

	public void attach(AdManager m, AdInfo ration) {
		this.manager = m;
		this.adManager = m;
		this.adInfo = ration;
		this.activityRef = m.activityRef;
	}

	final void start() {
		showAd(adManager, adInfo);
	}

	/** Ends this request; its later callbacks and its timeout do nothing. */
	final void stop() {
		synchronized (stateLock) {
			finished = true;
		}
		// release runs outside the lock, after finished is set, so a callback racing with it is
		// already ignored.
		release();
	}

	final void onTimeout() {
		synchronized (stateLock) {
			if (finished) {
				return;
			}
			timedOut = true;
			finished = true;
		}
		log("timeout");
		failOver(adManager);
	}

	/**
	 * Subclasses may override this to replace the initSdk-then-requestAd sequence.
	 */
	protected void showAd(AdManager m, AdInfo ration) {
		initSdk(m, ration);
		requestAd();
	}

	public void initSdk(AdManager m, AdInfo ration) {
	}

	public abstract void requestAd();

	protected void release() {
	}

	/** Handles a click on an ad type that the banner passes to its adapter. */
	void click() {
	}

	/** Pings the impression and schedules the next rotation. */
	protected void reportSuccess(AdManager m, AdInfo ration) {
		synchronized (stateLock) {
			if (finished) {
				return;
			}
			finished = true;
		}
		m.reportImpression();
		m.scheduleRotate();
	}

	/** Moves on to the next ration by priority, at once. */
	protected void reportFailure(AdManager m) {
		synchronized (stateLock) {
			if (finished) {
				return;
			}
			finished = true;
		}
		failOver(m);
	}

	protected void reportLoadFailure(AdManager m) {
		reportFailure(m);
	}

	private void failOver(AdManager m) {
		// Lets the fallback pass the 10-second gap check in AdShowTask.
		synchronized (m.rotateLock) {
			m.gapCleared = true;
		}
		m.schedulePriRotate(0);
	}

	/** The view is already in the banner (addAdView); this makes it show. */
	protected void displayAdView(View view) {
		view.setVisibility(View.VISIBLE);
		view.requestLayout();
	}

	protected void log(String msg) {
		// Needs attach to have run first, since it reads adInfo.
		AdManager.logAdEvent(adInfo.adType, getClass().getSimpleName(), msg);
	}

	void logInfo(String msg) {
		log(msg);
	}
}
