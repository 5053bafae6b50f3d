/*
 * Holds the static state and per-frame logic and drawing for three in-game menu screens: the
 * fight-skill list where one skill is marked for double hit, the system menu with buy, sound,
 * save, help and exit, and the achievement screen setup. Each screen is split into a logic method
 * that reads keys and returns a status code and a draw method that renders from the same static
 * fields, so the logic call updates the flags that the next draw shows. Prompt and mode flags are
 * checked in a fixed order, so only the first raised flag takes input. Layout comes from frame
 * blocks fetched by getBlocks and stored in the shared blocks and tb fields.
 */
package game;

import gef.javax.microedition.lcdui.Graphics;

import sound.SFXPool;

import telterix.screen854480.TIANZHUBIAN_854x480Activity;

/**
 * All members are static, so there is only one copy of this menu state, and every screen's draw
 * method overwrites the shared blocks and tb fields.
 */
public class GameUI implements ICallBackHandle {

    public static final int FP_PIC_HELP;
    /**
     * Runs 0 to 2 while help is open; 3 closes help and resets it to 0.
     */
    private static int helpPicIndex;	// 帮助显示的第几张图片
    /**
     * Counts logic frames since the last page turn, so a page can't be skipped until more than 5
     * frames have passed.
     */
    private static int helpTime;		// 每张帮助图片的显示计时器
    /**
     * Set to true just before init_saveLoad when the system menu's save item is chosen.
     */
    public static boolean bSaveLogic;	// 保存或者读取

    private static boolean bShowHelp;
    private static boolean bShowExitPrompt;

    private static int missionAttaionmentNum;	// 任务成就数量
    private static int equipAttaionmentNum;		// 装备成就数量
    private static int levelAttaionmentNum;		// 等级成就数量
    /**
     * Reset to 0 whenever the achievement screen is initialised.
     */
    private static short selectAttaSortIndex;	//被选择成就的索引
    private static boolean isSelectAttaSort;		//是否选中成就种类
    private static Achievement achievement;
    private static boolean isSkillCannotSet;	// 当前技能不能设置
    private static boolean isShowTeach;
    private static boolean isBuyMoney;	// 是否购买金钱
    public static boolean bShowNotLock;	// 提示：技能未解锁
    public static boolean bShowNoUseable;	// 提示：没有可用的目标
    public static boolean bShowMPNotEnough;	// 提示：气力不足
    private static boolean isSelectWork;
    private static boolean isCanUseSkill;	// 是否可以使用此技能
    private static boolean isCurSkillNull;	// 选择为空的
    private static boolean isNotLock;	// 未解锁的
    private static boolean isCurSkillnotProfessional;	// 专长不一致
    /**
     * Row texts for the skill list, drawn in parallel with str_listIsSkillDou through
     * str_listSkillMastery; each array is drawn with the same list_fighterSkill state, so they
     * must keep the same row order.
     */
    private static String[] str_listSkill;
    private static String[] str_listIsSkillDou;
    private static String[] str_listSkillCouMp;
    private static String[] str_listSkillLock;
    private static String[] str_listSkillBaptize;
    private static String[] str_listSkillMastery;
    /**
     * Null when the hero has no skills; every action on it in do_teaching is guarded by the null
     * prompt first.
     */
    private static Skill curSelSkill;	// 当前选中的技能
    private static XFighter curFighter;	// 当前英雄
    /**
     * Despite the name, this is a per-draw blink counter: while isSelectWork is set, the highlight
     * shows at counts 6 to 11 and the counter is reset after 10.
     */
    private static int isSkillSelected;	// 职业指环闪烁计时
    private static Skill[] skills;		// 当前英雄所学习的技能
    private static short gameMenuSkillZhiYeIndex;	// 被选中的职业指环 0~4
    private static int helpCounter;
    private static boolean isSaving;
    public static final int FP_GAME_MENU_MAINFRAME;
    public static final int FP_GAMEMENU_SKILL;
    public static final int FP_GAMEMENU_SYSTEM_MENU;
    public static final int FP_ATTAINMENT;
    public static final int FP_FIGHT_SKILL_MENU;
    private static final int FP_HELP;

