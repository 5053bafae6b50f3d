/*
 * Draws one frame of the in-game goods menu. It has four tab views: the materials, equipment and
 * item lists, plus an alchemy recipe page shown when isLianhua is set or tab 3 is selected.
 * Everything it reads is static state: the list cursors list_*, the label arrays str_*, the data
 * arrays equips, goods, caiLiao and alchemy, and the mode flags, which other code must fill before
 * each draw. The method also writes state back. It advances the blink counters isGoodsSelected and
 * godindex and stores the item under the cursor in curSelAlchemy, curSelGoods or curSelEquip, so
 * code that runs after a draw sees the current selection.
 */
package game;

import gef.javax.microedition.lcdui.Graphics;

public class GameUI implements ICallBackHandle {

	/**
	 * Frame ids below are base indices; the drawing code adds fixed offsets to them, so
	 * FP_GAMEMENU_GOODS + n names the n-th frame of the goods menu pack.
	 */
	public static final int FP_GAME_MENU_MAINFRAME;

	private static boolean bShowGoodsUsed;
	private static short godindex;
	public static final int FP_GAMEMENU_ARTIFACT;

	private static short goodsSelectIndex;
	private static Equip[] equips;
	private static Goods[] goods;
	private static Goods[] caiLiao;
	private static String[] str_listEquipCount;
	private static String[] str_listGoodsCount;
	private static String[] str_listCaiLiaoCount;
	private static String[] str_listGoods;
	private static Equip curSelEquip;
	private static Goods curSelGoods;
	/**
	 * Blink counter for the selected tab, raised once per draw. The highlight is drawn while it is
	 * 6 to 11, and it is reset to 0 after 11, giving a cycle of 5 frames off and 6 frames on.
	 */
	private static int isGoodsSelected;
	private static String[] str_list_equip;
	private static String[] str_list_caiLiao;
	private static boolean isEquipsSelect;
	private static boolean isSelectGoods;
	private static boolean isEquipsPut;
	private static boolean isSelectHero;
	private static int herosIndex;
	private static short gameMenuIndex;
	private static XFighter curFighter;
	private static short selectGoodsHero;
	private static boolean isHerosEquip;

	/**
	 * List cursors read through getListTotalItemNum and getListCurrentIndex; element 0 is compared
	 * with the on-screen row number to choose the highlighted slot.
	 */
	private static byte[] list_equip;
	private static byte[] list_lianhua;
	private static byte[] list_caiLiao;
	private static byte[] list_goods;
	public static final int FP_GAMEMENU_GOODS;
	private static boolean isCaiLiaoSelect;
	private static String[] goodsSelectStr;

	private static Alchemy[] alchemy;
	private static int[][] blocks;
	private static Alchemy curSelAlchemy;
	/**
	 * Each entry is a block record read as tb[1]=x, tb[2]=y, tb[3]=width, tb[4]=height. Entries
	 * 5..25 are list slots, 26 the scroll bar, 27 and 28 the name and description areas, and 29
	 * the money display.
	 */
	private static int[][] gameMenuGoodsBlocks;
	private static XFighter[] heros;
	private static boolean isEnoughCaiLiao;
	private static boolean isEnoughMoney;
	private static boolean isLianhua;
	private static boolean isSuccessForging;
	private static boolean showAlchemyCaiLiao;
	private static short showAlchemyCaiLiaoIndex;
	private static String[] str_list_lianhua;
	/**
	 * Scratch reference to the block currently being drawn into, reassigned before every draw
	 * call.
	 */
	private static int[] tb;
	public static final int FP_COMPARE_UPPER;
	public static final int FP_COMPARE_REDUCE;

