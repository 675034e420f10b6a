/*
 * Drives the pause screen end to end. pressPause clicks the game's pause button, lets the game
 * screen go behind and opens the options from the intent it started; press clicks a button there;
 * backToGame hands the options' result back to the game screen. Each test then checks the toggles,
 * the saved preferences or the game state after that round trip. answerReset repeats the same
 * round trip one level deeper, for the reset dialog opened from the options.
 */
package com.lannorel.royaldino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest extends GameRun {

	/**
	 * Set by pressPause and kept so that backToGame can deliver the options' result against the
	 * intent that opened them.
	 */
	IntentForResult toOptions;
	ActivityController<OptionsActivity> optionsController;
	OptionsActivity options;

	void pressPause() {
		play.pauseButton.performClick();
		toOptions = leaveGame();
		optionsController = open(OptionsActivity.class, toOptions);
		options = optionsController.get();
	}

	void press(int button) {
		options.findViewById(button).performClick();
	}

	/**
	 * returnTo resumes the game screen only if that result did not finish it.
	 */
	void backToGame() {
		returnTo(playController, toOptions, options);
	}

	@Test
	public void pauseOpensTheOptionsWithTheSettingsAndTheInterstitialOnce() throws Exception {
		openGame();
		// Music is off before the pause, so the options must show music-off and hide music-on,
		// while sound, still on, shows sound-on.
		view.music = false;
		pressPause();
		// The request code the game screen starts the options with.
		assertEquals(4950345, toOptions.requestCode);
		assertEquals(View.VISIBLE, options.musicOffButton.getVisibility());
		assertEquals(View.INVISIBLE, options.musicOnButton.getVisibility());
		assertEquals(View.VISIBLE, options.soundOnButton.getVisibility());
		assertEquals(View.INVISIBLE, options.soundOffButton.getVisibility());
		// The count read here is 1 after the first pause and stays 1 after the second.
		assertEquals(1, play.adController.a_5.shown);
		press(R.id.b_resume);
		backToGame();
		pressPause();
		assertEquals(1, play.adController.a_5.shown);
	}

	@Test
	public void theBackKeyOpensTheOptionsWithoutTheInterstitial() throws Exception {
		openGame();
		// A full back key press, down then up, opens the options instead of finishing the game
		// screen, and the count stays 0.
		play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(play.isFinishing());
		assertEquals(OptionsActivity.class.getName(),
				leaveGame().intent.getComponent().getClassName());
		assertEquals(0, play.adController.a_5.shown);
	}

	@Test
	public void musicAndSoundOffSilenceTheGame() throws Exception {
		startGame();
		pressPause();
		// Pressing the on buttons turns music and sound off; leaving with the back key still hands
		// the new settings to the game.
		press(R.id.b_musicon);
		press(R.id.b_soundon);
		options.onBackPressed();
		backToGame();
		assertFalse(view.music);
		assertFalse(view.soundManager.mediaPlayer.isPlaying());
		// The focus still happens, but the focus sound is never played.
		moveHighlightTo(3);
		tap(11);
		assertTrue(view.dinoFocus);
		assertEquals(0, played(R.raw.focus));
	}

	@Test
	public void musicAndSoundOnAgainPlay() throws Exception {
		startGame();
		view.music = false;
		view.sound = false;
		pressPause();
		// Pressing the off buttons turns both on again, so the music plays and one focus plays its
		// sound once.
		press(R.id.b_musicoff);
		press(R.id.b_soundoff);
		options.onBackPressed();
		backToGame();
		assertTrue(view.soundManager.mediaPlayer.isPlaying());
		moveHighlightTo(3);
		tap(11);
		assertEquals(1, played(R.raw.focus));
	}

	@Test
	public void resumeGoesOnWhereTheGameWas() throws Exception {
		startGame();
		int highlight = highlight();
		pressPause();
		// The surface draws 2 s of frames (20 × 100 ms) while the options are up, and the
		// highlight must not move in that time.
		surface.frames(20, 100);
		press(R.id.b_resume);
		assertTrue(options.isFinishing());
		backToGame();
		assertEquals(highlight, highlight());
		assertTrue(view.music);
		assertTrue(view.soundManager.mediaPlayer.isPlaying());
		// 16 × 50 ms = 800 ms after the return passes the 750 ms period, so the highlight moves.
		surface.frames(16, 50);
		assertTrue(highlight != highlight());
	}

	@Test
	public void mainMenuSavesTheGameAndClosesTheScreen() throws Exception {
		startGame();
		pressPause();
		// Sound off, then Main menu: the result finishes the game screen, which has saved its
		// state (not a new game, sound off, Shape_6_mDino as 4) and released both players.
		press(R.id.b_soundon);
		press(R.id.b_mainmenu);
		backToGame();
		assertTrue(play.isFinishing());
		SharedPreferences saved = play.getPreferences(0);
		assertFalse(saved.getBoolean("mNewGame", true));
		assertFalse(saved.getBoolean("mSound", true));
		assertEquals(4, saved.getInt("Shape_6_mDino", 0));
		assertNull(view.soundManager.mediaPlayer);
		assertNull(view.soundManager.soundPool);
	}

	/**
	 * The options go behind, the reset dialog opens from the intent the options started, the
	 * answer finishes it and its result returns to the options.
	 */
	private void answerReset(int answer) {
		press(R.id.b_resetdata);
		optionsController.pause().stop();
		IntentForResult toReset = shadowOf(options).getNextStartedActivityForResult();
		ResetDataActivity reset = open(ResetDataActivity.class, toReset).get();
		reset.findViewById(answer).performClick();
		assertTrue(reset.isFinishing());
		returnTo(optionsController, toReset, reset);
	}

	@Test
	public void yesResetsTheGameWithMusicAndSoundOn() throws Exception {
		startGame();
		// Two crowns on the scoreboard and music off give the reset something to undo.
		view.crownsCounter = 2;
		view.syncScoreboard();
		view.music = false;
		pressPause();
		// Yes, then Resume: back in the game, crowns and scoreboard read 0, the eggs run again,
		// and music and sound are both on whatever they were before.
		answerReset(R.id.b_yes);
		press(R.id.b_resume);
		backToGame();
		assertEquals(0, view.crownsCounter);
		assertEquals(0, view.scoreboard.frameIndex);
		assertTrue(view.newGame);
		assertTrue(view.music);
		assertTrue(view.sound);
		assertTrue(view.soundManager.mediaPlayer.isPlaying());
	}

	@Test
	public void noLeavesTheGameAndTheTogglesAsTheyWere() throws Exception {
		startGame();
		view.crownsCounter = 2;
		// Sound starts off and the options turn it on before the dialog; answering No keeps that
		// toggle, the two crowns, the running game and the blue dino on slot 5.
		view.sound = false;
		pressPause();
		press(R.id.b_soundoff);
		answerReset(R.id.b_no);
		press(R.id.b_resume);
		backToGame();
		assertTrue(view.sound);
		assertEquals(2, view.crownsCounter);
		assertFalse(view.newGame);
		assertEquals(4, view.shapes[5].dino);
	}
}
