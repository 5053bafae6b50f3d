/*
 * Drives the title and main-menu screens, and routes every other screen through four parallel
 * switches keyed by one frame id from 0 to 27. initFrame, doFrame, show and exitFrame each call
 * the matching init_, do_, draw_ or destroy_ handler for that id. The main menu runs in
 * do_mainMenu once per tick: it reads key presses, moves the selection in mainMenu_curIndex and
 * opens overlays by setting static flags, which later ticks and the draw code read back. Two
 * separate full-screen fades, forward and back, each keep their own alpha, direction, speed and
 * colour, and step once per draw call. Small static helpers draw filled, outlined and bevelled
 * blocks from int[] records and turn Vectors of strings into arrays.
 */
package game;

import gef.javax.microedition.lcdui.Graphics;
import gef.javax.microedition.lcdui.Image;
import java.util.Vector;

import sound.SFXPool;

import telterix.screen854480.TIANZHUBIAN_854x480Activity;

public class GameUI implements ICallBackHandle {
	/**
	 * Passed to getFrameCount in do_mainMenu to set the length of the timer_cg loop.
	 */
	public static final int FP_CG;

	/**
	 * Labels of the main menu; its length sets where mainMenu_curIndex wraps, so it must be set
	 * and non-empty before do_mainMenu moves the selection.
	 */
	public static String[] str_mainMenu;
	public static int mainMenu_curIndex; // 当前选中主菜单功能索引
	private static Image frontCoverImage;
	private static boolean bShowHelp;
	private static boolean bShowAbout;
	private static boolean bShowExitPrompt;
	private static boolean bShowNoRecord;
	private static Image exitGameImage;
	private static boolean isGplusExit;
	private static boolean isLineMoreGame;
	/**
	 * Ticks since the last help page turn; a page only turns once this is above 5.
	 */
	private static int helpTime;
	/**
	 * Help page shown, 0 to 2; moving past 2 closes help and resets to 0.
	 */
	private static int helpPicIndex;

	/** 动画特效相关参数 */
	private static int timer_cg;
	/**
	 * Cycles 0 to 7 in do_mainMenu, one step per tick.
	 */
	private static int timer_fontCg;

	/** 淡入淡出 */
	private static int alphaForward;
	/**
	 * Direction of the forward fade: 0 raises alpha toward 255, 1 lowers it toward 0, and any
	 * other value holds it.
	 */
	private static byte fadeForward;
	/**
	 * Alpha step per drawForward call, set from the duration passed to setFadeForward.
	 */
	private static int fadeSpeedForward;
	/**
	 * RGB colour under the forward fade's alpha; it is added to alpha << 24, so bits above the low
	 * 24 would corrupt the alpha.
	 */
	private static int colorForward;

	/** 淡入淡出 */
	private static int alphaBack;
	private static byte fadeBack;
	private static int fadeSpeedBack;
	private static int colorBack;
	/**
	 * While true, each main-menu tick runs the save/load screen in place of the menu.
	 */
	private static boolean isSaving;
	public static boolean bSaveLogic;
	/**
	 * Read by do_mainMenu while isSaving is set; once true, the menu returns 8.
	 */
	private static boolean loadReady;

	/**
	 * 填充交互区域
	 */
	public static final void fillBlock(Graphics g, int[] block, int color) {
		// Block records keep x, y, width and height at indices 1 to 4; index 0 is not read here.
		fillBlock(g, block[1], block[2], block[3], block[4], color);
	}

	public static final void fillBlock(Graphics g, int x, int y, int w, int h,
			int color) {
		// The old colour is put back afterwards, so callers keep whatever colour they had set.
		int old_color = g.getColor();
		g.setColor(color);
		g.fillRect(x, y, w, h);
		g.setColor(old_color);
	}

