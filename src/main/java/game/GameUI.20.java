/*
 * Draws the battle-result, level-up, drop-goods, escape and prompt screens, renders numbers from
 * image digit glyphs, moves a selection arrow with a trail, and loads or releases the resource
 * packs each screen needs. Layout comes from block arrays where index 1 is x, 2 is y, 3 is width
 * and 4 is height. All methods share the static scratch array tb and a set of per-screen timers.
 * The usual call order is an init method that resets a timer, then the matching show method once
 * per frame until it returns true.
 */
package game;

import gef.javax.microedition.lcdui.Graphics;

public class GameUI implements ICallBackHandle {

	/**
	 * Scratch block shared by every drawing method; each method assigns it before reading it, so
	 * its value is never carried between calls.
	 */
	private static int[] tb;

	/**
	 * Once set by a key press in ShowDropGoods, every later call to that method returns true.
	 */
	private static boolean bDropGoodsOut = false;

	/**
	 * Set when the level-up screen is dismissed and cleared by initShowHeroLevelUp.
	 */
	private static boolean bHeroLevelUpOut = false;

	/**
	 * Index of the current frame of the battle-result animation; showBattleResult advances it by
	 * one per call.
	 */
	private static int timer_battleResult = 0;

	private static int timer_heroLevelUp = 0;

	private static int timer_dropGoods = 0;

	/**
	 * Frame index along the escape track; wraps to 0 when the animation ends.
	 */
	private static int timer_showEscapeResult = 0;

	/**
	 * Call counter shared by all showPrompt variants, so initShowPrompt must run before each new
	 * prompt or the previous count carries over.
	 */
	private static int timer_prompt = 0;

	private static XFighter[] heros;

	/* 窗口 */
	public final static int FP_GAME_MENU_MAINFRAME;

	public final static int FP_DIALOG_FORCE;

	public final static int FP_FIGHT_ATTACK_SELECT;

	public final static int FP_PROMPT;

	public final static int FP_PROMPT_BAR;

	/**
	 * Grows on every drawSelectBox call; its value modulo the frame count picks the animation
	 * frame.
	 */
	private static int timer_select = 0;

	/* 战斗结果 */
	public final static int FP_BATTLE_WIN;// 胜利

	public final static int FP_BATTLE_FAIL;// 失败

	public final static int FP_BATTLE_RESULT;

	public final static int FP_BATTLE_HERO_LEVELUP_All;

	public final static int FP_BATTLE_HERO_LEVELUP_Two;

	public final static int FP_BATTLE_HERO_LEVELUP_One;

	public final static int FP_BATTLE_HERO_LEVELUP_BAR;

	public final static int FP_BATTLE_DROP_GOODS;

	private final static int FP_ESCAPE_TRACK;

	private final static int FP_ESCAPE_FAIL;

	private final static int FP_ESCAPE_SUCCESS;

	public final static int FP_PROMPT1;

	public final static int FP_PROMPT2;

	private final static int FP_GAME_RUN_UI;

	private final static int FP_GAME_RUN_NEWATT;

	/**
	 * FP_NUM_1 to FP_NUM_6 are the first glyph frames of six digit styles, chosen by the type
	 * argument 0 to 5 of drawImageNumber.
	 */
	private final static int FP_NUM_1;

	private final static int FP_NUM_2;

	private final static int FP_NUM_3;

	private final static int FP_NUM_4;

	private final static int FP_NUM_5;

	private final static int FP_NUM_6;

	/** 画图数字的对照字符集 */
	private final static char[] IMG_CHAR_ARRAY;

	// 数字格式表
	private final static int[][] IMG_NUM_FORMAT;

	/* 箭头位置 */
	private static int cursorX, cursorY, cursorDestX, cursorDestY, cursorXS,
			cursorYS, cursorAngle;

	private final static int FP_CURSOR;

	/**
	 * Trail positions, with slot 0 the newest; slot i is drawn with frame FP_CURSOR + i.
	 */
	private static int[][] cursor_shadow;

