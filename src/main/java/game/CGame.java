package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Vector;

import gef.core.app.Main;
import gef.core.app.common.controller.VirtualKey;
import gef.javax.microedition.lcdui.Canvas;
import gef.javax.microedition.lcdui.Font;
import gef.javax.microedition.lcdui.Graphics;
import gef.javax.microedition.lcdui.Image;
import rms.RecordStoreManager;
import sound.SFXPool;
import telterix.screen854480.TIANZHUBIAN_854x480Activity;

/**
 * 游戏画布与主循环. The game runs on its own thread: one tick about every dConfig.FPS_RATE ms
 * (timed by the wall clock), each tick runs the logic of the current state and then paints the
 * frame. The states are GameUI's frame ids (FN_MAIN_MENU, FN_GAME_LOADING, FN_GAME_RUNNING, ...).
 */
public class CGame extends Canvas implements Runnable, ICallBackHandle {

	// ////////////////////////////////////////////////////////////
	// 运行状态
	/** 游戏循环标志, false 结束程序 */
	public static boolean isRunning;
	/** 游戏状态: GameUI 的 FN_* */
	public static byte gameState = -1;
	/** hideNotify 后暂停, 下一次按键或触摸继续 */
	private static volatile boolean isPaused;
	/** destroyGame 结束的循环不再结束程序 */
	private static boolean isDestroyed;
	private static Thread gameThread;

	/** 0 主菜单, 1 帮助画面: 触摸的含义 */
	public static int screenID;
	public static boolean isPressNum0;
	public static boolean bHaveRecord;
	public static int showProgress;
	public static boolean isShowAtt;
	public static boolean isShowKey;
	public static boolean isShowMapNameAni;
	public static int curLevelID;
	public static byte shopID;
	public static int scoreSum;

	// ////////////////////////////////////////////////////////////
	// 关卡与对象
	public static XObject[] objList;
	public static short[] actorShells;
	public static int pActorShell;
	public static short[] actorInScreen;
	public static int pActorInScreen;
	public static XObject controller;
	public static Map curMap;
	public static int mapMLGCount;
	public static byte[] classFlags;
	public static Animation[] animations;
	public static short effect_animation_id;
	public static XIcon xicon;
	public static XIcon xicon1;

	/** world 已读入: mapMLGCount, 动画表长度, classFlags; 对象绘制表, 动画池, 子弹池已初始化 */
	private static boolean isWorldLoaded;
	/** 正在载入的关卡, 载入步骤, 已完成的进度 (showProgress 每帧最多涨 10 追上它) */
	private static int loadLevelID;
	private static int loadStep;
	private static int loadProgress;
	/** 载入后先放开场剧情 (新游戏) */
	private static boolean isStoryAfterLoad;
	/** 关卡数据: 背景音乐, 用到的动画, 对象, 脚本, 字符串 (见 loadLevelData) */
	private static int levelBGM;
	private static short[] levelAnimations;
	private static short[] levelClassIDs;
	private static short[][] levelBaseInfos;
	private static int levelObjCount;
	private static byte[][][] levelConditions;
	private static byte[][][] levelConducts;
	private static String[] levelStrings;
	/** 镜头先跟随的对象 (关卡参数 15), null 时跟随控制者 */
	private static XObject cameraStartWith;
	/** 这一帧的震屏偏移 */
	private static int sceneShakeY;
	/** 地图上开着面板 (面板都关了时回到地图) */
	private static boolean isInUI;
	/** "任务更新" 横幅还要显示的帧数 */
	private static int missionBannerTime;
	private static final int MISSION_BANNER_TIME = 40;
	/** 战斗特效动画 (gen/world.py ANI_BATTLE_EFFECT) */
	private static final short BATTLE_EFFECT_ANIMATION_ID = 35;
	/** 脚本开始的战斗: 运行脚本的对象, 战斗结束后它的脚本继续 */
	private static XObject battleTrigger;
	/** 屏幕外多留的边 (像素), 这个范围内的对象算在屏幕上 */
	private static final int SCREEN_MARGIN = 64;
	/** 任务数 */
	private static final int TASK_NUM = 64;

	// ////////////////////////////////////////////////////////////
	// 系统变量, 任务, 成就
	private static int[] systemVariables = new int[256];
	public static byte[] systemTasks;
	public static byte[] smType;
	public static String[] strSM;
	public static Vector v_tasks = new Vector();
	public static Achievement[] achievement;

	// ////////////////////////////////////////////////////////////
	// 脚本 (格式见后面 "脚本" 一节开头的说明)
	public static int conduct;
	public static int conductIndex;
	/** 等对话, 选项, 界面或战斗结束的脚本对象 (教学战斗也由它继续) */
	public static XObject objScriptDialog;
	/** objScriptDialog 正在等 */
	private static boolean isScriptWaiting;
	/** 正在执行的脚本对象和它的指令 */
	private static XObject scriptRunner;
	private static byte[] scriptConducts;
	/** 当前指令的参数 */
	private static int[] scriptParams = new int[5];

	// ////////////////////////////////////////////////////////////
	// 脚本对话框: 对话 (一页一页翻) 和选项
	private static final int DLG_NONE = 0;
	private static final int DLG_TALK = 1;
	private static final int DLG_OPTION = 2;
	private static int dialogType;
	/** 说话的对象 (画它的头像), null 时是提示框 */
	private static XObject dialogSpeaker;
	private static String dialogName;
	private static String dialogText;
	private static int dialogPage;
	/** 文字的页数, 画的时候算出来 */
	private static int dialogPages;
	private static String[] dialogChoices;
	private static int dialogChoice;
	/** 选中的序号 + 1 写进这个系统变量 */
	private static int dialogVariable;
	/** 对话框每行的高度 (drawCGDlgText) 和文字颜色 */
	private static final int DIALOG_LINE_HEIGHT = 16;
	private static final int DIALOG_TEXT_COLOR = 0x3a2410;
	private static int dialogTimer;

	// ////////////////////////////////////////////////////////////
	// 屏幕效果
	public static int alphaValue;
	public static int fadeSpeed;
	public static int fadeColor;
	public static int systemFlag;
	public static int shakeTime;
	public static boolean shakeUp;
	public static int shakeSwing;

	// ////////////////////////////////////////////////////////////
	// 存档
	public static String gameSaveTime;
	public static int gameSaveLevel;
	public static String gameSavePlace;
	/** 启动时已读出存档表; 之前不写 jianshixingkongsave, 免得盖掉它 */
	private static boolean isRecordRead;
	/** 读档读出的关卡, 主角的位置和朝向 */
	private static int savedLevelID;
	private static short savedHeroX, savedHeroY, savedHeroDir;
	/** 读档读出的关卡对象部分, 建好对象后 loadSavedObjects 读它; null = 没有读档 */
	private static DataInputStream savedObjects;

	public CGame() {
		isRunning = true;
		isDestroyed = false;
		isPaused = false;
		gameThread = new Thread(this);
		gameThread.start();
	}

