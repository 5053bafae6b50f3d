/*
 * Drives the in-game mission menu, the skill shop and the item shop list through static routines
 * that share static state. Each screen follows a pattern: init/update fills string arrays from
 * game data, do_* reads Key presses once per frame, draw_* paints frames into block rectangles,
 * and destroy releases what init loaded. On each screen a flag (isSelectMission, isSelectWork)
 * chooses whether keys drive a tab row or a scrolling list. That flag also decides whether list
 * rows are drawn with highlight colors. Resource loads are paired with matching releases, so the
 * two must change together.
 */
package game;

import gef.javax.microedition.lcdui.Graphics;
import java.util.Enumeration;

import telterix.screen854480.TIANZHUBIAN_854x480Activity;

public class GameUI implements ICallBackHandle {
	// 游戏菜单
	public static final int FP_GAME_MENU_MAINFRAME;
	public static final int FP_GAMEMENU_MISSION; // 任务菜单

	public static final int FP_SKILL_SHOP; // 技能商店框

	/**
	 * Frame counter that makes the current mission tab blink; draw_gameMenuMission advances it
	 * once per draw.
	 */
	private static int isMissionSelected = 0;
	/**
	 * Scratch reference to the current block rectangle; it is reassigned to rows of the block
	 * tables, so the starting array is only a placeholder.
	 */
	private static int[] tb = new int[4];

	// 当前人物
	private static XFighter curFighter;
	// 当前选中的技能
	private static Skill curSelSkill;
	// 当前人物拥有的技能
	private static Skill[] skills;

	// 商店列表中的物品
	private static Useable[] wares;

	// 是否为购买还是出售
	public static boolean bShopBuy = false;

	private static String[] str_listShopGoodsName;

	private static String[] str_listShopGoodsPrice;

	private static String[] str_listShopGoodsIcon;

	private static String[] str_listShopGoodsHaveCount;

	private static boolean isSelectMission = false;// 是否选中任务

	private static int[][] gameMenuMissionblocks = null;

	/**
	 * Number of main-line tasks; updataMission sizes the main list with it and gives the side list
	 * the rest of v_tasks.
	 */
	private static int mainMissionNum = 0;

	// 显示购买成功提示
	private static boolean bShowBuySuccesss = false;

	// 显示金钱不够提示
	private static boolean bShowMoneyNotEnough = false;

	// 显示技能已学得提示
	private static boolean bShowSkillRealyLearn = false;

	private static String[] str_listMissionName = null;

	private static String[] str_listMissionDesc = null;

	private static String[] str_listMissionSub = null;
	private static byte[] list_mission = null;
	private static String[] missionStr = { "主线任务", "支线任务", "每日任务", "材料获得", "帮助界面" };

	private static short gameMenuIndex = 0;
	private static short gameMenuSkillZhiYeIndex = 0;
	private static short missionIndex = 0;

	private static String[] str_listSkill;
	public static String[] str_listSkillPrice;

	private static boolean isSelectWork;

	private static byte[] list_fighterSkill = null;
	private static byte[] list_shop = null;

	public static Skill[] shopSkills;

	private static int[][] blocks;

