/*
 * An on-screen joystick that turns a touch into one of four direction codes. While it is touched,
 * it stores the touch point, works out the angle from its origin and reports a press of the
 * matching direction, releasing the old direction first when it changes. Lifting the touch clears
 * the point and releases the held direction. paint draws the edge, plus a stick that follows the
 * touch but stays inside the edge circle.
 */
package gef.core.app.common.controller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class NavigationStick extends VirtualKey {
    public static final byte KEY_NONE = -1;
    public static byte KEY_LEFT = 3;
    public static byte KEY_RIGHT = 4;
    public static byte KEY_UP = 1;
    public static byte KEY_DOWN = 2;
    public int originX;
    public int originY;
    public int radius;
    /**
     * -1 in both means no touch; paint then draws the stick at the origin.
     */
    public int touchX = -1;
    public int touchY = -1;

    private boolean bPressed;
    private Bitmap img_joyStickEdge;
    private Bitmap img_joyStickEdgeBright;
    private Bitmap img_joyStick;
    private Bitmap img_joyStickBright;
    private Paint painter = new Paint();

    /**
     * Direction currently reported as pressed, or KEY_NONE; the checks against zero rely on every
     * direction code being non-negative.
     */
    protected int curPressedKey = KEY_NONE;

    public void setBackgroundImage(Bitmap bg) {
        img_joyStickEdge = bg;
    }

    public void setBackBrightImage(Bitmap bright) {
        img_joyStickEdgeBright = bright;
    }

    public void setStickImage(Bitmap stick) {
        img_joyStick = stick;
    }

    public void setBrightStick(Bitmap stickBright) {
        img_joyStickBright = stickBright;
    }

    public void paint(Canvas canvas) {
        int currentTouchX = touchX;
        int currentTouchY = touchY;

        if (img_joyStickEdge != null) {
            canvas.drawBitmap(bPressed ? img_joyStickEdgeBright : img_joyStickEdge, originX
                    - (img_joyStickEdge.getWidth() / 2), originY
                    - (img_joyStickEdge.getHeight() / 2), painter);
        }

        if (img_joyStick != null) {
            if (currentTouchX == -1 && currentTouchY == -1) {
                canvas.drawBitmap(img_joyStick, originX - (img_joyStick.getWidth() / 2), originY
                        - (img_joyStick.getHeight() / 2), painter);
            } else {
                double adjustX = currentTouchX;
                double adjustY = currentTouchY;

                // keep the stick inside the edge circle
                if (getDistance(originX, originY, currentTouchX, currentTouchY) > (radius - img_joyStick
                        .getWidth() / 2)) {
                    // The stick is pulled back along the touch angle to the radius minus half the
                    // stick width: with radius 100 and a 40-pixel stick the limit is 80, so a
                    // touch 150 pixels right of the origin draws the stick centre at originX + 80.
                    double bufAngle = countAngle(originX, originY, currentTouchX, currentTouchY);
                    adjustX = Math.cos(Math.toRadians(bufAngle)) * (radius - img_joyStick.getWidth() / 2)
                            + originX;
                    adjustY = Math.sin(Math.toRadians(bufAngle)) * (radius - img_joyStick.getWidth() / 2)
                            + originY;
                }

                canvas.drawBitmap(bPressed ? img_joyStickBright : img_joyStick,(float) (adjustX
                        - (img_joyStick.getWidth() / 2)),
                         (float)(adjustY- (img_joyStick.getHeight() / 2)), painter);
            }
        }
    }

    public boolean isInRegion(int x, int y) {
        boolean ret;
        // Accepts touches up to 32 pixels beyond the radius, so a finger sliding slightly past the
        // edge keeps the stick held.
        if (getDistance(originX, originY, x, y) > (radius + 32)) {
            ret = false;
        } else {
            ret = true;
        }
        return ret;
    }

    protected void onTouchChanged(boolean bTouched, int x, int y) {
        if (bTouched) {
            bPressed = true;

            touchX = x;
            touchY = y;

            // Angles follow screen coordinates, where y grows downward: a touch 10 left of and 40
            // below the origin gives atan(-4) = -76 degrees, plus 180 = 104, which falls in 45 to
            // 135 and so means KEY_DOWN.
            double curAngle = countAngle(originX, originY, x, y);

            int bufKey = KEY_NONE;
            if ((curAngle >= 0f && curAngle < 45f) || (curAngle >= 315f && curAngle < 360f)) {
                bufKey = KEY_RIGHT;
            } else if (curAngle >= 45f && curAngle < 135f) {
                bufKey = KEY_DOWN;
            } else if (curAngle >= 135f && curAngle < 225f) {
                bufKey = KEY_LEFT;
            } else if (curAngle >= 225f && curAngle < 315f) {
                bufKey = KEY_UP;
            }

            if (bufKey != KEY_NONE) {
                // A move within the same sector sends nothing; crossing into another sector sends
                // a release of the old direction before the press of the new one.
                if (curPressedKey >= 0) {
                    if (curPressedKey != bufKey) {
                        if (getVirtualKeyListener() != null) {
                            getVirtualKeyListener().onKeyReleased(this, curPressedKey);
                            getVirtualKeyListener().onKeyPressed(this, bufKey);
                        }
                    }
                    curPressedKey = bufKey;
                } else {
                    if (getVirtualKeyListener() != null) {
                        getVirtualKeyListener().onKeyPressed(this, bufKey);
                    }
                    curPressedKey = bufKey;
                }
            }
        } else {
            bPressed = false;

            touchX = -1;
            touchY = -1;

            if (curPressedKey >= 0) {
                if (getVirtualKeyListener() != null) {
                    getVirtualKeyListener().onKeyReleased(this, curPressedKey);
                    curPressedKey = KEY_NONE;
                }
            }
        }
    }
}
