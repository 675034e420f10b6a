package game.render;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lannorel.royaldino.R;

/**
 * Shown where a dino earns a crown; GameView steps and draws it like the flash effect.
 */
public class CrownsEffect {

	public Bitmap[] frames = new Bitmap[4];
	public int[] sequence = new int[] {0, 1, 2, 3};
	public int frameCount;
	public int frameIndex;
	public float elapsed;
	public int posX;
	public int posY;
	public float offsetX;
	public float offsetY;

	public boolean playing = false;

	/**
	 * Mode 1 decodes the four crowns frames; any other mode leaves every frame null and frameCount 0.
	 */
	public CrownsEffect(Resources resources, int mode) {
		int[] frameResIds = { R.drawable.crowns_1, R.drawable.crowns_2, R.drawable.crowns_3,
				R.drawable.crowns_4 };
		if (mode == 1) {
			for (int i = 0; i < frameResIds.length; i++) {
				frames[i] = BitmapFactory.decodeResource( resources, frameResIds[i] );
			}
			frameCount = frameResIds.length;
		}
	}
}
