/*
 * Renders the game's menu and loading screens onto a Graphics object each frame, using frames laid
 * out as numbered blocks fetched by getBlocks. The artifact menu draw reads a set of static flags
 * and stacks the matching overlays in a fixed order: equip detail, forging, material hint, equip
 * chooser, comparison, then prompts. Later overlays paint over earlier ones. The scratch fields tb
 * and blocks are reused by every draw step and hold whatever block was last fetched, so callers
 * must not rely on them between calls. Scroll offsets and blink counters live in static fields and
 * advance on each draw call.
 */
package game;

import gef.javax.microedition.lcdui.Graphics;
import java.util.Random;

/**
 * Implements ICallBackHandle, but every member shown is static, so the screen state is shared
 * across the whole program rather than held per instance.
 */
public 

class GameUI implements ICallBackHandle {

    private static final int FP_LOADING;
    public final static int FP_GAMEMENU_ARTIFACT;
    public final static int FP_COMPARE_REDUCE;
    public final static int FP_COMPARE_UPPER;
    /**
     * The list state passed to drawList, getListCurrentIndex and getListTotalItemNum; element 0 is
     * compared with each row number to pick the highlighted row.
     */
    private static byte[] list_put_equip;
    private static final String[] STR_MENU_EQUIP;
    private static String[] str_list_put_equip;
    /**
     * Indexed by the current list index to find curSelEquip, so it must stay in step with the list
     * entries.
     */
    private static Equip[] putEquips;
    private static boolean bChooseEquip;
    /**
     * Set on every chooser draw and read later by the comparison overlay, so the comparison shows
     * whichever equipment the chooser last pointed at.
     */
    private static Equip curSelEquip;

    /**
     * Scratch block reused by the draw code; the loading screen's clip shows that elements 1 to 4
     * are x, y, width and height.
     */
    private static int[] tb;
    /**
     * Scratch copy of the last block table fetched with getBlocks; getFighterPos returns this same
     * array.
     */
    private static int[][] blocks;
    private static XFighter curFighter;

    private static int[][] gameMenuMainFrameBlocks;

    private static boolean isShowEquip;
    public static byte showSeriesAttackStep;
    public static int seriesAttackNum;
    private static byte showEquisIndex;

    private static int[][] gameMenuArtifactsBlocks;
    private static boolean isEnoughCaiLiao;
    private static boolean isEnoughMoney;
    private static boolean isZenith;
    private static boolean isShowForging;
    private static boolean isShowEquipComa;
    private static boolean isSuccessForging;
    private static boolean isShowSuccessForging;
    private static Forging forging;
    private static short forgingIndex;
    /**
     * Vertical offset of the scrolling description text; it falls by one per frame and is reset to
     * the block height once the text has fully passed.
     */
    private static int artifactsDes;
    /**
     * Frame counter; scrolling only starts after it exceeds 20, which gives a pause before the
     * description moves.
     */
    private static int gameMenuArtifactsTime;
    private static boolean isForging;
    /**
     * Blink counter for the forging highlight, cycling from 0 up to 11.
     */
    private static int isSelectForgingIndex;
    /**
     * Blink counter for the highlighted row in the equip chooser.
     */
    private static short godindex;
    /**
     * Set to 10 by showBloodNotEnoughWarn.
     */
    private static int bloodNotEnoughWarn;

    public static int loadingProgress;
    private static int gameLoadingRandomNum;
    private static String[] loadingDec;
    
    public final static int DLG_TYPE_OPTION;
    public final static int FP_UPDATA_MISSION;
    public final static int FP_FIGHT_POS;

