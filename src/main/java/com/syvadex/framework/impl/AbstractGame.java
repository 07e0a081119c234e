/*
 * Android activity that sets up the game framework and relays its lifecycle. onCreate fills the
 * shared Globals (display size fitted to the requested orientation, virtual-to-real scale, file,
 * audio, ads and settings objects) and builds two handlers. Pause, resume and setScreen fan out to
 * Globals.screen, the optional gameThread, the ads manager and settings. Toast and dialog requests
 * become Messages on commonMsgHandler and run in GameMessageCallback, while finish goes through
 * KillProcessHandler, which ends the process.
 */
package com.syvadex.framework.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.syvadex.framework.Game;
import com.syvadex.framework.Screen;
import com.syvadex.framework.event.EventManager;
import com.syvadex.framework.utils.DeviceUuid;
import com.syvadex.framework.utils.Encryptor;

public abstract class AbstractGame extends Activity implements Game {
	/**
	 * Set to this activity in onCreate and returned by getContext; KillProcessHandler reads it
	 * when reporting the process kill.
	 */
	static Context sContext;
	public GameThread gameThread;
	
	public final static int COM_MESSAGE_GRADE = 10000;
	public final static int COM_MESSAGE_SHOWTOAST = 10001;
	public final static int COM_MESSAGE_NOPERMISSION = 10002;
	private Handler commonMsgHandler;
	private Handler killEngine;
	static {
		System.loadLibrary("jday");
	}

	private void createCommonMsgHandler() {
		commonMsgHandler = new Handler(new GameMessageCallback(this));
	}

	/**
	 * Request code checked in onActivityResult, where a matching result runs Grade.update.
	 */
	public static int REQUEST_GRADE = 10000;

	private ScreenStateMonitor screenListener;

	public static Context getContext() {
		return sContext;
	}

	@Override
	public void finish() {
		
		// finish does not close the activity here. It saves the settings at once, because the quit
		// dialogs kill the process right after finish, then posts to killEngine, which disposes the
		// current screen, stops the thread and ends the whole process.
		Globals.settings.saveSettings();
		killEngine.sendEmptyMessage(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_GRADE) {
			Grade.update();
		}
	}

	@Override
	@SuppressWarnings({ "deprecation" })
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		Encryptor.verifySignature();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Globals.game = this;
		if(Globals.eventManager == null)Globals.eventManager = new EventManager();
		Display display = this.getWindowManager().getDefaultDisplay();
		Globals.realWidth = display.getWidth();
		Globals.realHeight = display.getHeight();
		
		// For example, a display reported as 1080 by 1920 under a landscape request becomes 1920
		// by 1080; other requested orientations keep the reported size.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			if (Globals.realWidth < Globals.realHeight) {
				int temp = Globals.realWidth;
				Globals.realWidth = Globals.realHeight;
				Globals.realHeight = temp;
			}
		} else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			if (Globals.realWidth > Globals.realHeight) {
				int temp = Globals.realWidth;
				Globals.realWidth = Globals.realHeight;
				Globals.realHeight = temp;
			}
		}
	
		
		// Each axis has its own factor, e.g. realWidth 1920 over virtualWidth 480 gives scaleX
		// 4.0, so the two factors can differ.
		Globals.scaleX = (float) Globals.realWidth / Globals.virtualWidth;
		Globals.scaleY = (float) Globals.realHeight / Globals.virtualHeight;
		if (getResources().getConfiguration().locale.getLanguage().equals("zh")) {
			Globals.chineseLocale = true;
		}
		
		Globals.deviceUuid = DeviceUuid.get(this);
		
		Globals.assets = getAssets();
		Globals.fileIo = new FileLoader(Globals.assets);
		Globals.audio = new SoundLoader(this);
		// onPause and onResume use Globals.adsManager and Globals.settings without null checks, so
		// both must be set here.
		Globals.adsManager = getAdsManager();
		Globals.settings = getSetting();

		// finish posts to this handler without a null check, so it has to exist once onCreate
		// ends.
		killEngine = new KillProcessHandler(this);

		// The handler is tied to the thread running onCreate, so GameMessageCallback runs there
		// whichever thread calls showToast or the dialog methods.
		createCommonMsgHandler();
		
		// On unlock, GameTimedRefresh queues two delayed redraws; onDestroy unregisters this same
		// receiver.
		screenListener = new ScreenStateMonitor(this);
		screenListener.register(new GameTimedRefresh(this));
	}
	
	@Override
	protected void onDestroy() {
		AdController.hideAds();
		screenListener.unregister();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// screen is null until the first setScreen. The screen is disposed only when the
		// activity is finishing, not on every pause.
		if (Globals.screen != null) {
			Globals.screen.pause();
			if (isFinishing()) {
				Globals.screen.dispose();
			}
		}
		if (gameThread != null) {
			gameThread.pauseThread();
		}
		Globals.adsManager.pause();
		Globals.settings.saveSettings();
		AdController.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// networkAvailable reflects whether an active network was available at the moment of resume.
		if (info != null && info.isAvailable()) {
			Globals.networkAvailable = true;
		} else {
			Globals.networkAvailable = false;
		}
		if (Globals.screen != null) {
			Globals.screen.resume();
		}
		// renderView is used without a null check, so it must be set before the first onResume.
		Globals.renderView.setDirty(true);
		if (gameThread != null) {
			gameThread.resumeThread();
		}
		// Reloading here also starts a new ad-config fetch and restarts the play-time clock that
		// saveSettings measures from.
		Globals.settings.loadSettings(this);
		Globals.adsManager.resume();
		AdController.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void setScreen(Screen screen) {
		// Globals.screen must already be non-null here. The old screen is paused and disposed
		// before the new one resumes.
		Globals.settings.loadAdConfig(); 
		Globals.screen.pause();
		Globals.screen.dispose();
		Globals.screen = screen;
		screen.resume();
		Globals.renderView.setDirty(true);
	}

	void showGradeDialog() {
		Message message = new Message();
		message.what = AbstractGame.COM_MESSAGE_GRADE;
		commonMsgHandler.sendMessage(message);
	}

	/**
	 * Built on the first no-permission message by GameMessageCallback, reused after that, and
	 * dismissed by PermissionDialogClick.
	 */
	Dialog noPermissionDialog;

	public void showNoPermissionDialog() {
		Message message = new Message();
		message.what = AbstractGame.COM_MESSAGE_NOPERMISSION;
		commonMsgHandler.sendMessage(message);
	}

	/**
	 * The id travels in arg1 with obj left null, which is how GameMessageCallback chooses the
	 * resource form of makeText.
	 */
	public void showToast(int strId) {
		Message message = new Message();
		message.what = AbstractGame.COM_MESSAGE_SHOWTOAST;
		message.arg1 = strId;
		commonMsgHandler.sendMessage(message);
	}

	/**
	 * The text travels in obj; if content is null, the handler falls back to arg1, which is 0
	 * here.
	 */
	public void showToast(String content) {
		Message message = new Message();
		message.what = AbstractGame.COM_MESSAGE_SHOWTOAST;
		message.obj = content;
		commonMsgHandler.sendMessage(message);
	}

}
