/*
 * Plays the game through the surface host. Each test opens or starts a game, stages the board with
 * moveHighlightTo and move, taps slots and runs timed frames, then reads the board, the counters
 * and the sound counts. The board values checked are those the helpers and hatching set: 4 for a
 * blue dino, 5 for a green one, 10 for a slot that move leaves behind, and hexagon 2 for the
 * blinking slot. Frame count times milliseconds gives the time that passes, which the tests
 * measure against the 750 ms highlight period.
 */
package com.lannorel.royaldino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import game.render.HitArea;
import game.render.HitConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class PlayTest extends GameRun {

	@Test
	public void playOpensTheBoardWithScoreboardAndPauseButtonAndLoopsTheMusic() throws Exception {
		openGame();
		surface.frames(1, 16);
		assertEquals(View.VISIBLE, play.pauseButton.getVisibility());
		assertTrue(view.soundManager.mediaPlayer.isPlaying());
		assertTrue(view.soundManager.mediaPlayer.isLooping());
		// Slot 17 is the last one, so its far corner must lie inside the bitmap for the whole
		// board to fit.
		HitArea last = view.shapes[17];
		assertTrue("the board fits the surface", last.x + last.width <= surface.bitmap.getWidth()
				&& last.y + last.height <= surface.bitmap.getHeight());
		// The first slot's top must lie below the bottom of the six-crown frame drawn at posY.
		assertTrue("the board is below the scoreboard", view.shapes[0].y
				> view.scoreboard.frames.posY + view.scoreboard.frames.frames[6].getHeight());
		assertEquals(0, view.scoreboard.frameIndex);
	}

	@Test
	public void theEggsHatchIntoThreeBlueAndThreeGreenDinos() throws Exception {
		openGame();
		surface.frames(1, 16);
		assertTrue(view.newGame);
		// One frame into the new game the new-game sound has played once; the same count after
		// hatching shows it is not played again.
		assertEquals(1, played(R.raw.new_game));
		startGame();
		// Blue dinos hatch on slots 5, 11 and 17 and green ones on 0, 6 and 12, the slots where
		// slot % 6 is 5 or 0.
		for (int slot : new int[] {5, 11, 17}) {
			assertEquals(4, view.shapes[slot].dino);
		}
		for (int slot : new int[] {0, 6, 12}) {
			assertEquals(5, view.shapes[slot].dino);
		}
		int highlight = highlight();
		assertTrue(highlight % 6 != 0 && highlight % 6 != 5);
		assertEquals(1, played(R.raw.new_game));
	}

	@Test
	public void theHighlightMovesToAnotherInnerSlotAfterMoreThan750Ms() throws Exception {
		startGame();
		int before = highlight();
		// 15 frames of 50 ms make 750 ms, not yet past the period, so the highlight stays; the
		// 16th brings 800 ms and moves it, and the slot it left goes back to hexagon 1.
		surface.frames(15, 50);
		assertEquals(before, highlight());
		surface.frames(1, 50);
		int after = highlight();
		assertNotEquals(before, after);
		assertTrue(after % 6 != 0 && after % 6 != 5);
		assertEquals(1, view.shapes[before].hexagon);
	}

	@Test
	public void theHighlightRemovesTheDinoItLandsOnAndTheLastOneEndsTheGame() throws Exception {
		startGame();
		moveHighlightTo(3);
		// The blue dino from 11 now waits on 10, and up to 4000 frames of 50 ms (200 s) run until
		// the random highlight lands there.
		move(11, 10);
		// as if the other five dinos were gone
		view.dinoCounter = 1;
		for (int i = 0; i < 4000 && view.shapes[10].dino == 4; i++) {
			surface.frames(1, 50);
		}
		assertEquals(10, view.shapes[10].dino);
		// The slot is emptied first; one frame later it shows effect 9 with the vanish sound, and
		// the dino count reaches 0.
		surface.frames(1, 16);
		assertEquals(9, view.shapes[10].effect);
		assertEquals(0, view.dinoCounter);
		assertEquals(1, played(R.raw.vanish));
		// 625 ms later the vanish sound still counts once, and with no dino left a new game has
		// begun.
		surface.frames(5, 125);
		assertEquals(1, played(R.raw.vanish));
		assertTrue(view.newGame);
	}

	@Test
	public void aTappedDinoIsFocusedAndJumpsToATappedNeighbour() throws Exception {
		startGame();
		// The highlight is parked on 3 so it keeps off slots 10 and 11; tapping 11 focuses its
		// dino, marked hexagon 3, with one focus sound.
		moveHighlightTo(3);
		tap(11);
		assertTrue(view.dinoFocus);
		assertEquals(3, view.shapes[11].hexagon);
		assertEquals(1, played(R.raw.focus));
		// Tapping the neighbour 10 starts the jump, and slot 11 shows effect 8 while it lasts.
		tap(10);
		assertTrue(HitConfig.dinoJumping);
		assertEquals(8, view.shapes[11].effect);
		// After landing, 11 holds 10, slot 10 holds the blue dino with effect 7 and hexagon 1, and
		// no second focus sound has played.
		land();
		assertEquals(1, played(R.raw.jump));
		assertEquals(10, view.shapes[11].dino);
		assertEquals(4, view.shapes[10].dino);
		assertEquals(7, view.shapes[10].effect);
		assertEquals(1, view.shapes[10].hexagon);
		assertEquals(1, played(R.raw.focus));
	}

	@Test
	public void everyForwardNeighbourCanBeJumpedTo() throws Exception {
		startGame();
		// blue up-left and down-left; green right, up-right and down-right
		int[][] jumps = {{17, 10}, {11, 16}, {0, 1}, {12, 7}, {6, 13}};
		// Each pair is staged from the board the previous pair left: highlight parked on 3, tap
		// the dino, tap the target, wait for the landing.
		for (int[] jump : jumps) {
			int dino = view.shapes[jump[0]].dino;
			moveHighlightTo(3);
			tap(jump[0]);
			tap(jump[1]);
			land();
			assertEquals(10, view.shapes[jump[0]].dino);
			assertEquals(dino, view.shapes[jump[1]].dino);
		}
	}

	@Test
	public void tapsThatMayNotMoveADinoDoNothing() throws Exception {
		startGame();
		moveHighlightTo(3);
		// a blue dino whose every forward neighbour holds a green one
		move(17, 9);
		move(0, 8);
		move(6, 2);
		move(12, 14);
		tap(9);
		assertFalse(view.dinoFocus);

		// A down at (1, 1) lies outside every hexagon, so the tracker stays inactive.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertFalse("outside every hexagon", view.touchTracker.primaryTouch.active);

		// Slot 7 is out of reach of the dino on 11: the focus stays, no jump starts and the touch
		// ends inactive.
		tap(11);
		tap(7);
		assertTrue("out of reach", view.dinoFocus);
		assertFalse(HitConfig.dinoJumping);
		assertFalse(view.touchTracker.primaryTouch.active);

		// Slot 11 is still focused, so tapping 10 starts a jump; a tap on 5 during it leaves that
		// slot at hexagon 1.
		tap(10);
		tap(5);
		assertEquals("during a jump", 1, view.shapes[5].hexagon);
		// After the landing the focus clears, and the only focus sound is the first one, from
		// tapping 11.
		land();
		assertFalse(view.dinoFocus);
		assertEquals(1, played(R.raw.focus));
	}

	@Test
	public void aSecondFingerOnATargetMakesTheDinoUnderTheFirstJump() throws Exception {
		startGame();
		moveHighlightTo(3);
		// The first finger stays down on 11 and is never lifted; the second goes down on slot 10.
		touch(MotionEvent.ACTION_DOWN, 11);
		HitArea target = view.shapes[10];
		MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(),
				new MotionEvent.PointerProperties()};
		ids[0].id = 0;
		ids[1].id = 1;
		MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(),
				new MotionEvent.PointerCoords()};
		at[0].x = view.shapes[11].x + 1;
		at[0].y = view.shapes[11].y + 1;
		at[1].x = target.x + 1;
		at[1].y = target.y + 1;
		// The pointer index bits carry 1, so the event reads as the second of two pointers, ids 0
		// and 1, going down.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN
				| (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		// The tracker maps that pointer to slot 10, and the next frame starts the jump there.
		assertEquals(10, view.touchTracker.secondaryTouch.index);
		surface.frames(1, 16);
		assertTrue(HitConfig.dinoJumping);
		assertEquals(10, view.jumpIndex);
	}

	@Test
	public void aJumpOntoTheFarColumnEarnsACrown() throws Exception {
		startGame();
		// Highlight parked on 9; the green from 0 moves to 2 and the blue from 5 to 1, leaving 0
		// free for the blue dino on 1 to jump onto.
		moveHighlightTo(9);
		move(0, 2);
		move(5, 1);
		tap(1);
		tap(0);
		land();
		// Landing on 0 shows effect 6, empties the slot and counts one crown, so the scoreboard
		// moves to frame 1.
		assertEquals(6, view.shapes[0].effect);
		assertEquals(10, view.shapes[0].dino);
		assertEquals(1, view.crownsCounter);
		assertEquals(1, view.scoreboard.frameIndex);
		// The crowns sound plays on the frame after the landing.
		surface.frames(1, 16);
		assertEquals(1, played(R.raw.crowns));
		// 625 ms later the slot's effect reads 10 and the game goes on.
		surface.frames(5, 125);
		assertEquals(10, view.shapes[0].effect);
		assertFalse(view.newGame);
	}

	@Test
	public void theSixthCrownEndsTheGame() throws Exception {
		startGame();
		moveHighlightTo(9);
		move(0, 2);
		move(5, 1);
		// From five crowns this jump makes the sixth, so the scoreboard shows frame 6; within 750
		// ms a new game begins, and its hatching resets the scoreboard to frame 0.
		view.crownsCounter = 5;
		tap(1);
		tap(0);
		land();
		assertEquals(6, view.scoreboard.frameIndex);
		surface.frames(6, 125);
		assertTrue(view.newGame);
		startGame();
		assertEquals(0, view.scoreboard.frameIndex);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pausingFreezesTheBoardAndPausesTheMusic() throws Exception {
		startGame();
		int highlight = highlight();
		// Pausing stops the music and freezes the board: 20 frames of 100 ms (2 s) still draw, yet
		// the highlight stays.
		playController.pause();
		assertFalse(view.soundManager.mediaPlayer.isPlaying());
		surface.frames(20, 100);
		assertEquals(highlight, highlight());
		HitArea slot = view.shapes[highlight];
		// NATIVE graphics mode lets the test read the pixel drawn at the slot's centre, which must
		// be one of the two listed colours.
		int shown = surface.bitmap.getPixel(slot.x + slot.width / 2, slot.y + slot.height / 2);
		assertTrue("the highlight is drawn", shown == Color.rgb(0xff, 0xe1, 0x4d)
				|| shown == Color.rgb(0xff, 0xab, 0x00));
		// After resuming, 16 frames of 50 ms (800 ms) pass the 750 ms period, so the highlight
		// moves.
		playController.resume();
		assertTrue(view.soundManager.mediaPlayer.isPlaying());
		surface.frames(16, 50);
		assertNotEquals(highlight, highlight());
	}
}
