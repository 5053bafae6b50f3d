/*
 * Abstract base for every game object: its state lives in the short array baseInfo, indexed by the
 * INFO_OBJ_* constants, with per-instance flag bits in one slot and per-class flag bits in
 * CGame.classFlags. Each tick, action() runs shared logic, then advances or resumes the object's
 * script through CGame, then hands the current state to the subclass's doObjectLogic. Animation
 * playback is tracked in the two-slot controller asc, which paint() advances after each draw.
 * Movement scans in small steps against the map, other colliding actors and, for the controller,
 * the camera lock box. Script progress and core arrays are written and read back in a fixed order
 * for save games.
 */
package game;

import gef.javax.microedition.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * Subclasses must supply getAction, getActionID, doObjectLogic and initProperty. The other hooks,
 * such as attack, doShow, doAutoMove and the path methods, are empty or return a constant here,
 * and subclasses override them as needed.
 */
public abstract class XObject {

	static final int ACTION_ID_POSITION = 2;
	public static final int ACTIVE_TYPE_ACTIVE_REGION = 2;
	public static final int ACTIVE_TYPE_FIELD = 1;
	public static final int ACTIVE_TYPE_KEY_ACTOR_DIE = 3;
	public static final int ACTIVE_TYPE_SOMEBODY_NEAR = 6;
	public static final int ACTIVE_TYPE_START = 0;
	public static final int ACTIVE_TYPE_SYSTEM_VARIABLE = 5;
	public static final int ACTIVE_TYPE_TIME = 4;
	public static final byte ATTACK_COMMON = 1;
	public static final byte ATTACK_SHOOT = 2;
	/**
	 * Codes 0-3 are the four straight directions and 4-7 the diagonals. getCounterDirection pairs
	 * each one with its opposite.
	 */
	public static final byte DIR_DOWN = 3;
	public static final byte DIR_LEFT = 0;
	public static final byte DIR_LEFT_DOWN = 6;
	public static final byte DIR_LEFT_UP = 4;
	public static final byte DIR_RIGHT = 1;
	public static final byte DIR_RIGHT_DOWN = 7;
	public static final byte DIR_RIGHT_UP = 5;
	public static final byte DIR_UP = 2;
	static final int FLAG_DEACTIVATE = 4;
	static final int FLAG_FLIP_X = 1;
	static final int FLAG_HIDE = 2;
	static final int FLAG_KICKOFF_TRAILER = 8;
	/**
	 * Class-level bits, tested against CGame.classFlags[classID] through checkClassFlag and never
	 * stored on the instance.
	 */
	public static final byte FL_CLASS_CAN_BE_ATTACKED_BY_HERO = 1;
	public static final byte FL_CLASS_COLLISION = 64;
	public static final byte FL_CLASS_IS_BOSS = 4;
	public static final byte FL_CLASS_IS_ENEMY = 2;
	public static final byte FL_CLASS_IS_GOODS = 8;
	public static final byte FL_CLASS_IS_HERO = 32;
	public static final byte FL_CLASS_IS_SYSTEM_OBJECT = 16;
	/**
	 * Instance bits kept in baseInfo[INFO_OBJ_FLAG]. FL_DIED and FL_FREEZE_SQUENCE lie above bit
	 * 7, so that slot needs the full short.
	 */
	public static final int FL_CREATE = 2;
	public static final int FL_DIED = 256;
	public static final int FL_DO_LOGIC = 8;
	public static final int FL_FLIP_X = 1;
	public static final int FL_FREEZE_SQUENCE = 512;
	public static final int FL_GLOBAL_LOGIC = 4;
	public static final int FL_IN_DIE_STATE = 128;
	public static final int FL_NEED_SAVE = 32;
	public static final int FL_VISIBLE = 16;
	static final int FRAME_FLAG_POSITION = 8;
	static final int FRAME_INDEX_POSITION = 0;
	static final int FRAME_LENGTH = 9;
	/**
	 * Slot indices into baseInfo. INFO_OBJ_LENGTH (16) is the slot count, covering indices 0 to
	 * 15.
	 */
	public static final byte INFO_OBJ_ACITVE_X0 = 10;
	public static final byte INFO_OBJ_ACTION_ID = 7;
	public static final byte INFO_OBJ_ACTIVE_X1 = 12;
	public static final byte INFO_OBJ_ACTIVE_Y0 = 11;
	public static final byte INFO_OBJ_ACTIVE_Y1 = 13;
	public static final byte INFO_OBJ_ACTOR_ID = 1;
	public static final byte INFO_OBJ_AI_ID = 0;
	public static final byte INFO_OBJ_ANIMATION_ID = 6;
	public static final byte INFO_OBJ_DATA_ID = 14;
	public static final byte INFO_OBJ_DIR = 15;
	public static final byte INFO_OBJ_FLAG = 2;
	public static final byte INFO_OBJ_LENGTH = 16;
	public static final byte INFO_OBJ_SCRIPT_ID = 5;
	public static final byte INFO_OBJ_STATE = 3;
	public static final byte INFO_OBJ_X = 8;
	public static final byte INFO_OBJ_Y = 9;
	public static final byte INFO_OBJ_Z = 4;
	public static final byte PATH_ACTION = 5;
	public static final byte PATH_CUR_ATOM_ID = 4;
	public static final byte PATH_LOOP = 2;
	public static final byte PATH_POINT_INDEX = 3;
	public static final byte PATH_QUEUE_INDEX = 0;
	public static final byte PATH_QUEUE_LENGTH = 1;
	static final int POS_X_POSTIION = 4;
	static final int POS_Y_POSITION = 6;
	public static final byte PRO_OBJ_LENGTH = 0;
	/**
	 * Largest distance moveAStepTowards advances before it checks collisions again. A speed of 10
	 * is handled as steps of 4, 4 and 2, so a thin wall cannot be skipped over.
	 */
	public static final int SCAN_STEP = 4;
	public static final int SHOW_DEC_HP_TIME = 8;
	static final int TEXT_ID_POSITION = 3;

