/*
 * Concrete Control subclass; each of its four overridden methods has an empty body.
 */
package ui;

import gef.javax.microedition.lcdui.Graphics;

/**
 * User-interface Custom Form class
 */
public class Form extends Control {
	public void paint(Graphics g, int x, int y) {
	}

	public void logic() {
	}

	public void init() {
	}

	public void destroy() {
	}
}
