package com.lannorel.royaldino;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.time.Duration;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The host's compositor for a GameView under Robolectric, which has none: a SurfaceHolder whose
 * canvas draws on a Bitmap. The GameView's own thread draws a frame each time the host lets it,
 * after the host's clock has moved on, so every frame sees a known elapsed time.
 */
class BitmapSurfaceHolder implements SurfaceHolder {
	final Bitmap bitmap;
	private final Canvas canvas;
	private final Semaphore allowed = new Semaphore(0);
	private final Semaphore posted = new Semaphore(0);

	BitmapSurfaceHolder(int width, int height) {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
	}

	/** Gives the view its surface, as a device does once the window is laid out. */
	static BitmapSurfaceHolder attach(GameView view) {
		BitmapSurfaceHolder holder = new BitmapSurfaceHolder(view.getWidth(), view.getHeight());
		view.surfaceChanged(holder, 0, view.getWidth(), view.getHeight());
		return holder;
	}

	/** Moves the clock on by millis, then lets the view's thread draw one frame, count times. */
	void frames(int count, long millis) throws InterruptedException {
		for (int i = 0; i < count; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
			allowed.release();
			assertTrue("the game thread drew no frame", posted.tryAcquire(5, TimeUnit.SECONDS));
		}
	}

	/** Takes the surface away, which ends the view's thread. */
	void detach(GameView view) {
		allowed.release(Integer.MAX_VALUE / 2);
		view.surfaceDestroyed(this);
	}

	@Override
	public Canvas lockCanvas(Rect dirty) {
		allowed.acquireUninterruptibly();
		return canvas;
	}

	@Override
	public Canvas lockCanvas() {
		return lockCanvas(null);
	}

	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
		posted.release();
	}

	@Override
	public Rect getSurfaceFrame() {
		return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	@Override public void addCallback(Callback callback) { }
	@Override public void removeCallback(Callback callback) { }
	@Override public boolean isCreating() { return false; }
	@Override public void setType(int type) { }
	@Override public void setFixedSize(int width, int height) { }
	@Override public void setSizeFromLayout() { }
	@Override public void setFormat(int format) { }
	@Override public void setKeepScreenOn(boolean screenOn) { }
	@Override public Surface getSurface() { return null; }
}
