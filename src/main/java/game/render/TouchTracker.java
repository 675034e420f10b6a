/*
 * Maps touches to the hit areas they land on, tracking at most two fingers in a primary and a
 * secondary PointerState. A new finger takes the first free slot and records which area index it
 * pressed. Lifting a finger clears its slot, and the last finger up or a cancel clears both.
 * setHitAreas must be called before any touch arrives.
 */
package game.render;

import android.view.MotionEvent;

public class TouchTracker {

	public HitArea[] hitAreas;
	public int hitAreaCount;
	
	public PointerState primaryTouch = new PointerState();
	public PointerState secondaryTouch = new PointerState();
	
	public void handleTouch(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			primaryTouch.reset();
			secondaryTouch.reset();
			// falls through: after the reset the primary slot is free
		case MotionEvent.ACTION_POINTER_DOWN:
			int pointerIndex = event.getActionIndex();
			int touchX = (int) event.getX(pointerIndex);
			int touchY = (int) event.getY(pointerIndex);
			// Areas are tested in array order, so the first match wins where padded areas overlap.
			// A slot counts as free when its pointerId is absent from this event, which includes
			// the EMPTY marker. With both slots taken, the finger is ignored.
			for (int i=0; i < hitAreaCount; i++) {
				if (hitAreas[i].contains(touchX, touchY)) {
					if (event.findPointerIndex(primaryTouch.pointerId) == -1) {
						primaryTouch.pointerId = event.getPointerId(pointerIndex);
						primaryTouch.index = i;
						primaryTouch.active = true;
						return;
					} else if (event.findPointerIndex(secondaryTouch.pointerId) == -1) {
						secondaryTouch.pointerId = event.getPointerId(pointerIndex);
						secondaryTouch.index = i;
						secondaryTouch.active = true;
						return;
					}
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			primaryTouch.reset();
			secondaryTouch.reset();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The lifted finger frees its slot, since the next finger down may get its id again.
			int liftedId = event.getPointerId(event.getActionIndex());
			if (primaryTouch.pointerId == liftedId) {
				primaryTouch.reset();
			} else if (secondaryTouch.pointerId == liftedId) {
				secondaryTouch.reset();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Keeps the passed array itself, not a copy, and takes its length as the count.
	 */
	public void setHitAreas(HitArea... areas) {
		this.hitAreaCount = areas.length;
		hitAreas = areas;
	}
	
}
