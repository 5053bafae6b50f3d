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
package game;
import gef.javax.microedition.lcdui.Image;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements ICallBackHandle, but all of its state is static, so every instance works on the same
 * fields and none holds data of its own.
 */
public class GameUI implements ICallBackHandle {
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
	 * Only the array reference is final; because the field is public, any class can still change
	 * its elements.
	 */
	public static final int[] BLOCK_SCREEN;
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

	public static byte[] menu_fightMenu;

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
	private static int frameManager[];
	private static int fmPointer;

	private static int[] tb;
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

	private static int[] oldXiuZhiData;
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
	private static boolean isEnoughMoney;
	private static boolean isEnoughCaiLiao;

	private static int helpCounter;// 帮助计数器
	private static int scriptCounter;// 剧本计数器

	private static XFighter curFighter;

	private static boolean isNotLock;

	private static short godindex;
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

	/**
	 * Like the other blank static finals in this class, each is assigned once during class
	 * initialization and cannot be changed afterwards.
	 */
	public static final int FP_MAIN_MENU;
	public static final int FONT_NEW_GAME;
	public static final int FONT_CONTINUE_GAME;
	public static final int FONT_MORE_GAME;
	public static final int FONT_SOUND_ON;
	public static final int FONT_SOUND_OFF;
	public static final int FONT_HELP;
	public static final int FONT_ABOUT;
	public static final int FONT_EXIT;
	public static final int FONT_GAMEQQ;
	public static final int FONT_GAMETJ;

	public static final int FP_BLACK_CURTAIN_LEFT;
	public static final int FP_BLACK_CURTAIN_RIGHT;
	public static final int FP_CURSOR_LEFT;
	public static final int FP_CURSOR_RIGHT;

	public static final int FP_CG;

	public static final int FP_PIC_HELP;
	private static int helpPicIndex;
	private static int helpTime;
	public static String[] str_mainMenu;

	private static Image frontCoverImage;

	private static Image exitGameImage;

	private static final int FP_HELP;

	private static final int FP_ARROW_UP; // 上移动
	private static final int FP_ARROW_DOWN; // 下移动

	public static final int FP_GAME_MENU;

	public static final int FP_GAME_MENU_MAINFRAME;

	public static final int FP_GAMEMENU_STATE;

	public static final int FP_GAMEMENU_HERO1;

	public static final int FP_GAMEMENU_XIUZHI;

	public static final int FP_GAMEMENU_ARTIFACT;

	public static final int FP_GAMEMENU_SKILL;

	public static final int FP_GAMEMENU_GOODS;

	public static final int FP_GAMEMENU_MISSION;

	public static final int FP_GAMEMENU_SYSTEM_MENU;

	public static final int FP_ATTAINMENT;

	public static final int FP_SHOP;

	public static final int FP_SKILL_SHOP;

	/**
	 * 
	 * 调整框帧
	 */
	public static final int FP_ADJUST_BOX;

	/**
	 * 
	 * 提升
	 */
	public static final int FP_COMPARE_UPPER;

	/**
	 * 
	 * 下降
	 */
	public static final int FP_COMPARE_REDUCE;

	private static String[] gameMenuStr;

	private static boolean isFirstGameMenu;

	private static int mainFrame_drawX;
	private static int mainFrame_drawY;
	private static int[] mainFrame_block;

	private static final int FP_GAMEMENU_SELECTED_XIUZHI;
	private static final int FP_GAMEMENU_LEFT_MOVE;
	private static final int FP_GAMEMENU_RIGHT_MOVE;
	private static Vector xiuzhiVec;

	private static String[] goodsSelectStr;

	private static String[] mapShowLevel;
	private static String[] mapShowDec;

	private static String[] str_listGoodsCount;

	private static boolean showGoodsList;
	private static boolean showGoodsListOut;
	private static boolean showGoodsListIn;

	private static boolean showSkillListOut;
	private static boolean showSkillListIn;

	private static String[] str_listSkill;
	private static byte[] list_caiLiao;
	private static byte[] list_lianhua;

