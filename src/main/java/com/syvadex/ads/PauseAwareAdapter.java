package com.syvadex.ads;

import com.syvadex.ads.config.AdInfo;

/**
 * Pauses the manager before showing, so rotation stops after this ad until resume().
 */
public abstract class PauseAwareAdapter extends AdNetworkAdapter {
	@Override
	protected final void showAd(AdManager manager, AdInfo ration) {
		manager.pause();
		super.showAd(manager, ration);
	}
}
