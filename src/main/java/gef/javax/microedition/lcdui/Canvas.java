package gef.javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import gef.core.app.Main;
import gef.core.app.common.controller.IVirtualKeyListener;
import gef.core.app.common.controller.VirtualKey;
import gef.core.app.common.controller.VirtualKeyBoard;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * MIDP 风格的游戏画布。
 * <p>
 * Each frame is painted into an offscreen mutable Image the size of the view (before layout: the
 * size Main took from the display metrics). The virtual keyboard is drawn over it, and the result
 * is copied onto the SurfaceView surface when lockCanvas() gives a canvas. The offscreen frame is
 * kept, so getFrameBitmap() still works when there is no surface (e.g. under Robolectric).
 * <p>
 * Hardware keys reach onKeyDown/onKeyUp because this view takes focus (also in touch mode); keys it
 * does not translate, BACK among them, fall through to the activity.
 */
public abstract class Canvas extends Displayable {

    /** MIDP key codes produced by the translation below. */
    private static final int MIDP_UP = -1;
    private static final int MIDP_DOWN = -2;
    private static final int MIDP_LEFT = -3;
    private static final int MIDP_RIGHT = -4;
    private static final int MIDP_FIRE = -5;
    private static final int MIDP_SOFT_LEFT = -6;
    private static final int MIDP_SOFT_RIGHT = -7;
    private static final int MIDP_NUM0 = 48;
    private static final int MIDP_STAR = 42;
    private static final int MIDP_POUND = 35;

    /**
     * Guards frame: painting and reading the finished frame never overlap.
     */
    private final Object frameLock = new Object();
    private Image frame;
    private boolean frameFinished;

    /**
     * Set by repaint(); cleared by serviceRepaints() or by the request posted to the UI thread.
     */
    private final AtomicBoolean repaintPending = new AtomicBoolean(false);
    private final Runnable pendingRepaint = new Runnable() {
        public void run() {
            if (repaintPending.getAndSet(false)) {
                paintFrame();
            }
        }
    };

    private volatile VirtualKeyBoard board;

