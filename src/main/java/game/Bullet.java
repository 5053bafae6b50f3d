/*
 * Runs a fixed pool of ten bullets that are moved, tested for hits and drawn once per frame
 * through static entry points. initBullet must run first. addBullet claims the first idle slot,
 * and logicBullet moves every slot through the idle, flying and dying states.
 * updateBulletDrawPosInfo registers the non-idle slots with ObjectDrawer so that drawBullet(g, id)
 * can paint them by slot index. Each bullet keeps its data in two small arrays reached through
 * signed property ids, and its movement is swept in short steps against the current map and the
 * on-screen actors.
 */
package game;

import gef.javax.microedition.lcdui.Graphics;

import java.util.Vector;

public class Bullet {
	// property_s
	public static final int	PRO_X	    = -1;
	public static final int	PRO_Y	    = -2;
	public static final int	PRO_Z	    = -3;
	public static final int	PRO_DIR	    = -4;
	public static final int	PRO_POWER	= -5;

	// property_b
	public static final int	PRO_STATE	= 0;
	public static final int	PRO_VX		= 1;
	public static final int	PRO_VY       = 2;
	public static final int	PRO_ID       = 3;
	public static final int	PRO_HURT	= 4;

	/**
	 * ST_INIT marks a slot free for addBullet, ST_USED marks a bullet in flight, and ST_DIE marks
	 * a bullet waiting for its death animation before it returns to ST_INIT.
	 */
	public final static int ST_INIT = 0;
	public final static int ST_DIE = 2;
	public final static int ST_USED = 1;

	public final static int SCAN_STEP = 4;
	/**
	 * The short array needs 6 entries because ids -1 to -5 map to indices 1 to 5.
	 */
	public final static int PRO_B_LENGTH = 5;
	public final static int PRO_S_LENGTH = 6;

	public final static int BULLET_MAX_NUM = 10;

	private final static short[] INIT_COLBOX = { -4, -4, 4, 4 };
	private static short[] colbox = new short[4];

	// static allocate
	private static Bullet[] bullets;

	/**
	 * One CartoonControl per pool slot is kept for death effects; the cartoonCanBeUse flags are
	 * read by getACartoonControl and set back by freeACartoonControl.
	 */
	private static CartoonControl[] cc = new CartoonControl[BULLET_MAX_NUM];
	private static boolean[] cartoonCanBeUse = new boolean[BULLET_MAX_NUM];

    // 碰撞扫描范围内调试路径
    private static int scan_num, scan_vx, scan_vy;
    public static Vector vScanTrack;
    /**
     * These scratch values are static and shared by all bullets, so they only hold meaning inside
     * one moveAndCollision call.
     */
    private static int cx, cy, vx, vy, x, y, angle;

	// object
	private short[] property_s;
	private byte[] property_b;

	/**
	 * Counts the frames spent in ST_USED; action retires the bullet once this passes 3.
	 */
	private byte timer;
	private CartoonControl cartoon;
	private int total_step;
	private XObject attacker;

	/**
	 * Records why the bullet died, and paint uses it to pick the height of the death effect; -1
	 * means the bullet has not died.
	 */
	private static final byte DEAD_REASON_COLLISION_RECT = 0;
	private static final byte DEAD_REASON_COLLISION_SOMEBODY = 1;
	private static final byte DEAD_REASON_COLLISION_TIME_OVER = 2;
	private byte dead_reason = -1;

	public static void initBullet()
	{
		// The array is allocated only once, but every call replaces each slot with a fresh idle
		// Bullet and resets the cartoon pool, so any bullets in flight are discarded. PRO_ID is
		// written after init because init allocates a new byte array.
		if (bullets == null)
			bullets = new Bullet[BULLET_MAX_NUM];
		for (int i = 0; i < bullets.length; i++) {
			bullets[i] = new Bullet();
			bullets[i].init();
			bullets[i].property_b[PRO_ID] = (byte) i;
		}

		initCartoonControl();
	}

