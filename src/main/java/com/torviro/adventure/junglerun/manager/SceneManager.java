/*
 * Holds one scene object per screen and switches the engine between them, keeping the current
 * scene and its type. Start-up runs createSplashScene, then createMenuScene, which builds the menu
 * and loading scenes and frees the splash. Each later load or restart method first shows the
 * loading scene. Then, on a one-shot 0.1 s engine timer, it does its resource work through
 * ResourcesManager and switches to the target scene.
 */
package com.torviro.adventure.junglerun.manager;

import com.torviro.adventure.junglerun.R;
import com.torviro.adventure.junglerun.base.BaseScene;
import com.torviro.adventure.junglerun.scene.GameScene;
import com.torviro.adventure.junglerun.scene.LevelSelectScene;
import com.torviro.adventure.junglerun.scene.LoadingScene;
import com.torviro.adventure.junglerun.scene.MainMenuScene;
import com.torviro.adventure.junglerun.scene.SplashScene;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.IGameInterface;

public class SceneManager {

	public enum SceneType{
		SCENE_SPLASH,
		SCENE_MENU,
		SCENE_GAME,
		SCENE_LOADING,
		SCENE_LEVELSELECT
	}

	private static final SceneManager INSTANCE = new SceneManager();

	private BaseScene splashScene;
	private BaseScene menuScene;
	private BaseScene gameScene;
	private BaseScene loadingScene;
	private BaseScene levelSelectScene;

	
	private BaseScene currentScene;
	private Scene pauseScene;

	/**
	 * Read when the singleton is built on first use of this class, so ResourcesManager must hold
	 * the engine by then; the load methods use the engine passed to them instead.
	 */
	private Engine engine = ResourcesManager.getInstance().engine;
	private SceneType currentSceneType = SceneType.SCENE_SPLASH;

	public void setScene(BaseScene scene) {
		engine.setScene(scene);
		currentScene = scene;
		currentSceneType = scene.getSceneType();
	}

	/**
	 * The chosen field must already hold a scene, since setScene(BaseScene) calls getSceneType on
	 * it; the splash field is nulled once the menu exists.
	 */
	public void setScene(SceneType sceneType){
		switch (sceneType) {
		case SCENE_MENU:
			setScene(menuScene);
			break;
		case SCENE_GAME:
			setScene(gameScene);
			break;
		case SCENE_SPLASH:
			setScene(splashScene);
			break;
		case SCENE_LOADING:
			setScene(loadingScene);
			break;
		case SCENE_LEVELSELECT:
			setScene(levelSelectScene);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The loading scene is built here because every later load method switches to it before
	 * anything else.
	 */
	public void createMenuScene() {
		ResourcesManager.getInstance().loadLoadingBack();
		ResourcesManager.getInstance().LoadSounds();
		ResourcesManager.getInstance().LoadFonts();
		ResourcesManager.getInstance().loadMenuResources();
		ResourcesManager.getInstance().loadSharedGraphics();
		
		menuScene = new MainMenuScene();
		loadingScene = new LoadingScene();
		setScene(menuScene);
		// Runs after the switch, so the engine no longer shows the splash when it is disposed.
		disposeSplashScene();
		
		// Connects the Google API client only if the enable_gp string resource is true and the
		// activity's isConnected() also returns true.
		if(ResourcesManager.getInstance().activity.getString(R.string.enable_gp).equals("true"))
			if(ResourcesManager.getInstance().activity.isConnected())
				ResourcesManager.getInstance().activity.mGoogleApiClient.connect();
	}

	public void loadLevelSelectScene(final Engine mEngine) {
		setScene(loadingScene);
		gameScene = null;
		ResourcesManager.getInstance().unloadMenuTextures();
		mEngine.registerUpdateHandler(new TimerHandler(0.1f, false, new ITimerCallback() 
		{
			public void onTimePassed(final TimerHandler pTimerHandler) 
			{
				mEngine.unregisterUpdateHandler(pTimerHandler);
				// A null field means this screen was never built, so its graphics load in full;
				// later visits call loadLevelSelect instead, and a fresh scene is built either
				// way.
				if(levelSelectScene==null)
					ResourcesManager.getInstance().loadLevelSelectGraphics();
				else ResourcesManager.getInstance().loadLevelSelect();
				levelSelectScene = new LevelSelectScene();
				setScene(levelSelectScene);
			}
		}));
	}

	/**
	 * Goes through the engine's creation callback rather than setScene, so currentSceneType keeps
	 * its initial SCENE_SPLASH.
	 */
	public void createSplashScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) {
		ResourcesManager.getInstance().loadSplashScreen();
		splashScene = new SplashScene();
		currentScene = splashScene;
		pOnCreateSceneCallback.onCreateSceneFinished(splashScene);
	}

	private void disposeSplashScene() {
		ResourcesManager.getInstance().unloadSplashScreen();
		splashScene.disposeScene();
		splashScene = null;
	}

	public void loadGameScene(final Engine mEngine, final int lvl) {
		setScene(loadingScene);
		ResourcesManager.getInstance().unloadMenuTextures();
		ResourcesManager.getInstance().unloadLevelSelectTextures();
		mEngine.registerUpdateHandler(new TimerHandler(0.1f, false, new ITimerCallback()
		{
			public void onTimePassed(final TimerHandler pTimerHandler) 
			{
				mEngine.unregisterUpdateHandler(pTimerHandler);
				ResourcesManager.getInstance().loadGameResources(lvl);
				gameScene = new GameScene(lvl);
				setScene(gameScene);
			}
		}));
	}

	/**
	 * Builds a new GameScene without loading or unloading anything, so the resources loadGameScene
	 * loaded for lvl must still be in place.
	 */
	public void restartGameScene(final Engine mEngine, final int lvl) {
		setScene(loadingScene);
		mEngine.registerUpdateHandler(new TimerHandler(0.1f, false, new ITimerCallback() 
		{
			public void onTimePassed(final TimerHandler pTimerHandler) 
			{
				mEngine.unregisterUpdateHandler(pTimerHandler);
				gameScene = new GameScene(lvl);
				setScene(gameScene);
			}
		}));
	}

	/**
	 * Reloads the menu textures and returns to the menu scene built in createMenuScene rather than
	 * a new one.
	 */
	public void loadMenuScene(final Engine mEngine) {
		setScene(loadingScene);
		mEngine.registerUpdateHandler(new TimerHandler(0.1f, false, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				mEngine.unregisterUpdateHandler(pTimerHandler);
				ResourcesManager.getInstance().loadMenuTextures();
				setScene(menuScene);

			}
		}));
	}

	public static SceneManager getInstance() {
		return INSTANCE;
	}

	public SceneType getCurrentSceneType() {
		return currentSceneType;
	}

	public BaseScene getCurrentScene() {
		return currentScene;
	}

}
