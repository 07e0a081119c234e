/*
 * When the Grade listener reports expiry, adds 500000 gold through GoldSettings.addGold.
 */
package com.syvadex.ftk;

import com.syvadex.framework.impl.ExpiryListener;

final class GoldBonusListener implements ExpiryListener {

	final Game game;

	GoldBonusListener(Game g) {
		game = g;
	}

	@Override
	public final void onExpired() {
		GoldSettings.addGold(500000);
	}

}
