package game;

import android.graphics.Paint;

import gef.javax.microedition.lcdui.Graphics;
import gef.javax.microedition.lcdui.Image;
import gef.javax.microedition.lcdui.NativeUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * 工具类: text, random numbers, integer trigonometry, rectangle tests, image loading and the
 * array helpers of the save format.
 * <p>
 * Angles are whole degrees in maths orientation (0 = right, 90 = up); callers negate y
 * because screen y grows downward. Sine and tangent are fixed point scaled by 4096 (Q12).
 * Boxes are corners {x0, y0, x1, y1}, edges included.
 */
public final class Tools {

	private static final Random rnd = new Random();

	/** sin(0..90 度) × 4096 */
	private static final short[] SIN_TABLE = {
		0, 71, 143, 214, 286, 357, 428, 499, 570, 641,
		711, 782, 852, 921, 991, 1060, 1129, 1198, 1266, 1334,
		1401, 1468, 1534, 1600, 1666, 1731, 1796, 1860, 1923, 1986,
		2048, 2110, 2171, 2231, 2290, 2349, 2408, 2465, 2522, 2578,
		2633, 2687, 2741, 2793, 2845, 2896, 2946, 2996, 3044, 3091,
		3138, 3183, 3228, 3271, 3314, 3355, 3396, 3435, 3474, 3511,
		3547, 3582, 3617, 3650, 3681, 3712, 3742, 3770, 3798, 3824,
		3849, 3873, 3896, 3917, 3937, 3956, 3974, 3991, 4006, 4021,
		4034, 4046, 4056, 4065, 4074, 4080, 4086, 4090, 4094, 4095,
		4096,
	};

	/** tan(0..89 度) × 4096 */
	private static final int[] TAN_TABLE = {
		0, 71, 143, 215, 286, 358, 431, 503, 576, 649,
		722, 796, 871, 946, 1021, 1098, 1175, 1252, 1331, 1410,
		1491, 1572, 1655, 1739, 1824, 1910, 1998, 2087, 2178, 2270,
		2365, 2461, 2559, 2660, 2763, 2868, 2976, 3087, 3200, 3317,
		3437, 3561, 3688, 3820, 3955, 4096, 4242, 4392, 4549, 4712,
		4881, 5058, 5243, 5436, 5638, 5850, 6073, 6307, 6555, 6817,
		7094, 7389, 7703, 8039, 8398, 8784, 9200, 9650, 10138, 10670,
		11254, 11896, 12606, 13397, 14284, 15286, 16428, 17742, 19270, 21072,
		23230, 25861, 29145, 33359, 38971, 46817, 58576, 78156, 117294, 234660,
	};

	/**
	 * tan(90) and tan(270) are infinite. Callers never pass them (they test 90/270 first); this
	 * large finite value keeps a stray call from dividing by zero.
	 */
	private static final int TAN_INFINITE = 0x7FFFFF;

	/** 描边偏移 (outline offsets of drawArtFont: the 8 neighbours) */
	private static final byte[] ART_DX = { -1, 0, 1, -1, 1, -1, 0, 1 };
	private static final byte[] ART_DY = { -1, -1, -1, 0, 0, 1, 1, 1 };

	// ////////////////////////////////////////////////////////////////////////////////////////
	// 文字

