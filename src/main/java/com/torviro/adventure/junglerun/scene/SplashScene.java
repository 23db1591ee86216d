package com.torviro.adventure.junglerun.scene;

import android.view.KeyEvent;

import com.torviro.adventure.junglerun.base.BaseScene;
import com.torviro.adventure.junglerun.manager.SceneManager.SceneType;

import org.andengine.entity.sprite.Sprite;

/**
 * The first scene the engine shows: the splash image in the middle of the screen, until the menu
 * replaces it.
 */
public class SplashScene extends BaseScene
{
	private Sprite splash;

	@Override
	public void createScene()
	{
		// (600, 352) is the middle of the 1200 x 704 camera.
		splash = new Sprite(600, 352, resourcesManager.splash_region, vbom);
		attachChild(splash);
	}

	/**
	 * Back does nothing while the splash is shown.
	 */
	@Override
	public void onBackKeyPressed()
	{

	}

	@Override
	public SceneType getSceneType()
	{
		return SceneType.SCENE_SPLASH;
	}

	@Override
	public void disposeScene()
	{
		splash.detachSelf();
		splash.dispose();
		this.detachSelf();
		this.dispose();
	}

	@Override
	public boolean onKeyPressed(int k, KeyEvent e)
	{
		// Declining every key lets GameActivity pass it on to the default handling.
		return false;
	}
}
