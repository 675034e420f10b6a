package game.render;

public class PointerState {
	/**
	 * Marks a free slot; TouchTracker reuses a slot whenever the event cannot find its id.
	 */
	public static final int EMPTY = 444444;
	
	public int pointerId = EMPTY;
	public int index;
	public boolean active = false;
	
	/**
	 * Clears the slot; index falls back to 0.
	 */
	public void reset() {
		pointerId = EMPTY;
		index = 0;
		active = false;
	}
}