	/**
	 * Rebuilds the mission name, description and progress arrays for tab 0 (type-0 tasks) or tab 1
	 * (type-1 tasks), then resets list_mission to that length; other tabs keep the previous
	 * arrays.
	 */
	private static void updataMission() {
		switch (missionIndex) {
		case 0: // 主线
		{
			// The arrays hold exactly mainMissionNum entries, so the number of type-0 tasks in
			// v_tasks must equal it for every slot to be filled and none overrun.
			str_listMissionName = new String[mainMissionNum];
			str_listMissionDesc = new String[mainMissionNum];
			str_listMissionSub = new String[mainMissionNum];
			int i = 0;
			// First pass takes only unfinished tasks (progress not 100), so they are listed above
			// finished ones from the second pass.
			Enumeration e = CGame.v_tasks.elements();
			while (e.hasMoreElements()) {
				int taskID = ((int[]) e.nextElement())[0];
				if (CGame.smType[taskID] == 0) {
					if (CGame.systemTasks[taskID] != 100)// 任務是否完成
					{
						// strSM stores two strings per task, name at taskID*2 and description at
						// taskID*2+1; task 3 uses entries 6 and 7.
						str_listMissionName[i] = CGame.strSM[taskID * 2 + 0];
						str_listMissionDesc[i] = CGame.strSM[taskID * 2 + 1];
						str_listMissionSub[i] = CGame.systemTasks[taskID] + "";
						i++;
					}
				}
			}
			// Second pass appends the finished tasks, continuing from the same index i.
			e = CGame.v_tasks.elements();
			while (e.hasMoreElements()) {
				int taskID = ((int[]) e.nextElement())[0];
				if (CGame.smType[taskID] == 0) {
					if (CGame.systemTasks[taskID] == 100)// 任務是否完成
					{
						str_listMissionName[i] = CGame.strSM[taskID * 2 + 0];
						str_listMissionDesc[i] = CGame.strSM[taskID * 2 + 1];
						str_listMissionSub[i] = CGame.systemTasks[taskID] + "";
						i++;
					}
				}
			}
		}
			break;
		case 1: // 支线
		{
			// Side tasks are counted as all tasks minus main ones, which assumes v_tasks holds
			// only type 0 and type 1 tasks.
			str_listMissionName = new String[CGame.v_tasks.size() - mainMissionNum];
			str_listMissionDesc = new String[CGame.v_tasks.size() - mainMissionNum];
			str_listMissionSub = new String[CGame.v_tasks.size() - mainMissionNum];
			int i = 0;
			Enumeration e = CGame.v_tasks.elements();
			while (e.hasMoreElements()) {
				int taskID = ((int[]) e.nextElement())[0];
				if (CGame.smType[taskID] == 1) {
					if (CGame.systemTasks[taskID] != 100)// 任務是否完成
					{
						str_listMissionName[i] = CGame.strSM[taskID * 2 + 0];
						str_listMissionDesc[i] = CGame.strSM[taskID * 2 + 1];
						str_listMissionSub[i] = CGame.systemTasks[taskID] + "";
						i++;
					}
				}
			}

			e = CGame.v_tasks.elements();
			while (e.hasMoreElements()) {
				int taskID = ((int[]) e.nextElement())[0];
				if (CGame.smType[taskID] == 1) {
					if (CGame.systemTasks[taskID] == 100)// 任務是否完成
					{
						str_listMissionName[i] = CGame.strSM[taskID * 2 + 0];
						str_listMissionDesc[i] = CGame.strSM[taskID * 2 + 1];
						str_listMissionSub[i] = CGame.systemTasks[taskID] + "";
						i++;
					}
				}
			}
		}
			break;
		default:
			break;
		}

		initList(list_mission, str_listMissionName.length, 4, -1, 1);
	}

	private static void destroy_gameMenuMission() {
	}

	/**
	 * Returns -1 while the tab row has focus and 0 while the list has it.
	 */
	private static int do_gameMenuMission() {
		if (isSelectMission) {
			// The list is rebuilt every frame while the tab row has focus, so progress changes
			// show without reopening the menu.
			updataMission();
			// Focus returns to the list only when the list has entries, so an empty tab cannot be
			// entered.
			if (Key.isKeyPressed(16384) && str_listMissionName.length > 0) {
				Key.initKey();
				isSelectMission = false;// 取消选择
			} else if (Key.isKeyPressed(40960)) {
				Key.initKey();
				hideAll();
				// Leaving the menu goes to state 4 when isPressNum0 is set, otherwise to screen 2.
				if (CGame.isPressNum0) {
					CGame.setState((byte) 4);
				} else {
					GameUI.setCurrent(2);
				}

			}
			return -1;
		} else {
			// A -2 result from doList hands focus back to the tab row.
			int re = doList(list_mission);
			switch (re) {
			case -2:
				Key.initKey();
				isSelectMission = true;
				break;
			}

		}
		return 0;
	}

