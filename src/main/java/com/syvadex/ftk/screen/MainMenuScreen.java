/*
 * Draws the title background and six buttons and passes each touch to them. Of the four stacked
 * buttons, the first sets gameMode 0 and the fourth sets gameMode 1, and each then opens
 * BetScreen. The second opens help and the third hands the gold total to the high-score display.
 * Two corner buttons handle more games and sound.
 */
package com.syvadex.ftk.screen;

import com.syvadex.framework.TouchEvent;
import com.syvadex.framework.Graphics;
import com.syvadex.framework.Screen;
import com.syvadex.framework.impl.Globals;
import com.syvadex.framework.model.Button;
import com.syvadex.ftk.Game;
import com.syvadex.ftk.model.CardAssets;

import java.util.List;

public final class MainMenuScreen extends Screen {
    private Button helpButton;
    private Button highscoreButton;
    private Button loudiButton;
    private Button moreGamesButton;
    Button soundButton;
    private Button startButton;

    public MainMenuScreen() {
        super(Game.SCREEN_MAINMENU);
        // The four main buttons share one image pair and differ only by overlay. They stack at x
        // 490, one every 80 px from y 95.
        startButton = new Button(CardAssets.button, CardAssets.buttonPressed);
        startButton.setOverlayImage(CardAssets.labelStart);
        startButton.x = 490;
        startButton.y = 95;
        startButton.setListener(new StartClassicListener(this));
        helpButton = new Button(CardAssets.button, CardAssets.buttonPressed);
        helpButton.setOverlayImage(CardAssets.labelHelp);
        helpButton.x = 490;
        helpButton.y = 175;
        helpButton.setListener(new HelpListener(this));
        highscoreButton = new Button(CardAssets.button, CardAssets.buttonPressed);
        highscoreButton.setOverlayImage(CardAssets.labelHighscore);
        highscoreButton.x = 490;
        highscoreButton.y = 255;
        highscoreButton.setListener(new HighscoreListener(this));
        loudiButton = new Button(CardAssets.button, CardAssets.buttonPressed);
        loudiButton.setOverlayImage(CardAssets.labelLoudi);
        loudiButton.x = 490;
        loudiButton.y = 335;
        loudiButton.setListener(new StartAdvancedListener(this));
        moreGamesButton = new Button(CardAssets.buttonMoreGames, CardAssets.buttonMoreGamesPressed);
        // Disabled when the more-games service reports nothing available; it is still created and
        // placed, and draw is still called on it.
        if (!Globals.moreGames.available) {
            moreGamesButton.enabled = false;
        }
        // Placed from its own width so its right edge sits at x 800 along the top.
        moreGamesButton.x = 800 - moreGamesButton.width;
        moreGamesButton.y = 0;
        moreGamesButton.setListener(new MoreGamesListener(this));
        // The sound button has no pressed image. Its normal image is replaced just below to match
        // Globals.audioOn.
        soundButton = new Button(CardAssets.soundOn, null);
        if (Globals.audioOn) {
            soundButton.setNormalImage(CardAssets.soundOn);
        } else {
            soundButton.setNormalImage(CardAssets.soundOff);
        }
        // Also right-aligned, with its right edge at x 730.
        soundButton.x = 730 - soundButton.width;
        soundButton.y = 414;
        soundButton.setListener(new SoundButtonListener(this));
    }

    @Override
    public final void onDraw() {
        Graphics g = Globals.graphics;
        g.drawPixmap(CardAssets.backgroundStart, 0F, 0F);
        g.drawPixmap(CardAssets.dizhu, 35F, 2F);
        startButton.draw();
        helpButton.draw();
        highscoreButton.draw();
        loudiButton.draw();
        moreGamesButton.draw();
        soundButton.draw();
    }

    @Override
    public final boolean onUpdate() {
        List<TouchEvent> list = Globals.input.getTouchEvents();
        int len = list.size();
        for (int i = 0; i < len; i++) {
            TouchEvent r = list.get(i);
            // The && chain stops at the first button whose handleTouch returns true, so a touch
            // reaches at most one of them. The sound button is asked only if the other five all
            // decline.
            if (!startButton.handleTouch(r) && !helpButton.handleTouch(r) &&
                    !highscoreButton.handleTouch(r) && !loudiButton.handleTouch(r) &&
                    !moreGamesButton.handleTouch(r)) {
                soundButton.handleTouch(r);
            }
        }

        // Reports true whenever this frame had any touch events, handled or not.
        return list.size() > 0;
    }
}