	/**
	 * 在屏幕中央显示提示条.
	 *
	 * @param g
	 *            .Graphics
	 * @param msg
	 *            提示文字
	 */
	public static void showPromptBar(Graphics g, String msg) {
		showFrameInScreenCenter(g, FP_PROMPT_BAR);

		tb = getBlocks(FP_PROMPT_BAR)[0];
		// Centres the text vertically with the font height, e.g. block y 100, height 30, font 16
		// gives y 107.
		Tools.drawArtFont(g, msg, tb[1] + tb[3] / 2, tb[2]
				+ (tb[4] - g.getFont().getHeight()) / 2, Graphics.TOP
				| Graphics.HCENTER, 0xFFFFFF, 0);

	}

	/**
	 * 显示装备的Icon.
	 *
	 * @param g
	 *            .Graphics
	 * @param id
	 *            装备在信息列表中的位置
	 * @param block
	 *            显示位置
	 */
	public static void drawGoodsIcon(Graphics g, int id, int[] block) {
		// A negative id draws nothing; a missing icon set draws a red warning at the screen centre
		// instead.
		if (id >= 0) {
			if (CGame.xicon == null) {
				g.setColor(0xFF0000);
				g.drawString("没有装备贴图对象", dConfig.S_WIDTH_HALF,
						dConfig.S_HEIGHT_HALF, Graphics.BOTTOM | Graphics.HCENTER);
			} else {
				// 画在区域中心
				CGame.xicon.paint(g, block[1] + block[3] / 2, block[2]
						+ block[4] / 2, id);
			}
		}
	}

	/**
	 * 显示装备的Icon.
	 *
	 * @param g
	 *            .Graphics
	 * @param id
	 *            装备在信息列表中的位置
	 * @param block
	 *            显示位置
	 */
	public static void drawGoodsIcon1(Graphics g, int id, int[] block) {
		if (id >= 0) {
			if (CGame.xicon1 == null) {
				g.setColor(0xFF0000);
				g.drawString("没有贴图对象", dConfig.S_WIDTH_HALF,
						dConfig.S_HEIGHT_HALF, Graphics.BOTTOM | Graphics.HCENTER);
			} else {
				// 画在区域中心
				CGame.xicon1.paint(g, block[1] + block[3] / 2, block[2]
						+ block[4] / 2, id);
			}
		}
	}

	/**
	 * 绘制箭头选择.
	 *
	 * @param g
	 * @param type
	 * @param x
	 * @param y
	 */
	public static void drawSelectBox(Graphics g, byte type, int x, int y) {
		int fp = -1;
		// Types 0 to 2 all use the attack-select arrow animation.
		switch (type) {
		case 0:
		case 1:
		case 2:
			fp = FP_FIGHT_ATTACK_SELECT;
			break;

		}
		// With 4 frames, successive calls show frames 0, 1, 2, 3, 0 and so on.
		showFrameAt(g, fp + timer_select++ % getFrameCount(fp), x, y);

	}

	/**
	 * 初始化战斗结果的显示.
	 */
	public static void initShowBattleResult() {
		timer_battleResult = 0;
	}

	/**
	 * 显示战斗结果.
	 *
	 * @param g
	 */
	public static boolean showBattleResult(Graphics g, boolean bWin) {
		// Returns true once every frame of the result animation has played; until then each call
		// draws one frame and returns false.
		if (timer_battleResult >= getFrameCount(FP_BATTLE_RESULT))
			return true;
		// The panel's block is read from the current animation frame, so the panel moves along the
		// track as the timer advances.
		int[][] bs = getBlocks(FP_BATTLE_RESULT + timer_battleResult);
		tb = bs[0];
		int fp = FP_BATTLE_FAIL;
		if (bWin)
			fp = FP_BATTLE_WIN;
		showFrameIn(g, fp, tb);
		g.setColor(0xFFFFFF);
		g.setFont(dConfig.F_MIDDLE);
		if (bWin) {
			// 胜利
			g.drawString("战斗胜利", tb[1] + tb[3] / 2, tb[2] + tb[4] / 2 - 6,
					Graphics.VCENTER | Graphics.HCENTER);
		} else {
			// 失败
			g.drawString("战斗失败", tb[1] + tb[3] / 2, tb[2] + tb[4] / 2 - 6,
					Graphics.VCENTER | Graphics.HCENTER);
		}
		// Advanced only after drawing, so the last frame is still drawn before the method returns
		// true.
		timer_battleResult++;
		return false;
	}

