/*
 * Runs an 18-slot board game on a SurfaceView. A render thread locks the surface, then, under a
 * lock on the holder, draws the board, advances every sprite and effect by measured wall-clock
 * time, and applies touches recorded by a TouchTracker. Each slot carries three codes: a hexagon
 * state, an occupant and a running effect. The rules are written as changes to these codes:
 * focusing a dino, jumping it to a neighbouring empty slot, crowning it on an edge slot, and a
 * blinking highlight that wanders the inner slots and removes any dino it lands on. Play
 * alternates between an egg intro, while newGame is true, and the game itself, which returns to
 * the intro through resetShapes. The whole state is written to and read from SharedPreferences or
 * a Bundle under matching keys.
 */
package com.lannorel.royaldino;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import game.render.Backdrop;
import game.render.CrownsEffect;
import game.render.DinoBlueSprite;
import game.render.DinoGreenSprite;
import game.render.EggBlueEffect;
import game.render.EggGreenEffect;
import game.render.FlashAnimation;
import game.render.FrameDrawer;
import game.render.HexagonBlinkAnimation;
import game.render.HexagonFocusAnimation;
import game.render.HexagonSprite;
import game.render.HitArea;
import game.render.HitConfig;
import game.render.SoundManager;
import game.render.SplashAnimation;
import game.render.TouchTracker;
import game.render.VanishAnimation;

import java.util.Random;

