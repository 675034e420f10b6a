package game.render;

import android.content.res.Resources;
import android.graphics.Canvas;

public class FrameDrawer {
	public BitmapFrames frames;
	public int frameIndex;
	public int offsetX, offsetY;
	
	/**
	 * Position comes from the BitmapFrames offsets; frameIndex must be a valid index into its
	 * frames array.
	 */
	public void draw(Canvas canvas) {
		canvas.drawBitmap( frames.frames[ frameIndex ], frames.offsetX, frames.offsetY, null);
	}
	
	public FrameDrawer(Resources resources) {
		frames = new BitmapFrames(resources);
	}
	
}
