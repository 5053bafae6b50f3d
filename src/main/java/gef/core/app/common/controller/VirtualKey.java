package gef.core.app.common.controller;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Base for on-screen keys. Subclasses get onTouchChanged(true) on press and on every move inside
 * the region, and onTouchChanged(false) when the touch leaves, lifts or is cancelled.
 */
public abstract class VirtualKey {
    protected boolean touched;
    private boolean enable;
    private boolean visable;

    public int id;
    public String name;
    private IVirtualKeyListener keyListener;
    protected int pi;
    /**
     * Index, in the event being handled, of the pointer this key looks at; id of the pointer
     * holding it.
     */
    private int index;
    private int pointerId;

    public abstract void paint(Canvas canvas);

    public abstract boolean isInRegion(int x, int y);

    /**
     * 
     * 
     * @param event
     * @return 1 if the touch point is in region; -1 is not in region
     * @uml.property name="pi"
     */
    protected int isInRegion(MotionEvent event) {
        int x = (int) event.getX(index);
        int y = (int) event.getY(index);

        return isInRegion(x, y) ? 1 : -1;
    }

    /**
     * 
     * 
     * @param event
     *            event
     * @return boolean true,if the touch point is in region,else return false
     * @uml.property name="touched"
     */
    protected boolean onTouchDown(MotionEvent event) {
        boolean bRet = false;
        pi = isInRegion(event);
        if (pi >= 0) {
            int x = (int) event.getX(index);
            int y = (int) event.getY(index);

            if (!touched) {
                onTouchChanged(true, x, y);
            }
            touched = true;
            pointerId = event.getPointerId(index);
            bRet = true;
        } else {
            // A down outside the region releases a key this object still holds.
            if (touched) {
                onTouchChanged(false, -1, -1);
            }
            touched = false;
        }

        return bRet;
    }

    /**
     * 
     * 
     * @param event
     *            event
     * @return boolean true,if this touch point is inRegion,else return false
     * @uml.property name="touched"
     */
    protected boolean onTouchUp(MotionEvent event, int fingerID) {
        boolean bRet = false;
        pi = isInRegion(event);
        // An up outside the region returns false and leaves touched as it was.
        if (pi >= 0) {
            int x = (int) event.getX(index);
            int y = (int) event.getY(index);
            if (touched) {
                onTouchChanged(false, x, y);
            }
            touched = false;
            bRet = true;
        }
        return bRet;
    }

    /**
     * 
     * 
     * @param event
     *            event
     * @return boolean true,if this touch point is inRegion,else return false
     * @uml.property name="touched"
     */
    protected boolean onDragMove(MotionEvent event) {
        boolean bRet = false;
        pi = isInRegion(event);
        if (pi >= 0) {
            int x = (int) event.getX(index);
            int y = (int) event.getY(index);

            // Both branches report the move, so a held stick follows the finger; only the first
            // sets touched.
            if (!touched) {
                onTouchChanged(true, x, y);
                touched = true;
                pointerId = event.getPointerId(index);
            } else {
                onTouchChanged(true, x, y);
            }
            bRet = true;
        } else {
            // Dragging out of the region releases, passing -1, -1 as the point.
            if (touched) {
                onTouchChanged(false, -1, -1);
            }
            touched = false;
        }
        return bRet;
    }

    protected boolean onTouchEvent(MotionEvent event) {
        boolean bRet = false;

        // A pointer going down or up is looked at by its own index; a move, by the pointer that
        // holds this key, if it is still there, else by the first.
        int action = event.getActionMasked();
        index = event.getActionIndex();
        if (action == MotionEvent.ACTION_MOVE && touched && event.findPointerIndex(pointerId) >= 0) {
            index = event.findPointerIndex(pointerId);
        }
        switch (action) {
        case MotionEvent.ACTION_DOWN: {
            bRet = onTouchDown(event);
            break;
        }
        // A further finger only presses; one outside the region leaves a held key held.
        case MotionEvent.ACTION_POINTER_DOWN: {
            if (!touched) {
                bRet = onTouchDown(event);
            }
            break;
        }
        case MotionEvent.ACTION_UP: {
            bRet = onTouchUp(event, 1);
            break;
        }
        // Of several fingers, only the one holding the key releases it.
        case MotionEvent.ACTION_POINTER_UP: {
            if (event.getPointerId(index) == pointerId) {
                bRet = onTouchUp(event, 1);
            }
            break;
        }
        case MotionEvent.ACTION_MOVE:
            bRet = onDragMove(event);
            break;

        // The gesture is taken away, so a held key is released.
        case MotionEvent.ACTION_CANCEL: {
            if (touched) {
                onTouchChanged(false, -1, -1);
            }
            touched = false;
            break;
        }
        }

        return bRet;
    }

    protected abstract void onTouchChanged(boolean bTouched, int x, int y);

    public void setOnVirtualKeyListener(IVirtualKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    public IVirtualKeyListener getVirtualKeyListener() {
        return keyListener;
    }

    /**
     * Angle in degrees, from 0 up to but not including 360, clockwise on screen from +x. E.g.
     * offset (-1, 1): atan(-1) = -45°, plus 180 gives 135°; offset (1, -1): -45° plus 360 gives
     * 315°.
     */
    public static double countAngle(int originX, int originY, int tx, int ty) {
        double angle = 0.0f;
        float adjustX = tx - originX;
        float adjustY = ty - originY;

        // Float division: an adjustX of 0 gives ±infinity and so ±90°, which the branches below
        // turn into 90° or 270°.
        angle = Math.toDegrees(Math.atan(adjustY / adjustX));

       if (adjustX >= 0 && adjustY >= 0) {
            // first quadrant: no adjustment
        } else if (adjustX >= 0 && adjustY <= 0) {
            angle += 360;
        } else if (adjustX <= 0 && adjustY <= 0) {
            angle += 180;
        } else if (adjustX <= 0 && adjustY >= 0) {
            angle += 180;
        }
        return angle;
    }

    public static double getDistance(int originX, int originY, int tx, int ty) {
        double distance = 0.0f;
        int distanceX = tx - originX;
        int distanceY = ty - originY;
        distance = Math.sqrt(distanceX * distanceX + distanceY * distanceY);

        return distance;
    }

    /**
     * Sets the enable flag
     * 
     * @param n
     * @uml.property name="enable"
     */
    public void setEnable(boolean n) {
        // Defaults to false, so VirtualKeyBoard ignores the key until it is enabled.
        enable = n;
    }

    /**
     * Returns the value enable
     * 
     * @return boolean
     * @uml.property name="enable"
     */
    public boolean getEnable() {
        return enable;
    }

    /**
     * Sets the visable flag
     * 
     * @param n
     * @uml.property name="visable"
     */
    public void setVisable(boolean n) {
        visable = n;
    }

    /**
     * Returns the value visable
     * 
     * @return boolean
     * @uml.property name="visable"
     */
    public boolean getVisable() {
        return visable;
    }

}