    /**
     * Runs on the UI thread; only sets focus flags.
     */
    protected Canvas() {
        super();
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Asks for a repaint. The next serviceRepaints() serves it; if none comes first, it is painted
     * on the UI thread. Several requests give one paint.
     */
    public final void repaint() {
        if (!repaintPending.getAndSet(true)) {
            post(pendingRepaint);
        }
    }

    /**
     * Paints a frame now, on the calling thread (the game loop), whether or not repaint() was
     * called.
     */
    public final void serviceRepaints() {
        repaintPending.set(false);
        paintFrame();
    }

    /**
     * A copy of the last finished frame (game paint plus virtual keyboard), or null before the
     * first frame.
     */
    public Bitmap getFrameBitmap() {
        synchronized (frameLock) {
            if (!frameFinished) {
                return null;
            }
            return frame.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
    }

    /**
     * Keeps the board (null allowed), enables it, shows it and turns its virtual key code c (1..7)
     * into keyPressed(-c) / keyReleased(-c). Which buttons are on stays up to the game.
     */
    public void setVirtualKeyBoard(VirtualKeyBoard b) {
        board = b;
        if (b != null) {
            b.setOnVirtualKeyListener(new IVirtualKeyListener() {
                public void onKeyPressed(VirtualKey key, int keyCode) {
                    keyPressed(-keyCode);
                }

                public void onKeyReleased(VirtualKey key, int keyCode) {
                    keyReleased(-keyCode);
                }

                public void onKeyHold(VirtualKey key, int keyCode) {
                }

                public void onKeyRepeat(VirtualKey key, int keyCode, int count) {
                }
            });
            b.setEnable(true);
            b.setVisable(true);
        }
    }

    /**
     * Public so that CMIDlet can call them; Display calls them through callShowNotify and
     * callHideNotify. Empty here.
     */
    public void showNotify() {
    }

    public void hideNotify() {
    }

    @Override
    void callShowNotify(Display d) {
        showNotify();
    }

    @Override
    void callHideNotify(Display d) {
        hideNotify();
    }

    /** Empty hooks; key codes are MIDP codes (see onKeyDown). */
    protected void keyPressed(int keyCode) {
    }

    protected void keyReleased(int keyCode) {
    }

    /** Empty hooks, in view pixels. */
    protected void pointerPressed(int x, int y) {
    }

    protected void pointerDragged(int x, int y) {
    }

    protected void pointerReleased(int x, int y) {
    }

    /**
     * Display.setCurrent posts setContentView; once attached, take the focus so that hardware keys
     * come here before they reach the activity.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        requestFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int code = toMidpKey(keyCode);
        if (code == 0) {
            return super.onKeyDown(keyCode, event);
        }
        // 长按的自动重复不再触发 keyPressed
        if (event.getRepeatCount() == 0) {
            keyPressed(code);
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        int code = toMidpKey(keyCode);
        if (code == 0) {
            return super.onKeyUp(keyCode, event);
        }
        keyReleased(code);
        return true;
    }

    /**
     * The virtual keyboard sees the touch first; what it does not claim goes to the pointer hooks.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        VirtualKeyBoard b = board;
        if (b != null && b.onTouchEvent(event)) {
            return true;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            pointerPressed(x, y);
            break;
        case MotionEvent.ACTION_MOVE:
            pointerDragged(x, y);
            break;
        case MotionEvent.ACTION_UP:
            pointerReleased(x, y);
            break;
        }
        return true;
    }

    /**
     * Android key code to MIDP key code; 0 means not translated (BACK and the rest go to super).
     */
    private static int toMidpKey(int keyCode) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_UP:
            return MIDP_UP;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            return MIDP_DOWN;
        case KeyEvent.KEYCODE_DPAD_LEFT:
            return MIDP_LEFT;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            return MIDP_RIGHT;
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
            return MIDP_FIRE;
        case KeyEvent.KEYCODE_SOFT_LEFT:
        case KeyEvent.KEYCODE_MENU:
            return MIDP_SOFT_LEFT;
        case KeyEvent.KEYCODE_SOFT_RIGHT:
            return MIDP_SOFT_RIGHT;
        case KeyEvent.KEYCODE_STAR:
            return MIDP_STAR;
        case KeyEvent.KEYCODE_POUND:
            return MIDP_POUND;
        default:
            if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                return MIDP_NUM0 + (keyCode - KeyEvent.KEYCODE_0);
            }
            return 0;
        }
    }

    /**
     * paint(g) into the offscreen frame, the virtual keyboard over it, then the frame onto the
     * surface if there is one.
     */
    private void paintFrame() {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            // not laid out yet
            w = Main.FULLSCREEN_NOTITLE_WIDTH;
            h = Main.FULLSCREEN_NOTITLE_HEIGHT;
        }
        if (w <= 0 || h <= 0) {
            return;
        }
        synchronized (frameLock) {
            if (frame == null || frame.width != w || frame.height != h) {
                frame = Image.createImage(w, h);
                frameFinished = false;
            }
            Graphics g = frame.getGraphics();
            // undo the last frame's translate and clip; reset() leaves the Paint colour alone
            g.reset();
            g.setColor(0);
            paint(g);
            g.reset();
            VirtualKeyBoard b = board;
            if (b != null && b.getVisable()) {
                b.paint(g.canvas);
            }
            frameFinished = true;

            SurfaceHolder holder = getHolder();
            android.graphics.Canvas c = holder.lockCanvas();
            if (c != null) {
                try {
                    c.drawColor(Color.BLACK);
                    c.drawBitmap(frame.bitmap, 0, 0, null);
                } finally {
                    holder.unlockCanvasAndPost(c);
                }
            }
        }
    }
}
