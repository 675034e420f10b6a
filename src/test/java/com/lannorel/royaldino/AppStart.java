package com.lannorel.royaldino;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: runs it under Robolectric from the manifest's launcher activity. It does only
 * the host's part (media info for MediaPlayer, a surface for the GameView and the passing of time)
 * and saves what the menu and the game screens show as target/menu.png and target/game.png.
 * Run it with: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends GameRun {

	@Test
	public void start() throws Exception {
		save(screen(launch()), "menu.png");
		openGame();
		surface.frames(200, 16);

		Bitmap shot = screen(play);
		Canvas canvas = new Canvas(shot);
		// The surface lies under the window, and the pause button over it.
		canvas.drawBitmap(surface.bitmap, windowX(view), windowY(view), null);
		canvas.translate(windowX(play.pauseButton), windowY(play.pauseButton));
		play.pauseButton.draw(canvas);
		save(shot, "game.png");
	}

	private static Bitmap screen(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		return shot;
	}

	private static int windowX(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return at[0];
	}

	private static int windowY(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return at[1];
	}

	private static void save(Bitmap bitmap, String name) throws IOException {
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file.getAbsolutePath());
	}
}
