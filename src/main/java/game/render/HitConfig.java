package game.render;

/**
 * Shared game settings. The sound flags and the jump flag are game state, saved and restored by
 * GameView; init sets only the layout, so a restored state keeps its flags.
 */
public class HitConfig {
	// Each sound flag is cleared when its sound plays and set again when its event ends.
	public static boolean soundNewGame = true;
	public static boolean soundFocus = true;
	public static boolean soundJump = true;
	public static boolean soundVanish = true;
	public static boolean soundCrowns = true;
	public static boolean dinoJumping = false;

	// Touch slack around each hexagon
	public static int paddingX, paddingY;
	// Board layout
	public static int gapX, gapY, marginTop;
	// Sprite positions relative to the top-left corner of their hexagon
	public static int blueOffsetX, greenOffsetX, dinoOffsetY;
	public static int eggOffsetX, eggOffsetY;
	public static int crownsOffsetX, crownsOffsetY;
	public static int flashOffsetX, flashOffsetY;
	public static int splashOffsetX, splashOffsetY;
	public static int vanishOffsetX, vanishOffsetY;

	/**
	 * Everything is in proportion to the surface, for sprites drawn for an 800 px wide one. The top
	 * margin leaves the scoreboard, drawn at 2.5% of each side, above the board.
	 */
	public static void init(int width, int height) {
		paddingX = Math.round(width * 0.005F);
		paddingY = Math.round(height * 0.005F);

		gapX = Math.round(width * 0.025F);
		gapY = Math.round(height * 0.025F);
		marginTop = Math.round(height * 0.15F);

		blueOffsetX = Math.round(width * 0.025F);
		greenOffsetX = Math.round(width * 0.025F);
		dinoOffsetY = Math.round(height * 0.03F);
		eggOffsetX = Math.round(width * 0.03125F);
		eggOffsetY = Math.round(height * 0.03F);

		crownsOffsetX = flashOffsetX = splashOffsetX = vanishOffsetX = Math.round(width * 0.0125F);
		crownsOffsetY = flashOffsetY = splashOffsetY = vanishOffsetY = Math.round(height * 0.01F);
	}
}
