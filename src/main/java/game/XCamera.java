/*
 * Keeps a single shared camera as static state: its position, its size, the screen box built from
 * them, and a lock box that bounds where it may go. updateCamera aims at the followed object,
 * offset by its facing, and clamps that aim to the lock box. It then jumps to the aim or moves
 * toward it by at most CAMERA_SPEED per axis; with nothing followed, it first advances any pan set
 * up by setCameraAutoMove. XCamera instances act as zones: in STOP they install their own box as
 * the lock box once the followed object enters it, and in MOVE they restore the default box when
 * it leaves. initCamera must run before setCameraXY and setCameraDefaultBox, and a lock box must
 * be set before updateCamera, because these read or write the arrays created there.
 */
package game;

public class XCamera extends XObject {
    public static final byte STOP                   = 0;
    public static final byte MOVE                   = 1;

    public static final int PRO_ACTIVE_VARIABLE     = 0;
    public static final int PRO_CLOSE_VARIABLE      = 1;
    public static final int PRO_LENGTH              = 2;
    public static final int CF_1                            = 10;
    /**
     * While CF_2 is half of CF_1, the facing offsets in updateCamera are equal on both sides,
     * which centres the followed object. The field is not final, so changing it moves the object
     * off centre.
     */
    public static int CF_2                                    = CF_1 / 2;
    private static XObject obj_followed;
    private static short camera_x, camera_y;
    private static short camera_w, camera_h;
    /**
     * Screen rectangle as {left, top, right, bottom}, rebuilt in place by setCameraXY.
     */
    private static short[] camera_box;      //camera box
    private static short[] default_box;
    
    /**
     * Same {left, top, right, bottom} layout. setCamera replaces it with a new array on every
     * call.
     */
    private static short[] camera_lock_box;        //camera move lock box
    private static boolean isInAutoMove;
   private static boolean isInAutoAdjust;
    private static XCamera cur_camera;
    public static int CAMERA_SPEED = 10;
    private static XObject objScriptAutoMove;
    private static short autoMove_dstX = -1, autoMove_dstY = -1;
    private static short autoMove_oldX = -1, autoMove_oldY = -1;
    private static short autoMove_speed = 0;
    
    public byte[] lock_info;
    /**
     * Clears cur_camera but leaves the lock box and the followed object untouched. default_box
     * starts as all zeros until setCameraDefaultBox fills it.
     */
    public static void initCamera(short cameraX, short cameraY, short cameraW, short cameraH) {
    	camera_x = cameraX;
    	camera_y = cameraY;
    	camera_w = cameraW;
    	camera_h = cameraH;
        camera_box = new short[4];
        camera_box[0] = camera_x;
        camera_box[1] = camera_y;
        camera_box[2] = (short)(camera_x + camera_w);
        camera_box[3] = (short)(camera_y + camera_h);
        default_box = new short[4];
        cur_camera = null;
    }
    
    public static void setCameraDefaultBox(int x, int y, int w, int h){
    	default_box[0] = (short)x;
    	default_box[1] = (short)y;
    	default_box[2] = (short)(x+w);
    	default_box[3] = (short)(y+h);
    }
    
    public static short[] getCameraLockBox() {
        return camera_lock_box;
    }

    /**
     * A lock_info flag of 1 takes that edge from the camera's activate box; any other value takes
     * it from default_box. Flags 0 and 1 choose the left and right edges, flags 2 and 3 the top
     * and bottom. With a null camera every flag is 1, so the default box is used whole. Without
     * bForce, the camera eases into the new bounds on later updateCamera calls.
     */
    public static void setCamera(XCamera camera, boolean bForce){
    		cur_camera = camera;
    		short[] box; byte[] info;
    		if(cur_camera== null){
    			box = default_box;
    			info = new byte[]{1, 1, 1, 1};
    		}else{
    			box = cur_camera.getActivateBox();
    			info = cur_camera.lock_info;
    		}
    		short sx, sy, dx, dy;
    		if(info[0] == 1) sx = box[0];
    		else sx = default_box[0];
    		if(info[2] == 1) sy = box[1];
    		else sy = default_box[1];
    		if(info[1] == 1) dx = box[2];
    		else dx = default_box[2];
    		if(info[3] == 1) dy = box[3];
    		else dy = default_box[3];
    		setCameraLockBox(new short[]{sx, sy, dx, dy}, bForce);
		}
    
