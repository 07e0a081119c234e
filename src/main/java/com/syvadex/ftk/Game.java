/*
 * Main activity of the game. It plugs GoldSettings and BannerAdManager into AndroidGame and routes
 * dialog and banner work through a Handler. setScreen and showRechooseLevelDialog only post
 * message codes, which GameMessageCallback turns into banner updates and dialogs. onBackPressed
 * chooses, per screen type, between the exit dialog, a leave-game confirmation and a return to the
 * main menu.
 */
package com.syvadex.ftk;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.syvadex.ads.mine.AppRegistry;
import com.syvadex.framework.AdsManager;
import com.syvadex.framework.Screen;
import com.syvadex.framework.graphics.AndroidGame;
import com.syvadex.framework.impl.Globals;
import com.syvadex.framework.impl.Grade;
import com.syvadex.framework.impl.SettingsManager;
import com.syvadex.ftk.screen.GameScreen;
import com.syvadex.ftk.screen.LoadingScreen;
import com.syvadex.ftk.screen.MainMenuScreen;

public class Game extends AndroidGame {

	Dialog exitGameDialog;
	Dialog rechooseLevelDialog;
	private Handler msgHandler;

	public void createHandler() {
		// The Handler binds to the calling thread's looper, here the main thread from onCreate, so
		// messages posted from any thread are handled there.
		msgHandler = new Handler(new GameMessageCallback(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setScreen, showRechooseLevelDialog and onBackPressed post through msgHandler, which
		// stays null until this line runs.
		createHandler();

		Grade.raiseGradeThreshold();
		Grade.setListener(new GoldBonusListener(this));
	}

	@Override
	public Screen getStartScreen() {
		// If Globals.screen is already set, it is reused rather than starting again at
		// LoadingScreen.
		return Globals.screen == null ? new LoadingScreen() : Globals.screen;
	}

	@Override
	public SettingsManager getSetting() {
		return new GoldSettings();
	}

	@Override
	public AdsManager getAdsManager() {
		return new BannerAdManager();
	}

	@Override
	public void setScreen(Screen screen) {
		super.setScreen(screen);
		// The banner update is posted rather than called directly, so it runs on the Handler's
		// thread after the screen has changed.
		Message msg = new Message();
		msg.what = Game.MESSAGE_CHANGESCREEN;
		msgHandler.sendMessage(msg);
	}

	public void showRechooseLevelDialog() {
		Message msg = new Message();
		msg.what = Game.MESSAGE_RECHOOSE_LEVEL;
		msgHandler.sendMessage(msg);
	}

	@Override
	public void onBackPressed() {
		if (Globals.screen == null) {
			return;
		}
		switch (Globals.screen.screenType) {
		case SCREEN_MAINMENU:
			// Settings are refreshed first so useAltExitDialog holds the latest value before
			// dialog 1 or 0 is chosen.
			Globals.settings.refresh();
			if (Globals.settings.useAltExitDialog) {
				AppRegistry.showDialog(this, 1).show();
			} else {
				AppRegistry.showDialog(this, 0).show();
			}
			break;
		case SCREEN_GAME:
			// Back raises the exit confirmation only while the game is PLAYING; in any other state
			// it goes straight to the main menu.
			if ((((GameScreen) Globals.screen).mGameState) == GameScreen.GameState.PLAYING) {
				Message msg = new Message();
				msg.what = MESSAGE_EXITCURRENTGAME;
				msgHandler.sendMessage(msg);
			} else {
				setScreen(new MainMenuScreen());
			}
			break;
		case SCREEN_GAME_QQ:
			if ((((com.syvadex.ftkqq.screen.GameScreen) Globals.screen).getGameState()) == com.syvadex.ftkqq.screen.GameScreen.GameState.Running) {
				Message msg = new Message();
				msg.what = MESSAGE_EXITCURRENTGAME;
				msgHandler.sendMessage(msg);
			} else {
				setScreen(new MainMenuScreen());
			}
			break;
		// Back is ignored while loading. super.onBackPressed is never called, so back never
		// finishes the activity from here.
		case SCREEN_LOADING:
			break;
		default:
			// 返回主菜单
			setScreen(new MainMenuScreen());
			break;
		}
	}

	/**
	 * Screen type codes, compared against Globals.screen.screenType here, in BannerAdManager and
	 * in ExitConfirmListener.
	 */
	public static final int SCREEN_LOADING = 0;
	public static final int SCREEN_MAINMENU = 1;
	public static final int SCREEN_CHOOSELEVEL = 2;
	public static final int SCREEN_GAME = 3;
	public static final int SCREEN_GAME_QQ = 4;
	public static final int SCREEN_HELP = 5;
	public static final int SCREEN_GUIDE = 6;

	/**
	 * Message codes posted to msgHandler and matched in GameMessageCallback.handleMessage.
	 */
	public static final int MESSAGE_EXITCURRENTGAME = 1;
	public static final int MESSAGE_RECHOOSE_LEVEL = 2;
	public static final int MESSAGE_SHOWTOAST = 3;
	public static final int MESSAGE_ACHIEVEMENT = 4;
	public static final int MESSAGE_CHANGESCREEN = 5;

}
