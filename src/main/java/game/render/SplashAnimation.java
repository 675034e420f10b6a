/*
 * Prepares the four splash frames and holds the state for playing them. No drawing or timing
 * happens here; sequence, elapsed, position and offsets are public fields for other code to drive.
 */
package game.render;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lannorel.royaldino.R;

public class SplashAnimation {

	public Bitmap[] frames = new Bitmap[4];
	public int[] sequence = new int[] { 0, 1, 2, 3 };
	
	public int frameCount; // Кол-во кадров
	public int frameIndex; // Номер кадра
	
	public float elapsed;
	
	public int posX;
	public int posY;
	public float offsetX;
	public float offsetY;

	public int[] frameResIds = new int[4];
	public int[] mode2ResIds = new int[4];
	public int[] mode3ResIds = new int[4];
	public int[] mode4ResIds = new int[4];

	public boolean playing = false; // Выполняется ли анимация

	public SplashAnimation(Resources resources, int mode) {
		frameResIds[0] = R.drawable.splash_1;
		frameResIds[1] = R.drawable.splash_2;
		frameResIds[2] = R.drawable.splash_3;
		frameResIds[3] = R.drawable.splash_4;
		// Modes 1 to 4 each decode four bitmaps into frames and set frameCount to 4. Mode 1 reads
		// frameResIds; the other modes read mode2ResIds, mode3ResIds or mode4ResIds.
		switch (mode) {
		case 1:
			for (int i=0; i < 4; i++ ) {
				frames[i] = null;
				frames[i] = BitmapFactory.decodeResource( resources, frameResIds[i] );
			}
			int frameWidth = frames[0].getWidth();
			int frameHeight = frames[0].getHeight();
			frameCount = 4;
			return;
		case 2:
			for (int i=0; i < 4; i++ ) {
				frames[i] = null;
				frames[i] = BitmapFactory.decodeResource( resources, mode2ResIds[i] );
			}
			int frameWidth2 = frames[0].getWidth();
			int frameHeight2 = frames[0].getHeight();
			frameCount = 4;
			return;
		case 3:
			for (int i=0; i < 4; i++ ) {
				frames[i] = null;
				frames[i] = BitmapFactory.decodeResource( resources, mode3ResIds[i] );
			}
			int frameWidth3 = frames[0].getWidth();
			int frameHeight3 = frames[0].getHeight();
			frameCount = 4;
			return;
		case 4:
			for (int i=0; i < 4; i++ ) {
				frames[i] = null;
				frames[i] = BitmapFactory.decodeResource( resources, mode4ResIds[i] );
			}
			int frameWidth4 = frames[0].getWidth();
			int frameHeight4 = frames[0].getHeight();
			frameCount = 4;
			return;
		// An unknown mode returns early, so frames stays all null and frameCount stays 0.
		default:
			return;
		}
	}

}
