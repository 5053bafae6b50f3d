/*
 * Acts as the MIDlet entry point: it builds the CGame screen once, shows it on every start or
 * resume, forwards pauses to it and tears the game down on destroy.
 */
package game;

import gef.javax.microedition.lcdui.Display;
import gef.javax.microedition.midlet.MIDlet;

import telterix.screen854480.TIANZHUBIAN_854x480Activity;

public class CMIDlet extends MIDlet {

	public static CGame display;

	public static CMIDlet midlet;

	public CMIDlet() {
		midlet = this;
	}

	@Override
	public void startApp() {
		if (display == null) {
			display = new CGame();
			display.setVirtualKeyBoard(TIANZHUBIAN_854x480Activity.board);
		}
		Display.getDisplay(midlet).setCurrent(display);
	}

	@Override
	public void pauseApp() {
		display.hideNotify();
	}

	@Override
	public void destroyApp(boolean flag) {
		CGame.destroyGame();
		display = null;
	}

}