	/**
	 *	添加子弹
	 * @param _rx : 子弹发射点x
	 * @param _ry : 子弹发射点y
	 * @param _rz : 子弹发射点z
	 * @param _dire : 子弹发射方向
	 * @param _speed ：子弹速度
	 * @param _power : 子弹威力
	 * @param _hurt_id ： 杀伤区ID
	 * @param _attacker : 发射者
	 */
	public static Bullet addBullet(XObject _attacker, int _rx, int _ry, int _rz, int _dire, int _speed, int _power, int _hurt_id)
	{
		Bullet b = null;
		// A linear scan takes the first ST_INIT slot; when all ten are busy, b stays null and the
		// shot is dropped.
		for (int i = 0; i < bullets.length; i++) {
			if (bullets[i].property_b[PRO_STATE] == ST_INIT) {
				b = bullets[i];
				break;
			}
		}

		// alloc a bullet failed, return null
		if (b == null) {
			b = null;
		} else {
			b.setProperty(PRO_X, _rx);
			b.setProperty(PRO_Y, _ry);
			b.setProperty(PRO_Z, _rz);
			// Velocity is split from speed and direction, with y negated so that a positive sine
			// moves the bullet up the screen, which matches the minus sign used in paint.
			b.setProperty(PRO_VX, Tools.cosLen(_speed, _dire));
			b.setProperty(PRO_VY, - Tools.sinLen(_speed, _dire));
			b.setProperty(PRO_DIR, _dire);
			b.setProperty(PRO_POWER, _power);
			b.setProperty(PRO_STATE, ST_USED);
			b.setProperty(PRO_HURT, _hurt_id);

			b.attacker = _attacker;
		}
		return b;
	}

	public static Bullet addBullet(XObject _attacker, int[] info)
	{
		// info must hold x, y, z, direction, speed, power and hurt id in that order; a null array
		// or one shorter than 7 yields null.
		if (info == null || info.length < 7) {
			if (dDebug.showErrorInfo)
				;
			return null;
		} else
			return addBullet(_attacker, info[0], info[1], info[2], info[3], info[4], info[5], info[6]);
	}

	public static void logicBullet()
	{
		for (int i = 0; i < bullets.length; i++) {
			bullets[i].action();
		}
	}

	public static void drawBullet(Graphics g)
	{
		for (int i = 0; i < bullets.length; i++) {
			bullets[i].paint(g);
		}
	}

	public static void drawBullet(Graphics g, int id)
	{
		if (id < 0 || id >= bullets.length)
			return;
		bullets[id].paint(g);
	}

	public static void updateBulletDrawPosInfo()
	{
		for (int i = 0; i < bullets.length; i++) {
			// Both flying and dying bullets are registered, and the slot index becomes the node id
			// that drawBullet(g, id) later receives.
			if (bullets[i].getProperty(PRO_STATE) == ST_INIT)
				continue;
			else {
				short x = bullets[i].getProperty(PRO_X);
				short y = bullets[i].getProperty(PRO_Y);
				short z = bullets[i].getProperty(PRO_Z);
				// draw object type 2: bullet
				ObjectDrawer.insertDrawObject((short)i, ObjectDrawer.NODE_TYPE_BULLET, x, y, z);
			}
		}
	}

	private static void initCartoonControl()
	{
		for (int i = 0; i < cc.length; i++) {
			// Each control starts with animation and action ids of -1, which isShowOver treats as
			// already finished.
			cc[i] = new CartoonControl((short) -1, (short) -1, 1, false);
			cartoonCanBeUse[i] = true;
		}
	}

	private static CartoonControl getACartoonControl()
	{
		for (int i = 0; i < cc.length; i++) {
			if (cartoonCanBeUse[i] == true) {
				return cc[i];
			}
		}
		return null;
	}

	private static void freeACartoonControl(CartoonControl c)
	{
		for (int i = 0; i < cc.length; i++) {
			// The control is matched by reference and reset to ids -1, so it again reports that it
			// has finished.
			if (cc[i] == c) {
				cartoonCanBeUse[i] = true;
				cc[i].init((short) -1, (short) -1, -1, false);
				break;
			}
		}
	}

	/**
	 *	设定子弹属性
	 * @param aim : 属性编号
	 * @param value : 属性值
	 */
	public void setProperty(int aim, int value)
	{
		// The sign picks the array. For example, setProperty(PRO_X, 300) stores 300 in
		// property_s[1], while setProperty(PRO_VX, 300) stores (byte) 300 = 44 in property_b[1].
		if (aim >= 0)
			property_b[aim] = (byte) value;
		else
			property_s[-aim] = (short) value;
	}