	/**
	 * Static scratch counter shared by all objects. moveAStepTowards resets it on entry and drains
	 * it to zero.
	 */
	private static int remain_speed;

	private static short[] colbox_map = new short[4];

	/**
	 * The collision box is offset from the object's position. The defaults give a 12x12 box
	 * centred on x,y, running from x-6 to x+6.
	 */
	private short colbox_x = -6;

	private short colbox_y = -6;

	private short colbox_w = 12;

	private short colbox_h = 12;

	/**
	 * Output buffer reused by getCollisionBox. Each call overwrites the array returned by the
	 * previous call, so copy it if you need it later.
	 */
	protected short[] collision_box = new short[4];

	private short[] asc_dialogFace = new short[2];

	private int pathMoveLinkVariable_index;

	private int pathMoveLinkVariable_value;

	private XObject scriptPathMoveCommander;

	public boolean isInScriptRunning;

	public int scriptPauseTimer;

	protected XObject commander;

	public XObject attackTarget;

	protected boolean isInScriptAutoMove;

	protected boolean isHurt;

	/**
	 * Candidate position while moveAStepTowards probes a step. It holds the settled position once
	 * the method returns.
	 */
	public short dstX;

	public short dstY;

	private short[] pathControl;

	/**
	 * Angle in degrees pointing from the point given to setHurtMoveInfo toward this object, so
	 * hurt movement pushes the object away from that point.
	 */
	private int hurtAngle;

	protected int scriptActionShow_time;

	protected boolean scriptActionShow_bRecover;

	public short autoMoveEndX;

	public short autoMoveEndY;

	public short autoEndMoveDir;

	protected short pointerFirstBornX;

	protected short pointerFirstBornY;

	private short active_timer;

	private boolean bActive;

	private short cur_face;

	int m_timelineIndex;

	int m_currentKeyFrameIndex = 0;

	public byte attackID; // 攻击方式ID

	public byte hurtID;

	public byte deadID;

	public short prev_state;

	public short next_state;

	public short logicRunTime = 0;

	public short waitCounter = 0; // 等待时间的计数器

	public short cold_time = 0; // 攻击后的恢复冷却时间

	/**
	 * Animation controller: [0] is the sequence index and [1] the delay tick within that sequence.
	 */
	public short[] asc = new short[2]; // 播放序列时使用

	public byte hurt_timer = 0; // 挨打的摇晃时间

	public byte change_dir_timer = 0;

	/**
	 * Buffer returned by getActivateBox and overwritten on every call.
	 */
	public short[] tempBox = new short[4];

	Vector vSubHP = new Vector();

	/**
	 * Core per-object state, indexed by the INFO_OBJ_* constants. init stores the caller's array
	 * reference, and parseSaveInfo replaces it with the array it reads.
	 */
	public short[] baseInfo;

	public short[] suitInfo;

	public short high;

	public int[] property;

	public short classID;

	/**
	 * Script conduct bytes, indexed by the script id that CGame.scanScript returns.
	 */
	public byte[][] currentConducts;

	public byte[][] currentConditions;

	/**
	 * The three values -1 mean no script is suspended. Otherwise they hold the script and the
	 * resume point that doScriptLogic passes back to CGame.setScriptRun.
	 */
	public int curRunningScriptID = -1;

	public int curRunningScriptConductID = -1;

	public int conductByteIndex = -1;

	public short conditionIndex = 0;

	public byte[] curScriptConditions;

	private boolean bShowRuntimeFace;

	public short scanStartSubScriptID;

	public int faceIndex = -1;

	private short[] face_asc = new short[2];

	private String name;

	/**
	 * Looks up this object's class bits through classID, so every instance of a class shares the
	 * result.
	 */
	public final boolean checkClassFlag(int flag) {
		return checkClassFlag(CGame.classFlags[classID], flag);
	}

	public static final boolean checkClassFlag(int classFlag, int flag) {
		return (classFlag & flag) != 0;
	}

	public final void setFlag(int flag) {
		baseInfo[INFO_OBJ_FLAG] |= flag;
	}

	public final void clearFlag(int flag) {
		baseInfo[INFO_OBJ_FLAG] &= ~flag;
	}

	public final boolean checkFlag(int flag) {
		return (baseInfo[INFO_OBJ_FLAG] & flag) != 0;
	}

	/**
	 * Call once with a slot array before the first action(). The birth point is taken from the
	 * stored X and Y before initProperty runs, and curAction is 0 when init returns.
	 */
	public void init(short[] base) {
		baseInfo = base;
		baseInfo[INFO_OBJ_STATE] = 0;
		CGame.initObjectScript(this);
		pointerFirstBornX = baseInfo[INFO_OBJ_X];
		pointerFirstBornY = baseInfo[INFO_OBJ_Y];
		initProperty();
		curAction = getAction(baseInfo[INFO_OBJ_ACTION_ID]);
		name = "null";
		curAction = 0;
	}

	public void active() {

	}

	public void destroy() {

	}

	/**
	 * The corners come from four baseInfo slots as x0, y0, x1, y1. The shared tempBox is returned,
	 * so the next call overwrites it.
	 */
	public final short[] getActivateBox() {
		tempBox[0] = baseInfo[INFO_OBJ_ACITVE_X0];
		tempBox[1] = baseInfo[INFO_OBJ_ACTIVE_Y0];
		tempBox[2] = baseInfo[INFO_OBJ_ACTIVE_X1];
		tempBox[3] = baseInfo[INFO_OBJ_ACTIVE_Y1];
		return tempBox;
	}

	/**
	 * Shifts both corners, which keeps the box's size.
	 */
	public final void translateActivateBox(int dx, int dy) {
		baseInfo[INFO_OBJ_ACITVE_X0] += dx;
		baseInfo[INFO_OBJ_ACTIVE_Y0] += dy;
		baseInfo[INFO_OBJ_ACTIVE_X1] += dx;
		baseInfo[INFO_OBJ_ACTIVE_Y1] += dy;
	}

	public boolean attack() {
		return false;
	}

