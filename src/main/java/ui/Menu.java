/*
 * Concrete Control subclass declaring private index, label, code and block fields; all constructor
 * and method bodies are empty.
 */
package ui;

import gef.javax.microedition.lcdui.Graphics;

/**
 * User-interface Custom Panel Menu class
 */
public class Menu extends Control {
	/**
	 * Declared as a byte, so it can hold only -128 through 127.
	 */
	private byte curIndex;
	private String[] items;
	private byte[] codes;
	private int[][] blocks;

	public Menu(){
	    
	}

	public Menu(String[] labels, byte[] Codes, int[][] itemBlocks) {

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
