/*
 * Drives two menu screens, the achievement list and the world-map picker, as static init/update,
 * do_ (input), draw_ and destroy steps that share static state. Each do_ method reads keys and
 * changes a byte-array list cursor plus a few flags, and the matching draw_ method renders from
 * that state on the next frame. On the map screen, confirming an unlocked map sets a flag that
 * draw_bigMap turns into a short closing animation. The animation's end then makes do_bigMap walk
 * the hero to that map's rectangle, store the map number and hide the UI. The achievement screen
 * has two modes: cycling categories, and moving a cursor through a two-column grid of eight
 * visible cells.
 */
package game;

import gef.javax.microedition.lcdui.Graphics;

public class GameUI implements ICallBackHandle {

	/**
	 * Cursor state for the map list. This code reads entry 0 as the visible slot, 1 as the page, 3
	 * as slots per page and 8 as a scroll offset, and it picks entry 8 so that
	 * entry3*entry1+entry0+entry8 equals the item it wants.
	 */
	private static byte[] list_bigMap;
	/**
	 * Layout rectangles shared by both draw methods; draw_bigMap reloads them every frame from the
	 * current map frame, while draw_attaionment reads them without loading them.
	 */
	private static int[][] blocks;
	private static int[][] bigMapBlocks;
	/**
	 * Scratch rectangle whose entries 1 to 4 are used as x, y, width and height.
	 */
	private static int[] tb;
	private static String[] bigMapName;
	private static String[] mapLevel;
	private static String[] mapDec;
	private static short gameMenuIndex;
	private static String[] mapShowDec;
	private static String[] mapShowName;
	private static String[] mapShowLevel;
	private static String[] mapShowID;
	/**
	 * True while the locked-map prompt is shown; do_bigMap then reacts only to the confirm keys
	 * that close it.
	 */
	private static boolean isMapSwitch;
	private static boolean heroMove;
	/**
	 * Frame counter for the bobbing map cursor; it runs from 1 to 11 and then resets.
	 */
	private static short moveBigMap;
	/** 大地图动画图片块Id */
	public static final int FP_BIG_MAP;
	/** 任务界面主框图片块Id */
	public static final int FP_GAMEMENU_MISSION;
	/** bigmap hero move fid */
	public static final int FP_BIG_MAP_HEROMOVE;
	/** 游戏菜单主框图片块Id */
	public static final int FP_GAME_MENU_MAINFRAME;
	private static XFighter[] heros;
	/**
	 * Offset from FP_BIG_MAP of the frame being drawn; it stays 0 until a map is confirmed, then
	 * steps to 5.
	 */
	private static int mapSwitchindex;
	/**
	 * Per-map unlocked flags, indexed like bigMapName; the map screen reads one for every name, so
	 * the array must be at least that long.
	 */
	public static boolean[] mapSwitch;
	private static boolean mapSwitchClose;
	private static int bigMapCounter;
	/**
	 * Forces the first walking frame to set direction and action even when the hero already faces
	 * that way.
	 */
	private static boolean isFirstInBigMap;
	/**
	 * Cursor state for the achievement grid, with the same layout as list_bigMap; entry 2 is
	 * treated as the page count.
	 */
	private static byte[] list_attaionmen;
	/**
	 * Achievement category, from 0 to attaiomenStr.length minus 1; categories 0, 1 and 2 select
	 * achievements whose property 1 is 1, 2 and 3.
	 */
	private static short selectAttaSortIndex;
	/**成就*/
	public static final int FP_ATTAINMENT;
	private static Achievement achievement;
	private static String[] str_attaionmenName;
	private static String[] str_attaionmenDec;
	private static String[] isAttaionmentSub;
	private static final String[] attaiomenStr;
	/**
	 * True while the cursor moves through the achievement grid, false while left and right switch
	 * categories.
	 */
	private static boolean isSelectAttaSort;
	/**
	 * These counts size the per-category arrays and must equal the number of achievements with
	 * each property-1 value, or the fill loop overruns or leaves nulls.
	 */
	private static int levelAttaionmentNum;
	private static int equipAttaionmentNum;
	private static int missionAttaionmentNum;
	private static int attaionmentSum;

