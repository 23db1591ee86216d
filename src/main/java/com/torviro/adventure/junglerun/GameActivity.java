/*
 * Runs the game inside AndEngine's activity lifecycle. The engine options come first and create
 * the camera. The content view comes next and lays the render surface under the banner and +1
 * views. Resources are prepared before the splash scene is created, and populating the scene
 * starts a one-shot 2 s timer that builds the menu. Keys go to whatever scene SceneManager holds
 * as current. The ad and +1 setters post their change to the UI thread, so they can be called from
 * any thread.
 */
package com.torviro.adventure.junglerun;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.PlusOneButton;
import com.torviro.adventure.junglerun.manager.ResourcesManager;
import com.torviro.adventure.junglerun.manager.SceneManager;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * The launcher: a 1200 x 704 camera, the splash while the menu loads, keys handed to the current
 * scene, and the games client, ads and +1 button that the scenes show and hide.
 */
public class GameActivity extends BaseGameActivity
{
	/**
	 * Created in onCreateEngineOptions, which runs before onCreateResources, so it is set by the
	 * time it is handed to ResourcesManager.
	 */
	private BoundCamera camera;

	/**
	 * Public, so code holding the activity can reach it; tests read the interstitial's shown count
	 * through interstitialController.
	 */
	public GoogleApiClient mGoogleApiClient = new GoogleApiClient();
	public InterstitialController interstitialController = new InterstitialController();
	/**
	 * Both views are created in onSetContentView and stay null before it; the setters below assume
	 * it has run.
	 */
	private AdView adView;
	private PlusOneButton plusOneButton;

	@Override
	public EngineOptions onCreateEngineOptions()
	{
		// A BoundCamera lets scenes narrow the scroll bounds per level; tests read getBoundsXMax
		// as the level's width, for example 1280 for level 11.
		camera = new BoundCamera(0, 0, 1200, 704);
		// The first argument asks for full screen. RatioResolutionPolicy keeps the 1200:704
		// aspect, so on a screen of another shape the view is letterboxed rather than stretched,
		// and touches map back to these camera units.
		EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(1200, 704), camera);
		// AndEngine will not create Music or Sound objects unless these managers are enabled here.
		engineOptions.getAudioOptions().setNeedsMusic(true).setNeedsSound(true);
		return engineOptions;
	}

	@Override
	protected void onSetContentView()
	{
		// Replaces the base class's single-surface content view with a frame, so the ad and +1
		// views can sit over the game.
		FrameLayout frame = new FrameLayout(this);
		mRenderSurfaceView = new RenderSurfaceView(this);
		// Without the engine as renderer, nothing is drawn; tests find this view by its field name
		// mRenderSurfaceView.
		mRenderSurfaceView.setRenderer(mEngine);
		frame.addView(mRenderSurfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		adView = new AdView(this);
		// Hidden until setAdVisible(true).
		adView.setVisibility(View.GONE);
		frame.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		plusOneButton = new PlusOneButton(this);
		// Hidden until setPlusOneButtonVisible(true).
		plusOneButton.setVisibility(View.GONE);
		frame.addView(plusOneButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		setContentView(frame);
	}

	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback)
	{
		// Scenes get their textures, camera and vertex buffer manager through ResourcesManager, so
		// it is prepared before the splash scene is built.
		ResourcesManager.prepareManager(mEngine, this, camera, getVertexBufferObjectManager());
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback)
	{
		SceneManager.getInstance().createSplashScene(pOnCreateSceneCallback);
	}

	@Override
	public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback)
	{
		// The menu replaces the splash 2 s after population. StartTest sees the splash still at
		// 1.5 s and the menu at 2.5 s. The handler is unregistered first so that it does not stay
		// in the engine's update list.
		mEngine.registerUpdateHandler(new TimerHandler(2f, new ITimerCallback()
		{
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				mEngine.unregisterUpdateHandler(pTimerHandler);
				SceneManager.getInstance().createMenuScene();
			}
		}));
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is always consumed and never reaches the default finish; only the current scene
		// decides what it does.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			SceneManager.getInstance().getCurrentScene().onBackKeyPressed();
			return true;
		}
		// Other keys go to the scene first, and they fall through to the activity's default only
		// when the scene returns false.
		return SceneManager.getInstance().getCurrentScene().onKeyPressed(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Back is skipped on key up because it was already handled on key down. The scene's
		// onKeyPressed gets both the down and the up event of other keys and can tell them apart
		// by the event's action.
		if(keyCode != KeyEvent.KEYCODE_BACK && SceneManager.getInstance().getCurrentScene().onKeyPressed(keyCode, event))
			return true;
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Whether the device has a network, so that signing in to the games client can succeed.
	 */
	public boolean isConnected()
	{
		NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no network at all, which counts as not
		// connected.
		return network != null && network.isConnected();
	}

	public void setAdVisible(final boolean visible)
	{
		// A view's visibility may only change on the UI thread, and the caller may be on another
		// thread.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				adView.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		});
	}

	public void setPlusOneButtonVisible(final boolean visible)
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				plusOneButton.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		});
	}

	public void destoryAdView()
	{
		adView.destroy();
	}

	/**
	 * Each call sets a new listener and starts a load, and the ad is shown when that load
	 * completes.
	 */
	public void reloadInterstitial()
	{
		interstitialController.loadAd(true);
	}
}
