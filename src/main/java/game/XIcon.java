/*
 * A drawable icon with no logic or actions of its own; paint draws one animation frame at a given
 * point and then advances the animation.
 */
package game;

import gef.javax.microedition.lcdui.Graphics;

public class XIcon extends XObject {

	public void paint(Graphics g,int cx,int cy,int equip_index) {
		// The frame is raised by the Z value and mirrored when the object faces right, right-up or
		// right-down.
		getAnimation().drawFrameWithNoSuit( g, equip_index, asc[0], cx, cy - baseInfo[INFO_OBJ_Z], (baseInfo[INFO_OBJ_DIR]==DIR_RIGHT ? true : (baseInfo[INFO_OBJ_DIR]==DIR_RIGHT_UP ? true : (baseInfo[INFO_OBJ_DIR]==DIR_RIGHT_DOWN)) ) ); 
		updateAnimation();
	}

	public byte getAction(short actionID) {
		return 0;
	}

	public short getActionID(short action, short dir) {
		return 0;
	}

	public void initProperty() {
		
	}

	public boolean doObjectLogic(short logic) {
		return false;
	}

}
