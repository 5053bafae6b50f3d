package game;

import java.io.DataInputStream;
import java.io.IOException;

import gef.javax.microedition.lcdui.Graphics;

/**
 * 动画: actions made of sequences, each sequence a frame shown for some ticks. An animation is
 * read from the asset "ani" + id (CGame.loadAnimation), big-endian:
 * <pre>
 * u8  mlgCount;   mlgCount × ContractionMLG blob     // the slots (部件) the frames draw from
 * s16 frameCount; per frame:
 *     u8 partCount; partCount × { u8 slot, u8 module, s16 dx, s16 dy, u8 flip }
 *                                                    // module drawn TOP|LEFT at anchor + (dx, dy),
 *                                                    // flip a MIDP transform 0..7
 * u8  actionCount; per action:
 *     u8 sequenceCount; sequenceCount × { s16 delay &lt;&lt; 10 | frame, s16 attack }
 *                                                    // delay 1..31 ticks (0 counts as 1), frame
 *                                                    // 0..1023, attack = record index or -1
 * s16 attackCount; per record:
 *     s16 hurtID, s16 skipNum, s16 moveDistance, s16 reserve, s16 x0, s16 y0, s16 x1, s16 y1
 *                                                    // the attack frame data and its attack box
 * </pre>
 * The art faces left; flipX mirrors a frame about the anchor x. The two shorts of a sequence are
 * kept as they are in sequenceDatas (actionSequenceOffset[action] + seq * 2).
 * <p>
 * 播放: updateActionSquenceController steps asc = {sequence, tick}: tick + 1, at the sequence's
 * delay the next sequence, after the last one back to (0, 0), which callers read as "action over".
 */
public class Animation {

	/** 水平镜像后的变换: MIRROR_OF[t] = mirror ∘ t */
	private static final byte[] MIRROR_OF = { 2, 3, 0, 1, 5, 4, 7, 6 };

	private static final int ANCHOR = Graphics.TOP | Graphics.LEFT;

	public short[] actionSequenceCounts;
	public short[] actionSequenceOffset;
	public short[] sequenceDatas;

	/** 部件: 每个部件一个图块库 */
	private ContractionMLG[] mlgs;
	/** 帧: 每帧 {slot, module, dx, dy, flip} × partCount */
	private short[][] frames;
	/** 攻击帧记录: {hurtID, skipNum, moveDistance, reserve, x0, y0, x1, y1} */
	private short[][] attacks;

	/**
	 * 读取一个动画
	 */
	public static Animation read(DataInputStream dis) throws IOException {
		Animation ani = new Animation();
		ani.mlgs = new ContractionMLG[dis.readUnsignedByte()];
		for (int i = 0; i < ani.mlgs.length; i++) {
			ani.mlgs[i] = ContractionMLG.read(dis);
		}
		ani.frames = new short[dis.readShort()][];
		for (int i = 0; i < ani.frames.length; i++) {
			short[] f = new short[dis.readUnsignedByte() * 5];
			for (int p = 0; p < f.length; p += 5) {
				f[p] = (short) dis.readUnsignedByte();
				f[p + 1] = (short) dis.readUnsignedByte();
				f[p + 2] = dis.readShort();
				f[p + 3] = dis.readShort();
				f[p + 4] = (short) dis.readUnsignedByte();
			}
			ani.frames[i] = f;
		}
		int actionCount = dis.readUnsignedByte();
		ani.actionSequenceCounts = new short[actionCount];
		ani.actionSequenceOffset = new short[actionCount];
		short[] buf = new short[1024];
		int n = 0;
		for (int a = 0; a < actionCount; a++) {
			int count = dis.readUnsignedByte();
			ani.actionSequenceCounts[a] = (short) count;
			ani.actionSequenceOffset[a] = (short) n;
			for (int s = 0; s < count * 2; s++) {
				if (n == buf.length) {
					short[] b = new short[n * 2];
					System.arraycopy(buf, 0, b, 0, n);
					buf = b;
				}
				buf[n++] = dis.readShort();
			}
		}
		ani.sequenceDatas = new short[n];
		System.arraycopy(buf, 0, ani.sequenceDatas, 0, n);
		ani.attacks = new short[dis.readShort()][8];
		for (int i = 0; i < ani.attacks.length; i++) {
			for (int j = 0; j < 8; j++) {
				ani.attacks[i][j] = dis.readShort();
			}
		}
		return ani;
	}