	/**
	 * Rebuilds the name, description and status arrays for the current category and resets the
	 * grid cursor over them; when GameData.getAllHero() returns null nothing changes.
	 */
	private static void updata_attaionment() {
		XFighter[] heros = GameData.getAllHero();
		if (heros != null) {
			switch (selectAttaSortIndex) {
			case 0: {
				str_attaionmenName = new String[levelAttaionmentNum];
				str_attaionmenDec = new String[levelAttaionmentNum];
				isAttaionmentSub = new String[levelAttaionmentNum];
				int k = 0;
				// The static achievement field is reused as the loop variable, so after this it
				// holds the last entry scanned.
				for (int i = 0; i < CGame.achievement.length; i++) {
					achievement = CGame.achievement[i];
					if (achievement.getProperty(1) == 1) {
						isAttaionmentSub[k] = String.valueOf(achievement.getProperty(0));
						// A locked achievement shows "1" instead of its property-0 value.
						if (achievement.getLock()) {
							isAttaionmentSub[k] = "1";
						}
						str_attaionmenDec[k] = achievement.getDesc();
						str_attaionmenName[k++] = achievement.getName();
					}
				}
				break;
			}
			case 1: {
				str_attaionmenName = new String[equipAttaionmentNum];
				str_attaionmenDec = new String[equipAttaionmentNum];
				isAttaionmentSub = new String[equipAttaionmentNum];
				int k = 0;
				for (int i = 0; i < CGame.achievement.length; i++) {
					achievement = CGame.achievement[i];
					if (achievement.getProperty(1) == 2) {
						isAttaionmentSub[k] = String.valueOf(achievement.getProperty(0));
						if (achievement.getLock()) {
							isAttaionmentSub[k] = "1";
						}
						str_attaionmenDec[k] = achievement.getDesc();
						str_attaionmenName[k++] = achievement.getName();

					}
				}
				break;
			}
			case 2: {
				str_attaionmenName = new String[missionAttaionmentNum];
				str_attaionmenDec = new String[missionAttaionmentNum];
				isAttaionmentSub = new String[missionAttaionmentNum];
				int k = 0;
				for (int i = 0; i < CGame.achievement.length; i++) {
					achievement = CGame.achievement[i];
					if (achievement.getProperty(1) == 3) {
						isAttaionmentSub[k] = String.valueOf(achievement.getProperty(0));
						if (achievement.getLock()) {
							isAttaionmentSub[k] = "1";
						}
						str_attaionmenDec[k] = achievement.getDesc();
						str_attaionmenName[k++] = achievement.getName();

					}
				}
				break;
			}

			}
			// Reinitialised with eight visible cells, so switching category always starts the
			// cursor from the list helper's initial position.
			initList(list_attaionmen, str_attaionmenName.length, 8, -1, 1);
		}
	}

	private static void destroy_attaionment() {

	}

