/*
 * Robolectric test of hit testing and finger tracking: HitArea bounds widened by HitConfig
 * padding, and a TouchTracker that holds at most two fingers, in primary and secondary slots. Each
 * step feeds the tracker the full pointer list of the moment, built as Android would report it.
 */
package com.lannorel.royaldino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import game.render.HitArea;
import game.render.HitConfig;
import game.render.TouchTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchTest {

	/**
	 * Reads idsAndX as (pointer id, x) pairs at y 10; an odd trailing value is dropped by the
	 * integer division, e.g. (0, 160, 1, 195) gives id 0 at x 160 and id 1 at x 195.
	 */
	static MotionEvent fingers(int action, int... idsAndX) {
		int count = idsAndX.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = idsAndX[2 * i];
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = idsAndX[2 * i + 1];
			at[i].y = 10;
		}
		return MotionEvent.obtain(0, 0, action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	static int pointerDown(int index) {
		// Packs the pointer index into the action bits, e.g. index 2 gives ACTION_POINTER_DOWN
		// with 2 in its index field.
		return MotionEvent.ACTION_POINTER_DOWN | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
	}

	@Test
	public void hexagonsTakeTouchesWithinTheirPaddingAndTwoFingersAtMost() {
		HitConfig.paddingX = 10;
		HitConfig.paddingY = 0;
		HitArea first = new HitArea();
		first.setBounds(100, 0, 50, 20);
		HitArea second = new HitArea();
		second.setBounds(200, 0, 50, 20);
		TouchTracker tracker = new TouchTracker();
		tracker.setHitAreas(first, second);

		// With paddingX 10 the area at x 100, width 50, takes x 90 to 160; paddingY 0 leaves y 21
		// outside.
		assertTrue(first.contains(90, 0) && first.contains(160, 20));
		assertFalse(first.contains(89, 0) || first.contains(161, 0) || first.contains(100, 21));

		tracker.handleTouch(fingers(MotionEvent.ACTION_DOWN, 0, 160));
		tracker.handleTouch(fingers(pointerDown(1), 0, 160, 1, 195));
		tracker.handleTouch(fingers(pointerDown(2), 0, 160, 1, 195, 2, 100));
		// index is the hit area touched: x 160 lands in first (0), x 195 in second (1) because
		// padding starts it at 190; the third finger gets no slot.
		assertEquals(0, tracker.primaryTouch.index);
		assertEquals(1, tracker.secondaryTouch.index);
		assertEquals(1, tracker.secondaryTouch.pointerId);

		// the first finger is lifted: the next one takes its slot
		tracker.handleTouch(fingers(pointerDown(1), 1, 195, 3, 210));
		assertEquals(3, tracker.primaryTouch.pointerId);
		assertEquals(1, tracker.primaryTouch.index);

		// a lifted finger frees its slot, even when the next finger gets its id again
		tracker.handleTouch(fingers(MotionEvent.ACTION_POINTER_UP, 1, 195, 3, 210));
		// Pointer id 1 now at x 100 lands in first, so the freed slot reports area 0.
		tracker.handleTouch(fingers(pointerDown(0), 1, 100, 3, 210));
		assertEquals(0, tracker.secondaryTouch.index);

		tracker.handleTouch(fingers(MotionEvent.ACTION_UP, 1, 195));
		assertFalse(tracker.primaryTouch.active || tracker.secondaryTouch.active);
	}
}