	// 设置自动显示参数
	public void setActionShow(XObject obj, int actionID, int time, boolean bRecover) {
		scriptActionShow_time = time;
		scriptActionShow_bRecover = bRecover;
		commander = obj;
	}

	// 自动显示忙碌
	public void doShow() {
	}

	// 自动移动的忙碌
	public void doAutoMove() {
	}

	// 脚本自动移动
	public void setScriptAutoMove(short endX, short endY, short dir, short actionID, boolean isInScript, XObject commander) {
		isInScriptAutoMove = isInScript;
		this.commander = commander;

	}

	public void setCommonAction(byte state, byte info) {
	}

	// 寻路初始化
	public void initPathControl(int pathID) {
	}

	// 寻路工具箱回收
	public void removePathControl() {
	}

	// 设置寻路进度 及附加动作
	public void updatePathControl(int pathID, int queueID, int pointID) {
	}

	// 寻路通用计算
	public void doPathMove() {
	}

	public void setScriptPathMove(XObject commander, int pathID, int svIndex, int svValue) {
	}

	// faceInfo's tools

	public final void setFaceInfo(int faceIndex) {
		if (this.faceIndex != faceIndex) {
			this.faceIndex = faceIndex;
		}
	}

	/**
	 * A faceIndex of -1 means no face is set, and nothing is drawn.
	 */
	public final void showFaceInfo(Graphics g, int x, int y) {
		if (faceIndex != -1)
			CGame.drawPublicFrame(g, faceIndex, x, y);
	}

	public void openRuntimeFace(int faceID) {

	}

	public void closeRuntimeFace() {
		bShowRuntimeFace = false;
	}

	public void showRuntimeFace(Graphics g, int x, int y) {

	}

	// =============================================================================
	public abstract byte getAction(short actionID);

	public abstract short getActionID(short action, short dir);

	public abstract boolean doObjectLogic(short lastActionState);

	public abstract void initProperty();

	public void setHurtAction(byte hurtID) {

	}

	public void setDieAction(byte deadID) {
	}

	public void setStandAction() {

	}

	public void setMoveAction() {

	}

	/**
	 * Keeps the old state in prev_state and restarts logicRunTime at 0, so per-state timers
	 * counted by action() begin again on every state change.
	 */
	public void setState(short state) {
		prev_state = baseInfo[INFO_OBJ_STATE];
		baseInfo[INFO_OBJ_STATE] = state;
		logicRunTime = 0;
	}

	public final void setDirection(short dir) {
		baseInfo[INFO_OBJ_DIR] = dir;
	}

	protected byte curAction = -1;

	private byte oldAction = -1;

	/**
	 * getActionID maps a logical action plus a direction to an animation action id. A negative id
	 * leaves both the action and the animation unchanged. Otherwise the logical action is stored
	 * as a byte and playback restarts.
	 */
	public void setAction(short action, short dir) {
		short action_id = getActionID(action, dir);
		if (action_id >= 0) {
			oldAction = curAction;
			curAction = (byte) action;
			setAnimationAction(action_id);
		}
	}

	/**
	 * curAction -1 marks that no logical action is set; only a raw animation action plays.
	 */
	public void setSingleAction(short actionID) {
		curAction = -1;
		setAnimationAction(actionID);
	}

	/**
	 * Zeroing asc restarts playback at sequence 0, delay 0.
	 */
	public final void setAnimationAction(short animationActionID) {
		baseInfo[INFO_OBJ_ACTION_ID] = animationActionID;
		asc[1] = 0;
		asc[0] = 0;
	}

	/**
	 * Places the controller on the final tick of the last sequence. With 5 sequences whose last
	 * one lasts 3 ticks, asc becomes {4, 2}. The animation must exist, because a null result is
	 * not checked.
	 */
	public final void setASC2End(boolean bFreeze) {
		Animation ani = getAnimation();
		int squCount = ani.getSquenceCount(baseInfo[INFO_OBJ_ACTION_ID]);
		setASC((short) (squCount - 1),
				(short) (ani.getDelayCount(baseInfo[INFO_OBJ_ACTION_ID], squCount - 1) - 1));
	}

	public final void setASC2Start() {
		setASC((short) 0, (short) 0);
	}

	public final void setASC(short sequence, short delay) {
		asc[0] = sequence;
		asc[1] = delay;
	}