	/**
	 * draw the mission interface
	 *
	 * @param g
	 */
	private static void draw_gameMenuMission(Graphics g) {
		g.setColor(0xffe70b);

		showFrameInScreenCenter(g, FP_GAMEMENU_MISSION + missionIndex);
		tb = gameMenuMissionblocks[0];
		GameUI.showFrameIn(g, FP_GAME_MENU_MAINFRAME + 9 + gameMenuIndex, tb); // 右边框

		tb = gameMenuMissionblocks[9];
		GameUI.drawImageNumber(g, GameData.getMoney() + "", tb, 0, 0); // 左上角钱

		// With tab focus the counter runs 1..11 and resets. The highlight shows at 6..11 and hides
		// at 1..5, so it blinks. With list focus it never resets, so the highlight stays on.
		isMissionSelected++;
		for (int i = 0; i < missionStr.length; i++) {
			tb = GameUI.gameMenuMissionblocks[i + 1];
			GameUI.showFrameIn(g, FP_GAMEMENU_MISSION + 4, tb);
			if (missionIndex == i) {
				if (isMissionSelected > 5) {
					GameUI.showFrameIn(g, FP_GAMEMENU_MISSION + 5, tb);// 选中显示
					if (isMissionSelected > 10 && isSelectMission) {
						isMissionSelected = 0;
					}
				}
				GameUI.showFrameIn(g, FP_GAMEMENU_MISSION + 6 + i, tb);
			} else {
				GameUI.showFrameIn(g, FP_GAMEMENU_MISSION + 6 + i, tb);
			}
		}

		for (int i = 0; i < 4; i++) {
			tb = gameMenuMissionblocks[i + 3];
			// Row i gets the highlight frame only when it equals list_mission[0] and the list has
			// focus.
			if ((i == list_mission[0]) && isSelectMission == false) {
				GameUI.showFrameIn(g, FP_GAMEMENU_MISSION + 3, tb);
			} else {
				GameUI.showFrameIn(g, FP_GAMEMENU_MISSION + 2, tb);
			}
		}

		int[][] lbs = new int[4][];
		lbs[0] = gameMenuMissionblocks[10];
		lbs[1] = gameMenuMissionblocks[11];
		lbs[2] = gameMenuMissionblocks[12];
		lbs[3] = gameMenuMissionblocks[13];

		// With tab focus the names are drawn with zero colors, so no row looks selected.
		if (isSelectMission) {
			drawList(g, list_mission, str_listMissionName, lbs, -1, -1, -1, -1, 0, 0, 0, 0, true);
		} else {
			drawList(g, list_mission, str_listMissionName, lbs, -1, -1, -1, -1, 0x48ffff, 0xffe70b, 0, 0, true);
		}

		int[][] rbs = new int[4][];
		rbs[0] = gameMenuMissionblocks[14];
		rbs[1] = gameMenuMissionblocks[15];
		rbs[2] = gameMenuMissionblocks[16];
		rbs[3] = gameMenuMissionblocks[17];

		drawList(g, list_mission, str_listMissionSub, rbs, -1, -1, -1, -1, 0xffff00, 0, 0, 3, true);

		tb = gameMenuMissionblocks[7];
		drawScrollBar(g, getListTotalItemNum(list_mission), getListCurrentIndex(list_mission), tb, 0xffffff, 0);

		tb = gameMenuMissionblocks[8];
		// The description is drawn only for a non-empty list, because getListCurrentIndex would
		// point at no entry otherwise.
		if (str_listMissionDesc.length > 0) {
			// 显示任务描述
			g.setColor(0x00);
			drawCGDlgText1(g, str_listMissionDesc[getListCurrentIndex(list_mission)], tb, 0xffe70b, 0, 0);
		}
	}