	/**
	 * 序列的第一个数据, -1 表示没有这个序列
	 */
	private int getSequenceData(int actionID, int seqIndex, int entry) {
		if (actionID < 0 || actionID >= actionSequenceCounts.length || seqIndex < 0
				|| seqIndex >= actionSequenceCounts[actionID]) {
			return -1;
		}
		return sequenceDatas[actionSequenceOffset[actionID] + (seqIndex << 1) + entry];
	}

	private short[] getAttack(int actionID, int seqIndex) {
		int i = getSequenceData(actionID, seqIndex, 1);
		return i >= 0 && i < attacks.length ? attacks[i] : null;
	}

	public void drawFrameWithNoSuit(Graphics g, int actionID, int seqIndex, int x, int y, boolean flipX) {
		int v = getSequenceData(actionID, seqIndex, 0);
		if (v < 0) {
			return;
		}
		short[] f = frames[v & 0x3ff];
		for (int p = 0; p < f.length; p += 5) {
			ContractionMLG mlg = mlgs[f[p]];
			int module = f[p + 1];
			int dx = f[p + 2];
			int t = f[p + 4] & 7;
			if (flipX) {
				// 以锚点为轴镜像: 旋转 90/270 的模块宽高互换
				int w = (t & 4) != 0 ? mlg.getModuleHeight(module) : mlg.getModuleWidth(module);
				dx = -dx - w;
				t = MIRROR_OF[t];
			}
			mlg.drawModule(g, module, x + dx, y + f[p + 3], ANCHOR, t);
		}
	}

	/**
	 * 换装绘制. 每个部件只有一件, 所以 suitInfo 不改变画面.
	 */
	public void drawFrame(Graphics g, int actionID, int seqIndex, int x, int y, boolean flipX, short[] suitInfo) {
		drawFrameWithNoSuit(g, actionID, seqIndex, x, y, flipX);
	}

	public void updateActionSquenceController(int actionID, short[] asc) {
		int count = getSquenceCount(actionID);
		if (count <= 0) {
			asc[0] = 0;
			asc[1] = 0;
			return;
		}
		if (asc[0] >= count || asc[0] < 0) {
			asc[0] = 0;
		}
		asc[1]++;
		if (asc[1] >= getDelayCount(actionID, asc[0])) {
			asc[1] = 0;
			asc[0]++;
			if (asc[0] >= count) {
				asc[0] = 0;
			}
		}
	}

	public int getSquenceCount(int actionID) {
		if (actionID < 0 || actionID >= actionSequenceCounts.length) {
			return 0;
		}
		return actionSequenceCounts[actionID];
	}

	public int getDelayCount(int actionID, int seqIndex) {
		int d = (getSequenceData(actionID, seqIndex, 0) >> 10) & 0x1f;
		return d < 1 ? 1 : d;
	}

	/**
	 * @param type 2 = 攻击框; 其他类型没有数据
	 * @return 新数组 {x0, y0, x1, y1} (调用者会就地改写), 全 0 = 没有
	 */
	public short[] getBoxesInfo(byte type, int actionID, int seqIndex) {
		short[] box = new short[4];
		short[] a = getAttack(actionID, seqIndex);
		if (type == 2 && a != null) {
			System.arraycopy(a, 4, box, 0, 4);
		}
		return box;
	}

	public boolean isAttackFrame(int actionID, int seqIndex) {
		return getAttack(actionID, seqIndex) != null;
	}

	public int getAttackFrameHurtID(int actionID, int seqIndex) {
		short[] a = getAttack(actionID, seqIndex);
		return a == null ? 0 : a[0];
	}

	public int getAttackFrameSkipNum(int actionID, int seqIndex) {
		short[] a = getAttack(actionID, seqIndex);
		return a == null ? 0 : a[1];
	}

	public int getAttackFrameMoveDistance(int actionID, int seqIndex) {
		short[] a = getAttack(actionID, seqIndex);
		return a == null ? 0 : a[2];
	}

	public int getAttackFrameReserve(int actionID, int seqIndex) {
		short[] a = getAttack(actionID, seqIndex);
		return a == null ? 0 : a[3];
	}

	/**
	 * @return 新数组, 每个部件一个 (item &lt;&lt; 8 | palette), 默认都是 0
	 */
	public short[] getDefaultMLGInfo() {
		return new short[mlgs.length];
	}
}
