/*
 * Groups virtual keys so they are painted and fed touch events together, and funnels every key's
 * reports into one listener of its own. Adding a key gives it a forwarding handler that looks up
 * the board's listener at call time, so setOnVirtualKeyListener may be called before or after keys
 * are added. Both enable and visable start false, so setEnable(true) and setVisable(true) are
 * needed before the board reacts or draws.
 */
package gef.core.app.common.controller;

import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;

public class VirtualKeyBoard {
    private ArrayList<VirtualKey> keys = new ArrayList<VirtualKey>();
    private boolean enable;
    private boolean visable;

    private IVirtualKeyListener keyListener;

    public boolean onTouchEvent(MotionEvent event) {
        boolean bRet = false;
        // Every enabled key sees the event, even after another key has taken it, so with several
        // fingers each key can follow its own pointer; the result is true if any key claimed the
        // event.
        if (enable) {
            Iterator<VirtualKey> e = keys.iterator();
            while (e.hasNext()) {
                VirtualKey vk = e.next();
                if (vk.getEnable()) {
                    if (vk.onTouchEvent(event)) {
                        bRet = true;
                    }
                }
            }
        }
        return bRet;
    }

    /**
     * Sets the enable flag
     * 
     * @param n
     * @uml.property name="enable"
     */
    public void setEnable(boolean n) {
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

    public void addKey(VirtualKey key) {
        // Replaces any listener the key already had; removing the key clears that listener, so a
        // removed key reports nothing.
        key.setOnVirtualKeyListener(new VirtualKeyEventHandler());
        keys.add(key);
    }

    public void removeKey(VirtualKey key) {
        key.setOnVirtualKeyListener(null);
        keys.remove(key);
    }
    
    public void removeAllKey() {
        Iterator<VirtualKey> i = keys.iterator();
        while (i.hasNext()) {
            i.next().setOnVirtualKeyListener(null);
        }
        keys.clear();
    }

    public void paint(Canvas canvas) {
        // Keys are drawn in insertion order, so a later key paints over an earlier one where they
        // overlap.
        if (visable) {
            Iterator<VirtualKey> e = keys.iterator();
            while (e.hasNext()) {
                VirtualKey vk = e.next();
                if (vk.getVisable()) {
                    vk.paint(canvas);
                }
            }
        }
    }

    public void setOnVirtualKeyListener(IVirtualKeyListener listener) {
        keyListener = listener;
    }

    /**
     * Each call is dropped while the board has no listener.
     */
    public class VirtualKeyEventHandler implements IVirtualKeyListener {

        public void onKeyPressed(VirtualKey key, int keyCode) {
            if (keyListener != null) {
                keyListener.onKeyPressed(key, keyCode);
            }
        }

        public void onKeyReleased(VirtualKey key, int keyCode) {
            if (keyListener != null) {
                keyListener.onKeyReleased(key, keyCode);
            }
        }

        public void onKeyHold(VirtualKey key, int keyCode) {
            if (keyListener != null) {
                keyListener.onKeyHold(key, keyCode);
            }
        }

        public void onKeyRepeat(VirtualKey key, int keyCode, int count) {
            if (keyListener != null) {
                keyListener.onKeyRepeat(key, keyCode, count);
            }
        }
    }
}
