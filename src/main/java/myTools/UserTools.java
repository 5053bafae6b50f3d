/*
 * Draws an image scaled by Scale and centred in the full-screen no-title area. It maps the whole
 * source bitmap onto a destination rectangle, drawn on the canvas and paint behind the given
 * Graphics, and does nothing when either argument is null.
 */
package myTools;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import gef.core.app.Main;
import gef.javax.microedition.lcdui.Graphics;
import gef.javax.microedition.lcdui.Image;
import gef.javax.microedition.lcdui.NativeUtil;

public class UserTools {
	public static void drawResizeImg(Graphics g, Image img, float Scale) {
		if (null == img || null == g)
			return;
		Bitmap bit = NativeUtil.getBitmap(img);
		Rect rSrc = new Rect(0, 0, img.getWidth(), img.getHeight());
		// For a 100x50 image at Scale 2 the box is 200x100, and its left edge is at
		// (FULLSCREEN_NOTITLE_WIDTH - 200) / 2.
		RectF rDst = new RectF(
				(Main.FULLSCREEN_NOTITLE_WIDTH - img.getWidth() * Scale) / 2,
				(Main.FULLSCREEN_NOTITLE_HEIGHT - img.getHeight() * Scale) / 2,
				(Main.FULLSCREEN_NOTITLE_WIDTH + img.getWidth() * Scale) / 2,
				(Main.FULLSCREEN_NOTITLE_HEIGHT + img.getHeight() * Scale) / 2);
		NativeUtil.getCanvas(g).drawBitmap(bit, rSrc, rDst, NativeUtil.getPaint(g));
	}
}
