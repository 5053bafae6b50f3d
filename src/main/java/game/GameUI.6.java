/*
 * Draws the title menu with its help, about and prompt overlays, and runs the in-game menu and the
 * hero status panel. Every screen first gets a layout with getBlocks(frame), then draws frames
 * into the rows of that layout using showFrameIn, or draws text with drawStringIn. The static
 * fields hold the state shared between the do_ key handlers and the draw_ renderers: the cursor
 * indexes, the overlay flags, the hero list and the selected fighter. init_gameMenu must run
 * before the menu or status methods, because it fills heros, curFighter and
 * gameMenuMainFrameBlocks. init_gameMenuState also reads row 5 of gameMenuMainFrameBlocks.
 */
package game;

import gef.javax.microedition.lcdui.Graphics;
import gef.javax.microedition.lcdui.Image;

import sound.SFXPool;

import telterix.screen854480.TIANZHUBIAN_854x480Activity;

public class GameUI implements ICallBackHandle {

    /**
     * 主菜单选中项
     */
    public static int mainMenu_curIndex = 0;
    /**
     * 游戏菜单指针
     */
    private static short gameMenuIndex = 0;
    /**
     * 游戏菜单初始化指针
     */
    private static boolean isFirstGameMenu = true;
    /**
     * 动画控制
     */
    private static int timer_cg = 0;
    /**
     * Offset added to the frame index of the highlighted main-menu entry, so that entry is drawn
     * with a different frame from the others.
     */
    private static int timer_fontCg = 0;
    /**
     * 显示帮助
     */
    private static boolean bShowHelp = false;
    /**
     * When set, draw_mainMenu draws the scrolling about page over the menu.
     */
    private static boolean bShowAbout = false;
    /**
     * 显示退出提示
     * 显示没有记录提示
     */
    private static boolean bShowExitPrompt = false;
    /**
     * When set, a full-screen "no save" message is drawn last, so it covers the exit prompt if
     * both flags are set.
     */
    private static boolean bShowNoRecord = false;
    /**
     * Full-screen image for the exit prompt. When it is null, a centred text line is drawn
     * instead.
     */
    private static Image exitGameImage;
    /**
     * 显示限时免费更多游戏
     */
    private static boolean isLineMoreGame = false;
    /**
     * 显示更多游戏
     */
    private static boolean isGplusExit = false;
    /**
     * 正在存储、读取数据指针
     */
    private static boolean isSaving = false;
    /**
     * Scratch layout that each draw method reassigns, so a method must load it before it reads it.
     */
    private static int[][] blocks;
    private static int[][] stateBlocks;
    private static int[][] gameMenuBlocks;
    private static int[][] gameMenuMainFrameBlocks;
    /**
     * Scratch block row. From the setClip call, indexes 1 to 4 hold x, y, width and height.
     */
    private static int[] tb;
    /**
     * Fighter whose status is shown. do_gameMenuState updates it every frame from herosIndex.
     */
    private static XFighter curFighter;
    /**
     * 选人状态指针
     */
    private static boolean isSelectHero = false;
    /**
     * 选人闪动帧
     */
    private static int isGameMainSelected;
    /**
     * Filled from GameData.getAllHero() in init_gameMenu. It must have at least one entry, because
     * heros[0] is read at once.
     */
    private static XFighter[] heros;
    /**
     * Selected hero. It always stays in 0..heros.length-1 because navigation wraps.
     */
    private static int herosIndex;
    /**
     * Frame indexes used with showFrameIn. The FONT_ values are base frames, and the highlighted
     * main-menu entry adds timer_fontCg to them.
     */
    public static final int FP_MAIN_MENU = 0;
    public static final int FONT_NEW_GAME = 1;
    public static final int FONT_CONTINUE_GAME = 2;
    public static final int FONT_MORE_GAME = 3;
    public static final int FONT_SOUND_ON = 4;
    public static final int FONT_SOUND_OFF = 5;
    public static final int FONT_HELP = 6;
    public static final int FONT_ABOUT = 7;
    public static final int FONT_EXIT = 8;
    public static final int FONT_GAMEQQ = 9;
    public static final int FONT_GAMETJ = 11;
    public static final int FP_BLACK_CURTAIN_LEFT = 13;
    public static final int FP_BLACK_CURTAIN_RIGHT = 14;
    public static final int FP_CG = 16;
    public static final int FP_PIC_HELP = 40;
    /**
     * Frame and layout for the text page used by help and about. Its rows are 0 title, 2 text
     * area, 3 up arrow and 4 down arrow.
     */
    private static final int FP_HELP = 60;
    /**
     * Selects the help page. Value 2 shows the text page, and any other value shows picture frame
     * FP_PIC_HELP + helpPicIndex + 1, so 0 gives frame 41.
     */
    private static int helpPicIndex;
    /**
     * Vertical scroll offset for help and about text. It is 0 at the top and negative when
     * scrolled down.
     */
    private static int helpCounter;
    private static final int FP_ARROW_UP = 63;
    private static final int FP_ARROW_DOWN = 64;
    /**
     * The in-game menu frame. Entry i is drawn with frame 71+i when not selected and 78+i when
     * selected.
     */
    public static final int FP_GAME_MENU = 70;
    /**
     * The main frame's background is frame 81+herosIndex and its tab is frame 90+gameMenuIndex.
     * Layout rows: 0 tab, 1.. hero slots, 4 money, 5 status panel.
     */
    public static final int FP_GAME_MENU_MAINFRAME = 81;
    public static final int FP_GAMEMENU_STATE = 96;
    public static final int FP_GAMEMENU_SKILL = 97;
    /**
     * Entry labels. Only the length is used here, and it sets how far gameMenuIndex can range.
     */
    private static String[] gameMenuStr;
    /**
     * Career names, indexed by getWorkBaptizeValue() when that value is 0 or more.
     */
    public static String[] choiceCareerStr;
    private static int uiDescIndex;
    /**
     * When true, the "not available" prompt is shown and all other in-game menu input is ignored
     * until it is dismissed.
     */
    private static boolean isShowSwitchGameMenu = false;

