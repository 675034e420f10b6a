package game.render;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lannorel.royaldino.R;

public class Backdrop {
	/**
	 * The background, drawn first in every frame; GameView scales it to the surface.
	 */
	public Bitmap bitmap;

	public Backdrop(Resources resources) {
		bitmap = BitmapFactory.decodeResource( resources, R.drawable.backdrop );
	}
}
