package com.syvadex.ftk.screen;

import com.syvadex.framework.TouchEvent;
import com.syvadex.framework.Graphics;
import com.syvadex.framework.Screen;
import com.syvadex.framework.impl.Globals;
import com.syvadex.ftk.Game;
import com.syvadex.ftk.GoldSettings;
import com.syvadex.ftk.model.BetSettings;
import com.syvadex.ftk.model.CardAssets;

import java.util.List;

/**
 * Lets the player pick a stake from six houses and confirm it, then moves on to the guide or a
 * game screen.
 */
public final class BetScreen extends Screen {
    /**
     * -100 means no house is selected. It lies outside every hit region, and -100 >> 2 = -25
     * matches no drawn slot.
     */
    private int selectedBet = -100;

    public BetScreen() {
        super(Game.SCREEN_CHOOSELEVEL);
    }

    /**
     * Stores the stake, then switches screen. The screen switch comes last so the game screen sees
     * both stake values already set.
     */
    private void applyBet() {
        BetSettings.betLevel = selectedBet;

        // Maps each bet to its house value: 1, 4, 8, 12, 16, 20 become 2, 10, 50, 500, 5000,
        // 10000. Any other value leaves stake unchanged.
        if (selectedBet == 1) {
            BetSettings.stake = 2;
        } else if (selectedBet == 4) {
            BetSettings.stake = 10;
        } else if (selectedBet == 8) {
            BetSettings.stake = 50;
        } else if (selectedBet == 12) {
            BetSettings.stake = 500;
        } else if (selectedBet == 16) {
            BetSettings.stake = 5000;
        } else if (selectedBet == 20) {
            BetSettings.stake = 10000;
        }

        // The guide is shown once. The flag is set before switching so the next confirm goes
        // straight to a game.
        if (!GoldSettings.showGuide) {
            GoldSettings.showGuide = true;
            Globals.game.setScreen(new GuideScreen());
        } else {
            // For any gameMode value other than 0 or 1, the screen does not change.
            if (BetSettings.gameMode == 0) {
                Globals.game.setScreen(new com.syvadex.ftkqq.screen.GameScreen());
            } else if (BetSettings.gameMode == 1) {
                Globals.game.setScreen(new GameScreen());
            }
        }
    }

    @Override
    public final void onDraw() {
        Graphics g = Globals.graphics;
        g.drawPixmap(CardAssets.backgroundGame, 0f, 0f);
        g.drawPixmap(CardAssets.banner, 109f, 0f);

        // Bets 1, 4, 8, 12, 16, 20 map to house slots 0..5; the selected one is drawn shifted
        int i;
        for (i = 0; i < 6; i++) {
            // Example: bet 12 >> 2 = 3, so slot 3 (column 0, row 1) is drawn 6 px up and left of
            // its normal spot.
            if ((selectedBet >> 2) == i) {
                g.drawPixmap(CardAssets.house, (i % 3) * 248 + 94, (i / 3) * 201 + 86);
            } else {
                g.drawPixmap(CardAssets.house, (i % 3) * 248 + 100, (i / 3) * 201 + 80);
            }
        }

        // Each lock overlay sits 20 px right and 16 px below its house. Slot 0 (bet 1) is never
        // locked, and each higher slot needs a multiplier of at least its bet. It is read once: below
        // 5000 gold each read grants free gold or shows the no-gold toast.
        int multiplier = GoldSettings.getGoldMultiplier();
        if (multiplier < 20) {
            g.drawPixmap(CardAssets.noPermission, 616, 297);
        }

        if (multiplier < 16) {
            g.drawPixmap(CardAssets.noPermission, 368, 297);
        }

        if (multiplier < 12) {
            g.drawPixmap(CardAssets.noPermission, 120, 297);
        }

        if (multiplier < 8) {
            g.drawPixmap(CardAssets.noPermission, 616, 96);
        }

        if (multiplier < 4) {
            g.drawPixmap(CardAssets.noPermission, 368, 96);
        }

        g.drawPixmap(CardAssets.houseLabel2, 109, 214);
        g.drawPixmap(CardAssets.houseLabel10, 357, 214);
        g.drawPixmap(CardAssets.houseLabel50, 605, 214);
        g.drawPixmap(CardAssets.houseLabel500, 103, 415);
        g.drawPixmap(CardAssets.houseLabel5000, 344, 415);
        g.drawPixmap(CardAssets.houseLabel10000, 585, 415);
    }

    @Override
    public final boolean onUpdate() {
        List<TouchEvent> list = Globals.input.getTouchEvents();
        int len = list.size();
        for (int i = 0; i < len; i++) {
            // r.x is compared with the column x ranges and r.y with the row y ranges,
            // matching the drawn slot positions.
            TouchEvent r = list.get(i);
            // An event with type == 1 confirms, even inside a house region. Any other event
            // selects the house under it or clears the selection.
            if (r.type == 1) {
                if (selectedBet >= 0) {
                    // A locked house is deselected and the dialog is shown. The player stays on
                    // this screen.
                    if (GoldSettings.getGoldMultiplier() >= selectedBet) {
                        applyBet();
                    } else {
                        selectedBet = -100;
                        ((Game) Globals.game).showNoPermissionDialog();
                    }
                } else {
                    // With nothing selected, the multiplier itself becomes the bet. stake is
                    // set only if it equals one of the six bets.
                    selectedBet = GoldSettings.getGoldMultiplier();
                    applyBet();
                }
           } else if (r.x > 100 && r.x < 205
                      && r.y > 100 && r.y < 213) {
                selectedBet = 1;
           } else if (r.x > 348 && r.x < 453
                   && r.y > 100 && r.y < 213) {
               selectedBet = 4;
           } else if (r.x > 596 && r.x < 701
                   && r.y > 100 && r.y < 213) {
               selectedBet = 8;
           } else if (r.x > 100 && r.x < 205
                   && r.y > 301 && r.y < 414) {
               selectedBet = 12;
           } else if (r.x > 348 && r.x < 453
                   && r.y > 301 && r.y < 414) {
               selectedBet = 16;
           } else if (r.x > 596 && r.x < 701
                   && r.y > 301 && r.y < 414) {
               selectedBet = 20;
           } else {
               selectedBet = -100;
           }
        }

        // Any touch event requests a redraw.
        return list.size() > 0;
    }
}