	/**
	 * Draws the goods menu for the current frame. The order matters: backgrounds and slot frames
	 * come first, then list text, then the detail panels, and last the modal overlays and prompts,
	 * so later layers cover earlier ones.
	 */
	private static void draw_gameMenuGoods(Graphics g) {

		g.setColor(0xffe70b);
		showFrameInScreenCenter(g, FP_GAMEMENU_GOODS + goodsSelectIndex);
		tb = gameMenuGoodsBlocks[0];
		// Menu header frame, offset by the main game-menu index so the header matches the menu
		// entry that opened this screen.
		showFrameIn(g, FP_GAME_MENU_MAINFRAME + 9 + gameMenuIndex, tb);
		isGoodsSelected++;

		for (int i = 0; i < goodsSelectStr.length; i++) {

			tb = gameMenuGoodsBlocks[i + 1];

			if (i == goodsSelectIndex) {
				if (isGoodsSelected > 5) {
					showFrameIn(g, FP_GAMEMENU_GOODS + 13, tb);
					if (isGoodsSelected > 10) {
						isGoodsSelected = 0;
					}
				}
				// Both branches draw the same tab label; the selected tab differs only by the
				// blinking frame 13 drawn under it.
				showFrameIn(g, FP_GAMEMENU_GOODS + 14 + i, tb);
			} else {
				showFrameIn(g, FP_GAMEMENU_GOODS + 14 + i, tb);
			}
		}

		// Alchemy page. Its layout comes from the frame of the current tab, not from
		// gameMenuGoodsBlocks.
		if (isLianhua || goodsSelectIndex == 3) {
			// godindex is shared with the list branch below and only advances while one of the two
			// branches is drawn.
			godindex++;
			blocks = getBlocks(FP_GAMEMENU_GOODS + goodsSelectIndex);
			for (int i = 0; i < 14; i++) {
				tb = blocks[i + 5];
				// The highlight needs isLianhua as well as the row match, so on tab 3 without
				// isLianhua all 14 slots get the plain frame.
				if (i == list_lianhua[0] && isLianhua && godindex > 5) {
					if (godindex > 10) {
						godindex = 0;
					}
					showFrameIn(g, FP_GAMEMENU_GOODS + 4, tb);
				} else {
					showFrameIn(g, FP_GAMEMENU_GOODS + 5, tb);

				}
			}
			// Blocks 5..18 are the 14 recipe slots; their order in this array is the slot order
			// drawList fills.
			drawList(g, list_lianhua, str_list_lianhua, new int[][] { blocks[5], blocks[6], blocks[7], blocks[8],
					blocks[9], blocks[10], blocks[11], blocks[12], blocks[13], blocks[14], blocks[15], blocks[16],
					blocks[17], blocks[18] }, ~0, ~0, ~0, ~0, 0xff0000, 0, 0, 2, true);
			tb = blocks[19];

			// Page count is the item total divided by 7, rounded up, and the current page is the
			// cursor divided by 7. For example, 15 recipes give 15 % 7 = 1, so 15 / 7 + 1 = 3
			// pages, and cursor 9 is on page 1.
			drawScrollBar(g,
					(getListTotalItemNum(list_lianhua) % 7 == 0) ? (getListTotalItemNum(list_lianhua) / 7)
							: (getListTotalItemNum(list_lianhua) / 7 + 1),
					getListCurrentIndex(list_lianhua) / 7, tb, 0xffffff, 0);

			tb = blocks[20];
			g.setColor(0x000000);
			g.drawString("\u51dd\u70bc\u6240\u9700\u6750\u6599", tb[1] + tb[3] / 2, tb[2], Graphics.TOP | Graphics.HCENTER);
			// Eight material slots in blocks 21..28. The slot at showAlchemyCaiLiaoIndex is
			// highlighted only while showAlchemyCaiLiao is set.
			for (int i = 0; i < 8; i++) {
				tb = blocks[i + 21];
				if (i == showAlchemyCaiLiaoIndex && showAlchemyCaiLiao) {
					showFrameIn(g, FP_GAMEMENU_GOODS + 4, tb);
				} else {
					showFrameIn(g, FP_GAMEMENU_GOODS + 5, tb);
				}
			}

			// An empty recipe list gives null, and every later recipe panel checks for null.
			// Otherwise the cursor is assumed to index inside alchemy.
			curSelAlchemy = (alchemy.length == 0) ? null : alchemy[(getListCurrentIndex(list_lianhua))];

			if (curSelAlchemy != null) {
				// pairs of material goods id and required count
				short alch_cailiao[] = curSelAlchemy.getPropertyArray(0);

				// Index i walks pairs, so the pair number i / 2 is both the slot number and the
				// block offset 21 + i / 2. Eight pairs fill the eight slots drawn above.
				for (int i = 0; i < alch_cailiao.length; i = i + 2) {
					// While a material slot is highlighted, its name and description take blocks
					// 29 and 32. The recipe's own name and description are then skipped further
					// down by the !showAlchemyCaiLiao checks.
					if (i / 2 == showAlchemyCaiLiaoIndex && showAlchemyCaiLiao) {
						tb = blocks[29];
						g.drawString(Goods.createGoods(alch_cailiao[i]).getName(), tb[1] + tb[3] / 2, tb[2],
								Graphics.TOP | Graphics.HCENTER);
						tb = blocks[32];
						g.setColor(0x000000);
						drawCGDlgText(g, Goods.createGoods(alch_cailiao[i]).getDesc(), tb, 0, 0, 0);

					}
					tb = blocks[i / 2 + 21];
					drawGoodsIcon(g, Goods.createGoods(alch_cailiao[i]).getProperty(7), tb);
					// The required count is drawn in style 3 when the inventory holds at least
					// that many of the material, and in style 4 otherwise. Style 4 also covers an
					// empty inventory and a material not owned at all. For example, needing 5 with
					// 3 owned gives style 4.
					final Goods[] good = GameData.getAllGoodsByArray();
					if (good == null || good.length == 0) {
						drawImageNumber(g, new StringBuilder(String.valueOf(alch_cailiao[i + 1])).toString(), tb, 4, 3);
					} else {
						boolean isHaveGoods = false;
						for (int j = 0; j < good.length; j++) {
							if (alch_cailiao[i] == good[j].dataID) {
								isHaveGoods = true;
							}
						}
						if (!isHaveGoods) {
							drawImageNumber(g, new StringBuilder(String.valueOf(alch_cailiao[i + 1])).toString(), tb, 4, 3);
						} else {
							// The first scan only decides whether the material is owned at all;
							// this second scan compares the count of each matching inventory
							// entry.
							for (int k = 0; k < good.length; k++) {
								if (alch_cailiao[i] == good[k].dataID) {
									if (alch_cailiao[i + 1] <= good[k].count) {

										drawImageNumber(g, new StringBuilder(String.valueOf(alch_cailiao[i + 1])).toString(),
												tb, 3, 3);
									} else {
										drawImageNumber(g, new StringBuilder(String.valueOf(alch_cailiao[i + 1])).toString(),
												tb, 4, 3);
									}
								}
							}
						}
					}
				}
			}
			// Reset to black before the recipe text, since the material loop above may have left
			// another colour set.
			tb = blocks[29];
			g.setColor(0x000000);
			if (curSelAlchemy != null && !showAlchemyCaiLiao) {
				g.drawString(curSelAlchemy.getName(), tb[1] + tb[3] / 2, tb[2], Graphics.TOP | Graphics.HCENTER);
			}

			tb = blocks[30];
			g.drawString("\u6240\u9700\u91d1\u94b1\uff1a", tb[1] + tb[3] / 2, tb[2], Graphics.TOP | Graphics.HCENTER);

			tb = blocks[31];
			if (curSelAlchemy != null) {
				// Recipe property 1 is shown as the money cost beside the label drawn in block 30.
				g.drawString(String.valueOf(curSelAlchemy.getProperty(1)), tb[1] + tb[3] / 2, tb[2],
						Graphics.TOP | Graphics.HCENTER);
			}
			tb = blocks[32];
			if (curSelAlchemy != null && !showAlchemyCaiLiao) {
				g.setColor(0x000000);
				drawCGDlgText(g, curSelAlchemy.getDesc(), tb, 0, 0, 0);
			}

			tb = blocks[33];
			// Current money is drawn in block 33 on every draw of the alchemy page.
			final String s = new StringBuilder(String.valueOf(GameData.getMoney())).toString();
			drawImageNumber(g, s, tb, 0, 0);
			// Each flag shows its own prompt independently, so several can be drawn in the same
			// frame, the later ones on top.
			if (isEnoughCaiLiao) {
				showPrompt(g, "\u6750\u6599\u4e0d\u8db3", 15);
			}
			if (isEnoughMoney) {
				showPrompt(g, "\u91d1\u94b1\u4e0d\u8db3", 15);
			}
			if (isSuccessForging) {
				showPrompt(g, "\u70bc\u5316\u6210\u529f!", 15);
			}
		} else {
			// List views share the 21 slots of gameMenuGoodsBlocks. The money display uses block
			// 29 here, not block 33 as on the alchemy page.
			tb = gameMenuGoodsBlocks[29];
			drawImageNumber(g, new StringBuilder(String.valueOf(GameData.getMoney())).toString(), tb, 0, 0);
			godindex++;

			for (int i = 0; i < 21; i++) {
				tb = gameMenuGoodsBlocks[i + 5];
				// The highlighted row is taken from whichever list's select flag is set. Checking
				// equipment first, then items, then materials decides which cursor is used if more
				// than one flag is set.
				if (((isEquipsSelect && i == list_equip[0]) || (isSelectGoods && i == list_goods[0])
						|| (isCaiLiaoSelect && i == list_caiLiao[0])) && godindex > 5) {
					showFrameIn(g, FP_GAMEMENU_GOODS + 4, tb);
					if (godindex > 10) {
						godindex = 0;
					}
				} else {
					showFrameIn(g, FP_GAMEMENU_GOODS + 5, tb);
				}
			}

			// Materials view. The same list and slots are drawn twice, once with the name labels
			// and once with the count labels. The two calls differ only in the ninth numeric
			// argument, 2 for names and 1 for counts.
			if (isCaiLiaoSelect || goodsSelectIndex == 2) {
				drawList(g, list_caiLiao, str_list_caiLiao, new int[][] { gameMenuGoodsBlocks[5],
						gameMenuGoodsBlocks[6], gameMenuGoodsBlocks[7], gameMenuGoodsBlocks[8], gameMenuGoodsBlocks[9],
						gameMenuGoodsBlocks[10], gameMenuGoodsBlocks[11], gameMenuGoodsBlocks[12],
						gameMenuGoodsBlocks[13], gameMenuGoodsBlocks[14], gameMenuGoodsBlocks[15],
						gameMenuGoodsBlocks[16], gameMenuGoodsBlocks[17], gameMenuGoodsBlocks[18],
						gameMenuGoodsBlocks[19], gameMenuGoodsBlocks[20], gameMenuGoodsBlocks[21],
						gameMenuGoodsBlocks[22], gameMenuGoodsBlocks[23], gameMenuGoodsBlocks[24],
						gameMenuGoodsBlocks[25], }, ~0, ~0, ~0, ~0, 0xff0000, 0, 0, 2, true);
				drawList(g, list_caiLiao, str_listCaiLiaoCount, new int[][] { gameMenuGoodsBlocks[5],
						gameMenuGoodsBlocks[6], gameMenuGoodsBlocks[7], gameMenuGoodsBlocks[8], gameMenuGoodsBlocks[9],
						gameMenuGoodsBlocks[10], gameMenuGoodsBlocks[11], gameMenuGoodsBlocks[12],
						gameMenuGoodsBlocks[13], gameMenuGoodsBlocks[14], gameMenuGoodsBlocks[15],
						gameMenuGoodsBlocks[16], gameMenuGoodsBlocks[17], gameMenuGoodsBlocks[18],
						gameMenuGoodsBlocks[19], gameMenuGoodsBlocks[20], gameMenuGoodsBlocks[21],
						gameMenuGoodsBlocks[22], gameMenuGoodsBlocks[23], gameMenuGoodsBlocks[24],
						gameMenuGoodsBlocks[25], }, ~0, ~0, ~0, ~0, 0xff0000, 0, 0, 1, true);

				tb = gameMenuGoodsBlocks[26];

				drawScrollBar(
						g,
						(getListTotalItemNum(list_caiLiao) % 7 == 0) ? (getListTotalItemNum(list_caiLiao) / 7)
								: (getListTotalItemNum(list_caiLiao) / 7 + 1),
						getListCurrentIndex(list_caiLiao) / 7, tb, 0xffffff, 0);

				tb = gameMenuGoodsBlocks[27];
				// The material under the cursor becomes curSelGoods, the same field the item view
				// uses.
				curSelGoods = (caiLiao.length == 0) ? null : caiLiao[getListCurrentIndex(list_caiLiao)];

				if (curSelGoods != null) {
					g.drawString(curSelGoods.getName(), tb[1] + tb[3] / 2, tb[2], Graphics.HCENTER | Graphics.TOP);
				}
				tb = gameMenuGoodsBlocks[28];
				if (curSelGoods != null) {
					g.setColor(0x000000);
					drawCGDlgText(g, curSelGoods.desc, tb, 0, 0, 0);
				}
			} else if (isEquipsSelect || goodsSelectIndex == 1) {

				drawList(g, list_equip, str_list_equip, new int[][] { gameMenuGoodsBlocks[5], gameMenuGoodsBlocks[6],
						gameMenuGoodsBlocks[7], gameMenuGoodsBlocks[8], gameMenuGoodsBlocks[9],
						gameMenuGoodsBlocks[10], gameMenuGoodsBlocks[11], gameMenuGoodsBlocks[12],
						gameMenuGoodsBlocks[13], gameMenuGoodsBlocks[14], gameMenuGoodsBlocks[15],
						gameMenuGoodsBlocks[16], gameMenuGoodsBlocks[17], gameMenuGoodsBlocks[18],
						gameMenuGoodsBlocks[19], gameMenuGoodsBlocks[20], gameMenuGoodsBlocks[21],
						gameMenuGoodsBlocks[22], gameMenuGoodsBlocks[23], gameMenuGoodsBlocks[24],
						gameMenuGoodsBlocks[25], }, ~0, ~0, ~0, ~0, 0xff0000, 0, 0, 2, true);
				drawList(g, list_equip, str_listEquipCount, new int[][] { gameMenuGoodsBlocks[5],
						gameMenuGoodsBlocks[6], gameMenuGoodsBlocks[7], gameMenuGoodsBlocks[8], gameMenuGoodsBlocks[9],
						gameMenuGoodsBlocks[10], gameMenuGoodsBlocks[11], gameMenuGoodsBlocks[12],
						gameMenuGoodsBlocks[13], gameMenuGoodsBlocks[14], gameMenuGoodsBlocks[15],
						gameMenuGoodsBlocks[16], gameMenuGoodsBlocks[17], gameMenuGoodsBlocks[18],
						gameMenuGoodsBlocks[19], gameMenuGoodsBlocks[20], gameMenuGoodsBlocks[21],
						gameMenuGoodsBlocks[22], gameMenuGoodsBlocks[23], gameMenuGoodsBlocks[24],
						gameMenuGoodsBlocks[25], }, ~0, ~0, ~0, ~0, 0xff0000, 0, 0, 1, true);

				tb = gameMenuGoodsBlocks[26];

				drawScrollBar(
						g,
						(getListTotalItemNum(list_equip) % 7 == 0) ? (getListTotalItemNum(list_equip) / 7)
								: (getListTotalItemNum(list_equip) / 7 + 1), getListCurrentIndex(list_equip) / 7, tb,
						0xffffff, 0);

				tb = gameMenuGoodsBlocks[27];
				// curSelEquip stays valid after the draw and is read by the comparison panel
				// below.
				curSelEquip = (equips.length == 0) ? null : equips[getListCurrentIndex(list_equip)];
				if (curSelEquip != null) {
					drawCGDlgText1(g, curSelEquip.getName(), tb, 0xffe70b, 0, 1);
				}
				tb = gameMenuGoodsBlocks[28];
				if (curSelEquip != null) {
					g.setColor(0x000000);
					drawCGDlgText1(g, curSelEquip.desc, tb, 0xffe70b, 0, 0);
				}

				// Hero picker overlay. Block i belongs to party slot i, and empty slots are
				// skipped, so their blocks stay blank. The portrait frame is chosen by the hero's
				// property 9.
				if (isSelectHero) {
					blocks = getBlocks(FP_GAMEMENU_GOODS + 18);
					showFrameInScreenCenter(g, FP_GAMEMENU_GOODS + 18);
					for (int i = 0; i < heros.length; i++) {
						if (heros[i] != null) {
							tb = blocks[i];
							if (i == herosIndex) {
								showFrameIn(g, FP_GAMEMENU_GOODS + 11, tb);
							} else {
								showFrameIn(g, FP_GAMEMENU_GOODS + 12, tb);
							}
							showFrameIn(g, FP_GAME_MENU_MAINFRAME + 6 + heros[i].property[9], tb);
						}
					}
				}

				// Comparison panel for curFighter. The other equipment is what curFighter has in
				// the slot given by property 7 of the selected equipment. Each stat uses three
				// blocks in a row: the current value, a marker, and the size of the change.
				if (isEquipsPut) {
					showFrameInScreenCenter(g, FP_GAMEMENU_ARTIFACT + 19);

					blocks = getBlocks(FP_GAMEMENU_ARTIFACT + 19);
					final Equip compare = curFighter.getEquip(curSelEquip.getProperty(7));
					int isUpperLower = 0;
					tb = blocks[0];
					String s = new StringBuilder(String.valueOf(curFighter.property[2])).toString();
					drawImageNumber(g, s, tb, 0, 0);

					tb = blocks[1];
					// compareEquip returns a signed difference. A positive result draws the up
					// marker, a negative one the down marker, and zero draws neither marker nor
					// number. For example, -3 draws the down marker and the number 3.
					isUpperLower = compareEquip(curSelEquip, compare, (byte) 0);
					if (isUpperLower > 0) {
						// The marker sits 6 pixels right of the block's right edge, centred on its
						// height.
						showFrameAt(g, FP_COMPARE_UPPER, tb[1] + tb[3] + 6, tb[2] + tb[4] / 2);
					} else if (isUpperLower < 0) {
						showFrameAt(g, FP_COMPARE_REDUCE, tb[1] + tb[3] + 6, tb[2] + tb[4] / 2);
					}
					if (isUpperLower != 0) {
						tb = blocks[2];
						s = new StringBuilder(String.valueOf(Math.abs(isUpperLower))).toString();
						drawImageNumber(g, s, tb, 0, 0);
					}
					tb = blocks[3];
					s = new StringBuilder(String.valueOf(curFighter.property[4])).toString();
					drawImageNumber(g, s, tb, 0, 0);
					tb = blocks[4];
					isUpperLower = compareEquip(curSelEquip, compare, (byte) 1);
					if (isUpperLower > 0) {
						showFrameAt(g, FP_COMPARE_UPPER, tb[1] + tb[3] + 6, tb[2] + tb[4] / 2);
					} else if (isUpperLower < 0) {
						showFrameAt(g, FP_COMPARE_REDUCE, tb[1] + tb[3] + 6, tb[2] + tb[4] / 2);
					}
					if (isUpperLower != 0) {
						tb = blocks[5];
						s = new StringBuilder(String.valueOf(Math.abs(isUpperLower))).toString();
						drawImageNumber(g, s, tb, 0, 0);
					}

					tb = blocks[6];
					s = new StringBuilder(String.valueOf(curFighter.property[6])).toString();
					drawImageNumber(g, s, tb, 0, 0);
					tb = blocks[7];
					isUpperLower = compareEquip(curSelEquip, compare, (byte) 2);
					if (isUpperLower > 0) {
						showFrameAt(g, FP_COMPARE_UPPER, tb[1] + tb[3] + 6, tb[2] + tb[4] / 2);
					} else if (isUpperLower < 0) {
						showFrameAt(g, FP_COMPARE_REDUCE, tb[1] + tb[3] + 6, tb[2] + tb[4] / 2);
					}
					if (isUpperLower != 0) {
						tb = blocks[8];
						s = new StringBuilder(String.valueOf(Math.abs(isUpperLower))).toString();
						drawImageNumber(g, s, tb, 0, 0);
					}

					tb = blocks[9];
					s = new StringBuilder(String.valueOf(curFighter.property[7])).toString();
					drawImageNumber(g, s, tb, 0, 0);
					tb = blocks[10];
					isUpperLower = compareEquip(curSelEquip, compare, (byte) 3);
					if (isUpperLower > 0) {
						showFrameAt(g, FP_COMPARE_UPPER, tb[1] + tb[3] + 6, tb[2] + tb[4] / 2);
					} else if (isUpperLower < 0) {
						showFrameAt(g, FP_COMPARE_REDUCE, tb[1] + tb[3] + 6, tb[2] + tb[4] / 2);
					}
					if (isUpperLower != 0) {
						tb = blocks[11];
						s = new StringBuilder(String.valueOf(Math.abs(isUpperLower))).toString();
						drawImageNumber(g, s, tb, 0, 0);
					}

					tb = blocks[12];
					s = new StringBuilder(String.valueOf(curFighter.property[12])).toString();
					drawImageNumber(g, s, tb, 0, 0);
					tb = blocks[13];
					// The stat rows use modes 0, 1, 2, 3, 5, 4 in that order, so fighter property
					// 12 pairs with mode 5 and property 13 with mode 4.
					isUpperLower = compareEquip(curSelEquip, compare, (byte) 5);
					if (isUpperLower > 0) {
						showFrameAt(g, FP_COMPARE_UPPER, tb[1] + tb[3] + 6, tb[2] + tb[4] / 2);
					} else if (isUpperLower < 0) {
						showFrameAt(g, FP_COMPARE_REDUCE, tb[1] + tb[3] + 6, tb[2] + tb[4] / 2);
					}
					if (isUpperLower != 0) {
						tb = blocks[14];
						s = new StringBuilder(String.valueOf(Math.abs(isUpperLower))).toString();
						drawImageNumber(g, s, tb, 0, 0);
					}

					tb = blocks[15];
					s = new StringBuilder(String.valueOf(curFighter.property[13])).toString();
					drawImageNumber(g, s, tb, 0, 0);
					tb = blocks[16];
					isUpperLower = compareEquip(curSelEquip, compare, (byte) 4);
					if (isUpperLower > 0) {
						showFrameAt(g, FP_COMPARE_UPPER, tb[1] + tb[3] + 6, tb[2] + tb[4] / 2);
					} else if (isUpperLower < 0) {
						showFrameAt(g, FP_COMPARE_REDUCE, tb[1] + tb[3] + 6, tb[2] + tb[4] / 2);
					}
					if (isUpperLower != 0) {
						tb = blocks[17];
						s = new StringBuilder(String.valueOf(Math.abs(isUpperLower))).toString();
						drawImageNumber(g, s, tb, 0, 0);
					}
				}
				// Prompt drawn on top of the equipment view while isHerosEquip is set.
				if (isHerosEquip) {
					showPrompt(g, "\u4e0d\u662f\u8be5\u82f1\u96c4\u88c5\u5907\uff01", 10);
				}
			} else {

				drawList(g, list_goods, str_listGoods, new int[][] { gameMenuGoodsBlocks[5], gameMenuGoodsBlocks[6],
						gameMenuGoodsBlocks[7], gameMenuGoodsBlocks[8], gameMenuGoodsBlocks[9],
						gameMenuGoodsBlocks[10], gameMenuGoodsBlocks[11], gameMenuGoodsBlocks[12],
						gameMenuGoodsBlocks[13], gameMenuGoodsBlocks[14], gameMenuGoodsBlocks[15],
						gameMenuGoodsBlocks[16], gameMenuGoodsBlocks[17], gameMenuGoodsBlocks[18],
						gameMenuGoodsBlocks[19], gameMenuGoodsBlocks[20], gameMenuGoodsBlocks[21],
						gameMenuGoodsBlocks[22], gameMenuGoodsBlocks[23], gameMenuGoodsBlocks[24],
						gameMenuGoodsBlocks[25], }, ~0, ~0, ~0, ~0, 0xff0000, 0, 0, 2, true);

				drawList(g, list_goods, str_listGoodsCount, new int[][] { gameMenuGoodsBlocks[5],
						gameMenuGoodsBlocks[6], gameMenuGoodsBlocks[7], gameMenuGoodsBlocks[8], gameMenuGoodsBlocks[9],
						gameMenuGoodsBlocks[10], gameMenuGoodsBlocks[11], gameMenuGoodsBlocks[12],
						gameMenuGoodsBlocks[13], gameMenuGoodsBlocks[14], gameMenuGoodsBlocks[15],
						gameMenuGoodsBlocks[16], gameMenuGoodsBlocks[17], gameMenuGoodsBlocks[18],
						gameMenuGoodsBlocks[19], gameMenuGoodsBlocks[20], gameMenuGoodsBlocks[21],
						gameMenuGoodsBlocks[22], gameMenuGoodsBlocks[23], gameMenuGoodsBlocks[24],
						gameMenuGoodsBlocks[25], }, ~0, ~0, ~0, ~0, 0xff0000, 0, 0, 1, true);
				tb = gameMenuGoodsBlocks[26];

				drawScrollBar(
						g,
						(getListTotalItemNum(list_goods) % 7 == 0) ? (getListTotalItemNum(list_goods) / 7)
								: (getListTotalItemNum(list_goods) / 7 + 1), getListCurrentIndex(list_goods) / 7, tb,
						0xffffff, 0);
				tb = gameMenuGoodsBlocks[27];
				curSelGoods = (goods.length == 0) ? null : goods[(getListCurrentIndex(list_goods))];

				if (curSelGoods != null) {
					g.setColor(0xffe70b);
					g.drawString(curSelGoods.getName(), tb[1] + tb[3] / 2, tb[2] + 2, Graphics.TOP | Graphics.HCENTER);
				}
				tb = gameMenuGoodsBlocks[28];

				if (curSelGoods != null) {
					g.setColor(0x000000);
					drawCGDlgText1(g, curSelGoods.desc, tb, 0xffe70b, 0, 0);
				}

				// Hero target overlay for using an item. Its frame is chosen by party size: with 3
				// hero slots it is FP_GAMEMENU_GOODS + 8. Each hero uses five blocks in order: the
				// frame, HP text, HP bar, MP text and MP bar.
				if (bShowGoodsUsed) {
					blocks = getBlocks(FP_GAMEMENU_GOODS + heros.length + 5);
					showFrameInScreenCenter(g, FP_GAMEMENU_GOODS + heros.length + 5);
					for (int i = 0; i < heros.length; i++) {
						final XFighter f = heros[i];
						if (f == null) {
							continue;
						}
						final int maxhp, hp, maxmp, mp;
						maxhp = f.property[2];
						hp = f.property[3];
						maxmp = f.property[4];
						mp = f.property[5];
						tb = blocks[i * 5 + 0];
						// selectGoodsHero is the party slot under the target cursor; it gets frame
						// 11 while the others get frame 12.
						if (i == selectGoodsHero) {
							showFrameIn(g, FP_GAMEMENU_GOODS + 11, tb);
						} else {
							showFrameIn(g, FP_GAMEMENU_GOODS + 12, tb);
						}

						showFrameIn(
								g,
								FP_GAME_MENU_MAINFRAME + 6 + heros[i].property[9],
								tb);

						// A negative maximum skips the HP row entirely. Zero still draws it, with
						// the offset forced to 0 so there is no division by zero.
						if (maxhp >= 0) {
							tb = blocks[i * 5 + 1];
							drawImageNumber(g, new StringBuilder(String.valueOf(hp)).append("/").append(maxhp)
									.toString(), tb, 3, 1);
							tb = blocks[i * 5 + 2];
							// Only the rightmost hpOffset pixels of bar frame 9 show. For example,
							// maxhp 200, hp 150 and width 60 give 50 * 60 / 200 = 15 pixels. Full
							// HP shows nothing, and 0 HP shows the whole width.
							final int hpOffset = maxhp <= 0 ? 0 : (maxhp - hp) * tb[3] / maxhp;
							g.setClip(tb[1] + tb[3] - hpOffset, tb[2], tb[3], tb[4]);
							showFrameIn(g, FP_GAMEMENU_GOODS + 9, tb);
							// Restores the full-screen clip; without this, everything drawn after
							// it would be cut to the bar strip.
							g.setClip(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);
						}
						if (maxmp >= 0) {
							tb = blocks[i * 5 + 3];
							drawImageNumber(g, new StringBuilder(String.valueOf(mp)).append("/").append(maxmp)
									.toString(), tb, 3, 1);
							tb = blocks[i * 5 + 4];
							// The MP bar uses the same clip rule as the HP bar, with properties 4
							// and 5 in place of 2 and 3.
							final int mpoffest = maxmp <= 0 ? 0 : (maxmp - mp) * tb[3] / maxmp;
							g.setClip(tb[1] + tb[3] - mpoffest, tb[2], tb[3], tb[4]);
							showFrameIn(g, FP_GAMEMENU_GOODS + 9, tb);
							g.setClip(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);
						}
					}
				}
			}
		}
	}

}
