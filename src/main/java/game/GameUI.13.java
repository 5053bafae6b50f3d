/*
 * Builds two in-game menu screens: a help book that lists game topics and scrolls each topic's
 * description, and an equipment/forging screen that lists the current fighter's usable equipment.
 * All state is static and shared by each screen's init, do (input) and draw functions. The init
 * function must run before drawing, because draw reads the block rectangles and list arrays that
 * init fills. Block rectangles come from getBlocks for a frame id, and the code reads them as x =
 * [1], y = [2], width = [3], height = [4].
 */
package game;

import gef.javax.microedition.lcdui.Graphics;
import java.util.Enumeration;
import java.util.Vector;

public class GameUI implements ICallBackHandle {
    /**
     * Each inner array is one layout rectangle of a frame, with x, y, width and height at indexes
     * 1 to 4.
     */
    private static int[][] gameMenuMainFrameBlocks, gameMenuArtifactsBlocks;
    /**
     * Scratch slot reused by every draw step, so it only holds the block of the step currently
     * drawing.
     */
    private static int[] tb;
    public static final int FP_GAME_MENU_MAINFRAME;
    public static final int FP_GAMEMENU_ARTIFACT;
    public static final int FP_GAMEMENU_SHOWBOOK;
    
    /**
     * Must be set before init_gameMenuArtifacts, which dereferences it without a check.
     */
    private static XFighter curFighter;
    
    private static boolean isZenith;
    
    private static boolean bChooseEquip;
    private static Equip curSelEquip;
    /**
     * Offset added to the main frame's title frame id, so it picks which title is drawn on the
     * help book.
     */
    private static short gameMenuIndex;
    /**
     * Horizontal offset of the scrolling tip line, lowered by 3 each drawn frame.
     */
    private static int uiDescIndex;
    
    private static void destroy_showBook() {
    }
    
    private static String str_listshowBookName[];//名称列表
    private static String str_listshowBookDesc[];//说明列表
    private static int gameMenuShowBookBlocks[][];
    private static byte list_showBook[];
    private static int showBookIndex, showBookTime;
    private static void init_showBook() {
        showBookIndex = showBookTime = 0;
        gameMenuShowBookBlocks = getBlocks(FP_GAMEMENU_SHOWBOOK);
        str_listshowBookName = new String[] {
                "青龙诀", "白虎诀", "赤凰诀", "玄龟诀", "麒麟诀", "熟练度", "历练值", "神器的锻造",
                "普通合击连携", "技能合击连携", "炼化", "赚钱之道", "功法的修行", "妖兽悬赏榜", "支线任务",
        };
        str_listshowBookDesc = new String[] {
                "此功法攻防平衡，战斗持久力较强，配合其他心法的战技，可充当战斗中的多面手。",
                "此功法偏重暴击和闪避，体质比较脆弱，但拥有对敌单体十分强大的战技，乃是战场上的杀者。",
                "此功法的攻击力量强大，但是防御和生命相对较弱，拥有威力十足的对敌群体的战技，群战的王者。",
                "此功法偏重防御和体质，攻击方面最为薄弱，但是拥有许多援护队友的战技，是队友坚强的后盾。",
                "此乃是绝世功法，偏重对自身肉体的修炼，拥有几种强大的被动技能。如果修炼者将此功练至极致，上天入地，无所不能，普天之下，谁能与之一战！",
                "每次使用某个“战技”攻击敌人，会增加该战技的修炼值，当它的熟练度达到100%时，修行 别的“功法”时，也可跨越限制使用该“战技”。例如，修行“青龙诀”中的“苍龙破”熟练度100% 的时候，修炼“白虎诀”时也可以使用“苍龙破”。否则，不可使用。",
                "每经过一场战斗，当前修行“功法”的历练值会增加，从而可晋级为更高阶的功法，便能学 会更加强大的“战技”。例如青龙诀的历练值100%时，可修行“二阶青龙诀”，从而可以学会战技“ 龙炎烈空”“星龙奔雷诀”。",
                "需要足够的材料，如果缺少某样材料，请按照大地图的材料掉落指示说明，前去该场景，通过战斗，获取材料。",
                "某位角色普通攻击的时候，按下相应的数字快捷键，即可让别的角色参与连携攻击。对应的数字键，在屏幕下方的人物头像上显示。",
                "选择某个技能按下0键，把此技能设为“连携技能”。然后在别的角色普通攻击或者施放技能的时候，按下相应的数字快捷键，即可让别的角色参与连携攻击。对应的数字键， "
                        + "在屏幕下方的人物头像上。",
                "通过炼化，可以将一些低级的药品凝炼成高级药品，后期更可以炼化出增加自身属性的神药，对以后的战斗大有帮助，但是需要一些材料的辅助，这就需要大家平时注意对材料的收集。",
                "通过锻造出五种稀有金属，贩卖给商铺，赚取金钱来购买装备和药品。炼化出这些稀有金属需要消耗材料，而材料又与神剑的锻造有重要关系，如何在锻造和赚钱之间找到平衡点，是玩家需要仔细考虑的事情！",
                "当有伙伴加入队伍，可以让每个人分别主修一种功法，这样，战斗的时候可以互补不足，让战斗变得更加顺利。游戏后期，可以搭配出最强练级队伍，最强挑战妖兽首领队伍等等组合，需要玩家自己去发掘。",
                "上面列出了一些危害世人的妖兽，根据自己的等级能力，前去消灭它们吧！之后，可以获得奖励：材料，药材，金钱，以及一些强大的装备。",
                "城镇四处会有一些村民需要你帮忙处理一些事物，如果帮助了他们，将会获得村民的奖励，包括一些又好又强大的东西……",
        };
        // Item count comes from the names array, so the names and descriptions must stay the same
        // length and order; four rows match the four row boxes drawn in draw_showBook.
        initList(list_showBook, str_listshowBookName.length, 4, -1, 1);
    }
    
