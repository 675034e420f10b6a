package game.render;

import android.content.res.Resources;

import com.lannorel.royaldino.R;

/**
 * The green dino: the blue dino's animation and jump with green frames.
 */
public class DinoGreenSprite extends DinoBlueSprite {

	public DinoGreenSprite(Resources resources, int mode) {
		super(resources, mode, R.drawable.dino_green_1, R.drawable.dino_green_2);
	}
}