    /**
     * 主菜单重绘
     */
    private static void draw_mainMenu(Graphics g) {
        // While saving or loading, only that screen is drawn and everything below is skipped.
        if (isSaving) {
            draw_saveLoad(g);
        } else {
            CGame.cls(g, 0);
            // The background frame is offset by timer_cg.
            showFrameInScreenCenter(g, FP_CG + timer_cg);
            showFrameInScreenCenter(g, FP_MAIN_MENU);
            // Rows 0 to 8 of the main-menu layout hold the nine entries in the order the cursor
            // visits them. mainMenu_curIndex picks which row gets the offset frame.
            blocks = getBlocks(FP_MAIN_MENU);
            tb = blocks[0];
            if (mainMenu_curIndex == 0) {
                showFrameIn(g, FONT_NEW_GAME + timer_fontCg, tb);
            } else {
                showFrameIn(g, FONT_NEW_GAME, tb);
            }
            tb = blocks[1];
            if (mainMenu_curIndex == 1) {
                showFrameIn(g, FONT_CONTINUE_GAME + timer_fontCg, tb);
            } else {
                showFrameIn(g, FONT_CONTINUE_GAME, tb);
            }
            tb = blocks[2];
            if (mainMenu_curIndex == 2) {
                showFrameIn(g, FONT_GAMEQQ + timer_fontCg, tb);
            } else {
                showFrameIn(g, FONT_GAMEQQ, tb);
            }
            tb = blocks[3];
            if (mainMenu_curIndex == 3) {
                showFrameIn(g, FONT_GAMETJ + timer_fontCg, tb);
            } else {
                showFrameIn(g, FONT_GAMETJ, tb);
            }
            tb = blocks[4];
            if (mainMenu_curIndex == 4) {
                showFrameIn(g, FONT_MORE_GAME + timer_fontCg, tb);
            } else {
                showFrameIn(g, FONT_MORE_GAME, tb);
            }
            tb = blocks[5];
            if (mainMenu_curIndex == 5) {
                if (SFXPool.isSoundOn()) {
                    showFrameIn(g, FONT_SOUND_ON + timer_fontCg, tb);
                } else {
                    showFrameIn(g, FONT_SOUND_OFF + timer_fontCg, tb);
                }
            } else {
                if (SFXPool.isSoundOn()) {
                    showFrameIn(g, FONT_SOUND_ON, tb);
                } else {
                    showFrameIn(g, FONT_SOUND_OFF, tb);
                }
            }
            tb = blocks[6];
            if (mainMenu_curIndex == 6) {
                showFrameIn(g, FONT_HELP + timer_fontCg, tb);
            } else {
                showFrameIn(g, FONT_HELP, tb);
            }
            tb = blocks[7];
            if (mainMenu_curIndex == 7) {
                showFrameIn(g, FONT_ABOUT + timer_fontCg, tb);
            } else {
                showFrameIn(g, FONT_ABOUT, tb);
            }
            tb = blocks[8];
            if (mainMenu_curIndex == 8) {
                showFrameIn(g, FONT_EXIT + timer_fontCg, tb);
            } else {
                showFrameIn(g, FONT_EXIT, tb);
            }
            if (bShowHelp) {
                blocks = getBlocks(FP_PIC_HELP);
                // The text help page returns early, so the about, more-game and exit overlays
                // below are never drawn over it. Its scroll offset is read here but not changed.
                if (helpPicIndex == 2) {
                    g.setFont(dConfig.F_MIDDLE);
                    CGame.cls(g, 16050123);
                    showFrameInScreenCenter(g, FP_HELP);
                    blocks = getBlocks(FP_HELP);
                    tb = blocks[0];
                    drawStringIn(g, "帮助", tb, Graphics.TOP | Graphics.HCENTER, 0);
                    tb = blocks[2];
                    g.setColor(0);
                    drawScrollString(g, "&本游戏具有互动功能，使用互动功能将会产生流量，流量资费按中国移动流量资费标准收取。"
                            , helpCounter, tb, Graphics.TOP | Graphics.LEFT);
                    return;
                } else {
                    showFrameIn(g, FP_PIC_HELP + helpPicIndex + 1, blocks[0]);
                }
            }
            if (bShowAbout) {
                // Drawn after the menu, so it covers it. The final argument is passed as the text
                // anchor.
                showHelpOrAbout(g, "关于", "&&内容提供：&示例游戏代理发行&客服联系人：&李明&电话:&4000000000&EMAIL：&service@publisher.example", 20);
            }

            // Only one of these three branches draws. The more-game confirmation takes priority,
            // then the more-game screen, then the exit and no-record prompts.
            if (isLineMoreGame) {
                CGame.cls(g, 0);
                g.setColor(0xffffff);
                g.drawString("你确定访问游戏频道？", dConfig.S_WIDTH_HALF, dConfig.S_HEIGHT_HALF - 20, Graphics.HCENTER | Graphics.TOP);
            } else if (isGplusExit) {
                splashCanvas.drawMoreGame(g, dConfig.S_WIDTH, dConfig.S_HEIGHT, true, true);
            } else {
                if (bShowExitPrompt) {
                    CGame.cls(g, 0);
                    if (exitGameImage != null) {
                        g.drawImage(exitGameImage, 0, 0, 0);
                    } else {
                        g.setColor(0xffffff);
                        g.setFont(dConfig.F_MIDDLE);
                        g.drawString("是否退出游戏？", dConfig.S_WIDTH_HALF, dConfig.S_HEIGHT_HALF - g.getFont().getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
                    }
                }
                if (bShowNoRecord) {
                    CGame.cls(g, 16050123);
                    g.setColor(0);
                    g.setFont(dConfig.F_MIDDLE);
                    g.drawString("没有有效的存档", dConfig.S_WIDTH_HALF, dConfig.S_HEIGHT_HALF - g.getFont().getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
                }
            }


        }

    }

    /**
     * Puts the help or about text back at the top before the page is shown.
     */
    private static void initShowHelpOrAbout() {
        helpCounter = 0;
    }

    private static void showHelpOrAbout(Graphics g, String title, String content, int anchor) {
        g.setFont(dConfig.F_MIDDLE);
        CGame.cls(g, 16050123);
        showFrameInScreenCenter(g, FP_HELP);
        blocks = getBlocks(FP_HELP);
        tb = blocks[0];
        drawStringIn(g, title, tb, Graphics.TOP | Graphics.HCENTER, 0);
        tb = blocks[1];
        tb = blocks[2];
        g.setColor(0);
        // drawScrollString returns a length that is compared with the block height tb[4] to bound
        // scrolling.
        int len = drawScrollString(g, content, helpCounter, tb, anchor);
        // Key 1 scrolls toward the top in steps of 2, and the offset is capped at 0.
        if (Key.isKeyHold(1)) {
            helpCounter += 2;
            if (helpCounter > 0) {
                helpCounter = 0;
            }
        } else if (Key.isKeyHold(2)) {
            helpCounter -= 2;
            // If the content is shorter than the block, scrolling is pinned at 0. Otherwise the
            // offset stops at tb[4]-len. For example, with a height of 200 and a length of 500 it
            // ranges from -300 to 0.
            if (len < tb[4]) {
                helpCounter = 0;
            } else if (helpCounter < tb[4] - len) {
                helpCounter = tb[4] - len;
            }
        }

        // The down arrow is shown while more text lies below, and the up arrow while the text is
        // scrolled away from the top.
        if (helpCounter > tb[4] - len) {
            tb = blocks[4];
            showFrameIn(g, FP_ARROW_DOWN, tb);
        }
        if (helpCounter < 0) {
            tb = blocks[3];
            showFrameIn(g, FP_ARROW_UP, tb);
        }

        g.setColor(0);
        // The "back" text is drawn only when the cancel button is null or disabled.
        if (TIANZHUBIAN_854x480Activity.cancel != null) {
            if (!TIANZHUBIAN_854x480Activity.cancel.getEnable()) {
                g.drawString("返回", dConfig.S_WIDTH, dConfig.S_HEIGHT, Graphics.RIGHT | Graphics.BOTTOM);
            }
        } else {
            g.drawString("返回", dConfig.S_WIDTH, dConfig.S_HEIGHT, Graphics.RIGHT | Graphics.BOTTOM);
        }
    }

    /**
     * 屏幕切换黑幕
     *
     * @param g
     * @param posX  黑幕位置
     * @param bLeft true 左幕, false 右幕
     */
    public static void showBlackCurtain(Graphics g, int posX, boolean bLeft) {
        int fp = FP_BLACK_CURTAIN_LEFT;
        if (!bLeft) {
            fp = FP_BLACK_CURTAIN_RIGHT;
        }
        // The curtain edge frame is drawn at posX. The solid fill then covers everything to the
        // right of posX for the left curtain, or everything to the left of posX for the right one.
        showFrameAt(g, fp, posX, 0);
        g.setColor(0);
        if (bLeft) {
            g.fillRect(posX, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);
        } else {
            g.fillRect(0, 0, posX, dConfig.S_HEIGHT);
        }
    }

    /**
     * 初始化游戏菜单
     */
    private static void init_gameMenu() {
        heros = GameData.getAllHero();
        // The cursor is reset only on a fresh entry. Leaving for a submenu clears isFirstGameMenu,
        // so on return the cursor stays on the entry last chosen.
        if (isFirstGameMenu) {
            gameMenuIndex = 0;
        }
        uiDescIndex = 0;
        isShowSwitchGameMenu = false;
        gameMenuBlocks = getBlocks(FP_GAME_MENU);
        gameMenuMainFrameBlocks = getBlocks(FP_GAME_MENU_MAINFRAME);
        herosIndex = 0;
        curFighter = heros[herosIndex];
        isSelectHero = true;
    }

    /**
     * 销毁游戏菜单
     */
    private static void destroy_gameMenu() { }

    /**
     * Returns -1 when input was used for navigation or the prompt, 3 when the menu is left with
     * key 40960, and 0 otherwise. Each branch calls Key.initKey() so one press is not handled
     * twice.
     */
    private static int do_gameMenu() {
        // The on-screen buttons are cleared and all of them are re-enabled on every call.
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
        TIANZHUBIAN_854x480Activity.fire.setEnable(true);
        TIANZHUBIAN_854x480Activity.fire.setVisable(true);
        TIANZHUBIAN_854x480Activity.cancel.setEnable(true);
        TIANZHUBIAN_854x480Activity.cancel.setVisable(true);

        if (isShowSwitchGameMenu) {
            if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512) || Key.isKeyPressed(40960)) {
                Key.initKey();
                isShowSwitchGameMenu = false;
            }
            return -1;
        }
        // Up moves with wraparound. For example, index 0 with seven entries moves to 6, and down
        // from 6 wraps back to 0.
        if (Key.isKeyPressed(4) || Key.isKeyPressed(65536)) {
            Key.initKey();
            gameMenuIndex--;
            if (gameMenuIndex < 0) {
                gameMenuIndex = (short) (gameMenuStr.length - 1);
            }
            return -1;
        }
        if (Key.isKeyPressed(8)) {
            Key.initKey();
            gameMenuIndex++;
            if (gameMenuIndex > gameMenuStr.length - 1) {
                gameMenuIndex = 0;
            }
            return -1;
        }
        if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
            Key.initKey();
            // 未转职时部分功能不可用
            if (curFighter.getWorkBaptizeValue() < 0) {
                switch (gameMenuIndex) {
                case -10:
                case 2:
                    isShowSwitchGameMenu = true;
                    initShowPrompt();
                    return 0;
                default:
                    break;
                }
            }
            isFirstGameMenu = false;
            hideAll();
            // Maps the menu index to a screen state id for setCurrent. For example, index 5 goes
            // to state 22.
            switch (gameMenuIndex) {
            case -10:
                setCurrent(11);
                break;
            case -1:
                setCurrent(17);
                break;
            case 0:
                setCurrent(10);
                break;
            case 1:
                setCurrent(12);
                break;
            case 2:
                setCurrent(13);
                break;
            case 3:
                setCurrent(14);
                break;
            case 4:
                setCurrent(15);
                break;
            case 5:
                setCurrent(22);
                break;
            case 6:
                setCurrent(16);
                break;
            default:
                break;
            }
        }

