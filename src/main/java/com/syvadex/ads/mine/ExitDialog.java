/*
 * A styled exit dialog that lists the candidate apps and asks whether to quit; onCreate wires its
 * buttons to the listener classes.
 */
package com.syvadex.ads.mine;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.syvadex.ads.R;

public final class ExitDialog extends Dialog {

	public ExitDialog(Activity activity) {
		super(activity, R.style.APPExitDialog);
		this.activity = activity;
	}

	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views exist only after setContentView, so the lookups must come after it.
		setContentView(R.layout.app_exit_dialog);
		Button b = (Button) this.findViewById(R.id.banner_cance_button);
		b.setOnClickListener(new CancelClickListener(this));
		ListView gameList = (ListView) this.findViewById(R.id.game_list);
		// This needs AppRegistry.loadApps to have run, which showDialog ensures. The adapter
		// shuffles the registry's own list in place.
		gameList.setAdapter(new ShuffledAppAdapter(AppRegistry.getApps(), activity));
		Button yesButton = (Button) this.findViewById(R.id.yes);
		yesButton.setOnClickListener(new ExitConfirmListener(
				this));
		Button noButton = (Button) this.findViewById(R.id.no);
		noButton.setOnClickListener(new ExitCancelListener(
				this));
	}

	final Activity activity;
}
