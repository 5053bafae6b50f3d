/*
 * Abstract contract for custom controls: setup, teardown, drawing at a given offset, and logic.
 */
package ui;

import gef.javax.microedition.lcdui.Graphics;

/**
 * User-interface Custom Control base class
 */
public abstract class Control {
	public abstract void init();
	public abstract void destroy();
	public abstract void paint(Graphics g, int x, int y);
	public abstract void logic();
}
