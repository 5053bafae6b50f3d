/*
 * Drives a VirtualKeyBoard with synthetic MotionEvents and records listener callbacks as P or R
 * plus the key code. It checks that each finger presses and releases its own key and that
 * ACTION_CANCEL releases a held key. board() places two round keys, codes 1 and 5; one() touches
 * only key 1, two() touches both.
 */
package gef.core.app.common.controller;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The on-screen keys with two fingers, and a gesture the system takes away. */
@RunWith(RobolectricTestRunner.class)
public class VirtualKeyBoardTest {

	private final List<String> events = new ArrayList<String>();

	private VirtualKeyBoard board() {
		VirtualKeyBoard board = new VirtualKeyBoard();
		// The code steps 1 then 5, so the keys sit at x 50 and 250 with radius 20, far enough
		// apart that each finger hits only one.
		for (int code = 1; code <= 5; code += 4) {
			CommonButton b = new CommonButton();
			b.originX = code * 50;
			b.originY = 50;
			b.radius = 20;
			b.keyCode = code;
			b.setEnable(true);
			board.addKey(b);
		}
		board.setEnable(true);
		board.setOnVirtualKeyListener(new IVirtualKeyListener() {
			public void onKeyPressed(VirtualKey key, int keyCode) {
				events.add("P" + keyCode);
			}

			public void onKeyReleased(VirtualKey key, int keyCode) {
				events.add("R" + keyCode);
			}

			public void onKeyHold(VirtualKey key, int keyCode) {
			}

			public void onKeyRepeat(VirtualKey key, int keyCode, int count) {
			}
		});
		return board;
	}

	private static MotionEvent one(int action) {
		return MotionEvent.obtain(0, 0, action, 50, 50, 0);
	}

	/** Finger 0 on key 1, finger 1 on key 5. */
	private static MotionEvent two(int action) {
		MotionEvent.PointerProperties[] p = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] c = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		// The second pointer needs its own id; both PointerProperties start with id 0.
		p[1].id = 1;
		c[0].x = 50;
		c[1].x = 250;
		c[0].y = c[1].y = 50;
		return MotionEvent.obtain(0, 0, action, 2, p, c, 0, 0, 1f, 1f, 0, 0, 0, 0);
	}

	@Test
	public void aSecondFingerPressesItsOwnKeyAndACancelReleases() {
		VirtualKeyBoard board = board();
		// Index 1 shifted into the action's pointer-index bits marks the second finger as the one
		// going down or up.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		board.onTouchEvent(one(MotionEvent.ACTION_DOWN));
		board.onTouchEvent(two(MotionEvent.ACTION_POINTER_DOWN | second));
		// Both fingers stay on their keys, so this move adds no event, as the expected list shows.
		board.onTouchEvent(two(MotionEvent.ACTION_MOVE));
		board.onTouchEvent(two(MotionEvent.ACTION_POINTER_UP | second));
		board.onTouchEvent(one(MotionEvent.ACTION_UP));
		// Key 5 is released at POINTER_UP, before key 1 at the final UP.
		assertEquals("[P1, P5, R5, R1]", events.toString());

		events.clear();
		board.onTouchEvent(one(MotionEvent.ACTION_DOWN));
		// The cancel releases key 1, so the next DOWN presses it again rather than finding it
		// still held.
		board.onTouchEvent(one(MotionEvent.ACTION_CANCEL));
		board.onTouchEvent(one(MotionEvent.ACTION_DOWN));
		assertEquals("[P1, R1, P1]", events.toString());
	}
}
