/*
 * Drives the game through GameHost under Robolectric to check three things: saving into a slot,
 * the slot table surviving a restart, and loading a save back. Each test starts its own host, and
 * tearDown stops whichever host is current, including one that restart() created. record() turns a
 * menu slot into a file through the slot table, so the tests can compare raw file bytes before and
 * after key presses. restart() clears the static state a fresh process would not have and starts a
 * new host on the same files directory.
 */
package telterix.screen854480;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import game.CGame;
import game.GameData;
import game.GameUI;
import game.Goods;
import game.XFighter;
import game.XNPC;
import gef.javax.microedition.rms.RecordStore;
import gef.javax.microedition.rms.RecordStoreException;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J3, J4, J5: saving in a slot, the slot table across a restart, loading. */
@RunWith(RobolectricTestRunner.class)
public class SaveLoadTest {

	/** The hero's start on level 0 (gen/world.py: cell 14,12 of 32 px). */
	private static final int START_X = 14 * 32 + 16, START_Y = 12 * 32 + 16;

	/**
	 * Replaced by restart(), so tearDown always stops the newest host.
	 */
	private GameHost host;

	@After
	public void tearDown() {
		host.stop();
	}

	private static File record(String name, int slot) {
		// The file number comes from the slot table, not the slot index: if saveId[1] is 2, slot 1
		// is read from tianzhubian3.rms.
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), name + (GameUI.saveId[slot] + 1) + ".rms");
	}

	private static byte[] bytes(File f) throws Exception {
		return Files.readAllBytes(f.toPath());
	}

	/** The system menu's 保存进度, by the system-menu key; the save list starts on slot 1. */
	private void openSaveList() {
		// The menu key opens the system menu, two downs reach its third entry, and the centre key
		// opens the save list.
		host.key(KeyEvent.KEYCODE_MENU);
		host.key(KeyEvent.KEYCODE_DPAD_DOWN);
		host.key(KeyEvent.KEYCODE_DPAD_DOWN);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
	}

	/** 继续游戏 on the main menu. */
	private void openLoadList() {
		// Each block holds x, y, width and height at indices 1 to 4, so the tap lands in the
		// middle of the second main-menu entry.
		int[] b = GameUI.getBlocks(GameUI.FP_MAIN_MENU)[1];
		host.tap(b[1] + b[3] / 2, b[2] + b[4] / 2);
	}

	/** The program ends and starts again on the same files; the old slot table is forgotten. */
	private void restart() {
		host.stop();
		// These statics outlive a host in the same JVM. Resetting them makes the new host read the
		// table and the record flag back from the files.
		GameUI.saveId = new int[] { 5, 5, 5 };
		GameUI.nextSaveId = 0;
		CGame.bHaveRecord = false;
		host = GameHost.start();
	}

	@Test
	public void j4SavingFillsAnEmptySlotAsksBeforeOverwritingAndRefusesSlotZero() throws Exception {
		host = GameHost.start();
		host.newGame();
		// entering the level wrote the automatic save in slot 0
		assertTrue(record("tianzhubian", 0).exists());
		byte[] auto = bytes(record("tianzhubian", 0));

		openSaveList();
		// Slot 1 still holds 5, the value the tests treat as an unused entry, so the next confirm
		// writes without asking.
		assertEquals(5, GameUI.saveId[1]);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// host.save only stores a screenshot; the game's save happened on the confirm above.
		host.save("j4-saved");
		assertTrue(record("tianzhubian", 1).exists());
		assertTrue(record("tianzhubianinfo", 1).exists());
		byte[] saved = bytes(record("tianzhubian", 1));
		// Gives the save message time to close before the next key.
		host.run(1500);

		// a used slot asks first: nothing is written until the player says yes
		GameData.setMoney(4321);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		host.save("j4-overwrite");
		assertArrayEquals(saved, bytes(record("tianzhubian", 1)));
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertFalse(java.util.Arrays.equals(saved, bytes(record("tianzhubian", 1))));
		host.run(1500);

		// slot 0 is refused
		host.key(KeyEvent.KEYCODE_DPAD_UP);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		host.save("j4-reserved");
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		host.run(300);
		assertArrayEquals(auto, bytes(record("tianzhubian", 0)));

		// the J2ME record store: records added one after the other read back; a missing one is refused
		RecordStore rs = RecordStore.openRecordStore("j4", true);
		// Record ids follow one another, so the id of the second record is one more than the
		// first.
		int id = rs.addRecord(new byte[] { 1, 2, 3 }, 0, 3);
		assertArrayEquals(new byte[] { 1, 2, 3 }, rs.getRecord(id));
		assertEquals(id + 1, rs.addRecord(new byte[] { 4 }, 0, 1));
		assertThrows(RecordStoreException.class, () -> rs.getRecord(id + 9, new byte[4], 0));
	}

	@Test
	public void j3AfterARestartASaveIsListedAndLoadsBackThePlacePartyMoneyGoodsAndTasks() throws Exception {
		host = GameHost.start();
		host.newGame();
		// Sets one value of each kind the save holds, so each can be checked after loading.
		GameData.addHero((XNPC) CGame.controller);
		GameData.setMoney(1234);
		GameData.addGoods(Goods.createGoods(2));
		CGame.v_tasks.addElement(new int[] { 3 });
		CGame.smType[3] = 1;
		CGame.strSM[6] = "捎口信";
		CGame.strSM[7] = "说明";
		CGame.systemTasks[3] = 100;
		CGame.setSystemVariable(120, 7);
		GameUI.mapSwitch[4] = true;
		// Moves the hero off his start, so loading must restore the saved place rather than the
		// level's default.
		host.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 700);
		openSaveList();
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		host.run(1500);
		int x = CGame.controller.getX(), y = CGame.controller.getY();
		assertTrue(x > START_X);
		XFighter hero = GameData.getHero(0);
		int goods = GameData.getGoodsCount(2);
		int tasks = CGame.v_tasks.size();

		restart();
		// only the files hold the progress now; 荡平荒神 (task 3 done, 50 points) unlocked before the save
		Field points = GameUI.class.getDeclaredField("attaionmentSum");
		points.setAccessible(true);
		points.setInt(null, 0);
		GameData.clear();
		GameData.setMoney(1);
		CGame.v_tasks.removeAllElements();
		CGame.smType[3] = 0;
		CGame.strSM[6] = null;
		CGame.systemTasks[3] = 0;
		CGame.setSystemVariable(120, 0);
		GameUI.mapSwitch[4] = false;

		assertTrue(CGame.bHaveRecord);
		openLoadList();
		host.save("j3-list");
		// readFromRMS fills gameSaveTime, gameSaveLevel and gameSavePlace from the info file of
		// the chosen slot.
		assertTrue(CGame.readFromRMS("tianzhubianinfo", GameUI.saveId[1] + 1));
		assertTrue(CGame.gameSaveTime.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertEquals(hero.property[XFighter.PRO_LEVEL], CGame.gameSaveLevel);
		assertEquals(GameUI.mapName[0], CGame.gameSavePlace);

		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		host.waitForState(GameUI.FN_GAME_RUNNING);
		host.run(500);
		host.save("j3-loaded");
		assertEquals(0, CGame.curLevelID);
		assertEquals(x, CGame.controller.getX());
		assertEquals(y, CGame.controller.getY());
		XFighter loaded = GameData.getHero(0);
		assertArrayEquals(hero.property, loaded.property);
		assertEquals(hero.getSkillNum(), loaded.getSkillNum());
		assertEquals(1234, GameData.getMoney());
		assertEquals(goods, GameData.getGoodsCount(2));
		assertEquals(tasks, CGame.v_tasks.size());
		assertEquals(3, ((int[]) CGame.v_tasks.lastElement())[0]);
		assertEquals(1, CGame.smType[3]);
		assertEquals("捎口信", CGame.strSM[6]);
		assertEquals(100, CGame.systemTasks[3]);
		assertEquals(7, CGame.getSystemVariable(120));
		assertTrue(GameUI.mapSwitch[4]);
		assertEquals(50, points.getInt(null));
	}

	@Test
	public void j5LeavingKeepsTheSlotTableAndTheAutomaticSaveLoads() throws Exception {
		host = GameHost.start();
		host.newGame();
		host.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 700);
		// After entering the level, slot 0's table entry is no longer the unused value 5.
		int slot0 = GameUI.saveId[0];
		assertNotEquals(5, slot0);

		restart();
		assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "jianshixingkongsave1.rms").exists());
		// An equal entry after restart() shows the table was read back from its file.
		assertEquals(slot0, GameUI.saveId[0]);
		assertTrue(CGame.bHaveRecord);

		openLoadList();
		host.key(KeyEvent.KEYCODE_DPAD_UP);
		host.save("j5-list");
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		host.waitForState(GameUI.FN_GAME_RUNNING);
		// The automatic save was written on entering the level, before the walk, so loading it
		// puts the hero back at his start.
		assertEquals(START_X, CGame.controller.getX());
		assertEquals(START_Y, CGame.controller.getY());
	}
}
