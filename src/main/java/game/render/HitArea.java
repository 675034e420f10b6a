/*
 * Holds a labelled rectangle of the playing field and tests whether a touch point falls inside it,
 * widened by a shared padding.
 */
package game.render;

public class HitArea {
	// Наименование игрового поля
	public String label;

	// Размеры области игрового поля
	public int width;
	public int height;

	// Координаты области
	public int x;
	public int y;

	public int hexagon = 1;

	public int dino = 10;
	public int effect = 10;
	
	
	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * Bounds are inclusive and grow by HitConfig.paddingX and paddingY on each side. For example,
	 * with x 100, width 50 and paddingX 10, any px from 90 to 160 passes.
	 */
	public boolean contains( int px, int py ) {
		if (px < x - HitConfig.paddingX) return false;
		if (py < y - HitConfig.paddingY) return false;
		if (px > x + width + HitConfig.paddingX) return false;
		if (py > y + height + HitConfig.paddingY) return false;
		
		return true;
	}
}