	/**
	 * dstMX and dstMY are the point the screen should centre on. They are first clamped so the
	 * screen stays inside the map, or set to the map's middle on any axis where the map is smaller
	 * than the screen, and are then stored as the camera's top-left. Example with a half width of
	 * 120 on a wide map: dstMX 50 rises to 120, and autoMove_dstX becomes 0. obj must be non-null,
	 * because autoMove writes to it when the pan ends.
	 */
	public static void setCameraAutoMove(XObject obj, short dstMX, short dstMY, short speed) {
		int mapWidth = CGame.curMap.getMapWidth();
		int mapHeight = CGame.curMap.getMapHeight();
		if(mapWidth < dConfig.S_WIDTH) dstMX = (short)(mapWidth/2);
		else{
			if(dstMX - dConfig.S_WIDTH_HALF < 0) dstMX = (short)(0 + dConfig.S_WIDTH_HALF);
			else if(dstMX + dConfig.S_WIDTH_HALF > mapWidth) dstMX = (short)(mapWidth - dConfig.S_WIDTH_HALF);
		}
		if(mapHeight < dConfig.S_HEIGHT) dstMY = (short)(mapHeight/2);
		else{
			if(dstMY - dConfig.S_HEIGHT_HALF < 0) dstMY = (short)(0 + dConfig.S_HEIGHT_HALF);
			else if(dstMY + dConfig.S_HEIGHT_HALF > mapHeight) dstMY = (short)(mapHeight - dConfig.S_HEIGHT_HALF);
		}
		isInAutoMove = true;
		objScriptAutoMove = obj;
		autoMove_dstX = (short)(dstMX-dConfig.S_WIDTH_HALF); 
		autoMove_dstY = (short)(dstMY - dConfig.S_HEIGHT_HALF);
		// Clears the position record left by any earlier pan before the stall test in autoMove
		// uses it.
		autoMove_oldX = -1; autoMove_oldY = -1;
		autoMove_speed = speed;
    }
    
    /**
     * Called only from updateCamera, and only when no object is followed.
     */
    private static void autoMove(){
    	if(isInAutoMove){
    		boolean moveOk = false;
    		int cx = camera_x, cy = camera_y;
    		// A position equal to the one recorded before the last step means the camera did not
    		// move, for example because updateCamera clamped it to the lock box, so the pan ends
    		// there.
    		if(cx == autoMove_oldX && cy == autoMove_oldY) moveOk = true;
    		else{
	    		// Within one step of the target, the camera snaps onto it.
	    		if(Tools.getDistance(autoMove_dstX - cx, autoMove_dstY - cy) < autoMove_speed){
	    			moveOk = true;
	    			cx = autoMove_dstX;
	    			cy = autoMove_dstY;
	    		}
	    		else{
	    			autoMove_oldX = (short)cx;
	    			autoMove_oldY = (short)cy;
	    			// Moves autoMove_speed pixels toward the target. The y offset is negated
	    			// before Tools.arcTan and the y component is negated again after Tools.sinLen,
	    			// so the two sign flips pair up.
	    			int angle = Tools.arcTan(autoMove_dstX-cx, -(autoMove_dstY-cy));
					int vx = Tools.cosLen(autoMove_speed, angle);
					int vy = -Tools.sinLen(autoMove_speed, angle);
					cx += vx;
					cy += vy;
	    		}
    		}
    		setCameraXY((short)cx, (short)cy);
    		// Ending the pan clears isInScriptRunning on the object passed to setCameraAutoMove
    		// and resets the pan state.
    		if(moveOk){
    			objScriptAutoMove.isInScriptRunning = false;
    			autoMove_dstX = autoMove_dstY = -1;
    			autoMove_speed = 0;
    			objScriptAutoMove = null;
    			isInAutoMove = false;
    		}
    	}
    }
    