	/**
	 * Opens the skill shop with focus on the first of five tabs and the first hero as the buyer;
	 * the loads here match destroy_skillshop.
	 */
	private static void init_skillshop() {
		isSelectWork = true;
		gameMenuSkillZhiYeIndex = 0;
		curFighter = GameData.getAllHero()[0];
		update_skillshop();

		loadResource(1, 26, -1);
		loadResource(4, 16, -1);
	}

	private static void update_skillshop() {
		shopSkills = GameData.getSkillShopWare(CGame.shopID);

		// The list shows the fighter's shop skills for the selected tab; the shopSkills array
		// fetched above is not used for it.
		skills = curFighter.getAllShopSkillWithType((byte) gameMenuSkillZhiYeIndex);
		str_listSkill = new String[skills.length];
		str_listSkillPrice = new String[skills.length];
		for (int i = 0; i < str_listSkill.length; i++) {
			str_listSkill[i] = skills[i].name;
			// Property 16 is the skill price; do_skillshop compares and deducts the same property.
			str_listSkillPrice[i] = skills[i].getProperty(16) + "";
		}

		initList(list_fighterSkill, skills.length, 4, -1, 1);
		// The description defaults to the first skill, or to none when the tab is empty.
		curSelSkill = (skills.length == 0) ? null : skills[0];
	}

	private static void destroy_skillshop() {
		releaseResource(1, 26, -1);
		releaseResource(4, 16, -1);
	}

	/**
	 * Returns 1 when the shop should close and 0 otherwise; the on-screen buttons are enabled and
	 * shown again every frame.
	 */
	private static int do_skillshop() {
		TIANZHUBIAN_854x480Activity.clearBoard();
		TIANZHUBIAN_854x480Activity.navi.setVisable(true);
		TIANZHUBIAN_854x480Activity.up.setEnable(true);
		TIANZHUBIAN_854x480Activity.up.setVisable(true);
		TIANZHUBIAN_854x480Activity.down.setEnable(true);
		TIANZHUBIAN_854x480Activity.down.setVisable(true);
		TIANZHUBIAN_854x480Activity.left.setEnable(true);
		TIANZHUBIAN_854x480Activity.left.setVisable(true);
		TIANZHUBIAN_854x480Activity.right.setEnable(true);
		TIANZHUBIAN_854x480Activity.right.setVisable(true);
		TIANZHUBIAN_854x480Activity.cancel.setEnable(true);
		TIANZHUBIAN_854x480Activity.cancel.setVisable(true);
		TIANZHUBIAN_854x480Activity.confirm.setEnable(true);
		TIANZHUBIAN_854x480Activity.confirm.setVisable(true);

		if (isSelectWork) {
			if (Key.isKeyPressed(4) || Key.isKeyPressed(65536)) {
				Key.initKey();
				// Tab index wraps within 0..4: stepping left from 0 gives 4, stepping right from 4
				// gives 0.
				gameMenuSkillZhiYeIndex--;
				if (gameMenuSkillZhiYeIndex < 0)
					gameMenuSkillZhiYeIndex = 4;
			}

			if (Key.isKeyPressed(8)) {
				Key.initKey();
				gameMenuSkillZhiYeIndex++;
				if (gameMenuSkillZhiYeIndex > 4)
					gameMenuSkillZhiYeIndex = 0;
			}

			// Rebuilt every frame in tab mode, which also resets the selected skill to the first
			// entry.
			update_skillshop();
			if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)
					|| Key.isKeyPressed(2)) {
				Key.initKey();
				isSelectWork = false;
			}