	/**
	 *	取得子弹属性值
	 * @param aim : 属性编号
	 * @return : 属性值
	 */
	public short getProperty(int aim)
	{
		return aim >= 0 ? (short) property_b[aim] : property_s[-aim];
	}

	private void init()
	{
		// Fresh arrays start zeroed on every reset, so every property, PRO_ID included, reads 0
		// until it is written again.
		property_b = new byte[PRO_B_LENGTH];
		property_s = new short[PRO_S_LENGTH];

		setProperty(PRO_STATE, ST_INIT);
		setProperty(PRO_VX, 0);
		setProperty(PRO_VY, 0);
		setProperty(PRO_DIR, 0);

		timer = 0;
		total_step = 0;
		dead_reason = -1;
	}

	private void action()
	{
		switch (getProperty(PRO_STATE)) {
			case ST_USED:
				timer++;

				boolean bOver = false;
				// 1. test bullet inside the map
				if (!Tools.isPointInRect(getProperty(PRO_X), getProperty(PRO_Y), 0, 0, CGame.curMap.getMapWidth(), CGame.curMap.getMapHeight())) {
					bOver = true;
					dead_reason = DEAD_REASON_COLLISION_RECT;
				}

				// 2. test bullet collision. Returns : -1 collision map ; -2 collision somebody
				int re = moveAndCollision();
				if (re != 0) {
					bOver = true;
					if (re == -1) {
						dead_reason = DEAD_REASON_COLLISION_RECT;
					} else if (re == -2)
						dead_reason = DEAD_REASON_COLLISION_SOMEBODY;
				}

				// Because timer is incremented first, a bullet flies for at most 4 frames: the 4th
				// action sees timer 4 and retires it.
				if (timer > 3) {
					bOver = true;
					dead_reason = DEAD_REASON_COLLISION_TIME_OVER;
				}

				// if over, set bullet state to ST_DIE, get a live CartoonControl to animate
				if (bOver) {
					setProperty(PRO_STATE, ST_DIE);
					cartoon = getACartoonControl();
					switch (dead_reason) {
						case DEAD_REASON_COLLISION_RECT:
							break;
						case DEAD_REASON_COLLISION_TIME_OVER:
							break;
						default:
							break;
					}
				}
				break;
			case ST_DIE:
				// while dying bullet valid, logic not be processed.
				if (cartoon.isShowOver()) {
					freeACartoonControl(cartoon);
					init();
				}
				break;
		}
	}

