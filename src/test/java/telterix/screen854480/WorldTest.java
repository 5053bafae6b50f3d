/*
 * Checks that the main menu's first entry leads through the loading and story states to the hero
 * on level 0. It also checks that walking moves the hero and the camera and that the camera stays
 * inside the map. Each test gets a fresh GameHost.
 */
package telterix.screen854480;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import game.CGame;
import game.GameUI;
import game.XCamera;
import game.dConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J2, J26 and walking in J10: new game, loading, the opening story, the first map. */
@RunWith(RobolectricTestRunner.class)
public class WorldTest {

	/** The hero's start on level 0 (gen/world.py: cell 14,12 of 32 px) and the wall at column 19. */
	private static final int START_X = 14 * 32 + 16, START_Y = 12 * 32 + 16, WALL_X = 19 * 32;

	private GameHost host;

	@Before
	public void setUp() {
		host = GameHost.start();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	@Test
	public void newGameLoadsShowsTheStoryAndReachesTheHeroAtItsStart() {
		// Taps the middle of the first main-menu block, which holds x, y, width and height at
		// indices 1 to 4.
		int[] b = GameUI.getBlocks(GameUI.FP_MAIN_MENU)[0];
		host.tap(b[1] + b[3] / 2, b[2] + b[4] / 2);
		// The tap switches the state at once, while loading progress is still below 100.
		assertEquals(GameUI.FN_GAME_LOADING, CGame.gameState);
		assertTrue(CGame.showProgress < 100);
		host.waitForState(GameUI.FN_SCRIPT);
		assertEquals(100, CGame.showProgress);
		// a key does nothing while the story text still scrolls
		host.run(500);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(GameUI.FN_SCRIPT, CGame.gameState);
		host.closeStory();

		assertEquals(0, CGame.curLevelID);
		assertTrue(CGame.isShowMapNameAni);
		assertEquals(START_X, CGame.controller.getX());
		assertEquals(START_Y, CGame.controller.getY());
		assertTrue(TIANZHUBIAN_854x480Activity.navi.getEnable());
		assertTrue(TIANZHUBIAN_854x480Activity.gameMenu.getEnable());
	}

	@Test
	public void walkingRightMovesTheHeroAndTheCameraUntilTheWall() {
		host.newGame();
		int camX = XCamera.getCameraX();
		host.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 700);
		int x = CGame.controller.getX();
		assertTrue(x > START_X);
		assertEquals(START_Y, CGame.controller.getY());
		assertTrue(XCamera.getCameraX() > camX);

		host.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 3000);
		x = CGame.controller.getX();
		// The wall column's left edge is 608, so the hero stops between 601 and 607.
		assertTrue(x < WALL_X && x > WALL_X - 8);
		host.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 500);
		// Holding right against the wall no longer moves him.
		assertEquals(x, CGame.controller.getX());
	}

	@Test
	public void theCameraStaysInsideTheMap() {
		host.newGame();
		int[] keys = { KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP };
		for (int k : keys) {
			// Four 800 ms holds left, then four up, push the camera to the top-left corner. Every
			// hold checks both bounds, and at the end the camera x must be exactly 0.
			for (int i = 0; i < 4; i++) {
				host.hold(k, 800);
				assertTrue(XCamera.getCameraX() >= 0 && XCamera.getCameraY() >= 0);
				assertTrue(XCamera.getCameraX() + dConfig.S_WIDTH <= CGame.curMap.getMapWidth());
				assertTrue(XCamera.getCameraY() + dConfig.S_HEIGHT <= CGame.curMap.getMapHeight());
			}
		}
		assertEquals(0, XCamera.getCameraX());
	}
}
