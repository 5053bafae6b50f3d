/*
 * A non-drawn system object tagged by the type number given to its constructor. It runs no logic,
 * has an empty property array, and reports -1 for any action or action ID.
 */
package game;

public class XSystemObject extends XObject {
	/**
	 * Set once by the constructor; the T_ constants list the type values.
	 */
	public int type;
	public boolean active = false;

	public static final byte T_SCRIPT 				= 0;
	public static final byte T_TRAILER_CAMERA 		= 1;
	public static final byte T_JUMP_RECT			= 2;
	public static final byte T_HIGH					= 3;
	public void initProperty() {
		this.property = new int[this.getPropertyNum()];
	}

	public int getPropertyNum() {
		return 0;
	}

	public XSystemObject( int t) {
		type = t;
	}

	public boolean doObjectLogic(short state) {
		return false;
	}

	public short getActionID(short action, short dir) {
		return -1;
	}

	public byte getAction(short actionID) {
		return -1;
	}

}
