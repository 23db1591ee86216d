/*
 * Overlay scene that shows a centered touch-screen prompt over a parent scene, with no background
 * of its own, and shows ads and shifts the camera HUD off screen while it is up. The first touch
 * rewinds and plays the given music, clears the parent's child scene, unloads the overlay, puts
 * the HUD back and hides ads.
 */
package com.torviro.adventure.junglerun.scene;

import com.torviro.adventure.junglerun.R;
import com.torviro.adventure.junglerun.manager.ResourcesManager;

import org.andengine.audio.music.Music;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;

public class CountDownScene extends Scene {
	private Scene parent;
	private Music music;
	private int x = 3;
 
	public CountDownScene(ResourcesManager resourcesManager, VertexBufferObjectManager vbom, 
			Scene parentScene, Music music) {
		 ResourcesManager.getInstance().activity.setAdVisible(true);
		// Moved far above the view to hide it, and the touch handler puts it back at 0.
		ResourcesManager.getInstance().camera.getHUD().setY(-2000);
		this.setBackgroundEnabled(false);
		
		Text enddialogText=new Text(600,352, resourcesManager.font, 
				resourcesManager.activity.getString(R.string.touchscreen), new TextOptions(HorizontalAlign.CENTER), vbom);
		this.attachChild(enddialogText);
		
		
		parent = parentScene;
		
		this.music=music;
	}
	
	
	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		music.seekTo(0);
		music.play();
		parent.clearChildScene();
		ResourcesManager.getInstance().unloadScene(this);
		ResourcesManager.getInstance().camera.getHUD().setY(0);
		ResourcesManager.getInstance().activity.setAdVisible(false);
		
		return super.onSceneTouchEvent(pSceneTouchEvent);
	}
	
}
