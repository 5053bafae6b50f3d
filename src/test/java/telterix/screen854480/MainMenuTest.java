package telterix.screen854480;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.KeyEvent;

import game.CGame;
import game.CMIDlet;
import game.GameUI;
import gef.javax.microedition.lcdui.Display;
import gef.javax.microedition.media.control.VolumeControl;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import sound.SFXPool;

/** J1, J6, J7, J8, J9 and "continue" without a save, from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	private GameHost host;

	@Before
	public void setUp() {
		host = GameHost.start();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** Taps the centre of main-menu entry i, which selects and confirms it. */
	private void tapEntry(int i) {
		int[] b = GameUI.getBlocks(GameUI.FP_MAIN_MENU)[i];
		host.tap(b[1] + b[3] / 2, b[2] + b[4] / 2);
	}

	private List<String> sdkCalls() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RuoLianWang")) {
			calls.add(item.msg);
		}
		return calls;
	}

	@Test
	public void mainMenuShowsAndTheHighlightWrapsBothWays() {
		assertEquals(GameUI.FN_MAIN_MENU, CGame.gameState);
		assertEquals(9, GameUI.getBlocks(GameUI.FP_MAIN_MENU).length);
		assertEquals(0, GameUI.mainMenu_curIndex);
		host.key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(8, GameUI.mainMenu_curIndex);
		host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(1, GameUI.mainMenu_curIndex);
		// a tap outside every entry changes nothing
		host.tap(2, 2);
		assertEquals(1, GameUI.mainMenu_curIndex);
		assertEquals(GameUI.FN_MAIN_MENU, CGame.gameState);
		// no screen given: the game's stays
		Display.getDisplay(null).setCurrent(null);
		host.run(300);
		assertTrue(CMIDlet.display.isShown());
	}

	@Test
	public void soundEntrySwitchesTheMusicOnAndOff() {
		// the setting lives as long as the process: start from off
		if (SFXPool.isSoundOn()) {
			tapEntry(5);
		}
		assertFalse(SFXPool.isPlaying());
		tapEntry(5);
		assertTrue(SFXPool.isSoundOn());
		// the music starts right after the switch, once the first players are made
		for (int i = 0; i < 40 && !SFXPool.isPlaying(); i++) {
			host.run(50);
		}
		assertTrue(SFXPool.isPlaying());
		// the activity's pause stops the music; the next touch plays it again
		host.controller.pause();
		assertFalse(SFXPool.isPlaying());
		host.controller.resume();
		host.tap(2, 2);
		assertTrue(SFXPool.isPlaying());
		// a new track while one plays: the old player is stopped and freed
		MediaPlayer first = (MediaPlayer) GameHost.field(SFXPool.class, "sound");
		SFXPool.playBGM(SFXPool.BGM_MAIN_MENU, true);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		// a MIDP volume level of 0 to 100 is the player's 0 to 1
		MediaPlayer second = (MediaPlayer) GameHost.field(SFXPool.class, "sound");
		new VolumeControl(second).setLevel(50);
		assertEquals(0.5f, shadowOf(second).getLeftVolume(), 0.001f);
		tapEntry(5);
		assertFalse(SFXPool.isSoundOn());
		assertFalse(SFXPool.isPlaying());
	}

	@Test
	public void helpPagesTurnAndCloseAndAboutClosesWithCancel() {
		tapEntry(6);
		assertEquals(1, CGame.screenID);
		for (int page = 0; page < 3; page++) {
			host.run(400);
			host.tap(400, 200);
		}
		assertEquals(0, CGame.screenID);

		tapEntry(7);
		assertTrue(TIANZHUBIAN_854x480Activity.cancel.getEnable());
		host.key(KeyEvent.KEYCODE_SOFT_RIGHT);
		assertFalse(TIANZHUBIAN_854x480Activity.cancel.getEnable());
	}

	@Test
	public void continueWithoutASaveSaysSoAndClosesWithCancel() {
		tapEntry(1);
		assertTrue(TIANZHUBIAN_854x480Activity.cancel.getEnable());
		host.key(KeyEvent.KEYCODE_SOFT_RIGHT);
		assertFalse(TIANZHUBIAN_854x480Activity.cancel.getEnable());
		assertEquals(GameUI.FN_MAIN_MENU, CGame.gameState);
	}

	@Test
	public void portalEntriesReachTheStandInAndTheMenuStaysUsable() {
		tapEntry(2);
		tapEntry(3);
		tapEntry(4);
		host.key(KeyEvent.KEYCODE_SOFT_LEFT);
		assertEquals(List.of("gameQQ", "launchGameRecommend", "more_game"), sdkCalls());
		host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(5, GameUI.mainMenu_curIndex);
	}

	@Test
	public void exitEntryEndsTheActivity() {
		tapEntry(8);
		assertTrue(host.activity.isFinishing());
		assertEquals(List.of("exit"), sdkCalls());
	}

	@Test
	public void backKeyEndsTheActivity() {
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.activity.isFinishing());
		assertEquals(List.of("exit"), sdkCalls());
	}
}
