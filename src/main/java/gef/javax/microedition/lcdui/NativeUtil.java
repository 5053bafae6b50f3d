/*
 * Static accessors that expose an Image's Bitmap and a Graphics' Canvas and Paint to Android-side
 * code.
 */
package gef.javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Paint;

public final class NativeUtil {
	public static Bitmap getBitmap(Image img) {
		// A null image gives a null bitmap rather than an exception.
		return img == null ? null : img.bitmap;
	}

	public static android.graphics.Canvas getCanvas(Graphics g) {
		return g.canvas;
	}

	public static Paint getPaint(Graphics g) {
		return g.painter;
	}
}
