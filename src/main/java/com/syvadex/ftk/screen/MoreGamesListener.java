/*
 * An Updatable action built with a MainMenuScreen. Each time update runs, it opens the AppRegistry
 * app list and passes the shared game object as the Activity.
 */
package com.syvadex.ftk.screen;

import android.app.Activity;
import com.syvadex.ads.mine.AppRegistry;
import com.syvadex.framework.Updatable;
import com.syvadex.framework.impl.Globals;

final class MoreGamesListener implements Updatable {

	final MainMenuScreen screen;

	MoreGamesListener(final MainMenuScreen newScreen) {
		screen = newScreen;
	}

	@Override
	public final void update() {
		// The shared game object is cast to Activity here, so it must be one when this action
		// runs.
		AppRegistry.openAppList((Activity) Globals.game);
	}

}
