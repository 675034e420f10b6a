package game.render;

import android.content.res.Resources;

import com.lannorel.royaldino.R;

/**
 * The green egg: the blue egg's animation with green frames.
 */
public class EggGreenEffect extends EggBlueEffect {

	public EggGreenEffect(Resources resources, int mode) {
		super(resources, mode, R.drawable.egg_green_1, R.drawable.egg_green_2,
				R.drawable.egg_green_3, R.drawable.egg_green_4);
	}
}