	/**
	 * 画阴影块
	 */
	public static final void drawShadowBlock(Graphics g, int[] tempBlock,
			int type) {
		// Type 0 puts white on the top and left edges and black on the right and bottom, so the
		// block looks raised; type 1 swaps them so it looks sunken; any other type draws nothing.
		// The last colour set is left on g.
		if (type == 0) {
			g.setColor(0xffffff);
			g.drawLine(tempBlock[1], tempBlock[2], tempBlock[1], tempBlock[2]
					+ tempBlock[4]);
			g.drawLine(tempBlock[1], tempBlock[2], tempBlock[1] + tempBlock[3],
					tempBlock[2]);
			g.setColor(0x000000);
			g.drawLine(tempBlock[1] + tempBlock[3], tempBlock[2], tempBlock[1]
					+ tempBlock[3], tempBlock[2] + tempBlock[4]);
			g.drawLine(tempBlock[1], tempBlock[2] + tempBlock[4], tempBlock[1]
					+ tempBlock[3], tempBlock[2] + tempBlock[4]);
		} else if (type == 1) {
			g.setColor(0x000000);
			g.drawLine(tempBlock[1], tempBlock[2], tempBlock[1], tempBlock[2]
					+ tempBlock[4]);
			g.drawLine(tempBlock[1], tempBlock[2], tempBlock[1] + tempBlock[3],
					tempBlock[2]);
			g.setColor(0xffffff);
			g.drawLine(tempBlock[1] + tempBlock[3], tempBlock[2], tempBlock[1]
					+ tempBlock[3], tempBlock[2] + tempBlock[4]);
			g.drawLine(tempBlock[1], tempBlock[2] + tempBlock[4], tempBlock[1]
					+ tempBlock[3], tempBlock[2] + tempBlock[4]);
		}
	}

	/**
	 * 描边方块显示
	 */
	public static final void drawBlock(Graphics g, int[] block, int color) {
		drawBlock(g, block[1], block[2], block[3], block[4], color);
	}

	public static final void drawBlock(Graphics g, int x, int y, int w, int h,
			int color) {
		int old_color = g.getColor();
		g.setColor(color);
		// drawRect covers w + 1 pixels, so w - 1 keeps the outline inside the block: for w = 10 at
		// x = 0 it spans x 0 to 9.
		g.drawRect(x, y, w - 1, h - 1);
		g.setColor(old_color);
	}

	/**
	 * 描阴影边方块显示
	 */
	public static final void drawShadowBlock(Graphics g, int[] block) {
		drawShadowBlock(g, block, 0xA9DCFF, 0x6cb2f4, 0x052c71);
	}

	/**
	 * 描阴影边方块显示
	 */
	public static final void drawShadowBlock(Graphics g, int[] block, int c1,
			int c2, int c3) {
		// Three outlines, each inset one more pixel: a block 20 wide gives outlines 20, 18 and 16
		// wide. Blocks narrower than 4 give the inner call a negative size.
		drawBlock(g, block, c1);
		drawBlock(g, block[1] + 1, block[2] + 1, block[3] - 2, block[4] - 2, c2);
		drawBlock(g, block[1] + 2, block[2] + 2, block[3] - 4, block[4] - 4, c3);
	}

	/**
	 * 将Vector 转换为String数组
	 */
	protected static final String[] getStringAry(Vector v) {
		// Each element is cast to String, so a non-String element throws ClassCastException.
		String[] sTemp = new String[v.size()];
		for (int i = 0; i < sTemp.length; i++) {
			sTemp[i] = (String) v.elementAt(i);
		}
		return sTemp;
	}

	/**
	 * 将Vector 转换为二维String数组
	 */
	protected static final String[][] getStringAryTwo(Vector v) {
		// Each element must itself be a Vector of Strings; only the outer Vector is emptied
		// afterwards, so the caller's Vector is empty on return.
		String[][] sTemp = new String[v.size()][];
		for (int i = 0; i < sTemp.length; i++) {
			sTemp[i] = getStringAry((Vector) v.elementAt(i));
		}
		v.removeAllElements();
		return sTemp;
	}

	private static int readID(String s) {
		int returnVal;
		try {
			// Parses the digits before the first space: "12 abc" gives 12. A non-numeric prefix
			// falls back to 0, but a string with no space makes substring(0, -1) throw, and that
			// exception is not caught here.
			returnVal = Integer.parseInt(
					s.substring(0, s.indexOf(" ")), 10);
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
			returnVal = 0;
		}
		return returnVal;
	}

