package gef.javax.microedition.lcdui;

import gef.core.app.Main;
import gef.javax.microedition.midlet.MIDlet;

/**
 * One shared instance; getDisplay ignores its MIDlet argument and always returns it.
 */
public final class Display {

    private static Displayable currentDisplayable;
    private static Display display = new Display();

    private Display() {
    }

    public static Display getDisplay(MIDlet m) {
        return display;
    }

    static boolean isShown(Displayable dis) {
    	return currentDisplayable == dis;
    }

    /**
     * The old screen is hidden and loses focus before the new one is shown and focused. Passing
     * null or the current screen again does nothing.
     */
    public void setCurrent(Displayable nextDisplayable) {
    	if(nextDisplayable != null && nextDisplayable != currentDisplayable) {
    		if(currentDisplayable != null) {
    			currentDisplayable.callHideNotify(this);
    			currentDisplayable.setFocusable(false);
    		}
    		currentDisplayable = nextDisplayable;
    		currentDisplayable.callShowNotify(this);
			Main.setContentView(currentDisplayable);
			currentDisplayable.setFocusable(true);
    	}
    }

    public boolean vibrate (int duration) {
        return true;
    }
}
