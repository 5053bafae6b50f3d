/*
 * Holds the static tables behind a game's interface: integer frame positions made by
 * generateFramePos, the Chinese menu, map, career, hint and story strings, and small byte and int
 * arrays that keep selection and timer state for each screen. Every member is static, so one copy
 * serves the whole program and keeps its value between screens until code reassigns it. Java runs
 * the field initializers and the static block strictly in source order while the class is first
 * initialized. Each generateFramePos call therefore runs once, in the order the constants appear.
 * Several string arrays are parallel and must keep matching lengths and order.
 */
package game;
import gef.javax.microedition.lcdui.Image;
import java.util.Vector;

/**
 * Implements ICallBackHandle, but every member declared here is static, so an instance carries no
 * state of its own.
 */
public class GameUI implements ICallBackHandle {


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

	/**
	 * Both images start null and hold nothing until some code assigns them.
	 */
	private static Image frontCoverImage = null;
	private static Image exitGameImage = null;
	private static int helpPicIndex = 0;
	private static int helpTime = 0;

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
	 * A single label, so index 0 is its only valid index.
	 */
	private static String[] missionStr = { "主线任务" };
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
		code_fightMenu = new byte[] { 0, 1, 4, 3 };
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
		// Nine bytes to go with the three labels in attaiomenStr, and the sum below resets to 0
		// whenever the class initializes.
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
	private static int isShowSkillDown = 0;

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

	public static int sksk = 0;

}
