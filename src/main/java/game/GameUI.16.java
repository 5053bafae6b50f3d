/*
 * Draws and drives the battle screens: portraits with HP and MP bars, the four-slot fight menu, a
 * two-choice confirm prompt, the goods list, a system menu, a scrolling script text, and the skill
 * list data for the first hero. Each screen follows an init_/do_/draw_/destroy_ pattern: init
 * resets the static state, do reads keys once per frame and returns -1 or 0 while nothing is
 * chosen or a positive code when a choice is made, and draw paints from the same state. Layout
 * rectangles come from getBlocks(frame), and every method overwrites the shared blocks and tb
 * fields before reading them. All state is static, so only one copy of each screen exists at a
 * time.
 */
package game;

import gef.javax.microedition.lcdui.Graphics;

/**
 * Every member shown is static, so the class is used through its static methods even though it
 * implements ICallBackHandle.
 */
public class GameUI implements ICallBackHandle {
	public static boolean bShowNoUseable;
	private static short gameMenuSkillZhiYeIndex;
	private static boolean isSelectWork;

	/**
	 * Shared scratch holding the current frame's layout blocks (tb[1], tb[2] are x and y, tb[3]
	 * and tb[4] width and height), valid only right after being assigned.
	 */
	private static int[][] blocks;
	private static int[] tb;

	// fight
	public static final int FP_GAMEMENU_GOODS;
	public static final int FP_FIGHT_FRAMEWORK;
	public static final int FP_HEAD_ICON_BACKGROUND;
	public static final int FP_RED_BLOOD_BACKGROUND;
	public static final int FP_BLUE_BLOOD_BACKGROUND;
	public static final int FP_RED_BLOOD_BAR;
	public static final int FP_BLUE_BLOOD_BAR;

	/**
	 * 在战斗进行中的UI
	 * 
	 * @param g
	 * @param heros:场上己方角色
	 * @param enemys:场上敌方角色
	 * @param targets:被选角色
	 */
	public static void showBattleRunUI(Graphics g, XFighter[] heros, XFighter[] enemys, XFighter[] targets) {
		showFrameInScreenCenter(g, FP_FIGHT_FRAMEWORK);

		// Heroes use action 5 for the portrait and property[2..5] for max HP, HP, max MP and MP;
		// type 1 prints HP as current/max.
		for (int i = 0; i < heros.length; i++) {
			XFighter f = heros[i];
			showFighterBlood(g, f.getAnimation(), 5, f.property[2], f.property[3],
					f.property[4], f.property[5], f.fightPos, 1);

			if (CGame.isShowKey) {
				// Reuses the fight-framework blocks just loaded by showFighterBlood; e.g. fightPos
				// 1 reads block 33 and frame FP_FIGHT_FRAMEWORK + 7.
				tb = blocks[f.fightPos + 32];
				showFrameIn(g, FP_FIGHT_FRAMEWORK + 6 + f.fightPos, tb);
			}
		}
		for (int i = 0; i < enemys.length; i++) {
			XFighter f = enemys[i];
			// Passing -1 as max MP skips the MP bar for enemies, and type 2 prints HP alone.
			showFighterBlood(g, f.getAnimation(), 5, f.property[2], f.property[3], -1, 0,
					f.fightPos, 2);
		}

		if (targets != null) {
			// Advances once per draw only while targets exist, so the selection effect animates
			// only during target choice.
			timer_headSelectEffect++;
			for (int i = 0; i < targets.length; i++) {
				XFighter f = targets[i];
				showHeadSelectEffect(g, f.fightPos, timer_headSelectEffect);
			}
		}
	}

	public static void showFighterOrderPos(Graphics g, Animation animation, int actionID, int pos, boolean bHighlight) {
		if (animation != null) {
			blocks = getBlocks(FP_FIGHT_FRAMEWORK);
			tb = blocks[pos];
			// bHighlight picks frame 1 over frame 0, drawn at the center of the slot's block.
			animation.drawFrameWithNoSuit(g, actionID, bHighlight ? 1 : 0, tb[1] + tb[3] / 2, tb[2] + tb[4] / 2, false);

		}
	}

