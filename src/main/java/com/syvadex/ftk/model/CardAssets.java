/*
 * Holds the sounds and images shared across the game as public static fields, with no loading
 * logic of its own. All of them start null. Card.draw and drawAt read cardBack and cardSheet
 * directly, so those two must be assigned before any card is drawn.
 */
package com.syvadex.ftk.model;

import com.syvadex.framework.Sound;
import com.syvadex.framework.Pixmap;

public final class CardAssets {


	/**
	 * Each sound field stays null until something assigns it, since no initializer runs in this
	 * class.
	 */
	public static Sound dani3Sound;
	public static Sound boomSound;
	public static Sound rechooseSound;
	public static Sound sandaiyiSound;
	public static Sound sandaiyiduiSound;
	/**
	 * These array fields get no length here; their size is whatever array is later assigned to
	 * them.
	 */
	public static Sound[] singleSounds;
	public static Sound[] pairSounds;
	public static Sound[] tripleSounds;
	public static Sound[] passSounds;
	public static Sound dani1Sound;
	public static Sound dani2Sound;
	public static Sound winSound;
	public static Sound loseSound;
	public static Sound alert1Sound;
	public static Sound alert2Sound;
	public static Sound selectCardSound;
	public static Sound buttonSound;
	public static Sound lianduiSound;
	public static Sound feijiSound;
	public static Sound shunziSound;
	public static Sound giveCardSound;
	public static Sound zhadanSound;
	public static Sound wangzhaSound;
	public static Sound sidailiangduiSound;
	public static Sound sidaierSound;



	/**
	 * Drawn whole and scaled for every face-down card, in place of a cardSheet region.
	 */
	public static Pixmap cardBack;

	// sheet holding all card faces
	public static Pixmap cardSheet;

	public static Pixmap logo;
	public static Pixmap logoJ;
	public static Pixmap logoDay;
	public static Pixmap backgroundStart;
	public static Pixmap dizhu;
	public static Pixmap minus;
	public static Pixmap plus;
	public static Pixmap buttonMoreGames;
	public static Pixmap buttonMoreGamesPressed;
	public static Pixmap musicOff;
	public static Pixmap musicOn;
	public static Pixmap button;
	public static Pixmap buttonPressed;
	public static Pixmap labelStart;
	public static Pixmap numbers;
	public static Pixmap playerD;
	public static Pixmap playerM;
	public static Pixmap playerU;
	public static Pixmap soundOff;
	public static Pixmap soundOn;
	public static Pixmap win;
	public static Pixmap draw;
	public static Pixmap labelHelp;
	public static Pixmap labelHighscore;
	public static Pixmap labelLoudi;
	public static Pixmap backgroundGame;
	public static Pixmap banner;
	public static Pixmap house;
	public static Pixmap houseLabel2;
	public static Pixmap houseLabel10;
	public static Pixmap backgroundInfo;
	public static Pixmap houseLabel50;
	public static Pixmap houseLabel500;
	public static Pixmap houseLabel5000;
	public static Pixmap houseLabel10000;
	public static Pixmap noPermission;
	public static Pixmap buttonL;
	public static Pixmap buttonLPressed;
	public static Pixmap textSure;
	public static Pixmap guideTitle;
	public static Pixmap guideUp;
	public static Pixmap guideDown;
	public static Pixmap guideLeftRight;
	public static Pixmap guideClick;
	public static Pixmap dialogLeft;
	public static Pixmap dialogRight;
	public static Pixmap dialogPass;
	public static Pixmap guideMore;
	public static Pixmap noBiggerCards;
	public static Pixmap wrongCards;
	public static Pixmap buttonExit;
	public static Pixmap buttonExitPressed;
	public static Pixmap buttonNext;
	public static Pixmap buttonNextPressed;
	public static Pixmap levelProcess;
	public static Pixmap repick;
	public static Pixmap put;
	public static Pixmap pass;
	public static Pixmap tip;
	public static Pixmap levelProcessBack;
	public static Pixmap smallCardSheet;
	public static Pixmap dz;
	public static Pixmap lose;
	

}
