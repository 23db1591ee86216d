/*
 * Loading screen with a full-screen background and a centered loading text. Its touch listener
 * alternates targets: the first touch loads level select, the next the main menu, and so on,
 * logging each. Touches are never reported as handled, and back is ignored.
 */
package com.torviro.adventure.junglerun.scene;

import android.util.Log;
import android.view.KeyEvent;

import com.torviro.adventure.junglerun.R;
import com.torviro.adventure.junglerun.base.BaseScene;
import com.torviro.adventure.junglerun.manager.SceneManager;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;

public class LoadingScene extends BaseScene
{
	@Override
	public void createScene()
	{
	 Sprite background=new Sprite(600, 352, 1200, 704, 
				resourcesManager.loadingregion, vbom){
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				// Dithering is turned on before the stretched 1200 by 704 background is drawn.
				pGLState.enableDither();
			}};
	 this.attachChild(background);
	 
	 Text text=new Text(600, 352, resourcesManager.fontLoad, activity.getString(R.string.loading), vbom);
	 this.attachChild(text);
	 this.setOnSceneTouchListener(new IOnSceneTouchListener() {
		 int i=0;
		@Override
		public boolean onSceneTouchEvent(Scene pScene,
				TouchEvent pSceneTouchEvent) {
			// The counter advances on every touch event, so a down followed by an up triggers both
			// loads in turn.
			if(i%2==0){
				SceneManager.getInstance().loadLevelSelectScene(engine);
				Log.e("LoadingScene", "load level");
				i++;
			}else{
				SceneManager.getInstance().loadMenuScene(engine);
				Log.e("LoadingScene", "load menu");
				i++;
			}
			return false;
		}
	});
	}
 	
	@Override
	public void onBackKeyPressed()
	{
		return;
	}
 	
	@Override
	public SceneManager.SceneType getSceneType()
	{
		return SceneManager.SceneType.SCENE_LOADING;
	}
 	
	@Override
	public void disposeScene()
	{

	}

	@Override
	public boolean onKeyPressed(int keyCode, KeyEvent event) {
		return false;
	}
}
