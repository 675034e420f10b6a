package game.render;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.lannorel.royaldino.R;

/**
 * One animator draws every blue dino: GameView sets posX and posY for each resting one, and the
 * jump fields for the one that jumps.
 */
public class DinoBlueSprite {
	public Bitmap[] frames = new Bitmap[2];
	public int frameCount;
	public int frameIndex;
	public float elapsed;
	public int posX;
	public int posY;

	public boolean moving = false;
	public int startX;
	public int startY;
	public int destinationX;
	public int destinationY;
	// Pixels per second, and its inverse in milliseconds per pixel
	public float jumpSpeedX;
	public float jumpSpeedY;
	public float stepTimeX;
	public float stepTimeY;
	// Milliseconds of the jump so far, saved with the game so that a jump resumes
	public float speedElapsedX;
	public float speedElapsedY;

	public DinoBlueSprite(Resources resources, int mode) {
		this(resources, mode, R.drawable.dino_blue_1, R.drawable.dino_blue_2);
	}

	/**
	 * Mode 1 decodes the given frames; any other mode leaves every frame null and frameCount 0.
	 */
	protected DinoBlueSprite(Resources resources, int mode, int... frameResIds) {
		if (mode == 1) {
			for (int i = 0; i < frameResIds.length; i++) {
				frames[i] = BitmapFactory.decodeResource( resources, frameResIds[i] );
			}
			frameCount = frameResIds.length;
		}
	}

	/**
	 * Loops the frames, at most one step per call every 250 ms, drawn at posX and posY.
	 */
	public void drawAnimated(Canvas canvas, float deltaTime) {
		elapsed += deltaTime;
		if (elapsed > 250.0f) {
			frameIndex++;
			if (frameIndex >= frameCount)
				frameIndex = 0;
			elapsed -= 250.0f;
		}
		canvas.drawBitmap(frames[ frameIndex ], posX, posY, null);
	}

	/**
	 * Moves from start to destination, each axis at its own speed, and draws the dino where it is.
	 * moving is cleared on the frame that reaches the destination. The path follows from start and
	 * destination, so direction (GameView's jumpDirection) adds nothing to it.
	 */
	public void drawJump(Canvas canvas, float deltaTime, int direction) {
		speedElapsedX += deltaTime;
		speedElapsedY += deltaTime;
		posX = stepTowards(startX, destinationX, speedElapsedX / stepTimeX);
		posY = stepTowards(startY, destinationY, speedElapsedY / stepTimeY);
		if (posX == destinationX && posY == destinationY) {
			moving = false;
			speedElapsedX = 0;
			speedElapsedY = 0;
		}
		drawAnimated(canvas, deltaTime);
	}

	private static int stepTowards(int start, int destination, float distance) {
		if (distance >= Math.abs(destination - start)) {
			return destination;
		}
		return start + (int) Math.signum(destination - start) * (int) distance;
	}
}
