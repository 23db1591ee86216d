// Stand-in for AndEngine's BaseGameActivity, not the real engine: makes the engine and its view, builds the game on the
// first onResume (resources, scene, populate, then the engine starts), pauses the frames in onPause and stops them in onDestroy.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.IOException;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;

public abstract class BaseGameActivity extends Activity implements IGameInterface {
	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;
	private boolean mGameCreated;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		final EngineOptions engineOptions = this.onCreateEngineOptions();
		this.mEngine = this.onCreateEngine(engineOptions);
		if (engineOptions.isFullscreen()) {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		this.setRequestedOrientation(engineOptions.getScreenOrientation().getActivityInfoScreenOrientation());
		this.onSetContentView();
	}

	public Engine onCreateEngine(EngineOptions pEngineOptions) {
		return new Engine(pEngineOptions);
	}

	/** Sets a RenderSurfaceView bound to the engine, centred and as large as its resolution policy allows, as the content. */
	protected void onSetContentView() {
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setRenderer(this.mEngine);
		this.setContentView(this.mRenderSurfaceView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.mGameCreated) {
			this.mEngine.start();
		} else {
			this.mGameCreated = true;
			// Each step starts from inside onResume on the UI thread and any IOException is
			// rethrown unchecked, while AndEngine builds the game once the GL surface is created
			// and logs failures.
			call(() -> this.onCreateResources(() -> call(() -> this.onCreateScene(pScene -> {
				this.mEngine.setScene(pScene);
				call(() -> this.onPopulateScene(pScene, () -> this.mEngine.start()));
			}))));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.mEngine.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the frames stop here, whereas AndEngine's onDestroy also calls onDestroyResources
		// and onGameDestroyed.
		this.mEngine.stop();
	}

	public Engine getEngine() { return this.mEngine; }
	public TextureManager getTextureManager() { return this.mEngine.getTextureManager(); }
	public FontManager getFontManager() { return this.mEngine.getFontManager(); }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return this.mEngine.getVertexBufferObjectManager(); }
	public SoundManager getSoundManager() { return this.mEngine.getSoundManager(); }
	public MusicManager getMusicManager() { return this.mEngine.getMusicManager(); }

	private interface GameStep {
		public void run() throws IOException;
	}

	private static void call(GameStep pStep) {
		try {
			pStep.run();
		} catch (final IOException e) {
			throw new RuntimeException(e);
		}
	}
}