    /**
     * The target starts at the current position, so with no followed object, or a facing other
     * than the four directions, only the lock-box clamp moves the camera.
     */
    public static void updateCamera(final boolean bForce) {
    		if(obj_followed == null)
    			autoMove();
        int cx = camera_x, dx = cx;
        int cy = camera_y, dy = cy;
        int ox = 0, oy= 0;
        if(obj_followed != null){
        	ox = obj_followed.baseInfo[INFO_OBJ_X];
        	oy = obj_followed.baseInfo[INFO_OBJ_Y];
        }
        if (obj_followed != null) {
            // offset the followed object according to its facing direction
            switch (obj_followed.baseInfo[INFO_OBJ_DIR]) {
                // The integer division runs first: with camera_w 176, CF_1 10 and CF_2 5, the
                // offset is 17 * 5 = 85, not 88.
                case DIR_LEFT:   dx = ox - camera_w / CF_1 * CF_2;      dy = oy - camera_h / 2;break;
                case DIR_RIGHT:    dx = ox - camera_w / CF_1 * (CF_1 - CF_2);      dy = oy - camera_h / 2;break;
                case DIR_UP:      dy = oy - camera_h / CF_1 * CF_2;      dx = ox - camera_w / 2;break;
                case DIR_DOWN:    dy = oy - camera_h / CF_1 * (CF_1 - CF_2);      dx = ox - camera_w / 2;break;
            }
        }
        int lx = camera_lock_box[0], ly = camera_lock_box[1];
        int lw = camera_lock_box[2] - camera_lock_box[0];
        int lh = camera_lock_box[3] - camera_lock_box[1];
        
        // A lock box no wider than the screen centres the screen on that box: lx 0, lw 200 and
        // camera_w 240 give dx = 100 + 0 - 120 = -20. A wider box keeps dx within [lx, lx + lw -
        // camera_w].
        if(lw <= camera_w)          dx = lw / 2 + lx - camera_w / 2;
        else {
            if(dx < lx)           dx = lx;
            else if (camera_w + dx > lx + lw)        dx = lx + lw - camera_w;
        }
        if(lh <= camera_h)          dy = lh / 2 + ly - camera_h / 2;
        else {
            if (dy < ly)           dy = ly;
            else if (camera_h + dy > ly + lh)        dy = ly + lh - camera_h;
        }
        // Records whether the camera still differs from its target before this call's step.
        if(cx == dx && cy == dy) isInAutoAdjust = false;
        else isInAutoAdjust = true;
        if(!bForce){
			// Example with CAMERA_SPEED 10: moving from x 0 to a target of 25 goes to 10, then 20,
			// then 25, without overshooting.
			if(cx > dx) { cx -= CAMERA_SPEED; if(cx<dx) cx=dx; }
			else if(cx < dx) { cx += CAMERA_SPEED; if(cx>dx) cx=dx; }
			if(cy > dy) { cy -= CAMERA_SPEED; if(cy<dy) cy=dy; }
			else if(cy < dy) { cy += CAMERA_SPEED; if(cy>dy) cy=dy; }
		}else{
			cx = dx;
			cy = dy;
		}
        setCameraXY((short)cx, (short)cy);
    }

    public static void setCameraXY(short x, short y) {
        camera_x = x;
        camera_y = y;
        camera_box[0] = camera_x;
        camera_box[1] = camera_y;
        camera_box[2] = (short)(camera_x + camera_w);
        camera_box[3] = (short)(camera_y + camera_h);
    }
    
    public static int getCameraX() {
        return camera_x;
    }

    public static int getCameraY() {
        return camera_y;
    }
    
    public static int getCameraXByTile() {
        // Integer division truncates toward zero, so with 16-pixel cells a camera x of -20 gives
        // -1 but -10 gives 0.
        return camera_x / CGame.curMap.getCellWidth();
    }