	private static String readName(String s) {
		String returnVal = null;
		try {
			// Takes everything after the first space: "12 abc" gives "abc". With no space, indexOf
			// gives -1 and the whole string is returned; a null string lands in the catch and gets
			// the fallback name.
			returnVal = s.substring(s.indexOf(" ") + 1);
		} catch (Exception ex) {
			ex.printStackTrace();
			returnVal = "无名称";
		}
		return returnVal;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public static void initFrame(int frameName) {
		// The id must match the same case in exitFrame, doFrame and show, so a new screen needs a
		// case in all four switches; unknown ids do nothing.
		switch (frameName) {
		case 0:
			init_titleCG();
			break;
		case 1:
			init_mainMenu();
			break;
		case 2:
			init_gameMenu();
			break;
		case 3:
			init_gameLoading();
			break;
		case 4:
			init_gameRunning();
			break;
		case 5:
			init_fightRun();
			break;
		case 6:
			init_fightMenu();
			break;
		case 7:
			init_skillMenu();
			break;
		case 8:
			init_goodsMenu();
			break;
		case 9:
			init_fightKill();
			break;
		case 10:
			init_gameMenuState();
			break;
		case 11:
			init_gameMenuXiuZhi();
			break;
		case 12:
			init_gameMenuArtifacts();
			break;
		case 13:
			init_gameMenuSkill();
			break;
		case 14:
			init_gameMenuGoods();
			break;
		case 15:
			init_gameMenuMission();
			break;
		case 16:
			init_gameMenuSystemMenu();
			break;
		case 17:
			init_attaionment();
			break;
		case 18:
			init_shop();
			break;
		case 19:
			init_show();
			break;
		case 20:
			init_bigMap();
			break;
		case 21:
			init_mission();
			break;
		case 22:
			init_showBook();
			break;
		case 23:
			init_systemMenu();
			break;
		case 24:
			init_script();
			break;
		case 25:
			init_teaching();
			break;
		case 26:
			init_saveLoad();
			break;
		case 27:
			init_skillshop();
			break;
		}
	}

	public static void exitFrame(int frameName) {
		switch (frameName) {
		case 0:
			destroy_titleCG();
			break;
		case 1:
			destroy_mainMenu();
			break;
		case 2:
			destroy_gameMenu();
			break;
		case 3:
			destroy_gameLoading();
			break;
		case 4:
			destroy_gameRunning();
			break;
		case 5:
			destroy_fightMenu();
			break;
		case 6:
			destroy_fightMenu();
			break;
		case 7:
			destroy_skillMenu();
			break;
		case 8:
			destroy_goodsMenu();
			break;
		case 9:
			destroy_fightKill();
			break;
		case 10:
			destroy_gameMenuState();
			break;
		case 11:
			destroy_gameMenuXiuZhi();
			break;
		case 12:
			destroy_gameMenuArtifacts();
			break;
		case 13:
			destroy_gameMenuSkill();
			break;
		case 14:
			destroy_gameMenuGoods();
			break;
		case 15:
			destroy_gameMenuMission();
			break;
		case 16:
			destroy_gameMenuSystemMenu();
			break;
		case 17:
			destroy_attaionment();
			break;
		case 18:
			destroy_shop();
			break;
		case 19:
			destroy_show();
			break;
		case 20:
			destroy_bigMap();
			break;
		case 21:
			destroy_mission();
			break;
		case 22:
			destroy_showBook();
			break;
		case 23:
			destroy_systemMenu();
			break;
		case 24:
			destroy_script();
			break;
		case 25:
			destroy_teaching();
			break;
		case 26:
			destroy_saveLoad();
			break;
		case 27:
			destroy_skillshop();
			break;
		}
	}

	private static int doFrame(int frameName) {
		// Unknown ids fall through and return -1.
		int re_value = -1;
		switch (frameName) {
		case 0:
			re_value = do_titleCG();
			break;
		case 1:
			re_value = do_mainMenu();
			break;
		case 2:
			re_value = do_gameMenu();
			break;
		case 3:
			re_value = do_gameLoading();
			break;
		case 4:
			re_value = do_gameRunning();
			break;
		case 5:
			re_value = do_fightRun();
			break;
		case 6:
			re_value = do_fightMenu();
			break;
		case 7:
			re_value = do_skillMenu();
			break;
		case 8:
			re_value = do_goodsMenu();
			break;
		case 9:
			re_value = do_fightKill();
			break;
		case 10:
			re_value = do_gameMenuState();
			break;
		case 11:
			re_value = do_gameMenuXiuZhi();
			break;
		case 12:
			re_value = do_gameMenuArtifacts();
			break;
		case 13:
			re_value = do_gameMenuSkill();
			break;
		case 14:
			re_value = do_gameMenuGoods();
			break;
		case 15:
			re_value = do_gameMenuMission();
			break;
		case 16:
			re_value = do_gameMenuSystemMenu();
			break;
		case 17:
			re_value = do_attaionment();
			break;
		case 18:
			re_value = do_shop();
			break;
		case 19:
			re_value = do_show();
			break;
		case 20:
			re_value = do_bigMap();
			break;
		case 21:
			re_value = do_mission();
			break;
		case 22:
			re_value = do_showBook();
			break;
		case 23:
			re_value = do_systemMenu();
			break;
		case 24:
			re_value = do_script();
			break;
		case 25:
			re_value = do_teaching();
			break;
		case 26:
			re_value = do_saveLoad();
			break;
		case 27:
			re_value = do_skillshop();
			break;
		}

		return re_value;
	}

	private static void show(Graphics g, int frameName) {
		switch (frameName) {
		case 0:
			draw_titleCG(g);
			break;
		case 1:
			draw_mainMenu(g);
			break;
		case 2:
			draw_gameMenu(g);
			break;
		case 3:
			draw_gameLoading(g);
			break;
		case 4:
			draw_gameRunning(g);
			break;
		case 5:
			draw_fightRun(g);
			break;
		case 6:
			draw_fightMenu(g);
			break;
		case 7:
			draw_skillMenu(g);
			break;
		case 8:
			draw_goodsMenu(g);
			break;
		case 9:
			draw_fightKill(g);
			break;
		case 10:
			draw_gameMenuState(g);
			break;
		case 11:
			draw_gameMenuXiuZhi(g);
			break;
		case 12:
			draw_gameMenuArtifacts(g);
			break;
		case 13:
			draw_gameMenuSkill(g);
			break;
		case 14:
			draw_gameMenuGoods(g);
			break;
		case 15:
			draw_gameMenuMission(g);
			break;
		case 16:
			draw_gameMenuSystemMenu(g);
			break;
		case 17:
			draw_attaionment(g);
			break;
		case 18:
			draw_shop(g);
			break;
		case 19:
			draw_show(g);
			break;
		case 20:
			draw_bigMap(g);
			break;
		case 21:
			draw_mission(g);
			break;
		case 22:
			draw_showBook(g);
			break;
		case 23:
			draw_systemMenu(g);
			break;
		case 24:
			draw_script(g);
			break;
		case 25:
			draw_teaching(g);
			break;
		case 26:
			draw_saveLoad(g);
			break;
		case 27:
			draw_skillshop(g);
			break;
		}
	}

	// 将对象、动作、帧索引打包为一个整数
	private static int generateFramePos(int objIndex, int actionIndex,
			int frameIndex) {
		// Packs the indices into bits 16 and up, 8 to 15, and 0 to 7: (3, 2, 5) gives 196608 + 512
		// + 5 = 197125. Action and frame values of 256 or more overlap the next field.
		return objIndex << 16 | actionIndex << 8 | frameIndex;
	}

	/**
	 * 片头动画
	 */
	public static void init_titleCG() {
		return;
	}

	public static void destroy_titleCG() {
		return;
	}

	/**
	 * 片头动画
	 */
	public static int do_titleCG() {
		// The title screen has no content and always reports 0.
		return 0;
	}

	public static void draw_titleCG(Graphics g) {
		return;
	}

	// ////////CG及渐显////////////

	private static void drawBack(Graphics g) {
		// Draws at the current alpha first and steps it afterwards, so the first call after
		// setFadeBack shows the starting alpha unchanged.
		Tools.fillPolygon(g, 0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT,
				(alphaBack << 24) + colorBack);
		if (fadeBack == 0) {// 进入
			alphaBack += fadeSpeedBack;
			// Clamping means isFadeOverBack can test for exactly 255 or 0 even when the step does
			// not divide 255.
			if (alphaBack > 255)
				alphaBack = 255;
		} else if (fadeBack == 1) {// 退出
			alphaBack -= fadeSpeedBack;
			if (alphaBack < 0)
				alphaBack = 0;
		}
	}

	private static void drawForward(Graphics g) {
		Tools.fillPolygon(g, 0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT,
				(alphaForward << 24) + colorForward);
		if (fadeForward == 0) {// 进入
			alphaForward += fadeSpeedForward;
			if (alphaForward > 255)
				alphaForward = 255;
		} else if (fadeForward == 1) {// 退出
			alphaForward -= fadeSpeedForward;
			if (alphaForward < 0)
				alphaForward = 0;
		}
	}

	private static void setFadeForward(byte type, int ms, int color) {
		if (type == 0) {// 进入
			alphaForward = 0;
		} else if (type == 1) {// 退出
			alphaForward = 255;
		}
		colorForward = color;
		fadeForward = type;
		// The step is 17850 / ms in integer division: ms = 700 gives 25, so a fade-in reaches 255
		// on the eleventh call, with 250 clamped up. An ms of 0 throws ArithmeticException, and an
		// ms above 17850 gives step 0, so the fade never ends.
		fadeSpeedForward = 17850 / ms;
	}

	private static boolean isFadeOverForward() {
		// Done only when alpha has reached the end its direction aims at; a direction other than 0
		// or 1 never reports done.
		return (fadeForward == 0 && alphaForward == 255)
				|| (fadeForward == 1 && alphaForward == 0);
	}

	private static void setFadeBack(byte type, int ms, int color) {
		if (type == 0) {// 进入
			alphaBack = 0;
		} else if (type == 1) {// 退出
			alphaBack = 255;
		}
		colorBack = color;
		fadeBack = type;
		fadeSpeedBack = 17850 / ms;
	}

	private static boolean isFadeOverBack() {
		return (fadeBack == 0 && alphaBack == 255)
				|| (fadeBack == 1 && alphaBack == 0);
	}

	// //////////////////////////////////主菜单
	// //////////////////////////////////

	private static void init_mainMenu() {

		// Each time the menu opens, the selection goes back to the top and the help, about, exit
		// and more-games overlays are closed.
		mainMenu_curIndex = 0;
		bShowAbout = false;
		bShowHelp = false;
		isGplusExit = false;
		helpTime = 0;
		isLineMoreGame = false;
		// The exit image loads only if it is not held already; destroy_mainMenu drops it, so it
		// reloads the next time the menu opens.
		if (exitGameImage == null) {
			exitGameImage = Tools.loadImage("gplus/exit");
		}
		timer_cg = 0;
		isSaving = false;
	}

	private static void destroy_mainMenu() {
		frontCoverImage = null;
		exitGameImage = null;
		isSaving = false;
	}

	/**
	 * Returns 8 once a load finishes, 6 to start from menu item 0, -1 from some overlay actions,
	 * and 0 otherwise. Only the first set flag, in the order isSaving, more games, exit, exit
	 * prompt, about, help, no record, is handled in a tick; plain menu input runs only when none
	 * is set.
	 */
	private static int do_mainMenu() {
		CGame.screenID = 0;
		if (isSaving) {
			do_saveLoad();
			if (loadReady)
				return 8;
		} else {
			// CG动画计时
			timer_cg++;
			// The CG frame counter wraps to 0 when it reaches the frame count of FP_CG.
			if (timer_cg >= getFrameCount(FP_CG)) {
				timer_cg = 0;
			}
			timer_fontCg++;
			if (timer_fontCg > 7) {
				timer_fontCg = 0;
			}

			if (isLineMoreGame) {
				// 更多游戏
				TIANZHUBIAN_854x480Activity.confirm.originX = 32;
				TIANZHUBIAN_854x480Activity.confirm.originY = dConfig.S_HEIGHT - 29;
				TIANZHUBIAN_854x480Activity.cancel.originX = dConfig.S_WIDTH - 32;
				TIANZHUBIAN_854x480Activity.cancel.originY = dConfig.S_HEIGHT - 29;
				TIANZHUBIAN_854x480Activity.cancel.setEnable(true);
				TIANZHUBIAN_854x480Activity.cancel.setVisable(true);
				TIANZHUBIAN_854x480Activity.confirm.setEnable(true);
				TIANZHUBIAN_854x480Activity.confirm.setVisable(true);

				if (Key.isKeyPressed(4096)) {
					Key.initKey();
					TIANZHUBIAN_854x480Activity.more_game();
					isLineMoreGame = false;
					return -1;
				}
				if (Key.isKeyPressed(40960)) {
					Key.initKey();
					isLineMoreGame = false;
					return -1;
				}
				return 0;
			} else if (isGplusExit) {
				// 是否退出
				TIANZHUBIAN_854x480Activity.confirm.originX = 32;
				TIANZHUBIAN_854x480Activity.confirm.originY = dConfig.S_HEIGHT - 29;
				TIANZHUBIAN_854x480Activity.cancel.originX = dConfig.S_WIDTH - 32;
				TIANZHUBIAN_854x480Activity.cancel.originY = dConfig.S_HEIGHT - 29;
				TIANZHUBIAN_854x480Activity.cancel.setEnable(true);
				TIANZHUBIAN_854x480Activity.cancel.setVisable(true);
				TIANZHUBIAN_854x480Activity.confirm.setEnable(true);
				TIANZHUBIAN_854x480Activity.confirm.setVisable(true);

				// Both keys stop the game by clearing CGame.isRunning; 4096 first calls
				// doRequestWap(true). This branch returns -1 on every tick while it is set,
				// pressed or not.
				if (Key.isKeyPressed(4096)) {
					Key.initKey();
					splashCanvas.doRequestWap(true);
					CGame.isRunning = false;
					return -1;
				}
				if (Key.isKeyPressed(40960)) {
					Key.initKey();
					CGame.isRunning = false;
				}
				return -1;
			} else if (bShowExitPrompt) {
				TIANZHUBIAN_854x480Activity.confirm.originX = 32;
				TIANZHUBIAN_854x480Activity.confirm.originY = dConfig.S_HEIGHT - 29;
				TIANZHUBIAN_854x480Activity.cancel.originX = dConfig.S_WIDTH - 32;
				TIANZHUBIAN_854x480Activity.cancel.originY = dConfig.S_HEIGHT - 29;
				TIANZHUBIAN_854x480Activity.cancel.setEnable(true);
				TIANZHUBIAN_854x480Activity.cancel.setVisable(true);
				TIANZHUBIAN_854x480Activity.confirm.setEnable(true);
				TIANZHUBIAN_854x480Activity.confirm.setVisable(true);

				if (Key.isKeyPressed(4096)) {
					Key.initKey();
					// This only sets the flag; the exit branch above is checked first, so it takes
					// over on the next tick.
					isGplusExit = true;
					return -1;
				}
				if (Key.isKeyPressed(40960)) {
					Key.initKey();
					bShowExitPrompt = false;
					// Closing the prompt moves the buttons back to their main-menu spots, 40 and
					// 95 pixels in from the right edge.
					TIANZHUBIAN_854x480Activity.confirm.originX = dConfig.S_WIDTH - 40;
					TIANZHUBIAN_854x480Activity.confirm.originY = dConfig.S_HEIGHT - 89;

					TIANZHUBIAN_854x480Activity.cancel.originX = dConfig.S_WIDTH - 95;
					TIANZHUBIAN_854x480Activity.cancel.originY = dConfig.S_HEIGHT - 35;
					TIANZHUBIAN_854x480Activity.clearBoard();
				}
				return 0;
			} else if (bShowAbout) {
				TIANZHUBIAN_854x480Activity.cancel.originX = dConfig.S_WIDTH - 32;
				TIANZHUBIAN_854x480Activity.cancel.originY = dConfig.S_HEIGHT - 29;
				TIANZHUBIAN_854x480Activity.cancel.setEnable(true);
				TIANZHUBIAN_854x480Activity.cancel.setVisable(true);
				if (Key.isKeyPressed(40960)) {
					Key.initKey();
					bShowAbout = false;

					TIANZHUBIAN_854x480Activity.cancel.originX = dConfig.S_WIDTH - 95;
					TIANZHUBIAN_854x480Activity.cancel.originY = dConfig.S_HEIGHT - 35;
					TIANZHUBIAN_854x480Activity.clearBoard();
				}
				return 0;
			} else if (bShowHelp) {
				CGame.screenID = 1;
				helpTime++;
				// 帮助翻页
				if (Key.isKeyPressed(16384) && helpTime > 5) {
					Key.initKey();
					helpTime = 0;
					helpPicIndex++;
					if (helpPicIndex > 2) {
						bShowHelp = false;
						helpPicIndex = 0;
					}
				}
				return 0;
			} else if (bShowNoRecord) {
				TIANZHUBIAN_854x480Activity.cancel.originX = dConfig.S_WIDTH - 32;
				TIANZHUBIAN_854x480Activity.cancel.originY = dConfig.S_HEIGHT - 29;
				TIANZHUBIAN_854x480Activity.cancel.setEnable(true);
				TIANZHUBIAN_854x480Activity.cancel.setVisable(true);
				if (Key.isKeyPressed(40960)) {
					Key.initKey();
					bShowNoRecord = false;
					TIANZHUBIAN_854x480Activity.cancel.originX = dConfig.S_WIDTH - 95;
					TIANZHUBIAN_854x480Activity.cancel.originY = dConfig.S_HEIGHT - 35;
					TIANZHUBIAN_854x480Activity.clearBoard();
				}
				return 0;
			} else {
				// 切换选项
				if (Key.isKeyPressed(4) || Key.isKeyPressed(65536)) {
					Key.initKey();
					mainMenu_curIndex--;
					if (mainMenu_curIndex < 0) {
						mainMenu_curIndex = str_mainMenu.length - 1;
					}
				}

				if (Key.isKeyPressed(8)) {
					Key.initKey();
					mainMenu_curIndex++;
					if (mainMenu_curIndex >= str_mainMenu.length) {
						mainMenu_curIndex = 0;
					}
				}

				TIANZHUBIAN_854x480Activity.clearBoard();

				// Key mask 20608 confirms the highlighted item; an index outside 0 to 8 does
				// nothing.
				if (Key.isKeyPressed(20608)) {
					Key.initKey();
					switch (mainMenu_curIndex) {
					case 0:
						return 6;
					case 1: // 继续游戏
						if (CGame.bHaveRecord) {
							// Loading runs inside the main menu: the saveLoad screen is set up
							// here in load mode, with bSaveLogic false, and later ticks run it
							// through the isSaving branch.
							isSaving = true;
							bSaveLogic = false;
							init_saveLoad();
						} else
							bShowNoRecord = true;
						break;
					case 2:
						TIANZHUBIAN_854x480Activity.gameQQ();
						break;
					case 3: // 推荐游戏
						TIANZHUBIAN_854x480Activity.tuijian_game();
						break;
					case 4: // 更多游戏
						isLineMoreGame = true;
						break;
					case 5:// 音效设置
						// Toggles sound. Turning it off also stops the BGM; turning it on plays
						// effect 0 and calls playBGM(1, true).
						if (SFXPool.isSoundOn()) {
							SFXPool.soundOff();
							SFXPool.stopBGM();
						} else {
							SFXPool.soundOn();
							SFXPool.playEffect(0);
							SFXPool.playBGM(1, true);
						}
						break;
					case 6: // 游戏帮助
						bShowHelp = true;
						helpPicIndex = 0;
						break;
					case 7: // 关于游戏
						bShowAbout = true;
						initShowHelpOrAbout();
						break;
					case 8:// 退出游戏
						TIANZHUBIAN_854x480Activity.exitGame();
						break;
					}
				}
			}
		}

		return 0;
	}

}