/**
 * Serves as its own SurfaceHolder.Callback: surfaceChanged starts the render thread and sizes the
 * board, and surfaceDestroyed stops the thread and joins it. Almost every field is public, and
 * both the UI thread and the render thread read and write them. Cross-thread access is coordinated
 * only by the holder lock, which is taken by the render loop, onSurfaceSized, commitPreferences
 * and restorePreferencesSafely.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Per-slot labels set in the constructor. Each label is the prefix of that slot's preference
     * and Bundle keys, so renaming one leaves its saved values under keys that are no longer read.
     */
    public String[] shapeNames;
    /**
     * Row-major indices of columns 1 to 4 in the three rows of six. The blinking highlight visits
     * only these slots, through pickRandomSlot at game start and setBlinker afterwards.
     */
    public int[] innerSlots = {1,2,3,4,7,8,9,10,13,14,15,16};
    /**
     * Scratch buffer for setBlinker; after each collection pass only its first count entries are
     * meaningful. It is sized to innerSlots so that every inner slot can qualify at once without
     * overflowing.
     */
    public int[] candidateSlots = new int[innerSlots.length];
    /**
     * Column 0 (0, 6, 12) and column 5 (5, 11, 17). startJump treats a jump onto any of these as a
     * crown. Green dinos start on the first three and blue ones on the last three.
     */
    public int[] edgeSlots = {0,6,12,5,11,17};

    /**
     * Render thread. Each loop pass draws one frame with no sleep, so the frame rate follows how
     * fast lockCanvas hands out canvases. All timing comes from the measured gap to lastFrameTime
     * rather than from a fixed tick.
     */
    public class GameThread extends Thread {
        /**
         * Loop flag. surfaceChanged sets it before start and surfaceDestroyed clears it, after
         * which run returns at the next check of the while condition.
         */
        public boolean running = false;

        @Override
        public void run() {
            while(running) {
                Canvas canvas = null;
                try {
                    // lockCanvas can return null while the surface is not ready. The first draw
                    // call then throws NullPointerException, and the catch below turns that into a
                    // skipped frame.
                    canvas = holder.lockCanvas(null);
                    // Drawing holds the holder lock, so commitPreferences,
                    // restorePreferencesSafely and onSurfaceSized, which lock the same object,
                    // wait for a frame to finish instead of reading or changing state in the
                    // middle of it.
                    synchronized(holder) {
                        // doNothing freezes the game: the intro frame draws the current state but
                        // advances nothing and ignores touches.
                        if (doNothing) {
                            drawIntroFrame(canvas);
                        } else {
                            drawFrame(canvas);
                        }
                    }
                } catch (NullPointerException e) {
                    // the frame is skipped
                } finally {
                    // Only a canvas that was actually locked is posted. If a frame stopped early
                    // on an exception, whatever had been drawn by then is still shown.
                    if (canvas != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
            }
        }

        /**
         * Draws the board as drawFrame does, but every animator advances by 0, the blink timer
         * stays put, no sound plays and touches are not read. lastFrameTime is refreshed each
         * frame so that, when drawFrame resumes, its first elapsed value is one frame gap and not
         * the whole paused time.
         */
        public void drawIntroFrame(Canvas canvas) {
            lastFrameTime = System.currentTimeMillis();
            canvas.drawBitmap(backdrop.bitmap, 0, 0, null);

            // Eggs drawn with zero elapsed stay on their current step, so startGame is reached
            // during a pause only if the blue egg had already stopped.
            if (newGame) {
                drawStaticShapes(canvas, 0);
            } else {
                for (int i = 0; i < shapes.length; i++) {
                    switch (shapes[i].hexagon) {
                        case 1: shapeSprite.posX = shapes[i].x;
                                shapeSprite.posY = shapes[i].y;
                                shapeSprite.draw(canvas);
                                break;
                        // Adding 0 keeps the shared blink timer still while paused. A value
                        // already above 750, for example one restored from saved state, still
                        // triggers a move.
                        case 2: blinkerElapsed += 0;
                                if (blinkerElapsed > 750) {
                                    blinkerTimeIsOver = true;
                                }
                                hexagonBlink.posX = shapes[i].x;
                                hexagonBlink.posY = shapes[i].y;
                                hexagonBlink.drawAnimated(canvas, 0);
                                break;
                        case 3: hexagonFocus.posX = shapes[i].x;
                                hexagonFocus.posY = shapes[i].y;
                                hexagonFocus.drawAnimated(canvas,0);
                                break;
                    }

                    // During a jump the source slot still holds its dino code until landDino runs,
                    // so the dino is drawn in flight by updateJump instead of at its slot.
                    if (HitConfig.dinoJumping && dinoFocusIndex == i) {
                        updateJump(canvas, 0);
                    } else {
                        switch (shapes[i].dino) {
                            case 4: dinoBlue.posX = shapes[i].x + HitConfig.blueOffsetX;
                                    dinoBlue.posY = shapes[i].y + HitConfig.dinoOffsetY;
                                    dinoBlue.drawAnimated(canvas,0);
                                    break;
                            case 5: dinoGreen.posX = shapes[i].x + HitConfig.greenOffsetX;
                                    dinoGreen.posY = shapes[i].y + HitConfig.dinoOffsetY;
                                    dinoGreen.drawAnimated(canvas,0);
                                    break;
                        }
                    }

                    drawEffect(i,shapes[i].effect,canvas,0);

                    if (blinkerTimeIsOver) {
                        blinkerTimeIsOver = false;
                        setBlinker(i);
                    }
                }
            }

            // The scoreboard is drawn last so it stays on top of slots, dinos and effects.
            scoreboard.draw(canvas);
        }

        /**
         * Renders one game frame and applies input. Order within a frame: backdrop, then either
         * the egg intro or each slot's hexagon, dino and effect, then touch handling, then the
         * scoreboard. Changes made by touches therefore first appear on the next frame. Every
         * animator, the blink timer and any jump advance by the same elapsed value, so on-screen
         * speed does not depend on frame rate.
         */
        public void drawFrame(Canvas canvas) {
            long now = System.currentTimeMillis();
            // Milliseconds since the previous frame, narrowed to float. Example: frames at 1000
            // and 1016 ms give elapsed 16.
            float elapsed  = now - lastFrameTime;

            lastFrameTime = now;

            canvas.drawBitmap(backdrop.bitmap, 0, 0, null);

            // newGame is true from construction and after resetShapes, and stays true until
            // drawStaticShapes calls startGame when the blue egg stops.
            if (newGame) {
                // Each event sound plays once. Its HitConfig flag is cleared when the sound plays
                // and set true again by the code that ends or resets the event; for the new-game
                // sound that is drawStaticShapes, startGame and reset.
                if (sound && HitConfig.soundNewGame) {
                    soundManager.soundPool.play(soundManager.soundIds[0],1,1,1,0,1);
                    HitConfig.soundNewGame = false;
                }
                drawStaticShapes(canvas,elapsed);
            } else {
                // Slots are drawn in index order, so a slot drawn later overlaps earlier ones.
                // Each slot's effect is drawn right after its own dino.
                for (int i = 0; i < shapes.length; i++) {
                    switch (shapes[i].hexagon) {
                        case 1: shapeSprite.posX = shapes[i].x;
                                shapeSprite.posY = shapes[i].y;
                                shapeSprite.draw(canvas);
                                break;
                        // The blink timer is shared by all `hexagon` 2 slots. With one blinker, it
                        // moves after more than 750 ms.
                        case 2: blinkerElapsed += elapsed;
                                if (blinkerElapsed > 750) {
                                    blinkerTimeIsOver = true;
                                }
                                hexagonBlink.posX = shapes[i].x;
                                hexagonBlink.posY = shapes[i].y;
                                hexagonBlink.drawAnimated(canvas,elapsed);
                                break;
                        case 3: hexagonFocus.posX = shapes[i].x;
                                hexagonFocus.posY = shapes[i].y;
                                hexagonFocus.drawAnimated(canvas,elapsed);
                                break;
                    }

                    // The flying dino is drawn on the source slot's turn in the loop, so slots
                    // with higher indices are drawn over it. The jump sound plays on the first
                    // jump frame, and landDino re-arms soundJump.
                    if (HitConfig.dinoJumping && dinoFocusIndex == i) {
                        if (sound && HitConfig.soundJump) {
                            soundManager.soundPool.play(soundManager.soundIds[2],1,1,1,0,1);
                            HitConfig.soundJump = false;
                        }
                        updateJump(canvas, elapsed);
                    } else {
                        switch (shapes[i].dino) {
                            case 4: dinoBlue.posX = shapes[i].x + HitConfig.blueOffsetX;
                                    dinoBlue.posY = shapes[i].y + HitConfig.dinoOffsetY;
                                    dinoBlue.drawAnimated(canvas,elapsed);
                                    break;
                            case 5: dinoGreen.posX = shapes[i].x + HitConfig.greenOffsetX;
                                    dinoGreen.posY = shapes[i].y + HitConfig.dinoOffsetY;
                                    dinoGreen.drawAnimated(canvas,elapsed);
                                    break;
                        }
                    }

                    // Called for every slot. drawEffect's default branch ignores effect 10, so
                    // only slots with a running effect draw anything.
                    drawEffect(i,shapes[i].effect,canvas,elapsed);

                    // Checked at the end of the same iteration whose case 2 branch sets it. When
                    // set there, i is the slot that crossed 750 ms, and setBlinker moves the
                    // highlight away from it and restarts the timer.
                    if (blinkerTimeIsOver) {
                        blinkerTimeIsOver = false;
                        setBlinker(i);
                    }
                }
            }

            // Touches are ignored for the whole jump. A slot only reacts when it is plain
            // (`hexagon` 1) and has no running effect.
            if ((touchTracker.primaryTouch.active ||
                touchTracker.secondaryTouch.active) &&
                !HitConfig.dinoJumping) {
                // The primary touch is handled before the secondary. A tap on an empty slot counts
                // only while a dino is focused, and a tap on an occupied slot only while none is,
                // so focus cannot be moved to another dino. Focus is released only by a jump, or
                // by startGame and reset.
                if (touchTracker.primaryTouch.active) {
                    if (shapes[touchTracker.primaryTouch.index].hexagon == 1 &&
                        shapes[touchTracker.primaryTouch.index].effect == 10) {

                        // An empty slot (`dino` 10) is a jump target. A slot with `dino` 4 or 5
                        // holds a dino and can only be focused.
                        if (shapes[touchTracker.primaryTouch.index].dino == 10) {
                            if (dinoFocus) {
                                // canReachTarget compares only index offsets from dinoFocusIndex.
                                // That the target is empty was already required by the dino 10
                                // test above.
                                if (canReachTarget(touchTracker.primaryTouch.index)) {
                                    // dinoJumping is set before startJump, which closes the touch
                                    // branch for the whole flight. dinoFocus is cleared, but
                                    // dinoFocusIndex keeps the source slot, which startJump,
                                    // updateJump and landDino still read.
                                    HitConfig.dinoJumping = true;
                                    dinoFocus = false;
                                    startJump(touchTracker.primaryTouch.index);
                                }
                                // Both touches are cleared whether or not the target was
                                // reachable. An unreachable tap is therefore consumed, and the
                                // dino stays focused for another try.
                                touchTracker.primaryTouch.reset();
                                touchTracker.secondaryTouch.reset();
                            }
                        } else if (!dinoFocus) {
                            // A dino is not focused when every in-board target holds an opposing
                            // dino, so focus is never set on a dino that hasFreeLanding reports as
                            // blocked.
                            if (hasFreeLanding(touchTracker.primaryTouch.index)) {
                                if (sound && HitConfig.soundFocus) {
                                    soundManager.playFocusSound();
                                    HitConfig.soundFocus = false;
                                }
                                // Setting dinoFocus blocks any further focusing and opens the
                                // jump-target branch for the next tap on an empty slot.
                                dinoFocus = true;
                                dinoFocusIndex = touchTracker.primaryTouch.index;
                                // `hexagon` 3 switches the slot to the focus animation. Because
                                // taps need `hexagon` 1, the focused dino cannot be tapped again.
                                shapes[dinoFocusIndex].hexagon = 3;
                            }
                        }
                    }
                }
                // Handled like the primary touch. When both touches are active in one frame, the
                // primary can focus a dino and the secondary can then pick its target within the
                // same frame, because dinoFocus is already true by then.
                if (touchTracker.secondaryTouch.active) {
                    if (shapes[touchTracker.secondaryTouch.index].hexagon == 1 &&
                        shapes[touchTracker.secondaryTouch.index].effect == 10) {

                        if (shapes[touchTracker.secondaryTouch.index].dino == 10) {
                            if (dinoFocus) {
                                if (canReachTarget(touchTracker.secondaryTouch.index)) {
                                    HitConfig.dinoJumping = true;
                                    dinoFocus = false;
                                    startJump(touchTracker.secondaryTouch.index);
                                }
                                // Both touches are cleared here as well, so one consumed target
                                // tap ends all input for this frame and the next.
                                touchTracker.primaryTouch.reset();
                                touchTracker.secondaryTouch.reset();
                            }
                        } else if (!dinoFocus) {
                            if (hasFreeLanding(touchTracker.secondaryTouch.index)) {
                                if (sound && HitConfig.soundFocus) {
                                    soundManager.playFocusSound();
                                    HitConfig.soundFocus = false;
                                }
                                dinoFocus = true;
                                dinoFocusIndex = touchTracker.secondaryTouch.index;
                                shapes[dinoFocusIndex].hexagon = 3;
                            }
                        }
                    }
                }
            }

            // Drawn after all board changes of the frame, so a crown counted this frame shows once
            // syncScoreboard has updated the frame index.
            scoreboard.draw(canvas);
        }

        // effect codes: 6 crowns, 7 flash, 8 splash, 9 vanish
        public void drawEffect(int index, int effect, Canvas canvas, float elapsed) {
            // Each effect type has one shared animator. Two slots carrying the same code in the
            // same frame would advance one frame counter twice. An effect runs while its
            // `playing` is true and is over once it is set false. The slot's `effect` then returns
            // to 10, so this method stops being called with that code.
            switch (effect) {
                // Crowns, drawn at the target slot once per crowning. Each step shows
                // frames[sequence[frameIndex]]. frameIndex advances by at most one step per call,
                // once more than 125 ms have gathered, and the excess is carried. Example: 100 ms
                // then 40 ms gives 140, so one step advances and 15 ms are carried. Time beyond
                // one step per call is not caught up.
                case 6:
                    // soundCrowns is cleared on the effect's first frame and set again when the
                    // effect ends, so the next crowning plays it again.
                    if (sound && HitConfig.soundCrowns) {
                        soundManager.soundPool.play(soundManager.soundIds[4],1,1,1,0,1);
                        HitConfig.soundCrowns = false;
                    }
                    crownsEffect.posX = shapes[index].x + HitConfig.crownsOffsetX;
                    crownsEffect.posY = shapes[index].y + HitConfig.crownsOffsetY;
                    canvas.drawBitmap(crownsEffect.frames[crownsEffect.sequence[crownsEffect.frameIndex]],
                            crownsEffect.posX, crownsEffect.posY, null);
                    crownsEffect.elapsed += elapsed;
                    if (crownsEffect.elapsed > 125) {
                        crownsEffect.frameIndex++;
                        // After the last step the animator rewinds to step 0 and stops, ready for
                        // landDino to set playing again on the next crown.
                        if (crownsEffect.frameIndex >= crownsEffect.frameCount) {
                            crownsEffect.frameIndex = 0;
                            crownsEffect.elapsed = 0;
                            crownsEffect.playing = false;
                            HitConfig.soundCrowns = true;
                        } else {
                            crownsEffect.elapsed -= 125;
                        }
                    }
                    // Checked in the same call, so the slot returns to effect 10 on the frame the
                    // last step ends. The board is reset only when neither dino is moving and
                    // either all six crowns are won or no dinos remain. resetShapes then brings
                    // back the egg intro.
                    if (!crownsEffect.playing) {
                        HitConfig.soundCrowns = true;
                        shapes[index].effect = 10;
                        if (!dinoBlue.moving && !dinoGreen.moving &&
                            (crownsCounter == 6 || dinoCounter == 0)) {
                            resetShapes();
                        }
                    }
                    break;
                // Flash, shown where a dino lands without a crown. When it ends the slot simply
                // returns to effect 10; no sound or counter is tied to it.
                case 7:
                    flashEffect.posX = shapes[index].x + HitConfig.flashOffsetX;
                    flashEffect.posY = shapes[index].y + HitConfig.flashOffsetY;
                    canvas.drawBitmap(flashEffect.frames[flashEffect.sequence[flashEffect.frameIndex]],
                            flashEffect.posX, flashEffect.posY, null);
                    flashEffect.elapsed += elapsed;
                    if (flashEffect.elapsed > 125) {
                        flashEffect.frameIndex++;
                        if (flashEffect.frameIndex >= flashEffect.frameCount) {
                            flashEffect.frameIndex = 0;
                            flashEffect.elapsed = 0;
                            flashEffect.playing = false;
                        } else {
                            flashEffect.elapsed -= 125;
                        }
                    }
                    if (!flashEffect.playing) {
                        shapes[index].effect = 10;
                    }
                    break;
                // Splash, shown on the source slot when a jump starts. landDino empties the
                // source, but the splash keeps running there. Until it ends the slot's effect is
                // not 10, so the slot cannot be tapped as a target.
                case 8:
                    splashEffect.posX = shapes[index].x + HitConfig.splashOffsetX;
                    splashEffect.posY = shapes[index].y + HitConfig.splashOffsetY;
                    canvas.drawBitmap(splashEffect.frames[splashEffect.sequence[splashEffect.frameIndex]],
                            splashEffect.posX, splashEffect.posY, null);
                    splashEffect.elapsed += elapsed;
                    if (splashEffect.elapsed > 125) {
                        splashEffect.frameIndex++;
                        if (splashEffect.frameIndex >= splashEffect.frameCount) {
                            splashEffect.frameIndex = 0;
                            splashEffect.elapsed = 0;
                            splashEffect.playing = false;
                        } else {
                            splashEffect.elapsed -= 125;
                        }
                    }
                    if (!splashEffect.playing) {
                        shapes[index].effect = 10;
                    }
                    break;
                // Vanish, shown where setBlinker's highlight removed a dino. Its sound plays once
                // per removal. When it ends with no dinos left, the board resets; unlike the
                // crowns branch, this branch does not check whether a dino is moving.
                case 9:
                    if (sound && HitConfig.soundVanish) {
                        soundManager.soundPool.play(soundManager.soundIds[3],1,1,1,0,1);
                        HitConfig.soundVanish = false;
                    }
                    vanishEffect.posX = shapes[index].x + HitConfig.vanishOffsetX;
                    vanishEffect.posY = shapes[index].y + HitConfig.vanishOffsetY;
                    canvas.drawBitmap(vanishEffect.frames[vanishEffect.sequence[vanishEffect.frameIndex]],
                            vanishEffect.posX, vanishEffect.posY, null);
                    vanishEffect.elapsed += elapsed;
                    if (vanishEffect.elapsed > 125) {
                        vanishEffect.frameIndex++;
                        if (vanishEffect.frameIndex >= vanishEffect.frameCount) {
                            vanishEffect.frameIndex = 0;
                            vanishEffect.elapsed = 0;
                            vanishEffect.playing = false;
                            HitConfig.soundVanish = true;
                        } else {
                            vanishEffect.elapsed -= 125;
                        }
                    }
                    if (!vanishEffect.playing) {
                        shapes[index].effect = 10;
                        if (dinoCounter == 0) {
                            resetShapes();
                        }
                    }
                    break;
                // Effect 10, and any code outside 6 to 9, draws nothing.
                default:
                    break;
            }
        }

        /**
         * Sizes everything that depends on the surface, under the holder lock. The surfaceSized
         * flag limits this to the first call on this view, so a later surface of another size
         * keeps the first layout and backdrop scale. Every call refreshes lastFrameTime.
         * surfaceChanged calls this on the UI thread, and on the first call that happens before
         * the render thread starts.
         */
        public void onSurfaceSized(int width, int height) {
            synchronized (holder) {
                if (!surfaceSized) {
                    HitConfig.init(width, height);
                    // The backdrop is stretched with filtering to exactly the surface size, so the
                    // frame methods can draw it at 0,0 with no further scaling.
                    backdrop.bitmap = Bitmap.createScaledBitmap(backdrop.bitmap, width, height, true);
                    scoreboard.frameIndex = crownsCounter;
                    // Margins are 2.5% of each side. A 1080 by 1920 surface gives marginX 27 and
                    // marginY 48, from Math.round of 27.0 and 48.0.
                    scoreboard.marginY = Math.round(height * 0.025F);
                    scoreboard.marginX = Math.round(0.025F * width);
                    scoreboard.frames.posX = scoreboard.marginX;
                    scoreboard.frames.posY = scoreboard.marginY;
                    // The layout reads HitConfig gap and margin values and the hexagon sprite's
                    // size, so it comes after HitConfig.init has been given the surface size.
                    setShapesLayout(width);
                    // Setting both eggs playing starts the intro animation that drawStaticShapes
                    // runs while newGame is true.
                    eggBlueEffect.playing = true;
                    eggGreenEffect.playing = true;
                    // Both dinos share one speed pair. jumpSpeedX is 0.375 of the width and
                    // jumpSpeedY 0.625 of the height, and each stepTime is 1000 divided by its
                    // speed. Example: width 800 gives speedX 300 and stepTimeX about 3.33. The
                    // chained assignment stores blue's values and keeps them in locals for green.
                    float speedX = dinoBlue.jumpSpeedX = width * 0.375F;
                    float speedY = dinoBlue.jumpSpeedY = height * 0.625F;
                    dinoBlue.stepTimeX = 1000.0F / dinoBlue.jumpSpeedX;
                    dinoBlue.stepTimeY = 1000.0F / dinoBlue.jumpSpeedY;
                    dinoGreen.jumpSpeedX = speedX;
                    dinoGreen.jumpSpeedY = speedY;
                    dinoGreen.stepTimeX = 1000.0F / dinoGreen.jumpSpeedX;
                    dinoGreen.stepTimeY = 1000.0F / dinoGreen.jumpSpeedY;
                    if (restored) {
                        restored = false;
                    }
                    surfaceSized = true;
                }
                // Refreshed on every call, so the first frame after a surface change does not
                // count the time spent before it.
                lastFrameTime = System.currentTimeMillis();
            }
        }

        /**
         * Finishes a jump for the dino code passed by updateJump. dinoJumping stays set while the
         * other dino is still moving. The jump and focus sounds are re-armed, the source slot
         * dinoFocusIndex becomes plain and empty, and the target jumpIndex loses the hexagon 3
         * highlight that startJump gave it.
         */
        public void landDino(int dino) {
            if (!dinoBlue.moving && !dinoGreen.moving) {
                HitConfig.dinoJumping = false;
            }
            HitConfig.soundJump = true;
            HitConfig.soundFocus = true;

            shapes[dinoFocusIndex].hexagon = 1;
            shapes[dinoFocusIndex].dino = 10;
            shapes[jumpIndex].hexagon = 1;

            // A jump onto an edge slot crowns the dino. The target keeps `dino` 10, so the
            // crowned dino leaves the board and only the crowns effect is shown there.
            if (addCrown) {
                shapes[jumpIndex].effect = 6;
                crownsEffect.playing = true;
                // crownsCounter was already raised in startJump at take-off. The scoreboard picks
                // up the new count only now, when the crowns effect starts.
                syncScoreboard();
                addCrown = false;
            } else {
                // The target had `dino` 10, since only empty slots are jump targets. It now
                // holds the dino, and a flash effect starts.
                shapes[jumpIndex].dino = dino;
                shapes[jumpIndex].effect = 7;
                flashEffect.playing = true;
            }
        }

        /**
         * Dispatches on the jumpDirection set by startJump. -7, -1 and 5 move the blue sprite, and
         * -5, 1 and 7 move the green one; the value is passed on to drawJump. Called once per
         * frame during a jump. On the frame in which drawJump leaves moving false, the dino lands
         * immediately. Any other value draws no dino.
         */
        public void updateJump(Canvas canvas, float elapsed) {
            switch (jumpDirection) {
                case -7:
                    dinoBlue.drawJump(canvas, elapsed, -7);
                    if (!dinoBlue.moving) {
                        landDino(4);
                    }
                    break;
                case -5:
                    dinoGreen.drawJump(canvas, elapsed, -5);
                    if (!dinoGreen.moving) {
                        landDino(5);
                    }
                    break;
                case -1:
                    dinoBlue.drawJump(canvas, elapsed, -1);
                    if (!dinoBlue.moving) {
                        landDino(4);
                    }
                    break;
                case 1:
                    dinoGreen.drawJump(canvas, elapsed, 1);
                    if (!dinoGreen.moving) {
                        landDino(5);
                    }
                    break;
                case 5:
                    dinoBlue.drawJump(canvas, elapsed, 5);
                    if (!dinoBlue.moving) {
                        landDino(4);
                    }
                    break;
                case 7:
                    dinoGreen.drawJump(canvas, elapsed, 7);
                    if (!dinoGreen.moving) {
                        landDino(5);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Intro frame while newGame is true. Every slot is drawn as a plain hexagon, then each egg
         * animator is drawn three times on its colour's edge slots. Only the third draw passes
         * elapsed, so each shared animator advances once per frame and not three times. When the
         * blue egg stops playing, the new-game sound is re-armed and startGame places the dinos;
         * the green egg's flag is not consulted.
         */
        public void drawStaticShapes(Canvas canvas, float elapsed) {
            for (int i = 0; i < shapes.length; i++) {
                shapeSprite.posX = shapes[i].x;
                shapeSprite.posY = shapes[i].y;
                shapeSprite.draw(canvas);
            }

            // Blue eggs sit on 5, 11 and 17 and green eggs on 0, 6 and 12, the same slots
            // startGame gives to the blue and green dinos.
            eggBlueEffect.posX = shapes[5].x + HitConfig.eggOffsetX;
            eggBlueEffect.posY = shapes[5].y + HitConfig.eggOffsetY;
            eggBlueEffect.drawAnimated(canvas,0);
            eggBlueEffect.posX = shapes[11].x + HitConfig.eggOffsetX;
            eggBlueEffect.posY = shapes[11].y + HitConfig.eggOffsetY;
            eggBlueEffect.drawAnimated(canvas,0);
            eggBlueEffect.posX = shapes[17].x + HitConfig.eggOffsetX;
            eggBlueEffect.posY = shapes[17].y + HitConfig.eggOffsetY;
            eggBlueEffect.drawAnimated(canvas,elapsed);

            eggGreenEffect.posX = shapes[0].x + HitConfig.eggOffsetX;
            eggGreenEffect.posY = shapes[0].y + HitConfig.eggOffsetY;
            eggGreenEffect.drawAnimated(canvas,0);
            eggGreenEffect.posX = shapes[6].x + HitConfig.eggOffsetX;
            eggGreenEffect.posY = shapes[6].y + HitConfig.eggOffsetY;
            eggGreenEffect.drawAnimated(canvas,0);
            eggGreenEffect.posX = shapes[12].x + HitConfig.eggOffsetX;
            eggGreenEffect.posY = shapes[12].y + HitConfig.eggOffsetY;
            eggGreenEffect.drawAnimated(canvas,elapsed);

            if (!eggBlueEffect.playing) {
                HitConfig.soundNewGame = true;
                startGame();
            }
        }

        /**
         * Reports whether the dino at index has some target not held by an opposing dino, using
         * the moves canReachTarget allows. Blue (4) looks at -1, -7 and +5. Row 0 skips -7 and row
         * 2 skips +5, since those would leave the board. Only columns 1 to 4 are checked; other
         * slots return true at once. Example: a blue dino at 8 is blocked only if 7, 1 and 13 all
         * hold green.
         */
        public boolean hasFreeLanding(int index) {
            if (shapes[index].dino == 4) {
                if (index > 0 && index < 5) {
                    if (shapes[index-1].dino == 5 &&
                        shapes[index+5].dino == 5) {
                        return false;
                    }
                } else if (index > 6 && index < 11) {
                    if (shapes[index-1].dino == 5 &&
                        shapes[index-7].dino == 5 &&
                        shapes[index+5].dino == 5) {
                        return false;
                    }
                } else if (index > 12 && index < 17) {
                    if (shapes[index-1].dino == 5 &&
                        shapes[index-7].dino == 5) {
                        return false;
                    }
                }
            } else {
                // Every code other than 4 is checked with the green moves +1, -5 and +7. Row 0
                // skips -5 and row 2 skips +7.
                if (index > 0 && index < 5) {
                    if (shapes[index+1].dino == 4 &&
                        shapes[index+7].dino == 4) {
                        return false;
                    }
                } else if (index > 6 && index < 11) {
                    if (shapes[index+1].dino == 4 &&
                        shapes[index-5].dino == 4 &&
                        shapes[index+7].dino == 4) {
                        return false;
                    }
                } else if (index > 12 && index < 17) {
                    if (shapes[index+1].dino == 4 &&
                        shapes[index-5].dino == 4) {
                        return false;
                    }
                }
            }

            // A target that is empty, or that holds a dino of the same colour, does not block.
            // True therefore only means that not every target holds an opposing dino.
            return true;
        }

        /**
         * True when index is one move from the focused dino at dinoFocusIndex. With rows of six,
         * blue's -1 is one slot left, -7 is up and left and +5 is down and left; green's +1, -5
         * and +7 mirror these to the right. Example: blue at 9 reaches 8, 3 and 14. Only index
         * offsets are compared; the caller has already checked that the target is empty.
         */
        public boolean canReachTarget(int index) {
            if (shapes[dinoFocusIndex].dino == 4) {
                if ((dinoFocusIndex - 1) == index) {
                    return true;
                } else if ((dinoFocusIndex - 7) == index) {
                    return true;
                } else if ((dinoFocusIndex + 5) == index) {
                    return true;
                }
            } else {
                if ((dinoFocusIndex + 1) == index) {
                    return true;
                } else if ((dinoFocusIndex - 5) == index) {
                    return true;
                } else if ((dinoFocusIndex + 7) == index) {
                    return true;
                }
            }

            return false;
        }

        /**
         * The target is highlighted with `hexagon` 3 for the whole jump, and a splash effect starts
         * on the source. `jumpIndex` records the target for `landDino`.
         */
        public void startJump(int index) {
            jumpIndex = index;

            shapes[index].hexagon = 3;
            shapes[dinoFocusIndex].effect = 8;

            splashEffect.playing = true;

            // A target in edgeSlots means a crown. The counters change now, at take-off, while
            // addCrown holds the crowns effect and scoreboard update until landDino. Example: a
            // blue dino at 7 jumping -1 onto 6 raises crownsCounter and lowers dinoCounter.
            for (int i = 0; i < edgeSlots.length; i ++) {
                if (edgeSlots[i] == index) {
                    addCrown = true;
                    crownsCounter ++;
                    dinoCounter --;
                    break;
                }
            }

            // The sprite flies from the source slot to the target slot, both shifted by its
            // colour's drawing offset. Setting moving true is what updateJump watches to detect
            // the landing.
            if (shapes[dinoFocusIndex].dino == 4) {
                dinoBlue.moving = true;
                dinoBlue.startX = shapes[dinoFocusIndex].x + HitConfig.blueOffsetX;
                dinoBlue.startY = shapes[dinoFocusIndex].y + HitConfig.dinoOffsetY;
                dinoBlue.destinationX = shapes[index].x + HitConfig.blueOffsetX;
                dinoBlue.destinationY = shapes[index].y + HitConfig.dinoOffsetY;

                // jumpDirection records which of the three moves this is, for updateJump and
                // drawJump. The same offsets are tested as in canReachTarget, which has already
                // returned true for this index, so one of them matches.
                if (dinoFocusIndex -1 == index) {
                    jumpDirection = -1;
                } else if (dinoFocusIndex - 7 == index) {
                    jumpDirection = -7;
                } else if (dinoFocusIndex + 5 == index) {
                    jumpDirection = 5;
                }
            } else {
                dinoGreen.moving = true;
                dinoGreen.startX = shapes[dinoFocusIndex].x + HitConfig.greenOffsetX;
                dinoGreen.startY = shapes[dinoFocusIndex].y + HitConfig.dinoOffsetY;
                dinoGreen.destinationX = shapes[index].x + HitConfig.greenOffsetX;
                dinoGreen.destinationY = shapes[index].y + HitConfig.dinoOffsetY;

                if (dinoFocusIndex + 1 == index) {
                    jumpDirection = 1;
                } else if (dinoFocusIndex - 5 == index) {
                    jumpDirection = -5;
                } else if (dinoFocusIndex + 7 == index) {
                    jumpDirection = 7;
                }
            }
        }
    }

    /**
     * Writes the full game state through the editor without committing; commitPreferences adds the
     * lock and the commit. Keys match restorePreferences and saveState one for one, so a key
     * renamed here must be renamed there too. doNothing is not stored here, although saveState
     * stores it.
     */
    public void savePreferences(SharedPreferences.Editor editor) {
        editor.putBoolean("mMusic",music);
        editor.putBoolean("mSound",sound);

        // The event-sound flags and the jumping flag are static HitConfig fields, but they are
        // saved with the view. A restore therefore brings back which sounds are still armed and
        // whether a jump is in progress.
        editor.putBoolean("mSoundNewGameEffect", HitConfig.soundNewGame);
        editor.putBoolean("mSoundFocus", HitConfig.soundFocus);
        editor.putBoolean("mSoundJump", HitConfig.soundJump);
        editor.putBoolean("mSoundVanishEffect", HitConfig.soundVanish);
        editor.putBoolean("mSoundCrownsEffect", HitConfig.soundCrowns);
        editor.putBoolean("mDinoIsJumping", HitConfig.dinoJumping);

        editor.putBoolean("mNewGame",newGame);
        editor.putBoolean("mDinoFocus",dinoFocus);
        editor.putBoolean("mBlinkerTimeIsOver",blinkerTimeIsOver);
        editor.putBoolean("mAddCrown",addCrown);
        editor.putFloat("mBlinkerElapsed",blinkerElapsed);
        editor.putInt("mDinoFocusIndex",dinoFocusIndex);

        editor.putInt("mJumpDirection", jumpDirection);
        editor.putInt("mJumpIndex", jumpIndex);

        editor.putInt("mCrownsCounter", crownsCounter);
        editor.putInt("mDinoCounter", dinoCounter);

        // Per-slot keys are the slot label plus a suffix; shapes[2] writes Shape_3_mX,
        // Shape_3_mHexagon and so on. Slot geometry is saved along with the hexagon, dino and
        // effect codes.
        for (int i = 0; i < shapes.length; i++) {
            editor.putInt(shapes[i].label + "mX", shapes[i].x);
            editor.putInt(shapes[i].label + "mY", shapes[i].y);
            editor.putInt(shapes[i].label + "mHexagonWidth", shapes[i].width);
            editor.putInt(shapes[i].label + "mHexagonHeight", shapes[i].height);
            editor.putInt(shapes[i].label + "mHexagon", shapes[i].hexagon);
            editor.putInt(shapes[i].label + "mDino", shapes[i].dino);
            editor.putInt(shapes[i].label + "mEffect", shapes[i].effect);
        }

        // Animator keys use suffixes that differ from the field names: mCurrentIndex holds
        // frameIndex, mCurrentNo holds frameCount, and mSpeedElapsedX and Y hold offsetX and
        // offsetY. Restore uses the same pairing.
        editor.putInt("HexagonBlink_mX",hexagonBlink.posX);
        editor.putInt("HexagonBlink_mY",hexagonBlink.posY);
        editor.putInt("HexagonBlink_mCurrentIndex",hexagonBlink.frameIndex);
        editor.putInt("HexagonBlink_mCurrentNo",hexagonBlink.frameCount);
        editor.putFloat("HexagonBlink_mFrameElapsed",hexagonBlink.elapsed);
        editor.putFloat("HexagonBlink_mSpeedElapsedX",hexagonBlink.offsetX);
        editor.putFloat("HexagonBlink_mSpeedElapsedY",hexagonBlink.offsetY);
        // This key stores `playing`, not the name it carries. Restore reads it back into
        // `playing`, so the two must stay paired.
        editor.putBoolean("HexagonBlink_mIsDoingSomething",hexagonBlink.playing);

        editor.putInt("HexagonFocus_mX",hexagonFocus.posX);
        editor.putInt("HexagonFocus_mY",hexagonFocus.posY);
        editor.putInt("HexagonFocus_mCurrentIndex",hexagonFocus.frameIndex);
        editor.putInt("HexagonFocus_mCurrentNo",hexagonFocus.frameCount);
        editor.putFloat("HexagonFocus_mFrameElapsed",hexagonFocus.elapsed);
        editor.putFloat("HexagonFocus_mSpeedElapsedX",hexagonFocus.offsetX);
        editor.putFloat("HexagonFocus_mSpeedElapsedY",hexagonFocus.offsetY);
        editor.putBoolean("HexagonFocus_mIsDoingSomething",hexagonFocus.playing);

        // The dinos also store their jump start and destination, so a jump saved mid-flight gets
        // its path back with it. For dinos, mSpeedElapsedX and Y hold speedElapsedX and Y, and
        // mIsDoingSomething holds moving.
        editor.putInt("DinoBlue_mX",dinoBlue.posX);
        editor.putInt("DinoBlue_mY",dinoBlue.posY);
        editor.putInt("DinoBlue_mCurrentIndex",dinoBlue.frameIndex);
        editor.putInt("DinoBlue_mCurrentNo",dinoBlue.frameCount);
        editor.putFloat("DinoBlue_mFrameElapsed",dinoBlue.elapsed);
        editor.putFloat("DinoBlue_mSpeedElapsedX",dinoBlue.speedElapsedX);
        editor.putFloat("DinoBlue_mSpeedElapsedY",dinoBlue.speedElapsedY);
        editor.putBoolean("DinoBlue_mIsDoingSomething",dinoBlue.moving);
        editor.putInt("DinoBlue_mStartX",dinoBlue.startX);
        editor.putInt("DinoBlue_mStartY",dinoBlue.startY);
        editor.putInt("DinoBlue_mDestinationX",dinoBlue.destinationX);
        editor.putInt("DinoBlue_mDestinationY",dinoBlue.destinationY);

        editor.putInt("DinoGreen_mX",dinoGreen.posX);
        editor.putInt("DinoGreen_mY",dinoGreen.posY);
        editor.putInt("DinoGreen_mCurrentIndex",dinoGreen.frameIndex);
        editor.putInt("DinoGreen_mCurrentNo",dinoGreen.frameCount);
        editor.putFloat("DinoGreen_mFrameElapsed",dinoGreen.elapsed);
        editor.putFloat("DinoGreen_mSpeedElapsedX",dinoGreen.speedElapsedX);
        editor.putFloat("DinoGreen_mSpeedElapsedY",dinoGreen.speedElapsedY);
        editor.putBoolean("DinoGreen_mIsDoingSomething",dinoGreen.moving);
        editor.putInt("DinoGreen_mStartX",dinoGreen.startX);
        editor.putInt("DinoGreen_mStartY",dinoGreen.startY);
        editor.putInt("DinoGreen_mDestinationX",dinoGreen.destinationX);
        editor.putInt("DinoGreen_mDestinationY",dinoGreen.destinationY);

        // Effect animators store their playing flag under mIsVisible.
        editor.putInt("EggBlueEffect_mX",eggBlueEffect.posX);
        editor.putInt("EggBlueEffect_mY",eggBlueEffect.posY);
        editor.putInt("EggBlueEffect_mCurrentIndex",eggBlueEffect.frameIndex);
        editor.putInt("EggBlueEffect_mCurrentNo",eggBlueEffect.frameCount);
        editor.putFloat("EggBlueEffect_mFrameElapsed",eggBlueEffect.elapsed);
        editor.putFloat("EggBlueEffect_mSpeedElapsedX",eggBlueEffect.offsetX);
        editor.putFloat("EggBlueEffect_mSpeedElapsedY",eggBlueEffect.offsetY);
        editor.putBoolean("EggBlueEffect_mIsVisible",eggBlueEffect.playing);

        editor.putInt("EggGreenEffect_mX",eggGreenEffect.posX);
        editor.putInt("EggGreenEffect_mY",eggGreenEffect.posY);
        editor.putInt("EggGreenEffect_mCurrentIndex",eggGreenEffect.frameIndex);
        editor.putInt("EggGreenEffect_mCurrentNo",eggGreenEffect.frameCount);
        editor.putFloat("EggGreenEffect_mFrameElapsed",eggGreenEffect.elapsed);
        editor.putFloat("EggGreenEffect_mSpeedElapsedX",eggGreenEffect.offsetX);
        editor.putFloat("EggGreenEffect_mSpeedElapsedY",eggGreenEffect.offsetY);
        editor.putBoolean("EggGreenEffect_mIsVisible",eggGreenEffect.playing);

        editor.putInt("CrownsEffect_mX",crownsEffect.posX);
        editor.putInt("CrownsEffect_mY",crownsEffect.posY);
        editor.putInt("CrownsEffect_mCurrentIndex",crownsEffect.frameIndex);
        editor.putInt("CrownsEffect_mCurrentNo",crownsEffect.frameCount);
        editor.putFloat("CrownsEffect_mFrameElapsed",crownsEffect.elapsed);
        editor.putFloat("CrownsEffect_mSpeedElapsedX",crownsEffect.offsetX);
        editor.putFloat("CrownsEffect_mSpeedElapsedY",crownsEffect.offsetY);
        editor.putBoolean("CrownsEffect_mIsVisible",crownsEffect.playing);

        editor.putInt("FlashEffect_mX",flashEffect.posX);
        editor.putInt("FlashEffect_mY",flashEffect.posY);
        editor.putInt("FlashEffect_mCurrentIndex",flashEffect.frameIndex);
        editor.putInt("FlashEffect_mCurrentNo",flashEffect.frameCount);
        editor.putFloat("FlashEffect_mFrameElapsed",flashEffect.elapsed);
        editor.putFloat("FlashEffect_mSpeedElapsedX",flashEffect.offsetX);
        editor.putFloat("FlashEffect_mSpeedElapsedY",flashEffect.offsetY);
        editor.putBoolean("FlashEffect_mIsVisible",flashEffect.playing);

        editor.putInt("SplashEffect_mX",splashEffect.posX);
        editor.putInt("SplashEffect_mY",splashEffect.posY);
        editor.putInt("SplashEffect_mCurrentIndex",splashEffect.frameIndex);
        editor.putInt("SplashEffect_mCurrentNo",splashEffect.frameCount);
        editor.putFloat("SplashEffect_mFrameElapsed",splashEffect.elapsed);
        editor.putFloat("SplashEffect_mSpeedElapsedX",splashEffect.offsetX);
        editor.putFloat("SplashEffect_mSpeedElapsedY",splashEffect.offsetY);
        editor.putBoolean("SplashEffect_mIsVisible",splashEffect.playing);

        editor.putInt("VanishEffect_mX",vanishEffect.posX);
        editor.putInt("VanishEffect_mY",vanishEffect.posY);
        editor.putInt("VanishEffect_mCurrentIndex",vanishEffect.frameIndex);
        editor.putInt("VanishEffect_mCurrentNo",vanishEffect.frameCount);
        editor.putFloat("VanishEffect_mFrameElapsed",vanishEffect.elapsed);
        editor.putFloat("VanishEffect_mSpeedElapsedX",vanishEffect.offsetX);
        editor.putFloat("VanishEffect_mSpeedElapsedY",vanishEffect.offsetY);
        editor.putBoolean("VanishEffect_mIsVisible",vanishEffect.playing);
    }

    /**
     * Takes the holder lock so the render thread cannot change state between the first key and the
     * last. commit writes synchronously before returning.
     */
    public void commitPreferences(SharedPreferences.Editor editor) {
        synchronized(holder) {
            savePreferences(editor);
            editor.commit();
        }
    }

    /**
     * Reads back every value savePreferences writes. Missing top-level booleans fall back to fixed
     * defaults: music and sound on, every sound armed, no jump, newGame true, no focus. Every
     * number and every animator flag falls back to its current value instead. Takes no lock;
     * restorePreferencesSafely is the locked entry point. Unlike restoreState, it neither sets
     * restored nor reads doNothing.
     */
    public void restorePreferences(SharedPreferences savedState) {
        music = savedState.getBoolean("mMusic",true);
        sound = savedState.getBoolean("mSound",true);

        HitConfig.soundNewGame = savedState.getBoolean("mSoundNewGameEffect", true);
        HitConfig.soundFocus = savedState.getBoolean("mSoundFocus", true);
        HitConfig.soundJump = savedState.getBoolean("mSoundJump", true);
        HitConfig.soundVanish = savedState.getBoolean("mSoundVanishEffect", true);
        HitConfig.soundCrowns = savedState.getBoolean("mSoundCrownsEffect", true);
        HitConfig.dinoJumping = savedState.getBoolean("mDinoIsJumping", false);

        newGame = savedState.getBoolean("mNewGame",true);
        dinoFocus = savedState.getBoolean("mDinoFocus",false);
        blinkerTimeIsOver = savedState.getBoolean("mBlinkerTimeIsOver", false);
        addCrown = savedState.getBoolean("mAddCrown", false);
        blinkerElapsed = savedState.getFloat("mBlinkerElapsed", blinkerElapsed);
        dinoFocusIndex = savedState.getInt("mDinoFocusIndex", dinoFocusIndex);

        jumpDirection = savedState.getInt("mJumpDirection", jumpDirection);
        jumpIndex = savedState.getInt("mJumpIndex", jumpIndex);

        crownsCounter = savedState.getInt("mCrownsCounter", crownsCounter);
        dinoCounter = savedState.getInt("mDinoCounter", dinoCounter);

        // Restored slot geometry is overwritten if onSurfaceSized has not yet made its one-time
        // call, because that call lays the slots out again. Labels must already be set, as the
        // constructor does, for these keys to resolve.
        for (int i = 0; i < shapes.length; i++) {
            shapes[i].x = savedState.getInt(shapes[i].label + "mX", shapes[i].x);
            shapes[i].y = savedState.getInt(shapes[i].label + "mY", shapes[i].y);
            shapes[i].width = savedState.getInt(shapes[i].label + "mHexagonWidth", shapes[i].width);
            shapes[i].height = savedState.getInt(shapes[i].label + "mHexagonHeight", shapes[i].height);
            shapes[i].hexagon = savedState.getInt(shapes[i].label + "mHexagon", shapes[i].hexagon);
            shapes[i].dino = savedState.getInt(shapes[i].label + "mDino", shapes[i].dino);
            shapes[i].effect = savedState.getInt(shapes[i].label + "mEffect", shapes[i].effect);
        }

        hexagonBlink.posX = savedState.getInt("HexagonBlink_mX",hexagonBlink.posX);
        hexagonBlink.posY = savedState.getInt("HexagonBlink_mY",hexagonBlink.posY);
        hexagonBlink.frameIndex = savedState.getInt("HexagonBlink_mCurrentIndex",hexagonBlink.frameIndex);
        hexagonBlink.frameCount = savedState.getInt("HexagonBlink_mCurrentNo",hexagonBlink.frameCount);
        hexagonBlink.elapsed = savedState.getFloat("HexagonBlink_mFrameElapsed",hexagonBlink.elapsed);
        hexagonBlink.offsetX = savedState.getFloat("HexagonBlink_mSpeedElapsedX",hexagonBlink.offsetX);
        hexagonBlink.offsetY = savedState.getFloat("HexagonBlink_mSpeedElapsedY",hexagonBlink.offsetY);
        // Read back into playing, matching the key savePreferences writes it under.
        hexagonBlink.playing = savedState.getBoolean("HexagonBlink_mIsDoingSomething",hexagonBlink.playing);

        hexagonFocus.posX = savedState.getInt("HexagonFocus_mX",hexagonFocus.posX);
        hexagonFocus.posY = savedState.getInt("HexagonFocus_mY",hexagonFocus.posY);
        hexagonFocus.frameIndex = savedState.getInt("HexagonFocus_mCurrentIndex",hexagonFocus.frameIndex);
        hexagonFocus.frameCount = savedState.getInt("HexagonFocus_mCurrentNo",hexagonFocus.frameCount);
        hexagonFocus.elapsed = savedState.getFloat("HexagonFocus_mFrameElapsed",hexagonFocus.elapsed);
        hexagonFocus.offsetX = savedState.getFloat("HexagonFocus_mSpeedElapsedX",hexagonFocus.offsetX);
        hexagonFocus.offsetY = savedState.getFloat("HexagonFocus_mSpeedElapsedY",hexagonFocus.offsetY);
        hexagonFocus.playing = savedState.getBoolean("HexagonFocus_mIsDoingSomething",hexagonFocus.playing);

        dinoBlue.posX = savedState.getInt("DinoBlue_mX",dinoBlue.posX);
        dinoBlue.posY = savedState.getInt("DinoBlue_mY",dinoBlue.posY);
        dinoBlue.frameIndex = savedState.getInt("DinoBlue_mCurrentIndex",dinoBlue.frameIndex);
        dinoBlue.frameCount = savedState.getInt("DinoBlue_mCurrentNo",dinoBlue.frameCount);
        dinoBlue.elapsed = savedState.getFloat("DinoBlue_mFrameElapsed",dinoBlue.elapsed);
        dinoBlue.speedElapsedX = savedState.getFloat("DinoBlue_mSpeedElapsedX",dinoBlue.speedElapsedX);
        dinoBlue.speedElapsedY = savedState.getFloat("DinoBlue_mSpeedElapsedY",dinoBlue.speedElapsedY);
        dinoBlue.moving = savedState.getBoolean("DinoBlue_mIsDoingSomething",dinoBlue.moving);
        dinoBlue.startX = savedState.getInt("DinoBlue_mStartX",dinoBlue.startX);
        dinoBlue.startY = savedState.getInt("DinoBlue_mStartY",dinoBlue.startY);
        dinoBlue.destinationX = savedState.getInt("DinoBlue_mDestinationX",dinoBlue.destinationX);
        dinoBlue.destinationY = savedState.getInt("DinoBlue_mDestinationY",dinoBlue.destinationY);

        dinoGreen.posX = savedState.getInt("DinoGreen_mX",dinoGreen.posX);
        dinoGreen.posY = savedState.getInt("DinoGreen_mY",dinoGreen.posY);
        dinoGreen.frameIndex = savedState.getInt("DinoGreen_mCurrentIndex",dinoGreen.frameIndex);
        dinoGreen.frameCount = savedState.getInt("DinoGreen_mCurrentNo",dinoGreen.frameCount);
        dinoGreen.elapsed = savedState.getFloat("DinoGreen_mFrameElapsed",dinoGreen.elapsed);
        dinoGreen.speedElapsedX = savedState.getFloat("DinoGreen_mSpeedElapsedX",dinoGreen.speedElapsedX);
        dinoGreen.speedElapsedY = savedState.getFloat("DinoGreen_mSpeedElapsedY",dinoGreen.speedElapsedY);
        dinoGreen.moving = savedState.getBoolean("DinoGreen_mIsDoingSomething",dinoGreen.moving);
        dinoGreen.startX = savedState.getInt("DinoGreen_mStartX",dinoGreen.startX);
        dinoGreen.startY = savedState.getInt("DinoGreen_mStartY",dinoGreen.startY);
        dinoGreen.destinationX = savedState.getInt("DinoGreen_mDestinationX",dinoGreen.destinationX);
        dinoGreen.destinationY = savedState.getInt("DinoGreen_mDestinationY",dinoGreen.destinationY);

        eggBlueEffect.posX = savedState.getInt("EggBlueEffect_mX",eggBlueEffect.posX);
        eggBlueEffect.posY = savedState.getInt("EggBlueEffect_mY",eggBlueEffect.posY);
        eggBlueEffect.frameIndex = savedState.getInt("EggBlueEffect_mCurrentIndex",eggBlueEffect.frameIndex);
        eggBlueEffect.frameCount = savedState.getInt("EggBlueEffect_mCurrentNo",eggBlueEffect.frameCount);
        eggBlueEffect.elapsed = savedState.getFloat("EggBlueEffect_mFrameElapsed",eggBlueEffect.elapsed);
        eggBlueEffect.offsetX = savedState.getFloat("EggBlueEffect_mSpeedElapsedX",eggBlueEffect.offsetX);
        eggBlueEffect.offsetY = savedState.getFloat("EggBlueEffect_mSpeedElapsedY",eggBlueEffect.offsetY);
        eggBlueEffect.playing = savedState.getBoolean("EggBlueEffect_mIsVisible",eggBlueEffect.playing);

        eggGreenEffect.posX = savedState.getInt("EggGreenEffect_mX",eggGreenEffect.posX);
        eggGreenEffect.posY = savedState.getInt("EggGreenEffect_mY",eggGreenEffect.posY);
        eggGreenEffect.frameIndex = savedState.getInt("EggGreenEffect_mCurrentIndex",eggGreenEffect.frameIndex);
        eggGreenEffect.frameCount = savedState.getInt("EggGreenEffect_mCurrentNo",eggGreenEffect.frameCount);
        eggGreenEffect.elapsed = savedState.getFloat("EggGreenEffect_mFrameElapsed",eggGreenEffect.elapsed);
        eggGreenEffect.offsetX = savedState.getFloat("EggGreenEffect_mSpeedElapsedX",eggGreenEffect.offsetX);
        eggGreenEffect.offsetY = savedState.getFloat("EggGreenEffect_mSpeedElapsedY",eggGreenEffect.offsetY);
        eggGreenEffect.playing = savedState.getBoolean("EggGreenEffect_mIsVisible",eggGreenEffect.playing);

        crownsEffect.posX = savedState.getInt("CrownsEffect_mX",crownsEffect.posX);
        crownsEffect.posY = savedState.getInt("CrownsEffect_mY",crownsEffect.posY);
        crownsEffect.frameIndex = savedState.getInt("CrownsEffect_mCurrentIndex",crownsEffect.frameIndex);
        crownsEffect.frameCount = savedState.getInt("CrownsEffect_mCurrentNo",crownsEffect.frameCount);
        crownsEffect.elapsed = savedState.getFloat("CrownsEffect_mFrameElapsed",crownsEffect.elapsed);
        crownsEffect.offsetX = savedState.getFloat("CrownsEffect_mSpeedElapsedX",crownsEffect.offsetX);
        crownsEffect.offsetY = savedState.getFloat("CrownsEffect_mSpeedElapsedY",crownsEffect.offsetY);
        crownsEffect.playing = savedState.getBoolean("CrownsEffect_mIsVisible",crownsEffect.playing);

        flashEffect.posX = savedState.getInt("FlashEffect_mX",flashEffect.posX);
        flashEffect.posY = savedState.getInt("FlashEffect_mY",flashEffect.posY);
        flashEffect.frameIndex = savedState.getInt("FlashEffect_mCurrentIndex",flashEffect.frameIndex);
        flashEffect.frameCount = savedState.getInt("FlashEffect_mCurrentNo",flashEffect.frameCount);
        flashEffect.elapsed = savedState.getFloat("FlashEffect_mFrameElapsed",flashEffect.elapsed);
        flashEffect.offsetX = savedState.getFloat("FlashEffect_mSpeedElapsedX",flashEffect.offsetX);
        flashEffect.offsetY = savedState.getFloat("FlashEffect_mSpeedElapsedY",flashEffect.offsetY);
        flashEffect.playing = savedState.getBoolean("FlashEffect_mIsVisible",flashEffect.playing);

        splashEffect.posX = savedState.getInt("SplashEffect_mX",splashEffect.posX);
        splashEffect.posY = savedState.getInt("SplashEffect_mY",splashEffect.posY);
        splashEffect.frameIndex = savedState.getInt("SplashEffect_mCurrentIndex",splashEffect.frameIndex);
        splashEffect.frameCount = savedState.getInt("SplashEffect_mCurrentNo",splashEffect.frameCount);
        splashEffect.elapsed = savedState.getFloat("SplashEffect_mFrameElapsed",splashEffect.elapsed);
        splashEffect.offsetX = savedState.getFloat("SplashEffect_mSpeedElapsedX",splashEffect.offsetX);
        splashEffect.offsetY = savedState.getFloat("SplashEffect_mSpeedElapsedY",splashEffect.offsetY);
        splashEffect.playing = savedState.getBoolean("SplashEffect_mIsVisible",splashEffect.playing);

        vanishEffect.posX = savedState.getInt("VanishEffect_mX",vanishEffect.posX);
        vanishEffect.posY = savedState.getInt("VanishEffect_mY",vanishEffect.posY);
        vanishEffect.frameIndex = savedState.getInt("VanishEffect_mCurrentIndex",vanishEffect.frameIndex);
        vanishEffect.frameCount = savedState.getInt("VanishEffect_mCurrentNo",vanishEffect.frameCount);
        vanishEffect.elapsed = savedState.getFloat("VanishEffect_mFrameElapsed",vanishEffect.elapsed);
        vanishEffect.offsetX = savedState.getFloat("VanishEffect_mSpeedElapsedX",vanishEffect.offsetX);
        vanishEffect.offsetY = savedState.getFloat("VanishEffect_mSpeedElapsedY",vanishEffect.offsetY);
        vanishEffect.playing = savedState.getBoolean("VanishEffect_mIsVisible",vanishEffect.playing);
    }

    /**
     * Locked wrapper for use while the render thread may be drawing.
     */
    public void restorePreferencesSafely(SharedPreferences savedState) {
        synchronized(holder) {
            restorePreferences(savedState);
        }
    }

    /**
     * Returns to a fresh intro: music and sound on, 0 crowns and 6 dinos, focus cleared, every
     * effect animator rewound and stopped, all sounds armed and no jump. resetShapes runs after
     * the effect resets. Its eggs playing = true therefore overrides the false set just above, so
     * the next frames show the egg intro until startGame.
     */
    public void reset() {
        music = true;
        sound = true;
        blinkerElapsed = 0;
        dinoFocus = false;
        blinkerTimeIsOver = false;
        crownsCounter = 0;
        addCrown = false;
        dinoCounter = 6;
        eggBlueEffect.frameIndex = 0;
        eggBlueEffect.elapsed = 0;
        eggBlueEffect.playing = false;
        HitConfig.soundNewGame = true;
        eggGreenEffect.frameIndex = 0;
        eggGreenEffect.elapsed = 0;
        eggGreenEffect.playing = false;
        HitConfig.soundNewGame = true;
        crownsEffect.frameIndex = 0;
        crownsEffect.elapsed = 0;
        crownsEffect.playing = false;
        HitConfig.soundCrowns = true;
        flashEffect.frameIndex = 0;
        flashEffect.elapsed = 0;
        flashEffect.playing = false;
        splashEffect.frameIndex = 0;
        splashEffect.elapsed = 0;
        splashEffect.playing = false;
        vanishEffect.frameIndex = 0;
        vanishEffect.elapsed = 0;
        vanishEffect.playing = false;
        HitConfig.soundVanish = true;

        HitConfig.soundNewGame = true;
        HitConfig.soundFocus = true;
        HitConfig.soundJump = true;
        HitConfig.soundVanish = true;
        HitConfig.soundCrowns = true;
        HitConfig.dinoJumping = false;

        resetShapes();

        // Brings the scoreboard back to the zero crowns set above.
        syncScoreboard();
    }

    /**
     * Leaves the intro and sets up play: blue dinos on the right column (5, 11, 17), green dinos
     * on the left (0, 6, 12), and one random inner slot blinking. Counters, focus, sounds and
     * effect animators are reset as in reset, except music and sound. The other slots are expected
     * to be as resetShapes leaves them, plain, empty and effect-free.
     */
    public void startGame() {
        newGame = false;

        shapes[5].dino = 4;
        shapes[11].dino = 4;
        shapes[17].dino = 4;

        shapes[0].dino = 5;
        shapes[6].dino = 5;
        shapes[12].dino = 5;

        // The first highlight needs no occupant check, since the dinos were placed only on edge
        // slots.
        shapes[pickRandomSlot()].hexagon = 2;

        HitConfig.soundNewGame = true;
        HitConfig.soundFocus = true;
        HitConfig.soundJump = true;
        HitConfig.soundVanish = true;
        HitConfig.soundCrowns = true;
        HitConfig.dinoJumping = false;

        blinkerElapsed = 0;
        dinoFocus = false;
        blinkerTimeIsOver = false;
        crownsCounter = 0;
        addCrown = false;
        dinoCounter = 6;
        // Egg frame counters are rewound so the next intro starts from its first step once
        // resetShapes sets the eggs playing again.
        eggBlueEffect.frameIndex = 0;
        eggBlueEffect.elapsed = 0;
        eggBlueEffect.playing = false;
        HitConfig.soundNewGame = true;
        eggGreenEffect.frameIndex = 0;
        eggGreenEffect.elapsed = 0;
        eggGreenEffect.playing = false;
        HitConfig.soundNewGame = true;
        crownsEffect.frameIndex = 0;
        crownsEffect.elapsed = 0;
        crownsEffect.playing = false;
        HitConfig.soundCrowns = true;
        flashEffect.frameIndex = 0;
        flashEffect.elapsed = 0;
        flashEffect.playing = false;
        splashEffect.frameIndex = 0;
        splashEffect.elapsed = 0;
        splashEffect.playing = false;
        vanishEffect.frameIndex = 0;
        vanishEffect.elapsed = 0;
        vanishEffect.playing = false;
        HitConfig.soundVanish = true;

        syncScoreboard();
    }

    /**
     * Clears every slot to plain, empty and effect-free, then re-enters the intro. newGame routes
     * drawing to drawStaticShapes, and the eggs playing keep it there until the blue egg finishes.
     * Counters and focus are left for startGame, so the scoreboard keeps the last crown count
     * during the intro. Called from the render thread when the crowns or vanish effect ends a
     * game.
     */
    public void resetShapes() {
        newGame = true;
        for (int i = 0; i < shapes.length; i++) {
            shapes[i].hexagon = 1;
            shapes[i].dino = 10;
            shapes[i].effect = 10;
        }

        eggBlueEffect.playing = true;
        eggGreenEffect.playing = true;
    }

    /**
     * The scoreboard frame is picked directly by crownsCounter, so each crown count has its own
     * frame.
     */
    public void syncScoreboard() {
        scoreboard.frameIndex = crownsCounter;
    }

    /**
     * Brings the background player in line with music. It pauses a playing player when music is
     * off, starts a stopped player when music is on, and otherwise leaves it alone. mediaPlayer is
     * read without a null check, so this call belongs before releaseSound.
     */
    public void syncMusic() {
        if (soundManager.mediaPlayer.isPlaying()) {
            if (!music) {
                soundManager.mediaPlayer.pause();
            }
        } else if (music) {
            soundManager.mediaPlayer.start();
        }
    }

    /**
     * Frees the media player and the sound pool and sets both to null, so a second call does
     * nothing.
     */
    public void releaseSound() {
        if (soundManager.mediaPlayer != null) {
            soundManager.mediaPlayer.release();
            soundManager.mediaPlayer = null;
        }
        if (soundManager.soundPool != null) {
            soundManager.soundPool.release();
            soundManager.soundPool = null;
        }
    }

    /**
     * Toggles for background music and effect sounds. sound gates every effect sound in the render
     * thread; music is applied only through syncMusic.
     */
    public boolean music = true;
    public boolean sound = true;
    /**
     * When true, the render loop draws frozen intro frames through drawIntroFrame instead of
     * running the game. It is saved only in the Bundle.
     */
    public boolean doNothing = false;
    /**
     * True while the egg intro runs; startGame clears it and resetShapes sets it.
     */
    public boolean newGame = true;
    /**
     * Limits onSurfaceSized's sizing work to the first call on this view; it is never cleared.
     */
    public boolean surfaceSized = false;
    /**
     * Set by restoreState and cleared by the first sizing in onSurfaceSized.
     */
    public boolean restored = false;

    /**
     * Dinos still on the board, out of six. A crowning jump or a vanish removes one, and at zero
     * the ending effect resets the board.
     */
    public int dinoCounter = 6;

    /**
     * Wall-clock time of the previous frame in milliseconds. Both frame methods and onSurfaceSized
     * update it, and drawFrame subtracts it to get elapsed.
     */
    public long lastFrameTime;

    /**
     * Source of canvases and the lock object for cross-thread state access. surfaceChanged
     * replaces it with the holder passed in.
     */
    public SurfaceHolder holder;
    public GameThread thread;

    public Activity activity;
    public FrameDrawer scoreboard;
    public Backdrop backdrop;
    public SoundManager soundManager;
    public TouchTracker touchTracker;

    /**
     * One sprite or animator per kind, shared by every slot. Positions are set just before each
     * draw, so after a frame the object keeps only the last position drawn.
     */
    public HexagonSprite shapeSprite;
    public HexagonBlinkAnimation hexagonBlink;
    public HexagonFocusAnimation hexagonFocus;
    public DinoBlueSprite dinoBlue;
    public DinoGreenSprite dinoGreen;
    public EggBlueEffect eggBlueEffect;
    public EggGreenEffect eggGreenEffect;
    public CrownsEffect crownsEffect;
    public FlashAnimation flashEffect;
    public SplashAnimation splashEffect;
    public VanishAnimation vanishEffect;
    /**
     * Per slot, `hexagon` is 1 plain, 2 blinking or 3 focused. `dino` is 10 for empty, 4 for
     * blue and 5 for green. `effect` is 10 for no effect or one of the effect codes 6–9.
     */
    public HitArea[] shapes = new HitArea[18];

    /**
     * Dinos crowned this game. It is raised in startJump at take-off, reset by startGame and
     * reset, and also selects the scoreboard frame.
     */
    public int crownsCounter;

    /**
     * Two-argument constructor, as used when the view is inflated from a layout. It registers this
     * view for surface callbacks, loads all bitmaps from the context's resources and creates the
     * 18 slots before the touch tracker receives them. The render thread is not created here but
     * in the first surfaceChanged.
     */
    public GameView(Context context, AttributeSet attrs) { //	initialization stuff goes here
        super(context, attrs);

        this.holder = getHolder();
        holder.addCallback(this);

        Resources rsrc = context.getResources();

        thread = null;
        soundManager = new SoundManager(context);
        scoreboard = new FrameDrawer(rsrc);
        backdrop = new Backdrop(rsrc);

        shapeNames = new String[]{"Shape_1_","Shape_2_","Shape_3_","Shape_4_","Shape_5_",
                "Shape_6_","Shape_7_","Shape_8_","Shape_9_","Shape_10_","Shape_11_","Shape_12_",
                "Shape_13_","Shape_14_","Shape_15_","Shape_16_","Shape_17_","Shape_18_"};
        // Only labels are set here; positions come later from setShapesLayout, once the surface
        // size is known.
        for (int i = 0; i < shapes.length; i++) {
            shapes[i] = new HitArea();
            shapes[i].label = shapeNames[i];
        }

        shapeSprite = new HexagonSprite(rsrc);
        hexagonBlink = new HexagonBlinkAnimation(rsrc,1);
        hexagonFocus = new HexagonFocusAnimation(rsrc,1);

        dinoBlue = new DinoBlueSprite(rsrc,1);
        dinoGreen = new DinoGreenSprite(rsrc,1);

        eggBlueEffect = new EggBlueEffect(rsrc,1);
        eggGreenEffect = new EggGreenEffect(rsrc,1);
        crownsEffect = new CrownsEffect(rsrc,1);
        flashEffect = new FlashAnimation(rsrc,1);
        splashEffect = new SplashAnimation(rsrc,1);
        vanishEffect = new VanishAnimation(rsrc,1);

        touchTracker = new TouchTracker();
        // The tracker receives this same array, so a touch's index value indexes shapes directly,
        // as drawFrame expects.
        touchTracker.setHitAreas(shapes);
    }

    /**
     * Uniform pick among the 12 inner slots, using a new Random on each call.
     */
    public int pickRandomSlot() {
        Random rnGen = new Random();
        int index = rnGen.nextInt(innerSlots.length);

        return innerSlots[index];
    }

    /**
     * Moves the blinking highlight to a new inner slot and returns the old one at `index` to
     * plain. The old slot is still `hexagon` 2 while candidates are collected, so the highlight
     * always lands on a different slot. Only `hexagon` 1 slots with no running effect (`effect`
     * 10) qualify, so focused slots and slots with a running effect are never picked.
     */
    public void setBlinker(int index) {
        Random rnGen = new Random();
        int count = 0;

        for (int i = 0; i < innerSlots.length; i++) {
            if (shapes[innerSlots[i]].hexagon == 1 &&
                    shapes[innerSlots[i]].effect == 10) {
                candidateSlots[count] = innerSlots[i];
                count += 1;
            }
        }

        // count must be at least 1, because Random.nextInt throws IllegalArgumentException for a
        // bound of 0.
        int random = rnGen.nextInt(count);
        shapes[candidateSlots[random]].hexagon = 2;

        // A highlight that lands on a dino removes it. The slot becomes empty (`dino` 10), the
        // vanish effect starts there (code 9), and the dinos-left counter drops by one.
        if (shapes[candidateSlots[random]].dino != 10) {
            shapes[candidateSlots[random]].dino = 10;
            shapes[candidateSlots[random]].effect = 9;

            vanishEffect.playing = true;

            dinoCounter--;
        }

        shapes[index].hexagon = 1;

        // The timer restarts here, which gives the new slot a full 750 ms of play before the next
        // move.
        blinkerElapsed = 0;
    }

    /**
     * Milliseconds gathered toward the next highlight move. It is shared by all blinking slots and
     * saved with the state.
     */
    public float blinkerElapsed = 0;
    public boolean dinoFocus = false;
    /**
     * Slot of the focused dino, and during a jump the jump's source. It keeps its value after
     * dinoFocus is cleared.
     */
    public int dinoFocusIndex;
    /**
     * Set by the blink timer in drawFrame or drawIntroFrame and consumed in the same slot loop.
     */
    public boolean blinkerTimeIsOver = false;
    /**
     * Set at take-off when the target is an edge slot. landDino reads it to choose the crowns
     * effect over the flash, then clears it.
     */
    public boolean addCrown = false;

    /**
     * Index offset of the current jump, one of -7, -5, -1, 1, 5 or 7; jumpIndex below is the
     * jump's target slot.
     */
    public int jumpDirection;
    public int jumpIndex;

    // after surfaceChanged to adjust layout
    public void setShapesLayout(int screenWidth) {

        // Centres six hexagons and five gaps. Example: a 1080-wide screen with width 150 and gapX
        // 20 gives (1080 - 1000) / 2 = 40.
        int leftMargin = (screenWidth - ((5 * HitConfig.gapX) + (6 * shapeSprite.width))) / 2;
        int topMargin = HitConfig.marginTop;
        int leftPos = leftMargin,
            topPos = topMargin;
        int i = 0;

        // Row 0 holds slots 0 to 5 from left to right. Every row starts at the same leftMargin, so
        // the columns line up vertically.
        for (i = 0; i < 6; i++) {
            shapes[i].setBounds(leftPos, topPos, shapeSprite.width, shapeSprite.height);
            leftPos += shapeSprite.width + HitConfig.gapX;
        }
        leftPos = leftMargin;
        topPos += shapeSprite.height + HitConfig.gapY;
        for (i = 6; i < 12; i++) {
            shapes[i].setBounds(leftPos , topPos, shapeSprite.width, shapeSprite.height);
            leftPos += shapeSprite.width + HitConfig.gapX;
        }
        // Row 2's top is computed directly as two rows and two gaps down, the same value a further
        // step from row 1 would give.
        topPos = topMargin + (shapeSprite.height * 2) + (2 * HitConfig.gapY);
        leftPos = leftMargin;
        for (i = 12; i < 18; i++) {
            shapes[i].setBounds(leftPos, topPos, shapeSprite.width,shapeSprite.height);
            leftPos += shapeSprite.width + HitConfig.gapX;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A thread is created on the first call after construction, or after surfaceDestroyed
        // nulled it; a finished Thread cannot be started again. Later calls only swap the holder
        // and refresh timing.
        if(this.thread == null) {
            this.thread = new GameThread();
            this.holder = holder;

            // Sizing runs on this thread before start, so the first frame already has the layout
            // and scaled backdrop.
            thread.onSurfaceSized(width, height);

            thread.running = true;
            thread.start();
        } else {
            this.holder = holder;
            thread.onSurfaceSized(width,height);
        }
    }

    /**
     * Nothing to prepare here. SurfaceHolder calls surfaceChanged after creation, and that call
     * starts the thread with the size.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    /**
     * Clears the loop flag and waits for run to return, so no frame draws to the surface once this
     * method returns. thread is set to null so that the next surfaceChanged builds a new one.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        boolean retry = true;

        thread.running = false;

        while (retry) {
            try {
                thread.join();
                retry = false;
            } catch (InterruptedException e) {
                // we will try it again and again...
            } finally {
                thread = null;
            }
        }
    }

    /**
     * Bundle counterpart of savePreferences with the same keys, plus doNothing under mDoNothing.
     * Keys must stay paired with restoreState.
     */
    public void saveState(Bundle savedState) {
        savedState.putBoolean("mMusic",music);
        savedState.putBoolean("mSound",sound);
        savedState.putBoolean("mDoNothing", doNothing);

        savedState.putBoolean("mSoundNewGameEffect", HitConfig.soundNewGame);
        savedState.putBoolean("mSoundFocus", HitConfig.soundFocus);
        savedState.putBoolean("mSoundJump", HitConfig.soundJump);
        savedState.putBoolean("mSoundVanishEffect", HitConfig.soundVanish);
        savedState.putBoolean("mSoundCrownsEffect", HitConfig.soundCrowns);
        savedState.putBoolean("mDinoIsJumping", HitConfig.dinoJumping);

        savedState.putBoolean("mNewGame",newGame);
        savedState.putBoolean("mDinoFocus",dinoFocus);
        savedState.putBoolean("mBlinkerTimeIsOver",blinkerTimeIsOver);
        savedState.putBoolean("mAddCrown",addCrown);
        savedState.putFloat("mBlinkerElapsed",blinkerElapsed);
        savedState.putInt("mDinoFocusIndex",dinoFocusIndex);

        savedState.putInt("mJumpDirection", jumpDirection);
        savedState.putInt("mJumpIndex", jumpIndex);

        savedState.putInt("mCrownsCounter", crownsCounter);
        savedState.putInt("mDinoCounter", dinoCounter);

        // Same label-plus-suffix keys as savePreferences, for example Shape_1_mDino for shapes[0].
        for (int i = 0; i < shapes.length; i++) {
            savedState.putInt(shapes[i].label + "mX", shapes[i].x);
            savedState.putInt(shapes[i].label + "mY", shapes[i].y);
            savedState.putInt(shapes[i].label + "mHexagonWidth", shapes[i].width);
            savedState.putInt(shapes[i].label + "mHexagonHeight", shapes[i].height);
            savedState.putInt(shapes[i].label + "mHexagon", shapes[i].hexagon);
            savedState.putInt(shapes[i].label + "mDino", shapes[i].dino);
            savedState.putInt(shapes[i].label + "mEffect", shapes[i].effect);
        }

        savedState.putInt("HexagonBlink_mX",hexagonBlink.posX);
        savedState.putInt("HexagonBlink_mY",hexagonBlink.posY);
        savedState.putInt("HexagonBlink_mCurrentIndex",hexagonBlink.frameIndex);
        savedState.putInt("HexagonBlink_mCurrentNo",hexagonBlink.frameCount);
        savedState.putFloat("HexagonBlink_mFrameElapsed",hexagonBlink.elapsed);
        savedState.putFloat("HexagonBlink_mSpeedElapsedX",hexagonBlink.offsetX);
        savedState.putFloat("HexagonBlink_mSpeedElapsedY",hexagonBlink.offsetY);
        savedState.putBoolean("HexagonBlink_mIsDoingSomething",hexagonBlink.playing);

        savedState.putInt("HexagonFocus_mX",hexagonFocus.posX);
        savedState.putInt("HexagonFocus_mY",hexagonFocus.posY);
        savedState.putInt("HexagonFocus_mCurrentIndex",hexagonFocus.frameIndex);
        savedState.putInt("HexagonFocus_mCurrentNo",hexagonFocus.frameCount);
        savedState.putFloat("HexagonFocus_mFrameElapsed",hexagonFocus.elapsed);
        savedState.putFloat("HexagonFocus_mSpeedElapsedX",hexagonFocus.offsetX);
        savedState.putFloat("HexagonFocus_mSpeedElapsedY",hexagonFocus.offsetY);
        savedState.putBoolean("HexagonFocus_mIsDoingSomething",hexagonFocus.playing);

        savedState.putInt("DinoBlue_mX",dinoBlue.posX);
        savedState.putInt("DinoBlue_mY",dinoBlue.posY);
        savedState.putInt("DinoBlue_mCurrentIndex",dinoBlue.frameIndex);
        savedState.putInt("DinoBlue_mCurrentNo",dinoBlue.frameCount);
        savedState.putFloat("DinoBlue_mFrameElapsed",dinoBlue.elapsed);
        savedState.putFloat("DinoBlue_mSpeedElapsedX",dinoBlue.speedElapsedX);
        savedState.putFloat("DinoBlue_mSpeedElapsedY",dinoBlue.speedElapsedY);
        savedState.putBoolean("DinoBlue_mIsDoingSomething",dinoBlue.moving);
        savedState.putInt("DinoBlue_mStartX",dinoBlue.startX);
        savedState.putInt("DinoBlue_mStartY",dinoBlue.startY);
        savedState.putInt("DinoBlue_mDestinationX",dinoBlue.destinationX);
        savedState.putInt("DinoBlue_mDestinationY",dinoBlue.destinationY);

        savedState.putInt("DinoGreen_mX",dinoGreen.posX);
        savedState.putInt("DinoGreen_mY",dinoGreen.posY);
        savedState.putInt("DinoGreen_mCurrentIndex",dinoGreen.frameIndex);
        savedState.putInt("DinoGreen_mCurrentNo",dinoGreen.frameCount);
        savedState.putFloat("DinoGreen_mFrameElapsed",dinoGreen.elapsed);
        savedState.putFloat("DinoGreen_mSpeedElapsedX",dinoGreen.speedElapsedX);
        savedState.putFloat("DinoGreen_mSpeedElapsedY",dinoGreen.speedElapsedY);
        savedState.putBoolean("DinoGreen_mIsDoingSomething",dinoGreen.moving);
        savedState.putInt("DinoGreen_mStartX",dinoGreen.startX);
        savedState.putInt("DinoGreen_mStartY",dinoGreen.startY);
        savedState.putInt("DinoGreen_mDestinationX",dinoGreen.destinationX);
        savedState.putInt("DinoGreen_mDestinationY",dinoGreen.destinationY);

        savedState.putInt("EggBlueEffect_mX",eggBlueEffect.posX);
        savedState.putInt("EggBlueEffect_mY",eggBlueEffect.posY);
        savedState.putInt("EggBlueEffect_mCurrentIndex",eggBlueEffect.frameIndex);
        savedState.putInt("EggBlueEffect_mCurrentNo",eggBlueEffect.frameCount);
        savedState.putFloat("EggBlueEffect_mFrameElapsed",eggBlueEffect.elapsed);
        savedState.putFloat("EggBlueEffect_mSpeedElapsedX",eggBlueEffect.offsetX);
        savedState.putFloat("EggBlueEffect_mSpeedElapsedY",eggBlueEffect.offsetY);
        savedState.putBoolean("EggBlueEffect_mIsVisible",eggBlueEffect.playing);

        savedState.putInt("EggGreenEffect_mX",eggGreenEffect.posX);
        savedState.putInt("EggGreenEffect_mY",eggGreenEffect.posY);
        savedState.putInt("EggGreenEffect_mCurrentIndex",eggGreenEffect.frameIndex);
        savedState.putInt("EggGreenEffect_mCurrentNo",eggGreenEffect.frameCount);
        savedState.putFloat("EggGreenEffect_mFrameElapsed",eggGreenEffect.elapsed);
        savedState.putFloat("EggGreenEffect_mSpeedElapsedX",eggGreenEffect.offsetX);
        savedState.putFloat("EggGreenEffect_mSpeedElapsedY",eggGreenEffect.offsetY);
        savedState.putBoolean("EggGreenEffect_mIsVisible",eggGreenEffect.playing);

        savedState.putInt("CrownsEffect_mX",crownsEffect.posX);
        savedState.putInt("CrownsEffect_mY",crownsEffect.posY);
        savedState.putInt("CrownsEffect_mCurrentIndex",crownsEffect.frameIndex);
        savedState.putInt("CrownsEffect_mCurrentNo",crownsEffect.frameCount);
        savedState.putFloat("CrownsEffect_mFrameElapsed",crownsEffect.elapsed);
        savedState.putFloat("CrownsEffect_mSpeedElapsedX",crownsEffect.offsetX);
        savedState.putFloat("CrownsEffect_mSpeedElapsedY",crownsEffect.offsetY);
        savedState.putBoolean("CrownsEffect_mIsVisible",crownsEffect.playing);

        savedState.putInt("FlashEffect_mX",flashEffect.posX);
        savedState.putInt("FlashEffect_mY",flashEffect.posY);
        savedState.putInt("FlashEffect_mCurrentIndex",flashEffect.frameIndex);
        savedState.putInt("FlashEffect_mCurrentNo",flashEffect.frameCount);
        savedState.putFloat("FlashEffect_mFrameElapsed",flashEffect.elapsed);
        savedState.putFloat("FlashEffect_mSpeedElapsedX",flashEffect.offsetX);
        savedState.putFloat("FlashEffect_mSpeedElapsedY",flashEffect.offsetY);
        savedState.putBoolean("FlashEffect_mIsVisible",flashEffect.playing);

        savedState.putInt("SplashEffect_mX",splashEffect.posX);
        savedState.putInt("SplashEffect_mY",splashEffect.posY);
        savedState.putInt("SplashEffect_mCurrentIndex",splashEffect.frameIndex);
        savedState.putInt("SplashEffect_mCurrentNo",splashEffect.frameCount);
        savedState.putFloat("SplashEffect_mFrameElapsed",splashEffect.elapsed);
        savedState.putFloat("SplashEffect_mSpeedElapsedX",splashEffect.offsetX);
        savedState.putFloat("SplashEffect_mSpeedElapsedY",splashEffect.offsetY);
        savedState.putBoolean("SplashEffect_mIsVisible",splashEffect.playing);

        savedState.putInt("VanishEffect_mX",vanishEffect.posX);
        savedState.putInt("VanishEffect_mY",vanishEffect.posY);
        savedState.putInt("VanishEffect_mCurrentIndex",vanishEffect.frameIndex);
        savedState.putInt("VanishEffect_mCurrentNo",vanishEffect.frameCount);
        savedState.putFloat("VanishEffect_mFrameElapsed",vanishEffect.elapsed);
        savedState.putFloat("VanishEffect_mSpeedElapsedX",vanishEffect.offsetX);
        savedState.putFloat("VanishEffect_mSpeedElapsedY",vanishEffect.offsetY);
        savedState.putBoolean("VanishEffect_mIsVisible",vanishEffect.playing);
    }

    /**
     * Bundle counterpart of restorePreferences, with the same fallbacks: fixed defaults for the
     * top-level booleans and the current values for everything else. It also reads doNothing and
     * sets restored. It takes no lock itself.
     */
    public void restoreState(Bundle savedState) {
        restored = true;

        music = savedState.getBoolean("mMusic",true);
        sound = savedState.getBoolean("mSound",true);
        // doNothing comes back as well, so a game saved while frozen resumes frozen.
        doNothing = savedState.getBoolean("mDoNothing",false);

        HitConfig.soundNewGame = savedState.getBoolean("mSoundNewGameEffect", true);
        HitConfig.soundFocus = savedState.getBoolean("mSoundFocus", true);
        HitConfig.soundJump = savedState.getBoolean("mSoundJump", true);
        HitConfig.soundVanish = savedState.getBoolean("mSoundVanishEffect", true);
        HitConfig.soundCrowns = savedState.getBoolean("mSoundCrownsEffect", true);
        HitConfig.dinoJumping = savedState.getBoolean("mDinoIsJumping", false);

        newGame = savedState.getBoolean("mNewGame",true);
        dinoFocus = savedState.getBoolean("mDinoFocus",false);
        blinkerTimeIsOver = savedState.getBoolean("mBlinkerTimeIsOver", false);
        addCrown = savedState.getBoolean("mAddCrown", false);
        blinkerElapsed = savedState.getFloat("mBlinkerElapsed", blinkerElapsed);
        dinoFocusIndex = savedState.getInt("mDinoFocusIndex", dinoFocusIndex);

        jumpDirection = savedState.getInt("mJumpDirection", jumpDirection);
        jumpIndex = savedState.getInt("mJumpIndex", jumpIndex);

        crownsCounter = savedState.getInt("mCrownsCounter", crownsCounter);
        dinoCounter = savedState.getInt("mDinoCounter", dinoCounter);

        // Saved slot positions are read back here. onSurfaceSized lays the slots out only on its
        // first call for this view, so a later restore keeps these values.
        for (int i = 0; i < shapes.length; i++) {
            shapes[i].x = savedState.getInt(shapes[i].label + "mX", shapes[i].x);
            shapes[i].y = savedState.getInt(shapes[i].label + "mY", shapes[i].y);
            shapes[i].width = savedState.getInt(shapes[i].label + "mHexagonWidth", shapes[i].width);
            shapes[i].height = savedState.getInt(shapes[i].label + "mHexagonHeight", shapes[i].height);
            shapes[i].hexagon = savedState.getInt(shapes[i].label + "mHexagon", shapes[i].hexagon);
            shapes[i].dino = savedState.getInt(shapes[i].label + "mDino", shapes[i].dino);
            shapes[i].effect = savedState.getInt(shapes[i].label + "mEffect", shapes[i].effect);
        }

        hexagonBlink.posX = savedState.getInt("HexagonBlink_mX",hexagonBlink.posX);
        hexagonBlink.posY = savedState.getInt("HexagonBlink_mY",hexagonBlink.posY);
        hexagonBlink.frameIndex = savedState.getInt("HexagonBlink_mCurrentIndex",hexagonBlink.frameIndex);
        hexagonBlink.frameCount = savedState.getInt("HexagonBlink_mCurrentNo",hexagonBlink.frameCount);
        hexagonBlink.elapsed = savedState.getFloat("HexagonBlink_mFrameElapsed",hexagonBlink.elapsed);
        hexagonBlink.offsetX = savedState.getFloat("HexagonBlink_mSpeedElapsedX",hexagonBlink.offsetX);
        hexagonBlink.offsetY = savedState.getFloat("HexagonBlink_mSpeedElapsedY",hexagonBlink.offsetY);
        hexagonBlink.playing = savedState.getBoolean("HexagonBlink_mIsDoingSomething", hexagonBlink.playing);

        hexagonFocus.posX = savedState.getInt("HexagonFocus_mX",hexagonFocus.posX);
        hexagonFocus.posY = savedState.getInt("HexagonFocus_mY",hexagonFocus.posY);
        hexagonFocus.frameIndex = savedState.getInt("HexagonFocus_mCurrentIndex",hexagonFocus.frameIndex);
        hexagonFocus.frameCount = savedState.getInt("HexagonFocus_mCurrentNo",hexagonFocus.frameCount);
        hexagonFocus.elapsed = savedState.getFloat("HexagonFocus_mFrameElapsed",hexagonFocus.elapsed);
        hexagonFocus.offsetX = savedState.getFloat("HexagonFocus_mSpeedElapsedX",hexagonFocus.offsetX);
        hexagonFocus.offsetY = savedState.getFloat("HexagonFocus_mSpeedElapsedY",hexagonFocus.offsetY);
        hexagonFocus.playing = savedState.getBoolean("HexagonFocus_mIsDoingSomething", hexagonFocus.playing);

        dinoBlue.posX = savedState.getInt("DinoBlue_mX",dinoBlue.posX);
        dinoBlue.posY = savedState.getInt("DinoBlue_mY",dinoBlue.posY);
        dinoBlue.frameIndex = savedState.getInt("DinoBlue_mCurrentIndex",dinoBlue.frameIndex);
        dinoBlue.frameCount = savedState.getInt("DinoBlue_mCurrentNo",dinoBlue.frameCount);
        dinoBlue.elapsed = savedState.getFloat("DinoBlue_mFrameElapsed",dinoBlue.elapsed);
        dinoBlue.speedElapsedX = savedState.getFloat("DinoBlue_mSpeedElapsedX",dinoBlue.speedElapsedX);
        dinoBlue.speedElapsedY = savedState.getFloat("DinoBlue_mSpeedElapsedY",dinoBlue.speedElapsedY);
        dinoBlue.moving = savedState.getBoolean("DinoBlue_mIsDoingSomething",dinoBlue.moving);
        dinoBlue.startX = savedState.getInt("DinoBlue_mStartX",dinoBlue.startX);
        dinoBlue.startY = savedState.getInt("DinoBlue_mStartY",dinoBlue.startY);
        dinoBlue.destinationX = savedState.getInt("DinoBlue_mDestinationX",dinoBlue.destinationX);
        dinoBlue.destinationY = savedState.getInt("DinoBlue_mDestinationY",dinoBlue.destinationY);

        dinoGreen.posX = savedState.getInt("DinoGreen_mX",dinoGreen.posX);
        dinoGreen.posY = savedState.getInt("DinoGreen_mY",dinoGreen.posY);
        dinoGreen.frameIndex = savedState.getInt("DinoGreen_mCurrentIndex",dinoGreen.frameIndex);
        dinoGreen.frameCount = savedState.getInt("DinoGreen_mCurrentNo",dinoGreen.frameCount);
        dinoGreen.elapsed = savedState.getFloat("DinoGreen_mFrameElapsed",dinoGreen.elapsed);
        dinoGreen.speedElapsedX = savedState.getFloat("DinoGreen_mSpeedElapsedX",dinoGreen.speedElapsedX);
        dinoGreen.speedElapsedY = savedState.getFloat("DinoGreen_mSpeedElapsedY",dinoGreen.speedElapsedY);
        dinoGreen.moving = savedState.getBoolean("DinoGreen_mIsDoingSomething", dinoGreen.moving);
        dinoGreen.startX = savedState.getInt("DinoGreen_mStartX",dinoGreen.startX);
        dinoGreen.startY = savedState.getInt("DinoGreen_mStartY",dinoGreen.startY);
        dinoGreen.destinationX = savedState.getInt("DinoGreen_mDestinationX",dinoGreen.destinationX);
        dinoGreen.destinationY = savedState.getInt("DinoGreen_mDestinationY",dinoGreen.destinationY);

        eggBlueEffect.posX = savedState.getInt("EggBlueEffect_mX",eggBlueEffect.posX);
        eggBlueEffect.posY = savedState.getInt("EggBlueEffect_mY",eggBlueEffect.posY);
        eggBlueEffect.frameIndex = savedState.getInt("EggBlueEffect_mCurrentIndex",eggBlueEffect.frameIndex);
        eggBlueEffect.frameCount = savedState.getInt("EggBlueEffect_mCurrentNo",eggBlueEffect.frameCount);
        eggBlueEffect.elapsed = savedState.getFloat("EggBlueEffect_mFrameElapsed",eggBlueEffect.elapsed);
        eggBlueEffect.offsetX = savedState.getFloat("EggBlueEffect_mSpeedElapsedX",eggBlueEffect.offsetX);
        eggBlueEffect.offsetY = savedState.getFloat("EggBlueEffect_mSpeedElapsedY",eggBlueEffect.offsetY);
        eggBlueEffect.playing = savedState.getBoolean("EggBlueEffect_mIsVisible",eggBlueEffect.playing);

        eggGreenEffect.posX = savedState.getInt("EggGreenEffect_mX",eggGreenEffect.posX);
        eggGreenEffect.posY = savedState.getInt("EggGreenEffect_mY",eggGreenEffect.posY);
        eggGreenEffect.frameIndex = savedState.getInt("EggGreenEffect_mCurrentIndex",eggGreenEffect.frameIndex);
        eggGreenEffect.frameCount = savedState.getInt("EggGreenEffect_mCurrentNo",eggGreenEffect.frameCount);
        eggGreenEffect.elapsed = savedState.getFloat("EggGreenEffect_mFrameElapsed",eggGreenEffect.elapsed);
        eggGreenEffect.offsetX = savedState.getFloat("EggGreenEffect_mSpeedElapsedX",eggGreenEffect.offsetX);
        eggGreenEffect.offsetY = savedState.getFloat("EggGreenEffect_mSpeedElapsedY",eggGreenEffect.offsetY);
        eggGreenEffect.playing = savedState.getBoolean("EggGreenEffect_mIsVisible",eggGreenEffect.playing);

        crownsEffect.posX = savedState.getInt("CrownsEffect_mX",crownsEffect.posX);
        crownsEffect.posY = savedState.getInt("CrownsEffect_mY",crownsEffect.posY);
        crownsEffect.frameIndex = savedState.getInt("CrownsEffect_mCurrentIndex",crownsEffect.frameIndex);
        crownsEffect.frameCount = savedState.getInt("CrownsEffect_mCurrentNo",crownsEffect.frameCount);
        crownsEffect.elapsed = savedState.getFloat("CrownsEffect_mFrameElapsed",crownsEffect.elapsed);
        crownsEffect.offsetX = savedState.getFloat("CrownsEffect_mSpeedElapsedX",crownsEffect.offsetX);
        crownsEffect.offsetY = savedState.getFloat("CrownsEffect_mSpeedElapsedY",crownsEffect.offsetY);
        crownsEffect.playing = savedState.getBoolean("CrownsEffect_mIsVisible",crownsEffect.playing);

        flashEffect.posX = savedState.getInt("FlashEffect_mX",flashEffect.posX);
        flashEffect.posY = savedState.getInt("FlashEffect_mY",flashEffect.posY);
        flashEffect.frameIndex = savedState.getInt("FlashEffect_mCurrentIndex",flashEffect.frameIndex);
        flashEffect.frameCount = savedState.getInt("FlashEffect_mCurrentNo",flashEffect.frameCount);
        flashEffect.elapsed = savedState.getFloat("FlashEffect_mFrameElapsed",flashEffect.elapsed);
        flashEffect.offsetX = savedState.getFloat("FlashEffect_mSpeedElapsedX",flashEffect.offsetX);
        flashEffect.offsetY = savedState.getFloat("FlashEffect_mSpeedElapsedY",flashEffect.offsetY);
        flashEffect.playing = savedState.getBoolean("FlashEffect_mIsVisible",flashEffect.playing);

        splashEffect.posX = savedState.getInt("SplashEffect_mX",splashEffect.posX);
        splashEffect.posY = savedState.getInt("SplashEffect_mY",splashEffect.posY);
        splashEffect.frameIndex = savedState.getInt("SplashEffect_mCurrentIndex",splashEffect.frameIndex);
        splashEffect.frameCount = savedState.getInt("SplashEffect_mCurrentNo",splashEffect.frameCount);
        splashEffect.elapsed = savedState.getFloat("SplashEffect_mFrameElapsed",splashEffect.elapsed);
        splashEffect.offsetX = savedState.getFloat("SplashEffect_mSpeedElapsedX",splashEffect.offsetX);
        splashEffect.offsetY = savedState.getFloat("SplashEffect_mSpeedElapsedY",splashEffect.offsetY);
        splashEffect.playing = savedState.getBoolean("SplashEffect_mIsVisible",splashEffect.playing);

        vanishEffect.posX = savedState.getInt("VanishEffect_mX",vanishEffect.posX);
        vanishEffect.posY = savedState.getInt("VanishEffect_mY",vanishEffect.posY);
        vanishEffect.frameIndex = savedState.getInt("VanishEffect_mCurrentIndex",vanishEffect.frameIndex);
        vanishEffect.frameCount = savedState.getInt("VanishEffect_mCurrentNo",vanishEffect.frameCount);
        vanishEffect.elapsed = savedState.getFloat("VanishEffect_mFrameElapsed",vanishEffect.elapsed);
        vanishEffect.offsetX = savedState.getFloat("VanishEffect_mSpeedElapsedX",vanishEffect.offsetX);
        vanishEffect.offsetY = savedState.getFloat("VanishEffect_mSpeedElapsedY",vanishEffect.offsetY);
        vanishEffect.playing = savedState.getBoolean("VanishEffect_mIsVisible",vanishEffect.playing);
    }
}
