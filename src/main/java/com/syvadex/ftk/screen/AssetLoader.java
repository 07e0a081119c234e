/*
 * Loads the game's images and sounds into static CardAssets fields on a worker thread that
 * LoadingScreen starts, then reports back to that screen. Images come first through
 * Globals.graphics, named without extension. Sounds follow through Globals.audio, named with
 * extension, and include four arrays filled in loops from a number in each file name. When every
 * load call has returned, the loader sets the screen's assetsReady flag and calls startIfReady
 * under the screen's lock, and the menu opens only once the loading animation has also ended.
 * Screens shown after that read these fields, so they rely on this run having finished.
 */
package com.syvadex.ftk.screen;

import com.syvadex.framework.Graphics;
import com.syvadex.framework.Sound;
import com.syvadex.framework.Audio;
import com.syvadex.framework.impl.Globals;
import com.syvadex.ftk.model.CardAssets;

/**
 * Created by LoadingScreen with itself as the argument, so run can report completion to that exact
 * screen.
 */
final class AssetLoader implements Runnable {
	final LoadingScreen screen;
	
    AssetLoader(LoadingScreen loadingScreen) {
        screen = loadingScreen;
    }

    @Override
    public final void run() {
        // Names passed to newPixmap carry no file extension, unlike the sound names further down.
        Graphics g = Globals.graphics;
        CardAssets.backgroundStart = g.newPixmap("background_start");
        CardAssets.dizhu = g.newPixmap("dizhu");
        CardAssets.soundOff = g.newPixmap("sound_off");
        CardAssets.soundOn = g.newPixmap("sound_on");
        CardAssets.buttonMoreGames = g.newPixmap("button_moregames");
        CardAssets.buttonMoreGamesPressed = g.newPixmap("button_moregames_pressed");
        CardAssets.button = g.newPixmap("button");
        CardAssets.buttonPressed = g.newPixmap("button_pressed");
        CardAssets.labelStart = g.newPixmap("buttonS_start");
        CardAssets.labelHelp = g.newPixmap("buttonS_help");
        CardAssets.labelHighscore = g.newPixmap("buttonS_highscore");
        CardAssets.labelLoudi = g.newPixmap("buttonS_loudi");
        CardAssets.backgroundGame = g.newPixmap("background_game");
        CardAssets.banner = g.newPixmap("banner1");
        CardAssets.house = g.newPixmap("house");
        CardAssets.houseLabel2 = g.newPixmap("houseS_2");
        CardAssets.houseLabel10 = g.newPixmap("houseS_10");
        CardAssets.houseLabel50 = g.newPixmap("houseS_50");
        CardAssets.houseLabel500 = g.newPixmap("houseS_500");
        CardAssets.houseLabel5000 = g.newPixmap("houseS_5000");
        CardAssets.houseLabel10000 = g.newPixmap("houseS_10000");
        CardAssets.noPermission = g.newPixmap("noPermission");
        CardAssets.textSure = g.newPixmap("text_sure");
        CardAssets.guideTitle = g.newPixmap("guide_title");
        CardAssets.guideUp = g.newPixmap("guide_up");
        CardAssets.guideDown = g.newPixmap("guide_down");
        CardAssets.guideLeftRight = g.newPixmap("guide_leftright");
        CardAssets.guideClick = g.newPixmap("guide_click");
        CardAssets.guideMore = g.newPixmap("guide_more");
        CardAssets.dz = g.newPixmap("dz");
        CardAssets.playerU = g.newPixmap("playerU");
        CardAssets.playerD = g.newPixmap("playerD");
        CardAssets.playerM = g.newPixmap("playerM");
        CardAssets.musicOn = g.newPixmap("music_on");
        CardAssets.musicOff = g.newPixmap("music_off");
        CardAssets.buttonL = g.newPixmap("button_l");
        CardAssets.buttonLPressed = g.newPixmap("button_l_pressed");
        CardAssets.repick = g.newPixmap("repick");
        CardAssets.put = g.newPixmap("put");
        CardAssets.pass = g.newPixmap("pass");
        CardAssets.noBiggerCards = g.newPixmap("noBiggerCards");
        CardAssets.wrongCards = g.newPixmap("wrongCards");
        CardAssets.tip = g.newPixmap("tip");
        CardAssets.buttonExit = g.newPixmap("button_exit");
        CardAssets.buttonExitPressed = g.newPixmap("button_exit_pressed");
        CardAssets.buttonNext = g.newPixmap("button_next");
        CardAssets.buttonNextPressed = g.newPixmap("button_next_pressed");
        CardAssets.numbers = g.newPixmap("numbers");
        CardAssets.dialogLeft = g.newPixmap("dialog_left");
        CardAssets.dialogRight = g.newPixmap("dialog_right");
        CardAssets.dialogPass = g.newPixmap("dialogS_pass");
        CardAssets.backgroundInfo = g.newPixmap("background_info");
        CardAssets.win = g.newPixmap("win");
        CardAssets.lose = g.newPixmap("lose");
        CardAssets.draw = g.newPixmap("draw");
        CardAssets.plus = g.newPixmap("plus");
        CardAssets.minus = g.newPixmap("minus");
        CardAssets.plus = g.newPixmap("plus");
        CardAssets.levelProcess = g.newPixmap("level_process");
        CardAssets.levelProcessBack = g.newPixmap("level_process_back");
        CardAssets.cardSheet = g.newPixmap("cardAtlas");
        CardAssets.smallCardSheet = g.newPixmap("smallCardAtlas");
        CardAssets.cardBack = g.newPixmap("cardback");
        // Sound loading starts only after every image call has returned; the whole run is
        // sequential on this one thread.
        Audio m = Globals.audio;
        CardAssets.buttonSound = m.newSound("button.mp3");
        CardAssets.shunziSound = m.newSound("shunzi.wav");
        CardAssets.lianduiSound = m.newSound("liandui.wav");
        CardAssets.feijiSound = m.newSound("feiji.wav");
        CardAssets.wangzhaSound = m.newSound("wangzha.wav");
        CardAssets.sandaiyiSound = m.newSound("sandaiyi.wav");
        CardAssets.sandaiyiduiSound = m.newSound("sandaiyidui.wav");
        CardAssets.sidaierSound = m.newSound("sidaier.wav");
        CardAssets.sidailiangduiSound = m.newSound("sidailiangdui.wav");
        CardAssets.zhadanSound = m.newSound("zhadan.wav");
        CardAssets.dani1Sound = m.newSound("dani1.wav");
        CardAssets.dani2Sound = m.newSound("dani2.wav");
        CardAssets.dani3Sound = m.newSound("dani3.wav");
        CardAssets.boomSound = m.newSound("boom.wav");
        CardAssets.rechooseSound = m.newSound("rechoose.mp3");
        CardAssets.giveCardSound = m.newSound("givecard.wav");
        CardAssets.winSound = m.newSound("win.ogg");
        CardAssets.loseSound = m.newSound("lose.mp3");
        // Slots 3 to 17 load files named 3.wav up to 17.wav. Slots 0 to 2 are never assigned and
        // stay null, so an index below 3 yields null.
        CardAssets.singleSounds = new Sound[18];
        int k;
        for (k = 3; k < 18; k++) {
            CardAssets.singleSounds[k] = m.newSound(k + ".wav");
        }

        // Slots 3 to 15 load dui3.wav to dui15.wav and slots 0 to 2 stay null, so this array is
        // two slots shorter than singleSounds.
        CardAssets.pairSounds = new Sound[16];
        for (k = 3; k < 16; k++) {
            CardAssets.pairSounds[k] = m.newSound("dui" + k + ".wav");
        }

        // Same 3 to 15 range as pairSounds, but these files are .ogg, for example san3.ogg.
        CardAssets.tripleSounds = new Sound[16];
        for (k = 3; k < 16; k++) {
            CardAssets.tripleSounds[k] = m.newSound("san" + k + ".ogg");
        }

        // Unlike the arrays above, every slot from 0 to 3 is filled, from pass0.wav to pass3.wav.
        CardAssets.passSounds = new Sound[4];
        for (k = 0; k < 4; k++) {
            CardAssets.passSounds[k] = m.newSound("pass" + k + ".wav");
        }

        CardAssets.alert1Sound = m.newSound("alert1.wav");
        CardAssets.alert2Sound = m.newSound("alert2.wav");
        CardAssets.selectCardSound = m.newSound("selectcard.ogg");
        // Locks on the screen so this flag write and check cannot interleave with
        // LoadingScreen.onUpdate doing the same for assetsLoaded. Whichever of the two enters
        // second sees both flags true and switches to the main menu, so the switch happens once;
        // the flag must be set before startIfReady reads it.
        synchronized (screen) {
            screen.assetsReady = true;
            screen.startIfReady();
        }
    }
}
