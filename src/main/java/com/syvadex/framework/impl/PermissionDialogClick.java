/*
 * Positive-button listener for the no-permission dialog; it dismisses the dialog stored on the
 * game reached through the owning GameMessageCallback.
 */
package com.syvadex.framework.impl;

import android.content.DialogInterface;

final class PermissionDialogClick implements DialogInterface.OnClickListener {
	final GameMessageCallback owner;

	PermissionDialogClick(GameMessageCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.game.noPermissionDialog.dismiss();
	}
}
