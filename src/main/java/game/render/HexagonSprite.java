/*
 * Decodes the single hexagon drawable once at construction and caches its width and height. draw
 * then paints it unscaled with its top-left corner at posX, posY.
 */
package game.render;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.lannorel.royaldino.R;

public class HexagonSprite {
	public Bitmap bitmap;
	
	public int resId = R.drawable.hexagon;
	
	public int width;
	public int height;
	
	public int posX;
	public int posY;
	
	public HexagonSprite(Resources resources) {
		bitmap = BitmapFactory.decodeResource( resources, resId );
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}

	public void draw( Canvas canvas ) {
		canvas.drawBitmap( bitmap, posX, posY, null);
	}
}
