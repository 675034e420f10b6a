package game.render;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.lannorel.royaldino.R;

/**
 * The hatching egg of the new-game screen. The animation plays once while playing is true; its
 * end clears playing, which starts the game.
 */
public class EggBlueEffect {
	public Bitmap[] frames = new Bitmap[4];
	public int frameCount;
	public int frameIndex;
	public float elapsed;
	public int posX;
	public int posY;
	public float offsetX;
	public float offsetY;

	public boolean playing = false;

	public EggBlueEffect(Resources resources, int mode) {
		this(resources, mode, R.drawable.egg_blue_1, R.drawable.egg_blue_2, R.drawable.egg_blue_3,
				R.drawable.egg_blue_4);
	}

	/**
	 * Mode 1 decodes the given frames; any other mode leaves every frame null and frameCount 0.
	 */
	protected EggBlueEffect(Resources resources, int mode, int... frameResIds) {
		if (mode == 1) {
			for (int i = 0; i < frameResIds.length; i++) {
				frames[i] = BitmapFactory.decodeResource( resources, frameResIds[i] );
			}
			frameCount = frameResIds.length;
		}
	}

	/**
	 * Steps at most one frame per call, every 250 ms, while playing is true. Past the last frame
	 * it rewinds to frame 0 and clears playing; after that it only draws.
	 */
	public void drawAnimated(Canvas canvas, float deltaTime) {
		if (playing) {
			elapsed += deltaTime;
			if (elapsed > 250.0f) {
				frameIndex++;
				elapsed -= 250.0f;
				if (frameIndex >= frameCount) {
					frameIndex = 0;
					elapsed = 0;
					playing = false;
				}
			}
		}
		canvas.drawBitmap(frames[ frameIndex ], posX, posY, null);
	}
}