    /**
     *  子弹扫描，检测与地图，物体的碰撞
     */
    private int moveAndCollision() {

		// This counts calls; after 10 calls the bullet stays where it is and reports a map hit.
		total_step++;
		if (total_step > 10)
			return -1;

        int result = 0; // 0:don't collision, -1:collision with map, -2: collision with somebody

        vx = getProperty(PRO_VX);
        vy = getProperty(PRO_VY);
        x = getProperty(PRO_X);
        y = getProperty(PRO_Y);
        cx = x;
        cy = y;
        // ox and oy hold the last point that passed every test, and the bullet is stored there, so
        // a hit leaves it just short of the obstacle.
        int ox = cx;
        int oy = cy;
        angle = getProperty(PRO_DIR);

        if (Math.abs(vx) < SCAN_STEP && Math.abs(vy) < SCAN_STEP) {
            scan_num = 1;
            scan_vx = vx;
            scan_vy = vy;
        } else {
            int dx = Math.abs(vx);
            int dy = Math.abs(vy);
            // Otherwise the longer axis is cut into steps of about SCAN_STEP, using 8 fractional
            // bits. Example with vx 20 and vy -6: scan_num = 5120/4 >> 8 = 5, scan_vx = 5120/5 >>
            // 8 = 4, and scan_vy = -1536/5 = -307, where -307 >> 8 = -2 because the shift rounds
            // down. The longer axis is at least 4, so scan_num is at least 1.
            if (dx > dy)
                scan_num = (dx << 8) / SCAN_STEP >> 8;
            else
                scan_num = (dy << 8) / SCAN_STEP >> 8;
            scan_vx = (vx << 8) / scan_num >> 8;
            scan_vy = (vy << 8) / scan_num >> 8;
        }

        for (int i = 0; i <  scan_num; i++) {

            try {
                // The axis with the larger step drives the sweep, and the other coordinate is
                // recomputed from the straight line through the start point, so rounding in the
                // step does not build up.
                if (Math.abs(scan_vx) >= Math.abs(scan_vy)) {

                    cx += scan_vx;
                    // At 90 and 270 degrees only the stepped coordinate moves. Elsewhere the two
                    // formulas match tan scaled by 4096: dy = -dx*tan/4096 here, and dx =
                    // -dy*4096/tan in the other branch, with the minus sign because screen y grows
                    // downward.
                    if (angle == 90 || angle == 270)
                        ;
                    else
                        cy = y + (-(cx - x) * Tools.tan(angle) >> 12);

                } else {

                    cy += scan_vy;
                    if (angle == 90 || angle == 270)
                        ;
                    else
                        cx = x + ((-(cy - y) << 16) / Tools.tan(angle) >> 4);

                }

            } catch (Exception e) {
                // An exception, such as integer division by zero when Tools.tan returns 0 in the
                // second branch, is printed, and the point is tested as far as it was updated.
                e.printStackTrace();
            }

            if (dDebug.showBulletTrack == true)
                vScanTrack.addElement(new int[] {cx, cy});

            // collision with map
            if ((CGame.curMap.isCollision(cx, cy) & 2) == 2) {
                result = -1;
                break;
            }

            // collision with somebody
            for (int j = 0; j < CGame.pActorInScreen; j++) {
                XObject obj = CGame.getObject(CGame.actorInScreen[j]);
                if (obj != null && obj.checkClassFlag(XObject.FL_CLASS_CAN_BE_ATTACKED_BY_HERO) && obj.checkFlag(XObject.FL_DO_LOGIC) && !obj.checkFlag(XObject.FL_IN_DIE_STATE)) {
                    // colbox is a shared buffer rebuilt for each test from INIT_COLBOX and (cx,
                    // cy).
                    Tools.translate2MapCoordinate_Clone(INIT_COLBOX, colbox, cx, cy);
                    if (obj.isCollisionWithMe(colbox)) {
                        result = -2;
                        break;
                    }
                }
            }

            // The inner break leaves only the actor loop, so this check is what ends the sweep on
            // an actor hit.
            if (result != 0)
                break;

            ox = cx;
            oy = cy;
        }
        setProperty(PRO_X, ox);
        setProperty(PRO_Y, oy);
        return result;
    }


	private void paint(Graphics g)
	{
		switch (getProperty(PRO_STATE)) {
			case ST_INIT:
				// do nothing
				break;
			case ST_USED:
				// The world position is turned into screen space by subtracting the camera, then
				// lifted by the height z.
				int x = getProperty(PRO_X) - XCamera.getCameraX();
				int y = getProperty(PRO_Y) - XCamera.getCameraY() - getProperty(PRO_Z);
				int dir = getProperty(PRO_DIR);
				// A new random trail length is drawn each frame, and the yellow line runs from the
				// bullet's head back against its direction.
				int len = Tools.getRandomIntInRegion(20, 40);
				int dx = x - Tools.cosLen(len, dir);
				int dy = y - (- Tools.sinLen(len, dir));
				int backX = x - Tools.cosLen(len - 6, dir);
				int backY = y - (- Tools.sinLen(len - 6, dir));
				g.setColor(0xffff00);
				g.drawLine(x, y, dx, dy);
				break;
			case ST_DIE:
				if (cartoon != null && cartoon.animationID > -1 && cartoon.actionID > -1) {
					// The death effect's height is z for map hits, 1 for a time-out and 0 for an
					// actor hit; the world position is passed on unchanged.
					int h = 0;
					if (dead_reason == DEAD_REASON_COLLISION_RECT)
						h = getProperty(PRO_Z);
					else if (dead_reason == DEAD_REASON_COLLISION_TIME_OVER)
						h = 1;
					cartoon.paint(g, getProperty(PRO_X), getProperty(PRO_Y), h);
				}
				break;
		}
	}
}