	/**
	 * 艺术字: the string in color with a 1-pixel outline in borderColor, drawn in the current
	 * font with the usual lcdui anchor. Leaves the Graphics colour set to color.
	 */
	public static void drawArtFont(Graphics g, String s, int x, int y, int anchor, int color,
			int borderColor) {
		if (s == null || s.length() == 0)
			return;
		g.setColor(borderColor);
		for (int i = 0; i < ART_DX.length; i++)
			g.drawString(s, x + ART_DX[i], y + ART_DY[i], anchor);
		g.setColor(color);
		g.drawString(s, x, y, anchor);
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	// 随机数

	/**
	 * @return a uniform random int in [min, max], both ends included; reversed bounds are
	 *         swapped
	 */
	public static int getRandomIntInRegion(int min, int max) {
		if (min > max) {
			int t = min;
			min = max;
			max = t;
		}
		return min + rnd.nextInt(max - min + 1);
	}

	/**
	 * @return a uniform random int in [0, n), 0 when n <= 0
	 */
	public static int getRandomInt(int n) {
		if (n <= 0)
			return 0;
		return rnd.nextInt(n);
	}

	/**
	 * 按权重随机: picks an index with probability weights[i] / sum. Weights <= 0 are never
	 * picked; with no positive weight the result is 0.
	 */
	public static int getRandomInt(int[] weights) {
		if (weights == null)
			return 0;
		int sum = 0;
		for (int i = 0; i < weights.length; i++) {
			if (weights[i] > 0)
				sum += weights[i];
		}
		if (sum <= 0)
			return 0;
		int r = rnd.nextInt(sum);
		for (int i = 0; i < weights.length; i++) {
			if (weights[i] > 0) {
				if (r < weights[i])
					return i;
				r -= weights[i];
			}
		}
		return 0;
	}

	/**
	 * 概率事件: true with probability rate / base, e.g. (4, 10) succeeds 4 times out of 10.
	 */
	public static boolean isHappened(int rate, int base) {
		if (base <= 0 || rate <= 0)
			return false;
		return rnd.nextInt(base) < rate;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	// 碰撞

	/**
	 * @return true if (px, py) lies in the rectangle with corners (x0, y0) and (x1, y1), edges
	 *         included
	 */
	public static boolean isPointInRect(int px, int py, int x0, int y0, int x1, int y1) {
		return px >= x0 && px <= x1 && py >= y0 && py <= y1;
	}

	/**
	 * @param block a GameUI block {type, x, y, w, h}
	 * @return true if (px, py) lies in x..x+w, y..y+h
	 */
	public static boolean isPointInRect(int px, int py, int[] block) {
		if (block == null)
			return false;
		return isPointInRect(px, py, block[1], block[2], block[1] + block[3],
				block[2] + block[4]);
	}

	/**
	 * @return true if the boxes {x0, y0, x1, y1} overlap or touch; false if either is null
	 */
	public static boolean isRectIntersect(short[] a, short[] b) {
		if (a == null || b == null)
			return false;
		return a[0] <= b[2] && b[0] <= a[2] && a[1] <= b[3] && b[1] <= a[3];
	}

	/**
	 * 把相对锚点的框移到地图坐标 (in place): box {x0, y0, x1, y1} + (x, y).
	 */
	public static void translate2MapCoordinate(short[] box, int x, int y) {
		box[0] += x;
		box[1] += y;
		box[2] += x;
		box[3] += y;
	}

	/**
	 * dst = src + (x, y); src is left unchanged.
	 */
	public static void translate2MapCoordinate_Clone(short[] src, short[] dst, int x, int y) {
		dst[0] = (short) (src[0] + x);
		dst[1] = (short) (src[1] + y);
		dst[2] = (short) (src[2] + x);
		dst[3] = (short) (src[3] + y);
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	// 三角函数 (degrees, × 4096)

	private static int normalizeAngle(int deg) {
		deg %= 360;
		if (deg < 0)
			deg += 360;
		return deg;
	}

	/** sin(deg) × 4096 */
	private static int sin(int deg) {
		deg = normalizeAngle(deg);
		if (deg <= 90)
			return SIN_TABLE[deg];
		if (deg <= 180)
			return SIN_TABLE[180 - deg];
		if (deg <= 270)
			return -SIN_TABLE[deg - 180];
		return -SIN_TABLE[360 - deg];
	}

	/** len × v / 4096, rounded to the nearest integer (halves away from 0) */
	private static int mulQ12(int len, int v) {
		int p = len * v;
		return p >= 0 ? (p + 2048) >> 12 : -((-p + 2048) >> 12);
	}

	/**
	 * @return len × sin(deg), rounded
	 */
	public static int sinLen(int len, int deg) {
		return mulQ12(len, sin(deg));
	}

	/**
	 * @return len × cos(deg), rounded
	 */
	public static int cosLen(int len, int deg) {
		return mulQ12(len, sin(deg + 90));
	}

	/**
	 * @return tan(deg) × 4096
	 */
	public static int tan(int deg) {
		deg = normalizeAngle(deg) % 180;
		if (deg < 90)
			return TAN_TABLE[deg];
		if (deg == 90)
			return TAN_INFINITE;
		return -TAN_TABLE[180 - deg];
	}

	/**
	 * 反正切: the angle of the vector (x, y) in whole degrees, 0..359, maths orientation
	 * (0 = +x, 90 = +y). (0, 0) gives 0.
	 */
	public static int arcTan(int x, int y) {
		if (x == 0 && y == 0)
			return 0;
		long ax = Math.abs((long) x);
		long ay = Math.abs((long) y);
		// 第一象限角: searched in 0..45 on the smaller/larger ratio, then mirrored about 45.
		int a;
		if (ay <= ax)
			a = nearestTanDegree((int) ((ay << 12) / ax));
		else
			a = 90 - nearestTanDegree((int) ((ax << 12) / ay));
		if (x >= 0) {
			if (y >= 0)
				return a;
			return (a == 0) ? 0 : 360 - a;
		}
		return (y >= 0) ? 180 - a : 180 + a;
	}

	/**
	 * @param r tan × 4096 in 0..4096
	 * @return the degree 0..45 whose tangent is nearest to r
	 */
	private static int nearestTanDegree(int r) {
		int lo = 0, hi = 45;
		// largest d with TAN_TABLE[d] <= r
		while (lo < hi) {
			int mid = (lo + hi + 1) >> 1;
			if (TAN_TABLE[mid] <= r)
				lo = mid;
			else
				hi = mid - 1;
		}
		if (lo < 45 && TAN_TABLE[lo + 1] - r < r - TAN_TABLE[lo])
			return lo + 1;
		return lo;
	}

	/**
	 * @return the length of (dx, dy), rounded down
	 */
	public static int getDistance(int dx, int dy) {
		long n = (long) dx * dx + (long) dy * dy;
		// 整数开方 (bitwise integer square root)
		long root = 0;
		long bit = 1L << 62;
		while (bit > n)
			bit >>= 2;
		while (bit != 0) {
			if (n >= root + bit) {
				n -= root + bit;
				root = (root >> 1) + bit;
			} else {
				root >>= 1;
			}
			bit >>= 2;
		}
		return (int) root;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	// 绘图

	/**
	 * 半透明填充: fills the rectangle (x, y, w, h) with the ARGB colour argb, blending by its top
	 * byte. Graphics.setColor always makes colours opaque, so the fill goes straight to the
	 * Android canvas with the Graphics' own paint, whose colour and style are restored after.
	 * Alpha 0 draws nothing.
	 */
	public static void fillPolygon(Graphics g, int x, int y, int w, int h, int argb) {
		if ((argb >>> 24) == 0 || w <= 0 || h <= 0)
			return;
		android.graphics.Canvas canvas = NativeUtil.getCanvas(g);
		Paint paint = NativeUtil.getPaint(g);
		int oldColor = paint.getColor();
		Paint.Style oldStyle = paint.getStyle();
		paint.setColor(argb);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + w, y + h, paint);
		paint.setColor(oldColor);
		paint.setStyle(oldStyle);
	}

	/**
	 * 读取图片 RES_BASE_DIR + name + ".png", e.g. "gplus/exit" → asset gplus/exit.png.
	 * 
	 * @return the image, or null if it is missing or cannot be decoded
	 */
	public static Image loadImage(String name) {
		try {
			return Image.createImage(dConfig.RES_BASE_DIR + name + ".png");
		} catch (Exception e) {
			// A missing asset throws IOException; an undecodable one makes Image throw a
			// NullPointerException.
			MyConsole.println("loadImage failed: " + name);
			return null;
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	// 存档: an int length (-1 for null) followed by the elements

	public static void saveArrayShort1(short[] a, DataOutputStream dos) throws IOException {
		if (a == null) {
			dos.writeInt(-1);
			return;
		}
		dos.writeInt(a.length);
		for (int i = 0; i < a.length; i++)
			dos.writeShort(a[i]);
	}

	public static void saveArrayInt1(int[] a, DataOutputStream dos) throws IOException {
		if (a == null) {
			dos.writeInt(-1);
			return;
		}
		dos.writeInt(a.length);
		for (int i = 0; i < a.length; i++)
			dos.writeInt(a[i]);
	}

	public static void saveArrayByte2(byte[][] a, DataOutputStream dos) throws IOException {
		if (a == null) {
			dos.writeInt(-1);
			return;
		}
		dos.writeInt(a.length);
		for (int i = 0; i < a.length; i++) {
			if (a[i] == null) {
				dos.writeInt(-1);
			} else {
				dos.writeInt(a[i].length);
				dos.write(a[i]);
			}
		}
	}

	/**
	 * @return a new array, or null if null was saved
	 */
	public static short[] readArrayShort1(DataInputStream dis) throws IOException {
		int len = dis.readInt();
		if (len < 0)
			return null;
		short[] a = new short[len];
		for (int i = 0; i < len; i++)
			a[i] = dis.readShort();
		return a;
	}

	public static int[] readArrayInt1(DataInputStream dis) throws IOException {
		int len = dis.readInt();
		if (len < 0)
			return null;
		int[] a = new int[len];
		for (int i = 0; i < len; i++)
			a[i] = dis.readInt();
		return a;
	}

	public static byte[][] readArrayByte2(DataInputStream dis) throws IOException {
		int len = dis.readInt();
		if (len < 0)
			return null;
		byte[][] a = new byte[len][];
		for (int i = 0; i < len; i++) {
			int n = dis.readInt();
			if (n >= 0) {
				a[i] = new byte[n];
				dis.readFully(a[i]);
			}
		}
		return a;
	}
}
