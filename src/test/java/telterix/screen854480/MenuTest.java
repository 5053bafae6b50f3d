package telterix.screen854480;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import game.CGame;
import game.Equip;
import game.GameData;
import game.GameUI;
import game.Goods;
import game.XFighter;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import sound.SFXPool;

/**
 * Issue 6 through the activity: the game menu and its screens (J11, J12, J14, J16, J18), the
 * system menu's sound, help and return to the main menu, and buying gold (J29). The story of
 * level 0 (gen/story.py) supplies the party and the things to use: 柳若烟 joins with three 金创药
 * and a 精铁护甲.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private static final int OK = KeyEvent.KEYCODE_DPAD_CENTER, BACK = KeyEvent.KEYCODE_SOFT_RIGHT;
	private static final int SYSTEM = KeyEvent.KEYCODE_SOFT_LEFT;
	private static final int LEFT = KeyEvent.KEYCODE_DPAD_LEFT, RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;
	private static final int UP = KeyEvent.KEYCODE_DPAD_UP, DOWN = KeyEvent.KEYCODE_DPAD_DOWN;
	/** gen/tables.py: 金创药, 青铜护甲 (萧云's first armour), 精铁护甲 (萧云's), 青铜软甲 (柳若烟's) */
	private static final int POTION = 0, BRONZE_ARMOUR = 30, IRON_ARMOUR = 33, LIU_ARMOUR = 31;

	private GameHost host;

	@Before
	public void setUp() {
		host = GameHost.start();
		host.newGame();
	}

	@After
	public void tearDown() {
		host.stop();
		SFXPool.stopBGM();
		SFXPool.soundOff();
	}

	@Test
	public void gameMenuStatusArtifactsBagAndMissionLog() throws Exception {
		meetLiu();
		XFighter xiao = GameData.getHero(0), liu = GameData.getHero(1);

		// J11: the game menu key opens it on 人物; left and right go round its five entries
		host.key(BACK);
		assertEquals(GameUI.FN_GAME_MENU, GameUI.getCurrentFrame());
		assertEquals(0, gameMenuIndex());
		host.save("menu-game");
		host.key(LEFT);
		assertEquals(4, gameMenuIndex());
		for (int i = 0; i < 5; i++) {
			host.key(RIGHT);
		}
		assertEquals(4, gameMenuIndex());
		host.key(RIGHT);
		assertEquals(0, gameMenuIndex());

		// J12: 人物 shows each hero of the party in turn
		host.key(OK);
		assertEquals(GameUI.FN_GAMEMENU_STATE, GameUI.getCurrentFrame());
		assertSame(xiao, get("curFighter"));
		Bitmap first = host.screen();
		host.save("menu-status");
		host.key(RIGHT);
		assertSame(liu, get("curFighter"));
		assertTrue(differ(first, host.screen(), 372, 58, 592, 418));
		host.save("menu-status-liu");
		host.key(RIGHT);
		assertSame(xiao, get("curFighter"));
		host.key(LEFT);
		assertSame(liu, get("curFighter"));
		host.key(LEFT);
		host.key(BACK);
		assertEquals(GameUI.FN_GAME_MENU, GameUI.getCurrentFrame());

		// 战技 is closed until the hero has a method
		host.key(RIGHT);
		host.key(RIGHT);
		host.key(OK);
		assertEquals(GameUI.FN_GAME_MENU, GameUI.getCurrentFrame());
		assertTrue((Boolean) get("isShowSwitchGameMenu"));
		host.save("menu-skill-closed");
		host.key(OK);

		// J14: 神器, 萧云, his armour slot: the 精铁护甲 from the bag; the comparison shows what it adds
		host.key(LEFT);
		host.key(OK);
		assertEquals(GameUI.FN_GAMEMENU_ARTIFACTS, GameUI.getCurrentFrame());
		host.key(OK);
		host.key(RIGHT);
		assertEquals(1, (byte) (Byte) get("showEquisIndex"));
		host.key(OK);
		host.key(OK);
		assertTrue((Boolean) get("isShowEquipComa"));
		host.run(200);
		host.save("menu-artifacts-compare");
		Equip iron = (Equip) get("curSelEquip");
		assertEquals(IRON_ARMOUR, iron.dataID);
		assertArrows(iron, xiao.getEquip((short) 1), 1);
		int maxHP = xiao.property[2];
		host.key(OK);
		assertEquals(IRON_ARMOUR, xiao.getEquip((short) 1).dataID);
		assertEquals(0, GameData.getEquipCount(IRON_ARMOUR));
		assertEquals(1, GameData.getEquipCount(BRONZE_ARMOUR));
		// the maximum rises, the HP does not (taking off the old armour lowered it)
		assertEquals(maxHP + 20, xiao.property[2]);
		assertEquals(maxHP - 20, xiao.property[3]);
		host.save("menu-artifacts-equipped");
		// the old armour, now in the bag, would take away what the new one adds
		host.key(OK);
		host.key(OK);
		assertTrue((Boolean) get("isShowEquipComa"));
		host.run(200);
		assertArrows((Equip) get("curSelEquip"), xiao.getEquip((short) 1), -1);
		host.key(BACK);
		assertFalse((Boolean) get("isShowEquipComa"));
		host.key(BACK);
		host.key(BACK);
		host.key(BACK);
		assertEquals(GameUI.FN_GAME_MENU, GameUI.getCurrentFrame());
		assertEquals(IRON_ARMOUR, xiao.getEquip((short) 1).dataID);

		// J16: 物品, the 金创药 on 萧云: his HP rises to the new maximum, one potion fewer
		host.key(RIGHT);
		host.key(RIGHT);
		host.key(OK);
		assertEquals(GameUI.FN_GAMEMENU_GOODS, GameUI.getCurrentFrame());
		host.key(OK);
		host.key(OK);
		assertTrue((Boolean) get("bShowGoodsUsed"));
		host.save("menu-bag-use");
		host.key(OK);
		assertEquals(xiao.property[2], xiao.property[3]);
		assertEquals(2, GameData.getGoodsCount(POTION));
		assertEquals(2, goods()[0].count);
		host.save("menu-bag-used");
		// an item used up leaves the list
		host.key(OK);
		host.key(OK);
		assertEquals(0, GameData.getGoodsCount(POTION));
		assertEquals(0, goods().length);
		assertFalse((Boolean) get("bShowGoodsUsed"));
		host.key(BACK);

		// equipping from the bag: 萧云's old armour is refused to 柳若烟
		host.key(RIGHT);
		host.key(OK);
		assertTrue((Boolean) get("isEquipsSelect"));
		host.key(OK);
		host.key(DOWN);
		host.key(OK);
		assertTrue((Boolean) get("isHerosEquip"));
		host.save("menu-bag-refused");
		host.key(OK);
		assertEquals(LIU_ARMOUR, liu.getEquip((short) 1).dataID);
		assertEquals(1, GameData.getEquipCount(BRONZE_ARMOUR));
		// 萧云 could wear it: the confirmation comes, and is cancelled
		host.key(OK);
		host.key(UP);
		host.key(OK);
		assertTrue((Boolean) get("isEquipsPut"));
		host.key(BACK);
		assertEquals(IRON_ARMOUR, xiao.getEquip((short) 1).dataID);
		host.key(BACK);
		host.key(BACK);
		assertEquals(GameUI.FN_GAME_MENU, GameUI.getCurrentFrame());

		// J18: 任务 lists the main task; back to the menu, and the menu back to the world
		host.key(RIGHT);
		host.key(OK);
		assertEquals(GameUI.FN_GAMEMENU_MISSION, GameUI.getCurrentFrame());
		assertFalse(CGame.isPressNum0);
		host.save("menu-mission");
		host.key(BACK);
		assertEquals(GameUI.FN_GAME_MENU, GameUI.getCurrentFrame());
		host.key(BACK);
		assertEquals(-1, GameUI.getCurrentFrame());
		assertEquals(GameUI.FN_GAME_RUNNING, CGame.gameState);
		int x = CGame.controller.getX();
		host.hold(RIGHT, 400);
		assertTrue(CGame.controller.getX() > x);
	}

	@Test
	public void systemMenuSoundHelpBuyingGoldAndTheMainMenu() throws Exception {
		// sound on and off: the level's music follows
		host.key(SYSTEM);
		assertEquals(GameUI.FN_GAMEMENU_SYSTEM_MENU, GameUI.getCurrentFrame());
		assertFalse(SFXPool.isSoundOn());
		host.key(DOWN);
		host.key(OK);
		assertTrue(SFXPool.isSoundOn());
		host.waitFor(SFXPool::isPlaying);
		host.save("system-sound-on");
		host.key(OK);
		assertFalse(SFXPool.isSoundOn());
		host.waitFor(() -> !SFXPool.isPlaying());

		// help: three pages turned with the select key, then the menu again
		host.key(DOWN);
		host.key(DOWN);
		host.key(OK);
		assertTrue((Boolean) get("bShowHelp"));
		Bitmap page = host.screen();
		host.save("system-help");
		for (int i = 0; i < 3; i++) {
			host.run(400);
			assertEquals(i, (int) (Integer) get("helpPicIndex"));
			host.key(OK);
			if (i < 2) {
				assertTrue(differ(page, host.screen(), 0, 0, 854, 480));
				page = host.screen();
			}
		}
		assertFalse((Boolean) get("bShowHelp"));
		assertEquals(GameUI.FN_GAMEMENU_SYSTEM_MENU, GameUI.getCurrentFrame());

		// J29: 购买金钱 asks first; confirmed, it reaches the billing stand-in, which answers unpaid:
		// the money stays as it was and never goes below zero
		int money = GameData.getMoney();
		for (int i = 0; i < 3; i++) {
			host.key(UP);
		}
		host.key(OK);
		assertTrue((Boolean) get("isBuyMoney"));
		host.save("system-buy");
		host.key(SYSTEM);
		host.run(500);
		assertTrue(ShadowLog.getLogsForTag("RuoLianWang").stream().anyMatch(l -> l.msg.equals("doSMS 2 002: unpaid")));
		assertEquals(money, GameData.getMoney());
		assertTrue(GameData.getMoney() >= 0);
		assertEquals(GameUI.FN_GAMEMENU_SYSTEM_MENU, GameUI.getCurrentFrame());
		// cancelled, nothing is asked of the billing
		int asked = ShadowLog.getLogsForTag("RuoLianWang").size();
		host.key(OK);
		host.key(BACK);
		assertFalse((Boolean) get("isBuyMoney"));
		assertEquals(asked, ShadowLog.getLogsForTag("RuoLianWang").size());

		// cancel goes back to the world
		host.key(BACK);
		assertEquals(-1, GameUI.getCurrentFrame());
		assertEquals(GameUI.FN_GAME_RUNNING, CGame.gameState);

		// 返回主菜单 asks first: cancelled it stays, confirmed the level is released
		host.key(SYSTEM);
		for (int i = 0; i < 4; i++) {
			host.key(DOWN);
		}
		host.key(OK);
		assertTrue((Boolean) get("bShowExitPrompt"));
		host.save("system-return");
		host.key(BACK);
		assertFalse((Boolean) get("bShowExitPrompt"));
		assertEquals(GameUI.FN_GAME_RUNNING, CGame.gameState);
		host.key(OK);
		host.key(SYSTEM);
		host.waitForState(GameUI.FN_MAIN_MENU);
		assertEquals(GameUI.FN_MAIN_MENU, GameUI.getCurrentFrame());
		assertNull(CGame.controller);
		assertNull(CGame.objList);
	}

	// ---------------------------------------------------------------------------------------------

	/** Up to 柳若烟, who talks, gives three 金创药 and a 精铁护甲 and joins. */
	private void meetLiu() {
		walk(UP);
		for (int i = 0; i < 5; i++) {
			host.key(OK);
		}
		assertFalse(CGame.isScriptLock());
		assertEquals(2, GameData.getAllHero().length);
		assertEquals(3, GameData.getGoodsCount(POTION));
		assertEquals(1, GameData.getEquipCount(IRON_ARMOUR));
	}

	/** The comparison's six rows (HP, MP, attack, defence, crit, dodge) show compareEquip's sign. */
	private void assertArrows(Equip chosen, Equip worn, int expected) throws Exception {
		Method compare = GameUI.class.getDeclaredMethod("compareEquip", Equip.class, Equip.class, byte.class);
		compare.setAccessible(true);
		int[][] blocks = GameUI.getBlocks(GameUI.FP_GAMEMENU_ARTIFACT + 19);
		int[] rows = { 1, 4, 7, 10, 13, 16 }, kinds = { 0, 1, 2, 3, 5, 4 };
		Bitmap s = host.screen();
		boolean seen = false;
		for (int i = 0; i < rows.length; i++) {
			int re = (Integer) compare.invoke(null, chosen, worn, (byte) kinds[i]);
			int[] b = blocks[rows[i]];
			int arrow = arrowAt(s, b[1] + b[3] + 6, b[2] + b[4] / 2);
			assertEquals("row " + i, Integer.signum(re), arrow);
			seen |= arrow == expected;
		}
		assertTrue(seen);
	}

	/** 1 an up arrow (green), -1 a down arrow (red), 0 none, around the point. */
	private static int arrowAt(Bitmap s, int x, int y) {
		int green = 0, red = 0;
		for (int j = y - 6; j <= y + 6; j++) {
			for (int i = x - 6; i <= x + 6; i++) {
				int c = s.getPixel(i, j), r = c >> 16 & 0xff, g = c >> 8 & 0xff, b = c & 0xff;
				if (g > 120 && g > r + 60 && g > b + 60) {
					green++;
				} else if (r > 150 && r > g + 80 && r > b + 80) {
					red++;
				}
			}
		}
		return green > 10 ? 1 : red > 10 ? -1 : 0;
	}

	private static int gameMenuIndex() {
		return (Short) get("gameMenuIndex");
	}

	private static Goods[] goods() {
		return (Goods[]) get("goods");
	}

	/** A private static field of GameUI. */
	private static Object get(String name) {
		return GameHost.field(GameUI.class, name);
	}

	/** Holds a key until the hero stops moving (he bumped into something or a dialog opened). */
	private void walk(int key) {
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		int x = -1, y = -1;
		for (int i = 0; i < 100 && (x != CGame.controller.getX() || y != CGame.controller.getY()); i++) {
			x = CGame.controller.getX();
			y = CGame.controller.getY();
			host.run(400);
		}
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		host.run(250);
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
}