	/**
	 * Returns null for a negative id or an empty slot. An out-of-range id throws an exception,
	 * which is caught and printed, and null is returned.
	 */
	public final Animation getAnimation() {
		try {
			int animationID = baseInfo[INFO_OBJ_ANIMATION_ID];
			if (animationID >= 0) {
				Animation anim = CGame.animations[animationID];
				if (anim != null) {
					return anim;
				} else
					return null;
			} else {
				boolean showDebugInfo = dDebug.showDebugInfo;
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Also true right after setAnimationAction, until updateAnimation moves asc.
	 */
	public final boolean isActionOver() {
		return asc[1] == 0 && asc[0] == 0;
	}

	public final void setXY(short x, short y) {
		baseInfo[INFO_OBJ_X] = x;
		baseInfo[INFO_OBJ_Y] = y;
	}

	/**
	 * Puts the object at the centre of the cell. With 16-pixel cells, tile 3 gives 16*3 + 8 = 56.
	 */
	public final void setXYByTile(short x, short y) {
		baseInfo[INFO_OBJ_X] = (short) (CGame.curMap.getCellWidth() * x + CGame.curMap
				.getCellWidth() / 2);
		baseInfo[INFO_OBJ_Y] = (short) (CGame.curMap.getCellHeight() * y + CGame.curMap
				.getCellHeight() / 2);
	}

	public final short getX() {
		return baseInfo[INFO_OBJ_X];
	}

	public final short getY() {
		return baseInfo[INFO_OBJ_Y];
	}

	/**
	 * Integer division maps any pixel in a cell back to that cell: 56 / 16 = 3.
	 */
	public final short getXByTile() {
		return (short) (baseInfo[INFO_OBJ_X] / CGame.curMap.getCellWidth());
	}

	public final short getYByTile() {
		return (short) (baseInfo[INFO_OBJ_Y] / CGame.curMap.getCellHeight());
	}

	/**
	 * Playback does not advance while FL_FREEZE_SQUENCE is set or the action id is negative.
	 */
	public final void updateAnimation() {
		if (!checkFlag(FL_FREEZE_SQUENCE)) {
			short actionID = baseInfo[INFO_OBJ_ACTION_ID];
			if (actionID >= 0) {
				Animation anim = getAnimation();
				if (anim == null) {
					boolean showErrorInfo = dDebug.showErrorInfo;
				} else {
					anim.updateActionSquenceController(actionID, asc);
				}
			}
		}
	}

	public final short getDirFaceWith_4(XObject p) {
		int dx = p.baseInfo[INFO_OBJ_X] - baseInfo[INFO_OBJ_X];
		int dy = p.baseInfo[INFO_OBJ_Y] - baseInfo[INFO_OBJ_Y];
		return getDirectionTo_4(dx, dy);
	}

	public final short getDirFaceWith_8(XObject p) {
		int dx = p.baseInfo[INFO_OBJ_X] - baseInfo[INFO_OBJ_X];
		int dy = p.baseInfo[INFO_OBJ_Y] - baseInfo[INFO_OBJ_Y];
		return getDirectionTo_8(dx, dy);
	}

	public final short getDirFaceWith_4(int x, int y) {
		int dx = x - baseInfo[INFO_OBJ_X];
		int dy = y - baseInfo[INFO_OBJ_Y];
		return getDirectionTo_4(dx, dy);
	}

	public final short getDirFaceWith_8(int x, int y) {
		int dx = x - baseInfo[INFO_OBJ_X];
		int dy = y - baseInfo[INFO_OBJ_Y];
		return getDirectionTo_8(dx, dy);
	}

	public final byte getBackDirection() {
		return getCounterDirection(baseInfo[INFO_OBJ_DIR]);
	}

	public final byte getBackDirection(short dir) {
		return getCounterDirection(dir);
	}

	/**
	 * get direction of the offset (x, y)
	 * 
	 * @return direction include 4 angle
	 */
	public static final short getDirectionTo_4(int x, int y) {
		// Screen y grows downward, so y is negated to get a counter-clockwise angle from the
		// right. A target 10 px above gives arcTan(0, 10) = 90, which is DIR_UP. A value of 360
		// wraps to 0, and an angle outside 0-359 yields -1.
		int angle = Tools.arcTan(x, -y);
		if (angle >= 360)
			angle -= 360;
		if ((angle >= 0 && angle < 45) || (angle >= 315 && angle < 360))
			return DIR_RIGHT;
		else if (angle >= 45 && angle < 135)
			return DIR_UP;
		else if (angle >= 135 && angle < 225)
			return DIR_LEFT;
		else if (angle >= 225 && angle < 315)
			return DIR_DOWN;
		return -1;
	}

	/**
	 * get direction of the offset (x, y)
	 * 
	 * @return direction include 8 angle
	 */
	public static final short getDirectionTo_8(int x, int y) {
		int angle = Tools.arcTan(x, -y);
		if (angle >= 360)
			angle -= 360;
		// Eight sectors of about 45 degrees each, with integer bounds. For example, 30 degrees
		// falls in 23-67 and gives DIR_RIGHT_UP.
		if ((angle >= 0 && angle < 23) || (angle >= 338 && angle < 360))
			return DIR_RIGHT;
		else if (angle >= 23 && angle < 68)
			return DIR_RIGHT_UP;
		else if (angle >= 68 && angle < 113)
			return DIR_UP;
		else if (angle >= 113 && angle < 158)
			return DIR_LEFT_UP;
		else if (angle >= 158 && angle < 203)
			return DIR_LEFT;
		else if (angle >= 203 && angle < 248)
			return DIR_LEFT_DOWN;
		else if (angle >= 248 && angle < 293)
			return DIR_DOWN;
		else if (angle >= 293 && angle < 338)
			return DIR_RIGHT_DOWN;
		return -1;
	}

	/**
	 * Returns -1 for any code outside 0-7.
	 */
	public static final byte getCounterDirection(int dir) {
		switch (dir) {
		case DIR_LEFT:
			return DIR_RIGHT;
		case DIR_RIGHT:
			return DIR_LEFT;
		case DIR_UP:
			return DIR_DOWN;
		case DIR_DOWN:
			return DIR_UP;
		case DIR_LEFT_UP:
			return DIR_RIGHT_DOWN;
		case DIR_RIGHT_UP:
			return DIR_LEFT_DOWN;
		case DIR_LEFT_DOWN:
			return DIR_RIGHT_UP;
		case DIR_RIGHT_DOWN:
			return DIR_LEFT_UP;
		default:
			return -1;
		}
	}

	/**
	 * An unknown code leaves the angle at 0, the same as DIR_RIGHT.
	 */
	public static final short getDirectionAngle(int dir) {
		int angle = 0;
		switch (dir) {
		case DIR_LEFT:
			angle = 180;
			break;
		case DIR_RIGHT:
			angle = 0;
			break;
		case DIR_UP:
			angle = 90;
			break;
		case DIR_DOWN:
			angle = 270;
			break;
		case DIR_LEFT_UP:
			angle = 135;
			break;
		case DIR_RIGHT_UP:
			angle = 45;
			break;
		case DIR_LEFT_DOWN:
			angle = 225;
			break;
		case DIR_RIGHT_DOWN:
			angle = 315;
			break;
		}
		return (short) angle;
	}

	// 获取攻击区
	public final short[] getAttackBox() {
		return getAttackBox(baseInfo[INFO_OBJ_ANIMATION_ID],
				baseInfo[INFO_OBJ_ACTION_ID], asc[0], baseInfo[INFO_OBJ_X],
				baseInfo[INFO_OBJ_Y]);
	}

	/**
	 * Attack boxes (box type 2) are stored relative to the anchor for a left-facing pose. When the
	 * object faces any right direction and the box is not all zero at x, the box is shifted by |x0
	 * + x1|, which mirrors it about the anchor. For example, -30..-10 gives cdis 40 and becomes
	 * 10..30. The box is then moved to map coordinates at x, y.
	 */
	public final short[] getAttackBox(short animID, short actionID, short sequenceIndex,
			short x, short y) {
		Animation anim = CGame.animations[animID];
		short[] box = anim.getBoxesInfo((byte) 2, actionID, sequenceIndex);
		if (!(box[0] == 0 && box[0] == box[2]) 
				&& (baseInfo[INFO_OBJ_DIR] == DIR_RIGHT 
						|| baseInfo[INFO_OBJ_DIR] == DIR_RIGHT_UP 
						|| baseInfo[INFO_OBJ_DIR] == DIR_RIGHT_DOWN))
		{
			// 朝右时攻击区翻转
			short cdis = (short) (box[0] + box[2]);
			if (cdis < 0)
				cdis = (short) -cdis;
			box[0] += cdis;
			box[2] += cdis;
		}
		Tools.translate2MapCoordinate(box, x, y);
		
		return box;
	}

	/**
	 * Requiring delay 0 makes this true only on the first tick of an attack sequence, not on every
	 * tick the sequence is held.
	 */
	public final boolean isKeyFrame() {
		boolean isAF = getAnimation().isAttackFrame(baseInfo[INFO_OBJ_ACTION_ID], asc[0]);
		return (asc[1] == 0) && isAF;
	}

	public final int getAttackFrameHurtID() {
		return getAnimation().getAttackFrameHurtID(baseInfo[INFO_OBJ_ACTION_ID], asc[0]);
	}

	public final int getAttackFrameSkipNum() {
		return getAnimation().getAttackFrameSkipNum(baseInfo[INFO_OBJ_ACTION_ID],
				asc[0]);
	}

	/**
	 * An object with no animation moves 0.
	 */
	public final int getAttackFrameMoveDistance() {
		int dis = 0;
		if (baseInfo[INFO_OBJ_ANIMATION_ID] < 0)
			dis = 0;
		else
			dis = getAnimation().getAttackFrameMoveDistance(baseInfo[INFO_OBJ_ACTION_ID],
					asc[0]);
		return dis;
	}

	/**
	 * Returns the frame's reserve value on the first tick of a sequence when that value is
	 * positive, and -1 otherwise.
	 */
	public final byte isAttackFrame() {
		byte res = (byte) getAnimation().getAttackFrameReserve(
				baseInfo[INFO_OBJ_ACTION_ID], asc[0]);
		return ((asc[1] == 0) && (res > 0)) ? res : -1;
	}

	public final void moveAttackDistance() {
		short moveDistance = (short) getAttackFrameMoveDistance();
		if (moveDistance != 0) {
			moveAStepTowards(baseInfo[INFO_OBJ_DIR], moveDistance);
		}
	}

	/**
	 * A 4096-length vector at hurtAngle is built with y negated, and getDirectionTo_4 negates y
	 * again. The arcTan there is therefore taken on (cos, sin), so the move uses the straight
	 * direction whose quadrant holds hurtAngle.
	 */
	public final void moveHurtDistance() {
		short moveDistance = (short) getAttackFrameMoveDistance();
		if (moveDistance != 0) {
			moveAStepTowards(getDirectionTo_4(Tools.cosLen(4096, hurtAngle),
					-Tools.sinLen(4096, hurtAngle)), moveDistance);
		}
	}

	public final void moveHurtDistanceAnyDirect() {
		short moveDistance = (short) getAttackFrameMoveDistance();
		if (moveDistance != 0) {
			moveAStepTowardsAnyDirect(hurtAngle, moveDistance);
		}
	}

	/**
	 * The offset runs from the given point to this object. A point to the left of the object gives
	 * an angle near 0, so the push goes right.
	 */
	public final void setHurtMoveInfo(int dstx, int dsty, boolean isHurt) {
		int dy = baseInfo[INFO_OBJ_Y] - dsty;
		int dx = baseInfo[INFO_OBJ_X] - dstx;
		hurtAngle = Tools.arcTan(dx, -dy);
	}

	/**
	 * The delay sits in bits 10-14 (range 0-31) of each sequence's first short, and each record is
	 * two shorts long. Per-tick key-frame distance times delay is summed over the sequences. For
	 * example, delays 3 and 2 with distances 4 and 0 give 12.
	 */
	public static int getActionMoveDistance(int anim_id, int action_id) {
		int dis = 0;
		Animation anim = CGame.animations[anim_id];
		// 子动作的序列数量
		int len = anim.actionSequenceCounts[action_id];

		for (int i = 0; i < len; i++) {
			// 获取每个序列的持续时间
			int delay = (anim.sequenceDatas[anim.actionSequenceOffset[action_id] + (i << 1)] >> 10) & 0x1f;
			// 关键帧移动，需累计效果
			dis += anim.getAttackFrameMoveDistance(action_id, i) * delay;
		}
		return dis;
	}

	// 判断一个actor是否在某个区域内
	public boolean isInActiveArea() {
		short[] buf = getActivateBox();
		return Tools.isPointInRect(baseInfo[INFO_OBJ_X], baseInfo[INFO_OBJ_Y], buf[0],
				buf[1], buf[2], buf[3]);
	}

	// 判断另一个actor是否在我的区域内
	public boolean isInActiveArea(XObject o) {
		short[] buf = getActivateBox();
		return Tools.isPointInRect(o.baseInfo[INFO_OBJ_X], o.baseInfo[INFO_OBJ_Y], buf[0],
				buf[1], buf[2], buf[3]);
	}

	public boolean isInAttackArea(XObject o) {
		return false;
	}

	public boolean isInViewArea(XObject o) {
		return false;
	}

	/**
	 * 检测脚本加载处理
	 */
	public final void doScriptLogic() {
		// A script id of -1 or lower means the object has no scripts.
		if (baseInfo[INFO_OBJ_SCRIPT_ID] > -1) {
			if (!CGame.isScriptLock()) {
				// we don't allow to run a new script while another is run or be
				// suspended
				if (isInScriptRunning) {
					// When the countdown reaches 0, the running mark is cleared, so the next tick
					// takes the resume branch with the saved conduct. If the timer is already 0,
					// the object stays marked as running.
					if (scriptPauseTimer > 0) {
						if (--scriptPauseTimer <= 0) {
							isInScriptRunning = false;
						}
					}

				} else if (curRunningScriptID == -1 && curRunningScriptConductID == -1) {
					// A result of -1 means no script condition currently matches.
					int sid = CGame.scanScript(this);
					if (sid > -1) {
						curRunningScriptID = sid;
						CGame.setScriptRun(this, currentConducts[sid]);
						CGame.registerScriptRunner(this);
						// false means the script was suspended. CGame.conduct and
						// CGame.conductIndex are saved so the script can continue from that point.
						// true means it finished, so the id is cleared and the runner
						// unregistered.
						if (!runScript()) {
							isInScriptRunning = true;
							curRunningScriptConductID = CGame.conduct;
							conductByteIndex = CGame.conductIndex;
						} else {
							curRunningScriptID = -1;
							CGame.cancelScriptRunner(this);
						}
					}
				} else {
					// the continue of last script
					CGame.setScriptRun(this, currentConducts[curRunningScriptID],
							curRunningScriptConductID, conductByteIndex);
					// The saved position is cleared before running, so only a new suspension
					// refills it.
					curRunningScriptConductID = -1;
					conductByteIndex = -1;
					if (!runScript()) {
						isInScriptRunning = true;
						curRunningScriptConductID = CGame.conduct;
						conductByteIndex = CGame.conductIndex;
					} else {
						curRunningScriptID = -1;
						CGame.cancelScriptRunner(this);
					}
				}
			}

		}
	}

	public final boolean runScript() {
		return CGame.runScript();
	}

	// ----------------------------------------------------------------------------
	// 移动功能
	public short[] getCollisionBox() {
		return getCollisionBox(baseInfo[INFO_OBJ_X], baseInfo[INFO_OBJ_Y]);
	}

	/**
	 * Returns null when both width and height are 0 or less. At (100, 50) with the default
	 * offsets, the box is 94, 44, 106, 56. The result is the shared collision_box buffer.
	 */
	public short[] getCollisionBox(int nx, int ny) {
		if (colbox_w > 0 || colbox_h > 0) {
			if (collision_box == null)
				return null;
			collision_box[0] = (short) (colbox_x + nx);
			collision_box[1] = (short) (colbox_y + ny);
			collision_box[2] = (short) (collision_box[0] + colbox_w);
			collision_box[3] = (short) (collision_box[1] + colbox_h);
			return collision_box;
		}
		return null;
	}

	/**
	 * return the distance have move
	 */
	public final int moveAStepTowards(short dir, int sp) {
		int i;
		short x = baseInfo[INFO_OBJ_X];
		dstX = x;
		short y = baseInfo[INFO_OBJ_Y];
		dstY = y;
		remain_speed = sp;
		int len_move = 0;
		while (remain_speed > 0) {
			int dist;
			int step;
			int len_back = 0;
			// 防穿透处理
			if (remain_speed > SCAN_STEP) {
				step = SCAN_STEP;
				remain_speed -= SCAN_STEP;
			} else {
				step = remain_speed;
				remain_speed = 0;
			}
			tryMoveAStep(dir, step);
			// 地图
			short[] colbox = getCollisionBox(dstX, dstY);
			// Only the centre point is tested against the map, not the whole box.
			if (CGame.curMap.isCollision(dstX, dstY) != 0) {
				dist = step;
				if (dist > len_back)
					len_back = dist;
			}
			// Actor
			for (i = 0; i < CGame.pActorShell; i++) {
				XObject obj = CGame.getObject(CGame.actorShells[i]);
				if (obj == null || obj == this)
					continue;
				short[] colbox_target = obj.getCollisionBox();

				// Cameras, objects not running logic, and classes without FL_CLASS_COLLISION never
				// block.
				if ((obj != null && obj != this) && (obj.collision_box != null)
						&& (obj.checkClassFlag(FL_CLASS_COLLISION))
						&& (obj.checkFlag(FL_DO_LOGIC))
						&& !(obj instanceof XCamera)) {
					dist = countRectCollision(colbox, colbox_target, dir);
					if (dist > len_back)
						len_back = dist;
				}
			}
			// 让相机成为一个特殊的AI,在跟随玩家移动过程中不能突破的硬壳
			if (this == CGame.controller) {
				short[] lb = XCamera.getCameraLockBox();
				if (!Tools.isPointInRect(dstX, dstY, lb[0], lb[1], lb[2], lb[3])) {
					dist = step;
					if (dist > len_back)
						len_back = dist;
				}
			}

			// 回退并确定位置
			step -= len_back;
			switch (dir) {
				case DIR_LEFT:
					x -= step;
					break;
				case DIR_RIGHT:
					x += step;
					break;
				case DIR_UP:
					y -= step;
					break;
				case DIR_DOWN:
					y += step;
					break;
			}
			len_move += step;
			dstX = x;
			dstY = y;
			// 终止脚步
			if (len_back > 0) {
				remain_speed = 0;
			}
		}
		baseInfo[INFO_OBJ_X] = x;
		baseInfo[INFO_OBJ_Y] = y;
		return len_move;
	}

	public boolean isCollisionSomething(XObject obj) {
		return true;
	}

	public boolean somethingCollisionMe(XObject obj) {
		return true;
	}

	/**
	 * move along angle, scanning for map and actor collision
	 * 
	 * @return 0 when moved, -1 when blocked
	 */
	public int moveAStepTowardsAnyDirect(int angle, int speed) {
		final int S = 4;
		int result = 0;

		int vx = Tools.cosLen(speed, angle);
		int vy = -Tools.sinLen(speed, angle);
		int sx = baseInfo[INFO_OBJ_X];
		int sy = baseInfo[INFO_OBJ_Y];
		// next final position x,y
		int cx = sx, cy = sy, ox = sx, oy = sy;
		int scan_num;
		int scan_vx, scan_vy;
		// Motions under S on both axes are done in one scan. This also covers speed 0.
		if (Math.abs(vx) < S && Math.abs(vy) < S) {
			scan_num = 1;
			scan_vx = vx;
			scan_vy = vy;
		} else {
			scan_num = ((((Math.abs(vx) > Math.abs(vy)) ? Math.abs(vx) : Math.abs(vy)) << 8)
					/ S) >> 8;
			scan_vx = (vx << 8) / scan_num >> 8;
			scan_vy = (vy << 8) / scan_num >> 8;
		}
		loop:
		for (int i = 0; i < scan_num; i++) {
			try {
				// The minor coordinate comes from the line through the start point, using
				// Tools.tan scaled by 4096, as the shifts imply. At 90 and 270 degrees the tangent
				// is undefined, so only the major coordinate moves. A division by a zero tangent
				// is caught.
				if (Math.abs(scan_vx) >= Math.abs(scan_vy)) {
					cx += scan_vx;
					if (angle != 90 && angle != 270)
						cy = sy + ((-(cx - sx) * Tools.tan(angle)) >> 12);
				} else {
					cy += scan_vy;
					if (angle != 90 && angle != 270)
						cx = sx + ((-(cy - sy) << 16) / Tools.tan(angle) >> 4);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only the centre point is tested against the map.
			if (CGame.curMap.isCollision(cx, cy) != 0) {
				result = -1;
				break loop;
			}
			short[] colbox = getCollisionBox();
			for (int j = 0; j < CGame.pActorShell; j++) {
				XObject obj = CGame.getObject(CGame.actorShells[j]);
				if (obj != null && obj != this && obj.collision_box != null
						&& obj.checkClassFlag(FL_CLASS_COLLISION)
						&& obj.checkFlag(FL_DO_LOGIC)
						&& Tools.isRectIntersect(colbox, obj.getCollisionBox())) {
					result = -1;
					break loop;
				}
			}

			ox = cx;
			oy = cy;
		}
		// Stores the last point that passed both checks. If the first sub-step is blocked, this is
		// the start point.
		setXY((short) ox, (short) oy);
		return result;
	}

	/**
	 * dstX,dstY have original position,this function make them as target position
	 */
	private final void tryMoveAStep(int dir, int sp) {
		switch (dir) {
			case DIR_LEFT:
				if (dstX > sp)
					dstX -= sp;
				break;
			case DIR_RIGHT:
				if (dstX < CGame.curMap.getMapWidth() - sp)
					dstX += sp;
				break;
			case DIR_UP:
				if (dstY > sp)
					dstY -= sp;
				break;
			case DIR_DOWN:
				if (dstY < CGame.curMap.getMapHeight() - sp)
					dstY += sp;
				break;
		}
	}

	/**
	 * @return 0 = box is include point 1-32767 = count the distance to collision
	 *         postion
	 */
	private static final short countPointRectCollision(short px, short py,
			short[] lb, int dir) {
		if (Tools.isPointInRect(px, py, lb[0], lb[1], lb[2], lb[3]))
			return 0;
		short dist = 0;
		switch (dir) {
			case DIR_LEFT:
				dist = (short) (lb[0] - px);
				break;
			case DIR_RIGHT:
				dist = (short) (px - lb[2]);
				break;
			case DIR_UP:
				dist = (short) (lb[1] - py);
				break;
			case DIR_DOWN:
				dist = (short) (py - lb[3]);
				break;
		}
		return dist;
	}

	/**
	 * return the overlap distance along dir, 0 when the boxes don't intersect
	 */
	private static final short countRectCollision(short[] box1, short[] box2, int dir) {
		if (!Tools.isRectIntersect(box1, box2))
			return 0;
		short dist = 0;
		switch (dir) {
			case DIR_LEFT:
				dist = (short) (box2[2] - box1[0] + 1);
				break;
			case DIR_RIGHT:
				dist = (short) (box1[2] - box2[0] + 1);
				break;
			case DIR_UP:
				dist = (short) (box2[3] - box1[1] + 1);
				break;
			case DIR_DOWN:
				dist = (short) (box1[3] - box2[1] + 1);
				break;
		}
		return dist;
	}

	/**
	 * Returns false if either box is null.
	 */
	public boolean isCollisionWithMe(short[] cb) {
		short[] colbox_self = getCollisionBox();
		short[] colbox_target = cb;
		return (colbox_target == null || colbox_self == null) ? false : Tools
				.isRectIntersect(colbox_self, colbox_target);
	}

	/**
	 * Uses obj's buffer as last computed, without recomputing it at obj's current position.
	 */
	public boolean isCollisionWithMe(XObject obj) {
		return isCollisionWithMe(obj.collision_box);
	}

	// 存档功能
	public void getSaveInfo(DataOutputStream dos) throws Exception {
		Tools.saveArrayShort1(baseInfo, dos);
		Tools.saveArrayInt1(property, dos);
		dos.writeBoolean(isInScriptRunning);
		dos.writeInt(scriptPauseTimer);
		dos.writeInt(curRunningScriptID);
		dos.writeInt(curRunningScriptConductID);
		dos.writeInt(conductByteIndex);

		Tools.saveArrayByte2(currentConducts, dos);
		Tools.saveArrayShort1(collision_box, dos);
		dos.writeShort(high);
		MyConsole.println("actor " + baseInfo[INFO_OBJ_ACTOR_ID] + " save.");
	}

	/**
	 * Replaces baseInfo, property, currentConducts and collision_box with newly read arrays, in
	 * the same order getSaveInfo wrote them.
	 */
	public void parseSaveInfo(DataInputStream dis) throws Exception {
		baseInfo = Tools.readArrayShort1(dis);
		property = Tools.readArrayInt1(dis);
		isInScriptRunning = dis.readBoolean();
		scriptPauseTimer = dis.readInt();
		curRunningScriptID = dis.readInt();
		curRunningScriptConductID = dis.readInt();
		conductByteIndex = dis.readInt();
		currentConducts = Tools.readArrayByte2(dis);
		collision_box = Tools.readArrayShort1(dis);
		high = dis.readShort();

		MyConsole.println("actor " + baseInfo[INFO_OBJ_ACTOR_ID] + " parse.");
	}

	/**
	 * Order: the tick counter, then shared logic, then scripts. The subclass therefore sees script
	 * changes made this tick, and its result is returned.
	 */
	public boolean action() {
		logicRunTime++;
		// 公共逻辑
		doCommonLogic();
		// 对象脚本执行
		doScriptLogic();
		return doObjectLogic(baseInfo[INFO_OBJ_STATE]);
	}

	// 控制器的单独动作逻辑
	public void doControllerLogic() {
	}

	// 每个对象都会检测的公共逻辑 现默认public
	public void doCommonLogic() {
	}

	// Actor失效逻辑
	public void doUnactive() {
	}

	// Actor复活逻辑
	public void doActive() {
	}

	// 设置换装信息：高8位为部件，低8位为调色板
	public void setSuit(int mlgIndex, int iIndex, int pIndex) {
		if ((suitInfo == null) && (baseInfo[INFO_OBJ_ANIMATION_ID] != -1)
		// get default clothe info with actor's animation
		)
			suitInfo = getAnimation().getDefaultMLGInfo();
		if (suitInfo == null) {
			boolean showDebugInfo = dDebug.showDebugInfo;
		} else {
			// The piece goes in the high byte and the palette is masked to the low byte. Piece 3
			// with palette 5 gives 0x0305 = 773.
			suitInfo[mlgIndex] = (short) ((iIndex << 8) | (pIndex & 0xff));
		}
	}

	private short[] getSuit(int mlgIndex) {
		// The right shift is arithmetic, so a piece index stored above 127 reads back negative.
		short cur_info = suitInfo[mlgIndex];
		return new short[] { (short) mlgIndex, (short) (cur_info >> 8),
				(short) (cur_info & 0xff) };
	}

	public void putOnAPiece(short buf[]) {
		// buf is {part, piece, palette}. A negative part index leaves the suit unchanged.
		if (buf[0] >= 0) {
			for (int i = 0; i < buf.length; i++)
				setSuit(buf[0], buf[1], buf[2]);
		}
	}

	/**
	 * Each row is {part, piece, palette} and is applied in order, so a later row for the same part
	 * wins.
	 */
	public void putOnASuit(short[][] buf) {
		for (int i = 0; i < buf.length; i++)
			setSuit(buf[i][0], buf[i][1],
					buf[i][2]);
	}

	public void drawDialogFace(Graphics g, Animation anim, short actionID) {
		// Uses its own controller asc_dialogFace, so the face animates without disturbing the
		// body's asc. It is drawn 60 px above the camera-relative position.
		anim.updateActionSquenceController(actionID, asc_dialogFace);
		anim.drawFrameWithNoSuit(
				g,
				actionID,
				asc_dialogFace[FRAME_INDEX_POSITION],
				baseInfo[INFO_OBJ_X] - XCamera.getCameraX(),
				baseInfo[INFO_OBJ_Y] - XCamera.getCameraY() - 60,
				false);
	}

	/**
	 * Non-heroes are drawn without suit data, and heroes use suitInfo. Right-facing directions
	 * flip the frame, and Z lifts the sprite. The sequence advances only after drawing, so an
	 * object that is not painted does not animate. A null animation throws, and the outer catch
	 * handles it.
	 */
	public void paint(Graphics g, int x, int y) {

		Animation anim = getAnimation();
		try {
			// 只有角色的情况下需要单独处理
			if (!checkClassFlag(FL_CLASS_IS_HERO)) {
				try {
					anim.drawFrameWithNoSuit(g,
							baseInfo[INFO_OBJ_ACTION_ID], asc[0], x, y - baseInfo[INFO_OBJ_Z],
							(baseInfo[INFO_OBJ_DIR] == DIR_RIGHT
									|| baseInfo[INFO_OBJ_DIR] == DIR_RIGHT_UP
									|| baseInfo[INFO_OBJ_DIR] == DIR_RIGHT_DOWN) ? true : false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else
				anim.drawFrame(
						g,
						baseInfo[INFO_OBJ_ACTION_ID],
						asc[0],
						x,
						y - baseInfo[INFO_OBJ_Z],
						(baseInfo[INFO_OBJ_DIR] == DIR_RIGHT
								|| baseInfo[INFO_OBJ_DIR] == DIR_RIGHT_UP
								|| baseInfo[INFO_OBJ_DIR] == DIR_RIGHT_DOWN) ? true : false,
						suitInfo);

			updateAnimation();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	// 对话框头像绘制
	public void drawDialogHead(Graphics g, int[] block) {
		// Draws frame 0 of action 6, anchored at the block's right edge (block[1] + block[3]) and
		// lowered by block[4].
		Animation anim = getAnimation();
		if (anim != null) {
			int startX = block[1];
			int endX = startX + block[3];
			int startY = block[2];
			anim.drawFrameWithNoSuit(g, 6, 0, endX, startY
					+ block[4], false);
		}
	}

	public void drawDialogHead(Graphics g, int[] block, boolean bFlip) {
		Animation anim = getAnimation();
		if (anim != null) {
			// Unflipped, the frame is anchored at the block's right edge. Flipped, it is anchored
			// at the left edge, block[1].
			if (!bFlip) {
				int startX = block[1];
				int endX = startX + block[3];
				int startY = block[2];
				anim.drawFrameWithNoSuit(g, 6, 0, endX, startY
						+ block[4], false);
			} else {
				int x = block[1];
				int y = block[2];
				anim.drawFrameWithNoSuit(g, 6, 0, x, y + block[4],
						true);
			}
		}
	}

}
