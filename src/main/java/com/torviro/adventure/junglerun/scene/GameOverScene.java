/*
 * Game-over dialog shown over a GameScene: a background sprite, a message and two buttons grouped
 * in one entity centered on the camera, which grows from scale 0 to 1 in 0.2 seconds. Restart
 * resets the camera, unloads the game and this dialog, and restarts the same level. Level select
 * also drops the HUD, unloads game textures and clears the checkpoint flag before opening level
 * select. Each button plays a sound on press and acts on release.
 */
package com.torviro.adventure.junglerun.scene;

import com.torviro.adventure.junglerun.R;
import com.torviro.adventure.junglerun.manager.ResourcesManager;
import com.torviro.adventure.junglerun.manager.SceneManager;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class GameOverScene extends Scene {
	
	private BoundCamera camera;
	private ResourcesManager resourcesManager;
	private VertexBufferObjectManager vbom;
	
	private GameScene parentScene;
	
	private Engine engine;
	/**
	 * Level number handed back to SceneManager when Restart is chosen.
	 */
	private int currentLevel;
	
	public GameOverScene(BoundCamera camera, ResourcesManager resourcesManager, VertexBufferObjectManager vbom,
			GameScene parentScene, Engine engine, int currentLevel)
	{
		this.camera = camera;
		this.resourcesManager = resourcesManager;
		this.vbom = vbom;
		this.parentScene = parentScene;
		this.engine = engine;
		this.currentLevel = currentLevel;
		
		createScene();
	}
	
	public void createScene()
	{
		
		resourcesManager.activity.setAdVisible(true);
		this.setBackgroundEnabled(false);
		
		Entity all=new Entity();
		// Children are placed relative to this point, so the dialog sits at the camera's current
		// center wherever the camera was following the player.
		all.setPosition(camera.getCenterX(),camera.getCenterY());
		all.setScale(0);
		
		/*Dialog background*/
		all.attachChild(new Sprite(0,0, resourcesManager.exitdialog_region, vbom));
		
		/*Dialog text*/
		Text enddialogText=new Text(0, 30, resourcesManager.font, 
				resourcesManager.activity.getString(R.string.gameover), vbom);
		all.attachChild(enddialogText);
		
		/*restart button*/
		ButtonSprite restart=new ButtonSprite(-100,-132, resourcesManager.restart_button_region, vbom){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if(pSceneTouchEvent.isActionUp()){
					// Resets the game camera to full 1200 by 704 bounds, with no chased entity and
					// a fixed center, so the restarted scene starts from a known view.
					camera.setBounds(0, 0, 1200, 704);
					camera.setChaseEntity(null);
					camera.setCenter(600,352);
					parentScene.unloadScene();
					resourcesManager.unloadScene(GameOverScene.this);
					SceneManager.getInstance().restartGameScene(engine, currentLevel);
				}else if(pSceneTouchEvent.isActionDown())
				{
					resourcesManager.bubble_sound.play();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		
		/*levelselect button*/
		ButtonSprite level=new ButtonSprite(100,-132, resourcesManager.selectlevel_button_region, vbom){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if(pSceneTouchEvent.isActionUp()){
					camera.setHUD(null);
					camera.setBounds(0, 0, 1200, 704);
					camera.setChaseEntity(null);
					camera.setCenter(600, 240);
					// Unlike Restart, this path frees game textures, since the next scene is level
					// select rather than another game.
					ResourcesManager.getInstance().unloadGameTextures();
					parentScene.unloadScene();
					resourcesManager.unloadScene(GameOverScene.this);
					resourcesManager.checkpointReached=false;
					SceneManager.getInstance().loadLevelSelectScene(engine);
				}else if(pSceneTouchEvent.isActionDown())
				{
					resourcesManager.bubble_sound.play();
				}
				
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
			
		};
		
		this.registerTouchArea(restart);
		this.registerTouchArea(level);
		
		all.attachChild(restart);
		all.attachChild(level);
		
		// Binding keeps move and up events with the button that got the down event, which the
		// isActionUp branches rely on.
		this.setTouchAreaBindingOnActionDownEnabled(true);
		this.attachChild(all);

		all.registerEntityModifier(new ScaleModifier(0.2f, 0, 1));
		// The ad switch is a string resource compared to the text true, not a boolean.
		if(resourcesManager.activity.getString(R.string.show_ad_game_over_scene).equals("true"))
			ResourcesManager.getInstance().activity.reloadInterstitial();
		
	}
	

}
