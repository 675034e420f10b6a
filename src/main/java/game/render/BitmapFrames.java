/*
 * Decodes the seven scoreboard images when constructed, so that frames[n] is the picture for n
 * crowns, with posX and posY giving where it is drawn.
 */
package game.render;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lannorel.royaldino.R;

public class BitmapFrames {
	/**
	 * The scoreboard, one frame per crowns count: frames[n] shows n crowns, from 0 to 6.
	 */
	public Bitmap[] frames = new Bitmap[7];
	public int posX;
	public int posY;

	public BitmapFrames(Resources resources) {
		// The ids are listed in crown order so index i fills frames[i]; the list must keep seven
		// entries to match frames.
		int[] frameResIds = { R.drawable.scoreboard_0, R.drawable.scoreboard_1,
				R.drawable.scoreboard_2, R.drawable.scoreboard_3, R.drawable.scoreboard_4,
				R.drawable.scoreboard_5, R.drawable.scoreboard_6 };
		for (int i = 0; i < frames.length; i++) {
			frames[i] = BitmapFactory.decodeResource( resources, frameResIds[i] );
		}
	}
}
