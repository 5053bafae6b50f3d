/*
 * A trigger region that watches one linked object and writes a system variable when that object
 * enters or leaves the region's active area. The previous in-area result is kept between logic
 * calls so that only the transition fires, not every frame spent inside or outside.
 */
package game;

public class XRegion extends XObject {
	
	public static final byte PRO_LINK_OBJECT = 0;
	public static final byte PRO_TOUCH_OFF = 1;
	public static final byte PRO_VARIABLE = 2;
	public static final byte PRO_VALUE = 3;
	
	public static final byte PRO_LENGTH = 4;
	
	private static final byte TOUCH_OFF_COLLISION = 0;
	private static final byte TOUCH_OFF_CONTAIN = 1;
	private static final byte TOUCH_OFF_USE_SOMETHING = 2;
	private static final byte TOUCH_OFF_ENTER = 3;
	private static final byte TOUCH_OFF_LEAVE = 4;
	
	//此处用于标记关联对象上一次是否处于区域内
	private boolean bInActive;
	
	public void initProperty() {
		this.property = new int[PRO_LENGTH];
		// The linked object, trigger mode, variable index and value come from baseInfo[15] to
		// baseInfo[18].
		this.property[PRO_LINK_OBJECT] = baseInfo[15];
		this.property[PRO_TOUCH_OFF] = baseInfo[16];
		this.property[PRO_VARIABLE] = baseInfo[17];
		this.property[PRO_VALUE] = baseInfo[18];
	}
	
	public byte getAction(short actionID) {
		return 0;
	}
	
	public short getActionID(short action, short dir) {
		return 0;
	}
	
	public boolean doObjectLogic(short state) {
		boolean bTouchOff = false;
		XObject obj = CGame.getObject( property[PRO_LINK_OBJECT] );
		if ( obj != null ) {
			// Only the enter and leave modes fire here; any other mode never sets the variable.
			switch( property[PRO_TOUCH_OFF] ) {
				case TOUCH_OFF_ENTER :
					// Enter fires only on a call where the object is inside now and was outside on
					// the previous call.
					if ( isInActiveArea( obj ) ) {
						if ( bInActive ) 
							bTouchOff = false;
						else 
							bTouchOff = true;
					}
					break;
				case TOUCH_OFF_LEAVE :
					// Leave fires only on the first call found outside after being inside.
					if ( !isInActiveArea( obj ) ) {
						if ( !bInActive )
							bTouchOff = false;
						else
							bTouchOff = true;
					}
					break;
				default :
			}
			if ( bTouchOff ) {
				CGame.setSystemVariable( property[PRO_VARIABLE] , property[PRO_VALUE] );
			}
			// Updating the remembered state after the check is what lets the next call detect a
			// transition; when the linked object is missing the state is not updated.
			if ( isInActiveArea( obj) )
				bInActive = true;
			else
				bInActive = false;
		}
		return true;
	}

}
