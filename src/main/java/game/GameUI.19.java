/*
 * Draws the animated map-name banner and runs the in-battle skill list: it builds the list from a
 * fighter's skills, handles key input each frame, and draws the list with its prompts. The flow is
 * initSkillList once, then doSkillList and drawSkillList every frame against the same static
 * state. That state includes the parallel string arrays, the list cursor array, the selected skill
 * and a set of prompt flags. System variable 97 picks the mode: when it is 0, one flat list of
 * every skill is shown; otherwise the player first picks one of five types (index 0..4), then
 * works in the list of skills of that type.
 */
package game;

import gef.javax.microedition.lcdui.Graphics;

public class GameUI implements ICallBackHandle {
	public static final int FP_GAME_MENU_MAINFRAME;
	public static final int FP_BIG_MAP_NAME;
	public static final int FP_FIGHT_MENU;
	/**
	 * Indexed by CGame.curLevelID when the banner text is drawn.
	 */
	public static String[] mapName;
	/**
	 * Frame counter and clip width for the banner; drawMapName only ever increases them, so each
	 * new showing needs them reset first.
	 */
	public static int showMapNameTime;
	public static int clipMapName;
	private static XFighter curFighter;
	private static int timer_fightMenu;
	private static short gameMenuSkillZhiYeIndex;
	private static Skill[] skills;
	/**
	 * Scratch layout rectangles shared by every draw method and overwritten on each getBlocks
	 * call; tb[1..4] are read as x, y, width, height for clipping.
	 */
	private static int[][] blocks;
	private static int[] tb;
	private static int isSkillSelected;
	/**
	 * Six arrays parallel to skills, one string per skill, rebuilt together by initSkillList; lock
	 * and double-hit flags are stored as "1" or "0".
	 */
	private static String[] str_listSkill;
	private static String[] str_listSkillCouMp;
	private static String[] str_listIsSkillDou;
	private static String[] str_listSkillBaptize;
	private static String[] str_listSkillMastery;
	private static String[] str_listSkillLock;

	private static Skill curSelSkill;
	/**
	 * List state handed to initList, doList and drawList; element 0 is compared with the visible
	 * row index to pick the highlighted row.
	 */
	private static byte[] list_fighterSkill;
	private static int uiDescIndex;
	private static boolean isSelectWork;

	public static final int FP_FIGHT_SKILL_MENU;
	public static boolean bbeidongSkill;
	public static boolean bShowNoUseable;
	public static boolean bShowMPNotEnough;
	public static boolean bShowNotLock;
	private static boolean isSkillCannotSet;
	private static boolean isCurSkillnotProfessional;
	private static boolean isCurSkillNull;
	private static boolean isCanUseSkill;
	private static boolean isNotLock;
	private static int isShowSkillDown;
	private static final int FP_ARROW_DOWN;
	public static final int FP_GAMEMENU_SKILL;

	private static boolean showSkillListOut;

	/**
	 * Reveals the banner frame left to right by widening the clip 3 px per call, then draws the
	 * name once the width has passed the frame width by 30. For example, starting at 0 with a
	 * frame 120 wide, the frame is fully shown after 40 calls and the text appears from call 50.
	 * After 100 calls the CGame flag is cleared.
	 */
	public static void drawMapName(Graphics g) {
		g.setFont(dConfig.F_MIDDLE);
		showMapNameTime++;
		clipMapName += 3;
		blocks = getBlocks(FP_BIG_MAP_NAME);
		tb = blocks[1];
		if (clipMapName < tb[3]) {
			g.setClip(tb[1], tb[2], clipMapName, tb[4]);
		} else {
			g.setClip(tb[1], tb[2], tb[3], tb[4]);
		}
		showFrameInScreenCenter(g, FP_BIG_MAP_NAME);
		// Restores the full-screen clip so later drawing in the same frame isn't cut to the
		// banner.
		g.setClip(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);
		if (clipMapName >= tb[3] + 30) {
			tb = blocks[0];
			final String s = GameUI.mapName[CGame.curLevelID];
			final int i = tb[1];
			// Centres the text horizontally at x + width / 2 of block 0.
			Tools.drawArtFont(g, s, tb[3] / 2 + i, tb[2], 17, 16776960, 0);
		}

		if (showMapNameTime > 100) {
			CGame.isShowMapNameAni = false;
		}
	}

