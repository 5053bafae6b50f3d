/*
 * A keyboard-driven cursor object with three logic states. doObjectLogic dispatches on the state
 * value: stop waits for a direction key and switches to move, move steps 8 units per call while a
 * direction key is held, and click waits for the current animation to end before returning to
 * stop.
 */
package game;

public class XCursor extends XObject{

	public static final byte LOGIC_STOP = 0;
	public static final byte LOGIC_MOVE = 1;
	public static final byte LOGIC_CLICK = 2;
	
	public static final byte ACTION_STAND = 0;
	public static final byte ACTION_CLICK = 1;
	
	/**
	 * Row index is the action, column index the direction; so action 0 maps to ID 0 and action 1
	 * to ID 1 in every direction.
	 */
	private static final short[][] ACTION_ID_MAP = {
		{0,0,0,0},
		{1,1,1,1},
	};
	
	public XCursor () {
		// With no collision box, the cursor does not take part in collision checks that rely on
		// it.
		this.collision_box = null;
	}
	
	public int getPropertyNum () {
		return 0;
	}
	
	public void initProperty() {
		
	}
	
	public short getActionID( short action, short dir ) {
		return ACTION_ID_MAP[action][dir];
	}	 
	
	public byte getAction( short actionID ) {
		byte action = -1;
		if ( actionID != -1 ) {
			// The break only leaves the inner loop, so the result is the last row containing
			// actionID; an ID found in no row gives -1.
			for ( int i = 0; i < ACTION_ID_MAP.length; i ++ ) {
				for ( int j = 0; j < ACTION_ID_MAP[i].length; j ++ ) {
					if ( actionID == ACTION_ID_MAP[i][j] ) {
						action = (byte)i;
						break;
					}
				}
			}
		}
		return action;
	}
	
	public boolean doObjectLogic( short logic ) {
		boolean bSuccess = true;
		switch( logic ) {
			case LOGIC_STOP :
				doStop();
				break;
			case LOGIC_MOVE :
				doMove();
				break;
			case LOGIC_CLICK :
				doClick();
				break;
			default :
				bSuccess = false;
		}
		return bSuccess;
	}
	
	private void doStop() {
		short buf_dir = -1;
		// Only whether some direction key was pressed matters here; the direction found is not
		// kept, because doMove reads the held keys itself.
		if ( Key.isKeyPressed(4) || Key.isKeyPressed(65536) )
			buf_dir = DIR_LEFT;
		else if ( Key.isKeyPressed(8) )
			buf_dir = DIR_RIGHT;
		else if ( Key.isKeyPressed(1) )
			buf_dir = DIR_UP;
		else if ( Key.isKeyPressed(2) )
			buf_dir = DIR_DOWN;
		if ( buf_dir >= 0 ) {
			setState( LOGIC_MOVE );
		}
	}
	
	private void doMove() {
		if ( Key.isKeyHold(4) || Key.isKeyHold(65536) ) 
			moveAStepTowards( DIR_LEFT, 8 );
		else if ( Key.isKeyHold(8) )
			moveAStepTowards( DIR_RIGHT, 8 );
		else if ( Key.isKeyHold(1) )
			moveAStepTowards( DIR_UP, 8 );
		else if ( Key.isKeyHold(2) )
			moveAStepTowards( DIR_DOWN, 8 );
		else if ( !Key.isAnyKeyPressed() ){
			// The cursor stops only when no direction is held and no key at all is pressed.
			setState( (short)LOGIC_STOP );
		}
	}
	
	private void doClick() {
		if ( isActionOver() ) {
			setState( LOGIC_STOP );
			setAction(ACTION_STAND,DIR_LEFT);
		}
	}

}