	/**
	 * Handles one frame of input for the achievement screen and always returns 0.
	 */
	private static int do_attaionment() {
		if (isSelectAttaSort) {
			if (Key.isKeyPressed(1)) {
				Key.initKey();
				// Up moves back one row, which is two cells in the two-column grid.
				list_attaionmen[0] += -2;
				int index = getListCurrentIndex(list_attaionmen);
				// Moving before the first item wraps to the last page, with entry 8 set so the
				// cursor lands on the last item. Example: 20 items, 8 per page, 3 pages gives page
				// 2, slot 6, offset 19-16-6 = -3, index 19.
				if (index < 0) {
					list_attaionmen[1] = (byte) (list_attaionmen[2] - 1);
					if (list_attaionmen[2] == 1) {
						list_attaionmen[0] = (byte) (getItemsOfCurPage(list_attaionmen) - 1);
						list_attaionmen[8] = 0;
					} else {
						list_attaionmen[0] = (byte) (list_attaionmen[3] - 2);
						int ps = getListTotalItemNum(list_attaionmen) - 1 - list_attaionmen[3]
								* list_attaionmen[1] - list_attaionmen[0];
						list_attaionmen[8] = (byte) ps;
					}
				} else {
					// The cursor left the visible cells at the top, so it goes back to the top row
					// and the view scrolls up two; once the offset reaches minus one page it
					// becomes a page change instead.
					if (list_attaionmen[0] < 0) {
						list_attaionmen[0] = (byte) (list_attaionmen[0] + 2);
						list_attaionmen[8] = (byte) (list_attaionmen[8] - 2);
						if (list_attaionmen[8] <= -list_attaionmen[3]) {
							list_attaionmen[1] = (byte) (list_attaionmen[1] - 1);
							list_attaionmen[8] = 0;
						}
					}
				}
			} else if (Key.isKeyPressed(2)) {
				Key.initKey();
				int index;
				// Down moves forward one row.
				list_attaionmen[0] = (byte) (list_attaionmen[0] + 2);
				index = getListCurrentIndex(list_attaionmen);
				// Past the end, first try the other column of the next row.
				if (index > getListTotalItemNum(list_attaionmen) - 1) {
					list_attaionmen[0]--;
					index = getListCurrentIndex(list_attaionmen);
					// Neither cell of the next row exists, so wrap to the first row in the same
					// column: the original slot plus 2, taken mod 2.
					if (index > getListTotalItemNum(list_attaionmen) - 1) {// 第二个item无
						list_attaionmen[0] = (byte) (list_attaionmen[0] + 1);
						list_attaionmen[0] = (byte) (list_attaionmen[0] % 2);
						list_attaionmen[1] = 0;
						list_attaionmen[8] = 0;
					} else {// 第二个item有
						list_attaionmen[0] = (byte) (list_attaionmen[0] + 1);
						// The other column exists, so the cursor goes to the bottom row, with
						// entry 8 set to reach the last item.
						list_attaionmen[0] = (byte) (list_attaionmen[3] - 2);
						int ps = getListTotalItemNum(list_attaionmen) - 1 - list_attaionmen[3]
								* list_attaionmen[1] - list_attaionmen[0];
						list_attaionmen[8] = (byte) ps;
						if (list_attaionmen[8] > 0) {
							list_attaionmen[1] = (byte) (list_attaionmen[1] + 1);
							list_attaionmen[8] = (byte) (-list_attaionmen[3] + 1);
						}
					}
				} else {
					// The cursor ran past the last visible cell, so it is pulled back a row and
					// entry 8 grows by 2. When entry 8 turns positive it rolls into the next page
					// while the index stays the same. Example with 8 per page: slot 6 pulled back
					// from 8, offset 2, then page 1, offset -6, giving index 8+6-6 = 8.
					if (list_attaionmen[0] > list_attaionmen[3] - 1) {
						if (list_attaionmen[1] < list_attaionmen[2]) {
							if ((getItemsOfCurPage(list_attaionmen) - 1) % 8 >= list_attaionmen[0] % 8) {
								list_attaionmen[0] = (byte) (list_attaionmen[0] - 2);
								list_attaionmen[8] = (byte) (list_attaionmen[8] + 2);
								if (list_attaionmen[8] > 0) {
									list_attaionmen[1] = (byte) (list_attaionmen[1] + 1);
									list_attaionmen[8] = (byte) (-list_attaionmen[3] + 2);
								}
							}
						} else {
							list_attaionmen[0] = (byte) (list_attaionmen[3] - 1);
							list_attaionmen[8] = (byte) (list_attaionmen[8] + 2);
							if (list_attaionmen[8] > 0) {
								list_attaionmen[1] = (byte) (list_attaionmen[1] + 1);
								list_attaionmen[8] = (byte) (-list_attaionmen[3] + 1);
							}
						}
					}

				}
			} else if (Key.isKeyPressed(8)) {
				// Left and right flip the column: even slots add 1, odd slots subtract 1.
				if (list_attaionmen[2] > 0) {
					int index;
					if (list_attaionmen[0] % 2 == 0) {
						list_attaionmen[0] = (byte) (list_attaionmen[0] + 1);
					} else {
						list_attaionmen[0] = (byte) (list_attaionmen[0] - 1);
					}
					index = getListCurrentIndex(list_attaionmen);
					// No item in the other column, so the flip is undone.
					if (index > getListTotalItemNum(list_attaionmen) - 1) {
						if (list_attaionmen[0] % 2 == 0) {
							list_attaionmen[0] = (byte) (list_attaionmen[0] + 1);
						} else {
							list_attaionmen[0] = (byte) (list_attaionmen[0] - 1);
						}
					} else {
						// Clamp to the last visible cell and scroll by one instead.
						if (list_attaionmen[0] > list_attaionmen[3] - 1) {
							list_attaionmen[0] = (byte) (list_attaionmen[3] - 1);
							list_attaionmen[8] = (byte) (list_attaionmen[8] + 1);
							if (list_attaionmen[8] > 0) {
								list_attaionmen[1] = (byte) (list_attaionmen[1] + 1);
								list_attaionmen[8] = (byte) (-list_attaionmen[3] + 1);
							}
						}

					}
				}
			} else if (Key.isKeyPressed(4) || Key.isKeyPressed(65536)) {
				if (list_attaionmen[2] > 0) {
					int index;
					if (list_attaionmen[0] % 2 == 0) {
						list_attaionmen[0] = (byte) (list_attaionmen[0] + 1);
					} else {
						list_attaionmen[0] = (byte) (list_attaionmen[0] - 1);
					}
					index = getListCurrentIndex(list_attaionmen);
					// Same wrap to the last item as moving up, but landing in the last slot of the
					// page rather than the last row.
					if (index < 0) {
						list_attaionmen[1] = (byte) (list_attaionmen[2] - 1);
						if (list_attaionmen[2] == 1) {
							list_attaionmen[0] = (byte) (getItemsOfCurPage(list_attaionmen) - 1);
							list_attaionmen[8] = 0;
						} else {
							list_attaionmen[0] = (byte) (list_attaionmen[3] - 1);
							int ps = getListTotalItemNum(list_attaionmen) - 1 - list_attaionmen[3]
									* list_attaionmen[1] - list_attaionmen[0];
							list_attaionmen[8] = (byte) ps;
						}
					} else {
						if (list_attaionmen[0] < 0) {
							list_attaionmen[0] = (byte) (list_attaionmen[0] + 1);
							list_attaionmen[8] = (byte) (list_attaionmen[8] - 1);
							if (list_attaionmen[8] <= -list_attaionmen[3]) {
								list_attaionmen[1] = (byte) (list_attaionmen[1] - 1);
								list_attaionmen[8] = 0;
							}
						}
						// A flip that lands past the last item is undone.
						if (index > getListTotalItemNum(list_attaionmen) - 1) {
							if (list_attaionmen[0] % 2 == 0) {
								list_attaionmen[0] = (byte) (list_attaionmen[0] + 1);
							} else {
								list_attaionmen[0] = (byte) (list_attaionmen[0] - 1);
							}
						}
					}

				}
			} else if (Key.isKeyPressed(40960)) {
				Key.initKey();
				// Leaves grid mode and returns left and right to category switching.
				isSelectAttaSort = false;
			}

		} else {
			if (Key.isKeyPressed(4) || Key.isKeyPressed(65536)) {
				Key.initKey();
				// Categories wrap around in both directions, and each switch rebuilds the list.
				selectAttaSortIndex = (short) (selectAttaSortIndex - 1);
				if (selectAttaSortIndex < 0) {
					selectAttaSortIndex = (short) (attaiomenStr.length - 1);
				}
				updata_attaionment();
			} else if (Key.isKeyPressed(8)) {
				Key.initKey();
				selectAttaSortIndex = (short) (selectAttaSortIndex + 1);
				if (selectAttaSortIndex > (attaiomenStr.length - 1)) {
					selectAttaSortIndex = 0;
				}
				updata_attaionment();
			} else if (Key.isKeyPressed(40960)) {
				Key.initKey();
				// Closing returns to state 4 when CGame.isPressNum0 is set, otherwise to UI screen
				// 2.
				hideAll();
				if (CGame.isPressNum0) {
					CGame.setState((byte) 4);
				} else {
					setCurrent(2);
				}
			} else if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
				// Either confirm key enters grid mode over the current category.
				Key.initKey();
				isSelectAttaSort = true;
			}
		}

