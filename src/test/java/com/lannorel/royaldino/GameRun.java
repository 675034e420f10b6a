package com.lannorel.royaldino;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import game.render.HitArea;
import game.render.HitConfig;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Runs the app, as the start does, from the launcher activity to a game on a surface, and passes
 * results between activities as Android does.
 */
abstract class GameRun {
	MenuActivity menu;
	ActivityController<PlayActivity> playController;
	PlayActivity play;
	GameView view;
	BitmapSurfaceHolder surface;

	/**
	 * The host's media decoder. The music lasts longer than any run (10,000,000 ms), since each pass
	 * of Robolectric's looping player costs more than the last.
	 */
	@Before
	public void giveMediaInfo() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000_000, 0));
	}

	@After
	public void takeSurfaceAway() {
		if (surface != null) {
			surface.detach(view);
		}
	}

	/** Starts the activity that the manifest names as the launcher. */
	MenuActivity launch() throws ClassNotFoundException {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		menu = (MenuActivity) Robolectric.buildActivity(Class.forName(
				launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
		return menu;
	}

	/** Presses Play in the menu and gives the new game screen its surface. */
	void openGame() throws ClassNotFoundException {
		if (menu == null) {
			launch();
		}
		menu.findViewById(R.id.b_play).performClick();
		playController = Robolectric.buildActivity(PlayActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup();
		play = playController.get();
		view = play.gameView;
		surface = BitmapSurfaceHolder.attach(view);
	}

	/** Opens the game and runs it until the eggs have hatched. */
	void startGame() throws Exception {
		openGame();
		for (int i = 0; i < 100 && view.newGame; i++) {
			surface.frames(1, 50);
		}
		assertFalse("the eggs did not hatch", view.newGame);
	}

	void touch(int action, int slot) {
		HitArea area = view.shapes[slot];
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
				area.x + area.width / 2f, area.y + area.height / 2f, 0));
	}

	/** A finger taps the slot: down, one frame, up. */
	void tap(int slot) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, slot);
		surface.frames(1, 16);
		touch(MotionEvent.ACTION_UP, slot);
	}

	/** Runs frames until no dino jumps any more. */
	void land() throws InterruptedException {
		for (int i = 0; i < 100 && HitConfig.dinoJumping; i++) {
			surface.frames(1, 16);
		}
		assertFalse("the dino did not land", HitConfig.dinoJumping);
	}

	/** Puts the dino on another slot, as if it had got there in play. */
	void move(int from, int to) {
		view.shapes[to].dino = view.shapes[from].dino;
		view.shapes[from].dino = 10;
	}

	/** Puts the highlight on the slot, away from those a test taps, for the next 750 ms. */
	void moveHighlightTo(int slot) {
		view.shapes[highlight()].hexagon = 1;
		view.shapes[slot].hexagon = 2;
		view.blinkerElapsed = 0;
	}

	int played(int rawId) {
		return shadowOf(view.soundManager.soundPool).getResourcePlaybacks(rawId).size();
	}

	/** The slot that blinks. */
	int highlight() {
		for (int i = 0; i < view.shapes.length; i++) {
			if (view.shapes[i].hexagon == 2) {
				return i;
			}
		}
		return -1;
	}

	/** The game screen goes behind the screen it has opened for a result; returns what it opened. */
	IntentForResult leaveGame() {
		playController.pause().stop();
		return shadowOf(play).getNextStartedActivityForResult();
	}

	static <T extends Activity> ActivityController<T> open(Class<T> type, IntentForResult started) {
		return Robolectric.buildActivity(type, started.intent).setup();
	}

	/** The finished screen's result goes back to the caller, which comes to the front again. */
	static void returnTo(ActivityController<? extends Activity> caller, IntentForResult started,
			Activity finished) {
		caller.restart();
		shadowOf(caller.get()).receiveResult(started.intent, shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		if (!caller.get().isFinishing()) {
			caller.resume();
		}
	}
}
