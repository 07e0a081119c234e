/*
 * Loads the help title and body strings from resources once. Each frame it draws them over a
 * background and banner, passing scrollOffset to drawText as the body's offset. onUpdate reads
 * every pending touch event, moves the offset by vertical drags and reports whether any event
 * arrived.
 */
package com.syvadex.ftk.screen;

import android.content.res.Resources;

import com.syvadex.framework.TouchEvent;
import com.syvadex.framework.Graphics;
import com.syvadex.framework.Screen;
import com.syvadex.framework.impl.AbstractGame;
import com.syvadex.framework.impl.Globals;
import com.syvadex.ftk.Game;
import com.syvadex.ftk.R;
import com.syvadex.ftk.model.CardAssets;

import java.util.List;

/**
 * Shows the title and a vertically scrollable body text.
 */
public final class HelpScreen extends Screen {
    private String bodyText;
    /**
     * Scroll offset of the body. It is clamped at 0 but has no upper bound.
     */
    private int scrollOffset;
    /**
     * y of the last touch, used as the drag anchor.
     */
    private int lastY;
    private String titleText;

    public HelpScreen() {
        super(Game.SCREEN_HELP);
        // Globals.game must be an AbstractGame when this screen is built, or the cast throws.
        Resources resources = ((AbstractGame) Globals.game).getResources();
        titleText = resources.getString(R.string.helpTitle);
        bodyText = resources.getString(R.string.help);
    }

    @Override
    public final void onDraw() {
        Graphics g = Globals.graphics;
        g.drawPixmap(CardAssets.backgroundStart, 0F, 0F);
        g.drawPixmap(CardAssets.banner, 109F, 0F);
        g.drawText(titleText, 0, 318F, 44F, 36F);
        g.drawText(bodyText, scrollOffset, 0F, 85F, 25F);
    }

    @Override
    public final boolean onUpdate() {
        boolean updated = false;
        List<TouchEvent> list = Globals.input.getTouchEvents();
        int len = list.size();
        for (int i = 0; i < len; i++) {
            TouchEvent r = list.get(i);
            // On a drag (type == 2), the offset grows by how far the touch moved up. Example:
            // lastY 300 and r.y 260 give scrollOffset += 40.
            if (r.type == 2) {
                scrollOffset += lastY - r.y;
                scrollOffset = (scrollOffset < 0 ? 0 : scrollOffset);
                lastY = r.y;
            } else if (r.type == 0) {
                // A type 0 event only resets the anchor, so the next drag is measured from where
                // that touch began rather than from an older point.
                lastY = r.y;
            }
        }
        // True for any event at all, even one that changed nothing.
        if (list.size() > 0) updated = true;
        return updated;
    }
}
