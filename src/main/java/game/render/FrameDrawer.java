package game.render;

import android.content.res.Resources;
import android.graphics.Canvas;

public class FrameDrawer {
	public BitmapFrames frames;
	public int frameIndex;
	public int marginX, marginY;
	
	/**
	 * Position comes from the BitmapFrames posX and posY; frameIndex must be a valid index into
	 * its frames array.
	 */
	public void draw(Canvas canvas) {
		canvas.drawBitmap( frames.frames[ frameIndex ], frames.posX, frames.posY, null);
	}
	
	public FrameDrawer(Resources resources) {
		frames = new BitmapFrames(resources);
	}
	
}