	public static void showFighterBlood(Graphics g, Animation animation, int actionID, int maxhp, int hp, int maxmp,
			int mp, int pos, int type) {
		if (animation != null) {
			blocks = getBlocks(FP_FIGHT_FRAMEWORK);
			// Each position owns three consecutive blocks (portrait, HP bar, MP bar) plus two text
			// blocks from 20 up; e.g. pos 2 uses blocks 8, 9, 10 and text blocks 24, 25.
			tb = blocks[pos * 3 + 2];
			showFrameIn(g, FP_HEAD_ICON_BACKGROUND, tb);
			if (actionID >= 0) {
				animation.drawFrameWithNoSuit(g, actionID, 0, tb[1] + tb[3] / 2, tb[2] + tb[4] / 2, false);
			}

			// 上血条
			if (maxhp >= 0) {
				tb = blocks[pos * 3 + 3];
				// Filled width is scaled with multiplication first to keep integer precision:
				// width 60, hp 30, maxhp 120 gives 15 pixels; maxhp 0 yields 0 and avoids division
				// by zero.
				int i = maxhp <= 0 ? 0 : tb[3] * hp / maxhp;

				showFrameIn(g, FP_RED_BLOOD_BACKGROUND, tb);
				// Clipping to the filled width cuts the full bar image down to the current value.
				g.setClip(tb[1], tb[2], i, tb[4]);
				showFrameIn(g, FP_RED_BLOOD_BAR, tb);
				// The clip must be reset to the full screen, or every later draw this frame would
				// be cut to the bar.
				g.setClip(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);

				tb = blocks[pos * 2 + 20];
				if (type == 1)/* 队伍血量显示: 当前值/最大值 */{
					drawImageNumber(g, "" + hp + "/" + maxhp, tb, 3, 1);
				} else {
					drawImageNumber(g, "" + hp, tb, 3, 0);
				}

			}

			// 上魔条
			if (maxmp >= 0) {
				tb = blocks[pos * 3 + 4];
				showFrameIn(g, FP_BLUE_BLOOD_BACKGROUND, tb);
				// Same scaling as the HP bar, with max MP 0 giving an empty bar.
				int i = maxmp <= 0 ? 0 : tb[3] * mp / maxmp;

				g.setClip(tb[1], tb[2], i, tb[4]);
				showFrameIn(g, FP_BLUE_BLOOD_BAR, tb);
				g.setClip(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);

				tb = blocks[pos * 2 + 21];
				drawImageNumber(g, "" + mp + "/" + maxmp, tb, 3, 1);
			}
		}
	}

	public static final int FP_FIGHT_MENU;
	public static byte[] menu_fightMenu;
	private static int timer_fightMenu;

	/**
	 * The cursor starts on slot 0 and the timer restarts so the opening animation plays again
	 * before keys are read.
	 */
	private static void init_fightMenu() {
		initMenu(menu_fightMenu, code_fightMenu.length, 0);
		menu_fightMenu[0] = 0;
		timer_fightMenu = 0;
		bShowKill = false;
		beShowFightMenu = true;
	}

	private static void destroy_fightMenu() {
	}

	private static boolean bShowKill;
	public static boolean bShowMPNotEnough;

	private static final byte[] code_fightMenu;
	public static boolean beShowFightMenu;

	/**
	 * 处理战斗菜单的按键
	 * 
	 * @return
	 */
	private static int do_fightMenu() {

		XFighter.isFirst = true;
		// While a prompt is up, menu keys are ignored and either of two keys dismisses it;
		// Key.initKey clears the press so it is not handled again.
		if (bShowMPNotEnough) {
			if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
				Key.initKey();
				bShowMPNotEnough = false;
			}
			return -1;
		}

