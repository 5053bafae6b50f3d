package telterix.screen854480;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import game.CGame;
import game.CMIDlet;
import game.GameUI;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Runs the real activity under Robolectric as a user would: it starts it, lets the game loop run,
 * taps the screen, presses keys and saves what the screen shows. It supplies only what the host
 * supplies: media info for the host's MediaPlayer.
 */
public class GameHost {

	public final ActivityController<TIANZHUBIAN_854x480Activity> controller;
	public final TIANZHUBIAN_854x480Activity activity;

	private GameHost(ActivityController<TIANZHUBIAN_854x480Activity> c) {
		controller = c;
		activity = c.get();
	}

	/** Starts the activity and waits until the game shows its first screen. */
	public static GameHost start() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		GameHost host = new GameHost(Robolectric.buildActivity(TIANZHUBIAN_854x480Activity.class).setup());
		long end = System.currentTimeMillis() + 20000;
		while ((CMIDlet.display == null || CMIDlet.display.getFrameBitmap() == null || CGame.gameState < 0)
				&& System.currentTimeMillis() < end) {
			host.run(20);
		}
		host.run(300);
		return host;
	}

	/** Lets the game run for ms milliseconds, serving the main looper meanwhile. */
	public void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		} while (System.currentTimeMillis() < end);
	}

	public void tap(int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0);
		CMIDlet.display.dispatchTouchEvent(down);
		CMIDlet.display.dispatchTouchEvent(up);
		run(250);
	}

	/** An Android key code, pressed and released through the activity's window. */
	public void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		run(250);
	}

	/** An Android key code held down for ms milliseconds. */
	public void hold(int keyCode, long ms) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		run(ms);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		run(250);
	}

	/** A key held down until done holds. */
	public void holdUntil(int keyCode, BooleanSupplier done) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		waitFor(done);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/** A key, then waits for its effect. */
	public void press(int keyCode, BooleanSupplier then) {
		key(keyCode);
		waitFor(then);
	}

	public void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			run(20);
		}
		assertTrue(done.getAsBoolean());
	}

	public void waitForState(int state) {
		long end = System.currentTimeMillis() + 10000;
		while (CGame.gameState != state && System.currentTimeMillis() < end) {
			run(50);
		}
		assertEquals(state, CGame.gameState);
	}

	/** 新游戏 from the main menu, through loading and the opening story, onto the first map. */
	public void newGame() {
		int[] b = GameUI.getBlocks(GameUI.FP_MAIN_MENU)[0];
		tap(b[1] + b[3] / 2, b[2] + b[4] / 2);
		waitForState(GameUI.FN_SCRIPT);
		closeStory();
	}

	/** Taps the story until it closes, which it does once its text has scrolled out. */
	public void closeStory() {
		long end = System.currentTimeMillis() + 60000;
		while (CGame.gameState == GameUI.FN_SCRIPT && System.currentTimeMillis() < end) {
			tap(400, 200);
		}
		waitForState(GameUI.FN_GAME_RUNNING);
	}

	/** A private static field of the game's classes. */
	public static Object field(Class<?> c, String name) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(null);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	public Bitmap screen() {
		return CMIDlet.display.getFrameBitmap();
	}

	public File save(String name) throws Exception {
		File f = new File("target/frames/" + name + ".png");
		f.getParentFile().mkdirs();
		FileOutputStream os = new FileOutputStream(f);
		screen().compress(Bitmap.CompressFormat.PNG, 100, os);
		os.close();
		return f;
	}

	/** Ends the program as Android does when the activity goes away. */
	public void stop() {
		if (!activity.isFinishing()) {
			activity.finish();
		}
		controller.pause().stop().destroy();
	}
}