    private static int do_showBook() {
        // Whatever doList returns, this function always returns -1 to its caller.
        int re = doList(list_showBook);
        switch (re) {
        case -3:
            // Zeroing both values restarts the new topic's description from the top and waits
            // again before it scrolls.
            showBookIndex = 0;
            showBookTime = 0;
            break;
        case -2:
            Key.initKey();
            hideAll();
            setCurrent(2);//返回菜单页面
            break;
        default:
            break;
        }
        return -1;
    }
    
    private static void draw_showBook(Graphics g) {
        // Counts drawn frames and drives the delay before the description starts scrolling.
        showBookTime++;
        showFrameInScreenCenter(g, FP_GAMEMENU_SHOWBOOK);
        
        tb = gameMenuShowBookBlocks[0];
        showFrameIn(g, FP_GAME_MENU_MAINFRAME + 9 + gameMenuIndex, tb);//标题
        for (int i = 0; i < 4; i++) {
            tb = gameMenuShowBookBlocks[i + 1];
            // The first list byte is treated as the highlighted visible row (0 to 3), which gets
            // the alternate background frame.
            if (i == list_showBook[0]) {
                showFrameIn(g, FP_GAMEMENU_SHOWBOOK + 2, tb);//条目背景框
            }else {
                showFrameIn(g, FP_GAMEMENU_SHOWBOOK + 1, tb);//条目背景框
            }
        }
        int X = 4;
        int[][] lbs = new int[X][];
        // Blocks 1 to 4 serve both as row backgrounds and as text boxes for the names. After them
        // come block 5 for the scroll bar, 6 for the description, 7 for money and 8 for the tip
        // line.
        lbs[0] = gameMenuShowBookBlocks[X - 3];
        lbs[1] = gameMenuShowBookBlocks[X - 2];
        lbs[2] = gameMenuShowBookBlocks[X - 1];
        lbs[3] = gameMenuShowBookBlocks[X - 0];
        drawList(g, list_showBook,
                str_listshowBookName,
                lbs,
                -1, -1, -1, -1,
                4784128 - 1, 0,
                0, 0, true);
        tb = gameMenuShowBookBlocks[X + 1];
        drawScrollBar(g, getListTotalItemNum(list_showBook), getListCurrentIndex(list_showBook), tb, 0x00ffffff, 0);//画滚动条
        
        //说明文字，超过20帧后开始向上滚动
        tb = gameMenuShowBookBlocks[X + 2];
        if (str_listshowBookDesc.length > 0) {
            g.setColor(0x00000000);
            // The returned length of the laid-out text bounds the vertical scroll, and
            // showBookIndex is the text's vertical offset.
            int len = drawCGDlgText(g, str_listshowBookDesc[getListCurrentIndex(list_showBook)], tb, 0x00000000, showBookIndex, 0);
            // For the first 20 frames the text holds still, then it moves up one pixel per frame.
            if (showBookTime > 20) {
                showBookIndex--;
            }
            // Once the whole text has passed the top, it restarts at the block height (tb[4]). For
            // example, with len 60 and height 40 the offset runs 0, -1, … -61 and then jumps to
            // 40.
            if (showBookIndex < -len) {
                showBookIndex = tb[X];
            }
        }
        
        //金钱
        tb = gameMenuShowBookBlocks[X + 3];
        drawImageNumber(g, new StringBuilder(String.valueOf(GameData.getMoney())).toString(), tb, 0, 0);
        
        //滚动提示文字
        tb = gameMenuShowBookBlocks[X + 4];
        showFrameIn(g, FP_GAME_MENU_MAINFRAME + 5, tb);
        int len1 = drawScrollStringH(g, "将游戏中的系统功能交待的十分清楚，如果有疑问，请在此处查看"
                , uiDescIndex, tb, 1, 0, 0xffffff, 0xff00);
        uiDescIndex -= 3;
        // Resets once the text has fully left the box. With x 10, width 100 and len1 200 the limit
        // is -100 - 200 + 10 = -290, so the offset wraps to 0 after about 97 frames.
        if (uiDescIndex < -tb[X - 1] - len1 + tb[1]) {
            uiDescIndex = 0;
        }
    }
    