	private static byte[] list_shop;

	private static int showBookTime;

	private static int showBookIndex;

	private static String[] str_listshowBookName;

	private static String[] str_listshowBookDesc;

	public static String[] str_listSkillPrice;

	private static final int CAREER_CHOICE;
	public static String[] choiceCareerStr;
	private static String[] choiceCareerIntroduction;
	private static String[] choiceCareerStrDesc;

	private static byte[] list_mission;

	private static String[] missionStr;

	private static byte[] list_KUSOmission;

	private static boolean bChooseEquip;// 选择装备or识破
	private static boolean bAdjustBuyCount;// 调整商品购买个数

	private static boolean bHeroLevelUpOut;// 角色等级上升出去标记
	private static boolean bDropGoodsOut;// 掉落物品等级上升出去标记

	private static byte[] list_goods;

	public static final int FP_SYSTEM_MENU;

	private static final int FP_SCRIPT;

	private static String Script;

	/**
	 * The array reference is final, but its entries can still be replaced; the same holds for the
	 * other final String and byte arrays in this class.
	 */
	private static final String[] str_system_menu;

	private static byte[] menu_system;

	private static final String[] attaiomenStr;

	private static int attaionmentSum;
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

	public static final int FP_FIGHT_FRAMEWORK;
	public static final int FP_HEAD_ICON_BACKGROUND;
	public static final int FP_RED_BLOOD_BACKGROUND;
	public static final int FP_BLUE_BLOOD_BACKGROUND;
	public static final int FP_RED_BLOOD_BAR;
	public static final int FP_BLUE_BLOOD_BAR;
	public static final int FP_FIGHT_MENU;
	public static final int FP_FIGHT_POS;
	public static final int FP_FIGHT_SKILL_MENU;
	public static final int FP_FIGHT_GOODS_MENU;
	public static final int FP_FIGHT_MENU_SELECT;
	public static final int FP_FIGHT_MENU_UNSELECT;
	public static final int FP_FIGHT_MENU_ITEM_STRING;
	public static final int FP_FIGHT_ATTACK_SELECT;

	public static final int FP_PROMPT;

	public static final int FP_PRESSKEYNUM1;
	public static final int FP_PRESSKEYNUM2;
	public static final int FP_PRESSKEYNUM3;

	private static byte select_code;
	private static byte select_index;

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

	public static final int FP_UPDATA_MISSION;
	public static final int DLG_TYPE_LEFT;
	public static final int DLG_TYPE_RIGHT;
	public static final int DLG_TYPE_COMMON_PROMPT;
	public static final int DLG_TYPE_MISSION_PROMPT;
	public static final int DLG_TYPE_OPTION;
	public static final int FP_DIALOG_ALLSCREEN_PROMPT;
	public static final int FP_DIALOG_FORCE;
	public static final int FP_DIALOG_NEXT_PAGE;
	private static final short[] ASC_DLG;

	private static String[] loadingDec;
	private static final int FP_LOADING;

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

	private static int isGameMainSelected;

	private static int[][] gameMenuMainFrameBlocks;

	private static boolean showAlchemyCaiLiao;
	private static short showAlchemyCaiLiaoIndex;

	private static short selectAttaSortIndex;// 上次选择的成就分类索引
	private static boolean isSelectAttaSort;// 是否选中成就分类
	private static boolean isSelectMission;// 点进详细任务
	private static int missionKUSOIndex;
	public static final int FP_GAMEMENU_SHOWBOOK;
	private static byte[] list_showBook;
	private static short selectGoodsHero;
	private static byte showEquisIndex;

	private static final String[] STR_MENU_EQUIP;
	private static byte[] list_equip;
	private static byte[] list_put_equip;

	public static boolean bSaveLogic;
	public static boolean bShopBuy;
	public static boolean bbeidongSkill;

	private static Achievement achievement;
	private static Alchemy[] alchemy;
	private static Alchemy curSelAlchemy;
	private static Forging forging;
	private static short forgingIndex;
	private static int isSelectForgingIndex;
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
	private static int isSkillSelected;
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

}