        if (Key.isKeyPressed(40960)) {
            Key.initKey();
            // Resets the cursor so that the next init_gameMenu starts at entry 0.
            isFirstGameMenu = true;
            return 3;
        }

        return 0;
    }

    private static void draw_gameMenu(Graphics g) {
        showFrameInScreenCenter(g, FP_GAME_MENU);
        // Needs gameMenuBlocks to have at least gameMenuStr.length rows.
        for (int i = 0; i < gameMenuStr.length; i++) {
            tb = gameMenuBlocks[i];
            if (gameMenuIndex == i) {
                showFrameIn(g, FP_GAME_MENU + 8 + i, tb);
            } else {
                showFrameIn(g, FP_GAME_MENU + 1 + i, tb);
            }
        }
        if (isShowSwitchGameMenu) {
            showPromptBig(g, "功能未开启！", 15);
        }
    }

    private static void drawGameMenuMainFrame(Graphics g) {
        showFrameInScreenCenter(g, FP_GAME_MENU_MAINFRAME + herosIndex);

        tb = gameMenuMainFrameBlocks[0];
        showFrameIn(g, FP_GAME_MENU_MAINFRAME + 9 + gameMenuIndex, tb);
        // Each hero gets slot row i+1, a slot frame (84) and a portrait frame, 87 plus that hero's
        // property[9].
        for (int i = 0; i < heros.length; i++) {
            tb = gameMenuMainFrameBlocks[i + 1];
            showFrameIn(g, FP_GAME_MENU_MAINFRAME + 3, tb);
            if (herosIndex == i) {
                // Blink counter: it goes up once per call, and the highlight shows while the
                // counter is 6 to 11. At 11 it resets to 0, so the highlight is on for about six
                // frames and off for five. The reset happens only inside this branch.
                if (isGameMainSelected > 5 && isSelectHero) {
                    showFrameIn(g, FP_GAME_MENU_MAINFRAME + 4, tb);
                    if (isGameMainSelected > 10) {
                        isGameMainSelected = 0;
                    }
                }
                showFrameIn(g, FP_GAME_MENU_MAINFRAME + 6 + heros[i].property[9], tb);
            } else {
                showFrameIn(g, FP_GAME_MENU_MAINFRAME + 6 + heros[i].property[9], tb);
            }
        }
        isGameMainSelected++;
        tb = gameMenuMainFrameBlocks[4];
        // The current money is drawn as image digits in row 4.
        drawImageNumber(g, String.valueOf(GameData.getMoney()), tb, 0, 0);

    }

    private static void init_gameMenuState() {
        // The status layout is anchored at the centre of main-frame row 5, at x = x + width/2 and
        // y = y + height/2. For example, x 100 and width 300 give 250.
        stateBlocks = getBlocks(FP_GAMEMENU_STATE, gameMenuMainFrameBlocks[5][1] + gameMenuMainFrameBlocks[5][3] / 2,
                gameMenuMainFrameBlocks[5][2] + gameMenuMainFrameBlocks[5][4] / 2);
    }

    private static void destroy_gameMenuState() { }

    /**
     * Left and right cycle through the heroes with wraparound. Key 40960 returns to state 2, and
     * the method always returns 0.
     */
    private static int do_gameMenuState() {
        TIANZHUBIAN_854x480Activity.clearBoard();
        TIANZHUBIAN_854x480Activity.cancel.setEnable(true);
        TIANZHUBIAN_854x480Activity.cancel.setVisable(true);

        if (Key.isKeyPressed(4) || Key.isKeyPressed(65536)) {
            Key.initKey();
            herosIndex--;
            if (herosIndex < 0) {
                herosIndex = heros.length - 1;
            }
        }
        if (Key.isKeyPressed(8)) {
            Key.initKey();
            herosIndex++;
            if (herosIndex > heros.length - 1) {
                herosIndex = 0;
            }
        }
        curFighter = heros[herosIndex];
        if (Key.isKeyPressed(40960)) {
            Key.initKey();
            hideAll();
            setCurrent(2);
        }
        return 0;
    }

    /**
     * 状态
     *
     * @param g
     */
    private static void draw_gameMenuState(Graphics g) {
        drawGameMenuMainFrame(g);

        showFrameIn(g, FP_GAMEMENU_STATE, gameMenuMainFrameBlocks[5]);
        tb = stateBlocks[0];
        g.setClip(tb[1], tb[2], tb[3], tb[4]);
        // Draws frame 6 of the animation of each NPC whose property[1] matches the fighter's
        // property[9]. It is clipped to row 0, and the full-screen clip is restored afterwards.
        for (int i = 0; i < CGame.objList.length; i++) {
            XObject obj = CGame.objList[i];
            if (obj != null && (obj instanceof XNPC) && obj.property[1] == curFighter.property[9]) {
                Animation anim = obj.getAnimation();
                if (anim == null) {
                    return;
                }
                anim.drawFrameWithNoSuit(g, 6, 0, tb[1] + tb[3] + 10, tb[2] + tb[4] + 30, false);
            }
        }
        g.setClip(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);
        tb = stateBlocks[1];
        drawImageNumber(g, String.valueOf(curFighter.property[8]), tb, 0, 0);
        tb = stateBlocks[2];
        g.setColor(0x512901);
        // A negative career value shows "???" instead of indexing choiceCareerStr.
        if (curFighter.getWorkBaptizeValue() < 0) {
            g.drawString("???", tb[1] + tb[3] / 2, tb[2], Graphics.HCENTER | Graphics.TOP);
        } else {
            g.drawString(choiceCareerStr[curFighter.getWorkBaptizeValue()], tb[1] + tb[3] / 2, tb[2], Graphics.HCENTER | Graphics.TOP);
        }

        tb = stateBlocks[3];
        // Pairs are drawn as current/max, from property[3]/[2] and property[5]/[4].
        drawImageNumber(g, curFighter.property[3] + "/" + curFighter.property[2], tb, 0, 2);
        tb = stateBlocks[4];
        drawImageNumber(g, curFighter.property[5] + "/" + curFighter.property[4], tb, 0, 0);
        tb = stateBlocks[5];
        drawImageNumber(g, String.valueOf(curFighter.getAttackPoint()), tb, 0, 0);
        tb = stateBlocks[6];
        drawImageNumber(g, String.valueOf(curFighter.getDefencePoint()), tb, 0, 0);
        tb = stateBlocks[7];
        drawImageNumber(g, String.valueOf(curFighter.property[12]), tb, 0, 0);
        tb = stateBlocks[8];
        drawImageNumber(g, String.valueOf(curFighter.property[13]), tb, 0, 0);
        tb = stateBlocks[9];
        int showExp = curFighter.property[10];
        int showMaxExp = curFighter.property[11];
        // Experience is shown as a percentage within the current level, after subtracting the
        // previous level's threshold from both values. For example, 150 of 300 with a threshold of
        // 100 gives 50*100/200 = 25%. Level 0 always shows 0%.
        if (curFighter.property[8] > 0) {
            showExp -= GameData.getLevelData(curFighter.property[9], curFighter.property[8] - 1, 5);
            showMaxExp -= GameData.getLevelData(curFighter.property[9], curFighter.property[8] - 1, 5);
            drawImageNumber(g, String.valueOf(showExp * 100 / showMaxExp) + "%", tb, 0, 0);
        } else {
            drawImageNumber(g, "0" + "%", tb, 0, 0);
        }
        tb = stateBlocks[10];
        if (curFighter.getWorkBaptizeValue() < 0) {
            g.setColor(0x512901);
            g.drawString("???", tb[1] + tb[3] / 2, tb[2], Graphics.HCENTER | Graphics.TOP);
        } else{
            // A stage of 3 or more shows frame 109. Otherwise the progress is shown as a
            // percentage of XiuLianbaptize at that stage.
            if (curFighter.getWorkBaptizeMomentValue(false) >= 3) {
                showFrameIn(g, FP_GAMEMENU_SKILL + 12, tb);
            } else {
                drawImageNumber(g, String.valueOf(curFighter.getWorkBaptizeMomentValue(true) * 100 / XFighter.XiuLianbaptize[curFighter.getWorkBaptizeMomentValue(false)]) + "%", tb, 0, 0);
            }
        }
    }
    
}
