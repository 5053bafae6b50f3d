/*
 * Base for the screens that Display switches between. Each one is an Android SurfaceView built
 * with Main.getInstance() as its context. Display.setCurrent calls the show and hide hooks around
 * making a screen the content view, and those hooks do nothing here. isShown asks Display whether
 * this is the current screen. Commands are ignored and only the listener is kept.
 */
package gef.javax.microedition.lcdui;

import android.view.SurfaceView;

import gef.core.app.Main;

public abstract class Displayable extends SurfaceView {

    /**
     * Indexes 0 to 3, one for each slot of the four-slot viewport array.
     */
    static final int X = 0;
    static final int Y = 1;
    static final int WIDTH = 2;
    static final int HEIGHT = 3;
    CommandListener listener;
    boolean fullScreenMode;
    int[] viewport = new int[4];
    private String title;
    private Ticker ticker;

    Displayable() {
        super(Main.getInstance());
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String s) {
        title = s;
    }

    public Ticker getTicker() {
        return ticker;
    }

    public void setTicker(Ticker ticker) {
        this.ticker = ticker;
    }

    @Override
    public boolean isShown() {
        return Display.isShown(this);
    }

    protected abstract void paint(Graphics g);

    public void addCommand(Command cmd) {
        /* do nothing */
    }

    public void removeCommand(Command cmd) {
        /* do nothing */
    }

    public void setCommandListener(CommandListener l) {
        listener = l;
    }

    protected void sizeChanged(int w, int h) {
    }

    void callShowNotify(Display d) {
    }

    void callHideNotify(Display d) {
    }
}
