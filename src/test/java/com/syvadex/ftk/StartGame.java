package com.syvadex.ftk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.syvadex.framework.impl.Globals;
import com.syvadex.ftk.screen.MainMenuScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: runs the launcher activity the way Android starts it, waits for the main menu and
 * writes what the window shows to target/start-N.png, once at the menu and once after each tap given in
 * -Dtaps="x,y;x,y;back" (virtual 800x480 coordinates, or the back key).
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Rule
	public final RunningGame clock = new RunningGame();

	@Test
	public void start() throws Exception {
		Game game = Robolectric.buildActivity(Game.class).setup().get();
		long end = SystemClock.uptimeMillis() + 60000;
		while (!(Globals.settings instanceof MainMenuScreen) && SystemClock.uptimeMillis() < end) {
			run(50);
		}
		run(500);
		int step = 0;
		snap(game, step++, "start");
		String taps = System.getProperty("taps", "");
		for (String tap : taps.split(";")) {
			tap = tap.trim();
			if (tap.length() == 0) {
				continue;
			}
			if (tap.equals("back")) {
				game.onBackPressed();
			} else {
				String[] xy = tap.split(",");
				touch((View) Globals.input, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			}
			run(1500);
			snap(game, step++, tap);
		}
	}

	/** Lets the engine threads run for ms while the main looper handles what they post. */
	private static void run(long ms) throws InterruptedException {
		long end = SystemClock.uptimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		} while (SystemClock.uptimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void touch(View view, float x, float y) throws InterruptedException {
		float rx = x * Globals.scaleX;
		float ry = y * Globals.scaleY;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, rx, ry, 0));
		run(100);
		view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, rx, ry, 0));
	}

	private static void snap(Game game, int step, String what) throws Exception {
		View decor = game.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String shown = Globals.settings == null ? "none" : Globals.settings.getClass().getName();
		if (dialog != null && dialog.isShowing()) {
			View d = dialog.getWindow().getDecorView();
			canvas.save();
			canvas.translate((bitmap.getWidth() - d.getWidth()) / 2f, (bitmap.getHeight() - d.getHeight()) / 2f);
			d.draw(canvas);
			canvas.restore();
			shown += " with a dialog";
		}
		File file = new File("target/start-" + step + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		System.out.println(file + " after " + what + ": " + shown + (toast == null ? "" : ", last toast: " + toast));
	}
}
