package game;

import gef.javax.microedition.lcdui.Graphics;
import gef.javax.microedition.lcdui.Image;
import java.io.DataInputStream;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;
import sound.SFXPool;
import telterix.screen854480.TIANZHUBIAN_854x480Activity;

public class GameUI implements ICallBackHandle {

	/*
	 * Holds the shared static state of the game's user interface: byte codes for each screen or
	 * function (FN_*), index constants for small arrays that describe menus, lists and item baskets,
	 * fade and cursor animation values, per-effect frame timers, and cached strings, images and game
	 * objects for the in-game menus, plus frame-position and color constants. Every member is static,
	 * so all screens read and write the same single copy, and a value one screen leaves behind is
	 * still there when the next screen runs. Property arrays are addressed through the *_PARA_*
	 * constants, so a menu array needs MENU_PROPERTIES_LENGTH slots, a list LIST_PRO_LENGTH and a
	 * basket BASKET_PRO_LENGTH. The blank static final FP_*, FONT_* and DLG_TYPE_* fields are each
	 * assigned exactly once while the class initializes.
	 */
	/**
	 * Implements ICallBackHandle, but all of its state is static, so every instance works on the same
	 * fields and none holds data of its own.
	 */
	private static int adjustNum;
	/**
	 * Screen and function codes run from 0 to 27 with no gaps and no repeats; a new code must use
	 * an unused value, since two screens sharing a byte could not be told apart.
	 */
	public static final byte FN_TITLE_CG = 0; // 开场CG
	public static final byte FN_MAIN_MENU = 1; // 主菜单
	public static final byte FN_GAME_MENU = 2; // 游戏菜单子类
	public static final byte FN_GAME_LOADING = 3; // 游戏中读档
	public static final byte FN_GAME_RUNNING = 4; // 游戏中
	public static final byte FN_FIGHT_RUN = 5; // 逃跑
	public static final byte FN_FIGHT_MENU = 6; // 战斗菜单
	public static final byte FN_FIGHT_SKILL_MENU = 7; // 技能菜单
	public static final byte FN_FIGHT_GOODS_MENU = 8; // 物品菜单
	public static final byte FN_FIGHT_KILL = 9;// 合技
	public static final byte FN_GAMEMENU_STATE = 10;// 状态
	public static final byte FN_GAMEMENU_XIUZHI = 11;// 修炼
	public static final byte FN_GAMEMENU_ARTIFACTS = 12;
	public static final byte FN_GAMEMENU_SKILL = 13;// 技能
	public static final byte FN_GAMEMENU_GOODS = 14;// 物品
	public static final byte FN_GAMEMENU_MISSION = 15;// 任务
	public static final byte FN_GAMEMENU_SYSTEM_MENU = 16; // 系统菜单
	public static final byte FN_GAMEMENU_ATTAINMENT = 17;// 成就
	public static final byte FN_SHOP = 18; // 商店
	public static final byte FN_SHOW = 19; // CG

	public static final byte FN_BIG_MAP = 20;// 大地图

	/**
	 * Has its own value 21, separate from FN_GAMEMENU_MISSION at 15, though both are marked as
	 * mission; the two are different codes and cannot stand in for each other.
	 */
	public static final byte FN_MISSION_ = 21;// 任务

	public static final byte FN_SHOWBOOK = 22;// 典籍

	/**
	 * Value 23, separate from FN_GAMEMENU_SYSTEM_MENU at 16, although both carry the system menu
	 * note; a check against one code does not match the other.
	 */
	public static final byte FN_SYSTEM_MENU = 23;// 系统菜单

	public static final byte FN_SCRIPT = 24;// 剧本

	public static final byte FN_TEACH = 25;// 教学

	public static final byte FN_SAVE_LOAD = 26;// 存档读档界面

	public static final byte FN_SKILL_SHOP = 27;// 技能商店

	private static Image[] drawImg;

	// 空字符串常量
	private static final String STR_NONE = "";
	// 空格字符串常量
	private static final String BLANK = " ";
	// 逗号 ，
	private static final String STR_COMMA = "，";
	// 冒号 ：
	private static final String STR_COLON = "：";

	// 斜杠 /
	private static final String STR_SLASH = "/";

	// ..
	private static final String STR_ETC = "..";

	private static String[][] STR_LIST_HEAD;
	/**
	 * Allocated once with the class and shared by every user, so its contents are only the last
	 * values written and stay valid only until the next write.
	 */
	private static int[] blockTempList = new int[5];
	private static int cursorX;
	private static int cursorY;
	private static int cursorXS;
	private static int cursorYS;
	private static int cursorDestX;
	private static int cursorDestY;
	private static int cursorAngle; // 光标呼吸灯控制(0-360)
	private static final int CURSOR_SPEED = 30;

	/**
	 * All three reaction codes are negative, which keeps them apart from any index value of zero
	 * or above.
	 */
	private static final int REACTION_OK = -1; // 确认操作
	private static final int REACTION_CANCEL = -2; // 取消操作
	private static final int REACTION_CHANGE_INDEX = -3; // 改变索引
	// 公用-菜单属性
	public static final byte MENU_PARA_CUR_INDEX = 0; // 当前指针
	/**
	 * Menu property slots: slot 0 holds the current pointer and is the only public index, slot 1
	 * holds the item count, and slot 2 holds the style. MENU_PROPERTIES_LENGTH (3) is the array
	 * size that fits all of them.
	 */
	private static final byte MENU_PARA_NUM_ITEMS = 1; // 菜单项个数
	private static final byte MENU_PARA_TYPE = 2; // 菜单样式
	private static final byte MENU_PROPERTIES_LENGTH = 3;
	// 菜单样式
	private static final byte MENU_TYPE_H = 0; // 横向菜单
	/**
	 * Stored in the MENU_PARA_TYPE slot. Horizontal is 0, so a new zero-filled property array
	 * starts out horizontal until slot 2 is set to 1.
	 */
	private static final byte MENU_TYPE_V = 1; // 纵向菜单

	// 列表属性
	private static final byte LIST_PARA_SCREEN_INDEX = 0;
	private static final byte LIST_PARA_PAGE_INDEX = 1;
	private static final byte LIST_PARA_NUM_PAGES = 2;
	private static final byte LIST_PARA_PAGE_CAPACITY = 3;
	private static final byte LIST_PARA_NUM_ITEMS_LAST_PAGE = 4;
	private static final byte LIST_PARA_HEAD_ID = 5;
	private static final byte LIST_PARA_NUM_COLUMNS = 6;
	private static final byte LIST_PARA_LOG_NUM_COL = 7;
	private static final byte LIST_PARA_PAGE_START = 8;
	/**
	 * List property slots run from 0 to 8, and this length is 9. A new slot needs this value
	 * raised as well, or its index falls outside any array built with this length.
	 */
	private static final byte LIST_PRO_LENGTH = 9;

	// 物品栏属性
	public static final byte BASKET_PARA_CUR_INDEX = 0;
	/**
	 * Basket property slots run from 0 to 7, and BASKET_PRO_LENGTH (8) is the array size that
	 * holds them all.
	 */
	public static final byte BASKET_PARA_CAPACITY = 1;
	public static final byte BASKET_PARA_SHOW_ITEM = 2;
	public static final byte BASKET_PARA_ROW_NUM = 3;
	public static final byte BASKET_PARA_COL_NUM = 4;
	public static final byte BASKET_PARA_START_INDEX = 5;
	public static final byte BASKET_PARA_ACTION = 6;
	public static final byte BASKET_PARA_SELECT_INDEX = 7;
	public static final byte BASKET_PRO_LENGTH = 8;
	/**
	 * Values for the BASKET_PARA_ACTION slot. Select is 0, so a zero-filled basket array starts in
	 * select mode rather than execute mode.
	 */
	public static final byte BASKET_ACTION_SELECT = 0;
	public static final byte BASKET_ACTION_EXCU = 1;

	private static final byte IMG_IDX_NUM0 = 1;
	private static final byte IMG_IDX_NUM1 = 2;

	private static int nextFrame;
	private static int preFrame;
	private static int frameCount_skillList; // 技能动画列表显示帧数
	/**
	 * The back and forward layers each keep their own fade state, speed, color and alpha, so the
	 * two can be set apart from each other.
	 */
	private static byte fadeBack;
	private static byte fadeForward;
	private static int fadeSpeedBack;
	private static int fadeSpeedForward;
	private static int colorBack;
	private static int colorForward;
	private static int alphaBack;
	private static int alphaForward;
	/**
	 * FADE_NONE is -1, so a fade byte left at its default of 0 reads as FADE_IN, not as no fade.
	 * Set it to FADE_NONE on purpose when no fade is wanted.
	 */
	private static final byte FADE_NONE = -1;
	private static final byte FADE_IN = 0;
	private static final byte FADE_OUT = 1;

	private static String[] icon_items; // items icon
	private static String[] icon_listSkill;
	private static String[] str_items;
	private static int[] tlib = new int[5];
	/**
	 * A final reference to a five-element array; the reference cannot change, but the elements can
	 * be rewritten.
	 */
	private static final int[] blockTempSB = new int[5];
	private static int[] BLOCK_POINT = new int[5];

	public static int seriesAttackNum;// 连打次数

	private static String[] str_list_equip;
	private static String[] str_list_put_equip;
	private static String[] str_list_caiLiao;
	private static String[] str_list_lianhua;// 炼化

	/**
	 * Public and not final, so other classes can replace the array itself and not only its
	 * contents.
	 */
	public static short[][] nDrawPos;

	private static boolean heroMove;// 物品选择人物移动

	private static int totalPrice;// 总价
	private static final int SB_WIDTH_GAP = 3;
	private static final int SB_WIDTH = 6;
	// 列宽
	private static final int COLUMN_WIDTH = dConfig.SF_WIDTH * 3;

	private static boolean isMapSwitch;
	private static boolean mapSwitchClose;
	private static int mapSwitchindex;

	private static short goodsSelectIndex;
	private static boolean isGoodsSelect;
	private static XFighter[] heros;
	private static int herosIndex;
	private static boolean isBuyMoney;
	private static String strUsedGoodsName;

	private static boolean isCurSkillNull;
	private static boolean isCurSkillnotProfessional;
	private static int gameLoadingRandomNum; // 载随机图片和字

	/**
	 * Each effect has its own counter, so a reset of one counter leaves the others untouched. All
	 * start at 0.
	 */
	private static int timer_headSelectEffect = 0; // 头像选中动画播放计时器
	private static int timer_dropGoods = 0; // 掉落物品动画播放计时器
	private static int timer_battleResult = 0; // 战斗结算动画播放计时器

	private static int timer_heroLevelUp = 0; // 角色升级动画播放计时器

	private static int timer_cg = 0;

	private static int timer_fontCg = 0;

	private static int timer_prompt = 0; // 提示动画播放计时器

	private static int timer_fightMenu = 0; // 战斗菜单动画播放计时器

	private static int timer_showEscapeResult = 0; // 闪避结果,逃跑结果

	private static int timer_next_page;

	private static String[] str_listGoods;

	private static int isMissionSelected; // 1已选，0未选
	private static boolean isSkillCannotSet;// 判断选中技能是否能够装备
	private static short selectXiuzhiIndex;

	private static boolean bShowBuySuccesss;
	private static boolean bShowMoneyNotEnough;
	private static boolean bShowGoodsUsed;

	private static short gameMenuSkillZhiYeIndex;

	private static int[] cur_select_block;

	/**
	 * Declared as a short with the value 5 and never changed, since it is final.
	 */
	private static final short CAREER_NUM = 5;

	// 属性动画类型
	private static final byte COMPARE_NONE = 0; // 不显示
	private static final byte COMPARE_REDUCE = 1; // 降低
	private static final byte COMPARE_UPPER = 2; // 升高
	/**
	 * The two groups here reuse the same values. The first three give the direction of a change
	 * and the last six pick the attribute, so the value 1 means reduce in one role and max MP in
	 * the other; keep the two kinds in separate variables.
	 */
	private static final byte COMPARE_MAXHP = 0; // 气血上限
	private static final byte COMPARE_MAXMP = 1; // 内力上限
	private static final byte COMPARE_ATTACK = 2; // 攻击力
	private static final byte COMPARE_DEFENCE = 3; // 防御力
	private static final byte COMPARE_SHANBI = 4; // 闪避率
	private static final byte COMPARE_BAOJI = 5; // 暴击率

	// 菜单状态
	private static short gameMenuIndex;

	private static boolean isHerosEquip;

	private static boolean isSelectHero;

	private static boolean isSelectWork;

	private static boolean loadReady;
	private static boolean isSaving;
	private static boolean isGplusExit;

	public static int loadingProgress;
	private static boolean notEnoughMoney;
	private static boolean notEnoughCaiLiao;

	private static int helpCounter;// 帮助计数器
	private static int scriptCounter;// 剧本计数器
	private static int scriptHeight;// 剧本文字高度

	private static XFighter curFighter;

	private static boolean isNotLock;

	private static short timer_selectBlink;
	private static boolean isEquipsSelect;// 是否属于选中或上装备
	private static boolean isEquipsPut;// 是否属于可上装备选中
	private static boolean isZenith;// 是否属于巅峰

	/**
	 * Main menu indices run from 0 to 8 in order with no gaps, so nine entries cover every one of
	 * them.
	 */
	public static final int INDEX_NEW_GAME = 0;

	public static final int INDEX_LOAD_GAME = 1;

	public static final int INDEX_GAME_QUANQUAN = 2;

	public static final int INDEX_SPLENDID_RECOMMEND = 3;

	public static final int INDEX_MORE_GAME = 4;

	public static final int INDEX_SOUND = 5;

	public static final int INDEX_HELP = 6;

	public static final int INDEX_ABOUT = 7;

	public static final int INDEX_EXIT = 8;

	public static int mainMenu_curIndex;
	private static int helpPicIndex;
	private static int helpTime;

	private static Image frontCoverImage;

	private static Image exitGameImage;

	private static String[] mapShowLevel;
	private static String[] mapShowDec;

	private static String[] str_listGoodsCount;

	private static boolean showGoodsList;
	private static boolean showGoodsListOut;
	private static boolean showGoodsListIn;

	private static boolean showSkillListOut;
	private static boolean showSkillListIn;

	private static String[] str_listSkill;

	private static int showBookTime;

	private static int showBookIndex;

	private static String[] str_listshowBookName;

	private static String[] str_listshowBookDesc;

	public static String[] str_listSkillPrice;

	private static boolean bChooseEquip;// 选择装备or识破
	private static boolean bAdjustBuyCount;// 调整商品购买个数

	private static boolean bHeroLevelUpOut;// 角色等级上升出去标记
	private static boolean bDropGoodsOut;// 掉落物品等级上升出去标记

	private static byte[] list_goods;

	public static final int FP_SYSTEM_MENU;

	private static final int FP_SCRIPT;

	/**
	 * The array reference is final, but its entries can still be replaced; the same holds for the
	 * other final String and byte arrays in this class.
	 */
	private static final String[] str_system_menu;

	private static byte[] menu_system;

	private static final String[] attaiomenStr;

	static int attaionmentSum;
	private static byte[] list_attaionmen;

	private static int equipAttaionmentNum;
	private static int levelAttaionmentNum;
	private static int mainMissionNum;
	private static int missionAttaionmentNum;

	static public final int DLG_NAME_BLOCK = 0;
	static public final int DLG_CONTENT_BLOCK = 1;
	static public final int DLG_HEAD_IMAGE_BLOCK = 2;
	static public final int DLG_OP_QUESTION_BLOCK = 3;
	/**
	 * Three constants share 0x1D4D5B: this one, BLOCK_A_ITEM_BACK_COLOR and COLOR_LIST_SELECTED.
	 * They are separate constants, so changing one value leaves the other two as they are.
	 */
	static public final int DLG_BLOCK_BACK_COLOR = 0x1D4D5B;
	static public final int BLOCK_A_ITEM_BACK_COLOR = 0x1D4D5B;

	// -----------------界面文字颜色----------------
	public static final int FONT_COLOR = 0xffffff;

	public final static int COLOR_LIST_SELECTED = 0x1D4D5B;

	public final static int DANDER_COLOR = 0x000000;
	public final static int QI_COLOR = 0x005AFF;
	public final static int XUE_COLOR = 0xE11D1D;
	public final static int COLOR_EQUIP_HAS_PRO = 0x788DF9;
	public final static int COLOR_EQUIP_HAS_NO_PRO = 0xFFFFFF;

	/**
	 * Unlike the other colors here, it has a nonzero top byte (0xE0). In the usual ARGB layout
	 * that byte is alpha, 224 out of 255, while the other colors are plain RGB values with a zero
	 * top byte.
	 */
	public static final int COLOR_TRANSPARENT = 0xE0094244;

	public final static int FONT_COLOR_MENU_UNSELECTED = 0xA0A0A0;
	public final static int FONT_COLOR_MENU_TEXT_SELECTED = 0xFFFFFF;
	public final static int FONT_COLOR_A_ITEM_CONTENT = 0xF1940E;
	public final static int FONT_COLOR_A_ITEM_BOARD = 0x0C2F38;
	public final static int FONT_COLOR_A_ITEM_SELECTED = 0x57A5FB;

	public static final int FIGHT_MENU_CARTOON_LENGTH = 5;

	private static final byte[] code_fightMenu;

	public static boolean beShowFightMenu;

	// 选择框类型
	public static final byte SELECT_BOX_ATTACK = 0;
	public static final byte SELECT_BOX_ACTION = 1;
	public static final byte SELECT_BOX_OUR = 2;
	private static int timer_selectBox;

	private static final int FP_EXCUTE_PROMPT;

	private static byte[] menu_excutePrompt;
	private static String[] str_excutePrompt;

	private static String[] str_attaionmenName;
	private static String[] str_attaionmenDec;

	private static int isGoodsSelected;
	private static byte[] code_items;
	private static String[] desc_items;

	private static short missionIndex;
	private static byte indexRecordSelect;

	public static boolean bShowMPNotEnough;// 显示内力不足

	public static boolean bShowNotLock;// 显示未解锁提示
	public static boolean bShowNoUseable;// 显示没找到可使用的物品
	public static byte showSeriesAttackStep;// 连打步骤

	private static String[] str_listSkillLock;

	private static String[] str_listSkillBaptize;
	private static String[] str_listMissionName;
	private static String[] str_listKUSOMissionName;
	private static String[] str_listMissionDesc;
	private static String[] str_listKUSOMissionDesc;
	private static String[] str_listMissionSub;
	private static String[] str_listKUSOMissionSub;
	private static String[] str_listSkillMastery;
	public static Skill[] shopSkills;
	private static Skill[] skills;
	private static Skill curSelSkill;
	private static String[] str_listSkillCouMp;

	private static Useable[] wares;
	private static Goods[] goods;
	private static Goods[] caiLiao;

	/**
	 * Fight action codes run from 0 to 4: attack, skill, kill, goods and escape. They are bytes,
	 * like the single-value select_code field above.
	 */
	public static final byte CODE_ATTACK = 0;
	public static final byte CODE_SKILL = 1;
	public static final byte CODE_KILL = 2;

	public static final byte CODE_GOODS = 3;
	public static final byte CODE_ESCAPE = 4;

	/**
	 * The regular game menu codes run from 0 to 6, while attainment (-1) and xiuzhi (-10) are
	 * negative and fall outside that run. A loop over 0 to 6 never reaches these two.
	 */
	public static final short CODE_GAMEMENU_ATTAINMENT = -1;
	public static final short CODE_GAMEMENU_XIUZHI = -10;
	public static final short CODE_GAMEMENU_STATE = 0;
	public static final short CODE_GAMEMENU_ARTIFACT = 1;

	public static final short CODE_GAMEMENU_SKILL = 2;
	public static final short CODE_GAMEMENU_GOODS = 3;
	public static final short CODE_GAMEMENU_MISSION = 4;
	public static final short CODE_GAMEMENU_STUDY = 5;
	public static final short CODE_GAMEMENU_SYSTEM_MENU = 6;
	private static String[] str_listShopGoodsName;
	private static String[] str_listShopGoodsIcon;
	private static String[] str_listShopGoodsPrice;
	private static String[] str_listShopGoodsHaveCount;

	private static String[] str_listIsSkillDou;
	private static String[] isAttaionmentSub;
	private static boolean isMoveLeft;// 向左移动标志
	private static boolean isMoveRight;// 向右移动标志
	private static boolean isMoveEnd;// 移动结束标志
	private static int moveIndex;// 技能列表移动索引

	private static String[] mapShowName;

	private static int timer_gameMainBlink;

	private static int[][] gameMenuMainFrameBlocks;

	private static boolean showAlchemyCaiLiao;
	private static short showAlchemyCaiLiaoIndex;

	private static short selectAttaSortIndex;// 上次选择的成就分类索引
	private static boolean isSelectAttaSort;// 是否选中成就分类
	private static boolean isSelectMission;// 点进详细任务
	private static int missionKUSOIndex;
	private static short selectGoodsHero;
	private static byte showEquisIndex;

	public static boolean bSaveLogic;
	public static boolean bShopBuy;
	public static boolean bbeidongSkill;

	private static Achievement achievement;
	private static Alchemy[] alchemy;
	private static Alchemy curSelAlchemy;
	private static Forging forging;
	private static short forgingIndex;
	private static int timer_forgingBlink;
	private static boolean isForging;
	private static boolean isShowForging;
	private static boolean isSuccessForging;
	private static boolean isShowSuccessForging;
	private static boolean isLianhua;
	private static boolean isCaiLiaoSelect;
	private static Equip[] equips;
	private static Equip[] putEquips;
	private static Equip curSelEquip;
	private static Goods curSelGoods;
	private static boolean isShowEquip;
	private static boolean isShowEquipComa;
	private static boolean isShowSelectEquip;
	private static boolean isSelectGoods;
	private static boolean isSelectXiuZhi;
	private static boolean isCanUseSkill;
	private static int timer_skillTabBlink;
	private static int oldXiuZhiIndex;
	private static int showXiuZhiIndexTime;

	private static int artifactsDes;
	private static int gameMenuArtifactsTime;
	private static int kusoMissionIndex;
	private static int kusoMissionTime;
	private static int bloodNotEnoughWarn;
	private static int buyGoodsIndex;
	private static int curFrame;
	private static int showCounter;
	private static int showTime;
	private static int uiDescIndex;
	private static int bigMapCounter;
	private static short moveBigMap;
	private static short transX;
	private static short transY;

	private static boolean bSaving;
	private static boolean bShowAbout;
	private static boolean bShowExitPrompt;
	private static boolean bShowHelp;
	private static boolean bShowKill;
	private static boolean bShowNoRecord;
	private static boolean bShowOverwritePrompt;
	private static boolean bShowSaveFail;
	private static boolean bShowSaveSuccesss;
	private static boolean bShowSkillRealyLearn;
	private static boolean isFirstInBigMap;
	private static boolean isLineMoreGame;
	private static boolean isShowSwitchGameMenu;
	private static boolean isShowTeach;

	private static int[][] blocks;
	private static int[][] blocks_saveLoad;
	private static int[][] bigMapBlocks;
	private static int[][] careerBlocks;
	private static int[][] curBlock;
	private static int[][] stateBlocks;
	private static int[][] gameMenuBlocks;
	private static int[][] gameMenuArtifactsBlocks;
	private static int[][] gameMenuGoodsBlocks;
	private static int[][] gameMenuMissionblocks;
	private static int[][] gameMenuShowBookBlocks;
	private static int[][] gameMenuSkillBolocks;
	private static int[][] gameMenuXiuZhiBlocks;
	private static int[][] kUSOMissionblocks;

	/**
	 * A java.util.Hashtable, so its get and put methods are synchronized, and it rejects null keys
	 * and null values with a NullPointerException.
	 */
	private static Hashtable htSignPos;
	private static String[] mapShowID;
	public static short[][][][] npcItem0;
	private static String[][] strRMSInfo;
	private static String[] str_listCaiLiaoCount;
	private static String[] str_listCaiLiaoGoods;
	private static String[] str_listEquipCount;
	private static String[] str_listYaoGoods;

	/**
	 * Frame positions for the big map and its name label, also assigned once when the class
	 * initializes.
	 */
	public static final int FP_BIG_MAP;

	public static final int FP_BIG_MAP_NAME;

	/*
	 * Holds the static tables behind a game's interface: integer frame positions made by
	 * generateFramePos, the Chinese menu, map, career, hint and story strings, and small byte and int
	 * arrays that keep selection and timer state for each screen. Every member is static, so one copy
	 * serves the whole program and keeps its value between screens until code reassigns it. Java runs
	 * the field initializers and the static block strictly in source order while the class is first
	 * initialized. Each generateFramePos call therefore runs once, in the order the constants appear.
	 * Several string arrays are parallel and must keep matching lengths and order.
	 */
	/**
	 * Implements ICallBackHandle, but every member declared here is static, so an instance carries no
	 * state of its own.
	 */


	/**
	 * Five ints, the same length as tb and mainFrame_block. Final fixes only the reference: any
	 * caller can still overwrite its elements, which would change the value for every reader.
	 */
	public final static int[] BLOCK_SCREEN = { 0, 0, 0, dConfig.S_WIDTH,
			dConfig.S_HEIGHT };

	/**
	 * frameManager, fmPointer and tb are declared above every generateFramePos call, so
	 * source-order static initialization gives them their values before the first frame constant
	 * is computed.
	 */
	private static int[] frameManager = new int[15];
	/**
	 * Starts at -1, one below frameManager's first index; valid indices into frameManager run from
	 * 0 to 14.
	 */
	private static int fmPointer = -1;
	private static int[] tb = new int[5];
	
	/**
	 * Both start at -1 and, being bytes, can only hold values from -128 to 127.
	 */
	private static byte select_code = -1;
	private static byte select_index = -1;

	// ///////////////////////////////////////////////////////////////
	// 开始画面
	// ///////////////////////////////////////////////////////////////
	public static final int FP_MAIN_MENU = generateFramePos(
			0, 0, 0);
	/**
	 * The FONT_ constants share a first and third argument of 0 and differ only in the second,
	 * which runs 10 to 20. FP_PIC_HELP takes 18, so there are ten FONT_ frames, including separate
	 * sound-on and sound-off ones.
	 */
	public static final int FONT_NEW_GAME = generateFramePos(
			0, 10, 0);
	public static final int FONT_CONTINUE_GAME = generateFramePos(
			0, 11, 0);
	public static final int FONT_MORE_GAME = generateFramePos(
			0, 15, 0);
	public static final int FONT_SOUND_ON = generateFramePos(
			0, 12, 0);
	public static final int FONT_SOUND_OFF = generateFramePos(
			0, 13, 0);
	public static final int FONT_HELP = generateFramePos(0,
			16, 0);
	public static final int FONT_ABOUT = generateFramePos(
			0, 17, 0);
	public static final int FONT_EXIT = generateFramePos(0,
			14, 0);
	public static final int FONT_GAMEQQ = generateFramePos(
			0, 19, 0);
	public static final int FONT_GAMETJ = generateFramePos(
			0, 20, 0);

	/**
	 * The curtain pair differs only in the last argument, 0 and 1. FP_SHOP and FP_ADJUST_BOX, and
	 * the help frame and its arrows, follow the same pattern.
	 */
	public static final int FP_BLACK_CURTAIN_LEFT = generateFramePos(
			0, 2, 0);
	public static final int FP_BLACK_CURTAIN_RIGHT = generateFramePos(
			0, 2, 1);

	public static final int FP_CURSOR_LEFT = generateFramePos(
			0, 3, 0);
	public static final int FP_CURSOR_RIGHT = generateFramePos(
			0, 4, 0);

	public static final int FP_CG = generateFramePos(0, 5,
			0);
	public static final int FP_PIC_HELP = generateFramePos(
			0, 18, 0);

	/**
	 * Nine labels, with index 5 reading 声音 开. The array is public and not final, so other code can
	 * replace it or any of its entries.
	 */
	public static String[] str_mainMenu = { "新游戏", "继续游戏", "游戏圈圈", "精彩推荐",
			"更多游戏", "声音 开", "帮助", "关于", "退出" };

	// ///////////////////////////////////////////////////////////////
	// 帮助
	// ///////////////////////////////////////////////////////////////
	private final static int FP_HELP = generateFramePos(
			0, 6, 0);
	/**
	 * Shares its first two arguments, 0 and 6, with FP_HELP and FP_ARROW_DOWN; only the last
	 * argument, 0 to 2, tells the three apart.
	 */
	private final static int FP_ARROW_UP = generateFramePos(
			0, 6, 1);
	private final static int FP_ARROW_DOWN = generateFramePos(
			0, 6, 2);

	// ///////////////////////////////////////////////////////////////
	// 主界面
	// ///////////////////////////////////////////////////////////////
	public static final int FP_GAME_MENU = generateFramePos(
			1, 1, 0);
	public static final int FP_GAME_MENU_MAINFRAME = generateFramePos(
			1, 2, 0);
	public static final int FP_GAMEMENU_STATE = generateFramePos(
			1, 3, 0);
	public static final int FP_GAMEMENU_HERO1 = generateFramePos(
			1, 3, 1);
	public static final int FP_GAMEMENU_XIUZHI = generateFramePos(
			1, 4, 0);
	public static final int FP_GAMEMENU_ARTIFACT = generateFramePos(
			1, 5, 0);
	public static final int FP_GAMEMENU_SKILL = generateFramePos(
			1, 6, 0);
	public static final int FP_GAMEMENU_GOODS = generateFramePos(
			1, 7, 0);
	public static final int FP_GAMEMENU_MISSION = generateFramePos(
			1, 8, 0);
	public static final int FP_GAMEMENU_SYSTEM_MENU = generateFramePos(
			1, 9, 0);
	public static final int FP_ATTAINMENT = generateFramePos(
			1, 10, 0);
	public static final int FP_SHOP = generateFramePos(1,
			11, 0);
	public static final int FP_SKILL_SHOP = generateFramePos(
			1, 26, 0);
	public static final int FP_ADJUST_BOX = generateFramePos(
			1, 11, 1);
	public static final int FP_COMPARE_UPPER = generateFramePos(
			1, 12, 1);
	public static final int FP_COMPARE_REDUCE = generateFramePos(
			1, 12, 0);
	/**
	 * Five labels, matching the five constants FP_GAMEMENU_XIUZHI to FP_GAMEMENU_MISSION, whose
	 * second argument runs 4 to 8.
	 */
	private static String[] gameMenuStr = { "人物", "神器", "战技", "物品", "任务" };
	private static boolean isFirstGameMenu = true;

	/**
	 * Both coordinates start at -1, a value below the zero origin that BLOCK_SCREEN begins from.
	 */
	private static int mainFrame_drawX = -1, mainFrame_drawY = -1;
	private static int[] mainFrame_block = new int[5];

	// //////////////////////////////////////////////////////////////
	// 修炼
	// //////////////////////////////////////////////////////////////
	private final static int FP_GAMEMENU_SELECTED_XIUZHI = generateFramePos(
			1, 17, 0);
	private static int[] oldXiuZhiData = new int[6];
	private final static int FP_GAMEMENU_LEFT_MOVE = generateFramePos(
			1, 23, 0);
	private final static int FP_GAMEMENU_RIGHT_MOVE = generateFramePos(
			1, 21, 0);
	/**
	 * A raw Vector, so elements come back as Object and must be cast. Its methods are
	 * synchronized.
	 */
	private static Vector xiuzhiVec = new Vector();

	// //////////////////////////////////////////////////////////////
	// 物品
	// //////////////////////////////////////////////////////////////
	private static String[] goodsSelectStr = { "药品", "装备" };
	/**
	 * This array and every other list_ array hold nine bytes, while the menu_ arrays hold three.
	 * Code indexing them must keep to 0-8 and 0-2.
	 */
	private static byte[] list_caiLiao = new byte[9];
	private static byte[] list_lianhua = new byte[9];

	// //////////////////////////////////////////////////////////////
	// 任务
	// //////////////////////////////////////////////////////////////
	private static byte[] list_mission = new byte[9];
	/**
	 * The mission log's tabs: main tasks (smType 0) and side tasks (1), switched with left/right.
	 */
	private static String[] missionStr = { "主线任务", "支线任务" };
	// //////////////////////////////////////////////////////////////
	// 商店
	// //////////////////////////////////////////////////////////////
	private static byte[] list_shop = new byte[9];

	// //////////////////////////////////////////////////////////////
	// 选择生涯
	// //////////////////////////////////////////////////////////////
	private static final int CAREER_CHOICE = generateFramePos(
			1, 0, 0);

	/**
	 * choiceCareerStr, choiceCareerIntroduction and choiceCareerStrDesc each hold five entries and
	 * line up by position; for example, entry 4 is 麒麟诀, 初级玩家推荐 and the 绝世功法 text. Adding a career
	 * means adding one entry to all three at the same index.
	 */
	public static String[] choiceCareerStr = { "青龙诀", "白虎诀", "赤凰诀", "玄龟诀",
			"麒麟诀" };

	/**
	 * The trailing comma adds no element; the array still has five entries.
	 */
	private static String[] choiceCareerIntroduction = { "初级玩家推荐",
			"中级玩家推荐", "中级玩家推荐", "高级玩家推荐", "初级玩家推荐", };

	private static String[] choiceCareerStrDesc = {
			"此功法攻防平衡，战斗持久力较强，配合其他心法的战技，可充当战斗中的多面手。",
			"此心法偏重暴击和闪避，体质比较脆弱，但拥有对敌单体十分强大的战技，战场上的杀者。",
			"此心法的攻击力量强大，但是防御和生命相对较弱，拥有威力十足的对敌群体的战技，群战的王者。",
			"此心法偏重防御和体质，攻击方面最为薄弱，但是拥有许多援护队友的战技，是队友坚强的后盾。",
			"此乃是绝世功法，修炼者上天入地，无所不能，普天之下，谁与之一战！" };

	private static byte[] list_KUSOmission = new byte[9];
	// //////////////////////////////////////////////////////////////
	// 查看角色--心法
	// //////////////////////////////////////////////////////////////
	public final static int FP_GAMEMENU_SHOWBOOK = generateFramePos(
			1, 18, 0);
	private static byte[] list_showBook = new byte[9];
	// //////////////////////////////////////////////////////////////
	// 查看角色--装备
	// //////////////////////////////////////////////////////////////
	private final static String[] STR_MENU_EQUIP = { "", "", "", "", "", "", };
	private static byte[] list_equip = new byte[9];
	private static byte[] list_put_equip = new byte[9];
	// //////////////////////////////////////////////////////////////
	// 加载界面
	// //////////////////////////////////////////////////////////////
	private static final int FP_LOADING = generateFramePos(
			0, 7, 0);
	/**
	 * Five hint strings. The first is two literals joined with +, which still yields one string
	 * entry.
	 */
	private static String[] loadingDec = {
			"【火】减敌人防御，【冰】减敌人攻击，"
					+ "【雷】使敌人眩晕，【毒】固定减少敌人生命。要善于利用属性攻 击。",
			"如果锻造神器缺少某样材料，请按照大地图的材料掉落指示，去该场景战斗，获取材料。",
			"尽可能多战斗，当前修行“功法”才能晋级为更高阶的功法，便能学会更加强大的“战技”。",
			"不断的使用某个“战技”，使它的熟练度达到100%精通时，之后再修行别的“功法”时，也可随意使用此“ 战技”。",
			"当自己强大之后，可以去消灭“悬赏榜”上的妖兽，从而获得材料，药材，金钱，以及一些强大的装备。", };

	// /////////////////////////////////////////////////////////////////
	// 对话弹出框
	// /////////////////////////////////////////////////////////////////
	public final static int DLG_TYPE_LEFT = generateFramePos(
			2, 0, 0);
	public final static int DLG_TYPE_RIGHT = generateFramePos(
			2, 0, 1);
	public final static int DLG_TYPE_COMMON_PROMPT = generateFramePos(
			2, 1, 0);
	public final static int DLG_TYPE_MISSION_PROMPT = generateFramePos(
			2, 2, 0);
	public final static int DLG_TYPE_OPTION = generateFramePos(
			2, 3, 0);
	public final static int FP_DIALOG_ALLSCREEN_PROMPT = generateFramePos(
			2, 4, 0);
	public final static int FP_DIALOG_FORCE = generateFramePos(
			2, 5, 0);
	public final static int FP_DIALOG_NEXT_PAGE = generateFramePos(
			2, 6, 0);
	private final static short[] ASC_DLG = new short[2];

	// //////////////////////////////////////////////////////////////
	// 任务
	// //////////////////////////////////////////////////////////////
	public final static int FP_UPDATA_MISSION = generateFramePos(
			1, 24, 0);
	// //////////////////////////////////////////////////////////////
	// 战斗系统
	// //////////////////////////////////////////////////////////////
	// 底部边框
	public final static int FP_FIGHT_FRAMEWORK = generateFramePos(
			4, 0, 0);
	public final static int FP_HEAD_ICON_BACKGROUND = generateFramePos(
			4, 0, 1);
	public final static int FP_RED_BLOOD_BACKGROUND = generateFramePos(
			4, 0, 2);
	public final static int FP_BLUE_BLOOD_BACKGROUND = generateFramePos(
			4, 0, 3);
	public final static int FP_RED_BLOOD_BAR = generateFramePos(
			4, 0, 4);
	public final static int FP_BLUE_BLOOD_BAR = generateFramePos(
			4, 0, 5);

	public final static int FP_FIGHT_MENU = generateFramePos(
			4, 0, 10);
	public final static int FP_FIGHT_POS = generateFramePos(
			4, 1, 0);
	public final static int FP_FIGHT_SKILL_MENU = generateFramePos(
			4, 3, 0);
	public final static int FP_FIGHT_GOODS_MENU = generateFramePos(
			4, 4, 0);
	public final static int FP_FIGHT_MENU_SELECT = generateFramePos(
			4, 5, 0);
	public final static int FP_FIGHT_MENU_UNSELECT = generateFramePos(
			4, 6, 0);
	public final static int FP_FIGHT_MENU_ITEM_STRING = generateFramePos(
			4, 7, 0);
	public final static int FP_FIGHT_ATTACK_SELECT = generateFramePos(
			4, 8, 0);
	public final static int FP_PROMPT = generateFramePos(
			4, 16, 0);

	public final static int FP_PRESSKEYNUM1 = generateFramePos(
			4, 21, 0);
	public final static int FP_PRESSKEYNUM2 = generateFramePos(
			4, 22, 0);
	public final static int FP_PRESSKEYNUM3 = generateFramePos(
			4, 23, 0);

	// //////////////////////////////////////////////////////////////
	// 战斗系统
	// //////////////////////////////////////////////////////////////
	public static byte[] menu_fightMenu = new byte[3];

	static {
		// 战斗菜单各项对应的指令码
		code_fightMenu = new byte[] { CODE_ATTACK, CODE_SKILL, CODE_ESCAPE, CODE_GOODS };
		// The static block runs after every field initializer above it and before
		// FP_BIG_MAP_HEROMOVE below, so the values it assigns exist from that point of class
		// initialization on.
		beShowFightMenu = true;
		timer_selectBox = 0;
		FP_EXCUTE_PROMPT = generateFramePos(4, 5, 0);
		menu_excutePrompt = new byte[3];
		// Two labels, 是 then 否. The three-byte menu_excutePrompt does not follow the label count,
		// just as menu_system holds three bytes beside five labels.
		str_excutePrompt = new String[] { "是", "否" };
		list_goods = new byte[9];

		// //////////////////////////////////////////////////////////////
		// 系统菜单
		// //////////////////////////////////////////////////////////////
		FP_SYSTEM_MENU = generateFramePos(1, 19, 0);
		FP_SCRIPT = generateFramePos(1, 22, 0);
		// Five labels; index 4 is 返回主菜单.
		str_system_menu = new String[] { "购买金钱", "声音", "保存进度",
				"帮助", "返回主菜单" };
		menu_system = new byte[3];

		// //////////////////////////////////////////////////////////////
		// 成长
		// //////////////////////////////////////////////////////////////
		attaiomenStr = new String[] { "成长", "神剑", "任务" };
		// Nine bytes to go with the three labels in attaiomenStr; CGame sets the sum on a new game
		// and on a load.
		list_attaionmen = new byte[9];
		attaionmentSum = 0;

		// //////////////////////////////////////////////////////////////
		// 大地图
		// //////////////////////////////////////////////////////////////
		FP_BIG_MAP = generateFramePos(1, 14, 0);
		// The big-map pair takes second arguments 14 and 15 under the same first argument, 1.
		FP_BIG_MAP_NAME = generateFramePos(1, 15, 0);
	}

	/**
	 * Initialized after the static block, so FP_BIG_MAP and FP_BIG_MAP_NAME are already set when
	 * this generateFramePos call runs.
	 */
	public static final int FP_BIG_MAP_HEROMOVE = generateFramePos(
			1, 20, 0);

	/**
	 * 35 scene names in three blank-line groups of 10, 15 and 10, so indices run 0 to 34. The
	 * trailing comma adds no entry. The list is separate from the 14 bigMapName entries and is not
	 * indexed in step with them.
	 */
	public static String[] mapName = { "雪山之巅",
			"星辰林荫道一",
			"星辰林荫道二",
			"星辰林荫道三",
			"天弓城南",
			"天弓城北",
			"三岔路口",
			"兵营小道",
			"弓箭手营地",
			"埋葬之地",

			"训练场一",
			"训练场二",
			"飞陀大道一",
			"飞陀大道二",
			"飞陀城",
			"新兵赛场一",
			"新兵赛场二",
			"新兵赛场三",
			"雪地一",
			"雪地二",
			"雪地军营",
			"克雷西军营前哨",
			"克雷西军营南",
			"克雷西军营东",
			"逃亡雪路",

			"天弓营前道",
			"天弓营",
			"翡丽荒野一",
			"翡丽荒野二",
			"翡丽荒野三",
			"光影空间一",
			"光影空间二",
			"光影空间三",
			"光影空间四",
			"光影空间五",

	};
	/**
	 * bigMapName, mapLevel and mapDec each hold 14 entries, the same length as mapSwitch, and line
	 * up by index. For example, index 2 pairs 严州城 with 推荐等级：任何 and the town text about buying
	 * weapons and medicine.
	 */
	private static String[] bigMapName = { "藏剑窟", "剑壁山垣", "严州城", "严州城郊",
			"伏羲涧", "女娲潭", "虚火峰", "赤龙窟", "凌冴谷", "苍清洞", "遗忘之镇", "古遗山",
			"融骨洞", "荒神峰" };
	private static String[] mapLevel = { "推荐等级：1-4", "推荐等级：4-6",
			"推荐等级：任何", "推荐等级：1-6", "推荐等级：7-9", "推荐等级：8-11",
			"推荐等级：11-15", "推荐等级：15-20", "推荐等级：20-25", "推荐等级：23-27",
			"推荐等级：30-60", "推荐等级：27-30", "推荐等级：30-35", "推荐等级：35-40" };
	private static String[] mapDec = {
			"主要掉落材料：金晶石 木晶石 水晶石 火晶石 土晶石",
			"主要掉落材料：妖兽血 鳞骨 妖瞳",
			"繁华的城镇，可在此处购买武器装备和一些药品",
			"一块清秀之地，平时罕有妖兽",
			"主要掉落材料：木晶石 水晶石 紫玉 南封木",
			"位居印日潭深处，灵气充沛，是个适合修炼之所",
			"主要掉落材料：青钢 血纹晶 妖瞳 菩提果",
			"主要掉落材料：金晶石 火晶石 妖瞳 妖磷石",
			"主要掉落材料：水晶石 土晶石 南封木 苍穹玉 菩提果",
			"主要掉落材料：木晶石 水晶石 紫玉 绿髓石",
			"被妖兽侵袭毁坏的村镇，里面正盘踞着一些强大的妖兽。",
			"主要掉落材料：木晶石 土晶石 妖瞳 菩提果 南封木",
			"主要掉落材料：火晶石 土晶石 妖磷石 绿髓石 苍穹玉",
			"主要掉落材料：火晶石 土晶石 妖磷石 绿髓石 苍穹玉" };

	/**
	 * All 14 flags start false, the Java default for a boolean array.
	 */
	public static boolean[] mapSwitch = new boolean[14];

	private static byte[] list_bigMap = new byte[9];
	/**
	 * Public counters that start at 0, so other code can read and reset them directly.
	 */
	public static int showMapNameTime = 0;
	public static int clipMapName = 0;

	// //////////////////////////////////////////////////////////////
	// 战斗技能
	// //////////////////////////////////////////////////////////////
	private static byte[] list_fighterSkill = new byte[9];
	private static int timer_skillDownBlink = 0;

	// //////////////////////////////////////////////////////////////
	// 提示框
	// //////////////////////////////////////////////////////////////
	public static final int FP_PROMPT_BAR = generateFramePos(
			4, 10, 0);
	private static int timer_select = 0;
	// //////////////////////////////////////////////////////////////
	// 战斗结束画面
	// //////////////////////////////////////////////////////////////
	public final static int FP_BATTLE_WIN = generateFramePos(
			4, 9, 0);
	public final static int FP_BATTLE_FAIL = generateFramePos(
			4, 10, 0);
	public final static int FP_BATTLE_RESULT = generateFramePos(
			4, 11, 0);
	/**
	 * The level-up frames differ only in the last argument, 0 to 3. FP_BATTLE_DROP_GOODS uses 6 in
	 * the same group.
	 */
	public final static int FP_BATTLE_HERO_LEVELUP_All = generateFramePos(
			4, 12, 0);
	public final static int FP_BATTLE_HERO_LEVELUP_Two = generateFramePos(
			4, 12, 1);
	public final static int FP_BATTLE_HERO_LEVELUP_One = generateFramePos(
			4, 12, 2);
	public final static int FP_BATTLE_HERO_LEVELUP_BAR = generateFramePos(
			4, 12, 3);

	public final static int FP_BATTLE_DROP_GOODS = generateFramePos(
			4, 12, 6);
	private final static int FP_ESCAPE_TRACK = generateFramePos(
			4, 13, 0);
	private final static int FP_ESCAPE_FAIL = generateFramePos(
			4, 14, 0);
	private final static int FP_ESCAPE_SUCCESS = generateFramePos(
			4, 15, 0);

	public final static int FP_PROMPT1 = generateFramePos(
			4, 20, 0);
	public final static int FP_PROMPT2 = generateFramePos(
			4, 24, 0);
	// //////////////////////////////////////////////////////////////
	// 游戏内界面
	// //////////////////////////////////////////////////////////////
	private final static int FP_GAME_RUN_UI = generateFramePos(
			1, 13, 0);
	private final static int FP_IMAGE_SYSTEM = generateFramePos(
			1, 13, 1);
	private final static int FP_IMAGE_MENU = generateFramePos(
			1, 13, 2);
	private final static int FP_GAME_RUN_NEWATT = generateFramePos(
			1, 13, 3);

	// ====================== 数字 ================================
	private final static int FP_NUM_1 = generateFramePos(
			5, 0, 0);
	private final static int FP_NUM_2 = generateFramePos(
			5, 1, 0);
	private final static int FP_NUM_3 = generateFramePos(
			5, 2, 0);
	private final static int FP_NUM_4 = generateFramePos(
			5, 3, 0);
	private final static int FP_NUM_5 = generateFramePos(
			5, 4, 0);
	private final static int FP_NUM_6 = generateFramePos(
			5, 5, 0);

	/* 下标0-9是数字，10代表"/"，11代表"+"，12代表"-"，13代表"%" */
	private final static char[] IMG_CHAR_ARRAY = { '0', '1', '2', '3', '4',
			'5', '6', '7', '8', '9', '/', '+', '-', '%' };

	/**
	 * Five rows of two ints; rows 1 and 2 are equal, as are rows 3 and 4. IMG_CHAR_ARRAY above has
	 * 14 glyphs looked up by position, so a text such as 12% maps to glyph indices 1, 2 and 13.
	 */
	private final static int[][] IMG_NUM_FORMAT = { { 7, 9 }, { 10, 14 },
			{ 10, 14 }, { 5, 7 }, { 5, 7 }, };
	/**
	 * The only constant whose first argument is 6.
	 */
	private static final int FP_CURSOR = generateFramePos(
			6, 0, 0);

	/**
	 * Three rows of two ints, all zero at start.
	 */
	private static int[][] cursor_shadow = new int[3][2];

	public final static int DELETA_HP = generateFramePos(
			0, 9, 0);
	// 图片文字
	public final static int SHOWBAOJI = generateFramePos(
			4, 17, 0);
	public final static int SHOWSHANBI = generateFramePos(
			4, 18, 0);
	public final static int FP_HEAD_SELECT_EFFECT = generateFramePos(
			4, 19, 0);
	// //////////////////////////////////////////////////////////////
	// 存档读取UI
	// //////////////////////////////////////////////////////////////
	private final static int FP_SAVELOAD_SEL = generateFramePos(
			1, 25, 1);
	private final static int FP_SAVELOAD_UNSEL = generateFramePos(
			1, 25, 2);
	private final static int FP_SAVE_FONT = generateFramePos(
			1, 25, 4);
	private final static int FP_LOAD_FONT = generateFramePos(
			1, 25, 5);
	public final static int FP_SAVE_LOAD = generateFramePos(
			1, 25, 0);
	public final static int FP_OVERWRITE_PROMPT = generateFramePos(
			1, 25, 3);
	/**
	 * Three public entries that all start at 5; other code can change them.
	 */
	public static int[] saveId = { 5, 5, 5 };

	
	/**
	 * Five story passages joined by &&. The backslash-u sequences are Java Unicode escapes, each
	 * becoming one character of the string.
	 */
	private static String Script = "  千年前，凶星\u201C\u5C81辰\u201D现世，妖气吞天，人间遭受灾劫。&&   守护人间的四神兽，为了拯救世人，利用自身元气施放秘法，改变凶星轨道，换得了世间千年安宁 。&&  神兽陨落之后，施展秘法所用的神剑流落人间。相传，谁得此神兵，便可主宰天下……&&  受到凶星妖力影响，人间各地妖兽肆虐，各宗派竭尽全力维持世间安定。&&  时光飞逝，千年之期又至，隐藏在天际的凶星\u201C\u5C81辰\u201D，也渐渐回归到毁灭的轨道上……";

	public static int nextSaveId = 0;

	/*
	 * Runs the game's menu widgets and loads menu images on demand. Lists keep their state in a byte
	 * array: 0 is the focused row on the page, 1 the page, 2 the page count, 3 the rows per page, 4
	 * the rows on the last page, 5 the header string id, 6 the columns, 7 the logic column count and 8
	 * a scroll offset. The absolute item is `list[1]*list[3]+list[0]+list[8]`. Menus use a byte array
	 * and baskets an int array. Images come from the "ud" and "ur" streams: `readDataInfo` must run
	 * before `loadResource`, which finds the images a frame needs and passes their ids to
	 * `readPicInfo`.
	 */
	
	/**
	 * 初始化列表 current=0 pageCurrent=0 pageHead=0
	 * total_pages 为 total_items/pageItems 向上取整
	 * 
	 * total_items 列表项总数
	 * 
	 * pageItems 一页的条目数
	 * 
	 * headStringID 页眉的字符串ID
	 */
	private static void initList(byte[] list, int total_items, int pageItems, byte headStringID, byte logicColumns, int logicColNum)
	{
		// The 5-argument overload resets the array and sets index 7 to 1; this call then
		// overwrites index 7.
		initList(list, total_items, pageItems, headStringID, logicColumns);
		list[LIST_PARA_LOG_NUM_COL] = (byte)logicColNum;
	}

	private static void initList(byte[] list, int total_items, int pageItems, int headStringID, int logicColumns)
	{

		// Resets focus, offset and page. Example: 10 items, 4 per page gives 3 pages with 2 on the
		// last; 8 items gives 2 pages with 4 on the last; 0 items gives 0 pages. A pageItems of 0
		// throws ArithmeticException, and more than 127 pages wraps the byte.
		list[LIST_PARA_SCREEN_INDEX] = 0;
		list[LIST_PARA_PAGE_START] = 0;
		list[LIST_PARA_PAGE_INDEX] = 0;
		byte total_pages = (byte)(total_items / pageItems);
		if(total_items % pageItems != 0)
		{
			total_pages++;
		}
		list[LIST_PARA_NUM_PAGES] = total_pages;
		list[LIST_PARA_PAGE_CAPACITY] = (byte)pageItems;
		byte page_items = (byte)(total_items % pageItems);
		if(total_items != 0 && total_items % pageItems == 0)
		{
			page_items = list[LIST_PARA_PAGE_CAPACITY];

		}
		list[LIST_PARA_NUM_ITEMS_LAST_PAGE] = page_items;
		list[LIST_PARA_HEAD_ID] = (byte)headStringID;
		list[LIST_PARA_NUM_COLUMNS] = (byte)logicColumns;
		list[LIST_PARA_LOG_NUM_COL] = 1;
	}

	/**
	 * Same page arithmetic as `initList`, but focus, page and offset (indices 0, 1, 8) are kept,
	 * so the selection survives a change in item count.
	 */
	private static void initListForFight(byte[] list, int total_items, int pageItems, int headStringID, int logicColumns)
	{
		byte total_pages = (byte)(total_items / pageItems);
		if(total_items % pageItems != 0)
		{
			total_pages++;
		}
		list[LIST_PARA_NUM_PAGES] = total_pages;
		list[LIST_PARA_PAGE_CAPACITY] = (byte)pageItems;
		byte page_items = (byte)(total_items % pageItems);
		if(total_items != 0 && total_items % pageItems == 0)
		{
			page_items = list[LIST_PARA_PAGE_CAPACITY];
		}
		list[LIST_PARA_NUM_ITEMS_LAST_PAGE] = page_items;
		list[LIST_PARA_HEAD_ID] = (byte)headStringID;
		list[LIST_PARA_NUM_COLUMNS] = (byte)logicColumns;
		list[LIST_PARA_LOG_NUM_COL] = 1;
	}

	private static int getListTotalItemNum(byte[] list)
	{
		// Rebuilds the count from pages: 3 pages of 4 with 2 on the last gives (3-1)*4+2 = 10;
		// zero pages gives 0.
		return list[LIST_PARA_NUM_PAGES] == 0 ? 0 : (list[LIST_PARA_NUM_PAGES] - 1) * list[LIST_PARA_PAGE_CAPACITY] + list[LIST_PARA_NUM_ITEMS_LAST_PAGE];
	}

	private static void updateList(byte[] list, int total_items)
	{
		byte current = list[LIST_PARA_SCREEN_INDEX];
		byte pageCurrent = list[LIST_PARA_PAGE_INDEX];
		byte pageHead = list[LIST_PARA_PAGE_START];
		
		// The old absolute index is saved before `initList` resets focus, then restored by
		// stepping down, stopping at the new last item. Example: old index 7 with 5 items now
		// steps down 4 times and lands on index 4.
		int oldIndex = getListCurrentIndex(list);
		initList(list, total_items, list[LIST_PARA_PAGE_CAPACITY], list[LIST_PARA_HEAD_ID], list[LIST_PARA_NUM_COLUMNS]);

		for(int i = 0;i < oldIndex && i < getListTotalItemNum(list) - 1;i++)
		{		
			listActionMoveDown(list);
		}
	}
	
	/** 处理list, 返回-1 选择 ， -2 返回 ， -3 移动 **/
	private static int doList(byte[] list)
	{

		// Only one branch can fire per call, so a move wins over select or back pressed in the
		// same frame; -3 means moved, -1 select, -2 back, 0 nothing.
		int reValue = 0;

		// 按键处理
		if(Key.isKeyPressed(2))
		{
			listActionMoveDown(list);
			reValue = REACTION_CHANGE_INDEX;
		}
		else if(Key.isKeyPressed(1))
		{
			listActionMoveUp(list);
			reValue = REACTION_CHANGE_INDEX;
		}
		// 选择 Enter
		else if(Key.isKeyPressed(16512))
		{
			reValue = REACTION_OK;
		}
		// 返回 Cancel
		else if(Key.isKeyPressed(40960))
		{
			reValue = REACTION_CANCEL;
		}
		return reValue;
	}
	
	/**
	 * Same contract as `doList` but with other key codes for down and up; key 65536 also moves up.
	 */
	private static int doAttaionmentList(byte[] list)
	{

		int reValue = 0;

		// 按键处理
		if(Key.isKeyPressed(8))
		{
			listActionMoveDown(list);
			reValue = REACTION_CHANGE_INDEX;
		}
		else if(Key.isKeyPressed(4) || Key.isKeyPressed(65536))
		{
			listActionMoveUp(list);
			reValue = REACTION_CHANGE_INDEX;
		}
		// 选择 Enter
		else if(Key.isKeyPressed(16512))
		{
			reValue = REACTION_OK;
		}
		// 返回 Cancel
		else if(Key.isKeyPressed(40960))
		{
			reValue = REACTION_CANCEL;
		}
		return reValue;
	}
	
	/**
	 * Adds left and right over a grid, handled by `listActionMoveLeft` and `listActionMoveRight`,
	 * which step seven positions at a time.
	 */
	private static int doGoodsList(byte[] list)
	{

		int reValue = 0;

		// 按键处理
		if(Key.isKeyPressed(8))
		{
			listActionMoveDown(list);
			reValue = REACTION_CHANGE_INDEX;
		}
		else if(Key.isKeyPressed(4) || Key.isKeyPressed(65536))
		{
			listActionMoveUp(list);
			reValue = REACTION_CHANGE_INDEX;
		}
		else if(Key.isKeyPressed(1))
		{
			listActionMoveLeft(list);
			reValue = REACTION_CHANGE_INDEX;
		}
		else if(Key.isKeyPressed(2))
		{
			listActionMoveRight(list);
			reValue = REACTION_CHANGE_INDEX;
		}
		// 选择 Enter
		else if(Key.isKeyPressed(16512))
		{
			reValue = REACTION_OK;
		}
		// 返回 Cancel
		else if(Key.isKeyPressed(40960))
		{
			reValue = REACTION_CANCEL;
		}
		return reValue;
	}

	private static final int listActionMoveLeft(byte[] list)
	{
		if(list[LIST_PARA_NUM_PAGES] > 0)
		{
			// Steps back one row of seven. When the index goes below zero, focus wraps to the last
			// page and keeps the column `(list[0]+7)%7` if that page has an entry in that column,
			// otherwise takes its last entry.
			list[LIST_PARA_SCREEN_INDEX] -= 7;
			int index = getListCurrentIndex(list);
			if(index < 0)
			{
				list[LIST_PARA_PAGE_INDEX] = (byte)(list[LIST_PARA_NUM_PAGES] - 1);

				if(list[LIST_PARA_NUM_PAGES] == 1)
				{
					if((getItemsOfCurPage(list) - 1)%7 >= (list[LIST_PARA_SCREEN_INDEX]+7)%7)
					{
						list[LIST_PARA_SCREEN_INDEX] = (byte)(getItemsOfCurPage(list) - 1- (getItemsOfCurPage(list) - 1)%7 + (list[LIST_PARA_SCREEN_INDEX]+7)%7);
						list[LIST_PARA_PAGE_START] = 0;
					}
					else
					{
						list[LIST_PARA_SCREEN_INDEX] = (byte)(getItemsOfCurPage(list) - 1);
						list[LIST_PARA_PAGE_START] = 0;
					}
				}
				else
				{
					if((getItemsOfCurPage(list) - 1)%7 >= (list[LIST_PARA_SCREEN_INDEX]+7)%7)
					{
						list[LIST_PARA_SCREEN_INDEX] = (byte)((list[LIST_PARA_SCREEN_INDEX]+7)%7);
						list[LIST_PARA_PAGE_START] = 0;
					}
					else
					{
						list[LIST_PARA_SCREEN_INDEX] = (byte)((getItemsOfCurPage(list) - 1)%7);
						list[LIST_PARA_PAGE_START] = 0;
					}
				}
			}
			else if(list[LIST_PARA_SCREEN_INDEX] < 0)
			{
				// Still inside the list but above the page: drop one page and keep the same
				// column.
				if(index < list[LIST_PARA_PAGE_CAPACITY])
				{
					list[LIST_PARA_SCREEN_INDEX] = (byte)(index);
				}
				else
				{
					list[LIST_PARA_SCREEN_INDEX] = (byte)((list[LIST_PARA_SCREEN_INDEX]+7)%7);
				}
				list[LIST_PARA_PAGE_INDEX]--;
				list[LIST_PARA_PAGE_START] = 0;
				if(list[LIST_PARA_PAGE_START] <= -list[LIST_PARA_PAGE_CAPACITY])
				{
					list[LIST_PARA_PAGE_INDEX]--;
					list[LIST_PARA_PAGE_START] = 0;
				}
			}
		}
		return 0;
	}
	
	private static final int listActionMoveRight(byte[] list)
	{
		if(list[LIST_PARA_NUM_PAGES] > 0)
		{
			// Steps forward seven positions. Past the last item, focus takes the same column on
			// the first row, or the last entry if that column is empty there; the page index wraps
			// to 0 once it reaches the page count.
			list[LIST_PARA_SCREEN_INDEX] += 7;
			int index = getListCurrentIndex(list);
			if(index > getListTotalItemNum(list) - 1)
			{
				if((getListTotalItemNum(list) - 1)%7 >=(list[LIST_PARA_SCREEN_INDEX]-7)%7)
				{
					list[LIST_PARA_SCREEN_INDEX] = (byte)((list[LIST_PARA_SCREEN_INDEX]-7)%7);
				}
				else
				{
					if(list[LIST_PARA_NUM_PAGES] == 1)
					{
						list[LIST_PARA_SCREEN_INDEX] = (byte)(getListTotalItemNum(list) - 1);
					}
					else
					{
						list[LIST_PARA_SCREEN_INDEX] = (byte)((getListTotalItemNum(list) - 1)%7);
					}
				}
				list[LIST_PARA_PAGE_INDEX]++;
				if(list[LIST_PARA_PAGE_INDEX] >= list[LIST_PARA_NUM_PAGES])
					list[LIST_PARA_PAGE_INDEX] = 0;
				list[LIST_PARA_PAGE_START] = 0;
			}
			else if(list[LIST_PARA_SCREEN_INDEX] > list[LIST_PARA_PAGE_CAPACITY] - 1)
			{
				list[LIST_PARA_PAGE_INDEX]++;
				if(list[LIST_PARA_PAGE_INDEX] < list[LIST_PARA_NUM_PAGES])
				{
					if((getItemsOfCurPage(list) - 1)%7 >= (list[LIST_PARA_SCREEN_INDEX]+7)%7)
					{
						list[LIST_PARA_SCREEN_INDEX] = (byte)((list[LIST_PARA_SCREEN_INDEX]+7)%7);
					}
				}
				else
				{
					// With no page left, focus sits on the bottom row and the offset grows, using
					// the same sliding-window rule as `listActionMoveDown`.
					list[LIST_PARA_SCREEN_INDEX] = (byte)(list[LIST_PARA_PAGE_CAPACITY] - 1);
					list[LIST_PARA_PAGE_START]++;
					if(list[LIST_PARA_PAGE_START] > 0)
					{
						list[LIST_PARA_PAGE_INDEX]++;
						list[LIST_PARA_PAGE_START] = (byte)(-list[LIST_PARA_PAGE_CAPACITY] + 1);
					}
				}
			}
		}
		return 0;
	}
	
	private static final int listActionMoveUp(byte[] list)
	{
		if(list[LIST_PARA_NUM_PAGES] > 0)
		{
			// Moving above index 0 wraps to the last item. Example: 10 items, 4 per page gives
			// page 2, row 3 and offset (9-8)-3 = -2, so the index is 8+3-2 = 9.
			list[LIST_PARA_SCREEN_INDEX]--;
			 int index = getListCurrentIndex(list);
			if(index < 0)
			{
				list[LIST_PARA_PAGE_INDEX] = (byte)(list[LIST_PARA_NUM_PAGES] - 1);

				if(list[LIST_PARA_NUM_PAGES] == 1)
				{
					list[LIST_PARA_SCREEN_INDEX] = (byte)(getItemsOfCurPage(list) - 1);
					list[LIST_PARA_PAGE_START] = 0;
				}
				else
				{
					list[LIST_PARA_SCREEN_INDEX] = (byte)(list[LIST_PARA_PAGE_CAPACITY] - 1);
					 int ps = ((getListTotalItemNum(list) - 1) - list[LIST_PARA_PAGE_CAPACITY] * list[LIST_PARA_PAGE_INDEX]) - list[LIST_PARA_SCREEN_INDEX];
					list[LIST_PARA_PAGE_START] = (byte)ps;
				}
			}
			else if(list[LIST_PARA_SCREEN_INDEX] < 0)
			{
				// Above the top row, the row stays at 0 and the window slides back. Example, 4 per
				// page: page 1, offset -3, row 0 is index 1; moving up makes the offset -4, which
				// triggers page 0 with offset 0, so the index is 0.
				list[LIST_PARA_SCREEN_INDEX]++;
				list[LIST_PARA_PAGE_START]--;
				if(list[LIST_PARA_PAGE_START] <= -list[LIST_PARA_PAGE_CAPACITY])
				{
					list[LIST_PARA_PAGE_INDEX]--;
					list[LIST_PARA_PAGE_START] = 0;
				}
			}
		}
		return 0;
	}

	private static final int listActionMoveDown(byte[] list)
	{
		if(list[LIST_PARA_NUM_PAGES] > 0)
		{
			// Past the last item, focus wraps to the very first item.
			list[LIST_PARA_SCREEN_INDEX]++;
			int index = getListCurrentIndex(list);
			if(index > getListTotalItemNum(list) - 1)
			{
				list[LIST_PARA_SCREEN_INDEX] = 0;
				list[LIST_PARA_PAGE_INDEX] = 0;
				list[LIST_PARA_PAGE_START] = 0;
			}
			else if(list[LIST_PARA_SCREEN_INDEX] > list[LIST_PARA_PAGE_CAPACITY] - 1)
			{
				// Below the bottom row, focus stays on the last row and the window slides by one.
				// Example, 4 per page: page 0, row 3; moving down makes the offset 1, which
				// becomes page 1 with offset -3, so the index is 4+3-3 = 4, one step past 3.
				list[LIST_PARA_SCREEN_INDEX] = (byte)(list[LIST_PARA_PAGE_CAPACITY] - 1);
				list[LIST_PARA_PAGE_START]++;
				if(list[LIST_PARA_PAGE_START] > 0)
				{
					list[LIST_PARA_PAGE_INDEX]++;
					list[LIST_PARA_PAGE_START] = (byte)(-list[LIST_PARA_PAGE_CAPACITY] + 1);
				}
			}
		}
		return 0;
	}

	private static byte getItemsOfCurPage(byte[] list)
	{
		// Only the last page can hold fewer rows than `list[3]`.
		return list[LIST_PARA_PAGE_INDEX] == list[LIST_PARA_NUM_PAGES] - 1 ? list[LIST_PARA_NUM_ITEMS_LAST_PAGE] : list[LIST_PARA_PAGE_CAPACITY];
	}

	private static int getListCurrentIndex(byte[] list)
	{
		return list[LIST_PARA_PAGE_INDEX] * list[LIST_PARA_PAGE_CAPACITY] + list[LIST_PARA_SCREEN_INDEX] + list[LIST_PARA_PAGE_START];
	}
	
	/** 重置列表,将current,pageCurrent,偏移置为0 **/
	private static void resetList(byte[] list)
	{
		list[LIST_PARA_PAGE_INDEX] = 0;
		list[LIST_PARA_PAGE_START] = 0;
		list[LIST_PARA_SCREEN_INDEX] = 0;
	}

	/**
	 * draw List type 0: 文字列表 anchor 0: 居中 1: 左对齐 2: 右对齐
	 * 
	 * @param list
	 *            0,current 选择项 1,pageCurrent 分页 2,pageTotal 总页数 3,pageItems 一页的条目数
	 *            4,最后一页的条目数 5,页眉的字符串ID 6,columns 列数 8,页内偏移
	 * @param item
	 *            各条目的内容
	 * @param pos
	 *            当前项的帧 id, -1 为不显示
	 * @param draw
	 *            是否绘制当前焦点
	 * @param type
	 *            列表类型
	 * 			  item 数据内容个数要和blocks数目一致
	 * */
	private static void drawList(Graphics g, byte[] list, String[] item, int[][] blocks, int pos,
			int pos1, int fillColor, int fillColor1, int fontColor, int fontColor1, int anchor,
			int type, boolean draw)
	{

		// An empty list (no pages) draws nothing; drawing stops at the first row whose absolute
		// index is past the last item.
		if(list[LIST_PARA_NUM_PAGES] <= 0)
		{
			return;
		}
		// 页面索引
		byte pageCurrent = list[LIST_PARA_PAGE_INDEX];

		// 一页的条目数
		byte totalPerPageItem = list[LIST_PARA_PAGE_CAPACITY];
		
		// Each block is laid out as [1] x, [2] y, [3] width, [4] height, and `blocks` must hold at
		// least `list[3]` entries.
		g.setFont(dConfig.F_SMALL_DEFAULT);
		for(int i = 0;i < list[LIST_PARA_PAGE_CAPACITY];i++)
		{
			int[] blockTemp = blocks[i];
			// 改为只读取当前页的内容
			int index = totalPerPageItem * pageCurrent + list[LIST_PARA_PAGE_START] + i;

			// 显示个数达到此分页 item 的最后一项
			if(index >= getListTotalItemNum(list))
			{
				return;
			}

			// Focus is matched against the row on the page, not the absolute index. A value of -1
			// for any colour or frame argument skips that part of the drawing.
			if(i == list[LIST_PARA_SCREEN_INDEX] && draw)
			{
				if(fillColor != -1)
				{
					fillBlock(g, blocks[i], fillColor);
				}
				if(pos != -1)
				{
					showFrameIn(g, pos, blocks[i]);
				}

				if(fontColor != -1)
				{
					g.setColor(fontColor);
				}
			}
			else
			{
				if(fillColor1 != -1)
				{
					fillBlock(g, blocks[i], fillColor1);
				}
				if(pos1 != -1)
				{
					showFrameIn(g, pos1, blocks[i]);
				}
				if(fontColor1 != -1)
				{
					g.setColor(fontColor1);
				}
			}

			if(type == 0)
			{
				// Centres a 12-pixel line in the block and lifts it 5 pixels: a block at y 100
				// with height 30 draws at 100+9-5 = 104.
				int draw_y = blocks[i][2] + (blocks[i][4] - 12) / 2 -5;
				
				g.setColor(g.getColor());
				// 17, 20 and 24 are the MIDP anchors HCENTER|TOP, LEFT|TOP and RIGHT|TOP.
				switch(anchor)
				{
				case 0:
					int block_x = blocks[i][1];
					int draw_x = blocks[i][3] / 2 + block_x;
					g.drawString(item[index], draw_x, draw_y, Graphics.HCENTER | Graphics.TOP);
					break;
				case 1:
					draw_x = blocks[i][1] + 1;
					g.drawString(item[index], draw_x, draw_y, Graphics.TOP | Graphics.LEFT);
					break;
				case 2:
					draw_x = blocks[i][1] + blocks[i][3] - 1;
					g.drawString(item[index], draw_x, draw_y, Graphics.TOP | Graphics.RIGHT);
					break;
				}
			}
			// 文字数字模板
			if(type == 1)
			{
				drawImageNumber(g, item[index], blocks[i], 3, 3);
			}
			// 物品图标
			if(type == 2)
			{
				// Types 2, 4 and 8 parse the item as an integer, so a non-numeric string throws
				// NumberFormatException there.
				int id = Integer.parseInt(item[index]);
				drawGoodsIcon(g, id, blockTemp);
			}
			// 任务叹号
			if(type == 3)
			{
				if("100".equals(item[index]))
				{
					showFrameIn(g, FP_GAMEMENU_MISSION + 9, blockTemp);
				}
				else
				{
					showFrameIn(g, FP_GAMEMENU_MISSION + 10, blockTemp);
				}
			}
			// 技能星级
			if(type == 4)
			{
				if(Integer.parseInt(item[index]) == 100)
				{
					showFrameIn(g, FP_GAMEMENU_SKILL + 12, blockTemp);
				}
			}
			// 技能类型（普通攻击、主动技能或者被动技能）
			if(type == 5)
			{
				if("1".equals(item[index]))
				{
					showFrameAt(g, FP_GAMEMENU_SKILL + 13, blockTemp[1] + 2, blockTemp[2]
							+ (blockTemp[4] >> 1));
				}
			}
			// 技能类型（普通攻击、主动技能或者被动技能）
			if(type == 6)
			{
				if("0".equals(item[index]))
				{
					showFrameIn(g, FP_GAMEMENU_SKILL + 3, blockTemp);					
					showFrameAt(g, FP_GAMEMENU_SKILL + 4, blockTemp[1] + 2, blockTemp[2]
							+ (blockTemp[4] >> 1));
				}
			}
			// 攻击奥义技能
			if(type == 7)
			{
				if("0".equals(item[index]))
				{
					showFrameIn(g, FP_GAMEMENU_SKILL + 3, blockTemp);
				}
			}
			// 物品图标
			if(type == 8)
			{
				int id = Integer.parseInt(item[index]);
				drawGoodsIcon1(g, id, blockTemp);
			}
			// 成就状态
			if(type == 9)
			{
				if("1".equals(item[index]))
				{
					showFrameAt(g, FP_ATTAINMENT + 6, blockTemp[1] + blockTemp[3] - 12, blockTemp[2]
							+ (blockTemp[4] >> 1));
				}
				else
				{
					drawImageNumber(g, item[index], blocks[i], 3, 3);
				}
				
			}
			
			// Same layout as type 0, except that centred text uses `Tools.drawArtFont` in white.
			if(type == 10)
			{
				int draw_y = blocks[i][2] + (blocks[i][4] - 12) / 2 -5;
				
				g.setColor(g.getColor());
				switch(anchor)
				{
				case 0:
					int block_x = blocks[i][1];
					int draw_x = blocks[i][3] / 2 + block_x;
					Tools.drawArtFont(g, item[index], draw_x, draw_y, Graphics.HCENTER | Graphics.TOP, dColor.WHITE, dColor.BLACK);
					break;
				case 1:
					draw_x = blocks[i][1] + 1;
					g.drawString(item[index], draw_x, draw_y, Graphics.TOP | Graphics.LEFT);
					break;
				case 2:
					draw_x = blocks[i][1] + blocks[i][3] - 1;
					g.drawString(item[index], draw_x, draw_y, Graphics.TOP | Graphics.RIGHT);
					break;
				}
			}
		}
	}

	private static void drawList1(Graphics g, byte[] list, String[] items, int[][] blocks, int anchor)
	{

		if(list[LIST_PARA_NUM_PAGES] <= 0)
		{
			return;
		}
		// 页面索引
		byte pageCurrent = list[LIST_PARA_PAGE_INDEX];

		// 一页的条目数
		byte totalPerPageItem = list[LIST_PARA_PAGE_CAPACITY];

		for(int i = 0;i < list[LIST_PARA_PAGE_CAPACITY];i++)
		{
			int[] blockTemp = blocks[i];
			// 改为只读取当前页的内容
			int index = totalPerPageItem * pageCurrent + list[LIST_PARA_PAGE_START] + i;

			// 显示个数达到此分页 item 的最后一项
			if(index >= getListTotalItemNum(list))
			{
				return;
			}

			g.setColor(dColor.WHITE);
			// `list[0]` is the focused row on the page, as in `drawList`.
			if(list[LIST_PARA_SCREEN_INDEX] == i)
			{
				// The returned length drives scrolling: while it exceeds the block's `[4]` value,
				// the shared counter falls by one per call and jumps back to `blockTemp[4]` once
				// it passes `-len`.
				int len = drawScrollString(g, items[index], bigMapCounter, blockTemp, anchor, -1,
						dColor.WHITE);
				if(len > blockTemp[4])
				{
					bigMapCounter--;
					if(bigMapCounter < -len)
					{
						bigMapCounter = blockTemp[4];
					}
				}
			}
			else
			{
				drawScrollString(g, items[index], 0, blockTemp, anchor, -1, dColor.WHITE);
			}
		}
	}

	/*
	 * pos 1,2: 滚动条左上角坐标 3: 宽度 4: 高度
	 */
	private static final void drawScrollBar(Graphics g, int totalView, int currentView, int[] pos)
	{

		drawScrollBar(g, totalView, currentView, pos, dColor.BLACK, dColor.WHITE);
	}

	private static final void drawScrollBar(Graphics g, int totalView, int currentView, int[] pos,
			int SBarBGcolor, int SBarcolor)
	{

		if(totalView <= 0)
		{
			return;
		}

		// The thumb has height `pos[4]/totalView`; the track above and below it is filled, leaving
		// the thumb gap. Example: y 100, height 60, 3 views, current 1 gives a thumb at 120, a
		// fill from 100 to 120 and another from 140 to 160.
		int x_pos = pos[1], y_pos = pos[2];

		// 只有一项时不偏移
		if(totalView == 1)
		{
			y_pos += 0;
		}
		else
		{
			y_pos += (pos[4] * currentView) / totalView;
		}

		fillBlock(g, x_pos, pos[2], pos[3], y_pos - pos[2], SBarcolor);
		fillBlock(g, x_pos, y_pos + pos[4] / totalView, pos[3], pos[4] + pos[2]
				- (pos[4] / totalView + y_pos), SBarcolor);

		return;
	}

	/**
	 * menu[] 0: current 1: total 2: type 按键方式(0 或 1)
	 * */
	private static void initMenu(byte[] menu, int totalItem, int orient)
	{
		// Index 2 picks the key set: 0 for the vertical key codes, 1 for codes 1 and 2.
		menu[MENU_PARA_CUR_INDEX] = 0;
		menu[MENU_PARA_NUM_ITEMS] = (byte)totalItem;
		menu[MENU_PARA_TYPE] = (byte)orient;
	}

	/** 0:none,-3:移动,-1:select,-2:back */
	private static int doMenu(byte[] menu)
	{
		int reValue = 0;

		// 有条目时才处理移动
		if(menu[MENU_PARA_NUM_ITEMS] > 0)
		{
			if((menu[MENU_PARA_TYPE] == MENU_TYPE_H && (Key.isKeyPressed(4) || Key.isKeyPressed(65536))) || 
					(menu[MENU_PARA_TYPE] == MENU_TYPE_V && Key.isKeyPressed(1)))
			{
				// Wraps both ways: up from 0 goes to total-1, and down from the last item goes
				// back to 0.
				menu[MENU_PARA_CUR_INDEX] = --menu[MENU_PARA_CUR_INDEX] < 0 ? (byte)(menu[MENU_PARA_NUM_ITEMS] - 1) : menu[MENU_PARA_CUR_INDEX];
				reValue = REACTION_CHANGE_INDEX;
			}
			if((menu[MENU_PARA_TYPE] == MENU_TYPE_H && Key.isKeyPressed(8)) || 
					(menu[MENU_PARA_TYPE] == MENU_TYPE_V && Key.isKeyPressed(2)))
			{
				menu[MENU_PARA_CUR_INDEX] = ++menu[MENU_PARA_CUR_INDEX] > menu[MENU_PARA_NUM_ITEMS] - 1 ? (byte)0 : menu[MENU_PARA_CUR_INDEX];
				reValue = REACTION_CHANGE_INDEX;
			}
		}

		// 选择 Enter
		if(Key.isKeyPressed(16512))
		{
			reValue = REACTION_OK;
		}
		// 返回 Cancel
		else if(Key.isKeyPressed(40960))
		{
			reValue = REACTION_CANCEL;
		}
		return reValue;
	}

	/*
	 * 的数据结构: 0: current 1: 总数 2: 一页格子数 (pageRows X pageColumns) 3: pageRows
	 * 4: pageColumns 5: startIndex
	 * 
	 */

	private static final void initBasket(int[] basket, int itemNum, int pageRows, int pageColumns)
	{
		// Indices 6 and 7 are only set here, to 0 and -1.
		basket[BASKET_PARA_CUR_INDEX] = 0;
		basket[BASKET_PARA_CAPACITY] = itemNum;
		basket[BASKET_PARA_ROW_NUM] = pageRows;
		basket[BASKET_PARA_COL_NUM] = pageColumns;
		basket[BASKET_PARA_SHOW_ITEM] = pageRows * pageColumns;
		basket[BASKET_PARA_START_INDEX] = 0;
		basket[BASKET_PARA_ACTION] = BASKET_ACTION_SELECT;
		basket[BASKET_PARA_SELECT_INDEX] = -1;
	}

	private static final void drawBasket(Graphics g, int[] basket, int[][] blocks, short[] id,
			String[] count)
	{

		// `basket[5]` is the first item shown, so block i shows item `start+i`, and a highlight is
		// drawn on the block holding `basket[0]`.
		int start_index = basket[BASKET_PARA_START_INDEX];
		// blocks 可以与 basket[2]不等，即存在显示格与索引不符合的情况
		for(int i = 0;i < blocks.length;i++)
		{

			// 加了某种颜色,代表选择项
			if(i + start_index == basket[BASKET_PARA_CUR_INDEX])
			{
				drawShadowBlock(g, blocks[i], 10675500, 2854105, 10675500);
			}

			if(i + start_index < id.length)
			{
				short bid = id[i + start_index];
			}

			if(count != null)
			{
				if(i + start_index < count.length)
				{
					String str = count[i + start_index];
				}
			}

		}
	}

	/**
	 * 操作
	 * 
	 * @return 0,nothing -1,select current -2,back
	 * */
	private static final int doBasket(int[] basket)
	{

		int result = 0;

		int buf_index = basket[BASKET_PARA_CUR_INDEX];

		// 上移/下移按行
		if(Key.isKeyPressed(1))
		{
			// Vertical keys move a whole row of `basket[4]` cells, horizontal keys move one cell.
			buf_index -= basket[BASKET_PARA_COL_NUM];
			Key.initKey();
		}
		else if(Key.isKeyPressed(2))
		{
			buf_index += basket[BASKET_PARA_COL_NUM];
			Key.initKey();
		}
		// 左移/右移 一列格子
		else if(Key.isKeyPressed(4) || Key.isKeyPressed(65536))
		{
			buf_index--;
			Key.initKey();
		}
		else if(Key.isKeyPressed(8))
		{
			buf_index++;
			Key.initKey();
		}

		// 边界到头时处理
		if(buf_index < basket[BASKET_PARA_START_INDEX])
		{
			if(buf_index < 0)
			{
				buf_index = basket[BASKET_PARA_CUR_INDEX];
			}
			else
			{
				basket[BASKET_PARA_START_INDEX] -= basket[BASKET_PARA_COL_NUM];
			}
		}
		else if(buf_index > basket[BASKET_PARA_START_INDEX] + basket[BASKET_PARA_SHOW_ITEM] - 1)
		{
			if(buf_index > basket[BASKET_PARA_CAPACITY] - 1)
			{
				buf_index = basket[BASKET_PARA_CUR_INDEX];
			}
			else
			{
				basket[BASKET_PARA_START_INDEX] += basket[BASKET_PARA_COL_NUM];
			}
		}
		// select current
		basket[BASKET_PARA_CUR_INDEX] = buf_index;

		// Select uses key code 4096 here, not the 16512 used by the list and menu handlers.
		if(Key.isKeyPressed(4096))
		{
			result = REACTION_OK;
			Key.initKey();
		}
		else if(Key.isKeyPressed(40960))
		{
			result = REACTION_CANCEL;
			Key.initKey();
		}
		return result;
	}

	/** *****背包总数量发生改变的时候，要修改总数量的值 *********** */
	final public static void setBasketCapacity(int[] basket, int count)
	{
		basket[BASKET_PARA_CAPACITY] = count;
	}

	final private static void updataBasket(int[] basket)
	{
		;
	}

	/**
	 * 初始化数据
	 */
	public static void initData()
	{

		// Fills `nDrawPos`, `npcItem0` and the empty `drawImg` slots, and has to come before any
		// `loadResource` call.
		readDataInfo();

		nextFrame = -1;
		curFrame = -1;
		preFrame = -1;

		for(int i = frameManager.length - 1;i >= 0;i--)
		{
			frameManager[i] = -1;
		}

		getAllSignPos();

	}

	public static void loadAllResource()
	{
		// -1 for state and frame loads every image used by objects 0 and 5.
		loadResource(0, -1, -1);
		loadResource(5, -1, -1);
	}

	public static void releaseAllResource()
	{
		// After this, `drawImg` is null and `loadResource` fails until `readDataInfo` allocates it
		// again.
		drawImg = null;
	}

	private static void readDataInfo()
	{
		try
		{
			// "ud" is a chain of shorts, each array prefixed by its length: first `nDrawPos`, then
			// the four levels of `npcItem0`.
			DataInputStream dis = CGame.getFileStream("ud");
			// 绘图位置，及对应图片id
			nDrawPos = new short[dis.readShort()][];
			for(int i = 0;i < nDrawPos.length;i++)
			{
				nDrawPos[i] = new short[dis.readShort()];
				for(int j = 0;j < nDrawPos[i].length;j++)
				{
					nDrawPos[i][j] = dis.readShort();
				}
			}

			npcItem0 = new short[dis.readShort()][][][];
			for(int i = 0;i < npcItem0.length;i++)
			{
				npcItem0[i] = new short[dis.readShort()][][];
				for(int j = 0;j < npcItem0[i].length;j++)
				{
					npcItem0[i][j] = new short[dis.readShort()][];
					for(int k = 0;k < npcItem0[i][j].length;k++)
					{
						npcItem0[i][j][k] = new short[dis.readShort()];
						for(int n = 0;n < npcItem0[i][j][k].length;n++)
						{
							npcItem0[i][j][k][n] = dis.readShort();
						}

					}
				}
			}

			dis.close();

			// 读取图片总数
			dis = CGame.getFileStream("ur");
			drawImg = new Image[dis.readShort()];
			dis.close();
		}
		catch(Exception e)
		{
		}
		// Any exception is swallowed, so a short or missing stream leaves the arrays null or
		// partly filled.
		return;
	}

	private static void readPicInfo(String fileName, int[] idArry)
	{
		try
		{
			DataInputStream dis = CGame.getFileStream(fileName);
			// The first short is skipped; each entry after the count is a short id, an int byte
			// length, then that many image bytes.
			dis.readShort();
			short picNum = dis.readShort();

			// 按顺序读取图片
			for(int i = 0;i < picNum;i++)
			{
				int id = dis.readShort();
				int length = dis.readInt();
				boolean bLoad = false;
				if(idArry != null)
				{
					for(int j = 0;j < idArry.length;j++)
					{
						if(idArry[j] == id)
						{
							bLoad = true;
							break;
						}
					}

				}
				else
				{
					bLoad = true;
				}

				// The entry is decoded only when it was requested and its slot is still empty;
				// anything else is skipped by its length so the stream stays aligned with the next
				// entry.
				if(bLoad && (!bLoad || drawImg[id] == null))
				{
					byte[] data = new byte[length];

					dis.readFully(data);
					drawImg[id] = Image.createImage(data, 0, data.length);
					data = null;
				}
				else
				{
					dis.skip(length);
				}
			}

			dis.close();
		}
		catch(Exception e)
		{
		}
		return;
	}

	public static void loadResource(int objID, int state, int frame)
	{
		Vector v_img = new Vector();

		int img_index;
		for(int o = 0;o < npcItem0.length;o++)
		{

			// -1 for object, state or frame acts as a wildcard for that level.
			if(o != objID && objID != -1)
			{
				continue;
			}

			short[][][] objData = npcItem0[o];
			for(int s = 0;s < objData.length;s++)
			{
				if(s != state && state != -1)
				{
					continue;
				}

				short[][] stateData = objData[s];
				for(int f = 0;f < stateData.length;f++)
				{
					if(f != frame && frame != -1)
					{
						continue;
					}
					short[] frame_data = stateData[f];
					for(int i = 0;i < frame_data.length;i += 3)
					{
						// Each triple's first value indexes `nDrawPos`, whose element 0 is the
						// image id; a negative id draws no image.
						int mi = frame_data[i];
						img_index = nDrawPos[mi][0];
						if(img_index >= 0 && drawImg[img_index] == null)
						{
							v_img.addElement(new int[] {img_index });
						}
					}
				}
			}
		}

		// When nothing is missing this array is empty rather than null, so `readPicInfo` loads
		// nothing instead of everything. An id that appears twice is still decoded only once.
		int[] ids = new int[v_img.size()];
		for(int i = 0;i < ids.length;i++)
		{
			ids[i] = ((int[])v_img.elementAt(i))[0];
		}

		readPicInfo("ur", ids);
		v_img = null;
	}

	/*
	 * Animates sprite frames, derives collision rectangles from them, lays out wrapped or vertical
	 * text inside rectangles, and keeps a stack of UI frames. Animation data lives in npcItem0 as
	 * triples of module index and centre offsets. nDrawPos says whether each module is an image clip
	 * or a marker block, and drawImg holds the images. getAllSignPos precomputes the marker blocks for
	 * each packed frame position, and getBlocks returns them, while showFrameAt draws only the image
	 * modules. Rectangles are int[5] arrays {type, x, y, w, h} shared by the drawing helpers, and
	 * setCurrent, hideCurrent and paint maintain and render the frame stack, calling initFrame and
	 * exitFrame on changes.
	 */
	// /三个参数是为了获取帧数据用,objID 人物ID 和npc一样,state动作ID ,frameID 帧数据ID.
	public static void releaseResource(int objID, int state, int frameID) {
		// An argument of -1 matches every index at that level, so (-1, -1, -1) walks all frames.
		// Every image module referenced by a matched frame has its drawImg slot cleared, including
		// images that other frames still reference. Marker modules, which have a negative index,
		// are skipped.
		for (int i_objID = 0; i_objID < npcItem0.length; i_objID++) {
			if (i_objID == objID || objID == -1) {
				short[][][] npc_tInst = npcItem0[i_objID];
				for (int i_state = 0; i_state < npc_tInst.length; i_state++) {
					if (i_state == state || state == -1) {
						short[][] npc_tSprite = npc_tInst[i_state];
						for (int i_frame = 0; i_frame < npc_tSprite.length; i_frame++) {
							if (i_frame == frameID || frameID == -1) {
								short[] npc_tFrame = npc_tSprite[i_frame];
								// Steps by 3 because only the first element of each triple names a
								// module.
								for (int k = 0; k < npc_tFrame.length; k += 3) {
									int mi = npc_tFrame[k];
									int img_index = nDrawPos[mi][0];
									if (img_index >= 0 && drawImg[img_index] != null) {
										drawImg[img_index] = null;
									}
								}
							}

						}

					}
				}
			}
		}
	}

	/**
	 * Number of frames in one action; both indexes must exist or the array access throws.
	 */
	private static int getFrameCount(int objID,int actionID)
	{
		return npcItem0[objID][actionID].length;		
	}
	/**
	 * Unpacks framePos into object and action and ignores the frame byte.
	 */
	public static int getFrameCount(int framePos) {
		return getFrameCount(getObjID(framePos),getActionID(framePos));
	}

	/**
	 * 这士4个字节非符号位(最高位0)的位排序
	 * @param framePos
	 * 				[0][0][0][0][0][0][0][0] [0][0][0][0][0][0][0][0]	[0][0][0][0][0][0][0][0] [0][0][0][0][0][0][0][0] 
	 */
	private static int getObjID(int framePos) {
		// Bits 16-23 of framePos. For example, 0x020301 gives object 2, action 3, frame 1, which
		// is the same layout getAllSignPos uses for its keys.
		return  (framePos >>16) & 0x000000ff; 

		
	}
	private static int getActionID(int framePos) {
		// Bits 8-15 of framePos.
		return  (framePos >>8) & 0x000000ff; 

		
	}
	private static int getFrameID(int framePos) {
		// Lowest byte of framePos.
		return  (framePos >>0) & 0x000000ff; 

		
	}
	
	
	

	/**
	 * @param framePos 帧位置（objID,stateID,frameID）
	 * @return 返回 {{blockType,x,y,w,h},{},.....}
	 */

	public static int[][] getBlocks(int framePos) {
		// Returns the cached array itself, not a copy, so a caller that changes it alters later
		// results; the result is null when the frame has no markers.
		return (int[][]) htSignPos.get(String.valueOf(framePos));
	}

	public static int[][] getBlocks(int framePos, int x, int y) {
		// Builds a fresh array of buf.length rows by 5; the frame must have a cached entry because
		// buf is dereferenced without a check.
		int[] dims = new int[] { 0, 5 };
		int[][] buf = (int[][]) htSignPos.get(String.valueOf(framePos));
		dims[0] = buf.length;
		int[][] re = (int[][]) Array.newInstance(int.class, dims);
		for (int i = 0; i < re.length; i++) {
			// Cached positions assume the frame is drawn at screen centre, so they are shifted by
			// the distance from centre to (x, y). Example: cached x 100, S_WIDTH_HALF 120 and x 50
			// give 100 + (50 - 120) = 30. The type in slot 0 is not copied and stays 0.
			re[i][1] = buf[i][1] + (x - dConfig.S_WIDTH_HALF);
			re[i][2] = buf[i][2] + (y - dConfig.S_HEIGHT_HALF);
			re[i][3] = buf[i][3];
			re[i][4] = buf[i][4];
		}
		return re;
	}

	/**
	 * 获得所有的标志碰撞框.
	 * 
	 */

	private static void getAllSignPos() {
		// Rebuilds the cache from scratch on each call, so it must run after nDrawPos and npcItem0
		// are loaded and before getBlocks is used.
		htSignPos=new Hashtable();
		
		// Collects only marker modules, keyed by their row index as a string, so frame triples can
		// be matched with a single lookup.
		Hashtable htIndexTemp = new Hashtable();
		for (int i = 0; i < nDrawPos.length; i++) {

			if (nDrawPos[i][0] < 0) {//索引出来即可属于非图像索引
				htIndexTemp.put(String.valueOf(i), nDrawPos[i]);
			}

		}
		// With no marker modules, htSignPos stays empty and every getBlocks lookup returns null.
		if (htIndexTemp.size() != 0) {
			for (int objID = 0; objID < npcItem0.length; objID++) {
				for (int state = 0; state < npcItem0[objID].length; state++) {
					for (int frameID = 0; frameID < npcItem0[objID][state].length; frameID++) {
						Vector vInfoTemp = new Vector();
						// Number of triples in this frame.
						int subImgNum=npcItem0[objID][state][frameID].length/3;
						if(subImgNum==0)//再此帧没有图片,但是可能有事件点或者碰撞点等信息,故包含此帧.
						{
							subImgNum=1;
						}
						for (int k = 0; k < subImgNum && k * 3 < npcItem0[objID][state][frameID].length; k++) {
							String strKey = String
									.valueOf(npcItem0[objID][state][frameID][k * 3]);
							if (htIndexTemp.containsKey(strKey)) {
								short[] nDrawPosTemp = (short[]) htIndexTemp
										.get(strKey);
								int blockType = nDrawPosTemp[0];
								int w = nDrawPosTemp[4];
								int h = nDrawPosTemp[5];
								// Offsets give the marker centre. Subtracting half the size gives
								// its top-left corner, and the screen-centre constants then place
								// it as if the frame were drawn in the middle of the screen.
								// Example: xOff 10 and w 20 give 10 - 10 + S_WIDTH_HALF.
								int xOff = npcItem0[objID][state][frameID][k * 3 + 1];
								int yOff = npcItem0[objID][state][frameID][k * 3 + 2];
								xOff -= w >> 1;
								int sx = xOff + dConfig.S_WIDTH_HALF;// screemwidth
								yOff -= h >> 1;
								int sy = yOff + dConfig.S_HEIGHT_HALF;// screemHeight
								int[] blockInfo = new int[5];
								blockInfo[0] = blockType;
								blockInfo[1] = sx;
								blockInfo[2] = sy;
								blockInfo[3] = w;
								blockInfo[4] = h;
								vInfoTemp.addElement(blockInfo);
							}
						}
						// Frames with no matched markers get no key, so the table holds only
						// frames that carry blocks.
						if (vInfoTemp.size() != 0) {
							int[] sizes = new int[] { vInfoTemp.size(), 5 };
							int[][] aAryTemp = (int[][]) Array.newInstance(
									int.class, sizes);
							int i = 0;
							int elementIndex = 0;
							while (i < aAryTemp.length) {
								aAryTemp[i] = (int[]) vInfoTemp
										.elementAt(elementIndex++);
								i++;
							}
							// The key layout matches getObjID, getActionID and getFrameID, so the
							// framePos that callers pass reaches this entry.
							htSignPos.put(String.valueOf((objID << 16)
									| (state << 8) | frameID), aAryTemp);
						}
					}
				}

			}
		}
	}

	
	/**
	 * The offset persists across calls, so all drawing stays shifted until clearTransXY runs.
	 */
	private static void setTransXY(short tx, short ty) {
		transX = tx;
		transY = ty;
	}

	private static void clearTransXY() {
		transX = 0;
		transY = 0;
	}

	// ///////////////////////////绘制部分//////////////////////////////////////

	public static void showFrameAt(Graphics g, int framePos, int x,int y)
	{
		// (x, y) is the centre of the whole frame, not its top-left corner.
		int objID=(framePos >>16) & 0x000000ff;
		int state=(framePos >>8) & 0x000000ff;
		int frameID=(framePos >>0) & 0x000000ff;
		int xMid = x;
		int yMid = y;
		short[] framData = npcItem0[objID][state][frameID];
		short[] ss=null;
		int len = framData.length;
		int xIdx, yIdx;
		// each entry is {subImgID, xOff, yOff}
		for (int k = 0; k < len;) {
			int subImgID = framData[k++];
			short[] moduleData = nDrawPos[subImgID];
			// Marker modules have no image; skipping their two offsets keeps k aligned with the
			// next triple.
			if (moduleData[0] < 0) {
				k += 2;
				continue;
			}
			// Rows longer than five carry a transform in slot 5; shorter rows draw untransformed.
			int subImgTurnInfo =moduleData.length>5?moduleData[5]:0;			
			 xIdx =k++;
			 yIdx =k++;
			int xOff = framData[xIdx];
			int yOff = framData[yIdx];
			
			{
				Image image = drawImg[moduleData[0]];
				Image image1 = drawImg[moduleData[0]];
				short clipx= moduleData[1];
				short clipy= moduleData[2];
				short clipw= moduleData[3];
				short cliph= moduleData[4];
				int anchor=Graphics.LEFT | Graphics.TOP;
				// Subtracting half the clip size centres each module on its offset point, and the
				// transform value is passed through to CGame.drawImage.
				CGame.drawImage(g, image1, clipx, clipy,  
				clipw, cliph, transX + xOff +   xMid-(moduleData[3]>>1), transY+yOff+ yMid-(moduleData[4]>>1) , anchor,
				 subImgTurnInfo);
			}
		}	
	}
	private static void showFrameIn(Graphics g,int framePos, int x, int y) {
		// Zero width and height make the block centre equal to (x, y), so the frame is drawn
		// centred on that point.
		BLOCK_POINT[1] = x;
		BLOCK_POINT[2] = y;
		BLOCK_POINT[3] = 0;
		BLOCK_POINT[4] = 0;
		showFrameIn(g, framePos, BLOCK_POINT);
	}
	public static void showFrameIn(Graphics g, int framePos, int[] block) {
		// Centres the frame in the block. For example, a block with x 10, y 20, w 100 and h 40
		// puts the frame centre at (60, 40).
		showFrameAt(g,framePos, block[1] + (block[3] >> 1), block[2]+ (block[4] >> 1));
	}

	public static void showFrameInScreenCenter(Graphics g, int pos) {
		showFrameIn(g, pos, BLOCK_SCREEN);
	}

	// 用于Debug 显示碰撞矩形
	private static void drawRectSigned(Graphics g) {
		// Draws each current block in a new random colour on every call and labels it by its
		// index; the previous colour is restored afterwards.
		if (curBlock != null) {
			int preColor = g.getColor();
			Random r = new Random();
			for (int i = 0; i < curBlock.length; i++) {
				g.setColor(r.nextInt());
				g.drawRect(curBlock[i][1], curBlock[i][2], curBlock[i][3],
						curBlock[i][4]);
				g.drawString("B" + i, curBlock[i][1] + 2, curBlock[i][2] + 2,
						Graphics.LEFT | Graphics.TOP);
			}
			g.setColor(preColor);
		}

	}

	/**
	 * Maps an anchor to the matching point of a block, so drawString and drawImage can place
	 * content by that anchor. Anchor combinations not listed return (0, 0), and BASELINE|HCENTER
	 * uses the vertical centre shifted by dConfig.SF_DELTA_BASELINE.
	 */
	private static int[] getXY(int[] block, int anchor) {
		int[] p = new int[2];
		switch (anchor) {
		case Graphics.VCENTER | Graphics.HCENTER: {
			p[0] = block[1] + (block[3] >> 1);
			p[1] = block[2] + (block[4] >> 1);
		}
			break;
		case Graphics.VCENTER | Graphics.LEFT: {
			p[0] = block[1];
			p[1] = block[2] + (block[4] >> 1);
		}
			break;
		case Graphics.VCENTER | Graphics.RIGHT: {
			p[0] = block[1] + block[3];
			p[1] = block[2] + (block[4] >> 1);
		}
			break;
		case Graphics.TOP | Graphics.LEFT: {
			p[0] = block[1];
			p[1] = block[2];
		}
			break;
		case Graphics.TOP | Graphics.HCENTER: {
			p[0] = block[1] + (block[3] >> 1);
			p[1] = block[2];
		}
			break;
		case Graphics.TOP | Graphics.RIGHT: {
			p[0] = block[1] + block[3];
			p[1] = block[2];
		}
			break;
		case Graphics.BASELINE | Graphics.HCENTER: {
			p[0] = block[1] + (block[3] >> 1);
			p[1] = block[2] + (block[4] >> 1)+dConfig.SF_DELTA_BASELINE;
		}
			break;
		case Graphics.BOTTOM | Graphics.LEFT: {
			p[0] = block[1];
			p[1] = block[2] + (block[4]);
		}
			break;
		case Graphics.BOTTOM | Graphics.HCENTER: {
			p[0] = block[1] + (block[3] >> 1);
			p[1] = block[2] + (block[4]);
		}
			break;
		case Graphics.BOTTOM | Graphics.RIGHT: {
			p[0] = block[1] + block[3];
			p[1] = block[2] + (block[4]);
		}
			break;
		}
		return p;
	}

	public static void drawStringIn(Graphics g, String s, int[] block,
			int anchor, int color) {
		if (s != null) {
			// A null string draws nothing and leaves the colour unchanged.
			int[] p = getXY(block, anchor);
			g.setColor(color);
			g.drawString(s, p[0], p[1], anchor);
		}

	}

	public static void drawImageIn(Graphics g, Image img, int[] block,
			int anchor) {
		int[] p = getXY(block, anchor);
		g.drawImage(img, p[0], p[1], anchor);
	}

	/**
	 * 
	 * @param g
	 * @param str
	 *            欲绘制的字符串.
	 * @param x
	 *            x 锚点X.
	 * @param y
	 *            y 锚点Y.
	 * @param w
	 *            显示的范围宽.
	 * @param h
	 *            显示的范围高.
	 * @param anchor
	 *            锚点.
	 * @param charNum+counter
	 *            charNum 绘制到第几个字符 charNum==-1 表示全部绘制.
	 * @return 返回字符串绘制累计高度
	 */
	public static int drawScrollString(Graphics g, String str, int counter,
			int x, int y, int w, int h, int anchor, int charNum) {
		// Breaks the string into lines at each '&' or when the measured width passes w, using
		// widths from the Graphics font. Each line is drawn shifted down by counter, and the
		// result is the height of all lines, each one font height plus one pixel of spacing.
		char cf = '&';
		String line_buf = null;
		int cur_width = 0;
		int sx = x;
		int sy = y;
		int max_width = w;
		int total_height = 0, sh;
		int space = 1;
		int ps = 0;
		// A charNum of -1, or one at least the string length, keeps the whole string.
		if (charNum >= 0 && charNum < str.length())
			str = str.substring(0, charNum);

		for (int i = 0; i < str.length(); i++) {
			cur_width += g.getFont().charWidth(str.charAt(i));
			// The '&' ends the current line and is itself left out: with cur_width set to 1, the
			// substring ends at i.
			if (str.charAt(i) == cf) {
				cur_width = 1;
				line_buf = str.substring(ps, i - cur_width + 1);
				ps = i + 1;
				cur_width = 0;
			} else if (cur_width > max_width) {
				// Steps back one place so the character that overflowed is measured again as the
				// first of the next line. Example: with w 20 and six-pixel characters, the width
				// reaches 24 at i 3, so characters 0-2 form a line and scanning resumes at 3.
				i = i - 1;
				line_buf = str.substring(ps, i + 1);
				cur_width = 0;
				ps = i + 1;
			} else if (i == str.length() - 1) {
				// Flushes the remaining characters from ps to the end.
				cur_width = i;
				line_buf = str.substring(ps, cur_width + 1);
				cur_width = 0;
			}
			if (line_buf != null) {
				// Each line is clipped to the box, so lines that counter scrolls outside are cut
				// off; the clip is reset to the full screen after drawing.
				g.setClip(x, y, w, h);
				// Only TOP|LEFT and TOP|HCENTER draw anything; other anchors still advance sy and
				// count toward the height.
				switch (anchor) {
				case Graphics.TOP | Graphics.LEFT:
					total_height = sy + counter;
					g.drawString(line_buf, sx, total_height, anchor);
					break;
				case Graphics.TOP | Graphics.HCENTER:
					sx = w / 2 + x;
					total_height = sy + counter;
					g.drawString(line_buf, sx, total_height, anchor);
					break;
				}
				sh = g.getFont().getHeight() + space;
				sy += sh;
				total_height = sy;
				line_buf = null;
				g.setClip(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);
			}
		}
		// Equals the number of lines times the line height, whatever counter is.
		return total_height - y;
	}

	public static int getStringHeight(String str, int y, int w, int charNum) {
		// Measures without a Graphics by assuming 6 pixels for characters below 127, 12 for the
		// rest, and 13-pixel lines, so its heights agree with drawScrollString2 and the colour
		// overload. Example: "abcd" with w 20 gives two lines and returns 26.
		char cf = '&';
		String line_buf = null;
		int cur_width = 0;
		int sy = y;
		int max_width = w;
		int total_height = 0, sh;
		int space = 1;
		int ps = 0;
		if (charNum >= 0 && charNum < str.length())
			str = str.substring(0, charNum);

		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) < 127) {
				cur_width += 6;
			} else {
				cur_width += 12;
			}
			if (str.charAt(i) == cf) {
				cur_width = 1;
				line_buf = str.substring(ps, i - cur_width + 1);
				ps = i + 1;
				cur_width = 0;
			} else if (cur_width > max_width) {
				i = i - 1;
				line_buf = str.substring(ps, i + 1);
				cur_width = 0;
				ps = i + 1;
			} else if (i == str.length() - 1) {
				cur_width = i;
				line_buf = str.substring(ps, cur_width + 1);
				cur_width = 0;
			}
			if (line_buf != null) {
				sh = 12 + space;
				sy += 13;
				total_height = sy;
				line_buf = null;
			}
		}
		return total_height - y;
	}

	/**
	 * 
	 * @param g
	 * @param str
	 *            欲绘制的字符串.
	 * @param x
	 *            x 锚点X.
	 * @param y
	 *            y 锚点Y.
	 * @param w
	 *            显示的范围宽.
	 * @param h
	 *            显示的范围高.
	 * @param anchor
	 *            锚点.
	 * @param charNum
	 *            绘制到第几个字符 charNum==-1 表示全部绘制.
	 * @return 返回字符串绘制累计高度
	 */
	public static int drawScrollString2(Graphics g, String str, int counter,
			int x, int y, int w, int h, int anchor, int charNum) {
		// Uses the same line breaking as getStringHeight but draws every line in white, so the
		// result matches getStringHeight for the same str, w and charNum.
		char cf = '&';
		String line_buf = null;
		int cur_width = 0;
		int sx = x;
		int sy = y;
		int max_width = w;
		int total_height = 0, sh;
		int space = 1;
		int ps = 0;
		if (charNum >= 0 && charNum < str.length())
			str = str.substring(0, charNum);

		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) < 127) {
				cur_width += 6;
			} else {
				cur_width += 12;
			}
			if (str.charAt(i) == cf) {
				cur_width = 1;
				line_buf = str.substring(ps, i - cur_width + 1);
				ps = i + 1;
				cur_width = 0;
			} else if (cur_width > max_width) {
				i = i - 1;
				line_buf = str.substring(ps, i + 1);
				cur_width = 0;
				ps = i + 1;
			} else if (i == str.length() - 1) {
				cur_width = i;
				line_buf = str.substring(ps, cur_width + 1);
				cur_width = 0;
			}
			if (line_buf != null) {
				g.setClip(x, y, w, h);
				switch (anchor) {
				case Graphics.TOP | Graphics.LEFT: {
					g.setColor(dColor.WHITE);
					g.drawString(line_buf, sx, sy + counter, anchor);
				}
					break;
				case Graphics.TOP | Graphics.HCENTER:
					sx = w / 2 + x;
					g.setColor(dColor.WHITE);
					g.drawString(line_buf, sx, sy + counter, anchor);
					break;
				}
				sh = 12 + space;
				sy += 13;
				total_height = sy;
				line_buf = null;
				g.setClip(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);
			}
		}
		return total_height - y;
	}

	/**
	 * 
	 * @param g
	 * @param str
	 *            欲绘制的字符串.
	 * @param x
	 *            x 锚点X.
	 * @param y
	 *            y 锚点Y.
	 * @param w
	 *            显示的范围宽.
	 * @param h
	 *            显示的范围高.
	 * @param anchor
	 *            锚点.
	 * @param charNum
	 *            绘制到第几个字符 charNum==-1 表示全部绘制.
	 * @return 返回字符串绘制累计高度
	 */
	public static int drawScrollString(Graphics g, String str, int counter,
			int x, int y, int w, int h, int anchor, int charNum, int color) {
		// Like drawScrollString2 but with a colour the caller chooses; it uses the fixed 6/12
		// widths rather than the font measurement of the first overload.
		char cf = '&';
		String line_buf = null;
		int cur_width = 0;
		int sx = x;
		int sy = y;
		int max_width = w;
		int total_height = 0, sh;
		int space = 1;
		int ps = 0;
		if (charNum >= 0 && charNum < str.length())
			str = str.substring(0, charNum);

		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) < 127) {
				cur_width += 6;
			} else {
				cur_width += 12;
			}
			if (str.charAt(i) == cf) {
				cur_width = 1;
				line_buf = str.substring(ps, i - cur_width + 1);
				ps = i + 1;
				cur_width = 0;
			} else if (cur_width > max_width) {
				i = i - 1;
				line_buf = str.substring(ps, i + 1);
				cur_width = 0;
				ps = i + 1;
			} else if (i == str.length() - 1) {
				cur_width = i;
				line_buf = str.substring(ps, cur_width + 1);
				cur_width = 0;
			}
			if (line_buf != null) {
				g.setClip(x, y, w, h);
				switch (anchor) {
				case Graphics.TOP | Graphics.LEFT: {
					g.setColor(color);
					total_height = sy + counter;
					g.drawString(line_buf, sx, total_height, anchor);
				}
					break;
				case Graphics.TOP | Graphics.HCENTER:
					sx = w / 2 + x;
					g.setColor(color);
					total_height = sy + counter;
					g.drawString(line_buf, sx, total_height, anchor);
					break;
				}
				sh = 12 + space;
				sy += 13;
				total_height = sy;
				line_buf = null;
				g.setClip(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);
			}
		}
		return total_height - y;
	}

	public static int drawScrollString(Graphics g, String str, int counter,int x, int y, int w, int h, int anchor) {
		// A charNum of -1 draws every character.
		return drawScrollString(g, str, counter,x, y, w, h, anchor, -1);
	}

	public static int drawScrollString(Graphics g, String str, int counter,int[] block, int anchor) {
		// Slots 1-4 of the block give x, y, w and h; slot 0 is ignored.
		return drawScrollString(g, str, counter,block[1], block[2], block[3], block[4], anchor);
	}

	public static int drawScrollString(Graphics g, String str, int counter,int[] block, int anchor, int charNum) {
		return drawScrollString(g, str, counter,
				block[1], block[2], block[3], block[4], anchor, charNum);
	}

	public static int drawScrollString(Graphics g, String str, int counter,int[] block, int anchor, int charNum, int color) {
		return drawScrollString(g, str, counter,block[1], block[2], block[3], block[4], anchor, charNum, color);
	}

	static public int drawScrollStringH(Graphics g, String str, int counter, int[] block, int space, int type, int c1, int c2) {

		// Lays characters out top to bottom in columns that start at the block's right edge, each
		// character taking 14 pixels of height. Returns -1 when the block is under 14 pixels high
		// or the string is empty. Otherwise it returns the summed width plus space of every column
		// change, so a single column returns 0.
		int total_w;
		if (block[4] < 14) {
			return -1;
		}
		if (str == null || str.length() == 0) {
			return -1;
		}
		int cur_h = 0;
		total_w = 0;

		int drawX = block[1] + block[3];
		int drawY = block[2] - 1;

		for (int i = 0; i < str.length(); i++) {

			// When the next character would pass the bottom, a new column starts and i-- retries
			// the same character. '&' is excluded here so that it is always handled as a forced
			// break.
			if (cur_h + 14 > block[4] && str.charAt(i) != '&') {
				drawY = block[2] - 1;
				drawX -= space;
				if (str.charAt(i) < 127) {
					drawX += 6;
					total_w = total_w + 6 + space;
				} else {
					drawX += 12;
					total_w = total_w + 12 + space;
				}
				cur_h = 0;
				i--;
			} else if (str.charAt(i) == '&') {

				// A forced break starts the new column 2 pixels lower than an overflow break,
				// which uses block[2] - 1, and moves it left by the character width plus space.
				drawY = block[2] + 2;
				drawX -= space;
				if (str.charAt(i) < 127) {
					drawX -= 6;
					total_w = total_w + 6 + space;
				} else {
					drawX -= 12;
					total_w = total_w + 12 + space;
				}
				cur_h = 0;
				continue;

			} else {
			
				g.setClip(block[1], block[2], block[3], block[4]);

				// Type 0 draws plain text in c1, type 1 draws a c2 shadow offset by 2 pixels under
				// c1, and type 2 hands both colours to Tools.drawArtFont. Other values draw
				// nothing but still advance the position.
				switch (type) {
				case 0:
				{
					g.setColor(c1);
					g.drawString(String.valueOf(str.charAt(i)), drawX + counter,drawY + cur_h, Graphics.TOP | Graphics.RIGHT);
				}
					break;
				case 1:
				{

					g.setColor(c2);
					g.drawString(String.valueOf(str.charAt(i)), drawX + 2+ counter,drawY + cur_h + 2, Graphics.TOP | Graphics.RIGHT);
					g.setColor(c1);
					g.drawString(String.valueOf(str.charAt(i)), drawX + counter,drawY + cur_h, Graphics.TOP | Graphics.RIGHT);
				}

					break;					
				case 2:
				{
					Tools.drawArtFont(g,String.valueOf(str.charAt(i)), drawX + counter,drawY + cur_h, Graphics.TOP | Graphics.RIGHT,c1,c2);
				}	
				}
				g.setClip(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);
				cur_h +=14;
			}
		
		}

		return total_w;
		
	}
	public static int doLogic() {
		// Only the top frame runs logic, while paint draws every stacked frame.
		return doFrame(curFrame);
	}

	/**
	 * @return 最上面的面板, 没有打开的面板时 -1
	 */
	public static int getCurrentFrame() {
		return fmPointer < 0 ? -1 : curFrame;
	}

	public static void paint(Graphics g) {
		// Iterating upward draws the top frame last, so it overlays the ones below.
		for (int i = 0; i <= fmPointer; i++) {
			show(g, frameManager[i]);
		}
	}

	public static void setCurrent(int frameName) {
		boolean exist = false;
		// If the frame is already stacked, the stack is cut back to it, and frames above it are
		// dropped without exitFrame calls.
		for (int i = 0; i <= fmPointer; i++) {
			if (frameManager[i] == frameName) {
				exist = true;
				fmPointer = i;
				curFrame = frameManager[fmPointer];
				if (fmPointer > 0) {
					preFrame = frameManager[fmPointer - 1];
				} else {
					preFrame = -1;
				}
				break;
			}
		}

		// Otherwise the frame is pushed; the array's length limits how deep the stack can grow.
		if (!exist) {
			preFrame = curFrame;
			curFrame = frameName;
			fmPointer++;
			frameManager[fmPointer] = curFrame;
		}
		// initFrame runs both when a frame is pushed and when an existing one is brought back to
		// the top.
		initFrame(curFrame);
	}

	public static void setPreFrame() {
		setCurrent(preFrame);
	}

	/**
	 * 伪事件机制，
	 */
	public static void hideCurrent() {
		// Pops the top frame and calls exitFrame on it only after the stack is updated, so
		// exitFrame already sees the new current frame.
		preFrame = curFrame;
		fmPointer--;
		if (fmPointer >= 0) {
			curFrame = frameManager[fmPointer];
		} else {
			curFrame = -1;
			// Keeps the pointer at -1 when an empty stack is hidden.
			if (fmPointer < -1) {
				fmPointer = -1;
			}
		}
		exitFrame(preFrame);
	}
	public static void hideAll() {
		// Pops one frame at a time so that every frame receives exitFrame, from top to bottom.
		while(fmPointer>-1)
		{
			hideCurrent();
		}
	}
	/**隐藏指定面板
	 * @param fmIndex 面板ID
	 */
	public static void hideIndex(int fmIndex)
	{
		// Removes the top slot whatever fmIndex is; fmIndex only decides which frame receives
		// exitFrame and becomes preFrame.
		preFrame = fmIndex;
		fmPointer--;
		if (fmPointer >= 0) {
			curFrame = frameManager[fmPointer];
		} else {
			curFrame = -1;
			if (fmPointer < -1) {
				fmPointer = -1;
			}
		}
		exitFrame(preFrame);
	}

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
			g.setColor(dColor.WHITE);
			g.drawLine(tempBlock[1], tempBlock[2], tempBlock[1], tempBlock[2]
					+ tempBlock[4]);
			g.drawLine(tempBlock[1], tempBlock[2], tempBlock[1] + tempBlock[3],
					tempBlock[2]);
			g.setColor(dColor.BLACK);
			g.drawLine(tempBlock[1] + tempBlock[3], tempBlock[2], tempBlock[1]
					+ tempBlock[3], tempBlock[2] + tempBlock[4]);
			g.drawLine(tempBlock[1], tempBlock[2] + tempBlock[4], tempBlock[1]
					+ tempBlock[3], tempBlock[2] + tempBlock[4]);
		} else if (type == 1) {
			g.setColor(dColor.BLACK);
			g.drawLine(tempBlock[1], tempBlock[2], tempBlock[1], tempBlock[2]
					+ tempBlock[4]);
			g.drawLine(tempBlock[1], tempBlock[2], tempBlock[1] + tempBlock[3],
					tempBlock[2]);
			g.setColor(dColor.WHITE);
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
		case FN_TITLE_CG:
			init_titleCG();
			break;
		case FN_MAIN_MENU:
			init_mainMenu();
			break;
		case FN_GAME_MENU:
			init_gameMenu();
			break;
		case FN_GAME_LOADING:
			init_gameLoading();
			break;
		case FN_GAME_RUNNING:
			init_gameRunning();
			break;
		case FN_FIGHT_RUN:
			init_fightRun();
			break;
		case FN_FIGHT_MENU:
			init_fightMenu();
			break;
		case FN_FIGHT_SKILL_MENU:
			init_skillMenu();
			break;
		case FN_FIGHT_GOODS_MENU:
			init_goodsMenu();
			break;
		case FN_FIGHT_KILL:
			init_fightKill();
			break;
		case FN_GAMEMENU_STATE:
			init_gameMenuState();
			break;
		case FN_GAMEMENU_XIUZHI:
			init_gameMenuXiuZhi();
			break;
		case FN_GAMEMENU_ARTIFACTS:
			init_gameMenuArtifacts();
			break;
		case FN_GAMEMENU_SKILL:
			init_gameMenuSkill();
			break;
		case FN_GAMEMENU_GOODS:
			init_gameMenuGoods();
			break;
		case FN_GAMEMENU_MISSION:
			init_gameMenuMission();
			break;
		case FN_GAMEMENU_SYSTEM_MENU:
			init_gameMenuSystemMenu();
			break;
		case FN_GAMEMENU_ATTAINMENT:
			init_attaionment();
			break;
		case FN_SHOP:
			init_shop();
			break;
		case FN_SHOW:
			init_show();
			break;
		case FN_BIG_MAP:
			init_bigMap();
			break;
		case FN_MISSION_:
			init_mission();
			break;
		case FN_SHOWBOOK:
			init_showBook();
			break;
		case FN_SYSTEM_MENU:
			init_systemMenu();
			break;
		case FN_SCRIPT:
			init_script();
			break;
		case FN_TEACH:
			init_teaching();
			break;
		case FN_SAVE_LOAD:
			init_saveLoad();
			break;
		case FN_SKILL_SHOP:
			init_skillshop();
			break;
		}
	}

	public static void exitFrame(int frameName) {
		switch (frameName) {
		case FN_TITLE_CG:
			destroy_titleCG();
			break;
		case FN_MAIN_MENU:
			destroy_mainMenu();
			break;
		case FN_GAME_MENU:
			destroy_gameMenu();
			break;
		case FN_GAME_LOADING:
			destroy_gameLoading();
			break;
		case FN_GAME_RUNNING:
			destroy_gameRunning();
			break;
		case FN_FIGHT_RUN:
			destroy_fightRun();
			break;
		case FN_FIGHT_MENU:
			destroy_fightMenu();
			break;
		case FN_FIGHT_SKILL_MENU:
			destroy_skillMenu();
			break;
		case FN_FIGHT_GOODS_MENU:
			destroy_goodsMenu();
			break;
		case FN_FIGHT_KILL:
			destroy_fightKill();
			break;
		case FN_GAMEMENU_STATE:
			destroy_gameMenuState();
			break;
		case FN_GAMEMENU_XIUZHI:
			destroy_gameMenuXiuZhi();
			break;
		case FN_GAMEMENU_ARTIFACTS:
			destroy_gameMenuArtifacts();
			break;
		case FN_GAMEMENU_SKILL:
			destroy_gameMenuSkill();
			break;
		case FN_GAMEMENU_GOODS:
			destroy_gameMenuGoods();
			break;
		case FN_GAMEMENU_MISSION:
			destroy_gameMenuMission();
			break;
		case FN_GAMEMENU_SYSTEM_MENU:
			destroy_gameMenuSystemMenu();
			break;
		case FN_GAMEMENU_ATTAINMENT:
			destroy_attaionment();
			break;
		case FN_SHOP:
			destroy_shop();
			break;
		case FN_SHOW:
			destroy_show();
			break;
		case FN_BIG_MAP:
			destroy_bigMap();
			break;
		case FN_MISSION_:
			destroy_mission();
			break;
		case FN_SHOWBOOK:
			destroy_showBook();
			break;
		case FN_SYSTEM_MENU:
			destroy_systemMenu();
			break;
		case FN_SCRIPT:
			destroy_script();
			break;
		case FN_TEACH:
			destroy_teaching();
			break;
		case FN_SAVE_LOAD:
			destroy_saveLoad();
			break;
		case FN_SKILL_SHOP:
			destroy_skillshop();
			break;
		}
	}

	private static int doFrame(int frameName) {
		// Unknown ids fall through and return -1.
		int re_value = -1;
		switch (frameName) {
		case FN_TITLE_CG:
			re_value = do_titleCG();
			break;
		case FN_MAIN_MENU:
			re_value = do_mainMenu();
			break;
		case FN_GAME_MENU:
			re_value = do_gameMenu();
			break;
		case FN_GAME_LOADING:
			re_value = do_gameLoading();
			break;
		case FN_GAME_RUNNING:
			re_value = do_gameRunning();
			break;
		case FN_FIGHT_RUN:
			re_value = do_fightRun();
			break;
		case FN_FIGHT_MENU:
			re_value = do_fightMenu();
			break;
		case FN_FIGHT_SKILL_MENU:
			re_value = do_skillMenu();
			break;
		case FN_FIGHT_GOODS_MENU:
			re_value = do_goodsMenu();
			break;
		case FN_FIGHT_KILL:
			re_value = do_fightKill();
			break;
		case FN_GAMEMENU_STATE:
			re_value = do_gameMenuState();
			break;
		case FN_GAMEMENU_XIUZHI:
			re_value = do_gameMenuXiuZhi();
			break;
		case FN_GAMEMENU_ARTIFACTS:
			re_value = do_gameMenuArtifacts();
			break;
		case FN_GAMEMENU_SKILL:
			re_value = do_gameMenuSkill();
			break;
		case FN_GAMEMENU_GOODS:
			re_value = do_gameMenuGoods();
			break;
		case FN_GAMEMENU_MISSION:
			re_value = do_gameMenuMission();
			break;
		case FN_GAMEMENU_SYSTEM_MENU:
			re_value = do_gameMenuSystemMenu();
			break;
		case FN_GAMEMENU_ATTAINMENT:
			re_value = do_attaionment();
			break;
		case FN_SHOP:
			re_value = do_shop();
			break;
		case FN_SHOW:
			re_value = do_show();
			break;
		case FN_BIG_MAP:
			re_value = do_bigMap();
			break;
		case FN_MISSION_:
			re_value = do_mission();
			break;
		case FN_SHOWBOOK:
			re_value = do_showBook();
			break;
		case FN_SYSTEM_MENU:
			re_value = do_systemMenu();
			break;
		case FN_SCRIPT:
			re_value = do_script();
			break;
		case FN_TEACH:
			re_value = do_teaching();
			break;
		case FN_SAVE_LOAD:
			re_value = do_saveLoad();
			break;
		case FN_SKILL_SHOP:
			re_value = do_skillshop();
			break;
		}

		return re_value;
	}

	private static void show(Graphics g, int frameName) {
		switch (frameName) {
		case FN_TITLE_CG:
			draw_titleCG(g);
			break;
		case FN_MAIN_MENU:
			draw_mainMenu(g);
			break;
		case FN_GAME_MENU:
			draw_gameMenu(g);
			break;
		case FN_GAME_LOADING:
			draw_gameLoading(g);
			break;
		case FN_GAME_RUNNING:
			draw_gameRunning(g);
			break;
		case FN_FIGHT_RUN:
			draw_fightRun(g);
			break;
		case FN_FIGHT_MENU:
			draw_fightMenu(g);
			break;
		case FN_FIGHT_SKILL_MENU:
			draw_skillMenu(g);
			break;
		case FN_FIGHT_GOODS_MENU:
			draw_goodsMenu(g);
			break;
		case FN_FIGHT_KILL:
			draw_fightKill(g);
			break;
		case FN_GAMEMENU_STATE:
			draw_gameMenuState(g);
			break;
		case FN_GAMEMENU_XIUZHI:
			draw_gameMenuXiuZhi(g);
			break;
		case FN_GAMEMENU_ARTIFACTS:
			draw_gameMenuArtifacts(g);
			break;
		case FN_GAMEMENU_SKILL:
			draw_gameMenuSkill(g);
			break;
		case FN_GAMEMENU_GOODS:
			draw_gameMenuGoods(g);
			break;
		case FN_GAMEMENU_MISSION:
			draw_gameMenuMission(g);
			break;
		case FN_GAMEMENU_SYSTEM_MENU:
			draw_gameMenuSystemMenu(g);
			break;
		case FN_GAMEMENU_ATTAINMENT:
			draw_attaionment(g);
			break;
		case FN_SHOP:
			draw_shop(g);
			break;
		case FN_SHOW:
			draw_show(g);
			break;
		case FN_BIG_MAP:
			draw_bigMap(g);
			break;
		case FN_MISSION_:
			draw_mission(g);
			break;
		case FN_SHOWBOOK:
			draw_showBook(g);
			break;
		case FN_SYSTEM_MENU:
			draw_systemMenu(g);
			break;
		case FN_SCRIPT:
			draw_script(g);
			break;
		case FN_TEACH:
			draw_teaching(g);
			break;
		case FN_SAVE_LOAD:
			draw_saveLoad(g);
			break;
		case FN_SKILL_SHOP:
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
		if (fadeBack == FADE_IN) {// 进入
			alphaBack += fadeSpeedBack;
			// Clamping means isFadeOverBack can test for exactly 255 or 0 even when the step does
			// not divide 255.
			if (alphaBack > 255)
				alphaBack = 255;
		} else if (fadeBack == FADE_OUT) {// 退出
			alphaBack -= fadeSpeedBack;
			if (alphaBack < 0)
				alphaBack = 0;
		}
	}

	private static void drawForward(Graphics g) {
		Tools.fillPolygon(g, 0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT,
				(alphaForward << 24) + colorForward);
		if (fadeForward == FADE_IN) {// 进入
			alphaForward += fadeSpeedForward;
			if (alphaForward > 255)
				alphaForward = 255;
		} else if (fadeForward == FADE_OUT) {// 退出
			alphaForward -= fadeSpeedForward;
			if (alphaForward < 0)
				alphaForward = 0;
		}
	}

	private static void setFadeForward(byte type, int ms, int color) {
		if (type == FADE_IN) {// 进入
			alphaForward = 0;
		} else if (type == FADE_OUT) {// 退出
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
		return (fadeForward == FADE_IN && alphaForward == 255)
				|| (fadeForward == FADE_OUT && alphaForward == 0);
	}

	private static void setFadeBack(byte type, int ms, int color) {
		if (type == FADE_IN) {// 进入
			alphaBack = 0;
		} else if (type == FADE_OUT) {// 退出
			alphaBack = 255;
		}
		colorBack = color;
		fadeBack = type;
		fadeSpeedBack = 17850 / ms;
	}

	private static boolean isFadeOverBack() {
		return (fadeBack == FADE_IN && alphaBack == 255)
				|| (fadeBack == FADE_OUT && alphaBack == 0);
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
				return H_CONTINUE_SAVE_GAME;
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
					case INDEX_NEW_GAME:
						return H_START_NEW_GAME;
					case INDEX_LOAD_GAME: // 继续游戏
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
					case INDEX_GAME_QUANQUAN:
						TIANZHUBIAN_854x480Activity.gameQQ();
						break;
					case INDEX_SPLENDID_RECOMMEND: // 推荐游戏
						TIANZHUBIAN_854x480Activity.tuijian_game();
						break;
					case INDEX_MORE_GAME: // 更多游戏
						isLineMoreGame = true;
						break;
					case INDEX_SOUND:// 音效设置
						// Toggles sound. Turning it off also stops the BGM; turning it on plays
						// effect 0 and calls playBGM(1, true).
						if (SFXPool.isSoundOn()) {
							SFXPool.soundOff();
							SFXPool.stopBGM();
						} else {
							SFXPool.soundOn();
							SFXPool.playEffect(SFXPool.EFFECT_ID_SOUND_ON);
							SFXPool.playBGM(SFXPool.BGM_MAIN_MENU, true);
						}
						break;
					case INDEX_HELP: // 游戏帮助
						bShowHelp = true;
						helpPicIndex = 0;
						break;
					case INDEX_ABOUT: // 关于游戏
						bShowAbout = true;
						initShowHelpOrAbout();
						break;
					case INDEX_EXIT:// 退出游戏
						TIANZHUBIAN_854x480Activity.exitGame();
						break;
					}
				}
			}
		}

		return 0;
	}

	/*
	 * Draws the title menu with its help, about and prompt overlays, and runs the in-game menu and the
	 * hero status panel. Every screen first gets a layout with getBlocks(frame), then draws frames
	 * into the rows of that layout using showFrameIn, or draws text with drawStringIn. The static
	 * fields hold the state shared between the do_ key handlers and the draw_ renderers: the cursor
	 * indexes, the overlay flags, the hero list and the selected fighter. init_gameMenu must run
	 * before the menu or status methods, because it fills heros, curFighter and
	 * gameMenuMainFrameBlocks. init_gameMenuState also reads row 5 of gameMenuMainFrameBlocks.
	 */

    /**
     * 主菜单重绘
     */
    private static void draw_mainMenu(Graphics g) {
        // While saving or loading, only that screen is drawn and everything below is skipped.
        if (isSaving) {
            draw_saveLoad(g);
        } else {
            CGame.cls(g, dColor.BLACK);
            // The background frame is offset by timer_cg.
            showFrameInScreenCenter(g, FP_CG + timer_cg);
            showFrameInScreenCenter(g, FP_MAIN_MENU);
            // Rows 0 to 8 of the main-menu layout hold the nine entries in the order the cursor
            // visits them. mainMenu_curIndex picks which row gets the offset frame.
            blocks = getBlocks(FP_MAIN_MENU);
            tb = blocks[0];
            if (mainMenu_curIndex == INDEX_NEW_GAME) {
                showFrameIn(g, FONT_NEW_GAME + timer_fontCg, tb);
            } else {
                showFrameIn(g, FONT_NEW_GAME, tb);
            }
            tb = blocks[1];
            if (mainMenu_curIndex == INDEX_LOAD_GAME) {
                showFrameIn(g, FONT_CONTINUE_GAME + timer_fontCg, tb);
            } else {
                showFrameIn(g, FONT_CONTINUE_GAME, tb);
            }
            tb = blocks[2];
            if (mainMenu_curIndex == INDEX_GAME_QUANQUAN) {
                showFrameIn(g, FONT_GAMEQQ + timer_fontCg, tb);
            } else {
                showFrameIn(g, FONT_GAMEQQ, tb);
            }
            tb = blocks[3];
            if (mainMenu_curIndex == INDEX_SPLENDID_RECOMMEND) {
                showFrameIn(g, FONT_GAMETJ + timer_fontCg, tb);
            } else {
                showFrameIn(g, FONT_GAMETJ, tb);
            }
            tb = blocks[4];
            if (mainMenu_curIndex == INDEX_MORE_GAME) {
                showFrameIn(g, FONT_MORE_GAME + timer_fontCg, tb);
            } else {
                showFrameIn(g, FONT_MORE_GAME, tb);
            }
            tb = blocks[5];
            if (mainMenu_curIndex == INDEX_SOUND) {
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
            if (mainMenu_curIndex == INDEX_HELP) {
                showFrameIn(g, FONT_HELP + timer_fontCg, tb);
            } else {
                showFrameIn(g, FONT_HELP, tb);
            }
            tb = blocks[7];
            if (mainMenu_curIndex == INDEX_ABOUT) {
                showFrameIn(g, FONT_ABOUT + timer_fontCg, tb);
            } else {
                showFrameIn(g, FONT_ABOUT, tb);
            }
            tb = blocks[8];
            if (mainMenu_curIndex == INDEX_EXIT) {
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
                    drawStringIn(g, "帮助", tb, Graphics.TOP | Graphics.HCENTER, dColor.BLACK);
                    tb = blocks[2];
                    g.setColor(dColor.BLACK);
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
                showHelpOrAbout(g, "关于", "&&内容提供：&示例游戏代理发行&客服联系人：&李明&电话:&4000000000&EMAIL：&service@publisher.example", Graphics.TOP | Graphics.LEFT);
            }

            // Only one of these three branches draws. The more-game confirmation takes priority,
            // then the more-game screen, then the exit and no-record prompts.
            if (isLineMoreGame) {
                CGame.cls(g, dColor.BLACK);
                g.setColor(dColor.WHITE);
                g.drawString("你确定访问游戏频道？", dConfig.S_WIDTH_HALF, dConfig.S_HEIGHT_HALF - 20, Graphics.HCENTER | Graphics.TOP);
            } else if (isGplusExit) {
                splashCanvas.drawMoreGame(g, dConfig.S_WIDTH, dConfig.S_HEIGHT, true, true);
            } else {
                if (bShowExitPrompt) {
                    CGame.cls(g, dColor.BLACK);
                    if (exitGameImage != null) {
                        g.drawImage(exitGameImage, 0, 0, 0);
                    } else {
                        g.setColor(dColor.WHITE);
                        g.setFont(dConfig.F_MIDDLE);
                        g.drawString("是否退出游戏？", dConfig.S_WIDTH_HALF, dConfig.S_HEIGHT_HALF - g.getFont().getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
                    }
                }
                if (bShowNoRecord) {
                    CGame.cls(g, 16050123);
                    g.setColor(dColor.BLACK);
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
        drawStringIn(g, title, tb, Graphics.TOP | Graphics.HCENTER, dColor.BLACK);
        tb = blocks[1];
        tb = blocks[2];
        g.setColor(dColor.BLACK);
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

        g.setColor(dColor.BLACK);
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
        g.setColor(dColor.BLACK);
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
                case CODE_GAMEMENU_XIUZHI:
                case CODE_GAMEMENU_SKILL:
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
            case CODE_GAMEMENU_XIUZHI:
                setCurrent(FN_GAMEMENU_XIUZHI);
                break;
            case CODE_GAMEMENU_ATTAINMENT:
                setCurrent(FN_GAMEMENU_ATTAINMENT);
                break;
            case CODE_GAMEMENU_STATE:
                setCurrent(FN_GAMEMENU_STATE);
                break;
            case CODE_GAMEMENU_ARTIFACT:
                setCurrent(FN_GAMEMENU_ARTIFACTS);
                break;
            case CODE_GAMEMENU_SKILL:
                setCurrent(FN_GAMEMENU_SKILL);
                break;
            case CODE_GAMEMENU_GOODS:
                setCurrent(FN_GAMEMENU_GOODS);
                break;
            case CODE_GAMEMENU_MISSION:
                setCurrent(FN_GAMEMENU_MISSION);
                break;
            case CODE_GAMEMENU_STUDY:
                setCurrent(FN_SHOWBOOK);
                break;
            case CODE_GAMEMENU_SYSTEM_MENU:
                setCurrent(FN_GAMEMENU_SYSTEM_MENU);
                break;
            default:
                break;
            }
        }

        if (Key.isKeyPressed(40960)) {
            Key.initKey();
            // Resets the cursor so that the next init_gameMenu starts at entry 0.
            isFirstGameMenu = true;
            return H_RETURN_TO_GAME;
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
                if (timer_gameMainBlink > 5 && isSelectHero) {
                    showFrameIn(g, FP_GAME_MENU_MAINFRAME + 4, tb);
                    if (timer_gameMainBlink > 10) {
                        timer_gameMainBlink = 0;
                    }
                }
                showFrameIn(g, FP_GAME_MENU_MAINFRAME + 6 + heros[i].property[9], tb);
            } else {
                showFrameIn(g, FP_GAME_MENU_MAINFRAME + 6 + heros[i].property[9], tb);
            }
        }
        timer_gameMainBlink++;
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
            setCurrent(FN_GAME_MENU);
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
                    continue;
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

	/*
	 * Runs two in-game menu screens: the 修炼 (xiuzhi) cultivation picker and the setup of the goods/bag
	 * screen. The xiuzhi screen keeps a ring of five cultivation indices, stored as strings in
	 * xiuzhiVec. do_gameMenuXiuZhi reads keys and only sets mode flags (hero choice, comparison popup,
	 * left or right move). draw_gameMenuXiuZhi renders each frame, advances the animation counters and
	 * rotates the ring once a move animation has played out. A move started by input is therefore
	 * finished only by drawing, and isMoveEnd blocks input until then. compareEquip gives per-property
	 * differences between two equipment pieces, and init_gameMenuGoods resets the bag state and builds
	 * the alchemy list.
	 */
	/**
	 * All state is static and shared by the init, do and draw methods; init_gameMenuXiuZhi must run
	 * before the xiuzhi do/draw methods, since they index xiuzhiVec elements 0 to 4 without checks.
	 */
///=====================~~~结束 买卖物品相关变量~~~===========================




private static void init_gameMenuXiuZhi(){
	// Blocks are laid out around the centre of main-frame block 5, e.g. x=10, width=100 gives
	// centre x 60.
	gameMenuXiuZhiBlocks = getBlocks(FP_GAMEMENU_XIUZHI,gameMenuMainFrameBlocks[5][1]+gameMenuMainFrameBlocks[5][3]/2,
												gameMenuMainFrameBlocks[5][2]+gameMenuMainFrameBlocks[5][4]/2);
	showXiuZhiIndexTime = 0;
	isSelectXiuZhi   = false;
	isMoveEnd        = false;
	selectXiuzhiIndex = 0;
	isMoveLeft = false;
	isMoveRight = false;
	moveIndex  = 0;
	curFighter = heros[0];
	xiuzhiVec.removeAllElements();
	// The ring starts at the hero's current value (0 before the first method) and wraps past 4,
	// e.g. j=3 gives "3","4","0","1","2".
	int j = Math.max(curFighter.getWorkBaptizeValue(), 0);
	for(int i=0;i<5;i++) {
		if(j+i < 5)
			xiuzhiVec.addElement(j+i+"");
		else xiuzhiVec.addElement((j+i-5)+"");
	}
}

private static void destroy_gameMenuXiuZhi(){
}

//---------------------------
private static int do_gameMenuXiuZhi(){
	// Stays 0 only when no key was handled or after entering hero choice; every other path returns
	// -1.
	int funcRet = 0;
	
	// In hero choice the ring is rebuilt on every call, even with no key, so it always matches the
	// hero at herosIndex.
	if(isSelectHero){
		if(Key.isKeyPressed(4)||Key.isKeyPressed(65536)){
			Key.initKey();
			herosIndex--;
			// Index wraps both ways, so pressing left on the first hero selects the last.
			if(herosIndex<0) herosIndex = heros.length-1;
		}
		if(Key.isKeyPressed(8)){
			Key.initKey();
			herosIndex++;
			if(herosIndex>heros.length-1) herosIndex = 0;
		}
		curFighter = heros[herosIndex];
		xiuzhiVec.removeAllElements();
		int j = Math.max(curFighter.getWorkBaptizeValue(), 0);
		for(int i=0;i<5;i++){
			if(j+i < 5)
				xiuzhiVec.addElement(j+i+"");
			else xiuzhiVec.addElement((j+i-5)+"");
		}
		if(Key.isKeyPressed(16384)){
			Key.initKey();
			
			curFighter = heros[herosIndex];
			isSelectHero = false;
		}
		// This key leaves the menu here, while at the top level below the same key only enters
		// hero choice.
		if(Key.isKeyPressed(40960)){
			Key.initKey();
			hideAll();
			setCurrent(FN_GAME_MENU);
		}
		return -1;
	}
	
	// While the comparison popup is open, one key set keeps the new cultivation and the other
	// restores oldXiuZhiIndex and recomputes properties.
	if(isSelectXiuZhi){
		if(Key.isKeyPressed(16512)||Key.isKeyPressed(4096)){
			Key.initKey();
			isSelectXiuZhi = false;
			return -1;
		}
		if(Key.isKeyPressed(40960)){
			Key.initKey();
			curFighter.setWorkBaptizeValue((short)oldXiuZhiIndex);
			curFighter.refreshProperty();
			isSelectXiuZhi = false;
		}
		return -1;
	}
	
	//需要移动，防止按键频繁点击错误
	if(isMoveEnd) return -1;
	
	// Only flags are set here; the ring itself is rotated in draw_gameMenuXiuZhi when the
	// animation frames run out.
	if(Key.isKeyPressed(4)||Key.isKeyPressed(65536)){
		Key.initKey();
		isMoveLeft = true;
		isMoveEnd  = true;
		moveIndex  = 0;
		return -1;
	}

	if(Key.isKeyPressed(8)){
		Key.initKey();
		isMoveRight = true;
		isMoveEnd   = true;
		moveIndex   = 0;
		return -1;
	}

	if(Key.isKeyPressed(16512)||Key.isKeyPressed(4096)){
		Key.initKey();
		// Saved so the popup can undo the switch.
		oldXiuZhiIndex = curFighter.getWorkBaptizeValue();
		// Only an unlocked entry can be chosen; a locked one consumes the key and changes nothing.
		if(curFighter.getWorkBaptizeSwitch(Short.parseShort((String)xiuzhiVec.elementAt(0)))){
			// Percent bonus of the still-current cultivation (none before the first), e.g. attack
			// 200 with bonus 25 gives 200*125/100 = 250; taken before the value changes on the next
			// lines, so these are the before numbers.
			oldXiuZhiData[2] = curFighter.getAttackPoint()*(oldXiuZhiIndex < 0 ? 100 : XFighter.zhiYeJiaCheng[oldXiuZhiIndex][0]+100)/100;
			oldXiuZhiData[3] = curFighter.getDefencePoint()*(oldXiuZhiIndex < 0 ? 100 : XFighter.zhiYeJiaCheng[oldXiuZhiIndex][1]+100)/100;
			curFighter.setWorkBaptizeValue(Short.parseShort((String)xiuzhiVec.elementAt(0)));
			// Read after the new value is set but before refreshProperty, so they still hold the
			// pre-refresh numbers the popup compares against.
			oldXiuZhiData[0] = curFighter.property[2];
			oldXiuZhiData[1] = curFighter.property[4];
			oldXiuZhiData[4] = curFighter.property[12];
			oldXiuZhiData[5] = curFighter.property[13];
			curFighter.refreshProperty();

			isSelectXiuZhi = true;
		}
		return -1;
	}
	//退出
	if(Key.isKeyPressed(40960)){
		Key.initKey();
		isSelectHero = true;
	}
	return funcRet;
}

private static void draw_gameMenuXiuZhi(Graphics g){
	//画背景
	drawGameMenuMainFrame(g);

	fillBlock(g,gameMenuMainFrameBlocks[5] ,11110998);

	//未移动时画静态修炼框
	if(!isMoveRight&&!isMoveLeft){
		// Icon blocks are recomputed every frame from whichever frame is shown, so icons follow
		// the move animation.
		gameMenuXiuZhiBlocks = getBlocks(FP_GAMEMENU_XIUZHI,gameMenuMainFrameBlocks[5][1]+gameMenuMainFrameBlocks[5][3]/2,
												gameMenuMainFrameBlocks[5][2]+gameMenuMainFrameBlocks[5][4]/2);
		showFrameIn(g,FP_GAMEMENU_XIUZHI,gameMenuMainFrameBlocks[5]);
	}
	if(isMoveRight){
		gameMenuXiuZhiBlocks = getBlocks(FP_GAMEMENU_RIGHT_MOVE+moveIndex,gameMenuMainFrameBlocks[5][1]+gameMenuMainFrameBlocks[5][3]/2,
				gameMenuMainFrameBlocks[5][2]+gameMenuMainFrameBlocks[5][4]/2);
		showFrameIn(g,FP_GAMEMENU_RIGHT_MOVE+moveIndex,gameMenuMainFrameBlocks[5]);
		// One animation frame per draw; completion is checked near the end of this method.
		moveIndex++;
	}
	if(isMoveLeft){
		gameMenuXiuZhiBlocks = getBlocks(FP_GAMEMENU_LEFT_MOVE+moveIndex,gameMenuMainFrameBlocks[5][1]+gameMenuMainFrameBlocks[5][3]/2,
				gameMenuMainFrameBlocks[5][2]+gameMenuMainFrameBlocks[5][4]/2);
		showFrameIn(g,FP_GAMEMENU_LEFT_MOVE+moveIndex,gameMenuMainFrameBlocks[5]);
		moveIndex++;
	}
//修炼选择部分

	//画中心选项块 (还没有功法时也画, 好选第一门)
	{
		tb = getBlocks(FP_GAMEMENU_XIUZHI,gameMenuMainFrameBlocks[5][1]+gameMenuMainFrameBlocks[5][3]/2,
				gameMenuMainFrameBlocks[5][2]+gameMenuMainFrameBlocks[5][4]/2)[0];
		if(!isSelectHero){
			showFrameIn(g,FP_GAMEMENU_SELECTED_XIUZHI+selectXiuzhiIndex,tb);
			selectXiuzhiIndex++;
			// The selection box cycles through its frames and wraps to 0 at the frame count.
			if(selectXiuzhiIndex>=getFrameCount(FP_GAMEMENU_SELECTED_XIUZHI)) selectXiuzhiIndex = 0;
		}
		else{
			//选择英雄时显示静止的选中框
			showFrameIn(g,FP_GAMEMENU_SELECTED_XIUZHI,tb);
		}

		int x;
		//遍历画修炼图标
		for(int i=0;i<5;i++){
			x = Integer.parseInt((String)xiuzhiVec.elementAt(i));
			tb = gameMenuXiuZhiBlocks[i];
			// Icon frames follow the base frame: index x uses frame base+1+x, so indices 0–4 use
			// +1 to +5.
			showFrameIn(g,FP_GAMEMENU_XIUZHI+1+x,tb);
		}
		//遍历画已解锁修炼的等级（闪烁）
		for(int i=0;i<5;i++){
			x = Integer.parseInt((String)xiuzhiVec.elementAt(i));
			tb = gameMenuXiuZhiBlocks[i+5];
			// Unlocked entries show their level in block i+5, switching between the +7 and +11
			// frame sets as the blink counter crosses 5.
			if(curFighter.getWorkBaptizeSwitch((short)x)){
				if(showXiuZhiIndexTime>5){
					showFrameIn(g,FP_GAMEMENU_XIUZHI+11+curFighter.getWorkBaptizeMomentValue(x,false),tb);
					if(showXiuZhiIndexTime>10) showXiuZhiIndexTime = 0;
				}
				else showFrameIn(g,FP_GAMEMENU_XIUZHI+7+curFighter.getWorkBaptizeMomentValue(x,false),tb);
			}
		}
		showXiuZhiIndexTime++;
		//遍历画未解锁的锁图标
		for(int i=0;i<5;++i){
			x = Integer.parseInt((String)xiuzhiVec.elementAt(i));
			tb = gameMenuXiuZhiBlocks[i];
			if(!curFighter.getWorkBaptizeSwitch((short)x))
				showFrameIn(g,FP_GAMEMENU_XIUZHI+6,tb);
		}
		//当前修炼类型名称
		tb = gameMenuXiuZhiBlocks[10];
		if(curFighter.getWorkBaptizeValue()>=0){
			g.setColor(5318913);
			g.drawString(choiceCareerStr[curFighter.getWorkBaptizeValue()],tb[1]+tb[3]/2,tb[2],Graphics.HCENTER | Graphics.TOP);
		}
		//画修炼进度
		tb = gameMenuXiuZhiBlocks[11];
		if(curFighter.getWorkBaptizeValue()>=0){
			// Level 3 or more shows a fixed frame; below that the percent is
			// progress*100/XiuLianbaptize[level], e.g. 30 of 120 gives 25%.
			if(curFighter.getWorkBaptizeMomentValue(false)>= 3)
				showFrameIn(g,FP_GAMEMENU_SKILL + 12,tb);
			else
			drawImageNumber(g,(curFighter.getWorkBaptizeMomentValue(true)*100/XFighter.XiuLianbaptize[curFighter.getWorkBaptizeMomentValue(false)])+"%",tb,0,0);
		}

		//显示属性比较
		if(isSelectXiuZhi){
			showFrameInScreenCenter(g,FP_GAMEMENU_ARTIFACT + 19);
			blocks = getBlocks(FP_GAMEMENU_ARTIFACT + 19);
			tb = blocks[0];
			drawImageNumber(g,oldXiuZhiData[0]+"",tb,0,0);

			tb = blocks[1];
			// A positive change shows the upper icon, a negative one the reduce icon, placed 6 px
			// right of the block and vertically centred; zero shows neither icon nor number.
			int re = curFighter.property[2] - oldXiuZhiData[0];
			if(re>0) showFrameAt(g,FP_COMPARE_UPPER,tb[1]+tb[3]+6,tb[2]+tb[4]/2);
			else if(re<0)showFrameAt(g,FP_COMPARE_REDUCE,tb[1]+tb[3]+6,tb[2]+tb[4]/2);
			if(re!= 0){
				tb = blocks[2];
				drawImageNumber(g,Math.abs(re)+"",tb,0,0);
			}

			tb = blocks[3];
			drawImageNumber(g,oldXiuZhiData[1]+"",tb,0,0);

			tb = blocks[4];
			re = curFighter.property[4] - oldXiuZhiData[1];
			if(re>0) showFrameAt(g,FP_COMPARE_UPPER,tb[1]+tb[3]+6,tb[2]+tb[4]/2);
			else if(re<0)showFrameAt(g,FP_COMPARE_REDUCE,tb[1]+tb[3]+6,tb[2]+tb[4]/2);
			if(re!= 0){
				tb = blocks[5];
				drawImageNumber(g,Math.abs(re)+"",tb,0,0);
			}

			tb = blocks[6];
			drawImageNumber(g,oldXiuZhiData[2]+"",tb,0,0);

			tb = blocks[7];
			// Recomputed with the new cultivation's bonus so it can be set against the before
			// value in [2].
			re = curFighter.getAttackPoint()*(XFighter.zhiYeJiaCheng[curFighter.getWorkBaptizeValue()][0]+100)/100 - oldXiuZhiData[2];
			if(re>0) showFrameAt(g,FP_COMPARE_UPPER,tb[1]+tb[3]+6,tb[2]+tb[4]/2);
			else if(re<0) showFrameAt(g,FP_COMPARE_REDUCE,tb[1]+tb[3]+6,tb[2]+tb[4]/2);
			if(re!=0){
				tb = blocks[8];
				drawImageNumber(g,Math.abs(re)+"",tb,0,0);
			}

			tb = blocks[9];
			drawImageNumber(g,oldXiuZhiData[3]+"",tb,0,0);

			tb = blocks[10];
			re = curFighter.getDefencePoint()*(XFighter.zhiYeJiaCheng[curFighter.getWorkBaptizeValue()][1]+100)/100 - oldXiuZhiData[3];
			if(re>0) showFrameAt(g,FP_COMPARE_UPPER,tb[1]+tb[3]+6,tb[2]+tb[4]/2);
			else if(re<0) showFrameAt(g,FP_COMPARE_REDUCE,tb[1]+tb[3]+6,tb[2]+tb[4]/2);
			if(re!=0){
				tb = blocks[11];
				drawImageNumber(g,Math.abs(re)+"",tb,0,0);
			}

			tb = blocks[12];
			drawImageNumber(g,oldXiuZhiData[4]+"",tb,0,0);

			tb = blocks[13];
			re = (curFighter.property[12]) - oldXiuZhiData[4];
			if(re>0) showFrameAt(g,FP_COMPARE_UPPER,tb[1]+tb[3]+6,tb[2]+tb[4]/2);
			else if(re<0) showFrameAt(g,FP_COMPARE_REDUCE,tb[1]+tb[3]+6,tb[2]+tb[4]/2);
			if(re!=0){
				tb = blocks[14];
				drawImageNumber(g,Math.abs(re)+"",tb,0,0);
			}

			tb = blocks[15];
			drawImageNumber(g,oldXiuZhiData[5]+"",tb,0,0);

			tb = blocks[16];
			re = (curFighter.property[13]) - oldXiuZhiData[5];
			if(re>0) showFrameAt(g,FP_COMPARE_UPPER,tb[1]+tb[3]+6,tb[2]+tb[4]/2);
			else if(re<0) showFrameAt(g,FP_COMPARE_REDUCE,tb[1]+tb[3]+6,tb[2]+tb[4]/2);
			if(re!=0){
				tb = blocks[17];
				drawImageNumber(g,Math.abs(re)+"",tb,0,0);
			}
		}

		tb = gameMenuMainFrameBlocks[6];
		showFrameIn(g,FP_GAME_MENU_MAINFRAME + 5,tb);
		int len;
		len = drawScrollStringH(g,"左右切换，选择已解锁的功法，按下确定键，可将此功法设定为当前修行功法",uiDescIndex,tb,1,0,0x00ffffff,0x0000ff00);

		// Text scrolls 3 px per draw and restarts once it has passed fully, e.g. tb[1]=10, width
		// 200 and text length 500 reset below -690.
		uiDescIndex -= 3;
		if(uiDescIndex < (-tb[3]-len+tb[1])){
			uiDescIndex = 0;
		}
		if(isMoveRight){
			if(moveIndex>=getFrameCount(FP_GAMEMENU_RIGHT_MOVE)){
				isMoveEnd = false;
				isMoveRight = false;
				// After a right move the last entry goes to the front: "3","4","0","1","2" becomes
				// "2","3","4","0","1".
				xiuzhiVec.insertElementAt(xiuzhiVec.elementAt(4), 0);
				xiuzhiVec.removeElementAt(5);
			}
		}
		if(isMoveLeft){
			if(moveIndex>=getFrameCount(FP_GAMEMENU_LEFT_MOVE)){
				isMoveLeft = false;
				isMoveEnd = false;
				// After a left move the first entry goes to the end: "3","4","0","1","2" becomes
				// "4","0","1","2","3".
				xiuzhiVec.addElement(xiuzhiVec.elementAt(0));
				xiuzhiVec.removeElementAt(0);
			}
		}
	}
}


/**
 * The selector i maps to an equipment property id (0→2, 1→3, 2→0, 3→1, 4→4, 5→10); a null piece
 * counts as 0, and any other i returns 0. E.g. 12 against null gives 12.
 */
private static int compareEquip(Equip equip1,Equip equip2,byte i){
	int value1,value2;
	value1 = value2 = 0;
	switch(i){
	case COMPARE_MAXHP:
		if(equip1 == null) value1=0;
		else value1 = equip1.getProperty(Equip.PRO_MAXHP_UP);
		if(equip2 == null) value2=0;
		else value2 = equip2.getProperty(Equip.PRO_MAXHP_UP);
		break;
	case COMPARE_MAXMP:
		if(equip1 == null) value1=0;
		else value1 = equip1.getProperty(Equip.PRO_MAXMP_UP);
		if(equip2 == null) value2=0;
		else value2 = equip2.getProperty(Equip.PRO_MAXMP_UP);
		break;
	case COMPARE_ATTACK:
		if(equip1 == null) value1=0;
		else value1 = equip1.getProperty(Equip.PRO_ATTACK);
		if(equip2 == null) value2=0;
		else value2 = equip2.getProperty(Equip.PRO_ATTACK);
		break;

	case COMPARE_DEFENCE:
		if(equip1 == null) value1=0;
		else value1 = equip1.getProperty(Equip.PRO_DEFENCE);
		if(equip2 == null) value2=0;
		else value2 = equip2.getProperty(Equip.PRO_DEFENCE);
		break;
	case COMPARE_SHANBI:
		if(equip1 == null) value1=0;
		else value1 = equip1.getProperty(Equip.PRO_SHANBI);
		if(equip2 == null) value2=0;
		else value2 = equip2.getProperty(Equip.PRO_SHANBI);
		break;
	case COMPARE_BAOJI:
		if(equip1 == null) value1=0;
		else value1 = equip1.getProperty(Equip.PRO_BAOJI);
		if(equip2 == null) value2=0;
		else value2 = equip2.getProperty(Equip.PRO_BAOJI);
		break;
	}

		return value1-value2;
}

private static void init_gameMenuGoods(){
	// Updates first so the goods array is current before the first entry is selected; an empty bag
	// leaves curSelGoods null.
	update_gameMenuGoods();
	isGoodsSelected = 0;
	showAlchemyCaiLiaoIndex = 0;
	curSelGoods = goods.length==0?null:goods[isGoodsSelected];


	gameMenuGoodsBlocks = getBlocks(FP_GAMEMENU_GOODS);

	isGoodsSelect       = true;
	timer_selectBlink   = 0;
	isHerosEquip        = false;
	isEquipsSelect      = false;
	isEquipsPut         = false;
	isCaiLiaoSelect     = false;
	selectGoodsHero     = 0;
	showAlchemyCaiLiao  = false;

	isSelectGoods       = false;
	isLianhua           = false;
	goodsSelectIndex     = 0;
	isSelectHero        = false;
	herosIndex          = 0;
	alchemy              = GameData.getAllAlchemyByArray();
	str_list_lianhua = new String[alchemy.length];
	for(int i = 0;i<str_list_lianhua.length;i++){
		// Each list label is property 3 of the alchemy entry, so the list has one row per alchemy
		// entry.
		str_list_lianhua[i] =   alchemy[i].getProperty(3)+"";
	}
	initList(list_lianhua,alchemy.length,14,-1,1);
}

private static void destroy_gameMenuGoods(){
}


	/**
	 * Rebuilds the cached inventory from GameData and resets each list with initList. It must run
	 * after any inventory change so that indexes from getListCurrentIndex still match the arrays.
	 */
	private static void update_gameMenuGoods()
	{
		goods = GameData.getAllGoodsExceptType((short)1);
		str_listGoods = new String[goods.length];
		str_listGoodsCount = new String[goods.length];
		int i = 0;
		for (i = 0; i < str_listGoods.length; i++)
		{
			str_listGoods[i] = "" + goods[i].getProperty(7);
			str_listGoodsCount[i] = "" + goods[i].count;
		}
		equips = GameData.getAllEquipByArray();
		str_list_equip = new String[equips.length];
		str_listEquipCount = new String[equips.length];
		for (i = 0; i < str_list_equip.length; i++)
		{
			str_list_equip[i] = "" + equips[i].getProperty(6);
			str_listEquipCount[i] = "" + equips[i].count;
		}
		// Type 1 goods are exactly the ones excluded above, so goods and caiLiao split the
		// non-equipment inventory between them.
		caiLiao=GameData.getAllGoodsByType((short)1);
	    str_list_caiLiao =new String[caiLiao.length];
	    str_listCaiLiaoCount=new String[caiLiao.length];	
	    for (i = 0; i < str_list_caiLiao.length; i++)
		{
			str_list_caiLiao[i] = "" + caiLiao[i].getProperty(7);
			str_listCaiLiaoCount[i] = "" + caiLiao[i].count;
		}
		initList(list_caiLiao, caiLiao.length, 21, -1,1);
		initList(list_goods, goods.length, 21, -1, 1);
		initList(list_equip, equips.length, 21, -1, 1);
	}

	/**
	 * Per-frame input handler for the goods menu, driven by the first flag that is set, in order:
	 * the four prompts, equipment, herbs, alchemy, the category menu, using an item, and finally
	 * the card list. The prompt branches return -1, and the list branches end in 0.
	 */
	private static int do_gameMenuGoods()
	{
		int re;
		// Each prompt flag blocks all other input until key 4096 or 16512 is pressed, and that
		// press clears only that one flag.
		if (notEnoughCaiLiao)
		{
			if( Key.isKeyPressed(4096) || Key.isKeyPressed(16512))
			{
				Key.initKey();
				notEnoughCaiLiao = false;
			}
			re = -1;
		}		//提示材料不足
		else if (isSuccessForging)
		{
			if( Key.isKeyPressed(4096) || Key.isKeyPressed(16512))
			{
				Key.initKey();
				isSuccessForging = false;
			}
			re = -1;
		}	//提示炼化成功
		else if (notEnoughMoney)
		{
			if( Key.isKeyPressed(4096) || Key.isKeyPressed(16512))
			{
				Key.initKey();
				notEnoughMoney = false;
			}
			re = -1;
		}		//提示金钱不足
		else if(isHerosEquip)
		{
			if( Key.isKeyPressed(4096) || Key.isKeyPressed(16512))
			{
				Key.initKey();
				isHerosEquip = false;
			}
			re = -1;
		}//人物不符合，不能装备
		else if (isEquipsSelect)
		{
			if(isSelectHero)   //选择英雄
			{
				// Keys 1 and 2 step through the heros with wraparound; with three heros, pressing
				// 1 at index 0 gives index 2.
				if (Key.isKeyPressed(1))
				{
					Key.initKey();
					herosIndex--;
					if (herosIndex < 0)
					{
						herosIndex = heros.length - 1;
					}
				}
				if (Key.isKeyPressed(2))
				{
					Key.initKey();
					herosIndex++;
					if (herosIndex > heros.length - 1)
					{
						herosIndex = 0;
					}
				}
				curFighter = heros[herosIndex];
				if (Key.isKeyPressed(16512) || Key.isKeyPressed(4096))
				{
					Key.initKey();
					// The equipment is read again from the list cursor instead of from
					// curSelEquip. If the hero cannot wear it, the isHerosEquip prompt takes over
					// and the hero step ends.
					Equip e = equips[getListCurrentIndex(list_equip)];
					if(curFighter.canPutOnThisEquip(e))
					{
						isSelectHero = false;
						isEquipsPut = true;
					}
					else
					{
						initShowPrompt();
						isSelectHero = false;
						isHerosEquip = true;
					}
				}
				if (Key.isKeyPressed(40960))
				{
					Key.initKey();
					isSelectHero = false;
				}
				return 0;
			}
			else if(isEquipsPut){
				if(Key.isKeyPressed(16512) || Key.isKeyPressed(4096))
				{
					Key.initKey();
					Equip e = equips[getListCurrentIndex(list_equip)];
					// Equipping removes one copy from the inventory and rebuilds the arrays. When
					// the last piece is gone, control returns to the category menu.
					curFighter.putOnEquip(e);
					GameData.deleteEquip(e.dataID, 1);
					update_gameMenuGoods();
					curSelEquip = equips.length == 0 ? null : equips[getListCurrentIndex(list_equip)];
					isEquipsPut = false;
					if(equips.length <= 0)
					{
						isGoodsSelect = true;
						isEquipsSelect = false;
					}
				}
				if (Key.isKeyPressed(40960))
				{
					Key.initKey();
					isEquipsPut = false;
					isSelectHero = false;
				}
				return 0;
			}
			
			// doGoodsList codes handled here: -3 moves the selection, -2 goes back, and -1
			// confirms. Key 4096 forces a confirm, and any other code returns 0 with no change.
			re = doGoodsList(list_equip);
			if (Key.isKeyPressed(4096))
			{
				re = REACTION_OK;
			}
			switch (re)
			{
				case REACTION_CHANGE_INDEX:
					curSelEquip = equips.length == 0 ? null : equips[getListCurrentIndex(list_equip)];
					break;
				case REACTION_CANCEL:
					Key.initKey();
					isGoodsSelect = true;
					isEquipsSelect = false;
					break;
				case REACTION_OK:
					Key.initKey();
					if(equips.length > 0)
					{
						// With no heros the hero step is skipped, and the put step then equips
						// whatever curFighter was set to last.
						if(heros.length > 0)
						{
							isSelectHero = true;
						}					
						else
						{
							isEquipsPut=true;
						}
					}
					break;
				default:
					return 0;
			}
			re = 0;
		}
		else if (isCaiLiaoSelect)
		{
			re = doGoodsList(list_caiLiao);
			if (Key.isKeyPressed(4096))
			{
				re = REACTION_OK;
			}
			switch (re)
			{
				case REACTION_CHANGE_INDEX:
					curSelGoods = caiLiao.length == 0 ? null : caiLiao[getListCurrentIndex(list_caiLiao)];
					break;
				case REACTION_CANCEL:
					Key.initKey();
					isGoodsSelect = true;
					isCaiLiaoSelect = false;
					break;
				// Confirming in the herb list only consumes the key; only code -2 leaves this
				// list.
				case REACTION_OK:
					Key.initKey();
					break;
				default:
					return 0;

			}
			re = 0;
		}
		else if (isLianhua)		//触发炼化状态
		{
			if (showAlchemyCaiLiao)
			{
				// Property 0 of a recipe holds pairs of (material dataID, required count). An
				// array of length 6 therefore lists three materials, and the index wraps over 0 to
				// 2.
				short[] data = curSelAlchemy.getPropertyArray(0);
				if (Key.isKeyPressed(4) || Key.isKeyPressed(0x10000))
				{
					Key.initKey();
					showAlchemyCaiLiaoIndex--;
					if (showAlchemyCaiLiaoIndex < 0)
					{
						showAlchemyCaiLiaoIndex = (short)(data.length / 2 - 1);
					}
				}
				else if (Key.isKeyPressed(8))
				{
					Key.initKey();
					showAlchemyCaiLiaoIndex++;
					if (showAlchemyCaiLiaoIndex >= data.length / 2)
					{
						showAlchemyCaiLiaoIndex = 0;
					}
				}
				else if (Key.isKeyPressed(16) || Key.isKeyPressed(40960))
				{
					Key.initKey();
					showAlchemyCaiLiao = false;
				}
				re = -1;
			}
			else if (Key.isKeyPressed(16))
			{
				Key.initKey();
				showAlchemyCaiLiao = true;
				re = -1;
			}
			else
			{
				re = doGoodsList(list_lianhua);
				switch (re)
				{
					case REACTION_CHANGE_INDEX:
						curSelAlchemy = alchemy.length == 0 ? null : alchemy[getListCurrentIndex(list_lianhua)];
						break;
					default:
						break;
				}
				if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512))
				{
					Key.initKey();
					// Property 1 is the cost, and it is checked against the money before any
					// material is checked. If it is too high, the money prompt shows and nothing
					// is consumed.
					if (curSelAlchemy != null && curSelAlchemy.getProperty(1) > GameData.getMoney())
					{
						notEnoughMoney = true;
						initShowPrompt();
						return 0;
					}
					if(curSelAlchemy!=null){
						short[] data = curSelAlchemy.getPropertyArray(0);
						if (data == null)
							return 0;
						int i = 0;
						// Every pair must match some inventory stack with the same dataID and
						// enough count. For data {5,2,7,1} with no stack of id 7, the loop breaks
						// at i=2, so i never reaches 4 and the materials prompt shows.
						for (; i < data.length; i += 2)
						{   
							boolean enough=false;
							// goods is overwritten here with the whole inventory, herbs included.
							// The update_gameMenuGoods call below puts it back to the card-only
							// array.
							goods = GameData.getAllGoodsByArray();
							for (int j = 0; j < goods.length; j++)
							{
								//材料数量相同,材料数能满足质量要求则炼化
								if (data[i] == goods[j].dataID && data[i+1]<=goods[j].count)
								{
									enough= true;
								}
							}if(!enough){
								notEnoughCaiLiao = true;
								initShowPrompt();
								break;
							}
						}
						if(i==data.length) {
							System.out.println("炼化成功");
							isSuccessForging = true;
							initShowPrompt();
							//把新生成的物品加入到背包中
							GameData.addGoods(Goods.createGoods(curSelAlchemy.getProperty(2)));
							GameData.addMoney(-curSelAlchemy.getProperty(1));
							//炼化成功，则删掉相应数量的草药
							for (int k = 0; k < data.length; k+=2) 
					        {   
								for (int j = 0; j < goods.length; j++)
								{
									if (data[k] == goods[j].dataID )
									{
										GameData.deleteGoods(goods[j].dataID, data[k+1]);
									}
								}
					        }
						}
					}
					// Runs whether or not the forging succeeded, so the lists always show the
					// current counts.
					update_gameMenuGoods();
					return -1;
				}
				else if(Key.isKeyPressed(40960)){
					Key.initKey();
					isGoodsSelect = true;
					isLianhua = false;
					re = -1;
				}
				else
				{
					re = 0;
				}
			}
		}
		else if (isGoodsSelect)
		{
			// Keys 4 or 65536 and key 8 cycle goodsSelectIndex with wraparound over
			// goodsSelectStr.
			if (Key.isKeyPressed(4) || Key.isKeyPressed(65536))
			{
				Key.initKey();
				goodsSelectIndex--;
				if (goodsSelectIndex < 0)
				{
					goodsSelectIndex = (short)(goodsSelectStr.length - 1);
				}
				return -1;
			}
			else if (Key.isKeyPressed(8))
			{
				Key.initKey();
				goodsSelectIndex++;
				if (goodsSelectIndex > goodsSelectStr.length - 1)
				{
					goodsSelectIndex = 0;
				}
				return -1;
			}
			else if (Key.isKeyPressed(16512) || Key.isKeyPressed(4096))
			{
				Key.initKey();
				// A sub-list opens only if it has entries; otherwise the method returns 0 and the
				// category menu stays active. isSelectGoods is not tested in this method, because
				// the card list is reached as the last branch once isGoodsSelect is cleared.
				switch (goodsSelectIndex)
				{
					case 0://判断卡牌数量:使用卡牌
						if(goods.length>0){   //卡牌数量大于0才能使用
							isSelectGoods=true;
						}else{
							return 0;
						}break;
					case 1://装备
						if(equips.length>0){
							isEquipsSelect = true;
							
						}else{
							return 0;
						}
						break;
					case 2://判断草药功能（草药界面）
						if(caiLiao!=null&&caiLiao.length>0)
				        {
				        	isCaiLiaoSelect=true;
						}else{
				        	return 0;
				        }break;
					case 3://判断炼化功能   判断炼化栏是否为空
						if(alchemy!=null&&alchemy.length>0)
						{
							isLianhua = true;
						} 
						else
						{
							return 0;
						}
						break;
					default:
						break;
				}
				isGoodsSelect = false;
				return -1;
			}
			else if (Key.isKeyPressed(40960))		//关闭物品栏
			{
				Key.initKey();
				// Closing hides the earlier pages and switches the current screen to 2.
				hideAll();       //隐藏之前的页面
				GameUI.setCurrent(FN_GAME_MENU);
				return -1;
			}
			return 0;
		}
		
		else if (bShowGoodsUsed)
		{
			if (heros.length > 0)
			{
				if (Key.isKeyPressed(1))
				{
					Key.initKey();
					selectGoodsHero--;
					if (selectGoodsHero < 0)
					{
						selectGoodsHero = (short)(heros.length - 1);
					}
				}
				if (Key.isKeyPressed(2))
				{
					Key.initKey();
					selectGoodsHero++;
					if (selectGoodsHero > heros.length - 1)
					{
						selectGoodsHero = 0;
					}
				}
				curFighter = heros[selectGoodsHero];
			}
			else
			{
				curFighter = heros[0];
			}
			if ( Key.isKeyPressed(16512) || Key.isKeyPressed(4096))
			{

				Key.initKey();
				if (curSelGoods != null)
				{
					strUsedGoodsName = curSelGoods.name;
					/**
					 * 编号24到29的丹药直接提升当前英雄的属性
					 * */
					if(curSelGoods.getID()==24) 
					{			
						GameData.deleteGoods(curSelGoods.getID(),1);
						curFighter.goodsAddHp+=20;
						curFighter.refreshProperty();
					}
					else if(curSelGoods.getID()==25) 
					{
						GameData.deleteGoods(curSelGoods.getID(),1);
						curFighter.goodsAddMp+=10;
						curFighter.refreshProperty();
					}
					else if(curSelGoods.getID()==26) 
					{
						GameData.deleteGoods(curSelGoods.getID(),1);
						curFighter.goodsAddAttack+=5;
						curFighter.refreshProperty();
					}
					else if(curSelGoods.getID()==27) 
					{
						GameData.deleteGoods(curSelGoods.getID(),1);
						curFighter.goodsAddDefence +=5;
						curFighter.refreshProperty();
					}
					else if(curSelGoods.getID()==28) 
					{
						GameData.deleteGoods(curSelGoods.getID(),1);
						curFighter.goodsAddBaoji +=10;
						curFighter.refreshProperty();
					}
					else if(curSelGoods.getID()==29) 
					{
						GameData.deleteGoods(curSelGoods.getID(),1);
						curFighter.goodsAddShanbi +=10;
						curFighter.refreshProperty();
					}
					
					else{
					// Use types 1 and 3 apply to the chosen hero only. Types 2 and 4 remove one
					// item and apply it to every non-null hero.
					switch (curSelGoods.getUseType())
					{
						case 1:
						case 3:
							curFighter.useGoods(curSelGoods);
							break;
						case 2:
						case 4:
							if (heros.length > 0)
							{
								GameData.deleteGoods(curSelGoods.dataID, 1);
								for (int i = 0; i < heros.length; i++)
								{
									if(heros[i]!=null)
									{
										heros[i].useGoods1(curSelGoods);
									}
								}
							}
							break;
						default:
							break;
					}//switch结束
				}
					// The count is read from the object held before the rebuild. Once it reaches
					// zero, the use step closes.
					if(curSelGoods.count==0){
						bShowGoodsUsed = false;//数量用完 使用物品状态关闭
					}
					initShowPrompt();
				}
				// update_gameMenuGoods re-runs initList on list_goods. The first nine bytes are
				// saved and restored only while the use step stays open, so the cursor keeps its
				// place; if the step closed, the list stays reset.
				byte[] tempList = new byte[9];
				if (bShowGoodsUsed)
				{
					for (int i = 0; i < tempList.length; i++)
					{
						tempList[i] = list_goods[i];
					}
				}
				update_gameMenuGoods();
				if (bShowGoodsUsed)
				{
					for (int i = 0; i < tempList.length; i++)
					{
						list_goods[i] = tempList[i];
					}
				}
				curSelGoods = goods.length == 0 ? null : goods[getListCurrentIndex(list_goods)];
			}
			if (Key.isKeyPressed(40960))
			{
				Key.initKey();
				bShowGoodsUsed = false;
			}
			return 0;
		}
		else
		{
			re = doGoodsList(list_goods);
			if (Key.isKeyPressed(4096))
			{
				re = REACTION_OK;
			}
			switch (re)
			{
				case REACTION_CHANGE_INDEX:
					curSelGoods = goods.length == 0 ? null : goods[getListCurrentIndex(list_goods)];
					break;
				case REACTION_CANCEL:
					Key.initKey();
					isGoodsSelect = true;
					isSelectGoods = false;
					break;
				case REACTION_OK:
					Key.initKey();
					// Confirming opens the use step unless the card's property 8 equals 2.
					if ((goods.length > 0) && goods[getListCurrentIndex(list_goods)].getProperty(8) != 2)
					{
						bShowGoodsUsed = true;
					}
					
					break;
				default:
					return 0;
			}
			re = 0;
		}
		return re;
	}

	/*
	 * Draws one frame of the in-game goods menu. It has four tab views: the materials, equipment and
	 * item lists, plus an alchemy recipe page shown when isLianhua is set or tab 3 is selected.
	 * Everything it reads is static state: the list cursors list_*, the label arrays str_*, the data
	 * arrays equips, goods, caiLiao and alchemy, and the mode flags, which other code must fill before
	 * each draw. The method also writes state back. It advances the blink counters isGoodsSelected and
	 * timer_selectBlink and stores the item under the cursor in curSelAlchemy, curSelGoods or curSelEquip, so
	 * code that runs after a draw sees the current selection.
	 */

	/**
	 * Draws the goods menu for the current frame. The order matters: backgrounds and slot frames
	 * come first, then list text, then the detail panels, and last the modal overlays and prompts,
	 * so later layers cover earlier ones.
	 */
	private static void draw_gameMenuGoods(Graphics g) {

		g.setColor(0xffe70b);
		showFrameInScreenCenter(g, FP_GAMEMENU_GOODS + goodsSelectIndex);
		tb = gameMenuGoodsBlocks[0];
		// Menu header frame, offset by the main game-menu index so the header matches the menu
		// entry that opened this screen.
		showFrameIn(g, FP_GAME_MENU_MAINFRAME + 9 + gameMenuIndex, tb);
		isGoodsSelected++;

		for (int i = 0; i < goodsSelectStr.length; i++) {

			tb = gameMenuGoodsBlocks[i + 1];

			if (i == goodsSelectIndex) {
				if (isGoodsSelected > 5) {
					showFrameIn(g, FP_GAMEMENU_GOODS + 13, tb);
					if (isGoodsSelected > 10) {
						isGoodsSelected = 0;
					}
				}
				// Both branches draw the same tab label; the selected tab differs only by the
				// blinking frame 13 drawn under it.
				showFrameIn(g, FP_GAMEMENU_GOODS + 14 + i, tb);
			} else {
				showFrameIn(g, FP_GAMEMENU_GOODS + 14 + i, tb);
			}
		}

		// Alchemy page. Its layout comes from the frame of the current tab, not from
		// gameMenuGoodsBlocks.
		if (isLianhua || goodsSelectIndex == 3) {
			// timer_selectBlink is shared with the list branch below and only advances while one of the two
			// branches is drawn.
			timer_selectBlink++;
			blocks = getBlocks(FP_GAMEMENU_GOODS + goodsSelectIndex);
			for (int i = 0; i < 14; i++) {
				tb = blocks[i + 5];
				// The highlight needs isLianhua as well as the row match, so on tab 3 without
				// isLianhua all 14 slots get the plain frame.
				if (i == list_lianhua[0] && isLianhua && timer_selectBlink > 5) {
					if (timer_selectBlink > 10) {
						timer_selectBlink = 0;
					}
					showFrameIn(g, FP_GAMEMENU_GOODS + 4, tb);
				} else {
					showFrameIn(g, FP_GAMEMENU_GOODS + 5, tb);

				}
			}
			// Blocks 5..18 are the 14 recipe slots; their order in this array is the slot order
			// drawList fills.
			drawList(g, list_lianhua, str_list_lianhua, new int[][] { blocks[5], blocks[6], blocks[7], blocks[8],
					blocks[9], blocks[10], blocks[11], blocks[12], blocks[13], blocks[14], blocks[15], blocks[16],
					blocks[17], blocks[18] }, ~0, ~0, ~0, ~0, 0xff0000, 0, 0, 2, true);
			tb = blocks[19];

			// Page count is the item total divided by 7, rounded up, and the current page is the
			// cursor divided by 7. For example, 15 recipes give 15 % 7 = 1, so 15 / 7 + 1 = 3
			// pages, and cursor 9 is on page 1.
			drawScrollBar(g,
					(getListTotalItemNum(list_lianhua) % 7 == 0) ? (getListTotalItemNum(list_lianhua) / 7)
							: (getListTotalItemNum(list_lianhua) / 7 + 1),
					getListCurrentIndex(list_lianhua) / 7, tb, 0xffffff, 0);

			tb = blocks[20];
			g.setColor(dColor.BLACK);
			g.drawString("\u51dd\u70bc\u6240\u9700\u6750\u6599", tb[1] + tb[3] / 2, tb[2], Graphics.TOP | Graphics.HCENTER);
			// Eight material slots in blocks 21..28. The slot at showAlchemyCaiLiaoIndex is
			// highlighted only while showAlchemyCaiLiao is set.
			for (int i = 0; i < 8; i++) {
				tb = blocks[i + 21];
				if (i == showAlchemyCaiLiaoIndex && showAlchemyCaiLiao) {
					showFrameIn(g, FP_GAMEMENU_GOODS + 4, tb);
				} else {
					showFrameIn(g, FP_GAMEMENU_GOODS + 5, tb);
				}
			}

			// An empty recipe list gives null, and every later recipe panel checks for null.
			// Otherwise the cursor is assumed to index inside alchemy.
			curSelAlchemy = (alchemy.length == 0) ? null : alchemy[(getListCurrentIndex(list_lianhua))];

			if (curSelAlchemy != null) {
				// pairs of material goods id and required count
				short alch_cailiao[] = curSelAlchemy.getPropertyArray(0);

				// Index i walks pairs, so the pair number i / 2 is both the slot number and the
				// block offset 21 + i / 2. Eight pairs fill the eight slots drawn above.
				for (int i = 0; i < alch_cailiao.length; i = i + 2) {
					// While a material slot is highlighted, its name and description take blocks
					// 29 and 32. The recipe's own name and description are then skipped further
					// down by the !showAlchemyCaiLiao checks.
					if (i / 2 == showAlchemyCaiLiaoIndex && showAlchemyCaiLiao) {
						tb = blocks[29];
						g.drawString(Goods.createGoods(alch_cailiao[i]).getName(), tb[1] + tb[3] / 2, tb[2],
								Graphics.TOP | Graphics.HCENTER);
						tb = blocks[32];
						g.setColor(dColor.BLACK);
						drawCGDlgText(g, Goods.createGoods(alch_cailiao[i]).getDesc(), tb, 0, 0, 0);

					}
					tb = blocks[i / 2 + 21];
					drawGoodsIcon(g, Goods.createGoods(alch_cailiao[i]).getProperty(7), tb);
					// The required count is drawn in style 3 when the inventory holds at least
					// that many of the material, and in style 4 otherwise. Style 4 also covers an
					// empty inventory and a material not owned at all. For example, needing 5 with
					// 3 owned gives style 4.
					final Goods[] good = GameData.getAllGoodsByArray();
					if (good == null || good.length == 0) {
						drawImageNumber(g, new StringBuilder(String.valueOf(alch_cailiao[i + 1])).toString(), tb, 4, 3);
					} else {
						boolean isHaveGoods = false;
						for (int j = 0; j < good.length; j++) {
							if (alch_cailiao[i] == good[j].dataID) {
								isHaveGoods = true;
							}
						}
						if (!isHaveGoods) {
							drawImageNumber(g, new StringBuilder(String.valueOf(alch_cailiao[i + 1])).toString(), tb, 4, 3);
						} else {
							// The first scan only decides whether the material is owned at all;
							// this second scan compares the count of each matching inventory
							// entry.
							for (int k = 0; k < good.length; k++) {
								if (alch_cailiao[i] == good[k].dataID) {
									if (alch_cailiao[i + 1] <= good[k].count) {

										drawImageNumber(g, new StringBuilder(String.valueOf(alch_cailiao[i + 1])).toString(),
												tb, 3, 3);
									} else {
										drawImageNumber(g, new StringBuilder(String.valueOf(alch_cailiao[i + 1])).toString(),
												tb, 4, 3);
									}
								}
							}
						}
					}
				}
			}
			// Reset to black before the recipe text, since the material loop above may have left
			// another colour set.
			tb = blocks[29];
			g.setColor(dColor.BLACK);
			if (curSelAlchemy != null && !showAlchemyCaiLiao) {
				g.drawString(curSelAlchemy.getName(), tb[1] + tb[3] / 2, tb[2], Graphics.TOP | Graphics.HCENTER);
			}

			tb = blocks[30];
			g.drawString("\u6240\u9700\u91d1\u94b1\uff1a", tb[1] + tb[3] / 2, tb[2], Graphics.TOP | Graphics.HCENTER);

			tb = blocks[31];
			if (curSelAlchemy != null) {
				// Recipe property 1 is shown as the money cost beside the label drawn in block 30.
				g.drawString(String.valueOf(curSelAlchemy.getProperty(1)), tb[1] + tb[3] / 2, tb[2],
						Graphics.TOP | Graphics.HCENTER);
			}
			tb = blocks[32];
			if (curSelAlchemy != null && !showAlchemyCaiLiao) {
				g.setColor(dColor.BLACK);
				drawCGDlgText(g, curSelAlchemy.getDesc(), tb, 0, 0, 0);
			}

			tb = blocks[33];
			// Current money is drawn in block 33 on every draw of the alchemy page.
			drawImageNumber(g, new StringBuilder(String.valueOf(GameData.getMoney())).toString(), tb, 0, 0);
			// Each flag shows its own prompt independently, so several can be drawn in the same
			// frame, the later ones on top.
			if (notEnoughCaiLiao) {
				showPrompt(g, "\u6750\u6599\u4e0d\u8db3", 15);
			}
			if (notEnoughMoney) {
				showPrompt(g, "\u91d1\u94b1\u4e0d\u8db3", 15);
			}
			if (isSuccessForging) {
				showPrompt(g, "\u70bc\u5316\u6210\u529f!", 15);
			}
		} else {
			// List views share the 21 slots of gameMenuGoodsBlocks. The money display uses block
			// 29 here, not block 33 as on the alchemy page.
			tb = gameMenuGoodsBlocks[29];
			drawImageNumber(g, new StringBuilder(String.valueOf(GameData.getMoney())).toString(), tb, 0, 0);
			timer_selectBlink++;

			for (int i = 0; i < 21; i++) {
				tb = gameMenuGoodsBlocks[i + 5];
				// The highlighted row is taken from whichever list's select flag is set. Checking
				// equipment first, then items, then materials decides which cursor is used if more
				// than one flag is set.
				if (((isEquipsSelect && i == list_equip[0]) || (isSelectGoods && i == list_goods[0])
						|| (isCaiLiaoSelect && i == list_caiLiao[0])) && timer_selectBlink > 5) {
					showFrameIn(g, FP_GAMEMENU_GOODS + 4, tb);
					if (timer_selectBlink > 10) {
						timer_selectBlink = 0;
					}
				} else {
					showFrameIn(g, FP_GAMEMENU_GOODS + 5, tb);
				}
			}

			// Materials view. The same list and slots are drawn twice, once with the name labels
			// and once with the count labels. The two calls differ only in the ninth numeric
			// argument, 2 for names and 1 for counts.
			if (isCaiLiaoSelect || goodsSelectIndex == 2) {
				drawList(g, list_caiLiao, str_list_caiLiao, new int[][] { gameMenuGoodsBlocks[5],
						gameMenuGoodsBlocks[6], gameMenuGoodsBlocks[7], gameMenuGoodsBlocks[8], gameMenuGoodsBlocks[9],
						gameMenuGoodsBlocks[10], gameMenuGoodsBlocks[11], gameMenuGoodsBlocks[12],
						gameMenuGoodsBlocks[13], gameMenuGoodsBlocks[14], gameMenuGoodsBlocks[15],
						gameMenuGoodsBlocks[16], gameMenuGoodsBlocks[17], gameMenuGoodsBlocks[18],
						gameMenuGoodsBlocks[19], gameMenuGoodsBlocks[20], gameMenuGoodsBlocks[21],
						gameMenuGoodsBlocks[22], gameMenuGoodsBlocks[23], gameMenuGoodsBlocks[24],
						gameMenuGoodsBlocks[25], }, ~0, ~0, ~0, ~0, 0xff0000, 0, 0, 2, true);
				drawList(g, list_caiLiao, str_listCaiLiaoCount, new int[][] { gameMenuGoodsBlocks[5],
						gameMenuGoodsBlocks[6], gameMenuGoodsBlocks[7], gameMenuGoodsBlocks[8], gameMenuGoodsBlocks[9],
						gameMenuGoodsBlocks[10], gameMenuGoodsBlocks[11], gameMenuGoodsBlocks[12],
						gameMenuGoodsBlocks[13], gameMenuGoodsBlocks[14], gameMenuGoodsBlocks[15],
						gameMenuGoodsBlocks[16], gameMenuGoodsBlocks[17], gameMenuGoodsBlocks[18],
						gameMenuGoodsBlocks[19], gameMenuGoodsBlocks[20], gameMenuGoodsBlocks[21],
						gameMenuGoodsBlocks[22], gameMenuGoodsBlocks[23], gameMenuGoodsBlocks[24],
						gameMenuGoodsBlocks[25], }, ~0, ~0, ~0, ~0, 0xff0000, 0, 0, 1, true);

				tb = gameMenuGoodsBlocks[26];

				drawScrollBar(
						g,
						(getListTotalItemNum(list_caiLiao) % 7 == 0) ? (getListTotalItemNum(list_caiLiao) / 7)
								: (getListTotalItemNum(list_caiLiao) / 7 + 1),
						getListCurrentIndex(list_caiLiao) / 7, tb, 0xffffff, 0);

				tb = gameMenuGoodsBlocks[27];
				// The material under the cursor becomes curSelGoods, the same field the item view
				// uses.
				curSelGoods = (caiLiao.length == 0) ? null : caiLiao[getListCurrentIndex(list_caiLiao)];

				if (curSelGoods != null) {
					g.drawString(curSelGoods.getName(), tb[1] + tb[3] / 2, tb[2], Graphics.HCENTER | Graphics.TOP);
				}
				tb = gameMenuGoodsBlocks[28];
				if (curSelGoods != null) {
					g.setColor(dColor.BLACK);
					drawCGDlgText(g, curSelGoods.desc, tb, 0, 0, 0);
				}
			} else if (isEquipsSelect || goodsSelectIndex == 1) {

				drawList(g, list_equip, str_list_equip, new int[][] { gameMenuGoodsBlocks[5], gameMenuGoodsBlocks[6],
						gameMenuGoodsBlocks[7], gameMenuGoodsBlocks[8], gameMenuGoodsBlocks[9],
						gameMenuGoodsBlocks[10], gameMenuGoodsBlocks[11], gameMenuGoodsBlocks[12],
						gameMenuGoodsBlocks[13], gameMenuGoodsBlocks[14], gameMenuGoodsBlocks[15],
						gameMenuGoodsBlocks[16], gameMenuGoodsBlocks[17], gameMenuGoodsBlocks[18],
						gameMenuGoodsBlocks[19], gameMenuGoodsBlocks[20], gameMenuGoodsBlocks[21],
						gameMenuGoodsBlocks[22], gameMenuGoodsBlocks[23], gameMenuGoodsBlocks[24],
						gameMenuGoodsBlocks[25], }, ~0, ~0, ~0, ~0, 0xff0000, 0, 0, 2, true);
				drawList(g, list_equip, str_listEquipCount, new int[][] { gameMenuGoodsBlocks[5],
						gameMenuGoodsBlocks[6], gameMenuGoodsBlocks[7], gameMenuGoodsBlocks[8], gameMenuGoodsBlocks[9],
						gameMenuGoodsBlocks[10], gameMenuGoodsBlocks[11], gameMenuGoodsBlocks[12],
						gameMenuGoodsBlocks[13], gameMenuGoodsBlocks[14], gameMenuGoodsBlocks[15],
						gameMenuGoodsBlocks[16], gameMenuGoodsBlocks[17], gameMenuGoodsBlocks[18],
						gameMenuGoodsBlocks[19], gameMenuGoodsBlocks[20], gameMenuGoodsBlocks[21],
						gameMenuGoodsBlocks[22], gameMenuGoodsBlocks[23], gameMenuGoodsBlocks[24],
						gameMenuGoodsBlocks[25], }, ~0, ~0, ~0, ~0, 0xff0000, 0, 0, 1, true);

				tb = gameMenuGoodsBlocks[26];

				drawScrollBar(
						g,
						(getListTotalItemNum(list_equip) % 7 == 0) ? (getListTotalItemNum(list_equip) / 7)
								: (getListTotalItemNum(list_equip) / 7 + 1), getListCurrentIndex(list_equip) / 7, tb,
						0xffffff, 0);

				tb = gameMenuGoodsBlocks[27];
				// curSelEquip stays valid after the draw and is read by the comparison panel
				// below.
				curSelEquip = (equips.length == 0) ? null : equips[getListCurrentIndex(list_equip)];
				if (curSelEquip != null) {
					drawCGDlgText1(g, curSelEquip.getName(), tb, 0xffe70b, 0, 1);
				}
				tb = gameMenuGoodsBlocks[28];
				if (curSelEquip != null) {
					g.setColor(dColor.BLACK);
					drawCGDlgText1(g, curSelEquip.desc, tb, 0xffe70b, 0, 0);
				}

				// Hero picker overlay. Block i belongs to party slot i, and empty slots are
				// skipped, so their blocks stay blank. The portrait frame is chosen by the hero's
				// property 9.
				if (isSelectHero) {
					blocks = getBlocks(FP_GAMEMENU_GOODS + 18);
					showFrameInScreenCenter(g, FP_GAMEMENU_GOODS + 18);
					for (int i = 0; i < heros.length; i++) {
						if (heros[i] != null) {
							tb = blocks[i];
							if (i == herosIndex) {
								showFrameIn(g, FP_GAMEMENU_GOODS + 11, tb);
							} else {
								showFrameIn(g, FP_GAMEMENU_GOODS + 12, tb);
							}
							showFrameIn(g, FP_GAME_MENU_MAINFRAME + 6 + heros[i].property[9], tb);
						}
					}
				}

				// Comparison panel for curFighter. The other equipment is what curFighter has in
				// the slot given by property 7 of the selected equipment. Each stat uses three
				// blocks in a row: the current value, a marker, and the size of the change.
				if (isEquipsPut) {
					showFrameInScreenCenter(g, FP_GAMEMENU_ARTIFACT + 19);

					blocks = getBlocks(FP_GAMEMENU_ARTIFACT + 19);
					final Equip compare = curFighter.getEquip(curSelEquip.getProperty(7));
					int isUpperLower = 0;
					tb = blocks[0];
					String s = new StringBuilder(String.valueOf(curFighter.property[2])).toString();
					drawImageNumber(g, s, tb, 0, 0);

					tb = blocks[1];
					// compareEquip returns a signed difference. A positive result draws the up
					// marker, a negative one the down marker, and zero draws neither marker nor
					// number. For example, -3 draws the down marker and the number 3.
					isUpperLower = compareEquip(curSelEquip, compare, COMPARE_MAXHP);
					if (isUpperLower > 0) {
						// The marker sits 6 pixels right of the block's right edge, centred on its
						// height.
						showFrameAt(g, FP_COMPARE_UPPER, tb[1] + tb[3] + 6, tb[2] + tb[4] / 2);
					} else if (isUpperLower < 0) {
						showFrameAt(g, FP_COMPARE_REDUCE, tb[1] + tb[3] + 6, tb[2] + tb[4] / 2);
					}
					if (isUpperLower != 0) {
						tb = blocks[2];
						s = new StringBuilder(String.valueOf(Math.abs(isUpperLower))).toString();
						drawImageNumber(g, s, tb, 0, 0);
					}
					tb = blocks[3];
					s = new StringBuilder(String.valueOf(curFighter.property[4])).toString();
					drawImageNumber(g, s, tb, 0, 0);
					tb = blocks[4];
					isUpperLower = compareEquip(curSelEquip, compare, COMPARE_MAXMP);
					if (isUpperLower > 0) {
						showFrameAt(g, FP_COMPARE_UPPER, tb[1] + tb[3] + 6, tb[2] + tb[4] / 2);
					} else if (isUpperLower < 0) {
						showFrameAt(g, FP_COMPARE_REDUCE, tb[1] + tb[3] + 6, tb[2] + tb[4] / 2);
					}
					if (isUpperLower != 0) {
						tb = blocks[5];
						s = new StringBuilder(String.valueOf(Math.abs(isUpperLower))).toString();
						drawImageNumber(g, s, tb, 0, 0);
					}

					tb = blocks[6];
					s = new StringBuilder(String.valueOf(curFighter.property[6])).toString();
					drawImageNumber(g, s, tb, 0, 0);
					tb = blocks[7];
					isUpperLower = compareEquip(curSelEquip, compare, COMPARE_ATTACK);
					if (isUpperLower > 0) {
						showFrameAt(g, FP_COMPARE_UPPER, tb[1] + tb[3] + 6, tb[2] + tb[4] / 2);
					} else if (isUpperLower < 0) {
						showFrameAt(g, FP_COMPARE_REDUCE, tb[1] + tb[3] + 6, tb[2] + tb[4] / 2);
					}
					if (isUpperLower != 0) {
						tb = blocks[8];
						s = new StringBuilder(String.valueOf(Math.abs(isUpperLower))).toString();
						drawImageNumber(g, s, tb, 0, 0);
					}

					tb = blocks[9];
					s = new StringBuilder(String.valueOf(curFighter.property[7])).toString();
					drawImageNumber(g, s, tb, 0, 0);
					tb = blocks[10];
					isUpperLower = compareEquip(curSelEquip, compare, COMPARE_DEFENCE);
					if (isUpperLower > 0) {
						showFrameAt(g, FP_COMPARE_UPPER, tb[1] + tb[3] + 6, tb[2] + tb[4] / 2);
					} else if (isUpperLower < 0) {
						showFrameAt(g, FP_COMPARE_REDUCE, tb[1] + tb[3] + 6, tb[2] + tb[4] / 2);
					}
					if (isUpperLower != 0) {
						tb = blocks[11];
						s = new StringBuilder(String.valueOf(Math.abs(isUpperLower))).toString();
						drawImageNumber(g, s, tb, 0, 0);
					}

					tb = blocks[12];
					s = new StringBuilder(String.valueOf(curFighter.property[12])).toString();
					drawImageNumber(g, s, tb, 0, 0);
					tb = blocks[13];
					// The stat rows use modes 0, 1, 2, 3, 5, 4 in that order, so fighter property
					// 12 pairs with mode 5 and property 13 with mode 4.
					isUpperLower = compareEquip(curSelEquip, compare, COMPARE_BAOJI);
					if (isUpperLower > 0) {
						showFrameAt(g, FP_COMPARE_UPPER, tb[1] + tb[3] + 6, tb[2] + tb[4] / 2);
					} else if (isUpperLower < 0) {
						showFrameAt(g, FP_COMPARE_REDUCE, tb[1] + tb[3] + 6, tb[2] + tb[4] / 2);
					}
					if (isUpperLower != 0) {
						tb = blocks[14];
						s = new StringBuilder(String.valueOf(Math.abs(isUpperLower))).toString();
						drawImageNumber(g, s, tb, 0, 0);
					}

					tb = blocks[15];
					s = new StringBuilder(String.valueOf(curFighter.property[13])).toString();
					drawImageNumber(g, s, tb, 0, 0);
					tb = blocks[16];
					isUpperLower = compareEquip(curSelEquip, compare, COMPARE_SHANBI);
					if (isUpperLower > 0) {
						showFrameAt(g, FP_COMPARE_UPPER, tb[1] + tb[3] + 6, tb[2] + tb[4] / 2);
					} else if (isUpperLower < 0) {
						showFrameAt(g, FP_COMPARE_REDUCE, tb[1] + tb[3] + 6, tb[2] + tb[4] / 2);
					}
					if (isUpperLower != 0) {
						tb = blocks[17];
						s = new StringBuilder(String.valueOf(Math.abs(isUpperLower))).toString();
						drawImageNumber(g, s, tb, 0, 0);
					}
				}
				// Prompt drawn on top of the equipment view while isHerosEquip is set.
				if (isHerosEquip) {
					showPrompt(g, "\u4e0d\u662f\u8be5\u82f1\u96c4\u88c5\u5907\uff01", 10);
				}
			} else {

				drawList(g, list_goods, str_listGoods, new int[][] { gameMenuGoodsBlocks[5], gameMenuGoodsBlocks[6],
						gameMenuGoodsBlocks[7], gameMenuGoodsBlocks[8], gameMenuGoodsBlocks[9],
						gameMenuGoodsBlocks[10], gameMenuGoodsBlocks[11], gameMenuGoodsBlocks[12],
						gameMenuGoodsBlocks[13], gameMenuGoodsBlocks[14], gameMenuGoodsBlocks[15],
						gameMenuGoodsBlocks[16], gameMenuGoodsBlocks[17], gameMenuGoodsBlocks[18],
						gameMenuGoodsBlocks[19], gameMenuGoodsBlocks[20], gameMenuGoodsBlocks[21],
						gameMenuGoodsBlocks[22], gameMenuGoodsBlocks[23], gameMenuGoodsBlocks[24],
						gameMenuGoodsBlocks[25], }, ~0, ~0, ~0, ~0, 0xff0000, 0, 0, 2, true);

				drawList(g, list_goods, str_listGoodsCount, new int[][] { gameMenuGoodsBlocks[5],
						gameMenuGoodsBlocks[6], gameMenuGoodsBlocks[7], gameMenuGoodsBlocks[8], gameMenuGoodsBlocks[9],
						gameMenuGoodsBlocks[10], gameMenuGoodsBlocks[11], gameMenuGoodsBlocks[12],
						gameMenuGoodsBlocks[13], gameMenuGoodsBlocks[14], gameMenuGoodsBlocks[15],
						gameMenuGoodsBlocks[16], gameMenuGoodsBlocks[17], gameMenuGoodsBlocks[18],
						gameMenuGoodsBlocks[19], gameMenuGoodsBlocks[20], gameMenuGoodsBlocks[21],
						gameMenuGoodsBlocks[22], gameMenuGoodsBlocks[23], gameMenuGoodsBlocks[24],
						gameMenuGoodsBlocks[25], }, ~0, ~0, ~0, ~0, 0xff0000, 0, 0, 1, true);
				tb = gameMenuGoodsBlocks[26];

				drawScrollBar(
						g,
						(getListTotalItemNum(list_goods) % 7 == 0) ? (getListTotalItemNum(list_goods) / 7)
								: (getListTotalItemNum(list_goods) / 7 + 1), getListCurrentIndex(list_goods) / 7, tb,
						0xffffff, 0);
				tb = gameMenuGoodsBlocks[27];
				curSelGoods = (goods.length == 0) ? null : goods[(getListCurrentIndex(list_goods))];

				if (curSelGoods != null) {
					g.setColor(0xffe70b);
					g.drawString(curSelGoods.getName(), tb[1] + tb[3] / 2, tb[2] + 2, Graphics.TOP | Graphics.HCENTER);
				}
				tb = gameMenuGoodsBlocks[28];

				if (curSelGoods != null) {
					g.setColor(dColor.BLACK);
					drawCGDlgText1(g, curSelGoods.desc, tb, 0xffe70b, 0, 0);
				}

				// Hero target overlay for using an item. Its frame is chosen by party size: with 3
				// hero slots it is FP_GAMEMENU_GOODS + 8. Each hero uses five blocks in order: the
				// frame, HP text, HP bar, MP text and MP bar.
				if (bShowGoodsUsed) {
					blocks = getBlocks(FP_GAMEMENU_GOODS + heros.length + 5);
					showFrameInScreenCenter(g, FP_GAMEMENU_GOODS + heros.length + 5);
					for (int i = 0; i < heros.length; i++) {
						final XFighter f = heros[i];
						if (f == null) {
							continue;
						}
						final int maxhp, hp, maxmp, mp;
						maxhp = f.property[2];
						hp = f.property[3];
						maxmp = f.property[4];
						mp = f.property[5];
						tb = blocks[i * 5 + 0];
						// selectGoodsHero is the party slot under the target cursor; it gets frame
						// 11 while the others get frame 12.
						if (i == selectGoodsHero) {
							showFrameIn(g, FP_GAMEMENU_GOODS + 11, tb);
						} else {
							showFrameIn(g, FP_GAMEMENU_GOODS + 12, tb);
						}

						showFrameIn(
								g,
								FP_GAME_MENU_MAINFRAME + 6 + heros[i].property[9],
								tb);

						// A negative maximum skips the HP row entirely. Zero still draws it, with
						// the offset forced to 0 so there is no division by zero.
						if (maxhp >= 0) {
							tb = blocks[i * 5 + 1];
							drawImageNumber(g, new StringBuilder(String.valueOf(hp)).append("/").append(maxhp)
									.toString(), tb, 3, 1);
							tb = blocks[i * 5 + 2];
							// Only the rightmost hpOffset pixels of bar frame 9 show. For example,
							// maxhp 200, hp 150 and width 60 give 50 * 60 / 200 = 15 pixels. Full
							// HP shows nothing, and 0 HP shows the whole width.
							final int hpOffset = maxhp <= 0 ? 0 : (maxhp - hp) * tb[3] / maxhp;
							g.setClip(tb[1] + tb[3] - hpOffset, tb[2], tb[3], tb[4]);
							showFrameIn(g, FP_GAMEMENU_GOODS + 9, tb);
							// Restores the full-screen clip; without this, everything drawn after
							// it would be cut to the bar strip.
							g.setClip(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);
						}
						if (maxmp >= 0) {
							tb = blocks[i * 5 + 3];
							drawImageNumber(g, new StringBuilder(String.valueOf(mp)).append("/").append(maxmp)
									.toString(), tb, 3, 1);
							tb = blocks[i * 5 + 4];
							// The MP bar uses the same clip rule as the HP bar, with properties 4
							// and 5 in place of 2 and 3.
							final int mpoffest = maxmp <= 0 ? 0 : (maxmp - mp) * tb[3] / maxmp;
							g.setClip(tb[1] + tb[3] - mpoffest, tb[2], tb[3], tb[4]);
							showFrameIn(g, FP_GAMEMENU_GOODS + 9, tb);
							g.setClip(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);
						}
					}
				}
			}
		}
	}

	/*
	 * Builds and runs two in-game menu screens: a skill screen for a chosen fighter and the list of
	 * main missions. The skill screen runs init_gameMenuSkill first and then, each frame,
	 * do_gameMenuSkill for input and draw_gameMenuSkill for drawing. All three share static state: the
	 * fighter, the work tab, the skill array and the parallel string columns. Input passes through
	 * modes in order: hero selection, then work-tab selection, then the skill list, with pop-up
	 * prompts taking priority over all of them. init_gameMenuMission counts the main missions and
	 * fills their name, description and progress columns, unfinished missions before finished ones.
	 */

  
  /**
   * Centres the skill blocks on main frame block 5, starts in hero mode on work tab 0 and builds
   * the columns. In tutorial state (system variable 40 equal to 2), it skips hero and work
   * selection and uses the fighter's getWorkBaptizeValue as the tab.
   */
  private static void init_gameMenuSkill()
  {
    gameMenuSkillBolocks = getBlocks(FP_GAMEMENU_SKILL, 
    		gameMenuMainFrameBlocks[5][1] + gameMenuMainFrameBlocks[5][3] / 2, 
    		gameMenuMainFrameBlocks[5][2] + gameMenuMainFrameBlocks[5][4] / 2);

    isSelectWork = false;
    gameMenuSkillZhiYeIndex = 0;
    timer_skillTabBlink = 0;

    skills = curFighter.getAllSkillWithType((byte)gameMenuSkillZhiYeIndex);
    str_listSkill = new String[skills.length];
    str_listSkillBaptize = new String[skills.length];
    str_listSkillLock = new String[skills.length];
    str_listSkillCouMp = new String[skills.length];
    str_listIsSkillDou = new String[skills.length];
    str_listSkillMastery = new String[skills.length];
    for (int i = 0; i < str_listSkill.length; i++)
    {
      str_listSkill[i] = skills[i].name;
      str_listSkillCouMp[i] = new StringBuilder().append(skills[i].getProperty(3)).toString();

      if (skills[i].getLock())
        str_listSkillLock[i] = "1";
      else
        str_listSkillLock[i] = "0";

      if (skills[i].getDoubleHit())
        str_listIsSkillDou[i] = "1";
      else
        str_listIsSkillDou[i] = "0";

      // Integer percentage of the skill's value against Skill.XiuLianbaptize. For example, a value
      // of 50 against 200 gives 50*100/200 = 25 and the label ends in 25%; the division truncates.
      str_listSkillBaptize[i] = "修炼值 " + skills[i].getWorkBaptizeValue() * 100 / Skill.XiuLianbaptize + "%";

      // Exactly 100 hides the label; any other result, including results above 100, keeps it.
      if (skills[i].getWorkBaptizeValue() * 100 / Skill.XiuLianbaptize == 100)
        str_listSkillBaptize[i] = "";

      str_listSkillMastery[i] = new StringBuilder().append(skills[i].getWorkBaptizeValue() * 100 / Skill.XiuLianbaptize).toString();
    }
    // Four rows, which matches the four row blocks per side that draw_gameMenuSkill passes to
    // drawList.
    initList(list_fighterSkill, skills.length, 4, -1, 1);
    curSelSkill = skills.length == 0 ? null : skills[0];

    isSelectHero = true;
    isCurSkillNull = false;
    isSkillCannotSet = false;
    isNotLock = false;
    isCurSkillnotProfessional = false;
    isShowTeach = false;

    if (CGame.getSystemVariable(40) == 2)
    {
      isShowTeach = true;
      isSelectHero = false;
      isSelectWork = false;
      gameMenuSkillZhiYeIndex = curFighter.getWorkBaptizeValue();
      updataSkill();
    }
  }
  
  /**
   * Rebuilds every column for curFighter and the current tab and resets curSelSkill to the first
   * skill. Hero and work modes call it every frame, so the list follows the highlighted choice
   * even when no key is pressed.
   */
  private static void updataSkill()
  {
    skills = curFighter.getAllSkillWithType((byte)gameMenuSkillZhiYeIndex);

    str_listSkill = new String[skills.length];
    str_listSkillBaptize = new String[skills.length];
    str_listSkillCouMp = new String[skills.length];
    str_listSkillLock = new String[skills.length];
    str_listIsSkillDou = new String[skills.length];
    str_listSkillMastery = new String[skills.length];
    for (int i = 0; i < str_listSkill.length; i++)
    {
      str_listSkill[i] = skills[i].name;
      str_listSkillCouMp[i] = new StringBuilder().append(skills[i].getProperty(3)).toString();

      if (skills[i].getLock())
        str_listSkillLock[i] = "1";
      else
        str_listSkillLock[i] = "0";

      if (skills[i].getDoubleHit())
        str_listIsSkillDou[i] = "1";
      else
        str_listIsSkillDou[i] = "0";
      str_listSkillBaptize[i] = "修炼值 " + skills[i].getWorkBaptizeValue() * 100 / Skill.XiuLianbaptize + "%";

      if (skills[i].getWorkBaptizeValue() * 100 / Skill.XiuLianbaptize == 100)
        str_listSkillBaptize[i] = "";

      str_listSkillMastery[i] = new StringBuilder().append(skills[i].getWorkBaptizeValue() * 100 / Skill.XiuLianbaptize).toString();
    }
    initList(list_fighterSkill, skills.length, 4, -1, 1);
    curSelSkill = skills.length == 0 ? null : skills[0];
  }

  /**
   * Same rebuild as updataSkill but through initListForFight, and it leaves curSelSkill unchanged,
   * so that reference can point at a skill no longer in skills.
   */
  private static void updataSkillForFight()
  {
    skills = curFighter.getAllSkillWithType((byte)gameMenuSkillZhiYeIndex);

    str_listSkill = new String[skills.length];
    str_listSkillBaptize = new String[skills.length];
    str_listSkillCouMp = new String[skills.length];
    str_listSkillLock = new String[skills.length];
    str_listIsSkillDou = new String[skills.length];
    str_listSkillMastery = new String[skills.length];
    for (int i = 0; i < str_listSkill.length; i++)
    {
      str_listSkill[i] = skills[i].name;
      str_listSkillCouMp[i] = new StringBuilder().append(skills[i].getProperty(3)).toString();

      if (skills[i].getLock())
        str_listSkillLock[i] = "1";
      else
        str_listSkillLock[i] = "0";

      if (skills[i].getDoubleHit())
        str_listIsSkillDou[i] = "1";
      else
        str_listIsSkillDou[i] = "0";
      str_listSkillBaptize[i] = "修炼值 " + skills[i].getWorkBaptizeValue() * 100 / Skill.XiuLianbaptize + "%";

      if (skills[i].getWorkBaptizeValue() * 100 / Skill.XiuLianbaptize == 100)
        str_listSkillBaptize[i] = "";

      str_listSkillMastery[i] = new StringBuilder().append(skills[i].getWorkBaptizeValue() * 100 / Skill.XiuLianbaptize).toString();
    }
    initListForFight(list_fighterSkill, skills.length, 4, -1, 1);
  }
  
  private static void destroy_gameMenuSkill()
  {
  }

  /**
   * Handles one frame of input. It returns -1 while a prompt or the tutorial message is pending
   * and 0 otherwise; the list branch can also return 0 early.
   */
  private static int do_gameMenuSkill()
  {
    int re = 0;

    // while a prompt is shown, only confirm/back keys are handled and -1 is returned
    if (isCurSkillNull)
    {
      if ((Key.isKeyPressed(4096)) || (Key.isKeyPressed(16512)))
      {
        Key.initKey();
        isCurSkillNull = false;
      }
      re = -1;
    }
    else if (isSkillCannotSet)
    {
      if ((Key.isKeyPressed(4096)) || (Key.isKeyPressed(16512)))
      {
        Key.initKey();
        isSkillCannotSet = false;
      }
      re = -1;
    }
    else if (isNotLock)
    {
      if ((Key.isKeyPressed(4096)) || (Key.isKeyPressed(16512)))
      {
        Key.initKey();
        isNotLock = false;
      }
      re = -1;
    }
    else if (isCurSkillnotProfessional)
    {
      if((Key.isKeyPressed(4096)) || (Key.isKeyPressed(16512)))
      {
        Key.initKey();
        isCurSkillnotProfessional = false;
      }
      re = -1;
    }
    else if ((CGame.getSystemVariable(40) == 2) && (isShowTeach)) {
      if ((Key.isKeyPressed(4096)) || (Key.isKeyPressed(16512))) {
        Key.initKey();
        isShowTeach = false;
      }
      re = -1;
    }
    else if (isSelectWork)
    {
      if ((Key.isKeyPressed(4)) || (Key.isKeyPressed(65536)))
      {
        Key.initKey();
        // Moving left from tab 0 wraps to 4; moving right from 4 wraps to 0.
        gameMenuSkillZhiYeIndex =  (short)(gameMenuSkillZhiYeIndex-1);
        if (gameMenuSkillZhiYeIndex < 0) {
          gameMenuSkillZhiYeIndex =  4;
        }
      }
      if (Key.isKeyPressed(8))
      {
        Key.initKey();
        gameMenuSkillZhiYeIndex = (short)(gameMenuSkillZhiYeIndex+1);
        if (gameMenuSkillZhiYeIndex > 4) {
          gameMenuSkillZhiYeIndex =  0;
        }
      }
      // Rebuilt unconditionally each frame, so curSelSkill keeps returning to skills[0] while the
      // tab is being chosen.
      updataSkill();

      if ((Key.isKeyPressed(4096)) || (Key.isKeyPressed(16512)) || (Key.isKeyPressed(2)))
      {
        Key.initKey();
        isSelectHero = false;
        isSelectWork = false;
      }
      // Going back to hero mode also resets the tab to 0.
      if (Key.isKeyPressed(40960))
      {
        Key.initKey();
        gameMenuSkillZhiYeIndex =  0;
        isSelectHero = true;
        isSelectWork = false;
      }
    }
    else if (isSelectHero)
    {
      if ((Key.isKeyPressed(4)) || (Key.isKeyPressed(65536)))
      {
        Key.initKey();
        herosIndex--;
        if (herosIndex < 0) {
          herosIndex =  heros.length - 1;
        }
      }
      if (Key.isKeyPressed(8))
      {
        Key.initKey();
        herosIndex++;
        if (herosIndex > heros.length - 1) {
          herosIndex =  0;
        }
      }
      // The fighter follows herosIndex every frame, so later skill actions apply to this hero.
      curFighter = heros[herosIndex];
      updataSkill();

      if ((Key.isKeyPressed(4096)) || (Key.isKeyPressed(16512)))
      {
        Key.initKey();
        isSelectHero = false;
        isSelectWork = true;
      }
      if (Key.isKeyPressed(40960))
      {
        Key.initKey();
        hideAll();
        // Leaves the menu: hideAll runs before setCurrent(2) switches screens.
        setCurrent(FN_GAME_MENU);
      }
    }
    else
    {
      // doList codes used here: -3 moves the selection and -2 returns to tab selection; -4 comes
      // only from the key check below.
      int reaction = doList(list_fighterSkill);

      // Key 16 only counts when system variable 14 is at least 3, and it sets variable 40 to 0,
      // which ends the tutorial state.
      if ((Key.isKeyPressed(16)) && (CGame.getSystemVariable(14) >= 3)) {
        Key.initKey();
        reaction = -4;
        CGame.setSystemVariable(40, 0);
      }
      // In tutorial state, -1 and -2 are swallowed so the player cannot leave the list before
      // setting a combo skill.
      if ((CGame.getSystemVariable(40) == 2) && ((reaction == REACTION_CANCEL) || (reaction == REACTION_OK)))
      {
        return 0;
      }
      switch (reaction)
      {
      case -4:
        // The checks run in order (null, locked, property 15 is 0, property 9 differs from the
        // fighter's work value), and the first one that fails raises its prompt and returns.
        if (curSelSkill == null)
        {
          isCurSkillNull = true;
          initShowPrompt();
          return 0;
        }
        if (curSelSkill.getLock() == false) {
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
        Skill[] tempSkills = curFighter.getAllSkill();

        // only one skill may be the combo skill
        if (tempSkills != null) {
          for (int i = 0; i < tempSkills.length; i++) {
            if (tempSkills[i] == null)
              continue;
            // Skills are matched by getID, so the selected skill keeps its flag and the toggle
            // below decides it.
            if (curSelSkill.getID() != tempSkills[i].getID()) {
              tempSkills[i].setDoubleHit(false);
            }
          }
        }
        // Pressing the key again on the current combo skill clears it, which leaves the fighter
        // with no combo skill.
        if (curSelSkill.getDoubleHit())
          curSelSkill.setDoubleHit(false);
        else {
          curSelSkill.setDoubleHit(true);
        }
        // Refreshes the "1"/"0" column; this also moves curSelSkill back to skills[0].
        updataSkill();
        break;
      case REACTION_CHANGE_INDEX:
        // Takes the list's current index as the index into skills, so the two must have the same
        // length.
        curSelSkill = skills.length == 0 ? null : skills[getListCurrentIndex(list_fighterSkill)];
        break;
      case REACTION_CANCEL:
        Key.initKey();
        isSelectWork = true;
        break;
      default:
    	  break;
      }
    }
    return re;
  }
  
  /**
   * Draws the panel, the five tabs, eight row frames, the text columns, the scroll bar, the
   * description, the blinking arrow, the hint strip and, last, any prompts so they appear on top.
   * It also advances both blink counters and the hint offset, so drawing is tied to the frame
   * rate.
   */
  private static void draw_gameMenuSkill(Graphics g)
  {
    g.setColor(16770827);
    drawGameMenuMainFrame(g);
    showFrameIn(g, FP_GAMEMENU_SKILL, gameMenuMainFrameBlocks[5]);

    for (int i = 0; i < 5; i++)
    {
      tb = gameMenuSkillBolocks[i];
      showFrameIn(g, FP_GAMEMENU_SKILL + 14 + i, tb);
      // The blink overlay is drawn only on the current tab and never in hero mode, and the counter
      // is reset only there.
      if (gameMenuSkillZhiYeIndex == i) {
        if ((timer_skillTabBlink > 5) && (!isSelectHero))
        {
          showFrameIn(g, FP_GAMEMENU_SKILL + 6, tb);
          if (timer_skillTabBlink > 10) {
            timer_skillTabBlink = 0;
          }
        }
        showFrameIn(g, FP_GAMEMENU_SKILL + 7 + i, tb);
      }
      else {
        showFrameIn(g, FP_GAMEMENU_SKILL + 7 + i, tb);
      }
    }

    timer_skillTabBlink++;

    for (int i = 0; i < 4; i++)
    {
      tb = gameMenuSkillBolocks[i + 5];
      // The highlighted row frame appears only in list mode.
      if ((i == list_fighterSkill[0]) && (!isSelectWork) && (!isSelectHero))
        showFrameIn(g, FP_GAMEMENU_SKILL + 1, tb);
      else {
        showFrameIn(g, FP_GAMEMENU_SKILL + 2, tb);
      }

    }

    for (int i = 0; i < 4; i++)
    {
      tb = gameMenuSkillBolocks[i + 9];
      showFrameIn(g, FP_GAMEMENU_SKILL + 2, tb);
    }

    int[][] lbs = new int[4][];
    lbs[0] = gameMenuSkillBolocks[5];
    lbs[1] = gameMenuSkillBolocks[6];
    lbs[2] = gameMenuSkillBolocks[7];
    lbs[3] = gameMenuSkillBolocks[8];
    // The name and label columns use a different colour outside list mode, showing that the list
    // does not have focus.
    if ((isSelectWork) || (isSelectHero))
      drawList(g, list_fighterSkill, str_listSkill, lbs, -1, -1, -1, -1, 16770827, 16770827, 0, 0, true);
    else {
      drawList(g, list_fighterSkill, str_listSkill, lbs, -1, -1, -1, -1, 4784127, 16770827, 0, 0, true);
    }

    // The cost, combo and lock columns are drawn over the same left rows as the names, each with
    // different trailing arguments to drawList.
    drawList(g, list_fighterSkill, str_listSkillCouMp, lbs, -1, -1, -1, -1, 16711680, 0, 0, 1, true);
    drawList(g, list_fighterSkill, str_listIsSkillDou, lbs, -1, -1, -1, -1, 16711680, 0, 0, 5, true);
    drawList(g, list_fighterSkill, str_listSkillLock, lbs, -1, -1, -1, -1, 16711680, 0, 0, 6, true);

    int[][] rbs = new int[4][];
    rbs[0] = gameMenuSkillBolocks[9];
    rbs[1] = gameMenuSkillBolocks[10];
    rbs[2] = gameMenuSkillBolocks[11];
    rbs[3] = gameMenuSkillBolocks[12];
    if ((isSelectWork) || (isSelectHero))
      drawList(g, list_fighterSkill, str_listSkillBaptize, rbs, -1, -1, -1, -1, 16770827, 16770827, 0, 0, true);
    else {
      drawList(g, list_fighterSkill, str_listSkillBaptize, rbs, -1, -1, -1, -1, 4784127, 16770827, 0, 0, true);
    }

    drawList(g, list_fighterSkill, str_listSkillMastery, rbs, -1, -1, -1, -1, 16711680, 0, 0, 4, true);

    drawList(g, list_fighterSkill, str_listSkillLock, rbs, -1, -1, -1, -1, 16711680, 0, 0, 7, true);

    tb = gameMenuSkillBolocks[13];
    drawScrollBar(g, getListTotalItemNum(list_fighterSkill), getListCurrentIndex(list_fighterSkill), tb, 16777215, 0);

    tb = gameMenuSkillBolocks[14];
    g.setColor(dColor.BLACK);
    if (curSelSkill != null) {
      drawCGDlgText1(g, curSelSkill.desc, tb, 16770827, 0, 0);
    }
    tb = gameMenuSkillBolocks[15];
    if (timer_skillDownBlink > 5)
    {
      showFrameIn(g, FP_ARROW_DOWN, tb);
      if (timer_skillDownBlink > 10) {
        timer_skillDownBlink = 0;
      }
    }
    timer_skillDownBlink++;

    tb = gameMenuMainFrameBlocks[6];
    switch (CGame.getSystemVariable(14))
    {
    case 3:
      showFrameIn(g, FP_GAME_MENU_MAINFRAME + 5, tb);
      // The returned length bounds the scroll. For example, with tb[1]=10, tb[3]=100 and len=200,
      // the reset happens once the offset goes below -100-200+10 = -290, which takes 97 frames at
      // 3 per frame.
      int len = drawScrollStringH(g, "请选一个技能，按下“0键”，把此技能设为“连击技能”。", uiDescIndex, tb, 1, 0, 16777215, 65280);

      uiDescIndex -= 3;
      if (uiDescIndex < -tb[3] - len + tb[1]) {
        uiDescIndex = 0;
      }

      break;
    default:
      break;	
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
    // This two-line tutorial prompt stays while variable 40 is 2, even after isShowTeach has been
    // cleared.
    if (CGame.getSystemVariable(40) == 2) {
      showPrompt1(g, "请选一个技能，按下“0键”，", "把此技能设为“连击技能”。", 15);
    }
  }
  
  /**
   * Makes one pass to count the main missions, allocates the columns, then fills them in two
   * passes over v_tasks, so v_tasks must not change in between. It finishes with mission mode
   * selected and missionIndex at 0.
   */
  private static void init_gameMenuMission()
  {
    mainMissionNum = 0;

    int j = 0;
    isMissionSelected = 0;

    Enumeration e = CGame.v_tasks.elements();
    while (e.hasMoreElements()) {
      // Each v_tasks element is an int[] whose element 0 is the task ID used to index smType,
      // systemTasks and strSM.
      int taskID = ((int[])e.nextElement())[0];

      if (CGame.smType[taskID] == 0) {
        j++;
      }
    }
    mainMissionNum = j;

    str_listMissionName = new String[mainMissionNum];
    str_listMissionDesc = new String[mainMissionNum];
    str_listMissionSub = new String[mainMissionNum];

    int i = 0;

    // unfinished main missions first, finished ones (100) after them
    for (e = CGame.v_tasks.elements(); e.hasMoreElements(); ) {
      int taskID = ((int[])e.nextElement())[0];
      if ((CGame.smType[taskID] == 0) && (CGame.systemTasks[taskID] != 100)) {
        // strSM stores two strings per task, the name at 2*ID and the description at 2*ID+1; task
        // 3, for example, uses entries 6 and 7.
        str_listMissionName[i] = CGame.strSM[(taskID << 1) + 0];
        str_listMissionDesc[i] = CGame.strSM[(taskID << 1) + 1];
        str_listMissionSub[i] = new StringBuilder().append(CGame.systemTasks[taskID]).toString();
        i++;
      }

    }

    // The two passes split the counted tasks by whether systemTasks is 100, so together they fill
    // exactly mainMissionNum rows.
    for (e = CGame.v_tasks.elements(); e.hasMoreElements(); ) {
      int taskID = ((int[])e.nextElement())[0];
      if ((CGame.smType[taskID] == 0) && (CGame.systemTasks[taskID] == 100)) {
        str_listMissionName[i] = CGame.strSM[(taskID << 1) + 0];
        str_listMissionDesc[i] = CGame.strSM[(taskID << 1) + 1];
        str_listMissionSub[i] = new StringBuilder().append(CGame.systemTasks[taskID]).toString();
        i++;
      }

    }

    initList(list_mission, str_listMissionName.length, 4, -1, 1);
    gameMenuMissionblocks = getBlocks(FP_GAMEMENU_MISSION);
    isSelectMission = true;
    missionIndex = 0;
  }  

	/*
	 * Drives the in-game mission menu, the skill shop and the item shop list through static routines
	 * that share static state. Each screen follows a pattern: init/update fills string arrays from
	 * game data, do_* reads Key presses once per frame, draw_* paints frames into block rectangles,
	 * and destroy releases what init loaded. On each screen a flag (isSelectMission, isSelectWork)
	 * chooses whether keys drive a tab row or a scrolling list. That flag also decides whether list
	 * rows are drawn with highlight colors. Resource loads are paired with matching releases, so the
	 * two must change together.
	 */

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
			} else if (Key.isKeyPressed(4) || Key.isKeyPressed(65536) || Key.isKeyPressed(8)) {
				// 左右切换主线/支线
				Key.initKey();
				missionIndex = (short) ((missionIndex + 1) % missionStr.length);
			} else if (Key.isKeyPressed(40960)) {
				Key.initKey();
				hideAll();
				// Leaving the menu goes to state 4 when isPressNum0 is set, otherwise to screen 2.
				if (CGame.isPressNum0) {
					CGame.setState(FN_GAME_RUNNING);
				} else {
					GameUI.setCurrent(FN_GAME_MENU);
				}

			}
			return -1;
		} else {
			// A -2 result from doList hands focus back to the tab row.
			switch (doList(list_mission)) {
			case REACTION_CANCEL:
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
			g.setColor(dColor.BLACK);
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
				return H_EXIT;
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
				re = REACTION_OK;
			}

			switch (re) {
			// A -3 result moves the selection, so the description follows the cursor.
			case REACTION_CHANGE_INDEX: {
				curSelSkill = (skills.length == 0) ? null : skills[getListCurrentIndex(list_fighterSkill)];
				break;
			}
			case REACTION_CANCEL: {
				Key.initKey();
				isSelectWork = true;
				break;
			}
			case REACTION_OK:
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
		Tools.drawArtFont(g, "名称", tb[1] + tb[3] / 2, tb[2] + tb[4] / 2, Graphics.HCENTER | Graphics.VCENTER, 0xFFFFFF, 0);
		tb = blocks[6];
		Tools.drawArtFont(g, "金额", tb[1] + tb[3] / 2, tb[2] + tb[4] / 2, Graphics.HCENTER | Graphics.VCENTER, 0xFFFFFF, 0);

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
		g.setColor(dColor.BLACK);
		if (curSelSkill != null) {
			drawCGDlgText1(g, curSelSkill.desc, tb, 0xffe70b, 0, 0);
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

	/*
	 * Runs three menu screens: a shop for buying or selling items, a career introduction display and a
	 * mission list. Each screen has a do_ method that reads keys and updates counters, a draw_ method
	 * that lays content into rectangular blocks from getBlocks, and where needed init/destroy methods
	 * that load and release resources. All state is in static fields shared by these pairs, so a do_
	 * call changes what the following draw_ call shows. Text goes through drawCGDlgText or
	 * drawCGDlgText1, which wrap characters inside a block and recolour spans marked with
	 * [c=n]...[/c=n] tags.
	 */

	/**
	 * Returns 1 only when doGoodsList yields -2, otherwise 0, so the caller knows when to leave
	 * the shop.
	 */
	private static int do_shop()
	{
		// 显示方向键与确认、取消按钮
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
		if(bAdjustBuyCount)
		{
			
			if(Key.isKeyPressed( 8 ) )
			{
				Key.initKey();
				if(GameUI.bShopBuy)
				{
					// Buying raises the count only while one more unit still fits the player's
					// money: with 100 money and price 30 the counts go 1, 2, 3 (total 90), and a
					// fourth is refused because 120 > 100.
					if( totalPrice + wares[buyGoodsIndex].getPrice() <= GameData.getMoney())
					{
						adjustNum++;
						totalPrice += wares[buyGoodsIndex].getPrice();
					}
				}
				else
				{
					// Selling is capped by the owned count, and each unit adds price/5 with
					// integer division; a price of 23 adds 4 per unit.
					if(adjustNum < wares[buyGoodsIndex].count)
					{
						adjustNum++;
						totalPrice += wares[buyGoodsIndex].getPrice() / 5;  // 卖出按 1/5 计价
					}
				}
			}
			else if(Key.isKeyPressed( 4 ) || Key.isKeyPressed(65536))
			{
				Key.initKey();
				if(GameUI.bShopBuy)
				{
					// The count never goes below zero, and the same per-unit amount is subtracted,
					// so the total stays consistent with the count.
					if(adjustNum >= 1)
					{
						adjustNum--;
						totalPrice -= wares[buyGoodsIndex].getPrice();
					}
				}
				else
				{
					if(adjustNum >= 1)
					{
						adjustNum--;
						totalPrice -= wares[buyGoodsIndex].getPrice() / 5;
					}
				}
			}
			else if(	
					Key.isKeyPressed( 16512 ) || Key.isKeyPressed(4096) )
			{
				/**
				 * 购买或出售
				 */
				Key.initKey();
				Useable u = wares[buyGoodsIndex];
				// Units are added or removed one at a time; with adjustNum 0 nothing changes and
				// the money moves by 0.
				for(int i = 0;i < adjustNum;i++)
				{
					if( u instanceof Goods )
					{
						if(GameUI.bShopBuy )
							GameData.addGoods( Goods.createGoods( ((Goods)u).dataID ) );
						else
							GameData.deleteGoods( ((Goods)u).dataID, 1 );
					}
					else if( u instanceof Equip )
					{
						if(GameUI.bShopBuy )
							GameData.addEquip( Equip.createEquip( ((Equip)u).dataID ) );
						else
							GameData.deleteEquip( u.getID(), 1 );
					}
				}
				
				// Money is settled once, after the loop, using the total that was built up during
				// the adjustment.
				if( GameUI.bShopBuy )
					GameData.addMoney(-totalPrice);
				else
					GameData.addMoney(totalPrice);
				bAdjustBuyCount = false;
				update_shop();
			}
			else if(  Key.isKeyPressed( 40960 ) )
			{
				Key.initKey();
				// Cancelling closes the dialog without touching the inventory or the money.
				bAdjustBuyCount = false;
			}
		}
		else
		{
			//浏览货物
			int re = doGoodsList(list_shop);
			// Key 4096 forces the -1 path, opening the dialog whatever doGoodsList returned.
			if(Key.isKeyPressed(4096))
				re = REACTION_OK;
			switch(re)
			{
			case REACTION_CHANGE_INDEX: //up
				Key.initKey();
				break;
			case REACTION_CANCEL: //down
				Key.initKey();
				return H_EXIT;
			case -1:
				Key.initKey();
				// The dialog opens only when wares is non-empty, and the count and total restart
				// from zero each time it opens.
				if(wares.length > 0)
				{
					bAdjustBuyCount = true;
					buyGoodsIndex = getListCurrentIndex(list_shop);
					adjustNum = 0;
					totalPrice = 0;
				}
			}
		}
		return 0;
	}

	private static void draw_shop(Graphics g)
	{
		// The blocks must be fetched again every frame, because the dialog code below replaces
		// blocks with the adjust-box layout.
		blocks = getBlocks(FP_SHOP);
		
		showFrameInScreenCenter(g,FP_SHOP);
		
		// timer_selectBlink runs from 1 to 11 and then resets. Values 6 to 11 draw frame +4 on the selected
		// cell and values 1 to 5 draw frame +5, so the highlight is on for 6 of every 11 frames.
		GameUI.timer_selectBlink++;
		for(short i=0 ;i<21;i++)
		{
			GameUI.tb = blocks[i];

			if(i==list_shop[0] && GameUI.timer_selectBlink > 5)
			{
				if(GameUI.timer_selectBlink > 10)
					GameUI.timer_selectBlink = 0;
				showFrameIn(g, FP_GAMEMENU_GOODS + 4, GameUI.tb);
			}
			else
				showFrameIn(g, FP_GAMEMENU_GOODS + 5, GameUI.tb);				
		}
		
		// The first 21 blocks are the grid cells that receive icons and counts.
		int[][] lbs_name =
		{
				blocks[0], 	blocks[1], blocks[2], 	blocks[3]
		      , blocks[4], 	blocks[5], blocks[6], 	blocks[7]
		      , blocks[8],  blocks[9], blocks[10], 	blocks[11]
		      , blocks[12], blocks[13], blocks[14], blocks[15]
		      , blocks[16], blocks[17], blocks[18], blocks[19]
		      , blocks[20]
		};
		drawList(g, list_shop, str_listShopGoodsIcon, lbs_name, -1, -1, -1, -1, 0xff0000, 0, 0, 2, true);//道具图标

		// Owned counts are drawn only in sell mode.
		if( !bShopBuy )
			drawList(g, list_shop, str_listShopGoodsHaveCount, lbs_name, -1, -1, -1, -1, 0xff0000, 0, 0, 1, true);
		
		GameUI.tb = blocks[21];		//滚动条
		// Scrollbar pages hold 7 items and the page count is rounded up: with 15 items there are 3
		// pages, and current index 9 is on page 1.
		drawScrollBar(g, getListTotalItemNum(list_shop)%7==0?getListTotalItemNum(list_shop)/7:getListTotalItemNum(list_shop)/7+1, getListCurrentIndex(list_shop)/7, 	GameUI.tb, 0xffffff, 0x000000);
				
		GameUI.tb = blocks[22];//名字
		drawCGDlgText1(g, str_listShopGoodsName[getListCurrentIndex(list_shop)],		GameUI.tb, 0xffe60b, 	0, 	0x01);

		GameUI.tb = blocks[23];//单价
		drawCGDlgText(g, "单价：",		GameUI.tb, 0, 0, 0);		

		GameUI.tb = blocks[24];
		drawCGDlgText1(g, str_listShopGoodsPrice[getListCurrentIndex(list_shop)],		GameUI.tb, 0xffe60b, 	0, 	0x00);		
		
		if(wares.length > 0)
		{
			GameUI.tb = blocks[25];//说明
			g.setColor( dColor.BLACK );
			drawCGDlgText1(g, wares[getListCurrentIndex(list_shop)].getDesc(), GameUI.tb, 0xffe60b, 0, 0x00);
		}
		

		GameUI.tb = blocks[26];			//	金币数
		drawImageNumber(g, GameData.getMoney()+"", 	GameUI.tb, 0, 0);
		
		
		//下面是调整数量框
		if(bAdjustBuyCount)
		{
			// The dialog is drawn last, so it sits over the shop.
			showFrameInScreenCenter(g,GameUI.FP_ADJUST_BOX);
			blocks = getBlocks(GameUI.FP_ADJUST_BOX);
			GameUI.tb = blocks[0];//标题
			// Text is centred on the block horizontally, and half the font height is subtracted to
			// centre it vertically.
			Tools.drawArtFont(g, GameUI.bShopBuy ? "购买" : "卖出", (GameUI.tb[1]+GameUI.tb[3]/2) ,
					(GameUI.tb[2]+GameUI.tb[4]/2-g.getFont().getHeight()/2), Graphics.HCENTER | Graphics.TOP, 0xffffff, 0);

			GameUI.tb = blocks[1];//数量调整
			Tools.drawArtFont(g, adjustNum+"" , (GameUI.tb[1]+GameUI.tb[3]/2) ,
					(GameUI.tb[2]+GameUI.tb[4]/2-g.getFont().getHeight()/2), Graphics.HCENTER | Graphics.TOP, 0xffffff, 0);

			GameUI.tb = blocks[2];//共计价格
			if( !GameUI.bShopBuy  )
				Tools.drawArtFont(g, "共计卖出："+totalPrice , (GameUI.tb[1]+GameUI.tb[3]/2) ,
						(GameUI.tb[2]+GameUI.tb[4]/2-g.getFont().getHeight()/2), Graphics.HCENTER | Graphics.TOP, 0xffffff, 0	);
			else
				Tools.drawArtFont(g, "共计花费："+totalPrice , (GameUI.tb[1]+GameUI.tb[3]/2) ,
						(GameUI.tb[2]+GameUI.tb[4]/2-g.getFont().getHeight()/2), Graphics.HCENTER | Graphics.TOP, 0xffffff, 0	);
		}
	}
	
	public static void init_show()
	{
		// The career screen takes its block layout from CAREER_CHOICE; both scroll counters
		// restart so the description begins unscrolled.
		careerBlocks = getBlocks(CAREER_CHOICE);
		
		showCounter = 0;
		showTime = 0;

		loadResource(1, 0, -1);
	}

	public static void destroy_show()
	{
		releaseResource(1, 0, -1);
	}

	public static int do_show()
	{
		// Either key copies system variable 73 into 74, clears 73 and leaves for state 4. The
		// method always returns -1.
		if(Key.isKeyPressed(4096) || Key.isKeyPressed(16512))
		{
			Key.initKey();
			CGame.setSystemVariable(74, CGame.getSystemVariable(73) );
			CGame.setSystemVariable(73, 0);
			hideAll();
			CGame.setState(FN_GAME_RUNNING);
		}
		return -1;
	}

	public static void draw_show(Graphics g)
	{
		// System variable 73 must be at least 1 here, because it picks the frame offset and
		// indexes both text arrays after subtracting 1.
		showFrameInScreenCenter(g,CAREER_CHOICE + CGame.getSystemVariable(73) -1);
		tb = careerBlocks[0];//标题
		tb = careerBlocks[1];//职名
		g.setColor(dColor.WHITE);
		
		// Anchor 33 (HCENTER|BOTTOM) puts the text's bottom at the block's bottom edge, centred
		// horizontally.
		g.drawString(choiceCareerIntroduction[CGame.getSystemVariable(73)-1], tb[1]+tb[3]/2,tb[2]+tb[4],Graphics.HCENTER | Graphics.BOTTOM);
		
		tb = careerBlocks[2];//描述
		
		int len = drawCGDlgText(g, choiceCareerStrDesc[CGame.getSystemVariable(73)-1],		tb, 0, showCounter, 0);
		showTime ++;
		// After 30 frames the text moves up 1 pixel per frame. Once it has fully left the top it
		// restarts at the block height: with len 48 and height 40, the offset counts down to -49
		// and then jumps to 40.
		if(showTime > 30)
		{
			showCounter--;
			if(showCounter < -len)
				showCounter = tb[4];
		}
	}

	//检查字符串中颜色的问题
	public static String manageString(String str)
	{
		int strColorStartIndex = 0;
		int strColorEndIndex = 0;
		String tempStr = str;
		if( tempStr != null )
		{
			for(int i=0; i<tempStr.length(); i = strColorEndIndex)
			{
				// Each pass searches for the next opening tag from the position where the previous
				// closing tag was found.
				strColorStartIndex = tempStr.indexOf("[c=", strColorEndIndex);
				strColorEndIndex = tempStr.indexOf("[/c=", strColorStartIndex);
				if(strColorStartIndex == -1 || strColorEndIndex == -1)
					return null;
				System.out.println(tempStr.substring(strColorStartIndex+5, strColorEndIndex));
				tempStr.concat( tempStr.substring(strColorStartIndex+5, strColorEndIndex) );
			}
		}
		else
			return null;
		return "";
	}
	
	//"[c=1]"为红色，"[c=2]"为黄色，"[c=3]"为青色，"[c=4]"为绿色，"[/c=n]"为结束
	public static int drawCGDlgText(Graphics g, String str, int[] block, final int startTextColor, int contont, int anchor)
	{
		if(str != null)
		{
			int tagCount = 0;
			int stringLength = str.length();
			// 统计颜色标记的个数
			for(int lastIndex = 0; lastIndex < str.length() && str.indexOf("[c=", lastIndex) != -1; lastIndex = str.indexOf("[c=", lastIndex) + 1)
			{
				tagCount++;
			}
			int color = startTextColor;
			int horiSpacing = 12;
			int veriSpacing = 16;
			int total_height = veriSpacing;
			int offset;
			
			int x = block[1];
			int y = block[2]-3;
			
			switch(anchor)
			{
			case 1:
				offset = block[1]+block[3]/2;
				// When centring, 11 characters per tag are left out (5 for [c=n] and 6 for
				// [/c=n]), at 13 px each. A 30-character string with one tag gives 19 × 13 / 2 =
				// 123 px left of the centre.
				x = offset-(stringLength-tagCount*11)*13/2;
				break;
			}
			
			// The clip hides wrapped or scrolled text that falls outside the block; it is reset to
			// the full screen before returning.
			g.setClip(block[1], block[2], block[3], block[4]);
			
			boolean isDubColor = false;
			
			int strColorStartIndex = str.indexOf("[c=");
			int strColorEndIndex = str.indexOf("[/c=");
			
			char tempChar;
			for(int i=0; i<str.length(); i++)
			{
				if(strColorStartIndex != -1 && strColorEndIndex != -1)
				{
					// At an opening tag, the digit at i+3 picks the colour and any other digit
					// keeps the current one. Skipping 5 lands on the first character of the span,
					// so an empty span reaches the closing check at the same i.
					if(strColorStartIndex == i)
					{
						isDubColor = true;
						
						tempChar = str.charAt(i+3);
						switch(tempChar)
						{
						case '1':
							color = 0xff5538;
							break;
						case '2':
							color = 0xffff00;
							break;
						case '3':
							color = 0x40f0f0;
							break;
						case '4':
							color = 0x00ff00; 							
							break;
						}
						i += 5;
					}
					
					// Skipping the 6-character closing tag also starts the search for the next tag
					// pair after it; a closing tag at the end of the string ends the loop.
					if(strColorEndIndex == i)
					{
						strColorStartIndex = str.indexOf("[c=", strColorEndIndex);
						strColorEndIndex = str.indexOf("[/c=", strColorStartIndex);
						i += 6;
						
						color = startTextColor;
						isDubColor = false;
						if(i>=str.length())   break;
					}
				}
				
				tempChar = str.charAt(i);
				// Spaces are skipped without moving x, so they take no width.
				if(tempChar == ' ')
					continue;			
				
				// '&' breaks the line unless x is already at the block's left edge, and it is
				// never drawn.
				if(tempChar == '&')
				{
					offset = 1;					
					if(x != block[offset])
					{
						x = block[1];
						y += veriSpacing;
						total_height += veriSpacing;
					}
				}
				else
				{
					// Wrapping tests a 12 px advance even for narrow characters, so a line can end
					// up to 6 px short.
					if(x+horiSpacing > block[1]+block[3])
					{
						x = block[1];
						y += 16;
						total_height += 16;
					}
					// Tagged spans go through Tools.drawArtFont and plain text through
					// g.drawString; anchor 20 is TOP|LEFT.
					if(isDubColor)
					{
						Tools.drawArtFont(g, tempChar+"", x, y + contont, Graphics.TOP | Graphics.LEFT,color,0);
					}
					else
					{
						g.setColor(color);
						g.drawString(tempChar+"", x, y+contont, Graphics.TOP | Graphics.LEFT);
					}
					// Characters below 127 advance 6 px and all others 12 px.
					if(tempChar < 127)
						x += 6;
					else
						x += 12;
				}
			}
			g.setClip(0,0,dConfig.S_WIDTH, dConfig.S_HEIGHT);
			return total_height;
		}
		return -1;
	}
	//"[c=1]"为红色，"[c=2]"为黄色，"[c=3]"为青色，"[c=4]"为绿色，"[/c=n]"为结束
	public static int drawCGDlgText1(Graphics g, String str, int[] block, final int startTextColor, int contont, int anchor)
	{
		if(str != null)
		{
			int tagCount = 0;
			int stringLength = str.length();
			// 统计颜色标记的个数
			for(int lastIndex = 0; lastIndex < str.length() && str.indexOf("[c=", lastIndex) != -1; lastIndex = str.indexOf("[c=", lastIndex) + 1)
			{
				tagCount++;
			}
			int color = startTextColor;
			int horiSpacing = 12;
			int veriSpacing = 16;
			int total_height = veriSpacing;
			int offset;
			
			int x = block[1];
			int y = block[2]-3;
			
			switch(anchor)
			{
			case 1:
				offset = block[1]+block[3]/2;
				x = offset-(stringLength-tagCount*11)*13/2;
				break;
			}
			
			g.setClip(block[1], block[2], block[3], block[4]);
			
			boolean isDubColor = false;
			
			int strColorStartIndex = str.indexOf("[c=");
			int strColorEndIndex = str.indexOf("[/c=");
			
			char tempChar;
			for(int i=0; i<str.length(); i++)
			{
				if(strColorStartIndex != -1 && strColorEndIndex != -1)
				{
					if(strColorStartIndex == i)
					{
						isDubColor = true;
						
						tempChar = str.charAt(i+3);
						switch(tempChar)
						{
						case '1':
							color = 0xff5538;
							break;
						case '2':
							color = 0xffff00;
							break;
						case '3':
							color = 0x40f0f0;
							break;
						case '4':
							color = 0x00ff00; 							
							break;
						}
						i += 5;
					}
					
					if(strColorEndIndex == i)
					{
						strColorStartIndex = str.indexOf("[c=", strColorEndIndex);
						strColorEndIndex = str.indexOf("[/c=", strColorStartIndex);
						i += 6;
						
						color = startTextColor;
						isDubColor = false;
						if(i>=str.length())   break;
					}
				}
				
				tempChar = str.charAt(i);
				if(tempChar == ' ')
					continue;			
				
				if(tempChar == '&')
				{
					offset = 1;					
					if(x != block[offset])
					{
						x = block[1];
						y += veriSpacing;
						total_height += veriSpacing;
					}
				}
				else
				{
					if(x+horiSpacing > block[1]+block[3])
					{
						x = block[1];
						y += 16;
						total_height += 16;
					}
					if(isDubColor)
					{
						Tools.drawArtFont(g, tempChar+"", x, y + contont, Graphics.TOP | Graphics.LEFT,color,0);
					}
					else
					{
						Tools.drawArtFont(g, tempChar+"", x, y+contont, Graphics.TOP | Graphics.LEFT,0xffe60b,0);
					}
					if(tempChar < 127)
						x += 6;
					else
						x += 12;
				}
			}
			g.setClip(0,0,dConfig.S_WIDTH, dConfig.S_HEIGHT);
			return total_height;
		}
		return -1;
	}

	public static void init_mission()
	{
		kusoMissionIndex = 0;
		kusoMissionTime = 0;
		
		// System variable 10 gives the number of entries to list; the list is built only if the
		// mission table is non-empty and that number does not exceed its length, otherwise the
		// screen returns at once to state 4.
		int count = CGame.getSystemVariable(10);
		if (Mission.getLength() > 0 && count <= Mission.getLength())
		{

			missionKUSOIndex = 0;

			str_listKUSOMissionName	 	= new String[count];
			str_listKUSOMissionDesc	 	= new String[count];
			str_listKUSOMissionSub = new String[count];

			Mission mission = null;
			for (int i = 0; i < count; i++)
			{
				 mission = new Mission(i);
				str_listKUSOMissionName	[i] 		=  mission.getName();
				str_listKUSOMissionDesc	[i]			=  mission.getDesc();
				
				int id = new Mission(i).getProperty(4);
				// Entries whose task state is 100 or 101 get the suffix "100"; the others stay
				// null.
				if (CGame.isTask(id, (byte)100) || CGame.isTask(id, (byte)101))
				{
					str_listKUSOMissionSub[i] = "100";
				}
			}

			mission = null;
			
			initList(GameUI.list_KUSOmission, GameUI.str_listKUSOMissionName	.length, 3, -1, 1);
			kUSOMissionblocks = GameUI.getBlocks(GameUI.FP_GAMEMENU_MISSION + 8);
			
			loadResource( 1, 8, -1 );//任务文档
		
			
		}
		else
		{
			hideAll();
			CGame.setSystemVariable(98,0);
			CGame.setState( FN_GAME_RUNNING );
		} 
	}
	public static void destroy_mission()
	{		
		releaseResource( 1, 8, -1 );
	}
	public static int do_mission()
	{
		switch(doList(list_KUSOmission))
		{
		// Changing the selection this way restarts the description scroll and its delay counter.
		case REACTION_CHANGE_INDEX: //up
			kusoMissionIndex = 0;
			kusoMissionTime = 0;
			break;
		}
	
		if(Key.isKeyPressed(4096) 
				|| Key.isKeyPressed(16512))
		{
			Key.initKey();
			
			int index = getListCurrentIndex(list_KUSOmission);
			int id = new Mission(index).getProperty(4);
			// Confirm is ignored unless the selected task is in state 0; otherwise the index plus
			// 1 is stored in variable 37 before leaving.
			if (!CGame.isTask(id, (byte)0))
				return -1;
			CGame.setSystemVariable(37,index+1);
			CGame.setSystemVariable(98,0);
			
			CGame.setState( FN_GAME_RUNNING );
			hideAll();
		}
		
		if(Key.isKeyPressed( 40960 ) )
		{
			Key.initKey();
			CGame.setSystemVariable(98,0);
	
			CGame.setState( FN_GAME_RUNNING );
			hideAll();
		}
		
		return -1;
	}
	public static void draw_mission(Graphics g)
	{
		kusoMissionTime++;
		showFrameInScreenCenter(g, GameUI.FP_GAMEMENU_MISSION + 8);
		
		int[][] lbs_name =
		{
			kUSOMissionblocks[0]
	      , kUSOMissionblocks[1]
	      , kUSOMissionblocks[2]
		};//任务名
		
		drawList(g, list_KUSOmission, str_listKUSOMissionName,	lbs_name,  -1,-1, -1, -1, 0x48ffff,	0xffffff, 0, 0, true);
		
		int[][] rbs_name =
		{
			kUSOMissionblocks[8]
	      , kUSOMissionblocks[9]
	      , kUSOMissionblocks[10]
		};//任务后缀
		drawList(g, list_KUSOmission, str_listKUSOMissionSub,	rbs_name,  -1,-1, -1, -1, 0, 0, 0, 3, true);		
		
		GameUI.tb = kUSOMissionblocks[3];//滚动条
		drawScrollBar(g, getListTotalItemNum(list_KUSOmission), getListCurrentIndex(list_KUSOmission), 	GameUI.tb, 0x000000, 0xffffff);	
		
		// The highlight lands on block 5, 6 or 7, matching row 0, 1 or 2 of the visible list.
		GameUI.tb = kUSOMissionblocks[list_KUSOmission[0]+5];//当前选中
		showFrameIn(g, FP_GAMEMENU_MISSION + 11,tb);
		
		if( str_listKUSOMissionDesc.length > 0 )
		{
			g.setColor(0x48ffff);
			GameUI.tb = kUSOMissionblocks[4];//描述
			// Passing anchor 0x14 skips the centring branch, so the text starts at the block's
			// left edge.
			int len = drawCGDlgText(g, str_listKUSOMissionDesc[getListCurrentIndex(list_KUSOmission)],		GameUI.tb, -1, kusoMissionIndex, 0x14);
			
			// The description scrolls only when it is taller than its block, and only after 20
			// frames; it wraps back to the block height once it has fully passed the top.
			if(len > GameUI.tb[4])
			{
				if(kusoMissionTime > 20)	kusoMissionIndex--;
			}
			if(kusoMissionIndex < -len)	kusoMissionIndex = GameUI.tb[4];
		}

	}

	/*
	 * Builds two in-game menu screens: a help book that lists game topics and scrolls each topic's
	 * description, and an equipment/forging screen that lists the current fighter's usable equipment.
	 * All state is static and shared by each screen's init, do (input) and draw functions. The init
	 * function must run before drawing, because draw reads the block rectangles and list arrays that
	 * init fills. Block rectangles come from getBlocks for a frame id, and the code reads them as x =
	 * [1], y = [2], width = [3], height = [4].
	 */
    
    private static void destroy_showBook() {
    }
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
        switch (doList(list_showBook)) {
        case REACTION_CHANGE_INDEX:
            // Zeroing both values restarts the new topic's description from the top and waits
            // again before it scrolls.
            showBookIndex = 0;
            showBookTime = 0;
            break;
        case REACTION_CANCEL:
            Key.initKey();
            hideAll();
            setCurrent(FN_GAME_MENU);//返回菜单页面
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
            g.setColor(dColor.BLACK);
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
    private static void init_gameMenuArtifacts() {
        isForging = false;
        gameMenuArtifactsTime = 0;
        isShowEquip = false;
        timer_forgingBlink = 0;
        forgingIndex = 0;
        
        isShowEquipComa = false;
        showEquisIndex = 2;
        notEnoughCaiLiao = false;
        isSuccessForging = false;
        isShowSuccessForging = false;
        isZenith = false;
        notEnoughMoney = false;//钱是否充足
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
        initList(list_equip, str_list_equip.length, 6, -1, 1);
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
        initList(list_put_equip, str_list_put_equip.length, 21, -1, 1);
    }
    private static void destroy_gameMenuArtifacts() {
    }

	/*
	 * Handles one frame of a menu for a fighter's artifacts: showing equipment slots, equipping items
	 * from a list, picking a hero, and forging the fighter to a higher level. All state lives in
	 * static flags, and do_gameMenuArtifacts checks them in a fixed priority: pending prompts first,
	 * then the select, show, forging and forging-dialog views, then hero selection, equip confirmation
	 * and the equip list. Each branch reads Key.isKeyPressed, calls Key.initKey to consume the press,
	 * and flips flags to move to the next view. A forge takes two passes: one press checks the cost
	 * and sets isSuccessForging, and a later press applies it.
	 */





	/**
	 * At most one state branch acts per call. Returns -1 while a prompt is pending or a forge
	 * awaits its second press, and for some forging-view keys; it returns 0 in most other cases.
	 */
	private static int do_gameMenuArtifacts()
	{
		int i;
		// The four prompt flags go true on a failed check or a finished forge: notEnoughCaiLiao
		// when materials are null or short, notEnoughMoney when the cost exceeds the money held,
		// and isZenith at level 8. Each one freezes the menu, returning -1, until key 4096 or
		// 16512 clears it; they are tested before any view, so no other input is read meanwhile.
		if (notEnoughCaiLiao)
		{
			if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512))
			{
				Key.initKey();
				notEnoughCaiLiao = false;
			}
			return -1;
		}
		if (isZenith)
		{
			if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512))
			{
				Key.initKey();
				isZenith = false;
			}
			return -1;
		}
		if (notEnoughMoney)
		{
			if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512))
			{
				Key.initKey();
				notEnoughMoney = false;
			}
			return -1;
		}
		if (isShowSuccessForging)
		{
			if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512))
			{
				Key.initKey();
				isShowSuccessForging = false;
			}
			return -1;
		}
		// Runs on every frame that no prompt is pending, before any view branch reads keys.
		update_gameMenuEquip();
		// 选择出战法宝
		if (isShowSelectEquip)
		{// 直接按确定键就选择
			// Only key 40960 leaves this state; it opens the slot view at slot 4, and every frame
			// returns 0.
			if (Key.isKeyPressed(40960))
			{
				Key.initKey();
				isShowEquip = true;
				artifactsDes = 0;
				gameMenuArtifactsTime = 0;
				isShowSelectEquip = false;
				showEquisIndex = 4;
			}
			return 0;
		}
		else if (isShowEquip)// 显示法宝
		{
			// Each slot case maps direction keys to a neighbouring slot; for example, from slot 2,
			// key 1 goes to 3 and key 2 goes to 4. A handled key returns at once, so the checks
			// after the switch see only unmatched keys.
			switch (showEquisIndex)
			{
			case 0:

				if (Key.isKeyPressed(1))
				{
					Key.initKey();
					artifactsDes = 0;
					gameMenuArtifactsTime = 0;
					showEquisIndex = 1;
					return 0;
				}

				else if (Key.isKeyPressed(2))
				{
					Key.initKey();
					artifactsDes = 0;
					gameMenuArtifactsTime = 0;
					showEquisIndex = 1;
					return 0;
				}

				else if (Key.isKeyPressed(8))
				{
					Key.initKey();
					artifactsDes = 0;
					gameMenuArtifactsTime = 0;
					showEquisIndex = 4;
					return 0;
				}
				else if (Key.isKeyPressed(4) || Key.isKeyPressed(65536))
				{
					Key.initKey();
					gameMenuArtifactsTime = 0;
					artifactsDes = 0;
					// A foringIndex of 0 or more enables forging; a negative value moves the slot
					// cursor instead.
					if (curFighter.foringIndex >= 0)
					{// 锻造等级有效时进入锻造

						isShowEquip = false;
						isForging = true;
						forgingIndex = 0;
						return 0;
					}
					else
					{
						showEquisIndex = 4;
						return 0;
					}
				}
				break;
			case 1:

				if (Key.isKeyPressed(1))
				{
					Key.initKey();
					gameMenuArtifactsTime = 0;
					artifactsDes = 0;
					showEquisIndex = 0;
					return 0;
				}

				else if (Key.isKeyPressed(2))
				{
					Key.initKey();
					gameMenuArtifactsTime = 0;
					artifactsDes = 0;
					showEquisIndex = 0;
					return 0;
				}

				else if (Key.isKeyPressed(4) || Key.isKeyPressed(65536))
				{
					Key.initKey();
					gameMenuArtifactsTime = 0;
					artifactsDes = 0;
					showEquisIndex = 2;
					return 0;
				}

				else if (Key.isKeyPressed(8))
				{
					Key.initKey();
					gameMenuArtifactsTime = 0;
					artifactsDes = 0;

					if (curFighter.foringIndex >= 0)
					{// 锻造等级有效时进入锻造
						isShowEquip = false;
						isForging = true;
						forgingIndex = 0;
						return 0;
					}
					else
					{
						showEquisIndex = 2;
						return 0;
					}
				}
				break;
			case 2:

				{

					if (Key.isKeyPressed(1))
					{
						Key.initKey();
						gameMenuArtifactsTime = 0;
						artifactsDes = 0;
						showEquisIndex = 3;
						return 0;
					}

					else if (Key.isKeyPressed(2))
					{
						Key.initKey();
						gameMenuArtifactsTime = 0;
						artifactsDes = 0;
						showEquisIndex = 4;
						return 0;
					}

					else if (Key.isKeyPressed(8))
					{
						Key.initKey();
						gameMenuArtifactsTime = 0;
						artifactsDes = 0;
						showEquisIndex = 1;
						return 0;
					}

					else if (Key.isKeyPressed(4) || Key.isKeyPressed(65536))
					{
						Key.initKey();
						gameMenuArtifactsTime = 0;
						artifactsDes = 0;

						if (curFighter.foringIndex >= 0)
						{// 锻造等级有效时进入锻造
							isShowEquip = false;
							isForging = true;
							forgingIndex = 0;
							return 0;
						}
						else
						{
							showEquisIndex = 1;
							return 0;
						}
					}
				}
				break;
			case 3:

				{

					if (Key.isKeyPressed(1))
					{
						Key.initKey();
						gameMenuArtifactsTime = 0;
						artifactsDes = 0;
						showEquisIndex = 4;
						return 0;
					}

					else if (Key.isKeyPressed(2))
					{
						Key.initKey();
						gameMenuArtifactsTime = 0;
						artifactsDes = 0;
						showEquisIndex = 2;
						return 0;
					}
				}
				break;
			case 4:

				{

					if (Key.isKeyPressed(1))
					{
						Key.initKey();
						gameMenuArtifactsTime = 0;
						artifactsDes = 0;
						showEquisIndex = 2;
						return 0;
					}

					else if (Key.isKeyPressed(2))
					{
						Key.initKey();
						gameMenuArtifactsTime = 0;
						artifactsDes = 0;
						showEquisIndex = 3;
						return 0;
					}

					else if (Key.isKeyPressed(8))
					{
						Key.initKey();
						gameMenuArtifactsTime = 0;
						artifactsDes = 0;
						showEquisIndex = 0;
						return 0;
					}

					else if (Key.isKeyPressed(4) || Key.isKeyPressed(65536))
					{
						Key.initKey();
						gameMenuArtifactsTime = 0;
						artifactsDes = 0;

						if (curFighter.foringIndex >= 0)
						{// 锻造等级有效时进入锻造
							isShowEquip = false;
							isForging = true;
							forgingIndex = 0;
							return 0;
						}
						else
						{
							showEquisIndex = 0;
							return 0;
						}
					}
				}
				break;
			case 5:

				{

					if (Key.isKeyPressed(1))
					{
						Key.initKey();
						gameMenuArtifactsTime = 0;
						artifactsDes = 0;
						showEquisIndex = 3;
						return 0;
					}

					else if (Key.isKeyPressed(2))
					{
						Key.initKey();
						gameMenuArtifactsTime = 0;
						artifactsDes = 0;
						showEquisIndex = 1;
						return 0;
					}

					else if (Key.isKeyPressed(4) || Key.isKeyPressed(65536))
					{
						Key.initKey();
						gameMenuArtifactsTime = 0;
						artifactsDes = 0;
						showEquisIndex = 4;
						return 0;
					}

					else if (Key.isKeyPressed(8))
					{
						Key.initKey();
						gameMenuArtifactsTime = 0;
						artifactsDes = 0;
						if (curFighter.foringIndex >= 0)
						{// 锻造等级有效时进入锻造

							isShowEquip = false;
							isForging = true;
							forgingIndex = 0;
							return 0;
						}
						else
						{
							showEquisIndex = 4;
							return 0;
						}
					}
				}
				break;
			}
			// Opens the equip picker for the current slot; update_gameMenuPutEquip fills the list
			// before the next frame reads it.
			if (Key.isKeyPressed(16512) || Key.isKeyPressed(4096))
			{
				Key.initKey();
				bChooseEquip = true;
				isShowEquip = false;
				update_gameMenuPutEquip();
			}
			else if (Key.isKeyPressed(40960))
			{
				Key.initKey();
				isShowEquip = false;

				// Leaves the slot view for forging when the fighter can forge, otherwise for hero
				// selection.
				if (curFighter.foringIndex >= 0)// 锻造等级有效时进入锻造
				{
					artifactsDes = 0;
					gameMenuArtifactsTime = 0;
					isForging = true;
					forgingIndex = 0;
				}
				else
				{
					isSelectHero = true;
				}
			}
			return 0;
		}
		else if (isForging)
		{
			// Second pass of a forge, entered after the cost check set isSuccessForging. Key 4096
			// or 16512 applies it, and key 40960 drops it without any cost.
			if (isSuccessForging)
			{// 可以锻造
				if (Key.isKeyPressed(16512) || Key.isKeyPressed(4096))
				{
					Key.initKey();
					isShowSuccessForging = true;// 显示锻造结果
					initShowPrompt();
					// 消耗的材料列表
					short[] consumes = forging.getPropertyArray(0);
					// 锻造等级上升
					curFighter.foringIndex++;
					// After foringIndex rises, refreshProperty recomputes the stats, and index 2
					// is copied into 3 and 4 into 5 so those pairs match the new values.
					curFighter.refreshProperty();
					curFighter.property[3] = curFighter.property[2];
					curFighter.property[5] = curFighter.property[4];
					// 减少金钱
					GameData.addMoney(-forging.getProperty(1));
					// 减少材料
					for (int j = 0; j < consumes.length; j += 2)
					{
						// consumes holds pairs of goods id and count, so j steps by 2; each
						// material entry whose dataID matches loses consumes[j + 1] units.
						for (i = 0; i < caiLiao.length; i++)
						{
							if (consumes[j] == caiLiao[i].dataID)
							{
								GameData.deleteGoods(caiLiao[i].dataID, consumes[j + 1]);
							}
						}
					}
					isSuccessForging = false;
				}
				if (Key.isKeyPressed(40960))
				{
					Key.initKey();
					isSuccessForging = false;
				}
				return -1;
			}
			if (Key.isKeyPressed(8))// 显示法宝信息
			{
				Key.initKey();
				isShowEquip = true;
				artifactsDes = 0;
				gameMenuArtifactsTime = 0;
				isForging = false;
				showEquisIndex = 0;
				return -1;
			}
			else if (Key.isKeyPressed(16))// 显示锻造对话框
			{
				Key.initKey();
				isShowForging = true;
				artifactsDes = 0;
				gameMenuArtifactsTime = 0;
				isForging = false;
				return -1;
			}
			else if (Key.isKeyPressed(16512) || Key.isKeyPressed(4096))// 锻造
			{
				Key.initKey();

				// Level 8 is the ceiling: the attempt stops with the isZenith prompt before any
				// cost is read.
				if (curFighter.foringIndex >= 8)
				{// 达到最高点
					isZenith = true;
					initShowPrompt();
					return 0;
				}
				if (caiLiao == null)
				{// 没有材料
					notEnoughCaiLiao = true;
					initShowPrompt();
					return 0;
				}
				// The recipe id combines the level with property[9], nine ids per value; for
				// example, foringIndex 3 with property[9] 2 gives 3 + 18 = 21.
				forging = new Forging(curFighter.foringIndex
						+ curFighter.property[9] * 9);
				// 判断金钱是否足够
				if (forging != null)
				{
					// Property 1 is the money cost, compared here and subtracted when the forge is
					// applied.
					if (forging.getProperty(1) > GameData.getMoney())
					{// 金钱不足够
						notEnoughMoney = true;
						initShowPrompt();
						return 0;
					}
				}
				// 判断材料是否足够
				if (forging != null)
				{// 是否足够
					short[] consumes = forging.getPropertyArray(0);
					// A null recipe list returns without setting any flag, so the attempt does
					// nothing.
					if (consumes == null)
						return 0;
					// For each id and count pair, some material must share the id and hold at
					// least that count. The first pair without one shows the shortage prompt and
					// breaks early, leaving i below consumes.length.
					for (i = 0; i < consumes.length; i += 2)
					{
						boolean bEnough = false;
						for (int j = 0; j < caiLiao.length; j++)
						{
							if (consumes[i] == caiLiao[j].dataID)
							{
								if (consumes[i + 1] <= caiLiao[j].count)
								{
									bEnough = true;
								}
							}
						}
						if (bEnough == false)
						{// 材料有不足的
							notEnoughCaiLiao = true;
							initShowPrompt();
							break;
						}
					}
					// i equals consumes.length only when every pair passed; with 2 pairs, i ends
					// at 4. Nothing is deducted yet, because the next matching press applies the
					// forge.
					if (i == consumes.length)
					{// 成功锻造
						isSuccessForging = true;
					}

				}

				return 0;
			}
			if (Key.isKeyPressed(40960))// 罗列英雄
			{
				Key.initKey();
				isSelectHero = true;
				isForging = false;
				return 0;
			}
			return 0;
		}
		else if (isShowForging)
		{
			// Keys 1 and 2 move the dialog cursor through 0..4 with wraparound; for example, 0
			// minus one becomes 4. Key 40960 returns to forging. With no key pressed, control
			// falls through to the checks below.
			if (Key.isKeyPressed(1))
			{
				Key.initKey();
				forgingIndex--;
				gameMenuArtifactsTime = 0;
				artifactsDes = 0;
				if (forgingIndex < 0)
					forgingIndex = 4;
				return -1;
			}
			else if (Key.isKeyPressed(2))
			{
				Key.initKey();
				forgingIndex++;
				gameMenuArtifactsTime = 0;
				artifactsDes = 0;
				if (forgingIndex > 4)
					forgingIndex = 0;
				return -1;
			}
			else if (Key.isKeyPressed(40960))// 锻造
			{
				Key.initKey();
				isShowForging = false;
				isForging = true;
				artifactsDes = 0;
				gameMenuArtifactsTime = 0;
				return 0;
			}
		}
		// heros must hold at least one fighter: with an empty array, the wrap sets herosIndex to
		// -1 and the lookup fails.
		if (isSelectHero)
		{
			if (Key.isKeyPressed(4)||Key.isKeyPressed(65536))
			{
				Key.initKey();
				herosIndex--;
				if (herosIndex < 0)
					herosIndex = heros.length - 1;
			}
			else if (Key.isKeyPressed(8))
			{
				Key.initKey();
				herosIndex++;
				if (herosIndex > heros.length - 1)
					herosIndex = 0;
			}
			else
			{
				// With no move key this frame, curFighter tracks the cursor, so the view shows the
				// highlighted hero before it is confirmed.
				curFighter = heros[herosIndex];
				if (Key.isKeyPressed(16512) || Key.isKeyPressed(4096))
				{
					Key.initKey();
					curFighter = heros[herosIndex];
					artifactsDes = 0;
					gameMenuArtifactsTime = 0;
					if (curFighter.foringIndex >= 0)
					{// 锻造等级有效时进入锻造

						isForging = true;
						isSelectHero = false;
						forgingIndex = 0;
					}
					else
					{
						isSelectHero = false;
						isShowEquip = true;
					}
					return 0;
				}
				// Key 40960 closes the whole menu through hideAll and switches with setCurrent(2).
				if (Key.isKeyPressed(40960))
				{
					Key.initKey();
					hideAll();
					setCurrent(FN_GAME_MENU);
					return 0;
				}
				// Returns -1 while the hero list waits for input.
				return -1;
			}
			return 0;
		}
		else if (isShowEquipComa)
		{
			// Confirm equips the highlighted item into slot showEquisIndex, removes one from
			// inventory, rebuilds the slot data, and returns to the slot view showing that slot's
			// item. Key 40960 only closes the dialog.
			if (Key.isKeyPressed(16512) || Key.isKeyPressed(4096))
			{
				Key.initKey();
				Equip e = putEquips[getListCurrentIndex(list_put_equip)];
				// 装备
				curFighter.putOnEquip(e, showEquisIndex);
				// 删除装备
				GameData.deleteEquip(e.dataID, 1);
				update_gameMenuEquip();
				curSelEquip = putEquips.length == 0 ? null : putEquips[getListCurrentIndex(list_put_equip)];

				isShowEquipComa = false;
				bChooseEquip = false;
				isShowEquip = true;
				artifactsDes = 0;
				gameMenuArtifactsTime = 0;
				curSelEquip = curFighter.getEquip(showEquisIndex);
			}
			if (Key.isKeyPressed(40960))
			{
				Key.initKey();
				isShowEquipComa = false;
			}
			return 0;
		}
		// 装备法宝列表
		else if (bChooseEquip)
		{
			// doGoodsList reports -1, -2 or -3 for the cases handled below. Key 4096 forces -1, so
			// it also opens the confirm dialog when putEquips is not empty.
			int re = doGoodsList(list_put_equip);
			if(Key.isKeyPressed(4096))
			{
				re=REACTION_OK;
			}
			switch (re)
			{
			case REACTION_OK:
				Key.initKey();
				if (putEquips.length > 0)
				{// 弹出装备它对话框
					isShowEquipComa = true;
				}
				break;
			case REACTION_CANCEL:
				Key.initKey();
				bChooseEquip = false;
				isShowEquip = true;
				artifactsDes = 0;
				gameMenuArtifactsTime = 0;
				curSelEquip = curFighter.getEquip(showEquisIndex);
				break;
			case REACTION_CHANGE_INDEX:
				Key.initKey();
				// Re-reads curSelEquip from the list's current index, or null when the list is
				// empty, so the preview follows the list.
				curSelEquip = putEquips.length == 0 ? null : putEquips[getListCurrentIndex(list_put_equip)];
				break;
			}
			return 0;
		}

		return 0;
	}

	/*
	 * Renders the game's menu and loading screens onto a Graphics object each frame, using frames laid
	 * out as numbered blocks fetched by getBlocks. The artifact menu draw reads a set of static flags
	 * and stacks the matching overlays in a fixed order: equip detail, forging, material hint, equip
	 * chooser, comparison, then prompts. Later overlays paint over earlier ones. The scratch fields tb
	 * and blocks are reused by every draw step and hold whatever block was last fetched, so callers
	 * must not rely on them between calls. Scroll offsets and blink counters live in static fields and
	 * advance on each draw call.
	 */
	/**
	 * Implements ICallBackHandle, but every member shown is static, so the screen state is shared
	 * across the whole program rather than held per instance.
	 */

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
                drawGoodsIcon(g, e.getProperty(Equip.PRO_ICON_INDEX), tb);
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
                int len = drawScrollString(g, e.desc, 0, tb, Graphics.TOP | Graphics.LEFT, -1, 0xFFFF00);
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
            timer_forgingBlink++;
            if (timer_forgingBlink > 5) {
                showFrameIn(g, FP_GAMEMENU_ARTIFACT + 22, tb);
                if (timer_forgingBlink > 10) {
                    timer_forgingBlink = 0;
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
            short[] data1 = forging.getPropertyArray(Forging.PRO_GOODSID_COUNT);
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
            timer_selectBlink++;
            showFrameInScreenCenter(g, FP_GAMEMENU_ARTIFACT + 13);
            
            blocks = getBlocks(FP_GAMEMENU_ARTIFACT + 13);
            
            // Blocks 0 to 20 are the chooser rows, 21 the scroll bar, 22 the name and 23 the
            // description.
            for (int i = 0; i < 21; i++) {
                tb = blocks[i];
                // Only the row equal to list_put_equip[0] can blink, and timer_selectBlink is reset only
                // while that row is being drawn.
                if(i == list_put_equip[0]&&timer_selectBlink>5){
                    if(timer_selectBlink>10){
                        timer_selectBlink = 0;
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
            drawImageNumber(g, curFighter.property[XFighter.PRO_MAXHP]+"", tb, 0, 0);
            tb = blocks[1];
            int re = compareEquip(curSelEquip,compare,COMPARE_MAXHP);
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
            drawImageNumber(g, curFighter.property[XFighter.PRO_MAXMP]+"", tb, 0, 0);
            tb = blocks[4];
            re = compareEquip(curSelEquip,compare,COMPARE_MAXMP);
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
            drawImageNumber(g, curFighter.property[XFighter.PRO_ATTACK]+"", tb, 0, 0);
            tb = blocks[7];
            re = compareEquip(curSelEquip,compare,COMPARE_ATTACK);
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
            drawImageNumber(g, curFighter.property[XFighter.PRO_DEFENCE]+"", tb, 0, 0);
            tb = blocks[10];
            re = compareEquip(curSelEquip,compare,COMPARE_DEFENCE);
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
            drawImageNumber(g, curFighter.property[XFighter.PRO_BAOJI]+"", tb, 0, 0);
            tb = blocks[13];
            re = compareEquip(curSelEquip,compare,COMPARE_BAOJI);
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
            drawImageNumber(g, curFighter.property[XFighter.PRO_SHANBI]+"", tb, 0, 0);
            tb = blocks[16];
            int re1 = compareEquip(curSelEquip,compare,COMPARE_SHANBI);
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
        if (notEnoughCaiLiao) {
            showPrompt(g, "\u6750\u6599\u4e0d\u8db3", 15);
        }
        if (notEnoughMoney) {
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
            short[] data1 = forging.getPropertyArray(Forging.PRO_ADD_PRO);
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
            drawImageNumber(g, curFighter.property[XFighter.PRO_MAXHP]+"", tb, 0, 0);
            tb = blocks[1];
            showFrameAt(g, FP_COMPARE_UPPER, tb[1]+tb[3]+6,tb[2]+tb[4]/2);
            tb = blocks[2];
            drawImageNumber(g, data[0]+"", tb, 0, 0);
            tb = blocks[3];
            drawImageNumber(g, curFighter.property[XFighter.PRO_MAXMP]+"", tb, 0, 0);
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
            drawImageNumber(g, curFighter.property[XFighter.PRO_BAOJI]+"", tb, 0, 0);
            tb = blocks[13];
            showFrameAt(g, FP_COMPARE_UPPER, tb[1]+tb[3]+6,tb[2]+tb[4]/2);
            tb = blocks[14];
            drawImageNumber(g, data[4]+"", tb, 0, 0);
            tb = blocks[15];
            drawImageNumber(g, curFighter.property[XFighter.PRO_SHANBI]+"", tb, 0, 0);
            tb = blocks[16];
            showFrameAt(g, FP_COMPARE_UPPER, tb[1]+tb[3]+6,tb[2]+tb[4]/2);
            tb = blocks[17];
            drawImageNumber(g, data[5]+"", tb, 0, 0);
        }
    }
    

    private static void init_gameLoading() {
        // Picks a random loading text index; loadingDec must be non-empty, since taking a
        // remainder by zero throws ArithmeticException.
        gameLoadingRandomNum = Math.abs(new Random().nextInt() % loadingDec.length);
    }

    private static void destroy_gameLoading() {
    }

    /**
     * Returns 0 and does nothing else.
     */
    private static int do_gameLoading() {

        return 0;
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
        return 0;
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
        return 0;
    }

    public static void draw_fightRun(Graphics g) {
    }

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
	/**
	 * Every member shown is static, so the class is used through its static methods even though it
	 * implements ICallBackHandle.
	 */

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
			showFighterBlood(g, f.getAnimation(), 5, f.property[XFighter.PRO_MAXHP], f.property[XFighter.PRO_HP],
					f.property[XFighter.PRO_MAXMP], f.property[XFighter.PRO_MP], f.fightPos, 1);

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
			showFighterBlood(g, f.getAnimation(), 5, f.property[XFighter.PRO_MAXHP], f.property[XFighter.PRO_HP], -1, 0,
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
				int fillWidth = maxhp <= 0 ? 0 : tb[3] * hp / maxhp;

				showFrameIn(g, FP_RED_BLOOD_BACKGROUND, tb);
				// Clipping to the filled width cuts the full bar image down to the current value.
				g.setClip(tb[1], tb[2], fillWidth, tb[4]);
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
				int fillWidth = maxmp <= 0 ? 0 : tb[3] * mp / maxmp;

				g.setClip(tb[1], tb[2], fillWidth, tb[4]);
				showFrameIn(g, FP_BLUE_BLOOD_BAR, tb);
				g.setClip(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);

				tb = blocks[pos * 2 + 21];
				drawImageNumber(g, "" + mp + "/" + maxmp, tb, 3, 1);
			}
		}
	}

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
			case CODE_ATTACK: {

				return H_FIGHT_ATTACK;
			}
			// 技能
			case CODE_SKILL: {
				return H_FIGHT_USE_SKILL;
			}
			// 道具
			case CODE_GOODS: {
				return H_FIGHT_USE_GOODS;
			}
			// 逃跑
			case CODE_ESCAPE: {
				return H_FIGHT_ESCAPE;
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
		g.drawString("按0键重复上一次攻击或攻击技能", tb[1] + tb[3] / 2, tb[2], Graphics.HCENTER | Graphics.TOP);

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

	private static void init_fightKill() {
		// Two choices with the cursor on the first.
		initMenu(menu_excutePrompt, 2, 0);
	}

	private static void destroy_fightKill() {
	}

	private static int do_fightKill() {
		// A result of -1 from doMenu is read as confirmation: cursor 0 returns 12, any other
		// returns 13; 0 means still choosing.
		if (doMenu(menu_excutePrompt) == -1) {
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
		g.drawString("确定吗？", tb[1] + tb[3] / 2, tb[2] + (tb[4] - g.getFont().getHeight()) / 2, Graphics.HCENTER | Graphics.TOP);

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
			g.drawString(curSelGoods.getName(), tb[1] + tb[3] / 2, tb[2] - 3, Graphics.HCENTER | Graphics.TOP);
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
			setCurrent(FN_GAME_MENU);
			return H_RETURN_TO_GAME;
		}

		return 0;
	}

	private static void draw_systemMenu(Graphics g) {
		showFrameInScreenCenter(g, FP_SYSTEM_MENU);
	}

	private static void init_script() {
		blocks = getBlocks(FP_SCRIPT);
		tb = blocks[0];
		scriptHeight = getStringHeight(Script, tb[2], tb[3], -1);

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
		// No input is handled; -1 while the text scrolls, H_EXIT once it has scrolled out of the block.
		return scriptCounter + scriptHeight < 0 ? H_EXIT : -1;
	}

	private static void draw_script(Graphics g) {
		showFrameInScreenCenter(g, FP_SCRIPT);

		blocks = getBlocks(FP_SCRIPT);
		tb = blocks[0];
		g.setColor(0);
		drawScrollString2(g, Script, scriptCounter, tb[1], tb[2], tb[3], tb[4], Graphics.TOP | Graphics.LEFT, -1);
		scriptCounter -= 2;

	}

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
			str_listSkillCouMp[i] = "" + skills[i].getProperty(Skill.PRO_MP_CONSUME);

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
		timer_skillTabBlink = 0;
	}

	private static void destroy_teaching() {

	}

	/*
	 * Holds the static state and per-frame logic and drawing for three in-game menu screens: the
	 * fight-skill list where one skill is marked for double hit, the system menu with buy, sound,
	 * save, help and exit, and the achievement screen setup. Each screen is split into a logic method
	 * that reads keys and returns a status code and a draw method that renders from the same static
	 * fields, so the logic call updates the flags that the next draw shows. Prompt and mode flags are
	 * checked in a fixed order, so only the first raised flag takes input. Layout comes from frame
	 * blocks fetched by getBlocks and stored in the shared blocks and tb fields.
	 */
	/**
	 * All members are static, so there is only one copy of this menu state, and every screen's draw
	 * method overwrites the shared blocks and tb fields.
	 */

    /**
     * 技能设置（连击技能）的逻辑.
     */
    private static int do_teaching() {
        // Returns -1 while a prompt is on screen and 0 otherwise.
        int result;
        // 当状态为提示时，执行提示的逻辑
        if (bShowNoUseable) {
            if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
                Key.initKey();
                bShowNoUseable = false;
            }
            result = -1;
        } else if (bShowMPNotEnough) {
            if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
                Key.initKey();
                bShowMPNotEnough = false;
            }
            result = -1;
        } else if (bShowNotLock) {
            if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
                Key.initKey();
                bShowNotLock = false;
            }
            result = -1;
        } else if (isCanUseSkill) {
            if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
                Key.initKey();
                isCanUseSkill = false;
            }
            result = -1;
        } else if (isCurSkillNull) {
            if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
                Key.initKey();
                isCurSkillNull = false;
            }
            result = -1;
        } else if (isSkillCannotSet) {
            if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
                Key.initKey();
                isSkillCannotSet = false;
            }
            result = -1;
        } else if (isNotLock) {
            if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
                Key.initKey();
                isNotLock = false;
            }
            result = -1;
        } else if (isCurSkillnotProfessional) {
            if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
                Key.initKey();
                isCurSkillnotProfessional = false;
            }
            result = -1;
        } else if (CGame.getSystemVariable(40) == 2 && isShowTeach) {
            if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
                Key.initKey();
                isShowTeach = false;
            }
            result = -1;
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
                if (curSelSkill.getProperty(Skill.PRO_SET_SHORTCURKEYS) == 0) {
                    isSkillCannotSet = true;
                    initShowPrompt();
                    return 0;
                }
                if (curSelSkill.getProperty(Skill.PRO_OWN_PROFESSIONAL) != curFighter.getWorkBaptizeValue()) {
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
                setCurrent(FN_FIGHT_MENU);
                CGame.objScriptDialog.isInScriptRunning = false;
                // Setting variable 40 to 0 ends the teaching state, which stops both the teaching
                // prompt branch above and the hint in draw_teaching.
                CGame.setSystemVariable(40, 0);
            }
            if (re != -1) {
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
                result = 0;
            } else {
                result = 0;
            }
        }
        return result;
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
        timer_skillTabBlink++;
        for (int i = 0; i < 5; i++) {
            tb = blocks[i + 1];
            showFrameIn(g, FP_GAMEMENU_SKILL + 5, tb);
            if (gameMenuSkillZhiYeIndex == i) {
                // 选择职业时选中框闪烁
                if (timer_skillTabBlink > 5 && isSelectWork) {
                    showFrameIn(g, FP_GAMEMENU_SKILL + 6, tb);
                    if (timer_skillTabBlink > 10) {
                        timer_skillTabBlink = 0;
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
        int result;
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
            result = 0;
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
                result = -1;
            } else {
                if (Key.isKeyPressed(40960)) {
                    Key.initKey();
                    isBuyMoney = false;
                }
                result = 0;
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
            result = 0;
        } else if (bShowExitPrompt) {
            TIANZHUBIAN_854x480Activity.confirm.setEnable(true);
            TIANZHUBIAN_854x480Activity.confirm.setVisable(true);
            TIANZHUBIAN_854x480Activity.cancel.setEnable(true);
            TIANZHUBIAN_854x480Activity.cancel.setVisable(true);
            if (Key.isKeyPressed(4096)) {
                Key.initKey();
                bShowExitPrompt = false;

                // The save-slot table (not the progress, as the prompt says) is written before
                // returning 5.
                CGame.saveToRMS("jianshixingkongsave", 1);
                result = H_RETURN_TO_MAIN_MENU;
            } else {
                if (Key.isKeyPressed(40960)) {
                    Key.initKey();
                    bShowExitPrompt = false;
                }
                result = 0;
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
                result = H_MENU_SELECTED;
            } else if (re == -2) {
                Key.initKey();
                hideAll();
                result = H_RETURN_TO_GAME;
            } else {
                result = 0;
            }
        }
        return result;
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
                        drawScrollString(g, "&本游戏具有互动功能，使用互动功能将会产生流量，流量资费按中国移动流量资费标准收取。", helpCounter, tb, Graphics.TOP | Graphics.LEFT);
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

	/*
	 * Drives two menu screens, the achievement list and the world-map picker, as static init/update,
	 * do_ (input), draw_ and destroy steps that share static state. Each do_ method reads keys and
	 * changes a byte-array list cursor plus a few flags, and the matching draw_ method renders from
	 * that state on the next frame. On the map screen, confirming an unlocked map sets a flag that
	 * draw_bigMap turns into a short closing animation. The animation's end then makes do_bigMap walk
	 * the hero to that map's rectangle, store the map number and hide the UI. The achievement screen
	 * has two modes: cycling categories, and moving a cursor through a two-column grid of eight
	 * visible cells.
	 */

	/**
	 * Rebuilds the name, description and status arrays for the current category and resets the
	 * grid cursor over them; when GameData.getAllHero() returns null nothing changes.
	 */
	private static void updata_attaionment() {
		XFighter[] heros = GameData.getAllHero();
		if (heros != null) {
			switch (selectAttaSortIndex) {
			case 0: {
				str_attaionmenName = new String[levelAttaionmentNum];
				str_attaionmenDec = new String[levelAttaionmentNum];
				isAttaionmentSub = new String[levelAttaionmentNum];
				int k = 0;
				// The static achievement field is reused as the loop variable, so after this it
				// holds the last entry scanned.
				for (int i = 0; i < CGame.achievement.length; i++) {
					achievement = CGame.achievement[i];
					if (achievement.getProperty(1) == 1) {
						isAttaionmentSub[k] = String.valueOf(achievement.getProperty(0));
						// A locked achievement shows "1" instead of its property-0 value.
						if (achievement.getLock()) {
							isAttaionmentSub[k] = "1";
						}
						str_attaionmenDec[k] = achievement.getDesc();
						str_attaionmenName[k++] = achievement.getName();
					}
				}
				break;
			}
			case 1: {
				str_attaionmenName = new String[equipAttaionmentNum];
				str_attaionmenDec = new String[equipAttaionmentNum];
				isAttaionmentSub = new String[equipAttaionmentNum];
				int k = 0;
				for (int i = 0; i < CGame.achievement.length; i++) {
					achievement = CGame.achievement[i];
					if (achievement.getProperty(1) == 2) {
						isAttaionmentSub[k] = String.valueOf(achievement.getProperty(0));
						if (achievement.getLock()) {
							isAttaionmentSub[k] = "1";
						}
						str_attaionmenDec[k] = achievement.getDesc();
						str_attaionmenName[k++] = achievement.getName();

					}
				}
				break;
			}
			case 2: {
				str_attaionmenName = new String[missionAttaionmentNum];
				str_attaionmenDec = new String[missionAttaionmentNum];
				isAttaionmentSub = new String[missionAttaionmentNum];
				int k = 0;
				for (int i = 0; i < CGame.achievement.length; i++) {
					achievement = CGame.achievement[i];
					if (achievement.getProperty(1) == 3) {
						isAttaionmentSub[k] = String.valueOf(achievement.getProperty(0));
						if (achievement.getLock()) {
							isAttaionmentSub[k] = "1";
						}
						str_attaionmenDec[k] = achievement.getDesc();
						str_attaionmenName[k++] = achievement.getName();

					}
				}
				break;
			}

			}
			// Reinitialised with eight visible cells, so switching category always starts the
			// cursor from the list helper's initial position.
			initList(list_attaionmen, str_attaionmenName.length, 8, -1, 1);
		}
	}

	private static void destroy_attaionment() {

	}

	/**
	 * Handles one frame of input for the achievement screen and always returns 0.
	 */
	private static int do_attaionment() {
		if (isSelectAttaSort) {
			if (Key.isKeyPressed(1)) {
				Key.initKey();
				// Up moves back one row, which is two cells in the two-column grid.
				list_attaionmen[0] += -2;
				int index = getListCurrentIndex(list_attaionmen);
				// Moving before the first item wraps to the last page, with entry 8 set so the
				// cursor lands on the last item. Example: 20 items, 8 per page, 3 pages gives page
				// 2, slot 6, offset 19-16-6 = -3, index 19.
				if (index < 0) {
					list_attaionmen[1] = (byte) (list_attaionmen[2] - 1);
					if (list_attaionmen[2] == 1) {
						list_attaionmen[0] = (byte) (getItemsOfCurPage(list_attaionmen) - 1);
						list_attaionmen[8] = 0;
					} else {
						list_attaionmen[0] = (byte) (list_attaionmen[3] - 2);
						int ps = getListTotalItemNum(list_attaionmen) - 1 - list_attaionmen[3]
								* list_attaionmen[1] - list_attaionmen[0];
						list_attaionmen[8] = (byte) ps;
					}
				} else {
					// The cursor left the visible cells at the top, so it goes back to the top row
					// and the view scrolls up two; once the offset reaches minus one page it
					// becomes a page change instead.
					if (list_attaionmen[0] < 0) {
						list_attaionmen[0] = (byte) (list_attaionmen[0] + 2);
						list_attaionmen[8] = (byte) (list_attaionmen[8] - 2);
						if (list_attaionmen[8] <= -list_attaionmen[3]) {
							list_attaionmen[1] = (byte) (list_attaionmen[1] - 1);
							list_attaionmen[8] = 0;
						}
					}
				}
			} else if (Key.isKeyPressed(2)) {
				Key.initKey();
				int index;
				// Down moves forward one row.
				list_attaionmen[0] = (byte) (list_attaionmen[0] + 2);
				index = getListCurrentIndex(list_attaionmen);
				// Past the end, first try the other column of the next row.
				if (index > getListTotalItemNum(list_attaionmen) - 1) {
					list_attaionmen[0]--;
					index = getListCurrentIndex(list_attaionmen);
					// Neither cell of the next row exists, so wrap to the first row in the same
					// column: the original slot plus 2, taken mod 2.
					if (index > getListTotalItemNum(list_attaionmen) - 1) {// 第二个item无
						list_attaionmen[0] = (byte) (list_attaionmen[0] + 1);
						list_attaionmen[0] = (byte) (list_attaionmen[0] % 2);
						list_attaionmen[1] = 0;
						list_attaionmen[8] = 0;
					} else {// 第二个item有
						list_attaionmen[0] = (byte) (list_attaionmen[0] + 1);
						// The other column exists, so the cursor goes to the bottom row, with
						// entry 8 set to reach the last item.
						list_attaionmen[0] = (byte) (list_attaionmen[3] - 2);
						int ps = getListTotalItemNum(list_attaionmen) - 1 - list_attaionmen[3]
								* list_attaionmen[1] - list_attaionmen[0];
						list_attaionmen[8] = (byte) ps;
						if (list_attaionmen[8] > 0) {
							list_attaionmen[1] = (byte) (list_attaionmen[1] + 1);
							list_attaionmen[8] = (byte) (-list_attaionmen[3] + 1);
						}
					}
				} else {
					// The cursor ran past the last visible cell, so it is pulled back a row and
					// entry 8 grows by 2. When entry 8 turns positive it rolls into the next page
					// while the index stays the same. Example with 8 per page: slot 6 pulled back
					// from 8, offset 2, then page 1, offset -6, giving index 8+6-6 = 8.
					if (list_attaionmen[0] > list_attaionmen[3] - 1) {
						if (list_attaionmen[1] < list_attaionmen[2]) {
							if ((getItemsOfCurPage(list_attaionmen) - 1) % 8 >= list_attaionmen[0] % 8) {
								list_attaionmen[0] = (byte) (list_attaionmen[0] - 2);
								list_attaionmen[8] = (byte) (list_attaionmen[8] + 2);
								if (list_attaionmen[8] > 0) {
									list_attaionmen[1] = (byte) (list_attaionmen[1] + 1);
									list_attaionmen[8] = (byte) (-list_attaionmen[3] + 2);
								}
							}
						} else {
							list_attaionmen[0] = (byte) (list_attaionmen[3] - 1);
							list_attaionmen[8] = (byte) (list_attaionmen[8] + 2);
							if (list_attaionmen[8] > 0) {
								list_attaionmen[1] = (byte) (list_attaionmen[1] + 1);
								list_attaionmen[8] = (byte) (-list_attaionmen[3] + 1);
							}
						}
					}

				}
			} else if (Key.isKeyPressed(8)) {
				// Left and right flip the column: even slots add 1, odd slots subtract 1.
				if (list_attaionmen[2] > 0) {
					int index;
					if (list_attaionmen[0] % 2 == 0) {
						list_attaionmen[0] = (byte) (list_attaionmen[0] + 1);
					} else {
						list_attaionmen[0] = (byte) (list_attaionmen[0] - 1);
					}
					index = getListCurrentIndex(list_attaionmen);
					// No item in the other column, so the flip is undone.
					if (index > getListTotalItemNum(list_attaionmen) - 1) {
						if (list_attaionmen[0] % 2 == 0) {
							list_attaionmen[0] = (byte) (list_attaionmen[0] + 1);
						} else {
							list_attaionmen[0] = (byte) (list_attaionmen[0] - 1);
						}
					} else {
						// Clamp to the last visible cell and scroll by one instead.
						if (list_attaionmen[0] > list_attaionmen[3] - 1) {
							list_attaionmen[0] = (byte) (list_attaionmen[3] - 1);
							list_attaionmen[8] = (byte) (list_attaionmen[8] + 1);
							if (list_attaionmen[8] > 0) {
								list_attaionmen[1] = (byte) (list_attaionmen[1] + 1);
								list_attaionmen[8] = (byte) (-list_attaionmen[3] + 1);
							}
						}

					}
				}
			} else if (Key.isKeyPressed(4) || Key.isKeyPressed(65536)) {
				if (list_attaionmen[2] > 0) {
					int index;
					if (list_attaionmen[0] % 2 == 0) {
						list_attaionmen[0] = (byte) (list_attaionmen[0] + 1);
					} else {
						list_attaionmen[0] = (byte) (list_attaionmen[0] - 1);
					}
					index = getListCurrentIndex(list_attaionmen);
					// Same wrap to the last item as moving up, but landing in the last slot of the
					// page rather than the last row.
					if (index < 0) {
						list_attaionmen[1] = (byte) (list_attaionmen[2] - 1);
						if (list_attaionmen[2] == 1) {
							list_attaionmen[0] = (byte) (getItemsOfCurPage(list_attaionmen) - 1);
							list_attaionmen[8] = 0;
						} else {
							list_attaionmen[0] = (byte) (list_attaionmen[3] - 1);
							int ps = getListTotalItemNum(list_attaionmen) - 1 - list_attaionmen[3]
									* list_attaionmen[1] - list_attaionmen[0];
							list_attaionmen[8] = (byte) ps;
						}
					} else {
						if (list_attaionmen[0] < 0) {
							list_attaionmen[0] = (byte) (list_attaionmen[0] + 1);
							list_attaionmen[8] = (byte) (list_attaionmen[8] - 1);
							if (list_attaionmen[8] <= -list_attaionmen[3]) {
								list_attaionmen[1] = (byte) (list_attaionmen[1] - 1);
								list_attaionmen[8] = 0;
							}
						}
						// A flip that lands past the last item is undone.
						if (index > getListTotalItemNum(list_attaionmen) - 1) {
							if (list_attaionmen[0] % 2 == 0) {
								list_attaionmen[0] = (byte) (list_attaionmen[0] + 1);
							} else {
								list_attaionmen[0] = (byte) (list_attaionmen[0] - 1);
							}
						}
					}

				}
			} else if (Key.isKeyPressed(40960)) {
				Key.initKey();
				// Leaves grid mode and returns left and right to category switching.
				isSelectAttaSort = false;
			}

		} else {
			if (Key.isKeyPressed(4) || Key.isKeyPressed(65536)) {
				Key.initKey();
				// Categories wrap around in both directions, and each switch rebuilds the list.
				selectAttaSortIndex = (short) (selectAttaSortIndex - 1);
				if (selectAttaSortIndex < 0) {
					selectAttaSortIndex = (short) (attaiomenStr.length - 1);
				}
				updata_attaionment();
			} else if (Key.isKeyPressed(8)) {
				Key.initKey();
				selectAttaSortIndex = (short) (selectAttaSortIndex + 1);
				if (selectAttaSortIndex > (attaiomenStr.length - 1)) {
					selectAttaSortIndex = 0;
				}
				updata_attaionment();
			} else if (Key.isKeyPressed(40960)) {
				Key.initKey();
				// Closing returns to state 4 when CGame.isPressNum0 is set, otherwise to UI screen
				// 2.
				hideAll();
				if (CGame.isPressNum0) {
					CGame.setState(FN_GAME_RUNNING);
				} else {
					setCurrent(FN_GAME_MENU);
				}
			} else if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
				// Either confirm key enters grid mode over the current category.
				Key.initKey();
				isSelectAttaSort = true;
			}
		}

		return 0;
	}

	private static void draw_attaionment(Graphics g) {
		// The background frame is chosen per category by offset from FP_ATTAINMENT.
		showFrameInScreenCenter(g, GameUI.FP_ATTAINMENT + selectAttaSortIndex);
		tb = blocks[0];
		showFrameIn(g, FP_GAME_MENU_MAINFRAME + 9 + gameMenuIndex, tb);

		tb = blocks[1];
		Tools.drawArtFont(g, "成就点", tb[1] + tb[3] / 2, tb[2] + tb[4], Graphics.BOTTOM | Graphics.HCENTER, 0xffffff, 0x000000);
		tb = blocks[2];
		drawImageNumber(g, new StringBuilder(String.valueOf(attaionmentSum)).toString(), tb, 0, 0);
		// The selected category label is drawn in cyan, the others in white.
		for (int i = 0; i < attaiomenStr.length; i++) {
			tb = blocks[i + 3];
			if (selectAttaSortIndex == i) {
				Tools.drawArtFont(g, attaiomenStr[i], tb[1] + tb[3] / 2, tb[2] + tb[4],
						Graphics.BOTTOM | Graphics.HCENTER, 0x40FFFF, 0x000000);
			} else {
				Tools.drawArtFont(g, attaiomenStr[i], tb[1] + tb[3] / 2, tb[2] + tb[4],
						Graphics.BOTTOM | Graphics.HCENTER, 0xffffff, 0x000000);
			}

		}

		for (int i = 0; i < 8; i++) {
			tb = blocks[i + 6];
			// Only in grid mode does the cell under the cursor get the highlighted frame.
			if (isSelectAttaSort && i == list_attaionmen[0]) {
				showFrameIn(g, FP_ATTAINMENT + 5, tb);
			} else {
				showFrameIn(g, FP_ATTAINMENT + 4, tb);
			}
		}
		// Names and status strings are drawn into the same eight cells with different alignment
		// arguments.
		drawList(g, list_attaionmen, str_attaionmenName, new int[][] { blocks[6], blocks[7],
				blocks[8], blocks[9], blocks[10], blocks[11], blocks[12], blocks[13], }, -1, -1,
				-1, -1, 0, 0, 1, 0, true);
		drawList(g, list_attaionmen, isAttaionmentSub, new int[][] { blocks[6], blocks[7],
				blocks[8], blocks[9], blocks[10], blocks[11], blocks[12], blocks[13], }, -1, -1,
				-1, -1, 0, 0, 0, 9, true);
		tb = blocks[14];
		// Scroll bar length is the item count divided by 4, rounded up; for example 10 items give
		// 3 steps.
		drawScrollBar(g, getListTotalItemNum(list_attaionmen) % 4 == 0 ? getListTotalItemNum(list_attaionmen) / 4
				: getListTotalItemNum(list_attaionmen) / 4 + 1, getListCurrentIndex(list_attaionmen) / 4,
				tb, 0xffffff, 0);
		tb = blocks[15];
		// The description of the item under the cursor is drawn only when the category has items,
		// which avoids indexing an empty array.
		if (str_attaionmenDec.length > 0) {
			g.setColor(0);
			drawScrollString(g, str_attaionmenDec[getListCurrentIndex(list_attaionmen)], 0, tb,
					Graphics.TOP | Graphics.LEFT, -1);
		}
		tb = blocks[16];
		drawImageNumber(g, new StringBuilder(String.valueOf(GameData.getMoney())).toString(), tb,
				0, 0);
	}

	/**
	 * Loads the map screen resources, builds the display arrays and puts the list cursor on the
	 * map stored in system variable 64.
	 */
	private static void init_bigMap() {
		GameUI.loadResource(1, 14, -1);
		GameUI.loadResource(1, 8, -1);
		// One target rectangle per map, indexed like the list, which the hero walks toward after a
		// confirm.
		bigMapBlocks = GameUI.getBlocks(GameUI.FP_BIG_MAP_HEROMOVE);
		mapSwitchindex = 0;
		initList(list_bigMap, bigMapName.length, 4, -1, 1);
		updataBigMap();
		isMapSwitch = false;
		heroMove = false;
		mapSwitchClose = false;
		moveBigMap = 0;
		bigMapCounter = 0;
		isFirstInBigMap = true;
		CGame.controller.setState(XNPC.ST_ONLY_STAND);
		// A stored value of 0 or less keeps the cursor where initList put it; a positive value is
		// a 1-based map number.
		int curMap = CGame.getSystemVariable(64);
		if (curMap > 0) {
			// Beyond the first four maps, the cursor goes to the last visible slot and entry 8 is
			// set so the index equals the map number minus 1. With 4 per page and map 6: page 1,
			// offset 6-1-4-3 = -2, index 4+3-2 = 5.
			if (curMap > 4) {
				list_bigMap[0] = 3;
				list_bigMap[1] = (byte) (curMap / 4 - 1);
				if (curMap % 4 != 0) {
					list_bigMap[1] = (byte) (list_bigMap[1] + 1);
				}
				list_bigMap[8] = (byte) (curMap - 1 - list_bigMap[1] * list_bigMap[3] - list_bigMap[0]);
			} else {
				list_bigMap[0] = (byte) (curMap - 1);
			}
		}
	}

	/**
	 * Builds the display arrays from the map tables; the ID column is 1-based, and locked maps
	 * show a blank level and description.
	 */
	private static void updataBigMap() {
		mapShowName = new String[bigMapName.length];
		mapShowLevel = new String[bigMapName.length];
		mapShowDec = new String[bigMapName.length];
		mapShowID = new String[bigMapName.length];
		for (int i = 0; i < bigMapName.length; i++) {
			mapShowName[i] = bigMapName[i];
			mapShowID[i] = new StringBuilder(String.valueOf(i + 1)).toString();
			if (mapSwitch[i]) {
				mapShowDec[i] = mapDec[i];
				mapShowLevel[i] = mapLevel[i];
			} else {
				mapShowDec[i] = "";
				mapShowLevel[i] = "";
			}
		}
	}

	/**
	 * Releases the same two resource groups that init_bigMap loads.
	 */
	private static void destroy_bigMap() {
		GameUI.releaseResource(1, 14, -1);
		GameUI.releaseResource(1, 8, -1);
	}

	/**
	 * Handles one map-screen frame; it returns -1 while the locked prompt is up and 0 otherwise.
	 */
	private static int do_bigMap() {
		int result;
		if (isMapSwitch) {
			if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512)) {
				Key.initKey();
				isMapSwitch = false;
			}
			result = -1;
		} else {
			// Rebuilt every frame so changes to mapSwitch show at once.
			updataBigMap();
			if (heroMove) {
				// The target rectangle belongs to the selected map; the hero's position is
				// controller baseInfo entries 8 and 9.
				tb = bigMapBlocks[getListCurrentIndex(list_bigMap)];
				// Reaching the rectangle stores the 1-based map number in system variable 81 and
				// hides the UI.
				if (Tools.isPointInRect(CGame.controller.baseInfo[XObject.INFO_OBJ_X],
						CGame.controller.baseInfo[XObject.INFO_OBJ_Y], tb)) {
					CGame.setSystemVariable(81,
							getListCurrentIndex(list_bigMap) + 1);
					hideAll();
				}
				// Vertical distance is checked first, and horizontal facing is used only when the
				// rows line up. Direction 3 is used when the target is lower, 2 when higher, 1
				// when to the right and 0 when to the left.
				if (tb[2] + 8 > CGame.controller.baseInfo[XObject.INFO_OBJ_Y]) {
					if (isFirstInBigMap
							|| CGame.controller.baseInfo[XObject.INFO_OBJ_DIR] != XObject.DIR_DOWN) {
						CGame.controller.setDirection(XObject.DIR_DOWN);
						CGame.controller.setAction(XNPC.ACTION_MOVE, XObject.DIR_DOWN);
					}
				} else if (tb[2] + 8 < CGame.controller.baseInfo[XObject.INFO_OBJ_Y]) {
					if (isFirstInBigMap
							|| CGame.controller.baseInfo[XObject.INFO_OBJ_DIR] != XObject.DIR_UP) {
						CGame.controller.setDirection(XObject.DIR_UP);
						CGame.controller.setAction(XNPC.ACTION_MOVE, XObject.DIR_UP);
					}
				} else {
					if (tb[1] + 8 > CGame.controller.baseInfo[XObject.INFO_OBJ_X]) {
						if (isFirstInBigMap
								|| CGame.controller.baseInfo[XObject.INFO_OBJ_DIR] != XObject.DIR_RIGHT) {
							CGame.controller.setDirection(XObject.DIR_RIGHT);
							CGame.controller.setAction(XNPC.ACTION_MOVE, XObject.DIR_RIGHT);
						}
					}
					if (tb[1] + 8 < CGame.controller.baseInfo[XObject.INFO_OBJ_X]) {
						if (isFirstInBigMap
								|| CGame.controller.baseInfo[XObject.INFO_OBJ_DIR] != XObject.DIR_LEFT) {
							CGame.controller.setDirection(XObject.DIR_LEFT);
							CGame.controller.setAction(XNPC.ACTION_MOVE, XObject.DIR_LEFT);
						}
					}
				}
				isFirstInBigMap = false;
				// The hero steps 4 pixels per axis each frame toward the rectangle's corner offset
				// by 8.
				if (tb[1] + 8 > CGame.controller.baseInfo[XObject.INFO_OBJ_X]) {
					CGame.controller.baseInfo[XObject.INFO_OBJ_X] += 4;
				}
				if (tb[1] + 8 < CGame.controller.baseInfo[XObject.INFO_OBJ_X]) {
					CGame.controller.baseInfo[XObject.INFO_OBJ_X] -= 4;
				}
				if (tb[2] + 8 > CGame.controller.baseInfo[XObject.INFO_OBJ_Y]) {
					CGame.controller.baseInfo[XObject.INFO_OBJ_Y] += 4;
				}
				if (tb[2] + 8 < CGame.controller.baseInfo[XObject.INFO_OBJ_Y]) {
					CGame.controller.baseInfo[XObject.INFO_OBJ_Y] -= 4;
				}
				result = 0;
			} else {
				// 界面控制
				if (Key.isKeyPressed(2)) {
					// Moving up or down restarts bigMapCounter.
					listActionMoveDown(list_bigMap);
					bigMapCounter = 0;
				} else if (Key.isKeyPressed(1)) {
					listActionMoveUp(list_bigMap);
					bigMapCounter = 0;
				} else if (Key.isKeyPressed(16512)) {
					// A locked map opens the prompt, while an unlocked one starts the closing
					// animation in draw_bigMap.
					if (!mapSwitch[getListCurrentIndex(list_bigMap)]) {
						isMapSwitch = true;
						initShowPrompt();
					} else {
						mapSwitchClose = true;
					}
				} else if (Key.isKeyPressed(40960)) {

				}

				result = 0;
			}
		}
		return result;
	}

	/**
	 * Draws nothing once the hero is walking.
	 */
	private static void draw_bigMap(Graphics g) {
		if (!heroMove) {
			// After a confirm the frame offset rises by one per draw, and after the sixth frame
			// (offset 5) walking begins.
			if (mapSwitchClose) {
				mapSwitchindex++;
				if (mapSwitchindex > 4) {
					heroMove = true;
				}
			}
			showFrameInScreenCenter(g, GameUI.FP_BIG_MAP + mapSwitchindex);
			// The layout is re-read per animation frame, so each frame can place the rows
			// differently.
			blocks = getBlocks(GameUI.FP_BIG_MAP + mapSwitchindex);
			// Four visible rows: rectangles 0 to 3 hold names, 4 to 7 levels, 8 to 11 descriptions
			// and 18 to 21 IDs.
			drawList(g, list_bigMap, mapShowName, new int[][] { 
					blocks[0], blocks[1], blocks[2], blocks[3]}, -1, -1, -1, -1, 0, 0, 0,
					0, true);
			drawList(g, list_bigMap, mapShowLevel, new int[][] { 
					blocks[4], blocks[5], blocks[6], blocks[7]}, -1, -1, -1, -1, 0, 0, 0,
					0, true);
			drawList1(g, list_bigMap, mapShowDec, new int[][] { 
					blocks[8], blocks[9], blocks[10], blocks[11]}, Graphics.TOP | Graphics.LEFT);
			drawList(g, list_bigMap, mapShowID, new int[][] { 
					blocks[18], blocks[19], blocks[20], blocks[21], }, -1, -1, -1, -1, 0,
					0, 0, 8, true);
			if (isMapSwitch) {
				showPrompt(g, "该地图未开启！", 15);
			}
			// The slot of the stored current map is its index minus the cursor's index plus the
			// cursor's slot. The icon is drawn only for a visible slot, 0 to 3; for
			// example slot 1, index 5 and map 7 give slot 2, at rectangle 20.
			if (CGame.getSystemVariable(64) > 0
					&& list_bigMap[0] - getListCurrentIndex(list_bigMap)
							+ CGame.getSystemVariable(64) - 1 < 4
					&& list_bigMap[0] - getListCurrentIndex(list_bigMap)
							+ CGame.getSystemVariable(64) - 1 >= 0) {
				tb = blocks[list_bigMap[0] + 18 - getListCurrentIndex(list_bigMap)
						+ CGame.getSystemVariable(64) - 1];
				drawGoodsIcon1(g, 0, tb);
			}
			// The cursor marker sits in rectangle 12 plus the visible slot and shifts by 2 pixels:
			// left for counts 1 to 5, right for 6 to 11.
			tb = blocks[list_bigMap[0] + 12];
			moveBigMap++;
			if (moveBigMap > 5) {
				showFrameAt(g, FP_GAMEMENU_MISSION + 11, tb[1] + (tb[3] >> 1) + 2, tb[2]
						+ (tb[4] >> 1));
				if (moveBigMap > 10) {
					moveBigMap = 0;
				}
			} else {
				showFrameAt(g, FP_GAMEMENU_MISSION + 11, tb[1] + (tb[3] >> 1) - 2, tb[2]
						+ (tb[4] >> 1));
			}

			tb = blocks[16];
			showFrameIn(g, FP_BIG_MAP + 6, tb);
			tb = blocks[17];
			showFrameIn(g, FP_BIG_MAP + 7, tb);

		}

	}

	/*
	 * Draws the animated map-name banner and runs the in-battle skill list: it builds the list from a
	 * fighter's skills, handles key input each frame, and draws the list with its prompts. The flow is
	 * initSkillList once, then doSkillList and drawSkillList every frame against the same static
	 * state. That state includes the parallel string arrays, the list cursor array, the selected skill
	 * and a set of prompt flags. System variable 97 picks the mode: when it is 0, one flat list of
	 * every skill is shown; otherwise the player first picks one of five types (index 0..4), then
	 * works in the list of skills of that type.
	 */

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
			final int x = tb[1];
			// Centres the text horizontally at x + width / 2 of block 0.
			Tools.drawArtFont(g, s, tb[3] / 2 + x, tb[2], Graphics.HCENTER | Graphics.TOP, 16776960, 0);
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
			str_listSkillCouMp[i] = new StringBuilder(String.valueOf(skills[i].getProperty(Skill.PRO_MP_CONSUME))).toString();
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
		GameUI.timer_skillTabBlink = 0;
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
					// The first failed check raises its prompt flag; only a skill that passes them
					// all and has targets is handed to XBattleField.
					if (!curFighter.canBeUseSkill1(skill)) {
						GameUI.bShowMPNotEnough = true;
						initShowPrompt();
					} else if (!curFighter.canBeUseSkill2(skill)) {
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
			if (Key.isKeyPressed(4) || Key.isKeyPressed(65536)) {
				Key.initKey();
				--GameUI.gameMenuSkillZhiYeIndex;
				if (GameUI.gameMenuSkillZhiYeIndex < 0) {
					GameUI.gameMenuSkillZhiYeIndex = (short) 4;
				}
			}
			if (Key.isKeyPressed(8)) {
				Key.initKey();
				++GameUI.gameMenuSkillZhiYeIndex;
				if (GameUI.gameMenuSkillZhiYeIndex > 4) {
					GameUI.gameMenuSkillZhiYeIndex = (short) 0;
				}
			}
			if (Key.isKeyPressed(4096) || Key.isKeyPressed(16512) || Key.isKeyPressed(2)) {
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
			if (Key.isKeyPressed(16) && CGame.getSystemVariable(14) >= 3) {
				Key.initKey();
				re = -4;
				CGame.setSystemVariable(40, 0);
			}
			// While system variable 40 is 2, leaving the list (-2) or choosing a skill (-1) is
			// ignored.
			if (CGame.getSystemVariable(40) == 2 && (re == -2 || re == -1)) {
				return result;
			}
			if (Key.isKeyPressed(4) || Key.isKeyPressed(65536)) {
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
			if (Key.isKeyPressed(8)) {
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
				if (GameUI.curSelSkill.getProperty(Skill.PRO_SET_SHORTCURKEYS) == 0) {
					GameUI.isSkillCannotSet = true;
					initShowPrompt();
					return result;
				}
				if (GameUI.curSelSkill.getProperty(Skill.PRO_OWN_PROFESSIONAL) != curFighter.getWorkBaptizeValue()) {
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
					final Skill skill = skills[getListCurrentIndex(list_fighterSkill)];
					// A nonzero system variable 19 skips the canBeUseSkill1 check; drawSkillList
					// hides the str_listSkillCouMp column in the same case.
					if (curFighter.canBeUseSkill1(skill) || CGame.getSystemVariable(19) != 0) {
						if (!curFighter.canBeUseSkill2(skill)) {
							GameUI.bShowNotLock = true;
							initShowPrompt();
						} else if (!curFighter.canBeUseSkill3(skill)) {
							GameUI.bbeidongSkill = true;
							initShowPrompt();
						} else if (XBattleField.getUseableTargets(curFighter, skill).length > 0) {
							XBattleField.selectSkill(skill);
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
					getListCurrentIndex(GameUI.list_fighterSkill), GameUI.tb, dColor.WHITE, 0);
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
			++GameUI.timer_skillTabBlink;
			int i = 0;
			while (i < 5) {
				tb = blocks[i + 1];
				showFrameIn(g, GameUI.FP_GAMEMENU_SKILL + 14 + i, tb);
				if (GameUI.gameMenuSkillZhiYeIndex == i) {
					if (GameUI.timer_skillTabBlink > 5 && GameUI.isSelectWork) {
						showFrameIn(g, GameUI.FP_GAMEMENU_SKILL + 6, tb);
						if (GameUI.timer_skillTabBlink > 10) {
							GameUI.timer_skillTabBlink = 0;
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
					getListCurrentIndex(GameUI.list_fighterSkill), GameUI.tb, dColor.WHITE, 0);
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
						1, 0, dColor.WHITE, 65280);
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
			if (GameUI.timer_skillDownBlink > 5) {
				showFrameIn(g, GameUI.FP_ARROW_DOWN, GameUI.tb);
				if (GameUI.timer_skillDownBlink > 10) {
					GameUI.timer_skillDownBlink = 0;
				}
			}
			++GameUI.timer_skillDownBlink;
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

	/*
	 * Draws the battle-result, level-up, drop-goods, escape and prompt screens, renders numbers from
	 * image digit glyphs, moves a selection arrow with a trail, and loads or releases the resource
	 * packs each screen needs. Layout comes from block arrays where index 1 is x, 2 is y, 3 is width
	 * and 4 is height. All methods share the static scratch array tb and a set of per-screen timers.
	 * The usual call order is an init method that resets a timer, then the matching show method once
	 * per frame until it returns true.
	 */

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
	 * 初始化掉落物品的显示.
	 */
	public static void initShowDropGoods() {
		timer_dropGoods = 0;
		bDropGoodsOut = false;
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
		// Sub-blocks are laid out relative to the centre of the given hero block.
		int[][] bs = getBlocks(FP_BATTLE_HERO_LEVELUP_BAR, block[1] + block[3] / 2, block[2]
				+ block[4] / 2);
		tb = bs[0];
		showFrameIn(g, FP_BATTLE_HERO_LEVELUP_BAR, tb);
		tb = bs[1];
		// Portrait frames follow FP_GAME_MENU_MAINFRAME + 6, indexed by the hero id in
		// property[9].
		showFrameIn(g, FP_GAME_MENU_MAINFRAME + 6 + hero.property[XFighter.PRO_HERO_ID], tb);
		tb = bs[2];
		// Draws frame 2 of every XNPC whose baseInfo[16] matches the hero id; several matches are
		// all drawn at the same spot.
		for (int k = 0; k < CGame.objList.length; k++) {
			XObject obj = CGame.objList[k];
			if ((obj != null) && (obj instanceof XNPC)) {
				if (hero.property[XFighter.PRO_HERO_ID] == obj.baseInfo[16]) {
					obj.getAnimation().drawFrameWithNoSuit(g, 2, 0, tb[1] + 20,
							tb[2] + 40, false);
				}
			}
		}
		tb = bs[3];
		// Each stat uses three blocks: the old value from XBattleField.oldHeros, a marker frame,
		// and the gain as new minus old, e.g. old level 5 and new 7 show 5 and 2.
		drawImageNumber(g,
				XBattleField.oldHeros[hero.property[XFighter.PRO_HERO_ID]][XFighter.PRO_LEVEL]
						+ "", tb, 0, 1);

		tb = bs[4];
		showFrameIn(g, FP_BATTLE_HERO_LEVELUP_BAR + 1, tb);
		tb = bs[5];
		int level = hero.property[XFighter.PRO_LEVEL]
				- XBattleField.oldHeros[hero.property[XFighter.PRO_HERO_ID]][XFighter.PRO_LEVEL];
		drawImageNumber(g, level + "", tb, 0, 1);

		tb = bs[6];
		drawImageNumber(g,
				XBattleField.oldHeros[hero.property[XFighter.PRO_HERO_ID]][XFighter.PRO_MAXHP]
						+ "", tb, 0, 1);

		tb = bs[7];
		showFrameIn(g, FP_BATTLE_HERO_LEVELUP_BAR + 1, tb);
		tb = bs[8];
		int hp = hero.property[XFighter.PRO_MAXHP]
				- XBattleField.oldHeros[hero.property[XFighter.PRO_HERO_ID]][XFighter.PRO_MAXHP];
		drawImageNumber(g, hp + "", tb, 0, 1);

		tb = bs[9];
		drawImageNumber(g,
				XBattleField.oldHeros[hero.property[XFighter.PRO_HERO_ID]][XFighter.PRO_MAXMP]
						+ "", tb, 0, 1);

		tb = bs[10];
		showFrameIn(g, FP_BATTLE_HERO_LEVELUP_BAR + 1, tb);
		tb = bs[11];
		int mp = hero.property[XFighter.PRO_MAXMP]
				- XBattleField.oldHeros[hero.property[XFighter.PRO_HERO_ID]][XFighter.PRO_MAXMP];
		drawImageNumber(g, mp + "", tb, 0, 1);

		tb = bs[12];
		drawImageNumber(g,
				XBattleField.oldHeros[hero.property[XFighter.PRO_HERO_ID]][XFighter.PRO_ATTACK]
						+ "", tb, 0, 1);

		tb = bs[13];
		showFrameIn(g, FP_BATTLE_HERO_LEVELUP_BAR + 1, tb);
		tb = bs[14];
		int atk = hero.property[XFighter.PRO_ATTACK]
				- XBattleField.oldHeros[hero.property[XFighter.PRO_HERO_ID]][XFighter.PRO_ATTACK];
		drawImageNumber(g, atk + "", tb, 0, 1);

		tb = bs[15];
		drawImageNumber(g,
				XBattleField.oldHeros[hero.property[XFighter.PRO_HERO_ID]][XFighter.PRO_DEFENCE]
						+ "", tb, 0, 1);

		tb = bs[16];
		showFrameIn(g, FP_BATTLE_HERO_LEVELUP_BAR + 1, tb);
		tb = bs[17];
		int defence = hero.property[XFighter.PRO_DEFENCE]
				- XBattleField.oldHeros[hero.property[XFighter.PRO_HERO_ID]][XFighter.PRO_DEFENCE];
		drawImageNumber(g, defence + "", tb, 0, 1);

		tb = bs[18];
		drawImageNumber(g,
				XBattleField.oldHeros[hero.property[XFighter.PRO_HERO_ID]][XFighter.PRO_BAOJI]
						+ "", tb, 0, 1);

		tb = bs[19];
		showFrameIn(g, FP_BATTLE_HERO_LEVELUP_BAR + 1, tb);
		tb = bs[20];
		int baoji = hero.property[XFighter.PRO_BAOJI]
				- XBattleField.oldHeros[hero.property[XFighter.PRO_HERO_ID]][XFighter.PRO_BAOJI];
		drawImageNumber(g, baoji + "", tb, 0, 1);

		tb = bs[21];
		drawImageNumber(g,
				XBattleField.oldHeros[hero.property[XFighter.PRO_HERO_ID]][XFighter.PRO_SHANBI]
						+ "", tb, 0, 1);

		tb = bs[22];
		showFrameIn(g, FP_BATTLE_HERO_LEVELUP_BAR + 1, tb);
		tb = bs[23];
		int shanbi = hero.property[XFighter.PRO_SHANBI]
				- XBattleField.oldHeros[hero.property[XFighter.PRO_HERO_ID]][XFighter.PRO_SHANBI];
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
			char ch = str_num.charAt(i);
			frame_pos = -1;
			// Linear search with no break, so if a character appears twice in the table the last
			// index wins.
			for (int j = 0; j < IMG_CHAR_ARRAY.length; j++) {
				if (ch == IMG_CHAR_ARRAY[j]) {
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
				g.drawString("" + ch, pos_x, pos_y, Graphics.TOP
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

	/*
	 * Holds the game's static UI helpers: resource loading per menu, two fight-screen drawing helpers,
	 * an achievement checker, and a three-slot save/load screen. checkAtt scans CGame.achievement,
	 * unlocks at most one newly met entry per call and adds its points to attaionmentSum. The
	 * save/load screen needs init_saveLoad first (layout and slot text), then do_saveLoad for input
	 * and draw_saveLoad every frame. They share static flags such as bSaving and bShowOverwritePrompt,
	 * so each call acts on what the previous one left. blocks and tb are shared scratch that every
	 * drawing method overwrites.
	 */
	public static void loadResWithGameMenu()
	{
		loadResource(1, -1, -1);
	}
	public static void releaseResWithGameMenu()
	{
		releaseResource(1, -1, -1);
	}
	public static void loadResWithSystemMenu()
	{
		loadResource(1, -1, -1);
	}
	public static void releaseResWithSystemMenu()
	{
		releaseResource(1, -1, -1);
	}
	public static void loadResWithFighter()
	{
		// The four groups loaded here must match the four released in releaseResWithFighter,
		// argument for argument.
		loadResource(4, -1, -1);
		loadResource(2, -1, -1);
		loadResource(1, 6, -1);
		loadResource(1, 2, 6);
	}
	public static void releaseResWithFighter()
	{
		releaseResource(4, -1, -1);
		releaseResource(2, -1, -1);
		releaseResource(1, 6, -1);
		releaseResource(1, 2, 6);
	}
	public static void showComboCheckPrompt(Graphics g)
	{
		g.setColor(0xff0000);
		// Draws at tb[0], tb[1] of whatever block tb last pointed to, so the result depends on
		// which drawing call ran before.
		g.drawString("这里可以按键连击!", tb[0], tb[1], Graphics.LEFT|Graphics.BOTTOM);
	}
	public static void showHeadSelectEffect(Graphics g, int pos, int timer)
	{
		blocks = GameUI.getBlocks(GameUI.FP_FIGHT_FRAMEWORK);
		// Each head position owns three consecutive blocks and the third is used here; pos 1 reads
		// blocks[5].
		tb = blocks[3 * pos + 2];
		// The timer wraps over the effect's frames: with 4 frames, timer 10 shows frame 2, which
		// is then centred on the block.
		int i = timer % GameUI.getFrameCount(GameUI.FP_HEAD_SELECT_EFFECT);
		GameUI.showFrameAt(g, GameUI.FP_HEAD_SELECT_EFFECT + i, tb[1] + tb[3] / 2, tb[2] + tb[4] / 2);
	}
	public static boolean checkAtt() 				//成就检测，判断玩家是否达成成就
	{
		// This local array shadows the static heros field.
		XFighter[] heros = GameData.getAllHero();
		if ( heros == null)
			return false;
		boolean heroPassed;
		// Checks achievements in array order and returns at the first one that is met and still
		// unlocked, so a caller must call again to catch further unlocks. In every branch,
		// property 7 is the threshold and property 0 is the points added.
		for ( int i=0;i<CGame.achievement.length;i++ )
		{
			achievement = CGame.achievement[i];		//获取当前成就
			if ( achievement == null )
				continue;
			if ( achievement.getProperty(1) == 1 )		//判断当前成就是否为剧情成就
			{
				if ( achievement.getProperty(2) == 1 )  //判断是否为主线剧情
				{
					int missionID = achievement.getProperty(3);
					// A story achievement needs the task entry at property 3 to equal the
					// threshold exactly, not just to reach it.
					if ( CGame.systemTasks[missionID] == achievement.getProperty(7) && CGame.achievement[i].getLock() == false )
					{
						attaionmentSum += CGame.achievement[i].getProperty(0);
						CGame.achievement[i].setLock(true);
						return true;
					}
				}
			}
			if (achievement.getProperty(1) == 2)
			{
				if( achievement.getProperty(2) == 5) {  //英雄等级
					// heroMatch becomes 1 if any hero's property[8] reaches the threshold; the continue
					// changes nothing.
					int heroMatch = 0;
					for (int j=0;j<heros.length;j++)		//循环判断英雄的等级是否满足成就完成条件
					{
						if(heros[j]==null) continue;
						if(heros[j].property[XFighter.PRO_LEVEL] >= achievement.getProperty(7)) {		
							heroMatch = 1;
							continue;
						}
					}
					if (heroMatch != 0 && CGame.achievement[i].getLock() == false )
					{
						attaionmentSum += CGame.achievement[i].getProperty(0);
						CGame.achievement[i].setLock(true);
						return true;
						
					}
				}
				if( achievement.getProperty(2) == 3) {    //杀怪数量
					if (XFighter.getEnemyDieCount() >= achievement.getProperty(7))
					{
						if (CGame.achievement[i].getLock() == false)
						{
							GameUI.attaionmentSum += CGame.achievement[i].getProperty(0);
							CGame.achievement[i].setLock(true);
							return true;
							
						}
					}
				}
				if( achievement.getProperty(2) == 2) {   //金钱数量
					if ( GameData.getUnMoney() >= achievement.getProperty(7) && CGame.achievement[i].getLock() == false )
					{
						attaionmentSum += CGame.achievement[i].getProperty(0);
						CGame.achievement[i].setLock(true);
						return true;
						
					}
				}
				if ( achievement.getProperty(2) == 7 )   //按已完成的任务数判断
				{
					// need starts as the loop bound, so tasks 21 to 27 are counted when their
					// state is 15. The achievement's index then sets the required count.
					int need = 7;
					int doneTasks = 0;
					for ( int j=0;j<need;j++ )
					{
						if ( CGame.systemTasks[21 + j] == 15 )
							doneTasks++;
					}
					// Index 32 needs 2, 33 needs 5 and 34 needs 7; with 3 such tasks only index 32
					// can unlock.
					switch(i)
					{
						case 32:
							need = 2;
							if ( doneTasks >= need && CGame.achievement[i].getLock() == false )
							{
								GameUI.attaionmentSum += CGame.achievement[i].getProperty(0);
								CGame.achievement[i].setLock(true);
								return true;
								
							}
						break;
						case 33:
							need = 5;
							if ( doneTasks >= need && CGame.achievement[i].getLock() == false )
							{
								GameUI.attaionmentSum += CGame.achievement[i].getProperty(0);
								CGame.achievement[i].setLock(true);
								return true;
								
							}
						break;
						case 34:
							need = 7;
							if ( doneTasks >= need && CGame.achievement[i].getLock() == false )
							{
								GameUI.attaionmentSum += CGame.achievement[i].getProperty(0);
								CGame.achievement[i].setLock(true);
								return true;
								
							}
						break;
					}
				}
				if ( achievement.getProperty(2) == 8 )  //按已完成的任务数判断
				{
					int doneTasks = 0;
					// Counts tasks 29 to 40 whose state is 100, plus task 5, for at most 13.
					// Indices 35 to 39 need 1, 3, 5, 10 and 13 respectively.
					for ( int j=0;j<12;j++ )
					{
						if ( CGame.systemTasks[29 + j] == 100 )
							doneTasks++;
					}
					if ( CGame.systemTasks[5] == 100 )
						doneTasks++;
					switch (i)
					{
						case 35:
							if ( doneTasks >= 1 && CGame.achievement[i].getLock() == false )
							{
								GameUI.attaionmentSum += CGame.achievement[i].getProperty(0);
								CGame.achievement[i].setLock(true);
								return true;
								
							}
							break;
						case 36:
							if ( doneTasks >= 3 && CGame.achievement[i].getLock() == false )
							{
								GameUI.attaionmentSum += CGame.achievement[i].getProperty(0);
								CGame.achievement[i].setLock(true);
								return true;
								
							}
							break;
						case 37:
							if ( doneTasks >= 5 && CGame.achievement[i].getLock() == false )
							{
								GameUI.attaionmentSum += CGame.achievement[i].getProperty(0);
								CGame.achievement[i].setLock(true);
								return true;
								
							}
							break;
						case 38:
							if ( doneTasks >= 10 && CGame.achievement[i].getLock() == false )
							{
								GameUI.attaionmentSum += CGame.achievement[i].getProperty(0);
								CGame.achievement[i].setLock(true);
								return true;
								
							}
							break;
						case 39:
							if ( doneTasks >= 13 && CGame.achievement[i].getLock() == false )
							{
								GameUI.attaionmentSum += CGame.achievement[i].getProperty(0);
								CGame.achievement[i].setLock(true);
								return true;
								
							}
							break;
					}
				}
			}
			if (achievement.getProperty(1) == 3) {
				// A non-negative property 4 picks a baptize slot. A hero matches only if that
				// slot's switch is on and its value equals the threshold exactly.
				if( achievement.getProperty(4) >= 0) {
					int heroMatch = 0;
					for (int j=0;j<heros.length;j++)		//循环判断英雄的洗练值是否满足成就完成条件
					{
						if(heros[j] != null && heros[j].getWorkBaptizeSwitch(achievement.getProperty(4)) &&
						heros[j].getWorkBaptizeMomentValue(achievement.getProperty(4), false) == achievement.getProperty(7)) {		
							heroMatch = 1;
							continue;
						}
					}
					if (heroMatch != 0 && CGame.achievement[i].getLock() == false )
					{
						attaionmentSum += CGame.achievement[i].getProperty(0);
						CGame.achievement[i].setLock(true);
						return true;
						
					}
				}
				// A hero whose property[9] equals property 5 qualifies once its foringIndex
				// reaches the threshold.
				if ( achievement.getProperty(5) >= 0)		//按锻造次数判断
				{
					for ( int j=0;j<heros.length;j++ )
					{
						if ( heros[j] == null ) continue;
						if ( heros[j].property[XFighter.PRO_HERO_ID] == achievement.getProperty(5) )
						{
							if ( heros[j].foringIndex >= achievement.getProperty(7) && CGame.achievement[i].getLock() == false )
							{
								GameUI.attaionmentSum += CGame.achievement[i].getProperty(0);
								CGame.achievement[i].setLock(true);
								return true;
								
							}
						}
					}
				}
				// The scan stops at the first hero that has a skill of type property 6 valued
				// below Skill.XiuLianbaptize. heroPassed is true if at least one hero slot, null slots
				// included, was passed before that stop.
				if ( achievement.getProperty(6) >= 0 )	//技能
				{
					heroPassed = false;
					for ( int j=0;j<heros.length;j++ )
					{
						boolean unmastered = false;
						if ( heros[j] != null )
						{
							Skill typeSkills[] = heros[j].getAllSkillWithType((byte)achievement.getProperty(6));
							for ( int m=0;m<typeSkills.length;m++ )
							{
								if ( typeSkills[m].getWorkBaptizeValue() < Skill.XiuLianbaptize )
									unmastered = true;
							}
						}
						if ( unmastered )
							break;
						heroPassed = true;
					}
					if ( heroPassed && CGame.achievement[i].getLock() == false )
					{
						attaionmentSum += CGame.achievement[i].getProperty(0);
						CGame.achievement[i].setLock(true);
						return true;
						
					}
				}
			}
		}
		return false;
	}
	private static void init_saveLoad()
	{
		// Selection starts on slot 1, skipping the reserved slot 0, and the slot text is read at
		// once, because draw_saveLoad dereferences both.
		blocks_saveLoad = getBlocks(GameUI.FP_SAVE_LOAD);
		indexRecordSelect = 1;
		update_saveLoad();
		loadReady = false;
	}
	private static void destroy_saveLoad()
	{
		// After this, draw_saveLoad would fail on the null layout until init_saveLoad runs again.
		blocks_saveLoad = null;
		strRMSInfo = null;
	}
	private static void update_saveLoad()
	{
		// Three rows, which must match saveId's length and the three slot blocks drawn.
		strRMSInfo = new String[][]{{null,null}, {null,null}, {null,null}};
		for ( int i=0;i<strRMSInfo.length;i++ )
		{
			if ( saveId[i] == 5 )
				strRMSInfo[i] = null;
			else
			{
				// A successful read fills CGame.gameSaveTime, gameSaveLevel and gameSavePlace,
				// which are copied right away; level 12 at place P gives "12级(P)".
				if ( CGame.readFromRMS("tianzhubianinfo", saveId[i] + 1) )
				{
					strRMSInfo[i][0] = CGame.gameSaveTime; 
					strRMSInfo[i][1] =CGame.gameSaveLevel + "级(" + CGame.gameSavePlace + ")";
				}
				else
					strRMSInfo[i] = null;
			}
		}
	}
	private static int do_saveLoad()
	{
		// The buttons are shown and placed on every call, so they come back even if another screen
		// hid them.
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
        TIANZHUBIAN_854x480Activity.confirm.originX = dConfig.S_WIDTH - 40;
        TIANZHUBIAN_854x480Activity.confirm.originY = dConfig.S_HEIGHT - 89;
        TIANZHUBIAN_854x480Activity.cancel.originX = dConfig.S_WIDTH - 95;
        TIANZHUBIAN_854x480Activity.cancel.originY = dConfig.S_HEIGHT - 35;
		// While a success or failure prompt is showing, all input is ignored. draw_saveLoad clears
		// these flags when the prompt ends.
		if ( bShowSaveSuccesss );
		else if ( bShowSaveFail );
		else if ( bShowOverwritePrompt )
		{
			// On reserved slot 0, key 20608 only dismisses the overwrite prompt.
			if ( indexRecordSelect == 0 )
			{
				if ( Key.isKeyPressed(20608) )
				{
					Key.initKey();
					bShowOverwritePrompt = false;
				}
			}
			else
			{
				if ( Key.isKeyPressed(20608) )
				{
					Key.initKey();
					// The save itself runs on the next call, through the bSaving branch.
					bSaving = true;
					bShowOverwritePrompt = false;
				}
				else if ( Key.isKeyPressed(40960) )
					bShowOverwritePrompt = false;
			}
		}
		else
		{
			if ( bSaving )
			{
				for ( int i=0;i<saveId.length;i++ )
				{
					// Gives an unassigned slot a fresh record number before writing.
					if ( saveId[indexRecordSelect] == 5 )
					{
						saveId[indexRecordSelect] = nextSaveId;
						nextSaveId++;
					}
				}
				// The && skips the info write if the data write fails; either failure shows the
				// failure prompt.
				boolean isOK = CGame.saveToRMS("tianzhubian", saveId[indexRecordSelect] + 1)
					&& CGame.saveToRMS("tianzhubianinfo", saveId[indexRecordSelect] + 1);
				if ( isOK )
				{
					bShowSaveSuccesss = true;
					initShowPrompt();
				}
				else
				{
					bShowSaveFail = true;
					initShowPrompt();
				}
				// Re-reads the slot text so the screen shows the new save time at once.
				update_saveLoad();
				bSaving = false;
			}
			else
			{
				// Key codes 1 and 2 move the selection and it is clamped to 0 to 2, so slot 0 can
				// still be reached.
				if ( Key.isKeyPressed(1) )
				{
					indexRecordSelect--;
					if ( indexRecordSelect < 0 )
						indexRecordSelect = 0;
				}
				else if ( Key.isKeyPressed(2) )
				{
					indexRecordSelect++;
					if ( indexRecordSelect > 2 )
						indexRecordSelect = 2;
				}
				if ( Key.isKeyPressed(20608) )
				{
					Key.initKey();
					// When saving, an empty slot is written directly and a used one first asks to
					// overwrite. When loading, an empty slot ignores the key.
					if ( bSaveLogic )
					{
						if ( strRMSInfo[indexRecordSelect] == null )
						{//save
							bSaving = true;
						}
						else
						{//覆改
							bShowOverwritePrompt = true;
						}
					}
					else
					{
						if ( strRMSInfo[indexRecordSelect] != null )
						{//load
							CGame.readFromRMS("tianzhubian", saveId[indexRecordSelect] + 1);
							isSaving = false;
							loadReady = true;
							// Return codes: 8 after a load, 1 when leaving in save mode, 0
							// otherwise, including leaving in load mode.
							return H_CONTINUE_SAVE_GAME;
						}
					}
				}
				else if ( Key.isKeyPressed(40960) )
				{
					TIANZHUBIAN_854x480Activity.clearBoard();
					if ( bSaveLogic )
					{
						isSaving = false;
						return 1;
					}
					else
						isSaving = false;
				}
			}
		}
		return 0;
	}
	private static void draw_saveLoad(Graphics g)
	{
		showFrameInScreenCenter(g, FP_SAVE_LOAD);
		// The layout is blocks[0] for the title, blocks[1] to [3] for the slot boxes, two text
		// blocks per slot at i*2+4 and i*2+5 (slot 2 uses 8 and 9), and blocks[10] for the
		// auto-save label.
		blocks = blocks_saveLoad;
		g.setColor(0);
		tb = blocks[0];
		if ( bSaveLogic )
			showFrameIn(g, FP_SAVE_FONT, tb);
		else
			showFrameIn(g, FP_LOAD_FONT, tb);
		for ( int i=0;i<strRMSInfo.length;i++ )
		{
			tb = blocks[i + 1];
			if ( i == indexRecordSelect )
				showFrameIn(g, FP_SAVELOAD_SEL, tb);
			else
				showFrameIn(g, FP_SAVELOAD_UNSEL, tb);
			if ( strRMSInfo[i] == null )
				g.drawString("未使用", tb[1] + tb[3] / 2, tb[2] + (tb[4] - g.getFont().getHeight()) / 2, Graphics.HCENTER|Graphics.TOP);
			else
			{
				tb = blocks[i*2+4 + 0];
				Tools.drawArtFont(g, strRMSInfo[i][0], tb[1] + tb[3] / 2, tb[2] + (tb[4] - g.getFont().getHeight()) / 2, Graphics.HCENTER|Graphics.TOP, 0xffffff, 0);
				tb = blocks[i*2+4 + 1];
				Tools.drawArtFont(g, strRMSInfo[i][1], tb[1] + tb[3] / 2, tb[2] + (tb[4] - g.getFont().getHeight()) / 2, Graphics.HCENTER|Graphics.TOP, 0xffffff, 0);
				if ( i == 0 )
				{
					tb = blocks[10];
					Tools.drawArtFont(g, "自动存档", tb[1] + tb[3] / 2, tb[2] + (tb[4] - g.getFont().getHeight()) / 2, Graphics.HCENTER|Graphics.TOP, 0xffffff, 0);
				}
			}
		}
		if ( bShowSaveSuccesss )
			bShowSaveSuccesss = !GameUI.showPrompt(g, "保存成功", 15);
		if ( bShowSaveFail )
			bShowSaveFail = !GameUI.showPrompt(g, "保存失败", 15);
		if ( bShowOverwritePrompt )
		{
			GameUI.showFrameInScreenCenter(g, GameUI.FP_PROMPT);
			// This local shadows the static blocks, so the prompt layout does not replace the save
			// layout stored there.
			int[][] blocks = GameUI.getBlocks(GameUI.FP_PROMPT);
			tb = blocks[0];
			if ( indexRecordSelect == 0 )
				Tools.drawArtFont(g, "系统预留存档，请勿覆盖！", tb[1] + tb[3] / 2, tb[2] + tb[4], Graphics.HCENTER|Graphics.BOTTOM, 0xffffff, 0);
			else
				Tools.drawArtFont(g, "覆改已有存档？", tb[1] + tb[3] / 2, tb[2] + tb[4], Graphics.HCENTER|Graphics.BOTTOM, 0xffffff, 0);
		}
	}
}