	public static boolean ShowDropGoods(Graphics g, String[] str) {
		// str holds money at 0, experience at 1 and the item text at 2.
		if (str == null)
			return false;
		g.setFont(dConfig.F_MIDDLE);

		showFrameInScreenCenter(g, FP_BATTLE_DROP_GOODS);
		int[][] bs = getBlocks(FP_BATTLE_DROP_GOODS);
		tb = bs[0];
		Tools.drawArtFont(g, "获得金钱", tb[1], tb[2] - 5, Graphics.TOP
				| Graphics.LEFT, 0xFFFFFF, 0);
		tb = bs[1];
		drawImageNumber(g, str[0], tb, 3, 1);// 金钱
		tb = bs[2];
		Tools.drawArtFont(g, "获得经验", tb[1], tb[2] - 5, Graphics.TOP
				| Graphics.LEFT, 0xFFFFFF, 0);
		tb = bs[3];
		drawImageNumber(g, str[1], tb, 3, 1);// 经验
		tb = bs[4];
		Tools.drawArtFont(g, "获得物品", tb[1] + tb[3] / 2 - 3, tb[2],
				Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 0);
		tb = bs[5];
		drawScrollString(g, str[2], 0, tb, Graphics.TOP | Graphics.LEFT, -1);// 物品
		
		// The panel is drawn on every call, even after dismissal, before this check returns.
		if (bDropGoodsOut) {
			return true;
		}
		timer_dropGoods++;

		// On the press frame the method still returns false; true comes from the next call through
		// bDropGoodsOut.
		if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
			Key.initKey();
			bDropGoodsOut = true;
			timer_dropGoods = 0;
			return false;
		}