    private static final String[] str_system_menu;
    private static byte[] menu_system;
    /**
     * Frame blocks of whichever screen was drawn last; each entry is an int array that showFrameIn
     * and drawList take as a rectangle.
     */
    private static int[][] blocks;
    /**
     * Scratch rectangle, repeatedly pointed at entries of blocks; after draw_teaching it refers to
     * blocks[15].
     */
    private static int[] tb;
    private static int mainFrame_drawX;
    private static int mainFrame_drawY;
    /**
     * List state passed to doList and drawList; element 0 is compared with the visible row number
     * 0 to 3 to pick the highlighted row frame.
     */
    private static byte[] list_fighterSkill;

    /**
     * 技能设置（连击技能）的逻辑.
     */
    private static int do_teaching() {
        // Returns -1 while a prompt is on screen and 0 otherwise.
        int i;
        // 当状态为提示时，执行提示的逻辑
        if (bShowNoUseable) {
            if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
                Key.initKey();
                bShowNoUseable = false;
            }
            i = -1;
        } else if (bShowMPNotEnough) {
            if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
                Key.initKey();
                bShowMPNotEnough = false;
            }
            i = -1;
        } else if (bShowNotLock) {
            if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
                Key.initKey();
                bShowNotLock = false;
            }
            i = -1;
        } else if (isCanUseSkill) {
            if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
                Key.initKey();
                isCanUseSkill = false;
            }
            i = -1;
        } else if (isCurSkillNull) {
            if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
                Key.initKey();
                isCurSkillNull = false;
            }
            i = -1;
        } else if (isSkillCannotSet) {
            if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
                Key.initKey();
                isSkillCannotSet = false;
            }
            i = -1;
        } else if (isNotLock) {
            if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
                Key.initKey();
                isNotLock = false;
            }
            i = -1;
        } else if (isCurSkillnotProfessional) {
            if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
                Key.initKey();
                isCurSkillnotProfessional = false;
            }
            i = -1;
        } else if (CGame.getSystemVariable(40) == 2 && isShowTeach) {
            if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
                Key.initKey();
                isShowTeach = false;
            }
            i = -1;
        } else {
            // doList runs before the key-16 check, so the cursor moves first and re holds its
            // status for this frame.
            int re = doList(list_fighterSkill);
            if (Key.isKeyPressed(16)) {
                Key.initKey();
                // 若当前为空
                if (curSelSkill == null) {
                    isCurSkillNull = true;
                    initShowPrompt();
                    return 0;
                }
                if (!curSelSkill.getLock()) {
                    isNotLock = true;
                    initShowPrompt();
                    return 0;
                }
                if (curSelSkill.getProperty(15) == 0) {
                    isSkillCannotSet = true;
                    initShowPrompt();
                    return 0;
                }
                if (curSelSkill.getProperty(9) != curFighter.getWorkBaptizeValue()) {
                    isCurSkillnotProfessional = true;
                    initShowPrompt();
                    return 0;
                }
                if (!curSelSkill.getLock()) {
                    isNotLock = true;
                    initShowPrompt();
                    return 0;
                }
                // Forcing re to -4 replaces doList's status, so a -3 cursor update is skipped this
                // frame and the toggle below runs instead.
                re = -4;

                hideAll();
                setCurrent(6);
                CGame.objScriptDialog.isInScriptRunning = false;
                // Setting variable 40 to 0 ends the teaching state, which stops both the teaching
                // prompt branch above and the hint in draw_teaching.
                CGame.setSystemVariable(40, 0);
            }
            if (re != -2 && re != -1) {
                switch (re) {
                    case -3:
                        // The row cursor indexes skills directly, so skills must have as many
                        // entries as the list has rows; an empty array gives null, which the
                        // key-16 checks then report.
                        curSelSkill = (skills.length == 0) ? null : skills[getListCurrentIndex(list_fighterSkill)];
                        break;
                    case -2:
                        Key.initKey();
                        isSelectWork = true;
                        break;
                    case -4: {
                        // 复位IsDouble
                        Skill[] tempSkills = curFighter.getAllSkill();
                        if (tempSkills != null) {
                            for (int i1 = 0; i1 < tempSkills.length; i1++) {
                                if ((tempSkills[i1] != null) && curSelSkill.getID() != tempSkills[i1].getID()) {
                                    tempSkills[i1].setDoubleHit(false);
                                }
                            }
                        }
                        // 技能连击设置
                        if (curSelSkill.getDoubleHit()) {
                            curSelSkill.setDoubleHit(false);
                        } else {
                            curSelSkill.setDoubleHit(true);
                        }
                        // Runs after the flags change, so any data it rebuilds reflects the new
                        // double-hit state.
                        updataSkill();
                    }
                    break;
                    default:
                        break;
                }
                i = 0;
            } else {
                i = 0;
            }
        }
        return i;
    }

    /**
     * 绘制技能列表的通用框架.
     */
    private static void draw_teaching(Graphics g) {
        // 主框.
        tb = new int[5];
        // tb[0] and tb[1] stay 0 from the new array, so the centre is x = S_WIDTH / 2 and y = -20
        // + S_HEIGHT / 2; for example, a 480-pixel-high screen gives y = 220.
        tb[2] = -20;
        tb[3] = dConfig.S_WIDTH;
        tb[4] = dConfig.S_HEIGHT;
        mainFrame_drawX = tb[1] + (tb[3] / 2);
        mainFrame_drawY = tb[2] + (tb[4] / 2);

        showFrameAt(g, FP_FIGHT_SKILL_MENU, tb[1] + (tb[3] >> 1), tb[2] + (tb[4] >> 1));

        // The block layout used below is 1 to 5 for the five rings, 6 to 9 for the left rows, 10
        // to 13 for the right rows, 14 for the scroll bar and 15 for the description.
        blocks = getBlocks(FP_FIGHT_SKILL_MENU, mainFrame_drawX, mainFrame_drawY);

        // 5个职业指环
        isSkillSelected++;
        for (int i = 0; i < 5; i++) {
            tb = blocks[i + 1];
            showFrameIn(g, FP_GAMEMENU_SKILL + 5, tb);
            if (gameMenuSkillZhiYeIndex == i) {
                // 选择职业时选中框闪烁
                if (isSkillSelected > 5 && isSelectWork) {
                    showFrameIn(g, FP_GAMEMENU_SKILL + 6, tb);
                    if (isSkillSelected > 10) {
                        isSkillSelected = 0;
                    }
                } else if (!isSelectWork) {
                    showFrameIn(g, FP_GAMEMENU_SKILL + 6, tb);
                }
                showFrameIn(g, FP_GAMEMENU_SKILL + 7 + i, tb);
            } else {
                showFrameIn(g, FP_GAMEMENU_SKILL + 7 + i, tb);
            }
        }

        // 4个左侧技能框
        for (int i = 0; i < 4; i++) {
            tb = blocks[i + 6];
            // The highlighted left row is chosen from list_fighterSkill[0], so a value outside 0
            // to 3 highlights no row.
            if (i == list_fighterSkill[0]) {
                showFrameIn(g, FP_GAMEMENU_SKILL + 1, tb);
            } else {
                showFrameIn(g, FP_GAMEMENU_SKILL + 2, tb);
            }
        }
        // 4个右侧技能框
        for (int i = 0; i < 4; i++) {
            tb = blocks[i + 10];
            showFrameIn(g, FP_GAMEMENU_SKILL + 2, tb);
        }

        // 开始绘制文字．
        int length = 4;
        //当前行显示技能名称
        int[][] lbs = new int[length][];
        lbs[0] = blocks[6];
        lbs[1] = blocks[7];
        lbs[2] = blocks[8];
        lbs[3] = blocks[9];
        // The two calls differ only in the 0xFF0000 argument, which becomes 0 while a ring is
        // being chosen.
        if (isSelectWork) {
            drawList(g, list_fighterSkill, str_listSkill, lbs, -1, -1, -1, -1, 0, 0, 0, 0, true);
        } else {
            drawList(g, list_fighterSkill, str_listSkill, lbs, -1, -1, -1, -1, 0xFF0000, 0, 0, 0, true);
        }
        // 当前行显示技能 耗蓝量
        drawList(g, list_fighterSkill, str_listSkillCouMp, lbs, -1, -1, -1, -1, 0xFF0000, 0, 0, 1, true);
        // 当前行显示技能 解锁未解锁
        drawList(g, list_fighterSkill, str_listSkillLock, lbs, -1, -1, -1, -1, 0xFF0000, 0, 0, 6, true);
        // 当前行显示技能 是否连击
        drawList(g, list_fighterSkill, str_listIsSkillDou, lbs, -1, -1, -1, -1, 0xFF0000, 0, 0, 5, true);
        // 右侧的四行
        length = 4;
        int[][] rbs = new int[length][];
        rbs[0] = blocks[10];
        rbs[1] = blocks[11];
        rbs[2] = blocks[12];
        rbs[3] = blocks[13];
        // 技能 已洗条数
        drawList(g, list_fighterSkill, str_listSkillBaptize, rbs, -1, -1, -1, -1, 0xFF0000, 0, 0, 0, true);
        // 技能 熟练度
        drawList(g, list_fighterSkill, str_listSkillMastery, rbs, -1, -1, -1, -1, 0xFF0000, 0, 0, 4, true);
        // 技能 已解锁／未解锁
        drawList(g, list_fighterSkill, str_listSkillLock, rbs, -1, -1, -1, -1, 0xFF0000, 0, 0, 7, true);
        // 右侧滚动条
        tb = blocks[14];
        drawScrollBar(g, getListTotalItemNum(list_fighterSkill), getListCurrentIndex(list_fighterSkill), tb, 0XFFFFFF, 0);
        // 底部技能描述
        tb = blocks[15];
        g.setColor(0);
        // 当前技能可能为空
        if (curSelSkill != null) {
            drawCGDlgText(g, curSelSkill.desc, tb, 0, 0, 0);
        }

        // 最后绘制窗口状态和建议.
        if (bShowNoUseable) {
            showPrompt(g, "没有可用目标！", 10);
        }
        if (bShowMPNotEnough) {
            showPrompt(g, "气力不足！", 10);
        }
        if (bShowNotLock) {
            showPrompt(g, "技能未解锁！", 10);
        }
        if (isCanUseSkill) {
            showPrompt1(g, "不是当前选择功法技能", "且未达到精通", 10);
        }
        if (isCurSkillNull) {
            showPrompt(g, "当前技能为空！", 10);
        }
        if (isSkillCannotSet) {
            showPrompt(g, "当前技能不能设置！", 10);
        }
        if (isNotLock) {
            showPrompt(g, "未解锁技能不能设置！", 10);
        }
        if (isCurSkillnotProfessional) {
            showPrompt(g, "当前技能不属于当前功法！", 10);
        }
        // The hint depends only on variable 40, not isShowTeach, so it stays after the teaching
        // prompt is dismissed until a skill is set.
        if (CGame.getSystemVariable(40) == 2) {
            showPrompt2(g, "请选一个技能，按下“0键”，",
                    "把此技能设为“连击技能”。", 15);
        }

    }

    /**
     * 游戏系统菜单中初始化.
     */
    private static void init_gameMenuSystemMenu() {
        // The item count comes from str_system_menu, so the menu and the block mapping in
        // draw_gameMenuSystemMenu both assume five items.
        initMenu(menu_system, str_system_menu.length, 1);
        isSaving = false;
        isBuyMoney = false;
    }

    private static void destroy_gameMenuSystemMenu() {
        isSaving = false;
    }

    /**
     * 游戏系统菜单中.
     * 
     * @return
     */
    private static int do_gameMenuSystemMenu() {
        // The on-screen buttons are cleared at the start of every call, and each mode below
        // re-enables only the buttons it needs for this frame.
        TIANZHUBIAN_854x480Activity.clearBoard();
        int i;
        // Modes are checked in the order saving, buying, help and exit prompt, then the plain
        // menu; the first flag that is set takes this frame.
        if (isSaving) {
            TIANZHUBIAN_854x480Activity.navi.setVisable(true);
            TIANZHUBIAN_854x480Activity.up.setEnable(true);
            TIANZHUBIAN_854x480Activity.up.setVisable(true);
            TIANZHUBIAN_854x480Activity.down.setEnable(true);
            TIANZHUBIAN_854x480Activity.down.setVisable(true);
            TIANZHUBIAN_854x480Activity.left.setEnable(true);
            TIANZHUBIAN_854x480Activity.left.setVisable(true);
            TIANZHUBIAN_854x480Activity.right.setEnable(true);
            TIANZHUBIAN_854x480Activity.right.setVisable(true);
            TIANZHUBIAN_854x480Activity.fire.setEnable(true);
            TIANZHUBIAN_854x480Activity.fire.setVisable(true);
            TIANZHUBIAN_854x480Activity.cancel.setEnable(true);
            TIANZHUBIAN_854x480Activity.cancel.setVisable(true);
            
            do_saveLoad();
            i = 0;
        } else if (isBuyMoney) {
            TIANZHUBIAN_854x480Activity.confirm.setEnable(true);
            TIANZHUBIAN_854x480Activity.confirm.setVisable(true);
            TIANZHUBIAN_854x480Activity.cancel.setEnable(true);
            TIANZHUBIAN_854x480Activity.cancel.setVisable(true);
            if (Key.isKeyPressed(4096)) {
                Key.initKey();
                isBuyMoney = false;
                // Returns -1 after a purchase is requested; key code 40960 instead cancels and
                // returns 0.
                TIANZHUBIAN_854x480Activity.buyMoney();
                i = -1;
            } else {
                if (Key.isKeyPressed(40960)) {
                    Key.initKey();
                    isBuyMoney = false;
                }
                i = 0;
            }
        } else if (bShowHelp) {
            CGame.screenID = 1;
            helpTime++;
            // Key code 16384 turns the page only after more than 5 frames; for example, pages 0, 1
            // and 2 show in turn, and the fourth accepted press closes help and resets the index
            // to 0.
            if (Key.isKeyPressed(16384) && helpTime > 5) {
                Key.initKey();
                helpTime = 0;
                helpPicIndex++;
                if (helpPicIndex > 2) {
                    bShowHelp = false;
                    helpPicIndex = 0;
                }
            }
            i = 0;
        } else if (bShowExitPrompt) {
            TIANZHUBIAN_854x480Activity.confirm.setEnable(true);
            TIANZHUBIAN_854x480Activity.confirm.setVisable(true);
            TIANZHUBIAN_854x480Activity.cancel.setEnable(true);
            TIANZHUBIAN_854x480Activity.cancel.setVisable(true);
            if (Key.isKeyPressed(4096)) {
                Key.initKey();
                bShowExitPrompt = false;

                // Progress is written to record slot 1 before returning 5, so leaving through this
                // prompt always saves.
                CGame.saveToRMS("jianshixingkongsave", 1);
                i = 5;
            } else {
                if (Key.isKeyPressed(40960)) {
                    Key.initKey();
                    bShowExitPrompt = false;
                }
                i = 0;
            }
        } else {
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
            // The confirm and cancel buttons are placed relative to the screen size every frame;
            // for example, confirm sits 40 pixels from the right edge and 89 from the bottom.
            TIANZHUBIAN_854x480Activity.confirm.originX = dConfig.S_WIDTH - 40;
            TIANZHUBIAN_854x480Activity.confirm.originY = dConfig.S_HEIGHT - 89;
            TIANZHUBIAN_854x480Activity.cancel.originX = dConfig.S_WIDTH - 95;
            TIANZHUBIAN_854x480Activity.cancel.originY = dConfig.S_HEIGHT - 35;
            
            int re = doMenu(menu_system);
            // Key code 4096 counts as choosing the highlighted item, whatever doMenu returned.
            if (Key.isKeyPressed(4096)) {
                re = -1;
            }
            if (re == -1) {
                Key.initKey();
                // The action depends on menu_system[0], the highlighted index: 0 buy, 1 sound
                // toggle, 2 save, 3 help, 4 exit prompt; every choice returns 10.
                switch (menu_system[0]) {
                    case 0:
                        isBuyMoney = true;
                        break;
                    case 1:
                        if (SFXPool.isSoundOn()) {
                            SFXPool.soundOff();
                        } else {
                            SFXPool.soundOn();
                            // A sound effect is played only when sound is switched on.
                            SFXPool.playEffect(0);
                        }
                        break;
                    case 2:
                        isSaving = true;
                        bSaveLogic = true;
                        init_saveLoad();
                        break;
                    case 3:
                        bShowHelp = true;
                        initShowHelpOrAbout();
                        break;
                    case 4:
                        bShowExitPrompt = true;
                        break;
                }
                i = 10;
            } else if (re == -2) {
                Key.initKey();
                hideAll();
                i = 3;
            } else {
                i = 0;
            }
        }
        return i;
    }

    /**
     * 绘制系统菜单.
     */
    private static void draw_gameMenuSystemMenu(Graphics g) {
        g.setFont(CGame.getFont(1));
        // Drawing follows the same mode order as the logic, except that help and the exit prompt
        // are drawn over the menu frame rather than instead of it.
        if (isSaving) {
            draw_saveLoad(g);
        } else if (isBuyMoney) {
            CGame.cls(g, 0);
            g.setColor(0xFFFFFF);
            g.drawString("金币不够？点击确定立即购买40000金币", dConfig.S_WIDTH_HALF, dConfig.S_HEIGHT_HALF - 10, Graphics.BOTTOM | Graphics.HCENTER);
        } else {
            showFrameInScreenCenter(g, FP_GAMEMENU_SYSTEM_MENU);

            blocks = getBlocks(FP_GAMEMENU_SYSTEM_MENU);
            tb = blocks[0];
            showFrameIn(g, FP_GAME_MENU_MAINFRAME + 9 + 6, tb);

            if (!bShowExitPrompt) {
                for (int i = 0; i < str_system_menu.length; i++) {
                    // Menu items are not laid out in block order: items 0 to 4 use blocks 12, 1,
                    // 11, 2 and 3.
                    switch (i) {
                        case 0:
                            tb = blocks[12];
                            break;
                        case 1:
                            tb = blocks[1];
                            break;
                        case 2:
                            tb = blocks[11];
                            break;
                        case 3:
                            tb = blocks[2];
                            break;
                        case 4:
                            tb = blocks[3];
                            break;
                    }
                    if (i == menu_system[0]) {
                        showFrameIn(g, FP_GAMEMENU_SYSTEM_MENU + 1, tb);
                    } else {
                        showFrameIn(g, FP_GAMEMENU_SYSTEM_MENU + 2, tb);
                    }
                    if (i == 1) {
                        if (SFXPool.isSoundOn()) {
                            showFrameIn(g, FP_GAMEMENU_SYSTEM_MENU + 3, tb);
                        } else {
                            showFrameIn(g, FP_GAMEMENU_SYSTEM_MENU + 4, tb);
                        }
                    } else if (i == 0) {
                        showFrameIn(g, FP_GAMEMENU_SYSTEM_MENU + 8, tb);
                    } else {
                        // Items 2, 3 and 4 get icon frames +5, +6 and +7, while item 0 uses +8 and
                        // item 1 shows +3 or +4 depending on whether sound is on.
                        showFrameIn(g, FP_GAMEMENU_SYSTEM_MENU + i + 3, tb);
                    }
                }
                if (bShowHelp) {
                    // This replaces the menu blocks; pages 0 and 1 are drawn as frames FP_PIC_HELP
                    // + 1 and + 2 in the first help block, and page 2 is a text page.
                    blocks = getBlocks(FP_PIC_HELP);
                    if (helpPicIndex == 2) {
                        g.setFont(dConfig.F_MIDDLE);
                        CGame.cls(g, 0xF4E7CB);
                        showFrameInScreenCenter(g, FP_HELP);
                        blocks = getBlocks(FP_HELP);
                        tb = blocks[0];
                        drawStringIn(g, "帮助", tb, Graphics.TOP | Graphics.HCENTER, 0);
                        tb = blocks[2];
                        g.setColor(0);
                        // The scroll position comes from helpCounter, which this method reads but
                        // does not change.
                        drawScrollString(g, "&本游戏具有互动功能，使用互动功能将会产生流量，流量资费按中国移动流量资费标准收取。", helpCounter, tb, 20);
                    } else {
                        showFrameIn(g, FP_PIC_HELP + helpPicIndex + 1, blocks[0]);
                    }
                }
            } else {
                g.setColor(0);
                g.drawString("确认返回主菜单吗？", dConfig.S_WIDTH_HALF, dConfig.S_HEIGHT_HALF - 10, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString("未保存的进度将丢失！", dConfig.S_WIDTH_HALF, dConfig.S_HEIGHT_HALF + 10, Graphics.BOTTOM | Graphics.HCENTER);
            }
        }
    }

    /**
     * 初始化成就界面，统计各类成就数量.
     */
    private static void init_attaionment() {
        // Blocks are fetched here, not in a draw method, so they are ready before the first draw
        // of the screen.
        blocks = getBlocks(FP_ATTAINMENT);

        levelAttaionmentNum = 0;
        equipAttaionmentNum = 0;
        missionAttaionmentNum = 0;
        // Counts achievements by the category in property 1; values other than 1, 2 and 3 are
        // counted nowhere, and an empty array leaves all three counts at 0.
        for (int i = 0; i < CGame.achievement.length; i++) {
            // After the loop this field refers to the last achievement in the array.
            achievement = CGame.achievement[i];
            switch (achievement.getProperty(1)) {
                case 1:	// 1、等级成就
                    levelAttaionmentNum++;
                    break;
                case 2:	// 2、装备成就
                    equipAttaionmentNum++;
                    break;
                case 3:	// 3、任务成就
                    missionAttaionmentNum++;
                    break;
            }
        }
        selectAttaSortIndex = 0;
        // Runs after the counts and the selection index are reset, so it sees the fresh totals
        // with category 0 selected.
        updata_attaionment();
        isSelectAttaSort = false;
        CGame.isShowAtt = false;
    }

}
