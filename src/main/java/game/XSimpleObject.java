/*
 * A passive object with no logic, no properties and action 0 only.
 */
package game;

public class XSimpleObject extends XObject{

	public boolean doObjectLogic(short state) {
		return false;
	}

	public byte getAction(short actionID) {

		return 0;
	}

	public short getActionID(short action, short dir) {
		return 0;
	}

	public void initProperty() {
		
	}

}