    /**
     * Draws the artifact menu: the main frame, one icon per fighter equip slot, then each overlay
     * whose flag is set, in order. The counters advanced here mean the method must run once per
     * frame for the scrolling and blinking speeds to hold.
     */
    private static void draw_gameMenuArtifacts(Graphics g) {
        g.setColor(0xFFE70B);
        gameMenuArtifactsTime++;
        drawGameMenuMainFrame(g);
        showFrameIn(g, FP_GAMEMENU_ARTIFACT, gameMenuMainFrameBlocks[5]);
        // Slot i maps to block i+9; an empty slot draws nothing.
        for (int i = 0; i < STR_MENU_EQUIP.length; i++) {
            tb = gameMenuArtifactsBlocks[i + 9];
            Equip e = curFighter.getEquip((short) i);
            if (e != null) {
                showFrameIn(g, FP_GAMEMENU_ARTIFACT + 23, tb);
                drawGoodsIcon(g, e.getProperty(6), tb);
            }
        }
        if (isShowEquip) {
            tb = gameMenuArtifactsBlocks[15];
            // The equipment may be null; a blank name is drawn then and the description scroll is
            // skipped.
            Equip e = curFighter.getEquip((short) showEquisIndex);
            drawCGDlgText(g, e == null ? "  " : e.name, tb, 0xFFE70B, 0, 1);
            tb = gameMenuArtifactsBlocks[16];
            if(e!=null){
                g.setColor(0);
                int len = drawScrollString(g, e.desc, 0, tb, 20, -1, 0xFFFF00);
                // Example: text whose returned length is 60, in a block of height 40, starts at
                // offset 40. It falls one step per frame once the counter passes 20 and is reset
                // when the offset drops below -60.
                if(gameMenuArtifactsTime>20){
                    artifactsDes--;
                }
                
                // restart the scrolling text once it has scrolled out
                if(artifactsDes<-len){
                    artifactsDes = tb[4];
                }
            }
            
        }
        
        if(isForging){
            tb = gameMenuArtifactsBlocks[0];
            // Counts 1 to 5 draw nothing and 6 to 11 draw the highlight frame; the counter goes
            // back to 0 after passing 10, so the selection blinks.
            isSelectForgingIndex++;
            if (isSelectForgingIndex > 5) {
                showFrameIn(g, FP_GAMEMENU_ARTIFACT + 22, tb);
                if (isSelectForgingIndex > 10) {
                    isSelectForgingIndex = 0;
                }
            }
            if(forging!=null){
                tb = gameMenuArtifactsBlocks[15];
                drawCGDlgText(g, forging.getName(), tb, 0xFFFF00, 0, 1);
                
                tb = gameMenuArtifactsBlocks[16];
                int len = drawCGDlgText(g, forging.getDesc(), tb, 0xFFE70B, artifactsDes, 0);
                // The frame counter is advanced here as well as at the top of the method, so it
                // counts two per frame while this branch runs.
                gameMenuArtifactsTime++;
                if(gameMenuArtifactsTime>20){
                artifactsDes--;
                }
                if(artifactsDes<-len){
                artifactsDes = tb[4];
                }
            }
        }
        
        if(isShowForging){
            // forgingIndex picks the material slot; these slots start at block 2.
            tb = gameMenuArtifactsBlocks[forgingIndex+2];
            showFrameIn(g, FP_GAMEMENU_ARTIFACT + 16, tb);
            if(forging!=null){
            short[] data1 = forging.getPropertyArray(0);
                // Only element forgingIndex*2 of property array 0 is taken as the goods id to
                // describe; for forgingIndex 1 that is element 2. A null result from createGoods
                // draws nothing.
                for(int i = 0;i<data1.length;i++){
                    if(i==forgingIndex*2){
                        Goods caiLia = Goods.createGoods(data1[i]);
                        if(caiLia!=null){
                            tb = gameMenuArtifactsBlocks[15];
                            g.setColor(0xFF0000);
                            g.drawString(caiLia.getName(), tb[1]+tb[3]/2, tb[2]+tb[4], Graphics.HCENTER|Graphics.BOTTOM);
                            tb = gameMenuArtifactsBlocks[16];
                            g.setColor(0);
                            int len = drawCGDlgText(g, caiLia.desc, tb, 0, artifactsDes, 0);
                            if(gameMenuArtifactsTime>20){
                                artifactsDes--;
                            }
                            if(artifactsDes<-len){
                                artifactsDes = tb[4];
                            }
                        }
                    }
                }
            }
        }
        
        if(isShowEquip){
            // Outlines the inspected equip slot again, so the marker sits on top of the forging
            // overlays drawn above.
            tb = gameMenuArtifactsBlocks[showEquisIndex+9];
            showFrameIn(g, FP_GAMEMENU_ARTIFACT + 16, tb);
        }
        
        if (bChooseEquip) {       
            godindex++;
            showFrameInScreenCenter(g, FP_GAMEMENU_ARTIFACT + 13);
            
            blocks = getBlocks(FP_GAMEMENU_ARTIFACT + 13);
            
            // Blocks 0 to 20 are the chooser rows, 21 the scroll bar, 22 the name and 23 the
            // description.
            for (int i = 0; i < 21; i++) {
                tb = blocks[i];
                // Only the row equal to list_put_equip[0] can blink, and godindex is reset only
                // while that row is being drawn.
                if(i == list_put_equip[0]&&godindex>5){
                    if(godindex>10){
                        godindex = 0;
                    }
                    showFrameIn(g, FP_GAMEMENU_ARTIFACT+14, tb);
                }else{
                    showFrameIn(g, FP_GAMEMENU_ARTIFACT+15, tb);
                }
            }

            drawList(g, list_put_equip, str_list_put_equip, new int[][]{
                        blocks[0], blocks[1], blocks[2], blocks[3], blocks[4], blocks[5], blocks[6],
                        blocks[7], blocks[8], blocks[9], blocks[10], blocks[11], blocks[12], blocks[13],
                        blocks[14], blocks[15], blocks[16], blocks[17], blocks[18], blocks[19], blocks[20],}, -1, -1, -1, -1, 0xFF0000, 0, 0, 2, true);
                    
            // The page count rounds up: 15 items give 15/7 + 1 = 3 pages, and index 9 falls on
            // page 9/7 = 1.
            tb = blocks[21];
            
            // seven items per page
            drawScrollBar(g, getListTotalItemNum(list_put_equip) % 7 == 0
                    ? getListTotalItemNum(list_put_equip) / 7 : getListTotalItemNum(list_put_equip) / 7 + 1, getListCurrentIndex(list_put_equip) / 7, tb, 0xffffff, 0);
            tb = blocks[22];
          
            // An empty putEquips leaves curSelEquip null, which skips the name and description
            // below.
            curSelEquip = putEquips.length==0?null:putEquips[getListCurrentIndex(list_put_equip)];
            if (curSelEquip != null) {
                drawCGDlgText1(g, curSelEquip.getName(), tb, 0xFFE70B, 0, 1);
            }
            tb = blocks[23];
            if (curSelEquip != null) {
                g.setColor(0);
                drawCGDlgText1(g, curSelEquip.desc, tb, 0xFFE70B, 0, 0);
            }
        }
        
        // Each row pairs a fighter property with one compareEquip kind: property 2 with kind 0, 4
        // with 1, 6 with 2, 7 with 3, 12 with 5 and 13 with 4. A positive result draws the up
        // marker 6 pixels right of the block and a negative one the down marker, each followed by
        // the absolute difference. A result of zero shows only the current value.
        if(isShowEquipComa){
            showFrameInScreenCenter(g,FP_GAMEMENU_ARTIFACT + 19);
            blocks = getBlocks(FP_GAMEMENU_ARTIFACT + 19);
            Equip compare = curFighter.getEquip(showEquisIndex);
            tb = blocks[0];
            drawImageNumber(g, curFighter.property[2]+"", tb, 0, 0);
            tb = blocks[1];
            int re = compareEquip(curSelEquip,compare,(byte)0);
            if(re>0){
                showFrameAt(g, FP_COMPARE_UPPER, tb[1]+tb[3]+6,tb[2]+tb[4]/2);
            }else if(re<0){
                showFrameAt(g,FP_COMPARE_REDUCE, tb[1]+tb[3]+6, tb[2]+tb[4]/2);
            }
            if(re!=0){
                tb = blocks[2];
                drawImageNumber(g,Math.abs(re)+"",tb,0,0);
            }
            
            tb = blocks[3];
            drawImageNumber(g, curFighter.property[4]+"", tb, 0, 0);
            tb = blocks[4];
            re = compareEquip(curSelEquip,compare,(byte)1);
            if(re>0){
                showFrameAt(g, FP_COMPARE_UPPER, tb[1]+tb[3]+6,tb[2]+tb[4]/2);
            }else if(re<0){
                showFrameAt(g,FP_COMPARE_REDUCE, tb[1]+tb[3]+6, tb[2]+tb[4]/2);
            }
            if(re!=0){
                tb = blocks[5];
                drawImageNumber(g,Math.abs(re)+"",tb,0,0);
            }
            
            tb = blocks[6];
            drawImageNumber(g, curFighter.property[6]+"", tb, 0, 0);
            tb = blocks[7];
            re = compareEquip(curSelEquip,compare,(byte)2);
            if(re>0){
                showFrameAt(g, FP_COMPARE_UPPER, tb[1]+tb[3]+6,tb[2]+tb[4]/2);
            }else if(re<0){
                showFrameAt(g,FP_COMPARE_REDUCE, tb[1]+tb[3]+6, tb[2]+tb[4]/2);
            }
            if(re!=0){
                tb = blocks[8];
                drawImageNumber(g,Math.abs(re)+"",tb,0,0);
            }
            
            tb = blocks[9];
            drawImageNumber(g, curFighter.property[7]+"", tb, 0, 0);
            tb = blocks[10];
            re = compareEquip(curSelEquip,compare,(byte)3);
            if(re>0){
                showFrameAt(g, FP_COMPARE_UPPER, tb[1]+tb[3]+6,tb[2]+tb[4]/2);
            }else if(re<0){
                showFrameAt(g,FP_COMPARE_REDUCE, tb[1]+tb[3]+6, tb[2]+tb[4]/2);
            }
            if(re!=0){
                tb = blocks[11];
                drawImageNumber(g,Math.abs(re)+"",tb,0,0);
            }
           
            tb = blocks[12];
            drawImageNumber(g, curFighter.property[12]+"", tb, 0, 0);
            tb = blocks[13];
            re = compareEquip(curSelEquip,compare,(byte)5);
            if(re>0){
                showFrameAt(g, FP_COMPARE_UPPER, tb[1]+tb[3]+6,tb[2]+tb[4]/2);
            }else if(re<0){
                showFrameAt(g,FP_COMPARE_REDUCE, tb[1]+tb[3]+6, tb[2]+tb[4]/2);
            }
            if(re!=0){
                tb = blocks[14];
                drawImageNumber(g,Math.abs(re)+"",tb,0,0);
            }
           
            tb = blocks[15];
            drawImageNumber(g, curFighter.property[13]+"", tb, 0, 0);
            tb = blocks[16];
            int re1 = compareEquip(curSelEquip,compare,(byte)4);
            if(re1>0){
                showFrameAt(g, FP_COMPARE_UPPER, tb[1]+tb[3]+6,tb[2]+tb[4]/2);
            }else if(re1<0){
                showFrameAt(g,FP_COMPARE_REDUCE, tb[1]+tb[3]+6, tb[2]+tb[4]/2);
            }
            if(re1!=0){
                tb = blocks[17];
                drawImageNumber(g,Math.abs(re1)+"",tb,0,0);
            }
            
        }
        
        // Each flag shows its own fixed prompt string, with 15 passed to showPrompt; several flags
        // can be active at once.
        if (isEnoughCaiLiao) {
            showPrompt(g, "\u6750\u6599\u4e0d\u8db3", 15);
        }
        if (isEnoughMoney) {
            showPrompt(g, "\u91d1\u94b1\u4e0d\u8db3", 15);
        }
        if (isZenith) {
            showPrompt(g, "\u5df2\u7ecf\u662f\u6700\u9ad8\u7b49\u7ea7", 15);
        }
        if (isShowSuccessForging) {
            showPrompt(g, "\u795e\u5251\u54c1\u7ea7\u5df2\u63d0\u5347", 15);
        }
        // Each gain in property array 2 is scaled by the percentage in column 1 of the fighter's
        // zhiYeJiaCheng row when getWorkBaptizeValue is not negative. For example, a gain of 50
        // with 20 there gives 50*120/100 = 60. A negative value leaves the gains unchanged.
        if(isSuccessForging){
            short[] data1 = forging.getPropertyArray(2);
            short[]data = new short[data1.length];
            for(int i = 0 ;i <data.length;i++){
                if(curFighter.getWorkBaptizeValue()>=0){
                    data[i] = (short)(data1[i]*(XFighter.zhiYeJiaCheng[curFighter.getWorkBaptizeValue()][1]+100)/100);
                }else{
                    data[i] = data1[i];
                }
            }
            // Reuses the comparison frame, but every row here always draws the up marker next to
            // its scaled gain.
            showFrameInScreenCenter(g,FP_GAMEMENU_ARTIFACT + 19);
            blocks = getBlocks(FP_GAMEMENU_ARTIFACT + 19);
            tb = blocks[0];
            drawImageNumber(g, curFighter.property[2]+"", tb, 0, 0);
            tb = blocks[1];
            showFrameAt(g, FP_COMPARE_UPPER, tb[1]+tb[3]+6,tb[2]+tb[4]/2);
            tb = blocks[2];
            drawImageNumber(g, data[0]+"", tb, 0, 0);
            tb = blocks[3];
            drawImageNumber(g, curFighter.property[4]+"", tb, 0, 0);
            tb = blocks[4];
            showFrameAt(g, FP_COMPARE_UPPER, tb[1]+tb[3]+6,tb[2]+tb[4]/2);
            tb = blocks[5];
            drawImageNumber(g, data[1]+"", tb, 0, 0);
            tb = blocks[6];
            // Attack uses column 0 and defence uses column 1 of the same row, with the same
            // percentage formula as the gains.
            if(curFighter.getWorkBaptizeValue()>=0){
                drawImageNumber(g, (curFighter.getAttackPoint()*(XFighter.zhiYeJiaCheng[curFighter.getWorkBaptizeValue()][0]+100)/100)+"", tb, 0, 0);
            }else{
                drawImageNumber(g, curFighter.getAttackPoint()+"", tb, 0, 0);
            }
            tb = blocks[7];
            showFrameAt(g, FP_COMPARE_UPPER, tb[1]+tb[3]+6,tb[2]+tb[4]/2);
            tb = blocks[8];
            drawImageNumber(g, data[2]+"", tb, 0, 0);
            tb = blocks[9];
            if(curFighter.getWorkBaptizeValue()>=0){
                drawImageNumber(g, (curFighter.getDefencePoint()*(XFighter.zhiYeJiaCheng[curFighter.getWorkBaptizeValue()][1]+100)/100)+"", tb, 0, 0);
            }else{
                drawImageNumber(g, curFighter.getDefencePoint()+"", tb, 0, 0);
            }
            tb = blocks[10];
            showFrameAt(g, FP_COMPARE_UPPER, tb[1]+tb[3]+6,tb[2]+tb[4]/2);
            tb = blocks[11];
            drawImageNumber(g, data[3]+"", tb, 0, 0);
            tb = blocks[12];
            drawImageNumber(g, curFighter.property[12]+"", tb, 0, 0);
            tb = blocks[13];
            showFrameAt(g, FP_COMPARE_UPPER, tb[1]+tb[3]+6,tb[2]+tb[4]/2);
            tb = blocks[14];
            drawImageNumber(g, data[4]+"", tb, 0, 0);
            tb = blocks[15];
            drawImageNumber(g, curFighter.property[13]+"", tb, 0, 0);
            tb = blocks[16];
            showFrameAt(g, FP_COMPARE_UPPER, tb[1]+tb[3]+6,tb[2]+tb[4]/2);
            tb = blocks[17];
            drawImageNumber(g, data[5]+"", tb, 0, 0);
        }
    }
    

