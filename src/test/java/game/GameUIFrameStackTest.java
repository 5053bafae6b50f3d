package game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameUIFrameStackTest {

	@Test
	public void setCurrentCutsBackAndHidingEmptiesTheStack() {
		// GameUI keeps the screen size it first sees (BLOCK_SCREEN) for the later tests in this JVM:
		// set it as the activity does
		dConfig.init(854, 480);
		GameUI.hideAll();
		GameUI.setCurrent(GameUI.FN_TITLE_CG);
		GameUI.setCurrent(GameUI.FN_GAME_RUNNING);
		GameUI.setCurrent(GameUI.FN_FIGHT_RUN);
		// a frame already on the stack is brought back by dropping those above it
		GameUI.setCurrent(GameUI.FN_GAME_RUNNING);
		GameUI.hideCurrent();
		assertEquals(0, GameUI.doLogic());
		GameUI.hideCurrent();
		assertEquals(-1, GameUI.doLogic());

		GameUI.setCurrent(GameUI.FN_TITLE_CG);
		GameUI.setCurrent(GameUI.FN_GAME_RUNNING);
		GameUI.hideAll();
		assertEquals(-1, GameUI.doLogic());
	}
}