	/**
	 * Loads either all of the fighter's skills or only those of the fighter's current type, fills
	 * the parallel display arrays, and resets the cursor, the selection and every prompt flag. It
	 * must run before doSkillList or drawSkillList, since both index skills through the list
	 * cursor.
	 */
	private static void initSkillList(final XFighter fighter) {
		gameMenuSkillZhiYeIndex = fighter.getWorkBaptizeValue();
		curFighter = fighter;
		if (CGame.getSystemVariable(97) == 0) {
			skills = curFighter.getAllSkill();
		} else {
			skills = curFighter.getAllSkillWithType((byte) GameUI.gameMenuSkillZhiYeIndex);
		}
		str_listSkill = new String[skills.length];
		str_listSkillBaptize = new String[skills.length];
		str_listSkillCouMp = new String[skills.length];
		str_listSkillLock = new String[skills.length];
		str_listIsSkillDou = new String[skills.length];
		str_listSkillMastery = new String[skills.length];
		for (int i = 0; i < str_listSkill.length; ++i) {
			str_listSkill[i] = skills[i].name;
			str_listSkillCouMp[i] = new StringBuilder(String.valueOf(skills[i].getProperty(3))).toString();
			if (skills[i].getLock()) {
				str_listSkillLock[i] = "1";
			} else {
				str_listSkillLock[i] = "0";
			}
			if (skills[i].getDoubleHit()) {
				str_listIsSkillDou[i] = "1";
			} else {
				str_listIsSkillDou[i] = "0";
			}
			if (CGame.getSystemVariable(97) == 0) {
				str_listSkillBaptize[i] = "";
				str_listSkillMastery[i] = "100";
			} else {
				// Percent uses integer division: a value of 30 against Skill.XiuLianbaptize 60
				// gives "修炼值 50%". At exactly 100 the label is blanked; values above 100 keep it.
				str_listSkillBaptize[i] = "修炼值 " + skills[i].getWorkBaptizeValue() * 100 / Skill.XiuLianbaptize + "%";

				if (skills[i].getWorkBaptizeValue() * 100 / Skill.XiuLianbaptize == 100) {
					str_listSkillBaptize[i] = "";
				}
				str_listSkillMastery[i] = new StringBuilder(
						String.valueOf(skills[i].getWorkBaptizeValue() * 100 / Skill.XiuLianbaptize)).toString();
			}
		}

		// Four visible rows over skills.length entries.
		initList(list_fighterSkill, skills.length, 4, -1, 1);
		// Null on an empty list; the draw and -4 paths check for this.
		GameUI.curSelSkill = ((skills.length == 0) ? null : skills[0]);
		GameUI.isSelectWork = true;
		GameUI.isSkillSelected = 0;
		GameUI.uiDescIndex = 0;
		GameUI.isCanUseSkill = false;
		GameUI.bShowMPNotEnough = false;
		GameUI.bShowNotLock = false;
		GameUI.bbeidongSkill = false;
		GameUI.bShowNoUseable = false;
		GameUI.showSkillListOut = false;

	}