    private static void init_gameLoading() {
        // Picks a random loading text index; loadingDec must be non-empty, since taking a
        // remainder by zero throws ArithmeticException.
        gameLoadingRandomNum = Math.abs(new Random().nextInt()) % loadingDec.length;
    }

    private static void destroy_gameLoading() {
    }

    /**
     * Returns 0 and does nothing else.
     */
    private static int do_gameLoading() {

        int result = 0;

        return result;
    }

    private static void draw_gameLoading(Graphics g) {
        CGame.cls(g, 0x000E4B);
        // Copies CGame.showProgress, which is read below as a percentage.
        loadingProgress = CGame.showProgress;

        showFrameInScreenCenter(g, FP_LOADING);
        blocks = getBlocks(FP_LOADING);
        tb = blocks[1];
        // progress bar is clipped to the loaded percentage
        int len = loadingProgress * tb[3] / 100;
        // Example: 40 percent of a 200-pixel bar gives a clip width of 80, so only that part of
        // the filled frame shows. The clip is then reset to the full screen, otherwise later
        // drawing would stay cut to the bar.
        g.setClip(tb[1], tb[2], len, tb[4]);
        showFrameIn(g, FP_LOADING + 1, tb);
        g.setClip(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);
    }

    /**
     * Draws the frame of the given type centered on screen.
     */
    public final static void showDialogBoard(Graphics g, int type, XObject o, int haid, boolean showNext) {
        showFrameInScreenCenter(g, type);

    }