		return 0;
	}

	private static void draw_attaionment(Graphics g) {
		// The background frame is chosen per category by offset from FP_ATTAINMENT.
		showFrameInScreenCenter(g, GameUI.FP_ATTAINMENT + selectAttaSortIndex);
		tb = blocks[0];
		showFrameIn(g, FP_GAME_MENU_MAINFRAME + 9 + gameMenuIndex, tb);

		tb = blocks[1];
		Tools.drawArtFont(g, "成就点", tb[1] + tb[3] / 2, tb[2] + tb[4], 33, 0xffffff, 0x000000);
		tb = blocks[2];
		drawImageNumber(g, new StringBuilder(String.valueOf(attaionmentSum)).toString(), tb, 0, 0);
		// The selected category label is drawn in cyan, the others in white.
		for (int i = 0; i < attaiomenStr.length; i++) {
			tb = blocks[i + 3];
			if (selectAttaSortIndex == i) {
				Tools.drawArtFont(g, attaiomenStr[i], tb[1] + tb[3] / 2, tb[2] + tb[4],
						33, 0x40FFFF, 0x000000);
			} else {
				Tools.drawArtFont(g, attaiomenStr[i], tb[1] + tb[3] / 2, tb[2] + tb[4],
						33, 0xffffff, 0x000000);
			}

		}

		for (int i = 0; i < 8; i++) {
			tb = blocks[i + 6];
			// Only in grid mode does the cell under the cursor get the highlighted frame.
			if (isSelectAttaSort && i == list_attaionmen[0]) {
				showFrameIn(g, FP_ATTAINMENT + 5, tb);
			} else {
				showFrameIn(g, FP_ATTAINMENT + 4, tb);
			}
		}
		// Names and status strings are drawn into the same eight cells with different alignment
		// arguments.
		drawList(g, list_attaionmen, str_attaionmenName, new int[][] { blocks[6], blocks[7],
				blocks[8], blocks[9], blocks[10], blocks[11], blocks[12], blocks[13], }, -1, -1,
				-1, -1, 0, 0, 1, 0, true);
		drawList(g, list_attaionmen, isAttaionmentSub, new int[][] { blocks[6], blocks[7],
				blocks[8], blocks[9], blocks[10], blocks[11], blocks[12], blocks[13], }, -1, -1,
				-1, -1, 0, 0, 0, 9, true);
		tb = blocks[14];
		// Scroll bar length is the item count divided by 4, rounded up; for example 10 items give
		// 3 steps.
		drawScrollBar(g, getListTotalItemNum(list_attaionmen) % 4 == 0 ? getListTotalItemNum(list_attaionmen) / 4
				: getListTotalItemNum(list_attaionmen) / 4 + 1, getListCurrentIndex(list_attaionmen) / 4,
				tb, 0xffffff, 0);
		tb = blocks[15];
		// The description of the item under the cursor is drawn only when the category has items,
		// which avoids indexing an empty array.
		if (str_attaionmenDec.length > 0) {
			g.setColor(0);
			drawScrollString(g, str_attaionmenDec[getListCurrentIndex(list_attaionmen)], 0, tb,
					20, -1);
		}
		tb = blocks[16];
		drawImageNumber(g, new StringBuilder(String.valueOf(GameData.getMoney())).toString(), tb,
				0, 0);
	}

	/**
	 * Loads the map screen resources, builds the display arrays and puts the list cursor on the
	 * map stored in system variable 64.
	 */
	private static void init_bigMap() {
		GameUI.loadResource(1, 14, -1);
		GameUI.loadResource(1, 8, -1);
		// One target rectangle per map, indexed like the list, which the hero walks toward after a
		// confirm.
		bigMapBlocks = GameUI.getBlocks(GameUI.FP_BIG_MAP_HEROMOVE);
		mapSwitchindex = 0;
		initList(list_bigMap, bigMapName.length, 4, -1, 1);
		updataBigMap();
		isMapSwitch = false;
		heroMove = false;
		mapSwitchClose = false;
		moveBigMap = 0;
		bigMapCounter = 0;
		isFirstInBigMap = true;
		CGame.controller.setState((short) 4);
		// A stored value of 0 or less keeps the cursor where initList put it; a positive value is
		// a 1-based map number.
		int curMap = CGame.getSystemVariable(64);
		if (curMap > 0) {
			// Beyond the first four maps, the cursor goes to the last visible slot and entry 8 is
			// set so the index equals the map number minus 1. With 4 per page and map 6: page 1,
			// offset 6-1-4-3 = -2, index 4+3-2 = 5.
			if (curMap > 4) {
				list_bigMap[0] = 3;
				list_bigMap[1] = (byte) (curMap / 4 - 1);
				if (curMap % 4 != 0) {
					list_bigMap[1] = (byte) (list_bigMap[1] + 1);
				}
				list_bigMap[8] = (byte) (curMap - 1 - list_bigMap[1] * list_bigMap[3] - list_bigMap[0]);
			} else {
				list_bigMap[0] = (byte) (curMap - 1);
			}
		}
	}

	/**
	 * Builds the display arrays from the map tables; the ID column is 1-based, and locked maps
	 * show a blank level and description.
	 */
	private static void updataBigMap() {
		mapShowName = new String[bigMapName.length];
		mapShowLevel = new String[bigMapName.length];
		mapShowDec = new String[bigMapName.length];
		mapShowID = new String[bigMapName.length];
		for (int i = 0; i < bigMapName.length; i++) {
			mapShowName[i] = bigMapName[i];
			mapShowID[i] = new StringBuilder(String.valueOf(i + 1)).toString();
			if (mapSwitch[i]) {
				mapShowDec[i] = mapDec[i];
				mapShowLevel[i] = mapLevel[i];
			} else {
				mapShowDec[i] = "";
				mapShowLevel[i] = "";
			}
		}
	}

	/**
	 * Releases the same two resource groups that init_bigMap loads.
	 */
	private static void destroy_bigMap() {
		GameUI.releaseResource(1, 14, -1);
		GameUI.releaseResource(1, 8, -1);
	}

	/**
	 * Handles one map-screen frame; it returns -1 while the locked prompt is up and 0 otherwise.
	 */
	private static int do_bigMap() {
		int i;
		if (isMapSwitch) {
			if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
				Key.initKey();
				isMapSwitch = false;
			}
			i = -1;
		} else {
			// Rebuilt every frame so changes to mapSwitch show at once.
			updataBigMap();
			if (heroMove) {
				// The target rectangle belongs to the selected map; the hero's position is
				// controller baseInfo entries 8 and 9.
				tb = bigMapBlocks[getListCurrentIndex(list_bigMap)];
				// Reaching the rectangle stores the 1-based map number in system variable 81 and
				// hides the UI.
				if (Tools.isPointInRect(CGame.controller.baseInfo[8],
						CGame.controller.baseInfo[9], tb)) {
					CGame.setSystemVariable(81,
							getListCurrentIndex(list_bigMap) + 1);
					hideAll();
				}
				// Vertical distance is checked first, and horizontal facing is used only when the
				// rows line up. Direction 3 is used when the target is lower, 2 when higher, 1
				// when to the right and 0 when to the left.
				if (tb[2] + 8 > CGame.controller.baseInfo[9]) {
					if (isFirstInBigMap
							|| CGame.controller.baseInfo[15] != 3) {
						CGame.controller.setDirection((short) 3);
						CGame.controller.setAction((short) 1, (short) 3);
					}
				} else if (tb[2] + 8 < CGame.controller.baseInfo[9]) {
					if (isFirstInBigMap
							|| CGame.controller.baseInfo[15] != 2) {
						CGame.controller.setDirection((short) 2);
						CGame.controller.setAction((short) 1, (short) 2);
					}
				} else {
					if (tb[1] + 8 > CGame.controller.baseInfo[8]) {
						if (isFirstInBigMap
								|| CGame.controller.baseInfo[15] != 1) {
							CGame.controller.setDirection((short) 1);
							CGame.controller.setAction((short) 1, (short) 1);
						}
					}
					if (tb[1] + 8 < CGame.controller.baseInfo[8]) {
						if (isFirstInBigMap
								|| CGame.controller.baseInfo[15] != 0) {
							CGame.controller.setDirection((short) 0);
							CGame.controller.setAction((short) 1, (short) 0);
						}
					}
				}
				isFirstInBigMap = false;
				// The hero steps 4 pixels per axis each frame toward the rectangle's corner offset
				// by 8.
				if (tb[1] + 8 > CGame.controller.baseInfo[8]) {
					CGame.controller.baseInfo[8] += 4;
				}
				if (tb[1] + 8 < CGame.controller.baseInfo[8]) {
					CGame.controller.baseInfo[8] -= 4;
				}
				if (tb[2] + 8 > CGame.controller.baseInfo[9]) {
					CGame.controller.baseInfo[9] += 4;
				}
				if (tb[2] + 8 < CGame.controller.baseInfo[9]) {
					CGame.controller.baseInfo[9] -= 4;
				}
				i = 0;
			} else {
				// 界面控制
				if (Key.isKeyPressed(2)) {
					// Moving up or down restarts bigMapCounter.
					listActionMoveDown(list_bigMap);
					bigMapCounter = 0;
				} else if (Key.isKeyPressed(1)) {
					listActionMoveUp(list_bigMap);
					bigMapCounter = 0;
				} else if (Key.isKeyPressed(16512)) {
					// A locked map opens the prompt, while an unlocked one starts the closing
					// animation in draw_bigMap.
					if (!mapSwitch[getListCurrentIndex(list_bigMap)]) {
						isMapSwitch = true;
						initShowPrompt();
					} else {
						mapSwitchClose = true;
					}
				} else if (Key.isKeyPressed(40960)) {

				}

				i = 0;
			}
		}
		return i;
	}

	/**
	 * Draws nothing once the hero is walking.
	 */
	private static void draw_bigMap(Graphics g) {
		if (!heroMove) {
			// After a confirm the frame offset rises by one per draw, and after the sixth frame
			// (offset 5) walking begins.
			if (mapSwitchClose) {
				mapSwitchindex++;
				if (mapSwitchindex > 4) {
					heroMove = true;
				}
			}
			showFrameInScreenCenter(g, GameUI.FP_BIG_MAP + mapSwitchindex);
			// The layout is re-read per animation frame, so each frame can place the rows
			// differently.
			blocks = getBlocks(GameUI.FP_BIG_MAP + mapSwitchindex);
			// Four visible rows: rectangles 0 to 3 hold names, 4 to 7 levels, 8 to 11 descriptions
			// and 18 to 21 IDs.
			drawList(g, list_bigMap, mapShowName, new int[][] { 
					blocks[0], blocks[1], blocks[2], blocks[3]}, -1, -1, -1, -1, 0, 0, 0,
					0, true);
			drawList(g, list_bigMap, mapShowLevel, new int[][] { 
					blocks[4], blocks[5], blocks[6], blocks[7]}, -1, -1, -1, -1, 0, 0, 0,
					0, true);
			drawList1(g, list_bigMap, mapShowDec, new int[][] { 
					blocks[8], blocks[9], blocks[10], blocks[11]}, 20);
			drawList(g, list_bigMap, mapShowID, new int[][] { 
					blocks[18], blocks[19], blocks[20], blocks[21], }, -1, -1, -1, -1, 0,
					0, 0, 8, true);
			if (isMapSwitch) {
				showPrompt(g, "该地图未开启！", 15);
			}
			// The slot of the stored current map is its index minus the cursor's index plus the
			// cursor's slot. The icon is drawn only for a slot strictly between 0 and 4; for
			// example slot 1, index 5 and map 7 give slot 2, at rectangle 20.
			if (CGame.getSystemVariable(64) > 0
					&& list_bigMap[0] - getListCurrentIndex(list_bigMap)
							+ CGame.getSystemVariable(64) - 1 < 4
					&& list_bigMap[0] - getListCurrentIndex(list_bigMap)
							+ CGame.getSystemVariable(64) - 1 > 0) {
				tb = blocks[list_bigMap[0] + 18 - getListCurrentIndex(list_bigMap)
						+ CGame.getSystemVariable(64) - 1];
				drawGoodsIcon1(g, 0, tb);
			}
			// The cursor marker sits in rectangle 12 plus the visible slot and shifts by 2 pixels:
			// left for counts 1 to 5, right for 6 to 11.
			tb = blocks[list_bigMap[0] + 12];
			moveBigMap++;
			if (moveBigMap > 5) {
				showFrameAt(g, FP_GAMEMENU_MISSION + 11, tb[1] + (tb[3] >> 1) + 2, tb[2]
						+ (tb[4] >> 1));
				if (moveBigMap > 10) {
					moveBigMap = 0;
				}
			} else {
				showFrameAt(g, FP_GAMEMENU_MISSION + 11, tb[1] + (tb[3] >> 1) - 2, tb[2]
						+ (tb[4] >> 1));
			}

			tb = blocks[16];
			showFrameIn(g, FP_BIG_MAP + 6, tb);
			tb = blocks[17];
			showFrameIn(g, FP_BIG_MAP + 7, tb);

		}

	}

}
