/*
 * Display settings: fonts and font metrics fixed when the class loads, anchor values, AI type
 * codes, and a screen size that starts at 570 by 320 until init replaces it. The screen fields are
 * public and not final.
 */
package game;

import gef.javax.microedition.lcdui.Font;

public final class dConfig {

    public static final String RES_BASE_DIR = "/";

    public static final Font F_SMALL_DEFAULT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public static final Font F_MIDDLE		 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    
    public static final Font F_LARGE		 = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
    
    public static final byte FPS_RATE = 70;
    //////////////////////////////////////////////////////////////////////////////////////////////
    //anchor model
    
    public static final int ANCHOR_HV = 3;
    /**
     * Each anchor is a sum of the MIDP Graphics flags HCENTER 1, VCENTER 2, LEFT 4, RIGHT 8, TOP
     * 16, BOTTOM 32 and BASELINE 64, so ANCHOR_HV is 1 + 2 and LT is 4 + 16.
     */
    public static final int ANCHOR_HT = 17;
    public static final int ANCHOR_LT = 20;
    public static final int ANCHOR_RT = 24;
    public static final int ANCHOR_HB = 33;
    /**
     * 33 + 32 is 65 because BOTTOM's bit carries over, giving HCENTER plus BASELINE rather than
     * adding a further flag to ANCHOR_HB.
     */
    public static final int ANCHOR_HB_LINE = ANCHOR_HB + 32;
    public static final int ANCHOR_LB = 36;
    public static final int ANCHOR_RB = 40;
    public static final int ANCHOR_RV = 10;
    public static final int ANCHOR_LV = 6;

    //////////////////////////////////////////////////////////////////////////////////////////////
    //screen info
    
    public static int S_WIDTH    = 570;
    public static int S_HEIGHT   = 320;

    /**
     * The shift halves with rounding down, so a width of 571 gives 285.
     */
    public static int S_WIDTH_HALF  	= S_WIDTH >> 1;
    public static int S_HEIGHT_HALF 	= S_HEIGHT >> 1;
    
    //screen region 
    public static final int[] SCREEN_BLOCK = {0, 0, 0, S_WIDTH, S_HEIGHT};

    /**
     * Sets the size and keeps the halves and SCREEN_BLOCK in step; assigning S_WIDTH or S_HEIGHT
     * directly would leave those stale.
     */
    public static void init(int width, int height) {
        S_WIDTH        = width;
        S_HEIGHT       = height;
        S_WIDTH_HALF   = S_WIDTH >> 1;
        S_HEIGHT_HALF  = S_HEIGHT >> 1;
        SCREEN_BLOCK[3] = S_WIDTH;
        SCREEN_BLOCK[4] = S_HEIGHT;
    }
    //////////////////////////////////////////////////////////////////////////////////////////////
    //font info
    
    public static final int SF_HEIGHT = F_SMALL_DEFAULT.getHeight() - 1;
    /**
     * Font metrics are read once from F_SMALL_DEFAULT at class load and do not change with init;
     * SF_WIDTH is the width of one wide CJK glyph.
     */
    public static final int SF_WIDTH  = F_SMALL_DEFAULT.stringWidth("宽");
    private static final int SF_BASELINE_POS = F_SMALL_DEFAULT.getBaselinePosition();
    /**
     * For a font 16 high with its baseline at 13, SF_HEIGHT is 15, 15 >> 1 is 7, and the delta is
     * 6.
     */
    public static final int SF_DELTA_BASELINE = SF_BASELINE_POS - (SF_HEIGHT >> 1);

    //////////////////////////////////////////////////////////////////////////////////////////////
    //AI OVERVIEW
    
    public static final byte AI_LEVEL         		= 1;
    public static final byte AI_SCRIPT       		= 2;
    public static final byte AI_TRAILER       		= 3;
    public static final byte AI_CAMERA         		= 4;
    public static final byte AI_AREA            	= 5; 
    public static final byte AI_TRAP        		= 6;
    public static final byte AI_BATTLE_FIELD  		= 7;
    public static final byte AI_FIGHTER				= 8;
    public static final byte AI_NPC  				= 9;
    public static final byte AI_MINE    			= 10;
    public static final byte AI_EFFECT    	 		= 11;
    public static final byte AI_BATTLE_BACKGROUND 	= 12;
    public static final byte AI_ICON 				= 13;
    public static final byte AI_ICON1 				= 14;

}
