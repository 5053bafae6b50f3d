package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import gef.core.app.Main;
import gef.core.app.common.controller.VirtualKey;
import gef.javax.microedition.lcdui.Canvas;
import gef.javax.microedition.lcdui.Font;
import gef.javax.microedition.lcdui.Graphics;
import gef.javax.microedition.lcdui.Image;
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
	// 脚本
	public static int conduct;
	public static int conductIndex;
	public static XObject objScriptDialog;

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
	 * 主菜单的"新游戏": 清空队伍, 系统变量和任务, 载入第一关, 载入后放开场剧情
	 */
	private static void newGame() {
		GameData.clear();
		for (int i = 0; i < systemVariables.length; i++) {
			systemVariables[i] = 0;
		}
		if (systemTasks == null) {
			systemTasks = new byte[TASK_NUM];
		}
		for (int i = 0; i < systemTasks.length; i++) {
			systemTasks[i] = 0;
		}
		v_tasks.removeAllElements();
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
				releaseLevel();
				GameUI.releaseResWithGameLoading();
				toMainMenu();
			}
		} else {
			GameUI.hideAll();
			GameUI.releaseResWithGameLoading();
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
			return createObjects() ? 80 : -1;
		default:
			initCamera();
			GameUI.loadResWithGameRuning();
			return 100;
		}
	}

	/**
	 * 只读一次的世界数据 "world": s16 mapMLGCount (map.bin 里的图块库数), s16 动画表长度, u8 类数 n,
	 * n × s8 classFlags (按 classID). 同时初始化对象绘制表, 公用动画池和子弹池.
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
	 *                                  // 脚本表, 下标 = baseInfo[5]; 每条脚本 m 个子脚本 (可为空表)
	 * s16 n; n × UTF                   // 字符串表 (GetGameString, 可为空表)
	 * </pre>
	 * 对象的参数从 baseInfo[15] 起; 关卡对象 (AI_LEVEL): 15 镜头先跟随的对象 (-1 = 控制者), 17 镜头
	 * 跟随系数 (XCamera.CF_2), 18 镜头速度, 19 控制者 (玩家) 对象 id.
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
				short[] base = new short[dis.readUnsignedByte()];
				for (int j = 0; j < base.length; j++) {
					base[j] = dis.readShort();
				}
				levelBaseInfos[i] = base;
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
	}

	/**
	 * 进入地图: 地图名横幅, 关卡音乐 (声音开着时), 行走用的屏幕按键
	 */
	private static void startRunning() {
		gameState = GameUI.FN_GAME_RUNNING;
		isShowMapNameAni = true;
		GameUI.showMapNameTime = 0;
		GameUI.clipMapName = 0;
		if (levelBGM >= 0 && SFXPool.isSoundOn()) {
			SFXPool.stopBGM();
			SFXPool.playBGM(levelBGM, true);
		}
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
	 * 地图上的一帧: 玩家控制, 活动对象的逻辑, 子弹, 镜头; 然后刷新活动对象表和屏幕内对象表
	 */
	private static void doWorldLogic() {
		GameUI.doLogic();
		if (controller != null) {
			controller.doControllerLogic();
		}
		for (int i = 0; i < pActorShell; i++) {
			XObject obj = getObject(actorShells[i]);
			if (obj != null && obj.checkFlag(XObject.FL_DO_LOGIC)) {
				obj.action();
			}
		}
		Bullet.logicBullet();
		XCamera.updateCamera(false);
		updateActorShells();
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
		if (isShowMapNameAni) {
			GameUI.drawMapName(g);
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
				break;
			}
			break;
		case GameUI.FN_GAME_LOADING:
			GameUI.doLogic();
			doLoading();
			break;
		case GameUI.FN_SCRIPT:
			// 开场剧情: 文字滚完后按任意键或点屏幕结束
			if (GameUI.doLogic() == 1 && Key.isAnyKeyPressed()) {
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
		isPaused = false;
		Key.keyPressed(keyCode);
	}

	protected void keyReleased(int keyCode) {
		Key.keyReleased(keyCode);
	}

	/**
	 * 主菜单关掉了所有屏幕按键, 点一个选项就选中并确认它; 帮助画面上点一下翻页, 开场剧情上点一下结束它
	 */
	protected void pointerPressed(int x, int y) {
		isPaused = false;
		if (screenID == 1 || gameState == GameUI.FN_SCRIPT) {
			Key.keyPressed(-5);
			Key.keyReleased(-5);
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
	 * pauseApp 调用: 暂停而不结束游戏 (恢复时没有 showNotify), 下一次输入继续
	 */
	public void hideNotify() {
		isPaused = true;
		Key.initKey();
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
	 * 整个资源读入内存, Map 和 GameUI 依靠精确的 skip/read
	 */
	public static DataInputStream getFileStream(String name) {
		if (name.startsWith("/")) {
			name = name.substring(1);
		}
		try {
			InputStream is = Main.getAssetsStream(name);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
			is.close();
			return new DataInputStream(new ByteArrayInputStream(bos.toByteArray()));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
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

	/**
	 * 对象的脚本: baseInfo[5] 是关卡脚本表的下标, -1 或表里没有时什么都不做
	 */
	public static void initObjectScript(XObject obj) {
		int id = obj.baseInfo[XObject.INFO_OBJ_SCRIPT_ID];
		if (levelConducts != null && id >= 0 && id < levelConducts.length) {
			obj.currentConditions = levelConditions[id];
			obj.currentConducts = levelConducts[id];
		}
	}

	public static boolean isScriptLock() {
		return false;
	}

	public static int scanScript(XObject obj) {
		return -1;
	}

	public static void setScriptRun(XObject obj, byte[] conducts) {
	}

	public static void setScriptRun(XObject obj, byte[] conducts, int conductID, int byteIndex) {
	}

	public static void registerScriptRunner(XObject obj) {
	}

	public static void cancelScriptRunner(XObject obj) {
	}

	public static boolean runScript() {
		return true;
	}

	// ////////////////////////////////////////////////////////////
	// 战斗与效果

	/**
	 * 开始战斗 (GameUI.FN_FIGHT_RUN 状态): 游荡怪 (XMine) 碰到主角, 或脚本. 已在战斗中, 战场对象不存在, 不是战场或已死
	 * (FL_DIED, 打赢过的不再出现的战场) 时返回 false, 什么都不改. 战场用队伍 (baseInfo[27] = 1) 而还没有人入队时,
	 * 关卡的主角 (控制者, 英雄 id 0) 先入队, 和脚本的 GameData.addHero 一样.
	 * 
	 * @param flag
	 *            脚本开始的战斗: trigger 的脚本暂停 (isInScriptRunning), 战斗结束回到地图时继续
	 */
	public static boolean activeBattleFight(XObject trigger, int battleFieldActorID, boolean flag) {
		XObject bf = getObject(battleFieldActorID);
		if (gameState == GameUI.FN_FIGHT_RUN || !(bf instanceof XBattleField) || bf.checkFlag(XObject.FL_DIED)) {
			return false;
		}
		if (bf.baseInfo[27] == 1 && GameData.getAllHero().length == 0 && controller instanceof XNPC) {
			GameData.addHero((XNPC) controller);
		}
		battleTrigger = flag ? trigger : null;
		effect_animation_id = BATTLE_EFFECT_ANIMATION_ID;
		loadAnimation(effect_animation_id);
		// 从黑色淡入, 没有震屏
		alphaValue = 255;
		setEffectFade(16, 500, 0);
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
	 * 结束战斗: 战败 (60 = 2) 回主菜单; 否则恢复战斗前的音乐, 打赢的不再出现的战场 (baseInfo[23] = 0) 死掉,
	 * 脚本开始的战斗让脚本继续, 回到地图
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
		SFXPool.reset();
		if (trigger != null) {
			trigger.isInScriptRunning = false;
		}
		gameState = GameUI.FN_GAME_RUNNING;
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

	public static boolean saveToRMS(String name, int id) {
		return false;
	}

	public static boolean readFromRMS(String name, int id) {
		return false;
	}
}
