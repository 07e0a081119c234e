/*
 * Shows the guide images and a confirm button, then moves on to the game screen chosen by
 * BetSettings.gameMode. The confirm button leaves through GuideDoneListener. A touch the button
 * does not take leaves the same way, directly in onUpdate.
 */
package com.syvadex.ftk.screen;

import com.syvadex.framework.TouchEvent;
import com.syvadex.framework.Graphics;
import com.syvadex.framework.Screen;
import com.syvadex.framework.impl.Globals;
import com.syvadex.framework.model.Button;
import com.syvadex.ftk.Game;
import com.syvadex.ftk.model.BetSettings;
import com.syvadex.ftk.model.CardAssets;

import java.util.List;

public final class GuideScreen extends Screen {
    private Button guideDialog;

    public GuideScreen() {
        super(Game.SCREEN_GUIDE);
        // Wide button with the textSure overlay; its listener plays the click sound before
        // switching screens.
        guideDialog = new Button(CardAssets.buttonL, CardAssets.buttonLPressed);
        guideDialog.setOverlayImage(CardAssets.textSure);
        guideDialog.x = 640;
        guideDialog.y = 370;
        guideDialog.setListener(new GuideDoneListener(this));
    }

    @Override
    public final void onDraw() {
        Graphics g = Globals.graphics;
        g.drawPixmap(CardAssets.backgroundGame, 0f, 0f);
        g.drawPixmap(CardAssets.banner, 109f, 0f);
        g.drawPixmap(CardAssets.guideTitle, 327f, 10f);
        g.drawPixmap(CardAssets.guideLeftRight, 196f, 88f);
        g.drawPixmap(CardAssets.guideClick, 541f, 164f);
        g.drawPixmap(CardAssets.guideUp, 53f, 212f);
        g.drawPixmap(CardAssets.guideDown, 375f, 281f);
        g.drawPixmap(CardAssets.guideMore, 92f, 382f);
        guideDialog.draw();
    }

    @Override
    public final boolean onUpdate() {
        List<TouchEvent> list = Globals.input.getTouchEvents();
        int len = list.size();
        for (int i = 0; i < len; i++) {
            TouchEvent r = list.get(i);
            // Each event goes to the button first; only an event it does not handle falls through
            // to leave the guide.
            if (!guideDialog.handleTouch(r)) {
                // gameMode 0 opens the ftkqq game screen and 1 opens this package's one. Other
                // values keep the guide showing.
                if (BetSettings.gameMode == 0) {
                    Globals.game.setScreen(new com.syvadex.ftkqq.screen.GameScreen());
                } else if (BetSettings.gameMode == 1) {
                    Globals.game.setScreen(new GameScreen());
                }
                // Stops after the first unhandled event even when gameMode matched neither value,
                // so later events in this batch are skipped.
                break;
            }
        }

        return list.size() > 0;
    }
}
