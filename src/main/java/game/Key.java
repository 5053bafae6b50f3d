package game;

/**
 * 按键状态 (key state).
 * <p>
 * The UI thread reports MIDP key codes through keyPressed/keyReleased; the game thread calls
 * updateKey() once at the start of every logic tick and then asks isKeyPressed/isKeyHold. A
 * press is an edge: it is seen for exactly one tick (or until initKey() consumes it), while a
 * hold lasts from press to release. Presses that arrive between two ticks are latched in
 * pending and show up on the next tick, so none is lost.
 * <p>
 * Masks are tested with "any bit": 16512 (16384|128) is "选择 Enter" (select), 40960
 * (32768|8192) is "返回 Cancel" (back), 20608 (16384|4096|128) is a confirm.
 */
public final class Key {

	/**
	 * 键值表 (key code → bit). NAV_BITS is indexed by -keyCode for the MIDP codes -1..-7 (up,
	 * down, left, right, fire, left soft, right soft; the on-screen buttons 1..7 arrive as
	 * -1..-7): UP 1, DOWN 2, LEFT 4, RIGHT 8, FIRE 16384, OK soft 4096, back soft 8192.
	 * NUM_BITS is indexed by keyCode - '0' for '0'..'9': '0' 16, '1' 32 (combo slot 0), '2'
	 * 65536 (combo slot 1; every LEFT test also accepts it), '3' 256 (combo slot 2), '5' 128
	 * (second select key), '7' 512 (the mission-log shortcut on the map), '9' 1024 (the
	 * achievements shortcut on the map). 0 means no bit; any other code ('*', '#', ...) is ignored.
	 */
	private static final int[] NAV_BITS = { 0, 1, 2, 4, 8, 16384, 4096, 8192 };
	private static final int[] NUM_BITS = { 16, 32, 65536, 256, 0, 128, 0, 512, 0, 1024 };

	/** 本帧按下的键 (pressed this tick); read by the game thread. */
	private static volatile int pressed = 0;
	/** 上一帧之后按下、尚未处理的键 (pressed since the last updateKey). */
	private static volatile int pending = 0;
	/** 当前按住的键 (down now, from press to release). */
	private static volatile int hold = 0;
	/** 还没到一帧就松开的键: 按住到下一帧开始 (a tap still holds for one tick). */
	private static volatile int late = 0;
	private static volatile int released = 0;

	/**
	 * @return the bit for a MIDP key code, 0 when the code is not mapped
	 */
	private static int getKeyBit(int keyCode) {
		if (keyCode < 0 && -keyCode < NAV_BITS.length)
			return NAV_BITS[-keyCode];
		if (keyCode >= '0' && keyCode <= '9')
			return NUM_BITS[keyCode - '0'];
		return 0;
	}

	/**
	 * 按键按下 (UI thread).
	 */
	public static synchronized void keyPressed(int keyCode) {
		int bit = getKeyBit(keyCode);
		if (bit == 0)
			return;
		pending |= bit;
		hold |= bit;
	}

	/**
	 * 按键松开 (UI thread). A press released before the next tick still counts as pressed once,
	 * and as held during that tick.
	 */
	public static synchronized void keyReleased(int keyCode) {
		int bit = getKeyBit(keyCode);
		if (bit == 0)
			return;
		if ((pending & bit) != 0)
			late |= bit;
		else
			hold &= ~bit;
	}

	/**
	 * 每个逻辑帧开始时调用一次 (once per logic tick, game thread): the presses latched since the
	 * last tick become this tick's presses.
	 */
	public static synchronized void updateKey() {
		hold &= ~released;
		released = late;
		late = 0;
		pressed = pending;
		pending = 0;
	}

	/**
	 * 清除掉游戏按键: forgets this tick's presses (and any latched ones) so later code in the
	 * same tick does not react again. Held keys stay held.
	 */
	public static synchronized void initKey() {
		pressed = 0;
		pending = 0;
	}

	/**
	 * @return true if any bit of mask was pressed this tick
	 */
	public static boolean isKeyPressed(int mask) {
		return (pressed & mask) != 0;
	}

	/**
	 * @return true if any bit of mask is down now
	 */
	public static boolean isKeyHold(int mask) {
		return (hold & mask) != 0;
	}

	/**
	 * @return true if some key was pressed this tick
	 */
	public static boolean isAnyKeyPressed() {
		return pressed != 0;
	}
}
