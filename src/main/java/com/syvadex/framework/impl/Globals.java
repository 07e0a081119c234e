/*
 * Process-wide static state shared across the framework: screen sizes and scale factors, subsystem
 * references, the current game and screen, settings, audio switches, and a shared Random. Nothing
 * here is synchronized, so threads that read or write these fields rely on their own ordering.
 * toggle is the one method, and it keeps the three audio flags and the ad pause/resume hooks in
 * step.
 */
package com.syvadex.framework.impl;

import android.content.res.AssetManager;

import com.syvadex.framework.AdsManager;
import com.syvadex.framework.Input;
import com.syvadex.framework.Dirtyable;
import com.syvadex.framework.FileOpener;
import com.syvadex.framework.Game;
import com.syvadex.framework.Graphics;
import com.syvadex.framework.Audio;
import com.syvadex.framework.Screen;
import com.syvadex.framework.event.EventManager;

import java.util.Random;
import java.util.UUID;

public final class Globals
{
	public static UUID deviceUuid;
	/**
	 * Logical resolution defaults to 800 by 480 until the fields are reassigned.
	 */
	public static int virtualWidth = 800;
	public static int virtualHeight = 480;
	public static int realWidth;
	public static int realHeight;
	/**
	 * Stored as floats; touch code multiplies raw coordinates by factors like these and then
	 * truncates or rounds to int.
	 */
	public static float scaleX;
	public static float scaleY;
	public static EventManager eventManager;
	public static Graphics graphics;
	public static Input input;
	public static Audio audio;
	public static FileOpener fileIo;
	public static AdsManager adsManager;
	public static Game game;
	public static AssetManager assets;
	public static boolean paused = false;
	public static boolean chineseLocale = false;
	public static boolean networkAvailable = false;
	public static boolean countFps = false;
	public static Dirtyable renderView;
	public static SettingsManager settings;
	/**
	 * Master audio switch; toggle forces musicOn and soundOn to match it, so after a toggle the
	 * two cannot differ from it.
	 */
	public static boolean audioOn = true;
	public static boolean musicOn = true;
	public static boolean soundOn = true;
	public static Screen screen = null;
	/**
	 * One Random is shared, so its sequence is used by every caller in turn.
	 */
	public static Random random = new Random();
	public static MoreGames moreGames = new MoreGames();

	public static void toggle()
	{
		// Flips audioOn. Music, sound and the ad hooks then follow the new value: all on when
		// on, all off when not.
		audioOn = !audioOn;
		if(audioOn)
		{
			musicOn = true;
			soundOn = true;
			AdController.onResume();
		}
		else
		{
			musicOn = false;
			soundOn = false;
			AdController.onPause();
		}

	}

}