    public static int getCameraYByTile() {
        return camera_y / CGame.curMap.getCellHeight();
    }

    /**
     * Returns the live array that setCameraXY updates, not a copy.
     */
    public static short[] getCameraBox() {
        return camera_box;
    }

    public static boolean isInAutoMove(){
    	return isInAutoMove;
    }
    
    public static boolean isInAutoAdjust(){
    	return isInAutoAdjust;
    }
    

    /**
     * Returns true only when bForce snaps the camera at once; otherwise the next updateCamera
     * picks up the new target. Passing null lets updateCamera run scripted pans.
     */
    public static boolean setCameraFollowBy(final XObject obj, final boolean bForce) {
        boolean b = false;
        if(obj != obj_followed){
        	obj_followed = obj;
        }
        if (bForce) {
            updateCamera(true);
            b = true;
        }
        return b;
    }

    public static XObject getCameraFollowBy() {
        return obj_followed;
    }

    private static boolean setCameraLockBox(final short[] lockBox, final boolean bForce) {
        boolean b = false;
        camera_lock_box = lockBox;
        if (bForce) {
            updateCamera(true);
            b = true;
        }
        return b;
    }

    /**
     * baseInfo slots 19 and 20 hold the system-variable indices set on activation and on release;
     * a negative value disables that write. Slots 17, 18, 15 and 16 hold the left, right, top and
     * bottom lock flags that setCamera reads.
     */
    public void initProperty(){
    	property = new int[getPropertyNum()];
        property[PRO_ACTIVE_VARIABLE] = baseInfo[19];
        property[PRO_CLOSE_VARIABLE] = baseInfo[20];
        lock_info = new byte[4];
        lock_info[0] = (byte)baseInfo[17];
        lock_info[1] = (byte)baseInfo[18];
        lock_info[2] = (byte)baseInfo[15];
        lock_info[3] = (byte)baseInfo[16];
    }
    
    public int getPropertyNum() {
        return PRO_LENGTH;
    }

    public void setAction(short a_index, short dir){ }

    /**
     * A zone activates only while no zone is current and the followed object is inside this zone's
     * inset box, so it cannot take over from another current zone. The lock box changes without
     * bForce, so the camera eases into it.
     */
    public void doStop() {
        if (obj_followed != null && cur_camera == null && isInActiveArea(obj_followed)) {
            setCamera(this, false); 
            setState(MOVE);
            if (property[PRO_ACTIVE_VARIABLE] > -1) {
            	CGame.setSystemVariable(property[PRO_ACTIVE_VARIABLE], 1);
            }
        }
    }
    
    /**
     * When the followed object leaves, the default box is restored and cur_camera is cleared,
     * whichever zone set it, and this zone returns to STOP.
     */
    public void doMove() {
        if (obj_followed != null && !isInActiveArea(obj_followed)) {
            setCamera(null, false); 
            setState(STOP);
            if (property[PRO_CLOSE_VARIABLE] > -1) {
            	CGame.setSystemVariable(property[PRO_CLOSE_VARIABLE], 1);
            }
        }
    }
    
    /**
     * The activate box's edges are moved inward by baseInfo[21] on the left and right and by
     * baseInfo[22] on the top and bottom before the position test.
     */
    public boolean isInActiveArea(final XObject o) {
        final short[] buf = getActivateBox();
        return Tools.isPointInRect(o.baseInfo[INFO_OBJ_X], o.baseInfo[INFO_OBJ_Y], buf[0] + baseInfo[21], buf[1] + baseInfo[22], buf[2] - baseInfo[21], buf[3] - baseInfo[22]);
    }

    /**
     * Dispatches on the state constants and returns false for any other value.
     */
    public boolean doObjectLogic(short logic_type){
    		boolean r = true;
    		switch(logic_type){
    			case STOP:doStop();break;
    			case MOVE:doMove();break;
    			default:r=false;
    		}
    		return r;
		}

	public short getActionID(short action, short dir) {
		return -1;
	}

	public byte getAction(short a_index) {
		return -1;
	}
}
