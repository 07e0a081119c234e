/*
 * An Updatable for a MainMenuScreen's sound button that flips the shared audio flag and keeps the
 * button image in step with it. screen.soundButton is read when the action fires, so it must be
 * set by then.
 */
package com.syvadex.ftk.screen;

import com.syvadex.framework.Updatable;
import com.syvadex.framework.impl.Globals;
import com.syvadex.ftk.model.CardAssets;

final class SoundButtonListener implements Updatable {

	final MainMenuScreen screen;

	SoundButtonListener(final MainMenuScreen newScreen) {
		screen = newScreen;
	}

	@Override
	public final void update() {
		// Toggles first so the branch below sees the new state; the sound starts only when
		// switching on.
		Globals.toggle();

		// The button image follows the new state
		if (Globals.audioOn) {
			screen.soundButton.setNormalImage(CardAssets.soundOn);
			CardAssets.buttonSound.play();
		} else {
			screen.soundButton.setNormalImage(CardAssets.soundOff);
		}
	}

}
