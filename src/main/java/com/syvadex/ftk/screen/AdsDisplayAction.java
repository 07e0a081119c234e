package com.syvadex.ftk.screen;

import android.app.Activity;
import com.syvadex.ads.mine.AppRegistry;
import com.syvadex.framework.Updatable;
import com.syvadex.framework.impl.Globals;

final class AdsDisplayAction implements Updatable {

	final MainMenuScreen screen;

	AdsDisplayAction(final MainMenuScreen newScreen) {
		screen = newScreen;
	}

	@Override
	public final void update() {
		// The shared game object is cast to Activity here, so it must be one when this action
		// runs.
		AppRegistry.openAppList((Activity) Globals.game);
	}

}
