/*
 * A round on-screen button that draws one of two bitmaps centred on its origin, accepts touches
 * within radius pixels of it, and reports its keyCode to the listener once on press and once on
 * release.
 */
package gef.core.app.common.controller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class CommonButton extends VirtualKey {
    public int originX;
    public int originY;
    public int radius;

    public int keyCode;

    private boolean bPressed;
    private Bitmap img_button;
    private Bitmap img_button_bright;
    private Paint painter;

    public void setBackgroundImage(Bitmap bg) {
        img_button = bg;
    }

    public void setBrightImage(Bitmap bright) {
        img_button_bright = bright;
    }

    public void paint(Canvas canvas) {
        // Both bitmaps are placed using the background image's size, so that image must be set
        // before painting.
        int x = originX - (img_button.getWidth() / 2);
        int y = originY - (img_button.getHeight() / 2);

        canvas.drawBitmap(bPressed ? img_button_bright : img_button, x, y, painter);
    }

    public boolean isInRegion(int x, int y) {
        boolean ret;
        if (getDistance(originX, originY, x, y) > radius) {
            ret = false;
        } else {
            ret = true;
        }
        return ret;
    }

    protected void onTouchChanged(boolean bTouched, int x, int y) {
        if (bTouched) {
            // bPressed stops move events from repeating the press; it changes only when a listener
            // is present.
            if (!bPressed) {
                if (getVirtualKeyListener() != null) {
                    getVirtualKeyListener().onKeyPressed(this, keyCode);
                    bPressed = true;
                }
            }
        } else {
            if (bPressed) {
                if (getVirtualKeyListener() != null) {
                    getVirtualKeyListener().onKeyReleased(this, keyCode);
                    bPressed = false;
                }
            }
        }
    }
}