	public void run() {
		initGame();
		while (isRunning) {
			long start = System.currentTimeMillis();
			if (!isPaused) {
				Key.updateKey();
				logic();
			}
			repaint();
			serviceRepaints();
			long wait = dConfig.FPS_RATE - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(wait > 0 ? wait : 1);
			} catch (InterruptedException e) {
			}
		}
		// 主菜单的退出流程清掉 isRunning 时结束程序
		if (!isDestroyed) {
			CMIDlet.midlet.notifyDestroyed();
		}
	}

	/**
	 * 启动时载入所有数据表和界面, 然后打开主菜单
	 */
	private static void initGame() {
		GameData.loadData();
		Goods.loadData();
		Equip.loadData();
		Skill.loadData();
		Mission.loadData();
		Achievement.loadData();
		Alchemy.loadData();
		Forging.loadData();
		DropGoods.loadData();
		achievement = new Achievement[Achievement.getLength()];
		for (int i = 0; i < achievement.length; i++) {
			achievement[i] = new Achievement(i);
		}
		GameUI.initData();
		GameUI.loadAllResource();
		initRecord();
		toMainMenu();
	}

	private static void toMainMenu() {
		GameUI.hideAll();
		GameUI.loadResWithMainMenu();
		gameState = GameUI.FN_MAIN_MENU;
		GameUI.setCurrent(GameUI.FN_MAIN_MENU);
	}

	// ////////////////////////////////////////////////////////////
	// 新游戏与关卡载入

	/**
	 * 主菜单的"新游戏": 清空队伍, 系统变量, 任务和成就, 载入第一关, 载入后放开场剧情
	 */
	private static void newGame() {
		GameData.clear();
		for (int i = 0; i < systemVariables.length; i++) {
			systemVariables[i] = 0;
		}
		systemTasks = new byte[TASK_NUM];
		smType = new byte[TASK_NUM];
		strSM = new String[TASK_NUM * 2];
		v_tasks.removeAllElements();
		for (int i = 0; i < GameUI.mapSwitch.length; i++) {
			GameUI.mapSwitch[i] = false;
		}
		for (int i = 0; i < achievement.length; i++) {
			achievement[i].setLock(false);
		}
		GameUI.attaionmentSum = 0;
		isShowAtt = false;
		scoreSum = 0;
		SFXPool.stopBGM();
		GameUI.hideAll();
		GameUI.releaseResWithMainMenu();
		loadLevel(dGame.GAME_START_LEVEL, true);
	}

	/**
	 * 打开载入画面; 之后每帧 doLoading 做一步
	 */
	private static void loadLevel(int levelID, boolean showStory) {
		loadLevelID = levelID;
		isStoryAfterLoad = showStory;
		loadStep = 0;
		loadProgress = 0;
		showProgress = 0;
		TIANZHUBIAN_854x480Activity.clearBoard();
		GameUI.loadResWithGameLoading();
		GameUI.setCurrent(GameUI.FN_GAME_LOADING);
		gameState = GameUI.FN_GAME_LOADING;
	}

	/**
	 * 载入画面的一帧: showProgress 每帧最多涨 10, 追上已完成的进度后做下一步; 做完后打开开场剧情或进入关卡
	 */
	private static void doLoading() {
		if (showProgress < loadProgress) {
			showProgress = Math.min(showProgress + 10, loadProgress);
		} else if (loadProgress < 100) {
			loadProgress = loadLevelStep(loadStep++);
			if (loadProgress < 0) {
				// 关卡数据坏了: 回主菜单
				savedObjects = null;
				releaseLevel();
				GameUI.releaseResWithGameLoading();
				toMainMenu();
			}
		} else {
			GameUI.hideAll();
			GameUI.releaseResWithGameLoading();
			autoSave();
			if (isStoryAfterLoad) {
				isStoryAfterLoad = false;
				GameUI.setCurrent(GameUI.FN_SCRIPT);
				gameState = GameUI.FN_SCRIPT;
			} else {
				startRunning();
			}
		}
	}

	/**
	 * 载入的一步
	 * 
	 * @return 完成后的进度 0..100, -1 失败
	 */
	private static int loadLevelStep(int step) {
		switch (step) {
		case 0:
			releaseLevel();
			loadWorld();
			return 20;
		case 1:
			curLevelID = loadLevelID;
			curMap = Map.loadMap(loadLevelID);
			return curMap == null ? -1 : 40;
		case 2:
			if (!loadLevelData(loadLevelID)) {
				return -1;
			}
			for (int i = 0; i < levelAnimations.length; i++) {
				loadAnimation(levelAnimations[i]);
			}
			return 60;
		case 3:
			return createObjects() && loadSavedObjects() ? 80 : -1;
		default:
			initCamera();
			GameUI.loadResWithGameRuning();
			// 脚本和按键打开的面板都用游戏菜单的图
			GameUI.loadResWithGameMenu();
			return 100;
		}
	}

	/**
	 * 只读一次的世界数据 "world": s16 mapMLGCount (map.bin 里的图块库数), s16 动画表长度, u8 类数 n,
	 * n × s8 classFlags (按 classID), s16 n, n × 全局对象 (格式同关卡对象, 见 loadLevelData; 图标对象
	 * AI_ICON / AI_ICON1 成为 xicon / xicon1, 它们的动画每个动作一个图标). 同时初始化对象绘制表,
	 * 公用动画池和子弹池.
	 */
	private static void loadWorld() {
		if (isWorldLoaded) {
			return;
		}
		try {
			DataInputStream dis = getFileStream("world");
			mapMLGCount = dis.readShort();
			animations = new Animation[dis.readShort()];
			classFlags = new byte[dis.readUnsignedByte()];
			dis.readFully(classFlags);
			for (int n = dis.readShort(); n > 0; n--) {
				short classID = dis.readShort();
				short[] base = readBaseInfo(dis);
				XObject obj = createObject(base[XObject.INFO_OBJ_AI_ID]);
				loadAnimation(base[XObject.INFO_OBJ_ANIMATION_ID]);
				obj.classID = classID;
				obj.init(base);
				if (base[XObject.INFO_OBJ_AI_ID] == dConfig.AI_ICON) {
					xicon = (XIcon) obj;
				} else if (base[XObject.INFO_OBJ_AI_ID] == dConfig.AI_ICON1) {
					xicon1 = (XIcon) obj;
				}
			}
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map.mapMLGs = new ContractionMLG[mapMLGCount];
		ObjectDrawer.initObjDrawTable();
		CartoonControl.initPublicGroup();
		Bullet.initBullet();
		isWorldLoaded = true;
	}

	/**
	 * 读入动画 "ani" + id (格式见 Animation), 已读入的不再读
	 */
	private static void loadAnimation(int id) {
		if (animations == null || id < 0 || id >= animations.length || animations[id] != null) {
			return;
		}
		try {
			DataInputStream dis = getFileStream("ani" + id);
			animations[id] = Animation.read(dis);
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读入关卡数据 "level" + id (big-endian):
	 * <pre>
	 * s16 bgm                          // 背景音乐 (SFXPool), -1 无
	 * u8  n; n × s16 animationID       // 关卡用到的动画
	 * s16 objCount                     // objList 长度, 对象 id 0..objCount-1
	 * s16 n; n × { s16 classID, u8 len, len × s16 baseInfo }
	 *                                  // 对象, 布局见 XObject INFO_OBJ_* 和各类 initProperty;
	 *                                  // baseInfo[1] 是对象 id
	 * s16 n; n × { u8 m; m × { s16 len, len bytes 条件, s16 len, len bytes 指令 } }
	 *                                  // 脚本表, 下标 = baseInfo[5]; 每条脚本 m 个子脚本 (可为空表),
	 *                                  // 条件和指令的格式见 "脚本" 一节开头的说明
	 * s16 n; n × UTF                   // 字符串表 (GetGameString: 人名, 对话, 任务名, 可为空表)
	 * </pre>
	 * 对象的参数从 baseInfo[15] 起; 关卡对象 (AI_LEVEL): 15 镜头先跟随的对象 (-1 = 控制者), 17 镜头
	 * 跟随系数 (XCamera.CF_2), 18 镜头速度, 19 控制者 (玩家) 对象 id. 关卡 n 是世界地图 (大地图) 上的
	 * 第 n + 1 个地点.
	 */
	private static boolean loadLevelData(int levelID) {
		try {
			DataInputStream dis = getFileStream("level" + levelID);
			levelBGM = dis.readShort();
			levelAnimations = new short[dis.readUnsignedByte()];
			for (int i = 0; i < levelAnimations.length; i++) {
				levelAnimations[i] = dis.readShort();
			}
			levelObjCount = dis.readShort();
			int n = dis.readShort();
			levelClassIDs = new short[n];
			levelBaseInfos = new short[n][];
			for (int i = 0; i < n; i++) {
				levelClassIDs[i] = dis.readShort();
				levelBaseInfos[i] = readBaseInfo(dis);
			}
			n = dis.readShort();
			levelConditions = new byte[n][][];
			levelConducts = new byte[n][][];
			for (int i = 0; i < n; i++) {
				int m = dis.readUnsignedByte();
				levelConditions[i] = new byte[m][];
				levelConducts[i] = new byte[m][];
				for (int j = 0; j < m; j++) {
					levelConditions[i][j] = new byte[dis.readShort()];
					dis.readFully(levelConditions[i][j]);
					levelConducts[i][j] = new byte[dis.readShort()];
					dis.readFully(levelConducts[i][j]);
				}
			}
			levelStrings = new String[dis.readShort()];
			for (int i = 0; i < levelStrings.length; i++) {
				levelStrings[i] = dis.readUTF();
			}
			dis.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static short[] readBaseInfo(DataInputStream dis) throws IOException {
		short[] base = new short[dis.readUnsignedByte()];
		for (int j = 0; j < base.length; j++) {
			base[j] = dis.readShort();
		}
		return base;
	}

	/**
	 * 按 AI id 建对象
	 */
	private static XObject createObject(int aiID) {
		switch (aiID) {
		case dConfig.AI_LEVEL:
		case dConfig.AI_SCRIPT:
			return new XSystemObject(XSystemObject.T_SCRIPT);
		case dConfig.AI_TRAILER:
			return new XSystemObject(XSystemObject.T_TRAILER_CAMERA);
		case dConfig.AI_CAMERA:
			return new XCamera();
		case dConfig.AI_AREA:
			return new XRegion();
		case dConfig.AI_BATTLE_FIELD:
			return new XBattleField();
		case dConfig.AI_FIGHTER:
			return new XFighter();
		case dConfig.AI_NPC:
			return new XNPC();
		case dConfig.AI_MINE:
			return new XMine();
		case dConfig.AI_ICON:
		case dConfig.AI_ICON1:
			return new XIcon();
		case dConfig.AI_TRAP:
		case dConfig.AI_EFFECT:
		case dConfig.AI_BATTLE_BACKGROUND:
			return new XSimpleObject();
		default:
			return null;
		}
	}

	/**
	 * 建关卡的所有对象, 放进 objList; 关卡对象的参数定控制者和镜头
	 */
	private static boolean createObjects() {
		objList = new XObject[levelObjCount];
		actorShells = new short[levelObjCount];
		actorInScreen = new short[levelObjCount];
		XObject level = null;
		for (int i = 0; i < levelBaseInfos.length; i++) {
			short[] base = levelBaseInfos[i];
			XObject obj = createObject(base[XObject.INFO_OBJ_AI_ID]);
			int id = base[XObject.INFO_OBJ_ACTOR_ID];
			if (obj == null || id < 0 || id >= objList.length) {
				continue;
			}
			obj.classID = levelClassIDs[i];
			obj.init(base);
			objList[id] = obj;
			if (base[XObject.INFO_OBJ_AI_ID] == dConfig.AI_LEVEL) {
				level = obj;
			}
		}
		if (level == null) {
			return false;
		}
		controller = getObject(level.baseInfo[19]);
		cameraStartWith = getObject(level.baseInfo[15]);
		if (level.baseInfo[17] > 0) {
			XCamera.CF_2 = level.baseInfo[17];
		}
		if (level.baseInfo[18] > 0) {
			XCamera.CAMERA_SPEED = level.baseInfo[18];
		}
		return controller != null;
	}

	/**
	 * 镜头: 屏幕大小, 默认框 = 整个地图, 先定锁定框再跟随
	 */
	private static void initCamera() {
		XCamera.initCamera((short) 0, (short) 0, (short) dConfig.S_WIDTH, (short) dConfig.S_HEIGHT);
		XCamera.setCameraDefaultBox(0, 0, curMap.getMapWidth(), curMap.getMapHeight());
		XCamera.setCameraFollowBy(null, false);
		XCamera.setCamera(null, true);
		XCamera.setCameraFollowBy(cameraStartWith != null ? cameraStartWith : controller, true);
		updateActorShells();
	}

	/**
	 * 放掉当前关卡 (地图的滚动缓冲留着给下一关用)
	 */
	private static void releaseLevel() {
		if (curMap != null) {
			curMap.destroy();
			curMap = null;
		}
		objList = null;
		controller = null;
		cameraStartWith = null;
		pActorShell = 0;
		pActorInScreen = 0;
		isShowMapNameAni = false;
		dialogType = DLG_NONE;
		dialogSpeaker = null;
		isScriptWaiting = false;
		objScriptDialog = null;
		scriptRunner = null;
		missionBannerTime = 0;
		isInUI = false;
	}

	/**
	 * 进入地图: 地图名横幅, 关卡音乐 (声音开着时), 大地图上的当前地点 (变量 64), 地图上的屏幕按键
	 */
	private static void startRunning() {
		gameState = GameUI.FN_GAME_RUNNING;
		isShowMapNameAni = true;
		GameUI.showMapNameTime = 0;
		GameUI.clipMapName = 0;
		setSystemVariable(64, curLevelID + 1);
		if (levelBGM >= 0 && SFXPool.isSoundOn()) {
			SFXPool.stopBGM();
			SFXPool.playBGM(levelBGM, true);
		}
		showWorldKeys();
	}

	/**
	 * 地图上的屏幕按键: 方向, 确定 (对话), 系统菜单和游戏菜单. 面板自己每帧换成它要的按键,
	 * 回到地图时再换回来.
	 */
	private static void showWorldKeys() {
		TIANZHUBIAN_854x480Activity.clearBoard();
		showKey(TIANZHUBIAN_854x480Activity.navi);
		showKey(TIANZHUBIAN_854x480Activity.up);
		showKey(TIANZHUBIAN_854x480Activity.down);
		showKey(TIANZHUBIAN_854x480Activity.left);
		showKey(TIANZHUBIAN_854x480Activity.right);
		showKey(TIANZHUBIAN_854x480Activity.fire);
		showKey(TIANZHUBIAN_854x480Activity.systemMenu);
		showKey(TIANZHUBIAN_854x480Activity.gameMenu);
	}

	private static void showKey(VirtualKey key) {
		if (key != null) {
			key.setEnable(true);
			key.setVisable(true);
		}
	}

	// ////////////////////////////////////////////////////////////
	// 地图上

	/**
	 * 地图上的一帧. 开着面板时只有面板动 (返回 1 和 3 关掉面板, 5 回主菜单, 10 系统菜单选了一项:
	 * 声音跟着开关); 面板都关了就回到地图, 放开等它的脚本. 对话框开着时由它接按键, 否则按键打开菜单
	 * (游戏菜单键, 系统菜单键, '7' 直接打开任务, '9' 直接打开成就). 然后是玩家控制, 活动对象的逻辑
	 * (脚本在其中), 子弹, 镜头, 刷新活动对象表和屏幕内对象表, 检查成就 (新达成的显示地图上的标记,
	 * 打开成就画面时消失), 最后按变量打开脚本要的面板: 73 功法卡片, 98 悬赏榜; 大地图选好的地点
	 * (变量 81) 换关.
	 */
	private static void doWorldLogic() {
		if (GameUI.getCurrentFrame() >= 0) {
			isInUI = true;
			switch (GameUI.doLogic()) {
			case H_EXIT:
			case H_RETURN_TO_GAME:
				GameUI.hideAll();
				break;
			case H_RETURN_TO_MAIN_MENU:
				backToMainMenu();
				return;
			case H_MENU_SELECTED:
				// 系统菜单的声音开关: 关掉时停下音乐, 打开时放关卡的音乐
				if (!SFXPool.isSoundOn()) {
					SFXPool.stopBGM();
				} else if (!SFXPool.isPlaying() && levelBGM >= 0) {
					SFXPool.playBGM(levelBGM, true);
				}
				break;
			}
			// 大地图上主角走向选好的地点, 镜头跟着
			XCamera.updateCamera(false);
			updateActorShells();
			return;
		}
		if (isInUI) {
			isInUI = false;
			isPressNum0 = false;
			// 系统菜单的帮助把触摸改成了翻页
			screenID = 0;
			Key.initKey();
			showWorldKeys();
			// 脚本打开的面板 (悬赏榜, 大地图, 商店, 技能商店, 功法卡片) 关掉时也放掉了地图和菜单共用的图
			GameUI.loadResWithGameRuning();
			GameUI.loadResWithGameMenu();
		}
		int map = getSystemVariable(81);
		if (map > 0) {
			setSystemVariable(81, 0);
			loadLevel(map - 1, false);
			return;
		}
		if (dialogType != DLG_NONE) {
			doDialog();
		}
		if (dialogType == DLG_NONE) {
			if (isScriptWaiting) {
				isScriptWaiting = false;
				objScriptDialog.isInScriptRunning = false;
			}
			if (openWorldMenu()) {
				return;
			}
		}
		if (controller != null) {
			controller.doControllerLogic();
		}
		for (int i = 0; i < pActorShell && gameState == GameUI.FN_GAME_RUNNING; i++) {
			XObject obj = getObject(actorShells[i]);
			if (obj != null && obj.checkFlag(XObject.FL_DO_LOGIC)) {
				obj.action();
			}
		}
		if (gameState != GameUI.FN_GAME_RUNNING) {
			// 脚本换了关卡
			return;
		}
		Bullet.logicBullet();
		XCamera.updateCamera(false);
		updateActorShells();
		if (GameUI.checkAtt()) {
			isShowAtt = true;
		}
		if (getSystemVariable(73) != 0) {
			openFrame(GameUI.FN_SHOW);
		} else if (getSystemVariable(98) != 0) {
			openFrame(GameUI.FN_MISSION_);
		}
		if (missionBannerTime > 0) {
			missionBannerTime--;
		}
	}

	/**
	 * 地图上的菜单键: 游戏菜单 (要有英雄), 系统菜单, '7' 直接打开任务, '9' 直接打开成就 (isPressNum0:
	 * 关掉时回到地图)
	 * 
	 * @return 打开了面板
	 */
	private static boolean openWorldMenu() {
		if (Key.isKeyPressed(8192) && GameData.getAllHero().length > 0) {
			isPressNum0 = false;
			openFrame(GameUI.FN_GAME_MENU);
		} else if (Key.isKeyPressed(4096)) {
			openFrame(GameUI.FN_GAMEMENU_SYSTEM_MENU);
		} else if (Key.isKeyPressed(512)) {
			isPressNum0 = true;
			openFrame(GameUI.FN_GAMEMENU_MISSION);
		} else if (Key.isKeyPressed(1024)) {
			isPressNum0 = true;
			openFrame(GameUI.FN_GAMEMENU_ATTAINMENT);
		} else {
			return false;
		}
		Key.initKey();
		return true;
	}

	/**
	 * 在地图上打开一个面板, 先换上菜单的按键 (方向, 确定, 返回; 有的面板每帧自己再换)
	 */
	private static void openFrame(int frame) {
		TIANZHUBIAN_854x480Activity.clearBoard();
		TIANZHUBIAN_854x480Activity.navi.setVisable(true);
		showKey(TIANZHUBIAN_854x480Activity.up);
		showKey(TIANZHUBIAN_854x480Activity.down);
		showKey(TIANZHUBIAN_854x480Activity.left);
		showKey(TIANZHUBIAN_854x480Activity.right);
		showKey(TIANZHUBIAN_854x480Activity.fire);
		showKey(TIANZHUBIAN_854x480Activity.cancel);
		if (frame == GameUI.FN_GAMEMENU_XIUZHI || frame == GameUI.FN_SHOWBOOK) {
			// 这两个面板本由游戏菜单打开, 用游戏菜单 init 时准备的英雄和版面, 照它的做法打开
			GameUI.setCurrent(GameUI.FN_GAME_MENU);
			GameUI.hideAll();
		}
		GameUI.setCurrent(frame);
	}

	/**
	 * 系统菜单的 "返回主菜单": 放掉关卡, 打开主菜单
	 */
	private static void backToMainMenu() {
		GameUI.hideAll();
		releaseLevel();
		GameUI.releaseResWithGameRuning();
		GameUI.releaseResWithGameMenu();
		SFXPool.stopBGM();
		toMainMenu();
	}

	/**
	 * 活动对象 (FL_DO_LOGIC, 没死) 和屏幕内对象 (镜头框外扩 SCREEN_MARGIN) 的 id 表
	 */
	private static void updateActorShells() {
		pActorShell = 0;
		pActorInScreen = 0;
		if (objList == null) {
			return;
		}
		int x0 = XCamera.getCameraX() - SCREEN_MARGIN;
		int y0 = XCamera.getCameraY() - SCREEN_MARGIN;
		int x1 = XCamera.getCameraX() + dConfig.S_WIDTH + SCREEN_MARGIN;
		int y1 = XCamera.getCameraY() + dConfig.S_HEIGHT + SCREEN_MARGIN;
		for (int i = 0; i < objList.length; i++) {
			XObject obj = objList[i];
			if (obj == null || obj.checkFlag(XObject.FL_DIED)) {
				continue;
			}
			if (obj.checkFlag(XObject.FL_DO_LOGIC)) {
				actorShells[pActorShell++] = (short) i;
			}
			if (Tools.isPointInRect(obj.baseInfo[XObject.INFO_OBJ_X], obj.baseInfo[XObject.INFO_OBJ_Y], x0, y0, x1, y1)) {
				actorInScreen[pActorInScreen++] = (short) i;
			}
		}
	}

	/**
	 * 地图画面: 场景, 淡入淡出, HUD, 地图名横幅, 最后是打开着的界面
	 */
	private static void drawWorld(Graphics g) {
		sceneShakeY = 0;
		if (shakeTime > 0) {
			sceneShakeY = shakeUp ? -shakeSwing : shakeSwing;
			shakeUp = !shakeUp;
			shakeTime--;
		}
		drawScene(g);
		drawEffectFade(g);
		GameUI.showGameRunUI(g);
		// 横幅改写面板共用的 GameUI.blocks, 面板开着时等它关掉
		if (isShowMapNameAni && GameUI.getCurrentFrame() < 0) {
			GameUI.drawMapName(g);
		}
		if (missionBannerTime > 0) {
			GameUI.drawUpdataMission(g);
		}
		if (dialogType != DLG_NONE) {
			drawDialog(g);
		}
		GameUI.paint(g);
	}

	private static void logic() {
		switch (gameState) {
		case GameUI.FN_MAIN_MENU:
			switch (GameUI.doLogic()) {
			case H_START_NEW_GAME:
				newGame();
				break;
			case H_CONTINUE_SAVE_GAME:
				// 读档成功时 readFromRMS 留下了关卡对象部分
				if (savedObjects != null) {
					continueGame();
				}
				break;
			}
			break;
		case GameUI.FN_GAME_LOADING:
			GameUI.doLogic();
			doLoading();
			break;
		case GameUI.FN_SCRIPT:
			// 开场剧情: 文字滚完后按任意键或点屏幕结束
			if (GameUI.doLogic() == H_EXIT && Key.isAnyKeyPressed()) {
				Key.initKey();
				GameUI.hideAll();
				startRunning();
			}
			break;
		case GameUI.FN_GAME_RUNNING:
			doWorldLogic();
			break;
		case GameUI.FN_FIGHT_RUN:
			doBattleLogic();
			break;
		}
	}

	protected void paint(Graphics g) {
		// GameUI measures text as 12 px glyphs on 13 px lines (getStringHeight), so a frame starts
		// with the small font; screens that want another one set it themselves
		g.setFont(dConfig.F_SMALL_DEFAULT);
		switch (gameState) {
		case GameUI.FN_MAIN_MENU:
		case GameUI.FN_GAME_LOADING:
		case GameUI.FN_SCRIPT:
			GameUI.paint(g);
			break;
		case GameUI.FN_GAME_RUNNING:
			drawWorld(g);
			break;
		case GameUI.FN_FIGHT_RUN:
			XBattleField.paint(g);
			break;
		}
	}

	// ////////////////////////////////////////////////////////////
	// 输入

	protected void keyPressed(int keyCode) {
		resume();
		Key.keyPressed(keyCode);
	}

	protected void keyReleased(int keyCode) {
		Key.keyReleased(keyCode);
	}

	/**
	 * 主菜单关掉了所有屏幕按键, 点一个选项就选中并确认它; 帮助画面上点一下翻页, 开场剧情上点一下结束它;
	 * 地图上的对话框点一下翻页, 选项框点一个选项就选中它
	 */
	protected void pointerPressed(int x, int y) {
		resume();
		if (screenID == 1 || gameState == GameUI.FN_SCRIPT || (gameState == GameUI.FN_GAME_RUNNING && dialogType == DLG_TALK)) {
			Key.keyPressed(-5);
			Key.keyReleased(-5);
		} else if (gameState == GameUI.FN_GAME_RUNNING && dialogType == DLG_OPTION) {
			int[][] blocks = GameUI.getOpDialogChooseBlock();
			for (int i = 0; i < dialogChoices.length && i < blocks.length; i++) {
				if (Tools.isPointInRect(x, y, blocks[i])) {
					dialogChoice = i;
					Key.keyPressed(-5);
					Key.keyReleased(-5);
					break;
				}
			}
		} else if (gameState == GameUI.FN_MAIN_MENU && !TIANZHUBIAN_854x480Activity.cancel.getEnable()) {
			int[][] blocks = GameUI.getBlocks(GameUI.FP_MAIN_MENU);
			for (int i = 0; i < 9 && i < blocks.length; i++) {
				if (Tools.isPointInRect(x, y, blocks[i])) {
					GameUI.mainMenu_curIndex = i;
					Key.keyPressed(-5);
					Key.keyReleased(-5);
					break;
				}
			}
		}
	}

	/**
	 * pauseApp 调用: 暂停而不结束游戏 (恢复时没有 showNotify), 记下并停下音乐, 下一次输入继续
	 */
	public void hideNotify() {
		if (!isPaused) {
			SFXPool.mark();
			SFXPool.stopBGM();
		}
		isPaused = true;
		Key.initKey();
	}

	/**
	 * 暂停后的第一次输入: 循环继续, 暂停时的音乐照原样再放
	 */
	private static void resume() {
		if (isPaused) {
			isPaused = false;
			SFXPool.reset();
		}
	}

	public static void destroyGame() {
		isDestroyed = true;
		isRunning = false;
		if (gameThread != null && gameThread != Thread.currentThread()) {
			try {
				gameThread.join(1000);
			} catch (InterruptedException e) {
			}
		}
		gameThread = null;
		SFXPool.stopBGM();
		GameUI.hideAll();
		GameUI.releaseAllResource();
		// 地图的滚动缓冲是静态的, 留给下一个 CGame: destoryBuffer 之后 Map.initBuffer 不会重建同样大小的缓冲
		releaseLevel();
		gameState = -1;
		// 下一个 CGame 重新读世界数据和动画
		isWorldLoaded = false;
		animations = null;
		Map.mapMLGs = null;
	}

	// ////////////////////////////////////////////////////////////
	// 资源与绘图

	/**
	 * 整个资源读入内存, GameUI 依靠精确的 skip
	 */
	public static DataInputStream getFileStream(String name) {
		if (name.startsWith("/")) {
			name = name.substring(1);
		}
		try {
			return readAll(Main.getAssetsStream(name));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 整个流读进内存并关掉它
	 */
	private static DataInputStream readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		is.close();
		return new DataInputStream(new ByteArrayInputStream(bos.toByteArray()));
	}

	/**
	 * 脚本字体: 0 小, 1 中, 2 大
	 */
	public static Font getFont(int index) {
		switch (index) {
		case 1:
			return dConfig.F_MIDDLE;
		case 2:
			return dConfig.F_LARGE;
		default:
			return dConfig.F_SMALL_DEFAULT;
		}
	}

	/**
	 * 关卡字符串表, 没有时 ""
	 */
	public static String GetGameString(int id) {
		if (levelStrings == null || id < 0 || id >= levelStrings.length) {
			return "";
		}
		return levelStrings[id];
	}

	public static void cls(Graphics g, int color) {
		g.setClip(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);
		g.setColor(color);
		g.fillRect(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);
	}

	public static void drawImage(Graphics g, Image img, int sx, int sy, int w, int h, int x, int y, int anchor,
			int transform) {
		if (img == null) {
			return;
		}
		g.drawRegion(img, sx, sy, w, h, transform, x, y, anchor);
	}

	public static void drawPublicFrame(Graphics g, int faceIndex, int x, int y) {
	}

	/**
	 * 画地图场景: 地图 (在镜头处, 加上震屏), 屏幕内可见的对象和建筑按层和 y 排序, 动画和子弹
	 */
	public static void drawScene(Graphics g) {
		if (curMap == null) {
			return;
		}
		ObjectDrawer.clearObjDrawTable();
		g.translate(0, sceneShakeY);
		// 镜头移动后先补画滚动缓冲里新露出的格子
		curMap.updateBuffer(XCamera.getCameraX(), XCamera.getCameraY(), false);
		curMap.paint(g, XCamera.getCameraX(), XCamera.getCameraY());
		for (int i = 0; i < pActorInScreen; i++) {
			XObject obj = getObject(actorInScreen[i]);
			if (obj != null && obj.checkFlag(XObject.FL_VISIBLE) && !obj.checkFlag(XObject.FL_DIED)) {
				// 和建筑同一层 (1), 按脚下的 y 排序
				ObjectDrawer.insertDrawObject(actorInScreen[i], ObjectDrawer.NODE_TYPE_OBJ, obj.baseInfo[XObject.INFO_OBJ_X],
						obj.baseInfo[XObject.INFO_OBJ_Y], (short) 1);
			}
		}
		CartoonControl.updateDrawPosInfo();
		Bullet.updateBulletDrawPosInfo();
		ObjectDrawer.drawObject(g);
		g.translate(0, -sceneShakeY);
	}

	public static void setState(byte state) {
		gameState = state;
	}

	// ////////////////////////////////////////////////////////////
	// 对象

	public static XObject getObject(int actorID) {
		if (objList == null || actorID < 0 || actorID >= objList.length) {
			return null;
		}
		return objList[actorID];
	}

	// ////////////////////////////////////////////////////////////
	// 系统变量与任务

	public static int getSystemVariable(int index) {
		if (index < 0 || index >= systemVariables.length) {
			return 0;
		}
		return systemVariables[index];
	}

	public static void setSystemVariable(int index, int value) {
		if (index >= 0 && index < systemVariables.length) {
			systemVariables[index] = value;
		}
	}

	public static boolean isTask(int taskID, byte state) {
		return systemTasks != null && taskID >= 0 && taskID < systemTasks.length && systemTasks[taskID] == state;
	}

	// ////////////////////////////////////////////////////////////
	// 脚本
	//
	// 关卡的脚本表 (loadLevelData) 里每条脚本有若干子脚本, 子脚本是一段条件和一段指令, 都是字节串,
	// 其中的数都是 s16 (big-endian).
	//
	// 条件: 若干项, 全都成立时成立; 每项 u8 类型 (XObject.ACTIVE_TYPE_*) 加参数:
	//   0 START                         总成立: 对象建好后第一次检查时就开始
	//   2 ACTIVE_REGION                 控制者在本对象的激活框 (baseInfo[10..13]) 里: 走进区域
	//   5 SYSTEM_VARIABLE  i, v         系统变量 i 等于 v
	//   6 SOMEBODY_NEAR    range        控制者面对本对象, 两轴相距都不超过 range 像素, 这一帧按下
	//                                   确认键 (确定按钮或 '5'): 对话
	// 子脚本在它的条件由不成立变成成立时开始 (scanScript 按顺序找第一个); 执行完以后要等条件再
	// 一次由不成立变成成立才会再开始.
	//
	// 指令: 一条接一条, u8 操作码加固定个数的 s16 参数; 文字是关卡字符串表的下标 (GetGameString),
	// 对象是对象 id. 标 "等" 的指令让 runScript 返回 false (挂起): conduct 是已执行的指令数,
	// conductIndex 是下一条指令的字节位置, 对象下次从那里继续.
	//   1 DIALOG        speaker, name, text       对话框: speaker 的头像 (-1 无头像的提示框), 名字,
	//                                             文字 (& 换行, [c=n]..[/c=n] 上色); 一页一页按键或
	//                                             点屏幕翻. 等
	//   2 OPTION        text, var, first, count   选项框: 问题 text, 选项是字符串 first..first+count-1;
	//                                             选中第 k 个 (0 起) 时变量 var = k + 1. 等
	//   3 SET_VARIABLE  index, value              设系统变量
	//   4 ADD_HERO      actor                     NPC 入队 (GameData.addHero, 英雄 id = baseInfo[16]);
	//                                             不是控制者时从地图上消失
	//   5 ADD_GOODS     goods, count              得到物品
	//   6 ADD_EQUIP     equip, count              得到装备
	//   7 ADD_MONEY     amount                    得到金钱 (负数是花钱)
	//   8 ADD_ALCHEMY   recipe                    学会炼化配方
	//   9 TASK          task, state, type, name, description
	//                                             任务状态 (100 完成), 类型 (0 主线, 1 支线), 名字和
	//                                             说明; 记进任务日志, 显示 "任务更新" 横幅
	//  10 FRAME         frame, a, b               打开面板: 18 商店 (a 商店 id, b 非 0 买 / 0 卖),
	//                                             27 技能商店 (a 商店 id), 19 功法卡片 (变量 73 = a),
	//                                             21 悬赏榜 (变量 10 = a 条, 变量 98 = 1), 20 大地图,
	//                                             11 修炼, 22 典籍 ... 等回到地图
	//  11 MOVE          actor, x, y, dir          NPC 走到 (x, y), 面向 dir. 等它走到
	//  12 ACTION        actor, action, times      NPC 做动作 times 遍. 等它做完
	//  13 CAMERA_MOVE   x, y, speed               镜头移到以 (x, y) 为中心 (不再跟随). 等它到
	//  14 CAMERA_FOLLOW actor                     镜头跟随对象
	//  15 PAUSE         ticks                     等 ticks 帧
	//  16 BATTLE        battleField               开始战斗 (activeBattleFight); 开始了就等它结束
	//  17 LEVEL         level                     去另一关 (脚本到此结束)
	//  18 METHOD        method                    队伍里的英雄都可以修行功法 method (0..4)
	//  19 OPEN_MAP      index                     打开大地图的第 index 个地点 (0 起)
	// 等对话框, 面板和战斗的对象是 objScriptDialog, 这时别的脚本都不动 (isScriptLock); 暂停, 移动,
	// 动作和镜头只让这一个对象等, 地图和别的脚本照常运行.
	private static final int SC_DIALOG = 1;
	private static final int SC_OPTION = 2;
	private static final int SC_SET_VARIABLE = 3;
	private static final int SC_ADD_HERO = 4;
	private static final int SC_ADD_GOODS = 5;
	private static final int SC_ADD_EQUIP = 6;
	private static final int SC_ADD_MONEY = 7;
	private static final int SC_ADD_ALCHEMY = 8;
	private static final int SC_TASK = 9;
	private static final int SC_FRAME = 10;
	private static final int SC_MOVE = 11;
	private static final int SC_ACTION = 12;
	private static final int SC_CAMERA_MOVE = 13;
	private static final int SC_CAMERA_FOLLOW = 14;
	private static final int SC_PAUSE = 15;
	private static final int SC_BATTLE = 16;
	private static final int SC_LEVEL = 17;
	private static final int SC_METHOD = 18;
	private static final int SC_OPEN_MAP = 19;
	/** 指令的参数个数, 按操作码 */
	private static final byte[] SC_PARAM_NUM = { 0, 3, 4, 2, 1, 2, 2, 1, 1, 5, 3, 4, 3, 3, 1, 1, 1, 1, 1, 1 };
	/** 条件项的参数个数, 按类型; -1 不支持 (条件不成立) */
	private static final byte[] CONDITION_PARAM_NUM = { 0, -1, 0, -1, -1, 2, 1 };

	/**
	 * 对象的脚本: baseInfo[5] 是关卡脚本表的下标, -1 或表里没有时什么都不做
	 */
	public static void initObjectScript(XObject obj) {
		int id = obj.baseInfo[XObject.INFO_OBJ_SCRIPT_ID];
		if (levelConducts != null && id >= 0 && id < levelConducts.length) {
			obj.currentConditions = levelConditions[id];
			obj.currentConducts = levelConducts[id];
			// 每个子脚本的条件上一次是否成立
			obj.curScriptConditions = new byte[levelConditions[id].length];
		}
	}

	/**
	 * 有脚本在等对话框或面板时别的脚本都不动
	 */
	public static boolean isScriptLock() {
		return dialogType != DLG_NONE || isScriptWaiting;
	}

	/**
	 * @return 条件刚变成成立的第一个子脚本, 没有时 -1
	 */
	public static int scanScript(XObject obj) {
		byte[][] conditions = obj.currentConditions;
		if (conditions == null || obj.curScriptConditions == null) {
			return -1;
		}
		for (int i = 0; i < conditions.length; i++) {
			if (!isConditionHold(obj, conditions[i])) {
				obj.curScriptConditions[i] = 0;
			} else if (obj.curScriptConditions[i] == 0) {
				obj.curScriptConditions[i] = 1;
				return i;
			}
		}
		return -1;
	}

	private static boolean isConditionHold(XObject obj, byte[] c) {
		for (int i = 0; i < c.length; i += 1 + CONDITION_PARAM_NUM[c[i]] * 2) {
			if (c[i] < 0 || c[i] >= CONDITION_PARAM_NUM.length || CONDITION_PARAM_NUM[c[i]] < 0) {
				return false;
			}
			switch (c[i]) {
			case XObject.ACTIVE_TYPE_ACTIVE_REGION:
				if (controller == null || !obj.isInActiveArea(controller)) {
					return false;
				}
				break;
			case XObject.ACTIVE_TYPE_SYSTEM_VARIABLE:
				if (getSystemVariable(getShort(c, i + 1)) != getShort(c, i + 3)) {
					return false;
				}
				break;
			case XObject.ACTIVE_TYPE_SOMEBODY_NEAR:
				if (!isTalkTo(obj, getShort(c, i + 1))) {
					return false;
				}
				break;
			}
		}
		return true;
	}

	/**
	 * @return 控制者面对 obj, 两轴相距都不超过 range, 这一帧按下了确认键
	 */
	private static boolean isTalkTo(XObject obj, int range) {
		if (controller == null || obj == controller || !Key.isKeyPressed(16512)) {
			return false;
		}
		return Math.abs(obj.getX() - controller.getX()) <= range && Math.abs(obj.getY() - controller.getY()) <= range
				&& controller.getDirFaceWith_4(obj) == controller.baseInfo[XObject.INFO_OBJ_DIR];
	}

	private static int getShort(byte[] b, int i) {
		return (short) ((b[i] << 8) | (b[i + 1] & 0xff));
	}

	public static void setScriptRun(XObject obj, byte[] conducts) {
		setScriptRun(obj, conducts, 0, 0);
	}

	public static void setScriptRun(XObject obj, byte[] conducts, int conductID, int byteIndex) {
		scriptRunner = obj;
		scriptConducts = conducts;
		conduct = conductID;
		conductIndex = byteIndex;
	}

	/**
	 * 不用登记: 每个对象自己记着执行到哪里 (curRunningScriptID 等), 等玩家的是 objScriptDialog
	 */
	public static void registerScriptRunner(XObject obj) {
	}

	public static void cancelScriptRunner(XObject obj) {
	}

	/**
	 * 从 conductIndex 起执行指令
	 * 
	 * @return true 执行完, false 挂起 (conduct, conductIndex 是继续的位置)
	 */
	public static boolean runScript() {
		while (conductIndex < scriptConducts.length) {
			int op = scriptConducts[conductIndex];
			if (op <= 0 || op >= SC_PARAM_NUM.length) {
				return true;
			}
			for (int i = 0; i < SC_PARAM_NUM[op]; i++) {
				scriptParams[i] = getShort(scriptConducts, conductIndex + 1 + i * 2);
			}
			conductIndex += 1 + SC_PARAM_NUM[op] * 2;
			conduct++;
			if (!doConduct(op, scriptParams)) {
				return false;
			}
			if (gameState != GameUI.FN_GAME_RUNNING) {
				return true;
			}
		}
		return true;
	}

	/**
	 * @return false 时脚本要等
	 */
	private static boolean doConduct(int op, int[] p) {
		XObject obj = null;
		switch (op) {
		case SC_DIALOG:
			dialogText = GetGameString(p[2]);
			openDialog(DLG_TALK, getObject(p[0]), p[1]);
			return false;
		case SC_OPTION:
			dialogText = GetGameString(p[0]);
			dialogVariable = p[1];
			dialogChoices = new String[p[3]];
			for (int i = 0; i < dialogChoices.length; i++) {
				dialogChoices[i] = GetGameString(p[2] + i);
			}
			openDialog(DLG_OPTION, null, -1);
			return false;
		case SC_SET_VARIABLE:
			setSystemVariable(p[0], p[1]);
			break;
		case SC_ADD_HERO:
			obj = getObject(p[0]);
			if (obj instanceof XNPC) {
				GameData.addHero((XNPC) obj);
				if (obj != controller) {
					obj.clearFlag(XObject.FL_VISIBLE | XObject.FL_DO_LOGIC);
				}
			}
			break;
		case SC_ADD_GOODS:
			for (int i = 0; i < p[1]; i++) {
				GameData.addGoods(Goods.createGoods(p[0]));
			}
			break;
		case SC_ADD_EQUIP:
			for (int i = 0; i < p[1]; i++) {
				GameData.addEquip(Equip.createEquip(p[0]));
			}
			break;
		case SC_ADD_MONEY:
			GameData.addMoney(p[0]);
			break;
		case SC_ADD_ALCHEMY:
			GameData.addAlchemy(new Alchemy(p[0]));
			break;
		case SC_TASK:
			setTask(p[0], p[1], p[2], p[3], p[4]);
			break;
		case SC_FRAME:
			switch (p[0]) {
			case GameUI.FN_SHOW:
				setSystemVariable(73, p[1]);
				break;
			case GameUI.FN_MISSION_:
				setSystemVariable(10, p[1]);
				setSystemVariable(98, 1);
				break;
			case GameUI.FN_SHOP:
				GameUI.bShopBuy = p[2] != 0;
				// 接着设商店 id
			case GameUI.FN_SKILL_SHOP:
				shopID = (byte) p[1];
				// 接着打开
			default:
				openFrame(p[0]);
			}
			waitScript();
			return false;
		case SC_MOVE:
		case SC_ACTION:
			obj = getObject(p[0]);
			if (!(obj instanceof XNPC)) {
				break;
			}
			if (op == SC_MOVE) {
				obj.setScriptAutoMove((short) p[1], (short) p[2], (short) p[3], (short) 0, true, scriptRunner);
			} else if (p[2] > 0) {
				obj.setActionShow(scriptRunner, p[1], p[2], true);
			} else {
				break;
			}
			return false;
		case SC_CAMERA_MOVE:
			XCamera.setCameraFollowBy(null, false);
			XCamera.setCameraAutoMove(scriptRunner, (short) p[0], (short) p[1], (short) p[2]);
			return false;
		case SC_CAMERA_FOLLOW:
			obj = getObject(p[0]);
			if (obj != null) {
				XCamera.setCameraFollowBy(obj, false);
			}
			break;
		case SC_PAUSE:
			if (p[0] > 0) {
				scriptRunner.scriptPauseTimer = p[0];
				return false;
			}
			break;
		case SC_BATTLE:
			if (activeBattleFight(scriptRunner, p[0], true)) {
				waitScript();
				return false;
			}
			break;
		case SC_LEVEL:
			loadLevel(p[0], false);
			break;
		case SC_METHOD:
			XFighter[] heros = GameData.getAllHero();
			for (int i = 0; i < heros.length; i++) {
				heros[i].setWorkBaptizeSwitch((short) p[0], true);
			}
			break;
		case SC_OPEN_MAP:
			if (p[0] >= 0 && p[0] < GameUI.mapSwitch.length) {
				GameUI.mapSwitch[p[0]] = true;
			}
			break;
		}
		return true;
	}

	/**
	 * 当前脚本等玩家 (对话框, 面板, 战斗); 回到地图并且对话框关了时继续
	 */
	private static void waitScript() {
		objScriptDialog = scriptRunner;
		isScriptWaiting = true;
	}

	/**
	 * 任务状态, 类型, 名字和说明, 记进任务日志, 显示 "任务更新" 横幅
	 */
	private static void setTask(int id, int state, int type, int name, int desc) {
		if (systemTasks == null || id < 0 || id >= systemTasks.length) {
			return;
		}
		systemTasks[id] = (byte) state;
		smType[id] = (byte) type;
		strSM[id * 2] = GetGameString(name);
		strSM[id * 2 + 1] = GetGameString(desc);
		boolean known = false;
		for (int i = 0; i < v_tasks.size(); i++) {
			known |= ((int[]) v_tasks.elementAt(i))[0] == id;
		}
		if (!known) {
			v_tasks.addElement(new int[] { id });
		}
		missionBannerTime = MISSION_BANNER_TIME;
	}

	// ////////////////////////////////////////////////////////////
	// 脚本对话框

	/**
	 * 打开对话框 (dialogText, 选项框还有 dialogChoices 已设好); 控制者站住, 按键换成确定 (选项框还有
	 * 上下)
	 */
	private static void openDialog(int type, XObject speaker, int name) {
		dialogType = type;
		dialogSpeaker = speaker;
		dialogName = GetGameString(name);
		dialogPage = 0;
		dialogPages = 1;
		dialogChoice = 0;
		waitScript();
		if (controller != null && controller.baseInfo[XObject.INFO_OBJ_STATE] <= XNPC.ST_MOVE) {
			controller.setState(XNPC.ST_ONLY_STAND);
			controller.setAction(XNPC.ACTION_STAND, controller.baseInfo[XObject.INFO_OBJ_DIR]);
		}
		TIANZHUBIAN_854x480Activity.clearBoard();
		showKey(TIANZHUBIAN_854x480Activity.fire);
		if (type == DLG_OPTION) {
			TIANZHUBIAN_854x480Activity.navi.setVisable(true);
			showKey(TIANZHUBIAN_854x480Activity.up);
			showKey(TIANZHUBIAN_854x480Activity.down);
		}
		Key.initKey();
	}

	/**
	 * 对话框的一帧: 确认键翻页, 最后一页关掉; 选项框上下选, 确认键选定
	 */
	private static void doDialog() {
		if (dialogType == DLG_OPTION) {
			if (Key.isKeyPressed(1)) {
				dialogChoice = (dialogChoice + dialogChoices.length - 1) % dialogChoices.length;
			} else if (Key.isKeyPressed(2)) {
				dialogChoice = (dialogChoice + 1) % dialogChoices.length;
			}
		}
		if (!Key.isKeyPressed(16512 | 4096)) {
			return;
		}
		Key.initKey();
		if (dialogType == DLG_TALK && dialogPage + 1 < dialogPages) {
			dialogPage++;
			return;
		}
		if (dialogType == DLG_OPTION) {
			setSystemVariable(dialogVariable, dialogChoice + 1);
		}
		dialogType = DLG_NONE;
		dialogSpeaker = null;
		if (controller != null && controller.baseInfo[XObject.INFO_OBJ_STATE] == XNPC.ST_ONLY_STAND) {
			controller.setState(XNPC.ST_STAND);
		}
		showWorldKeys();
	}

	/**
	 * 对话框: 说话的在右边 (控制者) 或左边, 没有说话的是提示框; 文字按框高分页, 后面还有页时闪
	 * 下一页箭头. 选项框: 问题和选项, 选中的衬底色.
	 */
	private static void drawDialog(Graphics g) {
		g.setFont(dConfig.F_SMALL_DEFAULT);
		int type = GameUI.DLG_TYPE_OPTION;
		if (dialogType == DLG_TALK) {
			type = dialogSpeaker == null ? GameUI.DLG_TYPE_COMMON_PROMPT
					: dialogSpeaker == controller ? GameUI.DLG_TYPE_RIGHT : GameUI.DLG_TYPE_LEFT;
		}
		GameUI.showDialogBoard(g, type, dialogSpeaker, 0, dialogPage + 1 < dialogPages);
		int[] tb = GameUI.getDialogBlock(type, 0);
		int pageHeight = tb[4] / DIALOG_LINE_HEIGHT * DIALOG_LINE_HEIGHT;
		int height = GameUI.drawCGDlgText(g, dialogText, tb, DIALOG_TEXT_COLOR, -dialogPage * pageHeight, 0);
		dialogPages = Math.max(1, (height + pageHeight - 1) / pageHeight);
		dialogTimer++;
		if (dialogType == DLG_OPTION) {
			int[][] bs = GameUI.getOpDialogChooseBlock();
			for (int i = 0; i < dialogChoices.length && i < bs.length; i++) {
				if (i == dialogChoice) {
					GameUI.fillBlock(g, bs[i], 0x8b5a2b);
				}
				Tools.drawArtFont(g, dialogChoices[i], bs[i][1] + bs[i][3] / 2, bs[i][2] + (bs[i][4] - 13) / 2,
						Graphics.TOP | Graphics.HCENTER, i == dialogChoice ? 0xffff00 : dColor.WHITE, dColor.BLACK);
			}
			return;
		}
		if (dialogPage + 1 < dialogPages && (dialogTimer & 4) != 0) {
			GameUI.showFrameAt(g, GameUI.FP_DIALOG_NEXT_PAGE, tb[1] + tb[3] - 8, tb[2] + tb[4] - 4);
		}
		tb = GameUI.getDialogBlock(type, 1);
		Tools.drawArtFont(g, dialogName, tb[1], tb[2], Graphics.TOP | Graphics.LEFT, 0xffff00, dColor.BLACK);
		if (dialogSpeaker != null) {
			// 左边的头像翻过来朝向文字
			dialogSpeaker.drawDialogHead(g, GameUI.getDialogBlock(type, 2), dialogSpeaker != controller);
		}
	}

	// ////////////////////////////////////////////////////////////
	// 战斗与效果

	/**
	 * 开始战斗 (GameUI.FN_FIGHT_RUN 状态): 游荡怪 (XMine) 碰到主角, 或脚本. 已在战斗中, 战场对象不存在, 不是战场或已死
	 * (FL_DIED, 打赢过的不再出现的战场) 时返回 false, 什么都不改. 战场用队伍 (baseInfo[27] = 1) 而还没有人入队时,
	 * 关卡的主角 (控制者, 英雄 id 0) 先入队, 和脚本的 GameData.addHero 一样.
	 * 
	 * @param fromScript
	 *            脚本开始的战斗: trigger 的脚本暂停 (isInScriptRunning), 战斗结束回到地图时继续
	 */
	public static boolean activeBattleFight(XObject trigger, int battleFieldActorID, boolean fromScript) {
		XObject bf = getObject(battleFieldActorID);
		if (gameState == GameUI.FN_FIGHT_RUN || !(bf instanceof XBattleField) || bf.checkFlag(XObject.FL_DIED)) {
			return false;
		}
		if (bf.baseInfo[27] == 1 && GameData.getAllHero().length == 0 && controller instanceof XNPC) {
			GameData.addHero((XNPC) controller);
		}
		battleTrigger = fromScript ? trigger : null;
		effect_animation_id = BATTLE_EFFECT_ANIMATION_ID;
		loadAnimation(effect_animation_id);
		// 从黑色淡入, 没有震屏
		alphaValue = 255;
		setEffectFade(16, 500, dColor.BLACK);
		setEffectShakeScreen(0, 0);
		GameUI.hideAll();
		XBattleField.initBattleFight((XBattleField) bf);
		GameUI.loadResWithFighter();
		// 战斗的菜单用方向键和确定键, 选技能, 物品和目标时 XBattleField 自己再打开取消键
		TIANZHUBIAN_854x480Activity.clearBoard();
		showKey(TIANZHUBIAN_854x480Activity.navi);
		showKey(TIANZHUBIAN_854x480Activity.up);
		showKey(TIANZHUBIAN_854x480Activity.down);
		showKey(TIANZHUBIAN_854x480Activity.left);
		showKey(TIANZHUBIAN_854x480Activity.right);
		showKey(TIANZHUBIAN_854x480Activity.fire);
		gameState = GameUI.FN_FIGHT_RUN;
		return true;
	}

	/**
	 * 战斗的一帧 (XBattleField 自己运行它的界面); 系统变量 60 (战斗结果) 不是 0 时结束战斗
	 */
	private static void doBattleLogic() {
		XBattleField.logic();
		int result = getSystemVariable(60);
		if (result != 0) {
			endBattleFight(result);
		}
	}

	/**
	 * 结束战斗: 战败 (60 = 2) 回主菜单; 否则重读地图和菜单的图, 恢复战斗前的音乐, 打赢的不再出现的战场
	 * (baseInfo[23] = 0) 死掉, 脚本开始的战斗让脚本继续, 回到地图
	 */
	private static void endBattleFight(int result) {
		XBattleField bf = XBattleField.curBattleField;
		XBattleField.destroyBattleFight();
		GameUI.hideAll();
		GameUI.releaseResWithFighter();
		alphaValue = 0;
		systemFlag &= ~(8 | 0x10);
		setEffectShakeScreen(0, 0);
		XObject trigger = battleTrigger;
		battleTrigger = null;
		if (result == XBattleField.RESULT_LOSE) {
			SFXPool.stopBGM();
			GameUI.releaseResWithGameRuning();
			releaseLevel();
			toMainMenu();
			SFXPool.playBGM(SFXPool.BGM_MAIN_MENU, true);
			return;
		}
		if (result == XBattleField.RESULT_WIN && bf.baseInfo[23] == 0) {
			bf.setFlag(XObject.FL_DIED);
		}
		// releaseResWithFighter 也放掉了地图上的对话框和菜单用的图
		GameUI.loadResWithGameRuning();
		GameUI.loadResWithGameMenu();
		SFXPool.reset();
		// 战斗中暂停过时, 暂停用掉了战斗前的标记
		if (!SFXPool.isPlaying() && levelBGM >= 0) {
			SFXPool.playBGM(levelBGM, true);
		}
		if (trigger != null) {
			trigger.isInScriptRunning = false;
		}
		gameState = GameUI.FN_GAME_RUNNING;
		showWorldKeys();
	}

	/**
	 * 淡入淡出: flag 8 渐变到 color, 16 渐变回来; time 毫秒 (每帧 dConfig.FPS_RATE 毫秒)
	 */
	public static void setEffectFade(int flag, int time, int color) {
		fadeColor = color & 0xffffff;
		fadeSpeed = time > 0 ? 255 * dConfig.FPS_RATE / time : 255;
		if (fadeSpeed < 1) {
			fadeSpeed = 1;
		}
		if (flag == 8) {
			systemFlag = (systemFlag | 8) & ~0x10;
			if (alphaValue < 0) {
				alphaValue = 0;
			}
		} else if (flag == 16) {
			systemFlag = (systemFlag | 0x10) & ~8;
		}
	}

	/**
	 * 震屏: 上下 swing 像素, 持续 time 帧
	 */
	public static void setEffectShakeScreen(int swing, int time) {
		shakeSwing = swing;
		shakeTime = time;
	}

	/**
	 * 地图画面的淡入淡出层 (与战斗画面相同)
	 */
	private static void drawEffectFade(Graphics g) {
		if ((systemFlag & 8) != 0) {
			if (alphaValue < 255) {
				alphaValue += fadeSpeed;
				if (alphaValue >= 255) {
					alphaValue = 255;
				}
			}
		} else if ((systemFlag & 0x10) != 0) {
			if (alphaValue > 0) {
				alphaValue -= fadeSpeed;
				if (alphaValue <= 0) {
					alphaValue = 0;
					systemFlag &= ~0x10;
				}
			}
		}
		if (alphaValue > 0) {
			Tools.fillPolygon(g, 0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT, (alphaValue << 24) + fadeColor);
		}
	}

	// ////////////////////////////////////////////////////////////
	// 存档

	/**
	 * 写一条记录 (RecordStoreManager 的 name + id), 内容:
	 * <pre>
	 * "jianshixingkongsave" 1: s8 n; n × s8 GameUI.saveId; s8 GameUI.nextSaveId      // 存档表
	 * "tianzhubianinfo" n:     UTF 时间 "yyyy-MM-dd HH:mm"; s16 等级; UTF 地点     // 存档位的一行
	 * "tianzhubian" n:         s16 关卡; s16 主角 x, y, 朝向; GameData.save;
	 *                          s16 n; n × s32 系统变量; s16 n; n × s8 systemTasks;
	 *                          s16 n; n × { Tools.saveArrayInt1 v_tasks, s8 smType, UTF 名称, UTF 说明 };
	 *                          s16 n; n × bool 成就锁;
	 *                          s8 n; n × bool GameUI.mapSwitch;
	 *                          s16 n; n × { s16 对象 id, XObject.getSaveInfo }   // FL_NEED_SAVE 的对象
	 * </pre>
	 * 存档表随时可写 (启动时读出之后); 进度 (tianzhubian) 要有关卡.
	 */
	public static synchronized boolean saveToRMS(String name, int id) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			if (name.equals("jianshixingkongsave")) {
				if (!isRecordRead) {
					return false;
				}
				dos.writeByte(GameUI.saveId.length);
				for (int i = 0; i < GameUI.saveId.length; i++) {
					dos.writeByte(GameUI.saveId[i]);
				}
				dos.writeByte(GameUI.nextSaveId);
			} else if (name.equals("tianzhubianinfo")) {
				Calendar c = Calendar.getInstance();
				gameSaveTime = c.get(Calendar.YEAR) + "-" + twoDigits(c.get(Calendar.MONTH) + 1) + "-"
						+ twoDigits(c.get(Calendar.DAY_OF_MONTH)) + " " + twoDigits(c.get(Calendar.HOUR_OF_DAY)) + ":"
						+ twoDigits(c.get(Calendar.MINUTE));
				// 队伍第一人的等级, 队伍还没有人时算 1 级
				XFighter[] heroes = GameData.getAllHero();
				gameSaveLevel = heroes.length > 0 ? heroes[0].property[XFighter.PRO_LEVEL] : 1;
				gameSavePlace = curLevelID >= 0 && curLevelID < GameUI.mapName.length ? GameUI.mapName[curLevelID] : "";
				dos.writeUTF(gameSaveTime);
				dos.writeShort(gameSaveLevel);
				dos.writeUTF(gameSavePlace);
			} else if (name.equals("tianzhubian")) {
				if (controller == null || objList == null) {
					return false;
				}
				dos.writeShort(curLevelID);
				dos.writeShort(controller.getX());
				dos.writeShort(controller.getY());
				dos.writeShort(controller.baseInfo[XObject.INFO_OBJ_DIR]);
				GameData.save(dos);
				dos.writeShort(systemVariables.length);
				for (int i = 0; i < systemVariables.length; i++) {
					dos.writeInt(systemVariables[i]);
				}
				byte[] tasks = systemTasks == null ? new byte[0] : systemTasks;
				dos.writeShort(tasks.length);
				dos.write(tasks);
				dos.writeShort(v_tasks.size());
				for (int i = 0; i < v_tasks.size(); i++) {
					int[] task = (int[]) v_tasks.elementAt(i);
					Tools.saveArrayInt1(task, dos);
					dos.writeByte(smType[task[0]]);
					dos.writeUTF(strSM[task[0] * 2]);
					dos.writeUTF(strSM[task[0] * 2 + 1]);
				}
				dos.writeShort(achievement.length);
				for (int i = 0; i < achievement.length; i++) {
					dos.writeBoolean(achievement[i].getLock());
				}
				dos.writeByte(GameUI.mapSwitch.length);
				for (int i = 0; i < GameUI.mapSwitch.length; i++) {
					dos.writeBoolean(GameUI.mapSwitch[i]);
				}
				int n = 0;
				for (int i = 0; i < objList.length; i++) {
					if (objList[i] != null && objList[i].checkFlag(XObject.FL_NEED_SAVE)) {
						n++;
					}
				}
				dos.writeShort(n);
				for (int i = 0; i < objList.length; i++) {
					if (objList[i] != null && objList[i].checkFlag(XObject.FL_NEED_SAVE)) {
						dos.writeShort(i);
						objList[i].getSaveInfo(dos);
					}
				}
			} else {
				return false;
			}
			byte[] b = bos.toByteArray();
			dos = RecordStoreManager.writeRecordStore(name, id);
			dos.write(b);
			dos.close();
			if (name.equals("tianzhubian")) {
				bHaveRecord = true;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 读一条记录 (格式见 saveToRMS). 没有的记录返回 false, 什么都不改.
	 * 存档表读到 GameUI.saveId/nextSaveId; 存档位的一行读到 gameSaveTime/gameSaveLevel/gameSavePlace, 它的进度
	 * 记录没有也算没有; 进度读回队伍, 物品, 金钱, 变量, 任务, 成就和地图开关, 关卡和对象留给 continueGame.
	 */
	public static synchronized boolean readFromRMS(String name, int id) {
		if (name.equals("tianzhubian")) {
			savedObjects = null;
		}
		DataInputStream dis = readRecord(name, id);
		if (dis == null) {
			return false;
		}
		try {
			if (name.equals("jianshixingkongsave")) {
				if (dis.readByte() != GameUI.saveId.length) {
					return false;
				}
				int[] ids = new int[GameUI.saveId.length];
				for (int i = 0; i < ids.length; i++) {
					ids[i] = dis.readByte();
				}
				GameUI.nextSaveId = dis.readByte();
				System.arraycopy(ids, 0, GameUI.saveId, 0, ids.length);
			} else if (name.equals("tianzhubianinfo")) {
				gameSaveTime = dis.readUTF();
				gameSaveLevel = dis.readShort();
				gameSavePlace = dis.readUTF();
				return readRecord("tianzhubian", id) != null;
			} else if (name.equals("tianzhubian")) {
				int level = dis.readShort();
				short x = dis.readShort();
				short y = dis.readShort();
				short dir = dis.readShort();
				GameData.load(dis);
				for (int i = 0; i < systemVariables.length; i++) {
					systemVariables[i] = 0;
				}
				for (int i = 0, n = dis.readShort(); i < n; i++) {
					setSystemVariable(i, dis.readInt());
				}
				if (systemTasks == null) {
					systemTasks = new byte[TASK_NUM];
				}
				for (int i = 0; i < systemTasks.length; i++) {
					systemTasks[i] = 0;
				}
				for (int i = 0, n = dis.readShort(); i < n; i++) {
					byte t = dis.readByte();
					if (i < systemTasks.length) {
						systemTasks[i] = t;
					}
				}
				v_tasks.removeAllElements();
				if (smType == null) {
					smType = new byte[TASK_NUM];
					strSM = new String[TASK_NUM * 2];
				}
				for (int i = 0, n = dis.readShort(); i < n; i++) {
					int[] task = Tools.readArrayInt1(dis);
					v_tasks.addElement(task);
					smType[task[0]] = dis.readByte();
					strSM[task[0] * 2] = dis.readUTF();
					strSM[task[0] * 2 + 1] = dis.readUTF();
				}
				// 成就点: 已达成的成就的点数之和
				GameUI.attaionmentSum = 0;
				for (int i = 0, n = dis.readShort(); i < n; i++) {
					boolean lock = dis.readBoolean();
					if (i < achievement.length) {
						achievement[i].setLock(lock);
						if (lock) {
							GameUI.attaionmentSum += achievement[i].getProperty(0);
						}
					}
				}
				for (int i = 0, n = dis.readByte(); i < n; i++) {
					boolean on = dis.readBoolean();
					if (i < GameUI.mapSwitch.length) {
						GameUI.mapSwitch[i] = on;
					}
				}
				savedLevelID = level;
				savedHeroX = x;
				savedHeroY = y;
				savedHeroDir = dir;
				savedObjects = dis;
			} else {
				return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 整条记录读进内存; 没有时 null
	 */
	private static DataInputStream readRecord(String name, int id) {
		try {
			// readRecordStore 会为不存在的记录建一个空文件, 先问一下
			if (!RecordStoreManager.isRecordStoreExit(name, id)) {
				return null;
			}
			return readAll(RecordStoreManager.readRecordStore(name, id));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String twoDigits(int v) {
		return v < 10 ? "0" + v : "" + v;
	}

	/**
	 * 启动时读存档表, 读不到 (没有或坏了) 时所有存档位未使用; bHaveRecord = 有一个存档位读得出存档
	 */
	private static synchronized void initRecord() {
		if (!readFromRMS("jianshixingkongsave", 1)) {
			for (int i = 0; i < GameUI.saveId.length; i++) {
				GameUI.saveId[i] = 5;
			}
			GameUI.nextSaveId = 0;
		}
		isRecordRead = true;
		bHaveRecord = false;
		for (int i = 0; i < GameUI.saveId.length; i++) {
			if (GameUI.saveId[i] != 5 && readFromRMS("tianzhubianinfo", GameUI.saveId[i] + 1)) {
				bHaveRecord = true;
			}
		}
	}

	/**
	 * 自动存档: 主角进入关卡时写存档位 0 (玩家能读, 不能盖), 存档位还没有记录号时从 nextSaveId 取一个
	 */
	private static void autoSave() {
		if (GameUI.saveId[0] == 5) {
			GameUI.saveId[0] = GameUI.nextSaveId++;
		}
		if (saveToRMS("tianzhubian", GameUI.saveId[0] + 1)) {
			saveToRMS("tianzhubianinfo", GameUI.saveId[0] + 1);
		}
	}

	/**
	 * 主菜单的"继续游戏"读档之后 (返回 8): 载入存档的关卡, 建好对象后由 loadSavedObjects 还原
	 */
	private static void continueGame() {
		scoreSum = 0;
		isShowAtt = false;
		SFXPool.stopBGM();
		GameUI.hideAll();
		GameUI.releaseResWithMainMenu();
		loadLevel(savedLevelID, false);
	}

	/**
	 * 读档时建好关卡对象之后: 读回存了的对象, 把主角放回存档时的位置和朝向, 镜头跟随主角
	 */
	private static boolean loadSavedObjects() {
		DataInputStream dis = savedObjects;
		savedObjects = null;
		if (dis == null) {
			return true;
		}
		try {
			for (int n = dis.readShort(); n > 0; n--) {
				// 对象的存档没有长度, 关卡里少了一个就读不下去
				XObject obj = getObject(dis.readShort());
				if (obj == null) {
					return false;
				}
				obj.parseSaveInfo(dis);
			}
			controller.setXY(savedHeroX, savedHeroY);
			controller.setDirection(savedHeroDir);
			controller.setAction(XNPC.ACTION_STAND, savedHeroDir);
			cameraStartWith = null;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