			// Exiting clears all three prompt flags so none shows on the next visit.
			if (Key.isKeyPressed(40960)) {
				Key.initKey();
				gameMenuSkillZhiYeIndex = 0;
				isSelectWork = false;

				bShowSkillRealyLearn = false;
				bShowMoneyNotEnough = false;
				bShowBuySuccesss = false;
				return 1;
			}
		} else {
			if (Key.isKeyPressed(40960)) {
				Key.initKey();
				isSelectWork = true;
			}

			// In list mode, a 4096 press is treated as a purchase (-1) whatever doList returned.
			int re = doList(list_fighterSkill);

			if (Key.isKeyPressed(4096)) {
				Key.initKey();
				re = -1;
			}

			switch (re) {
			// A -3 result moves the selection, so the description follows the cursor.
			case -3: {
				curSelSkill = (skills.length == 0) ? null : skills[getListCurrentIndex(list_fighterSkill)];
				break;
			}
			case -2: {
				Key.initKey();
				isSelectWork = true;
				break;
			}
			case -1:
				curSelSkill = (skills.length == 0) ? null : skills[getListCurrentIndex(list_fighterSkill)];
				if (curSelSkill == null)
					break;

				boolean isRealyLearn = false;// 是否学习
				boolean moneyIsEnough = true;// 钱是否足够
				// A skill counts as already learned when the fighter has a skill with the same
				// dataID whose getLock() is true.
				Skill[] allskills = curFighter.getAllSkill();
				for (int i = 0; i < allskills.length; i++) {
					if (curSelSkill.dataID == allskills[i].dataID) {
						if (allskills[i].getLock()) {
							isRealyLearn = true;
							break;
						}
					}
				}

				if (isRealyLearn) {
					bShowSkillRealyLearn = true;
					initShowPrompt();
				}

				// Price is compared with strict greater-than, so price 300 with money 300 is
				// affordable and leaves 0; with money 250 the money-not-enough prompt shows.
				if (curSelSkill.getProperty(16) > GameData.getMoney()) {
					moneyIsEnough = false;
				}

				if (!moneyIsEnough && !isRealyLearn) {
					bShowMoneyNotEnough = true;
					initShowPrompt();
				}

				// The three outcomes exclude each other: learned, unaffordable, or bought. Only a
				// purchase adds the skill to hero 0 (the same hero init chose as curFighter) and
				// deducts its price.
				if (!isRealyLearn && moneyIsEnough) {
					XFighter[] hero_array = GameData.getAllHero();
					if (hero_array == null)
						break;

					hero_array[0].addSkill2(curSelSkill);

					bShowBuySuccesss = true;
					GameData.addMoney(-(curSelSkill.getProperty(16)));
					initShowPrompt();
				}

				break;
			}
		}

		return 0;
	}

	/**
	 * draw the skill shop
	 *
	 * @param g
	 */
	private static void draw_skillshop(Graphics g) {
		CGame.drawScene(g);

		blocks = GameUI.getBlocks(FP_SKILL_SHOP);
		showFrameInScreenCenter(g, FP_SKILL_SHOP + gameMenuSkillZhiYeIndex);

		tb = blocks[0];
		GameUI.showFrameIn(g, FP_SKILL_SHOP + 5, tb);

		tb = blocks[5];
		// Headers are centered on their block, with tb[1],tb[2] as origin and tb[3],tb[4] as size.
		Tools.drawArtFont(g, "名称", tb[1] + tb[3] / 2, tb[2] + tb[4] / 2, 3, 0xFFFFFF, 0);
		tb = blocks[6];
		Tools.drawArtFont(g, "金额", tb[1] + tb[3] / 2, tb[2] + tb[4] / 2, 3, 0xFFFFFF, 0);

		for (int i = 0; i < 4; i++) {
			tb = blocks[i + 1];
			if ((i == list_fighterSkill[0]) && isSelectWork == false) {
				GameUI.showFrameIn(g, FP_SKILL_SHOP + 6, tb);
			} else {
				GameUI.showFrameIn(g, FP_SKILL_SHOP + 5, tb);
			}
		}

		// Name cells are the odd blocks 7..13 and price cells the even blocks 8..14, one pair per
		// visible row.
		int[][] lbs = new int[4][];
		lbs[0] = blocks[7];
		lbs[1] = blocks[9];
		lbs[2] = blocks[11];
		lbs[3] = blocks[13];

		if (isSelectWork == false) {
			drawList(g, list_fighterSkill, str_listSkill, lbs, -1, -1, -1, -1, 0x48ffff, 0xffe70b, 0, 0, true);
		} else {
			drawList(g, list_fighterSkill, str_listSkill, lbs, -1, -1, -1, -1, 0, 0, 0, 0, true);
		}

		int[][] rbs = new int[4][];
		rbs[0] = blocks[8];
		rbs[1] = blocks[10];
		rbs[2] = blocks[12];
		rbs[3] = blocks[14];

		if (isSelectWork == false) {
			drawList(g, list_fighterSkill, str_listSkillPrice, rbs, -1, -1, -1, -1, 0x48ffff, 0xffe70b, 0, 0, true);
		} else {
			drawList(g, list_fighterSkill, str_listSkillPrice, rbs, -1, -1, -1, -1, 0, 0, 0, 0, true);
		}

		tb = blocks[15];
		drawScrollBar(g, getListTotalItemNum(list_fighterSkill), getListCurrentIndex(list_fighterSkill), tb, 0xffffff,
				0);

		tb = blocks[16];
		g.setColor(0x00);
		if (curSelSkill != null) {
			drawCGDlgText1(g, curSelSkill.desc, tb, 0x00, 0xffe70b, 0);
		}

		tb = blocks[17];
		drawImageNumber(g, GameData.getMoney() + "", tb, 0, 0);

		// Each prompt flag stays set until showPrompt returns true, so the message stays on screen
		// for several frames.
		if (bShowSkillRealyLearn) {
			bShowSkillRealyLearn = !showPrompt(g, "该技能已习得", 12);
		}

		if (bShowBuySuccesss) {
			bShowBuySuccesss = !showPrompt(g, "技能购买成功", 12);
		}

		if (bShowMoneyNotEnough) {
			bShowMoneyNotEnough = !showPrompt(g, "金钱不够", 12);
		}
	}

	private static void init_shop() {
		update_shop();
	}

	/**
	 * Sell mode lists bag goods (except type 1) first and then equipment, in one Useable array.
	 * Buy mode lists the shop's wares for CGame.shopID.
	 */
	private static void update_shop() {
		if (bShopBuy == false) {
			// 获得背包中的物品
			Goods[] gs = GameData.getAllGoodsExceptType((short) 1);
			Equip[] es = GameData.getAllEquipByArray();

			wares = new Useable[gs.length + es.length];

			// 为Wares设值
			int i;
			for (i = 0; i < gs.length; i++) {
				wares[i] = gs[i];
			}
			for (i = 0; i < es.length; i++) {
				wares[gs.length + i] = es[i];
			}
		} else {
			wares = GameData.getShopWare(CGame.shopID); // 商店中的物品
		}

		str_listShopGoodsName = new String[wares.length];
		str_listShopGoodsIcon = new String[wares.length];
		str_listShopGoodsPrice = new String[wares.length];
		str_listShopGoodsHaveCount = new String[wares.length];
		for (int i = 0; i < wares.length; i++) {
			str_listShopGoodsName[i] = wares[i].getName();

			// Selling pays a fifth of the price with integer division; price 99 sells for 19.
			if (bShopBuy)
				str_listShopGoodsPrice[i] = wares[i].getPrice() + "";
			else
				str_listShopGoodsPrice[i] = wares[i].getPrice() / 5 + "";

			// The icon comes from property 7 for Goods and property 6 for Equip; any other Useable
			// keeps null icon and count strings.
			if (wares[i] instanceof Goods) {
				str_listShopGoodsIcon[i] = wares[i].getProperty(7) + "";
				str_listShopGoodsHaveCount[i] = wares[i].count + "";
			} else if (wares[i] instanceof Equip) {
				str_listShopGoodsIcon[i] = wares[i].getProperty(6) + "";
				str_listShopGoodsHaveCount[i] = wares[i].count + "";
			}
		}

		initList(list_shop, wares.length, 21, -1, 1);

		// Loaded on every update but released once in destroy_shop.
		loadResource(1, 11, -1);
	}

	private static void destroy_shop() {
		releaseResource(1, 11, -1);
	}
}
