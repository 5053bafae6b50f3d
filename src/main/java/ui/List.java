/*
 * Concrete Control subclass; its two constructors and four overridden methods all have empty
 * bodies.
 */
package ui;

import gef.javax.microedition.lcdui.Graphics;

/**
 * User-interface Custom List class
 */
public class List extends Control {
	public List(){
	    
	}

	/**
	 * Takes a string label array and a byte array.
	 */
	public List(String[] labels, byte[] codes) {
	}

	public void paint(Graphics g, int x, int y) {
	}

	public void logic() {
	}

	public void init() {
	}

	public void destroy() {
	}
}
