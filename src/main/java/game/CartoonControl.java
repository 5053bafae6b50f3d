/*
 * Plays one action of an animation from CGame.animations, keeping the frame and frame-time counter
 * in showASC and counting completed passes in showTime until bShowOver is set. Controls can be
 * used alone or taken from a static pool of 127. That pool must be filled by initPublicGroup and
 * is handed out through get. updateDrawPosInfo registers its slots with ObjectDrawer, and
 * drawGroupCC paints each slot and frees it once it reports finished.
 */
package game;

import gef.javax.microedition.lcdui.Graphics;

/**
 * Cartoon Controller 主要用于控制gef中每一个动画的播放 包括控制: 播放的动画， 播放的动作， 播放的帧， 播放的次数（显示多长时间）
 */
public class CartoonControl {
	/**
	 * Animation ID
	 */
	public short animationID;
	/**
	 * Action ID
	 */
	public short actionID;
	/**
	 * 动作播放控制器 showASC[0]：帧ID showASC[1]：帧持续时间计数器
	 */
	public short[] showASC = new short[2];
	/**
	 * 播放时间记数器
	 */
	public int showTime;
	/**
	 * 用于记录动作是否播放完毕
	 */
	public boolean bShowOver;
	/**
	 * 用于标记绘制时调用的方式
	 */
	public boolean bRelative;

	public CartoonControl(short animationID, short actionID, int time,
			boolean bRelative) {
		init(animationID, actionID, time, bRelative);
	}

	/**
	 * 初始化
	 */
	public void init(short _animationID, short _actionID, int _time,
			boolean _bRelative) {
		animationID = _animationID;
		actionID = _actionID;
		setAnimationAction();
		showTime = _time;
		bShowOver = false;
		bRelative = _bRelative;
	}

	/**
	 * 绘制
	 */
	public boolean paint(Graphics g, int x, int y, int z, short[] showASC) {
		// A negative animation id draws nothing and reports finished.
		if (animationID < 0)
			return true;

		try {
			Animation anim = CGame.animations[animationID];
			// bRelative marks x and y as world coordinates that still need the camera taken off.
			if (bRelative) {
				x -= XCamera.getCameraX();
				y -= XCamera.getCameraY();
			}
			anim.drawFrameWithNoSuit(g, actionID, showASC[0], x, y - z, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A pass is counted when, after the advance, the controller is back at frame 0 with
		// counter 0. For example, showTime 2 ends after the second such pass, while a showTime of
		// 0 or less never ends.
		updateAnimation();
		if (isActionOver() && showTime > 0) {
			showTime--;
			if (showTime == 0)
				bShowOver = true;
		}
		return bShowOver;
	}

	public boolean isShowOver() {
		if (animationID == -1 && actionID == -1)
			return true;
		return bShowOver;
	}

	public boolean paint(Graphics g, int x, int y, int z) {
		return paint(g, x, y, z, showASC);
	}

	/**
	 * Set the ActionSquenceController A short array, show actionID's frame ID
	 * and frame are drawing. ASC[0] : frame ID ASC[1] : frame Drawing time
	 * counter
	 */
	public final void setAnimationAction() {
		showASC[1] = 0;
		showASC[0] = 0;
	}

	public final boolean isActionOver() {
		return showASC[0] == 0 && showASC[1] == 0;
	}

	public final void updateAnimation() {
		Animation anim = CGame.animations[animationID];
		if (anim != null) {
			anim.updateActionSquenceController(actionID, showASC);
		}
	}

	public static final byte GROUP_CARTOON_CONTROL_NUMBER = 127;
	private static CartoonControl[] group;
	private static final byte GCC_FREE = 0;
	private static final byte GCC_USED = 1;
	private static short[][] group_pos;
	private static byte[] group_states;

	static {
		// Only the arrays are created here; the slots stay null until initPublicGroup fills them,
		// which get depends on.
		group = new CartoonControl[GROUP_CARTOON_CONTROL_NUMBER];
		group_pos = new short[GROUP_CARTOON_CONTROL_NUMBER][3];
		group_states = new byte[GROUP_CARTOON_CONTROL_NUMBER];
	}

	/**
	 * 初始化公开的CartoonControl组合
	 */
	public static void initPublicGroup() {
		for (int i = 0; i < group.length; i++) {
			group[i] = new CartoonControl((short) -1, (short) -1, -1, false);
			group_states[i] = GCC_FREE;
		}
	}

	/**
	 * 取得公开的CartoonControl组合某项
	 */
	public static CartoonControl get(short animationID, short actionID,
			short x, short y, short z, int showTime, boolean bRelative) {
		// The first free slot is taken; get returns null when all 127 are in use.
		for (int i = 0; i < group.length; i++) {
			if (group_states[i] == GCC_FREE) {
				group_states[i] = GCC_USED;
				group[i].init(animationID, actionID, showTime, bRelative);
				group_pos[i][0] = x;
				group_pos[i][1] = y;
				group_pos[i][2] = z;
				return group[i];
			}
		}
		return null;
	}

	/**
	 * 释放一个CartoonControl对象所占的空间
	 */
	public static void free(int id) {
		if (id < 0 || id >= group.length) {
			return;
		}
		if (group[id] == null || group_states[id] == GCC_FREE) {
			return;
		}
		group_states[id] = GCC_FREE;
	}

	/**
	 * 更新绘制位置到ObjectDrawer
	 */
	public static void updateDrawPosInfo() {
		for (int i = 0; i < group.length; i++) {
			if (group_states[i] != GCC_USED || group[i] == null)
				continue;
			// draw object type 3: static cartoon control
			ObjectDrawer.insertDrawObject((short) i, ObjectDrawer.NODE_TYPE_CARTOON,
					group_pos[i][0], group_pos[i][1], group_pos[i][2]);
		}
	}

	/**
	 * 绘制公开CartoonControl组合某项
	 */
	public static void drawGroupCC(Graphics g, int id) {
		if (id < 0 || id >= group.length) {
			return;
		}
		if (group[id] == null || group_states[id] == GCC_FREE) {
			return;
		}
		// paint returns true only after showTime passes, so a slot is freed here only then; one
		// with showTime 0 or less stays until free is called.
		if (group[id].paint(g, group_pos[id][0], group_pos[id][1],
				group_pos[id][2])) {
			free(id);
		}
	}
}