    private static int gameMenuArtifactsTime;
    
    private static short forgingIndex;
    private static Forging forging;
    private static Goods[] caiLiao;
    private static int artifactsDes;//锻造窗口描述
    private static boolean isForging, isShowEquip, isShowEquipComa;
    private static int isSelectForgingIndex;
    private static byte showEquisIndex;
    private static Equip equips[];
    private static Equip putEquips[];
    private static String[] str_list_equip;
    private static String[] str_list_put_equip;
    private static byte[] list_equip;
    private static byte[] list_put_equip;
    private static boolean isEnoughCaiLiao;
    private static boolean isEnoughMoney;
    private static boolean isSuccessForging, isShowSuccessForging;
    private static boolean isShowForging, isShowSelectEquip;
    private static void init_gameMenuArtifacts() {
        isForging = false;
        gameMenuArtifactsTime = 0;
        isShowEquip = false;
        isSelectForgingIndex = 0;
        forgingIndex = 0;
        
        isShowEquipComa = false;
        showEquisIndex = 2;
        isEnoughCaiLiao = false;
        isSuccessForging = false;
        isShowSuccessForging = false;
        isZenith = false;
        isEnoughMoney = false;//钱是否充足
        isShowForging = false;//是否显示锻造栏
        artifactsDes = 0;
        isShowSelectEquip = false;
        
        // Lays the forging frame out around the centre of main-frame block 5.
        gameMenuArtifactsBlocks = getBlocks(FP_GAMEMENU_ARTIFACT,
                gameMenuMainFrameBlocks[5][1] + gameMenuMainFrameBlocks[5][3] / 2,
                gameMenuMainFrameBlocks[5][2] + gameMenuMainFrameBlocks[5][4] / 2);
        bChooseEquip = false;
        
        // Builds the equipment list first, then reads the fighter's equip slot 0 as the initial
        // selection.
        update_gameMenuEquip();
        curSelEquip = curFighter.getEquip((short)0);
        //光标移到该块底部中间
        tb = gameMenuMainFrameBlocks[1];
        // Aims the cursor at block 1's horizontal middle, two pixels above its bottom edge.
        setCursorDstPoint(tb[1] + tb[3] / 2, tb[2] + tb[4] - 2, false);
        
        // Keeps every owned goods entry of type 1 as the material list.
        caiLiao = GameData.getAllGoodsByType((short)1);//材料类型为1
        curFighter.foringIndex = -1;//清除记录
        if (curFighter.foringIndex >= 0) {
            forging = new Forging(curFighter.foringIndex + curFighter.property[9] * 9);
        }
    }
    private static void update_gameMenuEquip() {
        // A non-negative forging index is offset by nine per step of fighter property 9.
        if (curFighter.foringIndex >= 0) {
            forging = new Forging(curFighter.foringIndex + curFighter.property[9] * 9);
        }
        
        equips = GameData.getAllEquipWithType(showEquisIndex);
        // Tab 5 reuses the type-4 equipment list instead of its own type.
        if (showEquisIndex == 5) {
            equips = GameData.getAllEquipWithType((byte)4);
        }
        // Keeps only equipment the fighter can wear, then copies it into an array of exact size so
        // the list count and the labels agree.
        Vector v_buf = new Vector();
        for (int i = 0; i < equips.length; i++) {
            if (curFighter.canPutOnThisEquip(equips[i])) {//如果可以装备
                v_buf.addElement(equips[i]);
            }
        }
        equips = new Equip[v_buf.size()];
        int ii = 0;
        for (Enumeration e = v_buf.elements(); e.hasMoreElements();) {
            equips[ii] = (Equip)e.nextElement();
            ii++;
        }
        str_list_equip = new String[equips.length];
        for (int i = 0; i < equips.length; i++) {
            // Each row's label is property 6 of the equipment, turned into a string.
            str_list_equip[i] = new StringBuilder(String.valueOf(equips[i].getProperty(6))).toString();
        }
        initList(list_equip, str_list_equip.length, 6, (byte) -1, (byte) 1);
    }
    private static void update_gameMenuPutEquip() {
        // Unlike update_gameMenuEquip, this keeps every equipment item of the type with no
        // wearability filter, and its list is set up with 21 in place of 6.
        putEquips = GameData.getAllEquipWithType(showEquisIndex);
        if (showEquisIndex == 5) {
            putEquips = GameData.getAllEquipWithType((byte)4);
        }
        str_list_put_equip = new String[putEquips.length];
        for (int i = 0; i < str_list_put_equip.length; i++) {
            str_list_put_equip[i] = new StringBuilder(String.valueOf(putEquips[i].getProperty(6))).toString();
        }
        initList(list_put_equip, str_list_put_equip.length, 21, (byte) -1, (byte) 1);
    }
    private static void destroy_gameMenuArtifacts() {
    }
}
