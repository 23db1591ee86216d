/*
 * Builds a confirm/cancel dialog sprite. Confirm erases every value in the "levels"
 * SharedPreferences file, unloads the scene and opens level select. Cancel detaches the dialog on
 * the update thread and sets the passed-in entity's Y back to 0. Both buttons are registered as
 * touch areas on the scene once, in the constructor, and stay registered after the dialog is
 * detached. For that reason their handlers check for a parent before acting. display adds the
 * title, centers the dialog on the camera and attaches it with a grow-in.
 */
package com.torviro.adventure.junglerun.extras;

import android.content.Context;
import android.content.SharedPreferences;

import com.torviro.adventure.junglerun.GameActivity;
import com.torviro.adventure.junglerun.R;
import com.torviro.adventure.junglerun.manager.ResourcesManager;
import com.torviro.adventure.junglerun.manager.SceneManager;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;

public class ConfirmWindowBase extends Sprite{
	private TiledSprite star1,star2,star3;
	private Entity all;
	private Text Titletext;
	
	private String bestScore="0";

    /**
     * The buttons are registered on scene here, while display attaches the dialog to the scene it
     * is given. Passing the same scene keeps the touch areas and the visible dialog together. all
     * is kept only so cancel can reset its Y.
     */
    public ConfirmWindowBase(VertexBufferObjectManager pSpriteVertexBufferObject, final Scene scene, Entity all){
        // The dialog starts at 0,0; display moves it to the camera center each time it is shown.
        super(0 ,0 , 592f, 285f, ResourcesManager.getInstance().exitdialog_region, pSpriteVertexBufferObject);
        this.all=all;

        attachButtons(ResourcesManager.getInstance(), scene);
    }

    private void attachButtons(ResourcesManager rmanager, final Scene scene){
    	VertexBufferObjectManager pSpriteVertexBufferObject = rmanager.vbom;

    	// Button positions are local to the dialog sprite, with confirm on the right and cancel on
    	// the left.
    	ButtonSprite confirm = new ButtonSprite(442f, 0f, rmanager.confirmbutton_region, pSpriteVertexBufferObject){
    		boolean canExecute=false;

    		@Override
    		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
    			// Once cancel has detached the dialog, its buttons stay registered but leave the tap
    			// to what lies under them.
    			if (ConfirmWindowBase.this.getParent() == null) return false;
    			// super runs first, so the button's pressed state still updates on every event
    			// this handler accepts.
    			super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
    			
    			if (pSceneTouchEvent.isActionUp()){
    				// Clear all saved level progress
    				GameActivity activity=ResourcesManager.getInstance().activity;
    				SharedPreferences prefs=activity.getSharedPreferences("levels", Context.MODE_PRIVATE);
    				// commit writes synchronously, so the cleared progress is stored before
    				// loadLevelSelectScene runs.
    				prefs.edit().clear().commit();
    				ResourcesManager.getInstance().unloadScene(scene);
    				SceneManager.getInstance().loadLevelSelectScene(rmanager.engine);
    			}else if (pSceneTouchEvent.isActionDown()){
    				ResourcesManager.getInstance().bubble_sound.play();
    			}

    			// Returning true consumes the event even on moves, so nothing under the button
    			// also reacts.
    			return true;
    		}
    	};

    	ButtonSprite cancel= new ButtonSprite(150f, 0f, rmanager.cancelbutton_region, pSpriteVertexBufferObject){

    		@Override
    		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
    			if (ConfirmWindowBase.this.getParent() == null) return false;
    			super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
    			
    			if (pSceneTouchEvent.isActionUp()){
    				// The detach is queued on the engine's update thread rather than done inside
    				// the touch callback, so the entity tree is not changed while the engine walks
    				// it.
    				rmanager.engine.runOnUpdateThread(new Runnable() {
						
						@Override
						public void run() {
							scene.detachChild(ConfirmWindowBase.this);
							ConfirmWindowBase.this.all.setY(0);
						}
					});
    			}else if (pSceneTouchEvent.isActionDown()){
    				ResourcesManager.getInstance().bubble_sound.play();
    			}

    			return true;
    		}
    	};

    	attachChild(confirm);
    	attachChild(cancel);
    	

    	scene.registerTouchArea(confirm);
    	scene.registerTouchArea(cancel);
    }

	/**
	 * Adds the title, centers the dialog on the camera and attaches it to the scene with a grow-in
	 * animation; each call takes off the title text that an earlier call attached.
	 */
	public void display(final Scene scene, Camera camera) {

		this.detachChild(Titletext);
		Titletext = new Text(296, 160, ResourcesManager.getInstance().font, 
				 ResourcesManager.getInstance().activity.getString(R.string.clearlevels), 
				 new TextOptions(HorizontalAlign.CENTER), ResourcesManager.getInstance().vbom);
		Titletext.setScale(0.85f);
		this.attachChild(Titletext);
				
		// Dropping the HUD and the chase target keeps the camera still, so the dialog stays where
		// it is placed.
		camera.setHUD(null);
		camera.setChaseEntity(null);
		// Centering on the camera puts the dialog in the middle of whatever part of the level is
		// in view.
		setPosition(camera.getCenterX(), camera.getCenterY());

		// Grows the dialog from scale 0 to 1 over 0.2 seconds once it is attached and updated.
		registerEntityModifier(new ScaleModifier(0.2f, 0.0f, 1.0f));

		scene.attachChild(ConfirmWindowBase.this);

	}
}