		return false;
	}

	/**
	 * 初始化升级结果的显示.
	 */
	public static void initShowHeroLevelUp() {
		timer_battleResult = 0;
		bHeroLevelUpOut = false;
	}

	/**
	 * 显示升级结果
	 *
	 * @param g
	 * @param heros
	 */
	public static boolean showHeroLevelUp(Graphics g, XFighter[] heros) {
		int[][] bs = null;

		if (bHeroLevelUpOut)
			return true;

		// The party size of 1, 2 or 3 picks the layout that supplies one block per hero.
		switch (heros.length) {
		case 1:
			bs = getBlocks(FP_BATTLE_HERO_LEVELUP_One);
			break;
		case 2:
			bs = getBlocks(FP_BATTLE_HERO_LEVELUP_Two);
			break;
		case 3:
			bs = getBlocks(FP_BATTLE_HERO_LEVELUP_All);
			break;
		}
		timer_heroLevelUp++;
		// On the dismissing press the bars are still drawn this frame, and true is returned only
		// on the next call.
		if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
			Key.initKey();
			// Clears the battle field's level-up flag so the battle side sees the screen as
			// finished.
			XBattleField.isHeroLevelUp = false;
			bHeroLevelUpOut = true;
			timer_battleResult = 0;
		}
		for (int i = 0; i < heros.length; i++)
			showHeroLevelUpBar(g, bs[i], heros[i]);

		return false;
	}

	/**
	 * 显示单个角色的升级信息: 旧值与增加值.
	 * property下标: 9 角色ID, 8 等级, 2 HP, 4 MP, 6 攻击, 7 防御, 12 暴击, 13 闪避.
	 */
	public static void showHeroLevelUpBar(Graphics g, int[] block,
			XFighter hero) {
		int barPos = FP_BATTLE_HERO_LEVELUP_BAR;
		// Sub-blocks are laid out relative to the centre of the given hero block.
		int[][] bs = getBlocks(barPos, block[1] + block[3] / 2, block[2]
				+ block[4] / 2);
		tb = bs[0];
		showFrameIn(g, FP_BATTLE_HERO_LEVELUP_BAR, tb);
		tb = bs[1];
		// Portrait frames follow FP_GAME_MENU_MAINFRAME + 6, indexed by the hero id in
		// property[9].
		showFrameIn(g, FP_GAME_MENU_MAINFRAME + 6 + hero.property[9], tb);
		tb = bs[2];
		// Draws frame 2 of every XNPC whose baseInfo[16] matches the hero id; several matches are
		// all drawn at the same spot.
		for (int k = 0; k < CGame.objList.length; k++) {
			XObject obj = CGame.objList[k];
			if ((obj != null) && (obj instanceof XNPC)) {
				if (hero.property[9] == obj.baseInfo[16]) {
					Animation anim = obj.getAnimation();
					anim.drawFrameWithNoSuit(g, 2, 0, tb[1] + 20,
							tb[2] + 40, false);
				}
			}
		}
		tb = bs[3];
		// Each stat uses three blocks: the old value from XBattleField.oldHeros, a marker frame,
		// and the gain as new minus old, e.g. old level 5 and new 7 show 5 and 2.
		drawImageNumber(g,
				XBattleField.oldHeros[hero.property[9]][8]
						+ "", tb, 0, 1);

		tb = bs[4];
		showFrameIn(g, FP_BATTLE_HERO_LEVELUP_BAR + 1, tb);
		tb = bs[5];
		int level = hero.property[8]
				- XBattleField.oldHeros[hero.property[9]][8];
		drawImageNumber(g, level + "", tb, 0, 1);

		tb = bs[6];
		drawImageNumber(g,
				XBattleField.oldHeros[hero.property[9]][2]
						+ "", tb, 0, 1);

		tb = bs[7];
		showFrameIn(g, FP_BATTLE_HERO_LEVELUP_BAR + 1, tb);
		tb = bs[8];
		int hp = hero.property[2]
				- XBattleField.oldHeros[hero.property[9]][2];
		drawImageNumber(g, hp + "", tb, 0, 1);

		tb = bs[9];
		drawImageNumber(g,
				XBattleField.oldHeros[hero.property[9]][4]
						+ "", tb, 0, 1);

		tb = bs[10];
		showFrameIn(g, FP_BATTLE_HERO_LEVELUP_BAR + 1, tb);
		tb = bs[11];
		int mp = hero.property[4]
				- XBattleField.oldHeros[hero.property[9]][4];
		drawImageNumber(g, mp + "", tb, 0, 1);

		tb = bs[12];
		drawImageNumber(g,
				XBattleField.oldHeros[hero.property[9]][6]
						+ "", tb, 0, 1);

		tb = bs[13];
		showFrameIn(g, FP_BATTLE_HERO_LEVELUP_BAR + 1, tb);
		tb = bs[14];
		int atk = hero.property[6]
				- XBattleField.oldHeros[hero.property[9]][6];
		drawImageNumber(g, atk + "", tb, 0, 1);

		tb = bs[15];
		drawImageNumber(g,
				XBattleField.oldHeros[hero.property[9]][7]
						+ "", tb, 0, 1);

		tb = bs[16];
		showFrameIn(g, FP_BATTLE_HERO_LEVELUP_BAR + 1, tb);
		tb = bs[17];
		int defence = hero.property[7]
				- XBattleField.oldHeros[hero.property[9]][7];
		drawImageNumber(g, defence + "", tb, 0, 1);

		tb = bs[18];
		drawImageNumber(g,
				XBattleField.oldHeros[hero.property[9]][12]
						+ "", tb, 0, 1);

		tb = bs[19];
		showFrameIn(g, FP_BATTLE_HERO_LEVELUP_BAR + 1, tb);
		tb = bs[20];
		int baoji = hero.property[12]
				- XBattleField.oldHeros[hero.property[9]][12];
		drawImageNumber(g, baoji + "", tb, 0, 1);

		tb = bs[21];
		drawImageNumber(g,
				XBattleField.oldHeros[hero.property[9]][13]
						+ "", tb, 0, 1);

		tb = bs[22];
		showFrameIn(g, FP_BATTLE_HERO_LEVELUP_BAR + 1, tb);
		tb = bs[23];
		int shanbi = hero.property[13]
				- XBattleField.oldHeros[hero.property[9]][13];
		drawImageNumber(g, shanbi + "", tb, 0, 1);
	}

	public static void initShowEscapeResult() {
		timer_showEscapeResult = 0;
	}

	public static boolean showEscapeResult(Graphics g, boolean bSuccess) {
		// Post-increment: this call uses the current frame's block, and the counter moves on for
		// the next call.
		int[][] bs = getBlocks(FP_ESCAPE_TRACK + timer_showEscapeResult++);
		showFrameIn(g, bSuccess ? FP_ESCAPE_SUCCESS : FP_ESCAPE_FAIL, bs[0]);
		g.setColor(0xFFFFFF);
		if (bSuccess) {
			g.drawString("逃跑成功", bs[0][1] + bs[0][3] / 2, bs[0][2]
					+ bs[0][4] / 2 - 6, Graphics.TOP | Graphics.HCENTER);
		} else {
			g.drawString("逃跑失败", bs[0][1] + bs[0][3] / 2, bs[0][2]
					+ bs[0][4] / 2 - 6, Graphics.TOP | Graphics.HCENTER);
		}
		// With 5 track frames, calls 1 to 4 return false and the 5th wraps to 0 and returns true,
		// so the next call starts the animation again.
		timer_showEscapeResult %= getFrameCount(FP_ESCAPE_TRACK);
		return (timer_showEscapeResult == 0);
	}

	/**
	 * 显示提示框 居中显示.
	 */
	public static void initShowPrompt() {
		timer_prompt = 0;
	}

	/**
	 * 显示提示框 居中显示，调用次数超过keepTime后返回true
	 */
	public static boolean showPromptBig(Graphics g, String str, int keepTime) {
		showFrameInScreenCenter(g, FP_DIALOG_FORCE);
		int[][] bs = getBlocks(FP_DIALOG_FORCE);
		tb = bs[0];
		// The text is anchored to the bottom edge of the block, centred horizontally.
		Tools.drawArtFont(g, str, tb[1] + tb[3] / 2, tb[2] + tb[4],
				Graphics.BOTTOM | Graphics.HCENTER, 0xFFFFFF, 0);
		// Compares before incrementing: with keepTime 10 after initShowPrompt, calls 1 to 11
		// return false and call 12 returns true.
		return (timer_prompt++ > keepTime);
	}

	/**
	 * 显示提示框 居中显示，调用次数超过keepTime后返回true
	 */
	public static boolean showPrompt(Graphics g, String str, int keepTime) {
		// Same as showPromptBig apart from the frame used for the box.
		showFrameInScreenCenter(g, FP_PROMPT);
		int[][] bs = getBlocks(FP_PROMPT);
		tb = bs[0];
		Tools.drawArtFont(g, str, tb[1] + tb[3] / 2, tb[2] + tb[4],
				Graphics.BOTTOM | Graphics.HCENTER, 0xFFFFFF, 0);
		return (timer_prompt++ > keepTime);
	}

	/**
	 * 显示提示框 居中显示.
	 */
	public static boolean showPrompt1(Graphics g, String str1, String str2,
			int keepTime) {
		// Two text lines, one in each of the first two blocks of the frame.
		showFrameInScreenCenter(g, FP_PROMPT1);
		int[][] bs = getBlocks(FP_PROMPT1);
		tb = bs[0];
		Tools.drawArtFont(g, str1, tb[1] + tb[3] / 2, tb[2] + tb[4],
				Graphics.BOTTOM | Graphics.HCENTER, 0xFFFFFF, 0);
		tb = bs[1];
		Tools.drawArtFont(g, str2, tb[1] + tb[3] / 2, tb[2] + tb[4],
				Graphics.BOTTOM | Graphics.HCENTER, 0xFFFFFF, 0);
		return (timer_prompt++ > keepTime);
	}

	/**
	 * 显示提示框 居中显示.
	 */
	public static boolean showPrompt2(Graphics g, String str1, String str2,
			int keepTime) {
		showFrameInScreenCenter(g, FP_PROMPT2);
		int[][] bs = getBlocks(FP_PROMPT2);
		tb = bs[0];
		Tools.drawArtFont(g, str1, tb[1] + tb[3] / 2, tb[2] + tb[4],
				Graphics.BOTTOM | Graphics.HCENTER, 0xFFFFFF, 0);
		tb = bs[1];
		Tools.drawArtFont(g, str2, tb[1] + tb[3] / 2, tb[2] + tb[4],
				Graphics.BOTTOM | Graphics.HCENTER, 0xFFFFFF, 0);
		return (timer_prompt++ > keepTime);
	}

	/**
	 * 游戏内的提示.
	 *
	 * @param g
	 */
	public static void showGameRunUI(Graphics g) {
		showFrameInScreenCenter(g, FP_GAME_RUN_UI);
		// Block 2 of the run UI holds the new-attribute marker, drawn only while CGame.isShowAtt
		// is true.
		tb = getBlocks(FP_GAME_RUN_UI)[2];
		if (CGame.isShowAtt)
			showFrameIn(g, FP_GAME_RUN_NEWATT, tb);
	}

	public final static void drawImageNumber(Graphics g, String str_num, int x,
			int y, int type) {
		int str_len = str_num.length();
		int frame_pos = -1, pos_x = x, pos_y = y;

		for (int i = 0; i < str_len; i++) {
			char buf = str_num.charAt(i);
			frame_pos = -1;
			// Linear search with no break, so if a character appears twice in the table the last
			// index wins.
			for (int j = 0; j < IMG_CHAR_ARRAY.length; j++) {
				if (buf == IMG_CHAR_ARRAY[j]) {
					switch (type) {
					case 0:
						frame_pos = FP_NUM_1 + j;
						break;
					case 1:
						frame_pos = FP_NUM_2 + j;
						break;
					case 2:
						frame_pos = FP_NUM_3 + j;
						break;
					case 3:
						frame_pos = FP_NUM_4 + j;
						break;
					case 4:
						frame_pos = FP_NUM_5 + j;
						break;
					case 5:
						frame_pos = FP_NUM_6 + j;
						break;
					}

				}
			}
			// Characters with no glyph, such as a minus sign missing from the table, are drawn as
			// red text so they stay visible.
			if (frame_pos >= 0)
				showFrameAt(g, frame_pos, pos_x, pos_y);
			else {
				// 没有对应图片的字符用红色文字代替
				g.setColor(0xFF0000);
				g.drawString("" + buf, pos_x, pos_y, Graphics.TOP
						| Graphics.HCENTER);
			}

			// Every character advances by the style's fixed width, whether it was drawn as a glyph
			// or as text.
			pos_x += IMG_NUM_FORMAT[type][0];
		}
	}

	/**
	 * 在区域内画图片数字. pos: 0 居中, 1 靠左, 2 靠右, 3 右下.
	 */
	public static final void drawImageNumber(Graphics g, String str_num,
			int[] block, int type, int pos) {
		int str_len = str_num.length();
		// 垂直居中
		int pos_y = block[2] + (block[4] - IMG_NUM_FORMAT[type][1]) / 2;
		// 水平居中
		int pos_x = block[1] + (block[3] - IMG_NUM_FORMAT[type][0] * str_len)
				/ 2;

		// Any other pos value keeps the centred placement.
		switch (pos) {
		case 0:
			break;
		case 1:
			pos_x = block[1];
			break;
		case 2:
			pos_x = block[1] + block[3] - IMG_NUM_FORMAT[type][0] * str_len;
			break;
		case 3:
			// Bottom-right placement leaves a 2 pixel margin below the digits.
			pos_y = block[2] + block[4] - IMG_NUM_FORMAT[type][1] - 2;
			pos_x = block[1] + block[3] - IMG_NUM_FORMAT[type][0] * str_len;
			break;
		}
		drawImageNumber(g, str_num, pos_x, pos_y, type);
	}

	/**
	 * 设置箭头的目标点.
	 *
	 * @param x
	 * @param y
	 * @param bForce
	 */
	public static void setCursorDstPoint(int x, int y, boolean bForce) {
		// The early return compares the target with the current position, not with the pending
		// destination.
		if ((cursorX == x) && (cursorY == y))
			return;
		// A forced move snaps at once and collapses the whole trail onto the new point, so no
		// streak is drawn.
		if (bForce) {
			cursorDestX = cursorX = x;
			cursorDestY = cursorY = y;
			for (int i = 0; i < cursor_shadow.length; i++) {
				cursor_shadow[i][0] = cursorX;
				cursor_shadow[i][1] = cursorY;
			}
		} else {
			cursorDestX = x;
			cursorDestY = y;
			// The heading is computed once, so every later step moves 30 units along the same line
			// until the cursor arrives.
			cursorAngle = Tools
					.arcTan(cursorDestX - cursorX, cursorDestY - cursorY);
			cursorXS = Tools.cosLen(30, cursorAngle);
			cursorYS = Tools.sinLen(30, cursorAngle);
		}
	}

	/**
	 * 显示箭头及其残影并向目标点移动.
	 *
	 * @param g
	 */
	public static void updateCursor(Graphics g) {
		// Draws from the oldest slot to the newest, so the arrow itself ends up on top of its
		// trail.
		for (int i = cursor_shadow.length - 1; i >= 0; i--)
			showFrameAt(g, FP_CURSOR + i, cursor_shadow[i][0],
					cursor_shadow[i][1]);

		int dis = Tools.getDistance(cursorDestX - cursorX, cursorDestY
				- cursorY);
		if (dis > 0) {
			// Within one step of the target it snaps instead of stepping, so it never overshoots.
			if (dis <= 30) {
				cursorX = cursorDestX;
				cursorY = cursorDestY;
			} else {
				cursorX += cursorXS;
				cursorY += cursorYS;
			}
		}
		// Shifts every slot one place older, dropping the oldest, before slot 0 takes the new
		// position.
		for (int i = cursor_shadow.length - 1; i >= 0; i--) {
			if (i - 1 >= 0) {
				cursor_shadow[i][0] = cursor_shadow[i - 1][0];
				cursor_shadow[i][1] = cursor_shadow[i - 1][1];
			}
		}
		cursor_shadow[0][0] = cursorX;
		cursor_shadow[0][1] = cursorY;
	}

	/**
	 * 加载主菜单界面所用到的包.
	 */
	public static void loadResWithMainMenu() {
		// Pack 0x00 is loaded here but not released in releaseResWithMainMenu, so it stays loaded
		// after leaving the menu.
		loadResource(0, 0x00, -1);// 主窗口框
		loadResource(0, 0x01, -1);// 标题灯笼
		loadResource(0, 0x03, -1);// 主菜单字
		loadResource(0, 0x04, -1);// 对话框
		loadResource(0, 0x05, -1);// 技能选择对话框
		loadResource(0, 0x0a, 0);
		loadResource(0, 0x0b, 0);
		loadResource(0, 0x0c, 0);
		loadResource(0, 0x0d, 0);
		loadResource(0, 0x0e, 0);
		loadResource(0, 0x0f, 0);
		loadResource(0, 0x10, 0);
		loadResource(0, 0x11, 0);
		loadResource(0, 0x13, 0);
		loadResource(0, 0x14, 0);

		loadResource(1, 0x19, -1);// 主菜单船夫
	}

	/**
	 * 释放主菜单界面所用到的包.
	 */
	public static void releaseResWithMainMenu() {
		// Releases the same group and index pairs as loadResWithMainMenu, apart from 0x00.
		releaseResource(0, 0x01, -1);// 标题灯笼
		releaseResource(0, 0x03, -1);// 主菜单字
		releaseResource(0, 0x04, -1);// 对话框
		releaseResource(0, 0x05, -1);// 技能选择对话框
		releaseResource(0, 0x0a, 0);
		releaseResource(0, 0x0b, 0);
		releaseResource(0, 0x0c, 0);
		releaseResource(0, 0x0d, 0);
		releaseResource(0, 0x0e, 0);
		releaseResource(0, 0x0f, 0);
		releaseResource(0, 0x10, 0);
		releaseResource(0, 0x11, 0);
		releaseResource(0, 0x13, 0);
		releaseResource(0, 0x14, 0);

		releaseResource(1, 0x19, -1);// 主菜单船夫
	}

	/**
	 * 加载游戏加载画面所用到的包.
	 */
	public static void loadResWithGameLoading() {
		loadResource(0, 0x07, -1);// Loading图片
	}

	/**
	 * 释放游戏加载画面所用到的包.
	 */
	public static void releaseResWithGameLoading() {
		releaseResource(0, 0x07, -1);// Loading图片
	}

	/**
	 * 加载游戏运行界面所用到的包.
	 */
	public static void loadResWithGameRuning() {
		loadResource(1, 0x0d, -1);// 主动攻击箭头
		loadResource(1, 0x0f, -1);// 选择攻击目标箭头
		loadResource(2, -1, -1);// 任务箭头

		loadResource(4, 0x18, -1);// 大对话框和底框

		loadResource(1, 0x18, -1);// 血条和描述
	}

	/**
	 * 释放游戏运行界面所用到的包.
	 */
	public static void releaseResWithGameRuning() {
		// Mirrors loadResWithGameRuning call for call, so adding a load there needs a matching
		// release here.
		releaseResource(1, 0x0d, -1);// 主动攻击箭头
		releaseResource(1, 0x0f, -1);// 选择攻击目标箭头
		releaseResource(2, -1, -1);// 任务箭头

		releaseResource(4, 0x18, -1);// 大对话框和底框

		releaseResource(1, 0x18, -1);// 血条和描述
	}
}
