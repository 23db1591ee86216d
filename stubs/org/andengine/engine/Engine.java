// Stand-in for AndEngine's Engine, not the real engine: frames run on the main looper; touches go to the HUD, then the scene.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine implements View.OnTouchListener {
	/** About 60 frames a second. */
	private static final long FRAME_MILLISECONDS = 16;

	private final EngineOptions mEngineOptions;
	private final Camera mCamera;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final SoundManager mSoundManager;
	private final MusicManager mMusicManager;
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	/**
	 * Frames run on the main looper here; AndEngine runs them on its own update thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			Engine.this.onFrame();
		}
	};
	private Scene mScene;
	private boolean mRunning;
	private long mLastFrameMilliseconds;

	public Engine(EngineOptions pEngineOptions) {
		this.mEngineOptions = pEngineOptions;
		this.mCamera = pEngineOptions.getCamera();
		this.mSoundManager = pEngineOptions.getAudioOptions().needsSound() ? new SoundManager() : null;
		this.mMusicManager = pEngineOptions.getAudioOptions().needsMusic() ? new MusicManager() : null;
	}

	public EngineOptions getEngineOptions() { return this.mEngineOptions; }
	public Camera getCamera() { return this.mCamera; }
	public Scene getScene() { return this.mScene; }
	public void setScene(Scene pScene) { this.mScene = pScene; }
	public TextureManager getTextureManager() { return this.mTextureManager; }
	public FontManager getFontManager() { return this.mFontManager; }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return this.mVertexBufferObjectManager; }
	public boolean isRunning() { return this.mRunning; }

	public SoundManager getSoundManager() {
		if (this.mSoundManager == null) {
			throw new IllegalStateException("To enable the SoundManager, check the EngineOptions!");
		}
		return this.mSoundManager;
	}

	public MusicManager getMusicManager() {
		if (this.mMusicManager == null) {
			throw new IllegalStateException("To enable the MusicManager, check the EngineOptions!");
		}
		return this.mMusicManager;
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) { this.mUpdateHandlers.add(pUpdateHandler); }
	public void unregisterUpdateHandler(IUpdateHandler pUpdateHandler) { this.mUpdateHandlers.remove(pUpdateHandler); }

	/** Runs pRunnable at the start of the next frame. */
	public void runOnUpdateThread(Runnable pRunnable) {
		this.mUpdateThreadRunnables.add(pRunnable);
	}

	public void start() {
		if (!this.mRunning) {
			this.mRunning = true;
			this.mLastFrameMilliseconds = SystemClock.uptimeMillis();
			this.scheduleFrame();
		}
	}

	public void stop() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mFrame);
	}

	private void scheduleFrame() {
		this.mHandler.removeCallbacks(this.mFrame);
		this.mHandler.postDelayed(this.mFrame, FRAME_MILLISECONDS);
	}

	private void onFrame() {
		final long now = SystemClock.uptimeMillis();
		final float secondsElapsed = (now - this.mLastFrameMilliseconds) / 1000f;
		this.mLastFrameMilliseconds = now;
		this.onUpdate(secondsElapsed);
		if (this.mRunning) {
			this.scheduleFrame();
		}
	}

	/** One frame: the update handlers, the runOnUpdateThread queue, the scene, then the camera (and its HUD). */
	public void onUpdate(float pSecondsElapsed) {
		for (int i = this.mUpdateHandlers.size() - 1; i >= 0; i--) {
			if (i < this.mUpdateHandlers.size()) {
				this.mUpdateHandlers.get(i).onUpdate(pSecondsElapsed);
			}
		}
		final Runnable[] runnables = this.mUpdateThreadRunnables.toArray(new Runnable[0]);
		this.mUpdateThreadRunnables.clear();
		for (Runnable runnable : runnables) {
			runnable.run();
		}
		if (this.mScene != null) {
			this.mScene.onUpdate(pSecondsElapsed);
		}
		this.mCamera.onUpdate(pSecondsElapsed);
	}

	/**
	 * Each pointer's point becomes camera coordinates, (x * camera width / view width, (view height - y) * camera
	 * height / view height); the HUD gets it first, then the scene with the camera's offset added.
	 */
	@Override
	public boolean onTouch(View pView, MotionEvent pMotionEvent) {
		if (!this.mRunning) {
			return false;
		}
		final int action = pMotionEvent.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_CANCEL) {
			for (int i = 0; i < pMotionEvent.getPointerCount(); i++) {
				this.onTouchPointer(pView, pMotionEvent, i, action);
			}
		} else {
			final int index = pMotionEvent.getActionIndex();
			this.onTouchPointer(pView, pMotionEvent, index, action == MotionEvent.ACTION_POINTER_DOWN ? TouchEvent.ACTION_DOWN
					: action == MotionEvent.ACTION_POINTER_UP ? TouchEvent.ACTION_UP : action);
		}
		return true;
	}

	private void onTouchPointer(View pView, MotionEvent pMotionEvent, int pPointerIndex, int pAction) {
		final float cameraWidth = this.mCamera.getWidth(), cameraHeight = this.mCamera.getHeight();
		final float viewWidth = pView.getWidth() > 0 ? pView.getWidth() : cameraWidth;
		final float viewHeight = pView.getHeight() > 0 ? pView.getHeight() : cameraHeight;
		final float x = pMotionEvent.getX(pPointerIndex) * cameraWidth / viewWidth;
		final float y = (viewHeight - pMotionEvent.getY(pPointerIndex)) * cameraHeight / viewHeight;
		final int pointerID = pMotionEvent.getPointerId(pPointerIndex);
		final HUD hud = this.mCamera.getHUD();
		if (hud != null && hud.onSceneTouchEvent(new TouchEvent(x, y, pAction, pointerID))) {
			return;
		}
		if (this.mScene != null) {
			this.mScene.onSceneTouchEvent(new TouchEvent(x + this.mCamera.getXMin(), y + this.mCamera.getYMin(), pAction, pointerID));
		}
	}
}
