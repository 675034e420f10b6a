/*
 * Cycles a two-frame hexagon blink in place. The constructor decodes the bitmaps for the chosen
 * mode, and each drawAnimated call adds the frame time, steps to the next frame once more than 250
 * has built up, and draws the current frame at posX, posY. Playback state lives in public fields
 * that other code may read or reset.
 */
package game.render;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.lannorel.royaldino.R;

public class HexagonBlinkAnimation {
	public Bitmap[] frames = new Bitmap[2];
	public int[] frameOrder = new int[] {0, 1};
	public int frameCount;
	public int frameIndex;
	public float elapsed;
	public int posX;
	public int posY;
	public float offsetX;
	public float offsetY;
	
	public int[] frameResIds = new int[2];
	public int[] mode2ResIds = new int[2];
	public int[] mode3ResIds = new int[2];
	public int[] mode4ResIds = new int[2];
	
	public boolean playing = false;
	
	public HexagonBlinkAnimation(Resources resources, int mode) {
		frameResIds[0] = R.drawable.hexagon_blink_1;
		frameResIds[1] = R.drawable.hexagon_blink_2;
		// Modes 1 to 4 each decode two bitmaps and set frameCount to 2. Mode 1 reads the blink ids
		// above; modes 2 to 4 read their own mode id arrays.
		switch (mode) {
		case 1:
			for (int i=0; i < 2; i++ ) {
				frames[i] = null;
				frames[i] = BitmapFactory.decodeResource( resources, frameResIds[i] );
			}
			int frameWidth = frames[0].getWidth();
			int frameHeight = frames[0].getHeight();
			frameCount = 2;
			return;
		case 2:
			for (int i=0; i < 2; i++ ) {
				frames[i] = null;
				frames[i] = BitmapFactory.decodeResource( resources, mode2ResIds[i] );
			}
			int frameWidth2 = frames[0].getWidth();
			int frameHeight2 = frames[0].getHeight();
			frameCount = 2;
			return;
		case 3:
			for (int i=0; i < 2; i++ ) {
				frames[i] = null;
				frames[i] = BitmapFactory.decodeResource( resources, mode3ResIds[i] );
			}
			int frameWidth3 = frames[0].getWidth();
			int frameHeight3 = frames[0].getHeight();
			frameCount = 2;
			return;
		case 4:
			for (int i=0; i < 2; i++ ) {
				frames[i] = null;
				frames[i] = BitmapFactory.decodeResource( resources, mode4ResIds[i] );
			}
			int frameWidth4 = frames[0].getWidth();
			int frameHeight4 = frames[0].getHeight();
			frameCount = 2;
			return;
		default:
			return;
		}
		
	}
	/**
	 * Steps at most one frame per call and carries over the leftover time. For example, elapsed
	 * 240 plus deltaTime 20 gives 260, so frameIndex moves on from 1, wraps to 0, and elapsed
	 * keeps 10.
	 */
	public void drawAnimated(Canvas canvas, float deltaTime) {
		elapsed += deltaTime;
		if (elapsed > 250.0f) {
			frameIndex++;
			if (frameIndex >= frameCount)
					frameIndex = 0;
			elapsed -= 250.0f;
		}
		canvas.drawBitmap(frames[ frameOrder[ frameIndex ] ], posX, posY, null);
	}
}