		if (bShowKill) {
			if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
				Key.initKey();
				bShowKill = false;
			}
			return -1;
		}

		// Input waits until the timer has counted through all but the last frame of FP_FIGHT_MENU.
		if (timer_fightMenu < getFrameCount(FP_FIGHT_MENU) - 1) {
			timer_fightMenu++;
			return -1;
		}

		// Each of the four keys moves the cursor straight to one slot (0 to 3), whatever slot was
		// selected before.
		if (Key.isKeyPressed(1)) {
			Key.initKey();
			if (menu_fightMenu[0] == 2) {
				menu_fightMenu[0] = 0;
			} else {
				menu_fightMenu[0] = 0;
			}
		} else if (Key.isKeyPressed(4) || Key.isKeyPressed(65536)) {
			Key.initKey();
			if (menu_fightMenu[0] == 3) {
				menu_fightMenu[0] = 1;
			} else {
				menu_fightMenu[0] = 1;
			}
		} else if (Key.isKeyPressed(2)) {
			Key.initKey();
			if (menu_fightMenu[0] == 0) {
				menu_fightMenu[0] = 2;
			} else {
				menu_fightMenu[0] = 2;
			}
		} else if (Key.isKeyPressed(8)) {
			Key.initKey();
			if (menu_fightMenu[0] == 1) {
				menu_fightMenu[0] = 3;
			} else {
				menu_fightMenu[0] = 3;
			}
		} else if (Key.isKeyPressed(16512)) {
			Key.initKey();
			// The slot indexes code_fightMenu for an action code; codes 0, 1, 3 and 4 return 12,
			// 14, 15 and 16, and beShowFightMenu is already cleared before the switch for any
			// code.
			int index = menu_fightMenu[0];
			int code = code_fightMenu[index];
			beShowFightMenu = false;
			switch (code) {
			// 自动
			case 0: {

				return 12;
			}
			// 技能
			case 1: {
				return 14;
			}
			// 道具
			case 3: {
				return 15;
			}
			// 逃跑
			case 4: {
				return 16;
			}
			}
		}

		return -1;
	}

	private static void draw_fightMenu(Graphics g) {
		blocks = getBlocks(FP_FIGHT_FRAMEWORK);
		// Block 35 holds the hint bar and blocks 36 to 39 the four slots; each slot has a normal
		// frame at an even offset and a selected frame one above, e.g. slot 2 uses FP_FIGHT_MENU +
		// 4 or + 5.
		tb = blocks[35];
		showFrameIn(g, FP_FIGHT_FRAMEWORK + 9, tb);
		g.setColor(0x00ff00);
		// Anchor 17 is HCENTER|TOP, so the text is centered on the block's middle.
		g.drawString("按0键重复上一次攻击或攻击技能", tb[1] + tb[3] / 2, tb[2], 17);

		if (beShowFightMenu) {
			tb = blocks[36];
			if (menu_fightMenu[0] == 0) {
				showFrameIn(g, FP_FIGHT_MENU + 1, tb);

			} else {
				showFrameIn(g, FP_FIGHT_MENU + 0, tb);
			}

			tb = blocks[37];
			if (menu_fightMenu[0] == 1) {
				showFrameIn(g, FP_FIGHT_MENU + 3, tb);

			} else {
				showFrameIn(g, FP_FIGHT_MENU + 2, tb);
			}

			tb = blocks[38];
			if (menu_fightMenu[0] == 2) {
				showFrameIn(g, FP_FIGHT_MENU + 5, tb);

			} else {
				showFrameIn(g, FP_FIGHT_MENU + 4, tb);
			}

			tb = blocks[39];
			if (menu_fightMenu[0] == 3) {
				showFrameIn(g, FP_FIGHT_MENU + 7, tb);

			} else {
				showFrameIn(g, FP_FIGHT_MENU + 6, tb);
			}
		}

		// Prompts are drawn after the menu so they appear on top of it.
		if (bShowKill) {
			showPrompt(g, "此功能尚未开通", 10);
		}

		if (bShowMPNotEnough) {
			showPrompt(g, "气力不足！", 10);
		}
	}

	public static final int FP_FIGHT_GOODS_MENU;

	/**
	 * 是否执行(战斗时候)
	 */
	private static final int FP_EXCUTE_PROMPT;
	private static byte[] menu_excutePrompt;
	private static String[] str_excutePrompt;

	private static void init_fightKill() {
		// Two choices with the cursor on the first.
		initMenu(menu_excutePrompt, 2, 0);
	}

	private static void destroy_fightKill() {
	}

	private static int do_fightKill() {
		// A result of -1 from doMenu is read as confirmation: cursor 0 returns 12, any other
		// returns 13; 0 means still choosing.
		int re = doMenu(menu_excutePrompt);

		if (re == -1) {
			Key.initKey();
			// 是: 自动
			if (menu_excutePrompt[0] == 0) {
				return 12;
			}
			// 否: 手动
			else {
				return 13;
			}
		}

		return 0;
	}

	private static void draw_fightKill(Graphics g) {
		showFrameInScreenCenter(g, FP_EXCUTE_PROMPT);

		blocks = getBlocks(FP_EXCUTE_PROMPT);
		tb = blocks[0];
		fillBlock(g, tb, 0);
		drawBlock(g, tb, 0xffffff);
		g.setColor(0xffffff);
		g.drawString("确定吗？", tb[1] + tb[3] / 2, tb[2] - (tb[4] - g.getFont().getHeight()) / 2, 20);

		for (int i = 0; i < 2; i++) {
			tb = blocks[i + 1];
			fillBlock(g, tb, 0);
			drawBlock(g, tb, 0xffffff);
			// The option under the cursor is drawn red, the other white.
			g.setColor(i == menu_excutePrompt[0] ? 0xFF0000 : 0xffffff);
			g.drawString(str_excutePrompt[i], tb[1] + tb[3] / 2, tb[2] + (tb[4] - g.getFont().getHeight()) / 2,
					17);
		}
	}

	private static void init_skillMenu() {

		// Builds the list for whatever curFighter holds; init_teaching sets it to the first hero.
		initSkillList(curFighter);
	}

	private static void destroy_skillMenu() {
	}

	private static int do_skillMenu() {
		return doSkillList();
	}

	private static void draw_skillMenu(Graphics g) {
		drawSkillList(g);
	}

	private static void init_goodsMenu() {
		initGoodsList();
	}

	private static void destroy_goodsMenu() {
	}

	private static int do_goodsMenu() {
		return doGoodsList();
	}

	private static void draw_goodsMenu(Graphics g) {
		drawGoodsList(g);
	}

	private static void initGoodsList() {
		update_fightGoods();
		// curSelGoods is null when there are no goods, and the draw code checks for that before
		// using it.
		curSelGoods = goods.length == 0 ? null : goods[0];
		goodsSelectIndex = 0;
		isGoodsSelect = false;
	}

	private static void update_fightGoods() {
		// Rebuilds the name and count strings as arrays parallel to goods, then sizes the list to
		// goods.length with 21 rows, matching the 21 row blocks drawn.
		goods = GameData.getAllGoodsByType((short) 0);
		str_listGoods = new String[goods.length];
		str_listGoodsCount = new String[goods.length];
		for (int i = 0; i < str_listGoods.length; i++) {
			str_listGoods[i] = "" + goods[i].getProperty(7);
			str_listGoodsCount[i] = "" + goods[i].count;
		}
		initList(list_goods, goods.length, 21, -1, 1);
	}

	private static int doGoodsList() {
		// 提示没有可用目标时, 按键关闭提示
		if (bShowNoUseable) {
			if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
				Key.initKey();
				bShowNoUseable = false;
			}
			return -1;
		}

		if (bShowNoUseable) {
			return 0;
		}

		// Results: -3 moved the cursor, -2 leaves with no goods chosen, -1 confirms; key 4096 also
		// forces a confirm.
		int re = doGoodsList(list_goods);
		if (Key.isKeyPressed(4096)) {
			re = -1;
		}
		switch (re) {
		case -3:
			Key.initKey();
			curSelGoods = goods.length == 0 ? null : goods[getListCurrentIndex(list_goods)];
			break;
		case -2:
			Key.initKey();
			XBattleField.selectGoods(null);
			showGoodsListOut = true;
			showGoodsList = false;
			return 1;
		case -1:
			Key.initKey();
			if (goods.length > 0) {
				// If the goods has no usable target for the current fighter, a prompt opens and
				// the list stays, returning 0.
				if (XBattleField.getUseableTargets(curFighter, goods[getListCurrentIndex(list_goods)]).length <= 0) {
					bShowNoUseable = true;
					initShowPrompt();
					break;
				}
				XBattleField.selectGoods(goods[getListCurrentIndex(list_goods)]);
				showGoodsListOut = true;
				showGoodsList = false;
				return 1;
			}
			break;
		}

		return 0;
	}

	private static void drawGoodsList(Graphics g) {
		blocks = getBlocks(FP_FIGHT_GOODS_MENU);
		showFrameInScreenCenter(g, FP_FIGHT_GOODS_MENU);

		// All 21 row backgrounds are drawn; the cursor row is highlighted only while isGoodsSelect
		// is false.
		for (int i = 0; i < 21; i++) {
			tb = blocks[i + 1];
			if (i == list_goods[0] && !isGoodsSelect) {
				showFrameIn(g, FP_GAMEMENU_GOODS + 4, tb);
			} else {
				showFrameIn(g, FP_GAMEMENU_GOODS + 5, tb);
			}
		}

		// Rows map to blocks 1 to 21; names and counts are drawn into the same row rectangles.
		int[][] lbs = new int[21][];
		for (int i = 0; i < lbs.length; i++) {
			lbs[i] = blocks[i + 1];
		}
		drawList(g, list_goods, str_listGoods, lbs, -1, -1, -1, -1, 0xff0000, 0, 0, 2, true);
		drawList(g, list_goods, str_listGoodsCount, lbs, -1, -1, -1, -1, 0xff0000, 0, 0, 1, true);

		// 滚动条: 每页7项
		tb = blocks[22];
		// Page count rounds up: 15 items gives 15 / 7 = 2 remainder 1, so 3 pages, and item 8 is
		// on page 1.
		drawScrollBar(g,
				getListTotalItemNum(list_goods) % 7 == 0 ? getListTotalItemNum(list_goods) / 7
						: getListTotalItemNum(list_goods) / 7 + 1,
				getListCurrentIndex(list_goods) / 7, tb, 0xffffff, 0);

		tb = blocks[23];
		// Recomputed every draw so the name and description follow the cursor.
		curSelGoods = goods.length == 0 ? null : goods[getListCurrentIndex(list_goods)];
		if (curSelGoods != null) {
			g.setColor(0xffe70b);
			g.drawString(curSelGoods.getName(), tb[1] + tb[3] / 2, tb[2] - 3, 17);
		}

		tb = blocks[24];
		if (curSelGoods != null) {
			g.setColor(0);
			drawCGDlgText1(g, curSelGoods.desc, tb, 0xffe70b, 0, 0);
		}

		if (bShowNoUseable) {
			showPrompt(g, "没有可用目标！", 10);
		}
	}

	public static final int FP_SYSTEM_MENU;

	private static void init_systemMenu() {
	}

	private static void destroy_systemMenu() {
	}

	private static int do_systemMenu() {
		// One key set hides everything, calls setCurrent(2) and returns 3; otherwise the menu
		// stays with 0.
		if (Key.isKeyPressed(40960)) {
			Key.initKey();
			hideAll();
			setCurrent(2);
			return 3;
		}

		return 0;
	}

	private static void draw_systemMenu(Graphics g) {
		showFrameInScreenCenter(g, FP_SYSTEM_MENU);
	}

	private static final int FP_SCRIPT;
	private static String Script;
	private static int scriptCounter;

	private static void init_script() {
		blocks = getBlocks(FP_SCRIPT);
		tb = blocks[0];
		getStringHeight(Script, tb[2], tb[3], -1);

		// The text offset starts at the block height and draw_script lowers it by 2 on every draw.
		scriptCounter = tb[4];
		// Loaded here and released with the same arguments in destroy_script, so the two must stay
		// paired.
		loadResource(1, 22, 0);
	}

	private static void destroy_script() {
		releaseResource(1, 22, 0);
	}

	private static int do_script() {
		// No input is handled; the script screen always returns -1.
		return -1;
	}

	private static void draw_script(Graphics g) {
		showFrameInScreenCenter(g, FP_SCRIPT);

		blocks = getBlocks(FP_SCRIPT);
		tb = blocks[0];
		g.setColor(0);
		drawScrollString2(g, Script, scriptCounter, tb[1], tb[2], tb[3], tb[4], 20, -1);
		scriptCounter -= 2;

	}

	private static byte[] list_goods;
	private static String[] str_listGoods;
	private static String[] str_listGoodsCount;
	private static short goodsSelectIndex;
	private static boolean isGoodsSelect;
	private static boolean showGoodsList;
	private static boolean showGoodsListOut;
	private static boolean isCanUseSkill;
	private static Skill curSelSkill;
	private static Goods curSelGoods;
	private static Goods[] goods;
	private static byte[] list_fighterSkill;
	private static String[] str_listSkill;
	private static String[] str_listSkillCouMp;
	private static String[] str_listSkillLock;
	private static String[] str_listIsSkillDou;
	private static String[] str_listSkillBaptize;
	private static String[] str_listSkillMastery;

	private static XFighter[] heros;
	private static XFighter curFighter;
	private static Skill[] skills;

	private static int timer_headSelectEffect;

	private static void init_teaching() {

		// With system variable 97 at 0 the hero's full skill set is listed at mastery 100 with no
		// training label; otherwise only skills of the hero's work type are listed with
		// percentages.
		heros = GameData.getAllHero();
		curFighter = heros[0];
		gameMenuSkillZhiYeIndex = curFighter.getWorkBaptizeValue();
		isCanUseSkill = false;
		if (CGame.getSystemVariable(97) == 0) {
			skills = curFighter.getAllSkill();
		} else {
			skills = curFighter.getAllSkillWithType((byte) gameMenuSkillZhiYeIndex);
		}
		str_listSkill = new String[skills.length];
		str_listSkillBaptize = new String[skills.length];
		str_listSkillCouMp = new String[skills.length];
		str_listSkillLock = new String[skills.length];
		str_listIsSkillDou = new String[skills.length];
		str_listSkillMastery = new String[skills.length];

		for (int i = 0; i < str_listSkill.length; i++) {
			str_listSkill[i] = skills[i].name;
			str_listSkillCouMp[i] = "" + skills[i].getProperty(3);

			// Lock and double-hit flags are stored as "1" or "0" strings parallel to skills.
			if (skills[i].getLock())
				str_listSkillLock[i] = "1";
			else
				str_listSkillLock[i] = "0";

			if (skills[i].getDoubleHit())
				str_listIsSkillDou[i] = "1";
			else
				str_listIsSkillDou[i] = "0";

			if (CGame.getSystemVariable(97) == 0) {
				str_listSkillBaptize[i] = "";
				str_listSkillMastery[i] = "100";
			} else {
				// Percent is value * 100 / Skill.XiuLianbaptize: value 30 with 120 gives "修炼值
				// 25%", and the label is cleared when it reaches exactly 100.
				str_listSkillBaptize[i] = "修炼值 " + skills[i].getWorkBaptizeValue()
						* 100 / Skill.XiuLianbaptize + "%";
				if (skills[i].getWorkBaptizeValue() * 100
						/ Skill.XiuLianbaptize == 100)
					str_listSkillBaptize[i] = "";
				str_listSkillMastery[i] = "" + skills[i].getWorkBaptizeValue()
						* 100 / Skill.XiuLianbaptize;
			}
		}
		// Four rows are shown; the first skill, or null if none, becomes the selection.
		initList(list_fighterSkill, skills.length, 4, -1, 1);
		curSelSkill = skills.length == 0 ? null : skills[0];
		isSelectWork = true;
		isSkillSelected = 0;
	}

	private static int isSkillSelected;

	private static void destroy_teaching() {

	}

}
