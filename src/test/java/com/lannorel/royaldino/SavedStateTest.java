/*
 * Robolectric tests that a game in progress survives losing its screen: one finishes the play and
 * opens the game anew, the other recreates the screen while a jump is still in flight. Both drive
 * play through helpers inherited from GameRun and then check which dino each board shape holds.
 */
package com.lannorel.royaldino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.render.HitConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SavedStateTest extends GameRun {

	@Test
	public void theNextGameScreenRestoresTheSavedGame() throws Exception {
		startGame();
		moveHighlightTo(3);
		tap(11);
		tap(10);
		land();
		// Values set just before finishing, so the reopened scoreboard frame of 3 and the sound
		// being off can only come from saved state.
		view.crownsCounter = 3;
		view.sound = false;
		play.finish();
		playController.pause().stop().destroy();
		surface.detach(view);
		surface = null;

		openGame();
		surface.frames(1, 16);
		assertFalse(view.newGame);
		assertEquals(4, view.shapes[10].dino);
		assertEquals(10, view.shapes[11].dino);
		assertEquals(3, view.scoreboard.frameIndex);
		assertFalse(view.sound);
		assertTrue(view.music);
	}

	@Test
	public void aRecreatedScreenGoesOnWithTheJumpInFlight() throws Exception {
		startGame();
		moveHighlightTo(3);
		tap(11);
		tap(10);
		// Five frames stop the jump midway, giving a speedElapsedX to compare exactly after
		// recreation.
		surface.frames(5, 16);
		float jumped = view.dinoBlue.speedElapsedX;
		surface.detach(view);
		playController.recreate();
		GameView recreated = playController.get().gameView;
		assertTrue(recreated != view);
		view = recreated;
		assertTrue(HitConfig.dinoJumping);
		assertEquals(jumped, view.dinoBlue.speedElapsedX, 0);
		assertEquals(10, view.jumpIndex);
		// The recreated view needs a fresh surface before land() can run frames on it.
		surface = BitmapSurfaceHolder.attach(view);
		land();
		assertEquals(4, view.shapes[10].dino);
		assertEquals(10, view.shapes[11].dino);
	}
}
