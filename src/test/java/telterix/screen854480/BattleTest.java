package telterix.screen854480;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import game.CGame;
import game.CMIDlet;
import game.GameData;
import game.GameUI;
import game.Goods;
import game.Skill;
import game.XBattleField;
import game.XFighter;
import game.XNPC;
import game.XMine;
import game.XObject;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import sound.SFXPool;

/** J27 and J28: battles on level 0, started by its roaming monster or as a script starts one. */
@RunWith(RobolectricTestRunner.class)
public class BattleTest {

	/** XBattleField's states. */
	private static final int FIGHT_MENU = 2, ACTION = 4, SELECT_TARGET = 9, ESCAPE = 16, FAIL = 18;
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
		SFXPool.stopBGM();
		SFXPool.soundOff();
	}

	private static Object get(Class<?> c, Object o, String name) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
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
		return (Byte) get(XBattleField.class, null, "battleState");
	}

	private static XFighter curFighter() {
		return (XFighter) get(XBattleField.class, null, "curFighter");
	}

	private static int bgm() {
		return (Integer) get(SFXPool.class, null, "curBgmID");
	}

	private void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			host.run(20);
		}
		assertTrue(done.getAsBoolean());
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
		waitFor(() -> {
			assertTrue(never == null || never != curFighter());
			// timer_fightMenu restarts when the menu opens, one tick into the state
			return battleState() == FIGHT_MENU && curFighter() == hero
					&& (Integer) get(XBattleField.class, null, "timer") > ready + 1
					&& (Integer) get(GameUI.class, null, "timer_fightMenu") >= ready;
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
		// the field music, as with sound on
		SFXPool.soundOn();
		SFXPool.playBGM(4, true);

		walkIntoTheMonster();
		XFighter hero = GameData.getHero(0);
		XFighter wolf = (XFighter) CGame.getObject(id(XFighter.class, true));
		assertNotNull(hero);
		assertEquals(1, GameData.getAllHero().length);
		assertEquals(35, CGame.effect_animation_id);
		assertEquals(6, bgm());
		waitForCommandMenu(hero, null);
		assertTrue(TIANZHUBIAN_854x480Activity.fire.getEnable());
		assertFalse(TIANZHUBIAN_854x480Activity.gameMenu.getEnable());

		// 攻击 with the on-screen keys: up, then fire for the command and for the target
		host.tap(UP[0], UP[1]);
		host.tap(FIRE[0], FIRE[1]);
		waitFor(() -> battleState() == SELECT_TARGET);
		host.tap(FIRE[0], FIRE[1]);
		// damage = (attack - defence) × 95..99 %, × 1.3 on a critical hit
		waitFor(() -> wolf.property[3] < wolf.property[2]);
		int damage = wolf.property[2] - wolf.property[3];
		int base = hero.property[6] - wolf.property[7];
		assertTrue(damage >= base * 95 / 100 && damage <= base * 99 / 100 * 13 / 10);
		// the select key in the QTE window gives a second hit
		waitFor(() -> (Boolean) get(XBattleField.class, null, "bQTECheck"));
		int hp = wolf.property[3];
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor(() -> wolf.property[3] < hp);

		// key 0 repeats the attack until the wolf falls
		int money = GameData.getMoney();
		while (!(Boolean) get(XBattleField.class, null, "bShowDropGoods")) {
			waitFor(() -> battleState() == FIGHT_MENU && curFighter() == hero
					|| (Boolean) get(XBattleField.class, null, "bShowDropGoods"));
			if (battleState() == FIGHT_MENU) {
				waitForCommandMenu(hero, null);
				host.key(KeyEvent.KEYCODE_0);
				waitFor(() -> battleState() != FIGHT_MENU);
			}
		}
		// spoils: the wolf's money and its certain 金创药, the experience and with it level 2
		waitFor(() -> get(XBattleField.class, null, "dropGoodsInfo") != null);
		// (reckoned in one tick that starts with dropGoodsInfo)
		host.run(300);
		assertEquals(money + 50, GameData.getMoney());
		assertTrue(GameData.getGoodsCount(0) >= 1);
		assertEquals(60, hero.property[10]);
		assertEquals(2, hero.property[8]);
		assertTrue(XBattleField.isHeroLevelUp);
		host.tap(FIRE[0], FIRE[1]);
		waitFor(() -> (Boolean) get(XBattleField.class, null, "bShowHeroLevelUp"));
		host.tap(FIRE[0], FIRE[1]);

		// back on the map, with its music and keys; the monster goes away
		waitFor(() -> CGame.gameState == GameUI.FN_GAME_RUNNING);
		assertEquals(1, CGame.getSystemVariable(60));
		assertNull(XBattleField.curBattleField);
		assertEquals(0, CGame.alphaValue);
		assertEquals(4, bgm());
		assertTrue((Boolean) get(SFXPool.class, null, "bgmReplay"));
		assertTrue(TIANZHUBIAN_854x480Activity.gameMenu.getEnable());
		waitFor(() -> !CGame.getObject(id(XMine.class, false)).checkFlag(XObject.FL_VISIBLE));
		assertTrue(field.checkFlag(XObject.FL_DIED));
		assertFalse(CGame.activeBattleFight(null, field(), false));
	}

	/** A script's battle: its object waits and goes on after the battle. */
	@Test
	public void aScriptsBattleWithSkillsItemsTargetsCombosAFallenHeroAndEscape() throws Exception {
		host.newGame();
		// the party as scripts make it, a learnt skill and a potion
		GameData.addHero((XNPC) CGame.controller);
		XNPC npc = new XNPC();
		npc.baseInfo = new short[17];
		npc.baseInfo[16] = 1;
		GameData.addHero(npc);
		XFighter hero = GameData.getHero(0), hero1 = GameData.getHero(1);
		Skill skill = hero.getAllSkill()[0];
		assertEquals(1, skill.getDataID());
		skill.setLock(true);
		GameData.addGoods(Goods.createGoods(0));
		hero1.property[3] = 20;
		XFighter wolf = (XFighter) CGame.getObject(id(XFighter.class, true));
		wolf.property[2] = 2000;
		// a field one may flee from
		CGame.getObject(field()).baseInfo[16] = 0;

		// the script engine's call, made here with the game loop paused
		XObject runner = CGame.getObject(2);
		runner.isInScriptRunning = true;
		CMIDlet.display.hideNotify();
		host.run(200);
		assertTrue(CGame.activeBattleFight(runner, field(), true));
		Field paused = CGame.class.getDeclaredField("isPaused");
		paused.setAccessible(true);
		paused.set(null, false);
		waitForCommandMenu(hero, null);
		assertTrue(runner.isInScriptRunning);
		// 技能 (left): the list's first skill, 苍龙破, on the wolf
		command(KeyEvent.KEYCODE_DPAD_LEFT);
		waitFor(() -> (Integer) get(GameUI.class, null, "curFrame") == GameUI.FN_FIGHT_SKILL_MENU);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor(() -> battleState() == SELECT_TARGET);
		int mp = hero.property[5];
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor(() -> battleState() == ACTION);
		assertEquals(mp - skill.getProperty(3), hero.property[5]);
		// key 2 while the hero acts (after its first 5 ticks) calls in 柳若烟 (hero place 1) for a combo
		waitFor(() -> (Integer) get(XBattleField.class, null, "timer") > 6);
		host.key(KeyEvent.KEYCODE_2);
		waitFor(() -> hero1.fightPosX != hero1.fightStartPosX);
		// the skill's effect plays on the wolf, which is hurt
		waitFor(() -> get(XFighter.class, wolf, "cartoon") != null);
		waitFor(() -> wolf.property[3] < wolf.property[2]);

		// 柳若烟's turn: 物品 (right), the 金创药 on the second of the two heroes
		waitForCommandMenu(hero1, null);
		command(KeyEvent.KEYCODE_DPAD_RIGHT);
		waitFor(() -> (Integer) get(GameUI.class, null, "curFrame") == GameUI.FN_FIGHT_GOODS_MENU);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor(() -> battleState() == SELECT_TARGET);
		host.key(KeyEvent.KEYCODE_DPAD_DOWN);
		XFighter[] targets = (XFighter[]) get(XBattleField.class, null, "targets");
		assertEquals(1, targets.length);
		assertSame(hero1, targets[0]);
		int hp1 = hero1.property[3];
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor(() -> hero1.property[3] == hp1 + 60);
		assertEquals(0, GameData.getGoodsCount(0));

		// 柳若烟 falls: her turns are skipped; 逃跑 (down) until it succeeds (40 %)
		waitForCommandMenu(hero, null);
		hero1.property[3] = 0;
		hero1.setFlag(XObject.FL_IN_DIE_STATE);
		for (int i = 0; i < 30 && CGame.gameState == GameUI.FN_FIGHT_RUN; i++) {
			waitFor(() -> CGame.gameState != GameUI.FN_FIGHT_RUN || battleState() == FIGHT_MENU);
			if (CGame.gameState == GameUI.FN_FIGHT_RUN) {
				waitForCommandMenu(hero, hero1);
				hero.property[3] = hero.property[2];
				command(KeyEvent.KEYCODE_DPAD_DOWN);
				waitFor(() -> CGame.gameState != GameUI.FN_FIGHT_RUN || battleState() != FIGHT_MENU);
			}
		}
		waitFor(() -> CGame.gameState == GameUI.FN_GAME_RUNNING);
		assertEquals(3, CGame.getSystemVariable(60));
		assertEquals(1, hero1.property[3]);
		assertFalse(runner.isInScriptRunning);
	}

	@Test
	public void escapeIsRefusedWhereForbiddenAndADefeatAsksForARevivalThenEndsAtTheMainMenu() {
		host.newGame();
		walkIntoTheMonster();
		XFighter hero = GameData.getHero(0);
		boolean failShown = false;
		// 逃跑 from the wolf's field (type 1) always fails; with 1 HP left the wolf's next hit ends it
		while (CGame.gameState == GameUI.FN_FIGHT_RUN) {
			waitFor(() -> CGame.gameState != GameUI.FN_FIGHT_RUN || battleState() == FIGHT_MENU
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
			waitFor(() -> battleState() == ESCAPE);
			assertFalse((Boolean) get(XBattleField.class, null, "bEscapeSuccess"));
			waitFor(() -> battleState() != ESCAPE);
			assertEquals(0, CGame.getSystemVariable(60));
		}
		assertTrue(failShown);
		assertTrue(ShadowLog.getLogsForTag("RuoLianWang").stream().anyMatch(l -> l.msg.equals("doSMS 1 001: unpaid")));
		assertEquals(GameUI.FN_MAIN_MENU, CGame.gameState);
		assertNull(CGame.objList);
		assertNull(XBattleField.curBattleField);
	}
}
