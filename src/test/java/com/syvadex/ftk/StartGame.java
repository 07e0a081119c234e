/*
 * A Robolectric test used as a scripted screenshot tool. launch() builds the Game activity and
 * polls until the main menu is the engine's screen. Each entry of the taps property is then sent
 * to the top window, whether that is a dialog or the game's render view. run() then pumps the main
 * looper for 1.5 s, and snap() draws the window, with any dialog, to a PNG and prints the screen,
 * started activity and toast it found. Globals.screen is the shared state the launch loop and snap
 * read.
 */
package com.syvadex.ftk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.syvadex.framework.impl.Globals;
import com.syvadex.ftk.screen.MainMenuScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: runs the launcher activity the way Android starts it, waits for the main menu and
 * writes what the window shows to target/start-N.png, once at the menu and once after each tap given in
 * -Dtaps="x,y;x,y;back" (virtual 800x480 coordinates, the back key, or "restart": the player leaves and
 * launches the game again). An activity the game starts is shown in place of the game for that step.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Rule
	public final RunningGame clock = new RunningGame();

	@Test
	public void start() throws Exception {
		ActivityController<Game> controller = launch();
		Game game = controller.get();
		// step numbers the PNGs: 0 is the menu, then one per non-empty tap.
		int step = 0;
		snap(game, step++, "start");
		String taps = System.getProperty("taps", "");
		// For example, -Dtaps="400,150;back" writes start-1.png after a tap at 400,150 and
		// start-2.png after the back key; empty entries such as a trailing ';' are skipped without
		// using a step.
		for (String tap : taps.split(";")) {
			tap = tap.trim();
			if (tap.length() == 0) {
				continue;
			}
			// The dialog is looked up before acting, so the tap that opens a dialog goes to the
			// game view and the next tap goes to the dialog.
			Dialog dialog = shownDialog();
			if (tap.equals("back") && dialog != null) {
				// The top window, the dialog, gets the back key.
				dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			} else if (tap.equals("back")) {
				game.onBackPressed();
			} else if (tap.equals("restart")) {
				// The old activity runs through its full teardown before a fresh one is built, as
				// when the player leaves and relaunches.
				controller.pause().stop().destroy();
				// Android removes the windows a destroyed activity left open.
				if (ShadowDialog.getLatestDialog() != null) {
					ShadowDialog.getLatestDialog().dismiss();
				}
				// Both controller and game are replaced, so later snaps and back presses reach the
				// new activity.
				controller = launch();
				game = controller.get();
			} else {
				String[] xy = tap.split(",");
				// Coordinates in the virtual space are scaled to view pixels; for example, with
				// scaleX 1.5, x 400 becomes 600.
				float x = Float.parseFloat(xy[0]) * Globals.scaleX;
				float y = Float.parseFloat(xy[1]) * Globals.scaleY;
				if (dialog != null) {
					// The tap goes to the dialog's window, centred on the screen as snap() draws it.
					View window = game.getWindow().getDecorView();
					View d = dialog.getWindow().getDecorView();
					// Example: a 1000-wide window and a 600-wide dialog put the dialog's left edge
					// at 200, so a screen x of 500 becomes 300 in the dialog's own coordinates.
					touch(d, x - (window.getWidth() - d.getWidth()) / 2f, y - (window.getHeight() - d.getHeight()) / 2f);
				} else {
					touch((View) Globals.renderView, x, y);
				}
			}
			// Pumping for 1.5 s lets the engine threads and posted work react before the
			// screenshot.
			run(1500);
			snap(game, step++, tap);
		}
	}

	/** Starts the game as a new process does and waits for the main menu. */
	private static ActivityController<Game> launch() throws InterruptedException {
		// Clearing the screen first keeps a MainMenuScreen from a previous launch from ending the
		// wait at once.
		Globals.screen = null;
		ActivityController<Game> controller = Robolectric.buildActivity(Game.class).setup();
		// The loop polls in 50 ms slices for up to 60 s of shadow uptime; on timeout it returns
		// anyway, and the snap shows whatever is on screen.
		long end = SystemClock.uptimeMillis() + 60000;
		while (!(Globals.screen instanceof MainMenuScreen) && SystemClock.uptimeMillis() < end) {
			run(50);
		}
		// An extra half second after the menu appears gives it time to settle before the first
		// snap.
		run(500);
		return controller;
	}

	/** Lets the engine threads run for ms while the main looper handles what they post. */
	private static void run(long ms) throws InterruptedException {
		long end = SystemClock.uptimeMillis() + ms;
		// The do-while idles the looper at least once even for ms 0; the loop ends only because
		// RealClock moves uptime on during the real 10 ms sleeps.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		} while (SystemClock.uptimeMillis() < end);
		// A final idle handles what was posted during the last sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The game's dialog on top of the window, or null. */
	private static Dialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog may already be dismissed, so isShowing decides whether a dialog is
		// still on top.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private static void touch(View view, float rx, float ry) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		// Both events share downTime t; the up event carries the later uptime after 100 ms of
		// pumping, so the pair reads as one short press.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, rx, ry, 0));
		run(100);
		view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, rx, ry, 0));
	}

	private static void snap(Game game, int step, String what) throws Exception {
		Activity activity = game;
		// shown names the engine's current screen class, or "none" before one is set.
		String shown = Globals.screen == null ? "none" : Globals.screen.getClass().getName();
		// getNextStartedActivity consumes the intent, so each started activity is reported by one
		// snap only.
		Intent started = shadowOf(game).getNextStartedActivity();
		// An activity from the game's own package is built and drawn in place of the game; one
		// from another package is only named in the printed line.
		if (started != null && started.getComponent() != null
				&& started.getComponent().getPackageName().equals(game.getPackageName())) {
			shown = started.getComponent().getClassName();
			activity = Robolectric.buildActivity(Class.forName(shown).asSubclass(Activity.class), started).setup().get();
			run(500);
		} else if (started != null) {
			shown += ", started " + started;
		}
		View decor = activity.getWindow().getDecorView();
		// The bitmap matches the decor view's size, so the PNG has the window's pixel size, not
		// the virtual 800x480.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		Dialog dialog = shownDialog();
		// A dialog is drawn only over the game itself, centred the same way the tap routing above
		// assumes.
		if (dialog != null && activity == game) {
			View d = dialog.getWindow().getDecorView();
			canvas.save();
			canvas.translate((bitmap.getWidth() - d.getWidth()) / 2f, (bitmap.getHeight() - d.getHeight()) / 2f);
			d.draw(canvas);
			canvas.restore();
			shown += " with a dialog";
		}
		// The path is relative to the working directory, and each step overwrites the file with
		// the same number from an earlier run.
		File file = new File("target/start-" + step + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		System.out.println(file + " after " + what + ": " + shown + (toast == null ? "" : ", last toast: " + toast));
	}
}
