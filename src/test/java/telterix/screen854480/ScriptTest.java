package telterix.screen854480;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import game.CGame;
import game.GameData;
import game.GameUI;
import game.Skill;
import game.XObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue 5 through the activity: the first level's story (gen/story.py) played with keys. The hero
 * walks until he bumps into somebody, as a player would. J10, J13, J15, J18, J20, J23, J24 and J25
 * are in the story test, J19, J21 and J22 in the shops test; the engine's rules are checked on the
 * way.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptTest {

	private static final int OK = KeyEvent.KEYCODE_DPAD_CENTER, BACK = KeyEvent.KEYCODE_SOFT_RIGHT;
	private static final int LEFT = KeyEvent.KEYCODE_DPAD_LEFT, RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;
	private static final int UP = KeyEvent.KEYCODE_DPAD_UP, DOWN = KeyEvent.KEYCODE_DPAD_DOWN;
	/** actor ids on level 0 (gen/world.py) */
	private static final int MASTER = 2, GREETING = 5, LIU = 6;
	/** the dialog box's parchment, the heads of 柳若烟 and the hero, the "任务更新" banner */
	private static final int PARCHMENT = 0xffefe0bc, PINK = 0xffe971b9, RED = 0xffd52525, BANNER = 0xfff1c132;
	/** the mission log's panel and its list boxes */
	private static final int PANEL = 0xff5a4532, LIST_BOX = 0xff7b6e5c;

	private GameHost host;

	@Before
	public void setUp() {
		host = GameHost.start();
		host.newGame();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	@Test
	public void theStoryRunsFromTheStartToTheSecondLevel() throws Exception {
		// the start script: the hero in the party, the first task in the log
		assertEquals(1, GameData.getAllHero().length);
		assertEquals("藏剑窟", CGame.strSM[0]);
		// J20 over the map-name banner: a new game has no achievement points
		host.press(KeyEvent.KEYCODE_9, () -> GameUI.getCurrentFrame() == GameUI.FN_GAMEMENU_ATTAINMENT);
		host.run(300);
		assertEquals(0, points());
		host.press(BACK, () -> GameUI.getCurrentFrame() == -1);

		// J10: 柳若烟 talks; her script stops at each dialog and goes on from there
		walk(UP);
		assertEquals(285, hero().getY());
		host.press(OK, CGame::isScriptLock);
		host.waitFor(() -> host.screen().getPixel(175, 440) == PINK);
		Bitmap s = host.screen();
		host.save("script-dialog");
		assertEquals(PARCHMENT, s.getPixel(400, 440));
		assertTrue(yellow(s, 267, 366, 687, 462) > 0);
		next();
		host.waitFor(() -> host.screen().getPixel(677, 440) == RED);
		next();
		assertEquals(0, GameData.getGoodsCount(0));
		next();
		assertEquals(3, GameData.getGoodsCount(0));
		next();
		host.waitFor(() -> !CGame.isScriptLock());
		assertEquals(2, GameData.getAllHero().length);
		assertFalse(CGame.getObject(LIU).checkFlag(XObject.FL_VISIBLE));

		// on to the master: in his region the camera turns to him; while that script waits the
		// world goes on
		walk(UP);
		assertEquals(125, hero().getY());
		// 苍龙破 from the skill teacher above, for the combo skill later
		host.press(OK, CGame::isScriptLock);
		host.press(OK, () -> GameUI.getCurrentFrame() == GameUI.FN_SKILL_SHOP);
		host.key(OK);
		host.press(OK, () -> GameData.getMoney() == 200);
		host.key(BACK);
		host.press(BACK, () -> GameUI.getCurrentFrame() == -1);
		host.holdUntil(RIGHT, () -> hero().getX() > 20 * 32);
		XObject region = CGame.getObject(GREETING);
		assertEquals(0, region.curRunningScriptID);
		assertTrue(region.isInScriptRunning);
		assertFalse(CGame.isScriptLock());
		int x = hero().getX();
		host.hold(RIGHT, 300);
		assertTrue(hero().getX() > x);
		host.waitFor(CGame::isScriptLock);
		next();
		walk(RIGHT);
		assertEquals(803, hero().getX());

		// the master: his text takes two pages, then the career card (J23), the cultivation
		// screen (J13)
		host.press(OK, CGame::isScriptLock);
		int c = CGame.conduct;
		host.key(OK);
		host.run(1000);
		assertTrue(CGame.isScriptLock());
		assertEquals(c, CGame.conduct);
		host.press(OK, () -> GameUI.getCurrentFrame() == GameUI.FN_SHOW);
		assertEquals(1, CGame.getSystemVariable(73));
		host.save("script-card");
		host.press(OK, () -> GameUI.getCurrentFrame() == -1);
		assertEquals(1, CGame.getSystemVariable(74));
		host.waitFor(CGame::isScriptLock);
		host.press(OK, () -> GameUI.getCurrentFrame() == GameUI.FN_GAMEMENU_XIUZHI);
		assertEquals(-1, GameData.getHero(0).getWorkBaptizeValue());
		host.key(OK); // the hero
		host.key(OK); // 青龙诀, the front of the ring
		host.save("script-cultivation");
		host.waitFor(() -> GameData.getHero(0).getWorkBaptizeValue() == 0);
		host.key(OK); // keep it
		host.key(BACK);
		host.press(BACK, () -> GameUI.getCurrentFrame() == GameUI.FN_GAME_MENU);
		host.press(BACK, () -> GameUI.getCurrentFrame() == -1);

		// the trial: a battle the script waits for, won with the select key; then the guide book (J25)
		host.waitFor(CGame::isScriptLock);
		host.press(OK, () -> CGame.gameState == GameUI.FN_FIGHT_RUN);
		long end = System.currentTimeMillis() + 60000;
		while (CGame.gameState == GameUI.FN_FIGHT_RUN && System.currentTimeMillis() < end) {
			host.key(OK);
		}
		assertEquals(1, CGame.getSystemVariable(107));
		host.waitFor(CGame::isScriptLock);
		host.press(OK, () -> GameUI.getCurrentFrame() == GameUI.FN_SHOWBOOK);
		host.run(500);
		Bitmap book = host.screen();
		for (int i = 0; i < 5; i++) {
			host.key(DOWN);
		}
		host.save("script-book");
		// the list of topics scrolled
		assertTrue(differ(book, host.screen(), 147, 56, 647, 218));
		host.press(BACK, () -> GameUI.getCurrentFrame() == GameUI.FN_GAME_MENU);
		host.press(BACK, () -> GameUI.getCurrentFrame() == -1);

		// 500 money (after the wolf's 50), the first task done and the next one given, with the banner
		host.waitFor(CGame::isScriptLock);
		assertEquals(750, GameData.getMoney());
		next();
		host.waitFor(() -> host.screen().getPixel(340, 160) == BANNER);
		assertEquals(100, CGame.systemTasks[0]);
		assertEquals(0, CGame.systemTasks[1]);
		next();
		host.waitFor(() -> !CGame.isScriptLock());

		// J20: the first task done unlocked 初出茅庐: its marker shows until key 9 opens its points
		host.waitFor(() -> CGame.isShowAtt);
		assertTrue(CGame.achievement[0].getLock());
		host.press(KeyEvent.KEYCODE_9, () -> GameUI.getCurrentFrame() == GameUI.FN_GAMEMENU_ATTAINMENT);
		assertFalse(CGame.isShowAtt);
		assertEquals(10, points());
		host.save("script-achievements");
		host.press(BACK, () -> GameUI.getCurrentFrame() == -1);

		// J15: the game menu's 战技 opens now that the hero has a method; on the 青龙诀 tab key 0
		// makes the learnt 苍龙破 the combo skill and refuses 龙炎烈空, not learnt
		host.press(BACK, () -> GameUI.getCurrentFrame() == GameUI.FN_GAME_MENU);
		host.key(RIGHT);
		host.key(RIGHT);
		host.press(OK, () -> GameUI.getCurrentFrame() == GameUI.FN_GAMEMENU_SKILL);
		host.key(OK);
		host.key(OK);
		host.key(KeyEvent.KEYCODE_0);
		assertTrue(skill(1).getDoubleHit());
		host.key(DOWN);
		host.key(DOWN);
		host.key(KeyEvent.KEYCODE_0);
		assertFalse(skill(3).getDoubleHit());
		assertTrue(skill(1).getDoubleHit());
		host.save("script-combo");
		host.key(OK);
		host.key(BACK);
		host.key(BACK);
		host.press(BACK, () -> GameUI.getCurrentFrame() == GameUI.FN_GAME_MENU);
		host.press(BACK, () -> GameUI.getCurrentFrame() == -1);

		// 王大娘's side task
		walk(LEFT);
		assertEquals(221, hero().getX());
		host.press(OK, CGame::isScriptLock);
		next();
		next();
		host.waitFor(() -> !CGame.isScriptLock());
		assertEquals(1, GameData.getEquipCount(60));

		// J18: the mission log by its key, back to the map
		host.press(KeyEvent.KEYCODE_7, () -> GameUI.getCurrentFrame() == GameUI.FN_GAMEMENU_MISSION);
		assertEquals(3, CGame.v_tasks.size());
		host.save("script-log");
		host.key(RIGHT);
		host.save("script-log-side");
		host.press(BACK, () -> GameUI.getCurrentFrame() == -1);

		// J24: the road opens the world map; a locked map is refused, the second one is reached
		walk(UP);
		walk(LEFT);
		host.waitFor(CGame::isScriptLock);
		host.press(OK, () -> GameUI.getCurrentFrame() == GameUI.FN_BIG_MAP);
		host.save("script-world-map");
		host.key(DOWN);
		host.key(DOWN);
		host.key(OK);
		host.key(OK);
		host.run(1000);
		assertEquals(0, CGame.curLevelID);
		assertEquals(GameUI.FN_BIG_MAP, GameUI.getCurrentFrame());
		host.key(UP);
		host.key(OK);
		host.waitFor(() -> CGame.curLevelID == 1 && CGame.gameState == GameUI.FN_GAME_RUNNING);
	}

	@Test
	public void shopsTheSkillTeacherAndTheBountyBoard() throws Exception {
		// confirm with nobody in front: no script starts
		host.key(OK);
		host.run(500);
		assertFalse(CGame.isScriptLock());
		assertEquals(-1, GameUI.getCurrentFrame());
		walk(UP);
		host.press(OK, CGame::isScriptLock);
		for (int i = 0; i < 4; i++) {
			next();
		}
		host.waitFor(() -> !CGame.isScriptLock());
		walk(UP);

		// J22: the skill teacher: a skill for 300; the same again, and one too dear, are refused
		host.press(OK, CGame::isScriptLock);
		host.press(OK, () -> GameUI.getCurrentFrame() == GameUI.FN_SKILL_SHOP);
		// the skill under the cursor: its description in its box
		host.run(300);
		int[] desc = GameUI.getBlocks(GameUI.FP_SKILL_SHOP)[16];
		assertTrue(yellow(host.screen(), desc[1], desc[2], desc[1] + desc[3], desc[2] + desc[4]) > 0);
		host.key(OK);
		host.press(OK, () -> GameData.getMoney() == 200);
		assertTrue(skill(1).getLock());
		host.save("script-skill-shop");
		host.key(OK);
		host.key(DOWN);
		host.key(OK);
		host.run(500);
		assertEquals(200, GameData.getMoney());
		assertFalse(skill(2).getLock());
		host.key(BACK);
		host.press(BACK, () -> GameUI.getCurrentFrame() == -1);
		// his script finished: it starts again only when the player talks again
		host.run(1000);
		assertFalse(CGame.isScriptLock());
		assertEquals(-1, GameUI.getCurrentFrame());
		host.press(OK, CGame::isScriptLock);
		host.press(OK, () -> GameUI.getCurrentFrame() == GameUI.FN_SKILL_SHOP);
		host.press(BACK, () -> GameUI.getCurrentFrame() == -1);

		// J21: the merchant's option dialog; buying 金创药 x2, 还魂丹 (300) is refused; selling
		walk(DOWN);
		assertEquals(611, hero().getY());
		host.press(OK, CGame::isScriptLock);
		host.save("script-option");
		host.press(OK, () -> GameUI.getCurrentFrame() == GameUI.FN_SHOP);
		assertTrue(GameUI.bShopBuy);
		// the goods under the cursor: its name in its box
		host.run(300);
		int[] name = GameUI.getBlocks(GameUI.FP_SHOP)[22];
		assertTrue(yellow(host.screen(), name[1], name[2], name[1] + name[3], name[2] + name[4]) > 0);
		host.key(OK);
		host.key(RIGHT);
		host.key(RIGHT);
		host.press(OK, () -> GameData.getMoney() == 160);
		assertEquals(5, GameData.getGoodsCount(0));
		for (int i = 0; i < 6; i++) {
			host.key(RIGHT);
		}
		host.key(OK);
		host.key(RIGHT);
		host.save("script-shop");
		host.key(OK);
		host.run(500);
		assertEquals(160, GameData.getMoney());
		assertEquals(0, GameData.getGoodsCount(6));
		host.press(BACK, () -> GameUI.getCurrentFrame() == -1);
		host.press(OK, CGame::isScriptLock);
		host.key(DOWN);
		host.press(OK, () -> GameUI.getCurrentFrame() == GameUI.FN_SHOP);
		assertFalse(GameUI.bShopBuy);
		host.key(OK);
		host.key(RIGHT);
		host.press(OK, () -> GameData.getMoney() == 164);
		assertEquals(4, GameData.getGoodsCount(0));
		host.press(BACK, () -> GameUI.getCurrentFrame() == -1);

		// J19: the bounty board lists three bounties; taking the first sets variable 37
		walk(RIGHT);
		assertEquals(883, hero().getX());
		host.press(OK, CGame::isScriptLock);
		host.press(OK, () -> GameUI.getCurrentFrame() == GameUI.FN_MISSION_);
		assertEquals(3, CGame.getSystemVariable(10));
		host.save("script-bounty");
		host.press(OK, () -> GameUI.getCurrentFrame() == -1);
		assertEquals(1, CGame.getSystemVariable(37));
		// the board gave back the images the world's menus share: the mission log is drawn whole
		host.press(KeyEvent.KEYCODE_7, () -> GameUI.getCurrentFrame() == GameUI.FN_GAMEMENU_MISSION);
		host.run(300);
		host.save("script-bounty-log");
		assertEquals(PANEL, host.screen().getPixel(700, 400));
		assertEquals(LIST_BOX, host.screen().getPixel(400, 155));
		host.press(BACK, () -> GameUI.getCurrentFrame() == -1);

		// the road before the master's lesson: sent back; the road's other script does not start
		walk(UP);
		walk(LEFT);
		host.waitFor(CGame::isScriptLock);
		host.key(OK);
		host.waitFor(() -> hero().getX() == 240 && hero().getY() == 48);
		assertFalse(GameUI.mapSwitch[1]);
		assertFalse(CGame.isScriptLock());
	}

	/** Hero 0's skill. */
	private static Skill skill(int id) {
		Skill[] skills = GameData.getHero(0).getAllSkill();
		for (int i = 0; i < skills.length; i++) {
			if (skills[i] != null && skills[i].dataID == id) {
				return skills[i];
			}
		}
		throw new AssertionError("no skill " + id);
	}

	/** GameUI's achievement points. */
	private static int points() throws Exception {
		return (Integer) GameHost.field(GameUI.class, "attaionmentSum");
	}

	private XObject hero() {
		return CGame.controller;
	}

	/** Holds a key until the hero stops moving (he bumped into something or a dialog opened). */
	private void walk(int key) {
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		int x = -1, y = -1;
		for (int i = 0; i < 100 && (x != hero().getX() || y != hero().getY()); i++) {
			x = hero().getX();
			y = hero().getY();
			host.run(400);
		}
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		host.run(250);
	}

	/** Confirms the dialog a script waits on and waits until the script goes on. */
	private void next() {
		int conduct = CGame.conduct;
		host.press(OK, () -> CGame.conduct != conduct);
	}

	private static boolean differ(Bitmap a, Bitmap b, int x0, int y0, int x1, int y1) {
		for (int y = y0; y < y1; y++) {
			for (int x = x0; x < x1; x++) {
				if (a.getPixel(x, y) != b.getPixel(x, y)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Pixels of yellow text ([c=2]) in the rectangle. */
	private static int yellow(Bitmap b, int x0, int y0, int x1, int y1) {
		int n = 0;
		for (int y = y0; y < y1; y++) {
			for (int x = x0; x < x1; x++) {
				int c = b.getPixel(x, y);
				if ((c >> 16 & 0xff) > 200 && (c >> 8 & 0xff) > 200 && (c & 0xff) < 100) {
					n++;
				}
			}
		}
		return n;
	}
}
