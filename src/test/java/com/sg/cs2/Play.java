package com.sg.cs2;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host: starts the game as the system would, on a 1066x640 landscape screen whose surface
 * paints into a bitmap, then follows a steps file given as -Dplay=FILE:
 * wait MS, tap X Y, drag X1 Y1 X2 Y2, key back|volume_up|volume_down, pause, resume,
 * dialog N (0 positive, 1 negative), shot NAME. X, Y are in the game's 533x320 space.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1066dp-h640dp-land-mdpi", shadows = Play.ShadowGameSurface.class)
public class Play {
	static ActivityController<GMIDlet> controller;
	static byte seenStatus;

	/** A surface whose canvas is a bitmap; the last posted frame is kept. */
	public static class BitmapHolder extends ShadowSurfaceView.FakeSurfaceHolder {
		final Bitmap back = Bitmap.createBitmap(1066, 640, Bitmap.Config.ARGB_8888);
		final Bitmap front = Bitmap.createBitmap(1066, 640, Bitmap.Config.ARGB_8888);

		@Override
		public Canvas lockCanvas() {
			return new Canvas(back);
		}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas c) {
			new Canvas(front).drawBitmap(back, 0, 0, null);
		}

		synchronized Bitmap frame() {
			return front.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	@Implements(SurfaceView.class)
	public static class ShadowGameSurface extends ShadowSurfaceView {
		final BitmapHolder holder = new BitmapHolder();

		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	static BitmapHolder holder() {
		return (BitmapHolder) GCanvas.me.getHolder();
	}

	/** Starts the activity and its surface; media decode as a long track, as a device's would. */
	static GMIDlet start() {
		// a looping track that ends floods the main looper under Robolectric
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		controller = Robolectric.buildActivity(GMIDlet.class).setup();
		for (SurfaceHolder.Callback cb : holder().getCallbacks())
			cb.surfaceCreated(holder());
		seenStatus = GCanvas.gameStatus;
		return controller.get();
	}

	/** Stops the draw thread, as the system does when the surface goes. */
	static void stop() {
		for (SurfaceHolder.Callback cb : holder().getCallbacks())
			cb.surfaceDestroyed(holder());
		waitMs(100);
	}

	/** Lets time pass, running what was posted to the UI thread. */
	static void waitMs(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (GCanvas.gameStatus != seenStatus) {
				seenStatus = GCanvas.gameStatus;
				System.out.println("gameStatus " + seenStatus);
			}
			// the host's clock follows real time: SystemClock.sleep alone only moves it
			SystemClock.sleep(5);
			LockSupport.parkNanos(5000000);
		} while (System.currentTimeMillis() < end);
	}

	/** Waits up to ms for c; returns whether it holds. */
	static boolean until(BooleanSupplier c, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!c.getAsBoolean() && System.currentTimeMillis() < end)
			waitMs(20);
		return c.getAsBoolean();
	}

	/** Waits up to ms for the game to reach the status. */
	static boolean waitStatus(int status, long ms) {
		return until(() -> GCanvas.gameStatus == status, ms);
	}

	static void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x * GCanvas.scaleWidthPercent,
				y * GCanvas.scaleHeightPercent, 0);
		GCanvas.me.dispatchTouchEvent(e);
		e.recycle();
	}

	static void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		waitMs(60);
		touch(MotionEvent.ACTION_UP, x, y);
		waitMs(60);
	}

	/** Taps the centre of button id. */
	static void button(int id) {
		short[] b = Data.buttonData[id];
		tap(b[0] + b[2] / 2, b[1] + b[3] / 2);
	}

	static void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++) {
			waitMs(30);
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		waitMs(60);
	}

	static void key(int code) {
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		waitMs(30);
	}

	static void dialog(int n) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(n == 0 ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		waitMs(60);
	}

	static void shot(String name) throws Exception {
		File f = new File("target/play/" + name + ".png");
		f.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(f)) {
			holder().frame().compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		System.out.println("shot " + f);
	}

	@Test
	public void play() throws Exception {
		List<String> steps = Files.readAllLines(new File(System.getProperty("play", "play/start.txt")).toPath());
		start();
		for (String line : steps) {
			String[] a = line.trim().split("\\s+");
			switch (a[0]) {
			case "wait":
				waitMs(Long.parseLong(a[1]));
				break;
			case "tap":
				tap(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
				break;
			case "drag":
				drag(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
				break;
			case "key":
				key(a[1].equals("back") ? KeyEvent.KEYCODE_BACK
						: a[1].equals("volume_up") ? KeyEvent.KEYCODE_VOLUME_UP : KeyEvent.KEYCODE_VOLUME_DOWN);
				break;
			case "pause":
				controller.pause();
				waitMs(30);
				break;
			case "resume":
				controller.resume();
				waitMs(30);
				break;
			case "dialog":
				dialog(Integer.parseInt(a[1]));
				break;
			case "shot":
				shot(a[1]);
				break;
			}
		}
		stop();
	}
}