	/**
	 * Returns -1 while a prompt is open, 1 when the list closes (a skill was chosen or the player
	 * backed out), and 0 otherwise. Prompt flags are checked first, in a fixed order; each one
	 * swallows input until a confirm key clears it, so only one prompt is dismissed per press.
	 */
	private static int doSkillList() {
		int result = 0;
		if (bShowNoUseable) {
			if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
				// Clears the key state so the same press doesn't also act on the list in the next
				// frame.
				Key.initKey();
				bShowNoUseable = false;
			}
			result = -1;
		} else if (GameUI.bShowMPNotEnough) {
			if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
				Key.initKey();
				GameUI.bShowMPNotEnough = false;
			}
			result = -1;
		} else if (GameUI.isNotLock) {
			if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
				Key.initKey();
				GameUI.isNotLock = false;
			}
			result = -1;
		} else if (GameUI.bShowNotLock) {
			if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
				Key.initKey();
				GameUI.bShowNotLock = false;
			}
			result = -1;
		} else if (GameUI.isCanUseSkill) {
			if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
				Key.initKey();
				GameUI.isCanUseSkill = false;
			}
			result = -1;
		} else if (GameUI.bbeidongSkill) {
			if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
				Key.initKey();
				GameUI.bbeidongSkill = false;
			}
			result = -1;
		} else if (GameUI.bShowNoUseable) {
			result = 0;
		} else if (GameUI.bShowMPNotEnough) {
			result = 0;
		} else if (GameUI.bShowNotLock) {
			result = 0;
		} else if (CGame.getSystemVariable(97) == 0) {
			int re = doList(list_fighterSkill);
			switch (re) {
			case -3:
				// -3 from doList means the cursor moved; the description follows it.
				GameUI.curSelSkill = ((skills.length == 0) ? null : skills[getListCurrentIndex(list_fighterSkill)]);
				break;

			default:
				break;
			}
			if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
				Key.initKey();
				if (skills.length > 0) {
					final Skill skill = skills[getListCurrentIndex(list_fighterSkill)];
					// Each failed check raises its own prompt flag. Only the targets check decides
					// whether the skill is handed to XBattleField.
					if (!curFighter.canBeUseSkill1(skill)) {
						GameUI.bShowMPNotEnough = true;
						initShowPrompt();
					}
					if (!curFighter.canBeUseSkill2(skill)) {
						GameUI.bShowNotLock = true;

						initShowPrompt();
					} else if (XBattleField.getUseableTargets(curFighter, skill).length > 0) {

						XBattleField.selectSkill(skill);
						GameUI.showSkillListOut = true;
						result = 1;
						return result;
					} else {
						GameUI.bShowNoUseable = true;
						initShowPrompt();
					}
				}
			}
			// Leaves the list with no skill selected.
			if (Key.isKeyPressed(40960)) {
				Key.initKey();
				result = 1;
				XBattleField.selectSkill(null);
			}
		} else if (GameUI.isSelectWork) {
			// Type-selector focus: left or right keys cycle the type index with wrap-around (0
			// back to 4, 4 on to 0). Confirm or key 2 moves focus down into the skill list.
			updataSkill();
			if (Key.isKeyPressed((int) 4) || Key.isKeyPressed(65536)) {
				Key.initKey();
				--GameUI.gameMenuSkillZhiYeIndex;
				if (GameUI.gameMenuSkillZhiYeIndex < 0) {
					GameUI.gameMenuSkillZhiYeIndex = (short) 4;
				}
			}
			if (Key.isKeyPressed((int) 8)) {
				Key.initKey();
				++GameUI.gameMenuSkillZhiYeIndex;
				if (GameUI.gameMenuSkillZhiYeIndex > 4) {
					GameUI.gameMenuSkillZhiYeIndex = (short) 0;
				}
			}
			if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512) || Key.isKeyPressed((int) 2)) {
				Key.initKey();
				GameUI.isSelectWork = false;
			}
			if (Key.isKeyPressed(40960)) {
				Key.initKey();
				GameUI.isSelectWork = false;
				GameUI.showSkillListOut = true;
				XBattleField.selectSkill(null);
				result = 1;
			}
		} else {

			int re = doList(list_fighterSkill);
			// the 0 key toggles the combo skill
			if (Key.isKeyPressed((int) 16) && CGame.getSystemVariable(14) >= 3) {
				Key.initKey();
				re = -4;
				CGame.setSystemVariable(40, 0);
			}
			// While system variable 40 is 2, leaving the list (-2) or choosing a skill (-1) is
			// ignored.
			if (CGame.getSystemVariable(40) == 2 && (re == -2 || re == -1)) {
				return result;
			}
			if (Key.isKeyPressed((int) 4) || Key.isKeyPressed(65536)) {
				Key.initKey();
				--GameUI.gameMenuSkillZhiYeIndex;
				if (GameUI.gameMenuSkillZhiYeIndex < 0) {
					GameUI.gameMenuSkillZhiYeIndex = (short) 4;
				}
				// Reloads skills for the new type, then re-reads the selection from the list
				// cursor so the description matches.
				updataSkillForFight();
				GameUI.curSelSkill = ((skills.length == 0) ? null : skills[getListCurrentIndex(list_fighterSkill)]);
			}
			if (Key.isKeyPressed((int) 8)) {
				Key.initKey();
				++GameUI.gameMenuSkillZhiYeIndex;
				if (GameUI.gameMenuSkillZhiYeIndex > 4) {
					GameUI.gameMenuSkillZhiYeIndex = (short) 0;
				}
				updataSkillForFight();
				GameUI.curSelSkill = ((skills.length == 0) ? null : skills[getListCurrentIndex(list_fighterSkill)]);
			}
			switch (re) {
			// Guards run in order, and the first failure shows its prompt and stops: no skill,
			// skill locked, property 15 is 0, or property 9 differs from the fighter's type value.
			// On success, double-hit is cleared on every other skill, so at most one stays set,
			// and the current skill's flag is toggled.
			case -4: {
				if (GameUI.curSelSkill == null) {
					GameUI.isCurSkillNull = true;
					initShowPrompt();
					return result;
				}
				if (!GameUI.curSelSkill.getLock()) {
					GameUI.isNotLock = true;
					initShowPrompt();
					return result;
				}
				if (GameUI.curSelSkill.getProperty(15) == 0) {
					GameUI.isSkillCannotSet = true;
					initShowPrompt();
					return result;
				}
				if (GameUI.curSelSkill.getProperty(9) != curFighter.getWorkBaptizeValue()) {
					GameUI.isCurSkillnotProfessional = true;
					initShowPrompt();
					return result;
				}
				Skill[] tempSkills = curFighter.getAllSkill();

				// 删除以前的连击技能
				if (tempSkills != null) {
					for (int i = 0; i < tempSkills.length; ++i) {
						if (tempSkills[i] != null) {
							if (GameUI.curSelSkill.getID() != tempSkills[i].getID()) {
								tempSkills[i].setDoubleHit(false);
							}
						}
					}
				}
				if (GameUI.curSelSkill.getDoubleHit()) {
					GameUI.curSelSkill.setDoubleHit(false);
				} else {
					GameUI.curSelSkill.setDoubleHit(true);
				}
				// Rebuilds the display strings so the double-hit column shows the change.
				updataSkill();
			}
				break;
			case -3: {
				Key.initKey();
				GameUI.curSelSkill = ((skills.length == 0) ? null : skills[getListCurrentIndex(list_fighterSkill)]);
			}
				break;
			case -2: {
				Key.initKey();
				// Returns focus to the type selector.
				GameUI.isSelectWork = true;
			}
				break;
			case -1: {
				Key.initKey();
				if (skills.length > 0) {
					final Skill skill2 = skills[getListCurrentIndex(list_fighterSkill)];
					// A nonzero system variable 19 skips the canBeUseSkill1 check; drawSkillList
					// hides the str_listSkillCouMp column in the same case.
					if (curFighter.canBeUseSkill1(skill2) || CGame.getSystemVariable(19) != 0) {
						if (!curFighter.canBeUseSkill2(skill2)) {
							GameUI.bShowNotLock = true;
							initShowPrompt();
						} else if (!curFighter.canBeUseSkill3(skill2)) {
							GameUI.bbeidongSkill = true;
							initShowPrompt();
						} else if (XBattleField.getUseableTargets(curFighter, skill2).length > 0) {
							XBattleField.selectSkill(skill2);
							GameUI.showSkillListOut = true;
							result = 1;
						} else {
							GameUI.bShowNoUseable = true;
							initShowPrompt();
						}
					} else {
						GameUI.bShowMPNotEnough = true;
						initShowPrompt();
					}
				}
			}
				break;
			}
		}
		return result;
	}

	/**
	 * Both layouts draw row frames first, then the left and right column text, the scroll bar and
	 * the description. Prompts come last so they sit on top. Block indices are fixed per layout:
	 * in flat mode, 1..4 are the left rows, 5..8 the right rows, 9 the scroll bar and 10 the
	 * description.
	 */
	private static void drawSkillList(final Graphics g) {
		if (CGame.getSystemVariable(97) == 0) {
			showFrameInScreenCenter(g, FP_FIGHT_SKILL_MENU + 6);
			blocks = getBlocks(FP_FIGHT_SKILL_MENU + 6);
			int i = 0;
			while (i < 4) {
				tb = blocks[i + 1];
				if (i == GameUI.list_fighterSkill[0]) {
					showFrameIn(g, GameUI.FP_GAMEMENU_SKILL + 1, tb);
				} else {
					showFrameIn(g, GameUI.FP_GAMEMENU_SKILL + 2, tb);
				}
				++i;
			}
			for (i = 0; i < 4; ++i) {
				tb = blocks[i + 5];
				showFrameIn(g, GameUI.FP_GAMEMENU_SKILL + 2, tb);
			}
			final int[][] lbs = new int[i = 4][];
			lbs[0] = blocks[1];
			lbs[1] = blocks[2];
			lbs[2] = blocks[3];
			lbs[3] = blocks[4];
			if (GameUI.isSelectWork) {
				// The name colour changes with isSelectWork, which tells the player whether the
				// list has focus.
				drawList(g, GameUI.list_fighterSkill, GameUI.str_listSkill, lbs, -1, -1, -1, -1, 16770827, 16770827, 0,
						0, true);
			} else {
				drawList(g, GameUI.list_fighterSkill, GameUI.str_listSkill, lbs, -1, -1, -1, -1, 4784127, 16770827, 0,
						0, true);
			}
			drawList(g, GameUI.list_fighterSkill, GameUI.str_listSkillCouMp, lbs, -1, -1, -1, -1, 16711680, 0, 0, 1,
					true);
			drawList(g, GameUI.list_fighterSkill, GameUI.str_listSkillLock, lbs, -1, -1, -1, -1, 16711680, 0, 0, 6,
					true);
			drawList(g, GameUI.list_fighterSkill, GameUI.str_listIsSkillDou, lbs, -1, -1, -1, -1, 16711680, 0, 0, 5,
					true);
			final int[][] rbs = new int[4][];
			rbs[0] = blocks[5];
			rbs[1] = blocks[6];
			rbs[2] = blocks[7];
			rbs[3] = blocks[8];
			if (GameUI.isSelectWork) {
				drawList(g, GameUI.list_fighterSkill, GameUI.str_listSkillBaptize, rbs, -1, -1, -1, -1, 16770827,
						16770827, 0, 0, true);
			} else {
				drawList(g, GameUI.list_fighterSkill, GameUI.str_listSkillBaptize, rbs, -1, -1, -1, -1, 4784127,
						16770827, 0, 0, true);
			}
			drawList(g, GameUI.list_fighterSkill, GameUI.str_listSkillMastery, rbs, -1, -1, -1, -1, 16711680, 0, 0, 4,
					true);
			drawList(g, GameUI.list_fighterSkill, GameUI.str_listSkillLock, rbs, -1, -1, -1, -1, 16711680, 0, 0, 7,
					true);
			GameUI.tb = GameUI.blocks[9];
			drawScrollBar(g, getListTotalItemNum(GameUI.list_fighterSkill),
					getListCurrentIndex(GameUI.list_fighterSkill), GameUI.tb, 16777215, 0);
			GameUI.tb = GameUI.blocks[10];
			g.setColor(0);
			if (curSelSkill != null) {
				drawCGDlgText1(g, curSelSkill.desc, GameUI.tb, 16770827, 0, 0);
			}
			if (GameUI.bShowNoUseable) {
				showPrompt(g, "没有可用目标！", 10);
			}
			if (GameUI.bShowMPNotEnough) {
				showPrompt(g, "气力不足！", 10);
			}
			if (GameUI.bShowNotLock) {
				showPrompt(g, "技能未解锁！", 10);
			}
		} else {
			// Per-type layout: blocks 1..5 are type tabs, 6..9 left rows, 10..13 right rows, 14
			// the scroll bar, 15 the description, 16 the hint ticker and 17 the arrow.
			showFrameInScreenCenter(g, GameUI.FP_FIGHT_SKILL_MENU);
			blocks = getBlocks(GameUI.FP_FIGHT_SKILL_MENU);
			// Blink counter: when the type tabs have focus, the selected tab's highlight shows
			// while the count is 6..11 and hides for 1..5, then the count wraps. When the list has
			// focus, the highlight stays on.
			++GameUI.isSkillSelected;
			int i = 0;
			while (i < 5) {
				tb = blocks[i + 1];
				showFrameIn(g, GameUI.FP_GAMEMENU_SKILL + 14 + i, tb);
				if (GameUI.gameMenuSkillZhiYeIndex == i) {
					if (GameUI.isSkillSelected > 5 && GameUI.isSelectWork) {
						showFrameIn(g, GameUI.FP_GAMEMENU_SKILL + 6, tb);
						if (GameUI.isSkillSelected > 10) {
							GameUI.isSkillSelected = 0;
						}
					} else if (!GameUI.isSelectWork) {
						showFrameIn(g, GameUI.FP_GAMEMENU_SKILL + 6, tb);
					}
					showFrameIn(g, GameUI.FP_GAMEMENU_SKILL + 7 + i, tb);
				} else {
					showFrameIn(g, GameUI.FP_GAMEMENU_SKILL + 7 + i, tb);
				}
				++i;
			}
			for (i = 0; i < 4; ++i) {
				tb = blocks[i + 6];
				// Row highlight is drawn only while the list, not the type selector, has focus.
				if (i == GameUI.list_fighterSkill[0] && !GameUI.isSelectWork) {
					showFrameIn(g, GameUI.FP_GAMEMENU_SKILL + 1, tb);
				} else {
					showFrameIn(g, GameUI.FP_GAMEMENU_SKILL + 2, tb);
				}
			}
			for (i = 0; i < 4; ++i) {
				tb = blocks[i + 10];
				showFrameIn(g, GameUI.FP_GAMEMENU_SKILL + 2, tb);
			}
			final int[][] lbs = new int[i = 4][];
			lbs[0] = blocks[6];
			lbs[1] = blocks[7];
			lbs[2] = blocks[8];
			lbs[3] = blocks[9];
			if (GameUI.isSelectWork) {
				drawList(g, GameUI.list_fighterSkill, GameUI.str_listSkill, lbs, -1, -1, -1, -1, 16770827, 16770827, 0,
						0, true);
			} else {
				drawList(g, GameUI.list_fighterSkill, GameUI.str_listSkill, lbs, -1, -1, -1, -1, 4784127, 16770827, 0,
						0, true);
			}
			if (CGame.getSystemVariable(19) == 0) {
				drawList(g, GameUI.list_fighterSkill, GameUI.str_listSkillCouMp, lbs, -1, -1, -1, -1, 16711680, 0, 0, 1,
						true);
			}
			drawList(g, GameUI.list_fighterSkill, GameUI.str_listSkillLock, lbs, -1, -1, -1, -1, 16711680, 0, 0, 6,
					true);
			drawList(g, GameUI.list_fighterSkill, GameUI.str_listIsSkillDou, lbs, -1, -1, -1, -1, 16711680, 0, 0, 5,
					true);
			final int[][] rbs = new int[4][];
			rbs[0] = blocks[10];
			rbs[1] = blocks[11];
			rbs[2] = blocks[12];
			rbs[3] = blocks[13];
			if (GameUI.isSelectWork) {
				drawList(g, GameUI.list_fighterSkill, GameUI.str_listSkillBaptize, rbs, -1, -1, -1, -1, 16770827,
						16770827, 0, 0, true);
			} else {
				drawList(g, GameUI.list_fighterSkill, GameUI.str_listSkillBaptize, rbs, -1, -1, -1, -1, 4784127,
						16770827, 0, 0, true);
			}
			drawList(g, GameUI.list_fighterSkill, GameUI.str_listSkillMastery, rbs, -1, -1, -1, -1, 16711680, 0, 0, 4,
					true);
			drawList(g, GameUI.list_fighterSkill, GameUI.str_listSkillLock, rbs, -1, -1, -1, -1, 16711680, 0, 0, 7,
					true);
			GameUI.tb = GameUI.blocks[14];
			drawScrollBar(g, getListTotalItemNum(GameUI.list_fighterSkill),
					getListCurrentIndex(GameUI.list_fighterSkill), GameUI.tb, 16777215, 0);
			GameUI.tb = GameUI.blocks[15];
			g.setColor(0);
			if (curSelSkill != null) {
				drawCGDlgText1(g, curSelSkill.desc, GameUI.tb, 16770827, 0, 0);
			}
			GameUI.tb = GameUI.blocks[16];
			switch (CGame.getSystemVariable(14)) {
			case 0:
			case 3: {
				showFrameIn(g, FP_GAME_MENU_MAINFRAME + 5, GameUI.tb);
				final int len = drawScrollStringH(g, "请选一个技能，按下“0键”，把此技能设为“连击技能”。", GameUI.uiDescIndex, GameUI.tb,
						1, 0, 16777215, 65280);
				// Scrolls the hint left 3 px per frame and restarts it once it passes x - width -
				// text length. For example, with x 10, width 200 and length 300, it resets below
				// -490.
				GameUI.uiDescIndex -= 3;
				if (GameUI.uiDescIndex < -GameUI.tb[3] - len + GameUI.tb[1]) {
					GameUI.uiDescIndex = 0;
				}
			}
				break;
			}
			GameUI.tb = GameUI.blocks[17];
			// The arrow uses the same 11-frame blink as the tabs: shown for counts 6..11.
			if (GameUI.isShowSkillDown > 5) {
				showFrameIn(g, GameUI.FP_ARROW_DOWN, GameUI.tb);
				if (GameUI.isShowSkillDown > 10) {
					GameUI.isShowSkillDown = 0;
				}
			}
			++GameUI.isShowSkillDown;
			if (GameUI.bShowNoUseable) {
				showPrompt(g, "没有可用目标！", 10);
			}
			if (GameUI.bShowMPNotEnough) {
				showPrompt(g, "气力不足！", 10);
			}
			if (GameUI.bShowNotLock) {
				showPrompt(g, "技能未解锁！", 10);
			}
			if (GameUI.isNotLock) {
				showPrompt(g, "未解锁技能不能设置！", 10);
			}
			if (GameUI.isCanUseSkill) {
				showPrompt1(g, "不是当前选择功法技能", "且未达到精通", 10);
			}
			if (GameUI.bbeidongSkill) {
				showPrompt(g, "当前技能是被动技能", 15);
			}
		}
	}

	public static void rollBack_skillList() {
		// Puts the fight-menu animation timer on its last frame; rollBack_goodsList does exactly
		// the same.
		timer_fightMenu = GameUI.getFrameCount(GameUI.FP_FIGHT_MENU) - 1;
	}

	public static void rollBack_goodsList() {
		timer_fightMenu = GameUI.getFrameCount(GameUI.FP_FIGHT_MENU) - 1;
	}

	/**
	 * Only swaps the fighter; skills and the display arrays stay as they are until initSkillList
	 * runs again.
	 */
	public static void setCurFighter(final XFighter fighter) {
		curFighter = fighter;
	}
}
