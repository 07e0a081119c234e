/*
 * Drives a rating prompt and a timed trial state through static counters. countEvent counts events
 * and asks the game to show the prompt once; showGradeDialog builds the dialog a single time and
 * shows it. The dialog's rate button starts a timer through rateStartTime and opens the store, and
 * the other button bumps trialState. update then either expires the trial after 10 seconds or
 * keeps counting, and saves settings on every call.
 */
package com.syvadex.framework.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;

import com.syvadex.framework.R;

public final class Grade
{
	/**
	 * Set by RateClickListener when the store page is launched; update measures elapsed
	 * milliseconds from it.
	 */
	static long rateStartTime;
	private static long now;
	private static int eventCount = 0;
	public static int sessionCount = 0;
	/**
	 * Non-negative while active; -1 marks expiry, after which countEvent and the counting in
	 * update stop.
	 */
	public static int trialState = 0;
	private static int gradeThreshold = 5;
	private static boolean gradeShown = false;
	private static Dialog gradeDialog;
	private static boolean dialogShown = false;
	private static ExpiryListener listener;

	public static void countEvent()
	{
		// With eventCount starting at 0, the fourth counted call (4 > 3) triggers the prompt;
		// gradeShown then stays true, so it triggers at most once.
		if(trialState >= 0)
		{
			sessionCount += 1;
			eventCount += 1;
			if(!gradeShown && eventCount > 3)
			{
				gradeShown = true;
				// Cleared at the moment the prompt is requested, so sessionCount afterward counts
				// events since then.
				sessionCount = 0;
				((AbstractGame)Globals.game).showGradeDialog();
			}
		}
	}

	public static void setListener(ExpiryListener listener)
	{
		Grade.listener = listener;
	}

	static void showGradeDialog()
	{
		// Built only on the first call and reused, so the gradeThreshold value formatted into the
		// message is fixed from then on.
		if(gradeDialog == null)
		{
			Resources res = ((Activity) Globals.game).getResources();
			String rateMessage = String.format(res.getString(R.string.jdayGradeMessage), gradeThreshold);

			Activity activity = (Activity)Globals.game;
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.jdayGrade);
			builder.setMessage(rateMessage);
			RateClickListener clickListener = new RateClickListener();
			// The rate action sits on the negative button and the cancel action on the positive
			// one.
			builder.setNegativeButton(R.string.jdayGradeYes, clickListener);
			CancelClickListener clickListener2 = new CancelClickListener();
			builder.setPositiveButton(R.string.jdayExitCancel,clickListener2);
			gradeDialog = builder.create();
		}
		dialogShown = true;
		gradeDialog.show();

	}

	static void update()
	{
		now = System.currentTimeMillis();
		// Expires once more than 10000 ms have passed since rateStartTime; for example, with a
		// start of 1000 and a now of 11001, the difference is 10001 and trialState becomes -1.
		if(trialState >= 0 && now - rateStartTime > 10000L)
		{
			trialState = -1;
			if(listener != null)
			{
				listener.onExpired();
				// The render view is marked dirty only when a listener exists.
				Globals.renderView.setDirty(true);
			}
		}
		else if(dialogShown && trialState >= 0)
		{
			trialState += 1;
		}
		// Runs on every update call, in both branches and when neither applies.
		Globals.settings.saveSettings();
	}

	public static void raiseGradeThreshold()
	{
		// Only affects the message if called before the dialog is first built.
		gradeThreshold = 50;
	}
}
