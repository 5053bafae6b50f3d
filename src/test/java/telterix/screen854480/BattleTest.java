package telterix.screen854480;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import game.CGame;
import game.GameData;
import game.GameUI;
import game.Skill;
import game.XBattleField;
import game.XFighter;
import game.XMine;
import game.XObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** J27 and J28: battles on level 0, started by its roaming monster (the master's trial is in ScriptTest). */
@RunWith(RobolectricTestRunner.class)
public class BattleTest {

	/** XBattleField's states. */
	private static final int FIGHT_MENU = 2, SELECT_TARGET = 9, USE_SKILL = 13, ESCAPE = 16, FAIL = 18;
	/** Centres of the on-screen keys (TIANZHUBIAN_854x480Activity). */
	private static final int[] UP = { 83, 367 }, FIRE = { 814, 391 };

	private GameHost host;

	@Before
	public void setUp() {
		host = GameHost.start();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** The id of level 0's first actor of class c (its monster), or its last (the wolf). */
	private static int id(Class<?> c, boolean last) {
		int found = -1;
		for (int i = 0; i < CGame.objList.length; i++) {
			if (c.isInstance(CGame.objList[i]) && (found < 0 || last)) {
				found = i;
			}
		}
		return found;
	}

	/** The monster's battlefield (its first battle, 17), not the master's trial. */
	private static int field() {
		return CGame.getObject(id(XMine.class, false)).baseInfo[17];
	}

	private static int battleState() {
		return (Byte) GameHost.field(XBattleField.class, "battleState");
	}

	private static XFighter curFighter() {
		return (XFighter) GameHost.field(XBattleField.class, "curFighter");
	}

	/** Walks toward the monster until it touches the hero and the battle starts. */
	private void walkIntoTheMonster() {
		XObject mine = CGame.getObject(id(XMine.class, false));
		long end = System.currentTimeMillis() + 30000;
		boolean blocked = false;
		while (CGame.gameState != GameUI.FN_FIGHT_RUN && System.currentTimeMillis() < end) {
			int x = CGame.controller.getX(), y = CGame.controller.getY();
			int dx = mine.getX() - x, dy = mine.getY() - y;
			// along the longer way, or for one step the other one when something stood in the way
			boolean down = (Math.abs(dy) >= Math.abs(dx)) != blocked && dy != 0 || dx == 0;
			host.hold(down ? (dy > 0 ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP)
					: (dx > 0 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT), 200);
			blocked = x == CGame.controller.getX() && y == CGame.controller.getY();
		}
		assertEquals(GameUI.FN_FIGHT_RUN, CGame.gameState);
	}

	/** Waits until the command menu of this hero has opened and takes keys; no one else gets it. */
	private void waitForCommandMenu(XFighter hero, XFighter never) {
		int ready = GameUI.getFrameCount(GameUI.FP_FIGHT_MENU) - 1;
		host.waitFor(() -> {
			assertTrue(never == null || never != curFighter());
			// timer_fightMenu restarts when the menu opens, one tick into the state
			return battleState() == FIGHT_MENU && curFighter() == hero
					&& (Integer) GameHost.field(XBattleField.class, "timer") > ready + 1
					&& (Integer) GameHost.field(GameUI.class, "timer_fightMenu") >= ready;
		});
	}

	private void command(int key) {
		host.key(key);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
	}

	@Test
	public void touchingTheMonsterStartsABattleThatIsWonAndReturnsToTheWorld() {
		host.newGame();
		// only a living battlefield starts a battle
		assertFalse(CGame.activeBattleFight(null, 5000, false));
		assertFalse(CGame.activeBattleFight(null, 1, false));
		XObject field = CGame.getObject(field());
		field.setFlag(XObject.FL_DIED);
		assertFalse(CGame.activeBattleFight(null, field(), false));
		field.clearFlag(XObject.FL_DIED);
		assertEquals(GameUI.FN_GAME_RUNNING, CGame.gameState);
		// a field that does not appear again once won (23 = 0), as the scripted one
		field.baseInfo[23] = 0;
		int kills = XFighter.getEnemyDieCount();

		walkIntoTheMonster();
		XFighter hero = GameData.getHero(0);
		XFighter wolf = (XFighter) CGame.getObject(id(XFighter.class, true));
		assertNotNull(hero);
		assertEquals(1, GameData.getAllHero().length);
		assertEquals(35, CGame.effect_animation_id);
		waitForCommandMenu(hero, null);
		assertTrue(TIANZHUBIAN_854x480Activity.fire.getEnable());
		assertFalse(TIANZHUBIAN_854x480Activity.gameMenu.getEnable());

		// 技能 without the MP for a learnt 苍龙破: only the prompt, the list stays; back to the menu
		for (Skill s : hero.getAllSkill()) {
			if (s != null && s.dataID == 1) {
				s.setLock(true);
			}
		}
		hero.property[5] = 0;
		command(KeyEvent.KEYCODE_DPAD_LEFT);
		host.waitFor(() -> GameUI.getCurrentFrame() == GameUI.FN_FIGHT_SKILL_MENU);
		host.press(KeyEvent.KEYCODE_DPAD_CENTER, () -> GameUI.bShowMPNotEnough);
		host.run(300);
		assertEquals(USE_SKILL, battleState());
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		host.key(KeyEvent.KEYCODE_SOFT_RIGHT);
		waitForCommandMenu(hero, null);

		// 攻击 with the on-screen keys: up, then fire for the command and for the target
		host.tap(UP[0], UP[1]);
		host.tap(FIRE[0], FIRE[1]);
		host.waitFor(() -> battleState() == SELECT_TARGET);
		host.tap(FIRE[0], FIRE[1]);
		// damage = (attack - defence) × 95..99 %, × 1.3 on a critical hit
		host.waitFor(() -> wolf.property[3] < wolf.property[2]);
		int damage = wolf.property[2] - wolf.property[3];
		int base = hero.property[6] - wolf.property[7];
		assertTrue(damage >= base * 95 / 100 && damage <= base * 99 / 100 * 13 / 10);
		// the select key in the QTE window gives a second hit
		host.waitFor(() -> (Boolean) GameHost.field(XBattleField.class, "bQTECheck"));
		int hp = wolf.property[3];
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		host.waitFor(() -> wolf.property[3] < hp);

		// key 0 repeats the attack until the wolf falls
		int money = GameData.getMoney();
		while (!(Boolean) GameHost.field(XBattleField.class, "bShowDropGoods")) {
			host.waitFor(() -> battleState() == FIGHT_MENU && curFighter() == hero
					|| (Boolean) GameHost.field(XBattleField.class, "bShowDropGoods"));
			if (battleState() == FIGHT_MENU) {
				waitForCommandMenu(hero, null);
				host.key(KeyEvent.KEYCODE_0);
				host.waitFor(() -> battleState() != FIGHT_MENU);
			}
		}
		// spoils: the wolf's money and its certain 金创药, the experience and with it level 2
		host.waitFor(() -> GameHost.field(XBattleField.class, "dropGoodsInfo") != null);
		// (reckoned in one tick that starts with dropGoodsInfo)
		host.run(300);
		assertEquals(money + 50, GameData.getMoney());
		assertEquals(kills + 1, XFighter.getEnemyDieCount());
		assertTrue(GameData.getGoodsCount(0) >= 1);
		assertEquals(60, hero.property[10]);
		assertEquals(2, hero.property[8]);
		assertTrue(XBattleField.isHeroLevelUp);
		host.tap(FIRE[0], FIRE[1]);
		host.waitFor(() -> (Boolean) GameHost.field(XBattleField.class, "bShowHeroLevelUp"));
		host.tap(FIRE[0], FIRE[1]);

		// back on the map, with its keys; the monster goes away
		host.waitFor(() -> CGame.gameState == GameUI.FN_GAME_RUNNING);
		assertEquals(1, CGame.getSystemVariable(60));
		assertNull(XBattleField.curBattleField);
		assertEquals(0, CGame.alphaValue);
		assertTrue(TIANZHUBIAN_854x480Activity.gameMenu.getEnable());
		host.waitFor(() -> !CGame.getObject(id(XMine.class, false)).checkFlag(XObject.FL_VISIBLE));
		assertTrue(field.checkFlag(XObject.FL_DIED));
		assertFalse(CGame.activeBattleFight(null, field(), false));
	}

	@Test
	public void escapeIsRefusedWhereForbiddenAndADefeatAsksForARevivalThenEndsAtTheMainMenu() {
		host.newGame();
		walkIntoTheMonster();
		XFighter hero = GameData.getHero(0);
		boolean failShown = false;
		// 逃跑 from the wolf's field (type 1) always fails; with 1 HP left the wolf's next hit ends it
		while (CGame.gameState == GameUI.FN_FIGHT_RUN) {
			host.waitFor(() -> CGame.gameState != GameUI.FN_FIGHT_RUN || battleState() == FIGHT_MENU
					&& curFighter() == hero || battleState() == FAIL);
			if (CGame.gameState != GameUI.FN_FIGHT_RUN) {
				break;
			}
			if (battleState() == FAIL) {
				failShown = true;
				host.run(50);
				continue;
			}
			waitForCommandMenu(hero, null);
			hero.property[3] = 1;
			command(KeyEvent.KEYCODE_DPAD_DOWN);
			host.waitFor(() -> battleState() == ESCAPE);
			assertFalse((Boolean) GameHost.field(XBattleField.class, "bEscapeSuccess"));
			host.waitFor(() -> battleState() != ESCAPE);
			assertEquals(0, CGame.getSystemVariable(60));
		}
		assertTrue(failShown);
		assertTrue(ShadowLog.getLogsForTag("RuoLianWang").stream().anyMatch(l -> l.msg.equals("doSMS 1 001: unpaid")));
		assertEquals(GameUI.FN_MAIN_MENU, CGame.gameState);
		assertNull(CGame.objList);
		assertNull(XBattleField.curBattleField);
	}
}
