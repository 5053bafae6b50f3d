/*
 * Stand-in for the outside SDK's "G+" exit page, which cannot be had here. doRequestWap would
 * open the portal's WAP page: it opens nothing and only logs the request. drawMoreGame draws a
 * plain page in place of the portal's.
 */
package game;

import android.util.Log;

import gef.javax.microedition.lcdui.Graphics;

public class splashCanvas {

	public static void doRequestWap(boolean b) {
		Log.i("splashCanvas", "doRequestWap " + b);
	}

	public static void drawMoreGame(Graphics g, int w, int h, boolean a, boolean b) {
		g.setColor(0x202838);
		g.fillRect(0, 0, w, h);
		g.setColor(0xffffff);
		g.drawString("更多游戏", w >> 1, h >> 1, Graphics.HCENTER | Graphics.TOP);
	}
}