    public final static int[] getDialogBlock(int type, int blockType) {
        int[][] bs = getBlocks(type);
        // Types 0 to 2 return the block with the same number, type 3 returns block 0 again, and
        // any other value returns null.
        return blockType == 0 ? bs[0] : blockType == 1 ? bs[1] : blockType == 2 ? bs[2] : blockType == 3 ? bs[0]: null;
    }

    public final static int[][] getOpDialogChooseBlock() {
        // Collects blocks 1 to 6 of the option dialog into a new array and leaves out block 0; the
        // inner arrays are shared with the table, not copied.
        int[][] re = new int[6][];
        int[][] bs = getBlocks(DLG_TYPE_OPTION);
        re[0] = bs[1];
        re[1] = bs[2];
        re[2] = bs[3];
        re[3] = bs[4];
        re[4] = bs[5];
        re[5] = bs[6];
        return re;
    }

    private static void init_gameRunning() {
    }

    private static void destroy_gameRunning() {
    }

    private static int do_gameRunning() {
        int result = 0;

        return result;
    }

    private static void draw_gameRunning(Graphics g) {
    }

    public static void drawUpdataMission(Graphics g) {
        showFrameInScreenCenter(g,FP_UPDATA_MISSION);
    }

    public static void showBloodNotEnoughWarn() {
        // Arms the warning counter at 10.
        bloodNotEnoughWarn = 10;
    }

    public static void showSeriesAttackNumber(int num) {
        // Resetting the step to 0 restarts the display sequence for the new count.
        showSeriesAttackStep = 0;
        seriesAttackNum = num;
    }

    public static int[][] getFighterPos() {
        // Also stores the table in the shared blocks field, so the next draw that fetches blocks
        // replaces it there; the returned reference still points at the table fetched here.
        blocks = GameUI.getBlocks(FP_FIGHT_POS);
       return blocks;
    }

    public static void init_fightRun() {
    }

    public static void destroy_fightRun() {
        
    }

    public static int do_fightRun() {
        int ret = 0;
        return ret;
    }

    public static void draw_fightRun(Graphics g) {
    }
}
