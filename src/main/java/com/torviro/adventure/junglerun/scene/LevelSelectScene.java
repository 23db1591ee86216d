/*
 * Level selection menu built as a strip of pages, one per world of 15 levels, each a 5 by 3 grid
 * of level buttons that arrow buttons slide sideways. Progress comes from private preferences: one
 * semicolon-separated entry per cleared level under points plus the world index, with the star
 * count after a comma. An older single points entry is split into per-world keys first. Cleared
 * levels show stars, the next one is open and the rest are locked unless unlock-all is set.
 * Picking a level unloads this scene and starts that level, and back returns to the menu.
 */
package com.torviro.adventure.junglerun.scene;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.torviro.adventure.junglerun.GameActivity;
import com.torviro.adventure.junglerun.R;
import com.torviro.adventure.junglerun.base.BaseScene;
import com.torviro.adventure.junglerun.extras.ConfirmWindowBase;
import com.torviro.adventure.junglerun.manager.ResourcesManager;
import com.torviro.adventure.junglerun.manager.SceneManager;
import com.google.android.gms.games.Games;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.util.modifier.ease.EaseStrongOut;

public class LevelSelectScene extends BaseScene {
	@Override
	public void createScene() {
		resourcesManager.activity.setAdVisible(true);
		if(resourcesManager.activity.getString(R.string.show_ad_in_level_select_scene).equals("true"))
			resourcesManager.activity.interstitialController.loadAd(false);
		// all and confirm must exist before createLevels runs, because every control is attached
		// to all.
		all=new Entity();
		confirm=new ConfirmWindowBase(vbom,this,all);
		createBackground();
		createLevels();
		
		
		// The achievement is unlocked only when Google Play games are enabled by resource and the
		// client is connected.
		if(ResourcesManager.getInstance().activity.getString(R.string.enable_gp).equals("true")
				&& ResourcesManager.getInstance().activity.mGoogleApiClient != null&& ResourcesManager
				.getInstance().activity.mGoogleApiClient.isConnected())
			Games.Achievements.unlock(ResourcesManager.getInstance().activity.mGoogleApiClient, 
					ResourcesManager.getInstance().activity.getString(R.string.achievement_world_1_unlocked));
		
		// Set after the buttons exist, which is fine because level buttons read it only in their
		// touch handlers.
		music = ResourcesManager.getInstance().menu_music;
		music.play();
	}

	private Sprite splash;
	private Entity all;
	private ConfirmWindowBase confirm;
	private void createBackground() {
		this.attachChild(new Sprite(600, 352, 1200, 704, resourcesManager.loadingregion, vbom){
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}});
	}
	
	public void cancelButton()
	{
		all.setVisible(true);
	}

	private void createLevels() {
		final Entity entity=new Entity();
		
		/*Back*/
		ButtonSprite backbutton=new ButtonSprite(80, 180, resourcesManager.back_button_region, vbom){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if(pSceneTouchEvent.isActionUp()){
					resourcesManager.activity.setAdVisible(false);
					ResourcesManager.getInstance().unloadLevelSelectTextures();
					resourcesManager.unloadScene(LevelSelectScene.this);
					SceneManager.getInstance().loadMenuScene(engine);
					ResourcesManager.getInstance().activity.setPlusOneButtonVisible(true);
					
				}else if(pSceneTouchEvent.isActionDown())
					{
						resourcesManager.bubble_sound.play();
					}
				return true;
			}
		 
		};all.attachChild(backbutton);this.registerTouchArea(backbutton);
		 
		/*Reset all levels*/
		ButtonSprite resetbutton=new ButtonSprite(1120, 180, resourcesManager.resetlevels_button_region, vbom){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if(pSceneTouchEvent.isActionUp()){
					confirm.display(LevelSelectScene.this, camera);
					// Moves the page out of view while the confirm window is shown.
					all.setY(-1000);
				}else if(pSceneTouchEvent.isActionDown())
					{
						resourcesManager.bubble_sound.play();
					}
				return true;
			}
		 
		};all.attachChild(resetbutton);this.registerTouchArea(resetbutton);
		
		
		SharedPreferences prefs = 
				ResourcesManager.getInstance().activity.
				getSharedPreferences("levels", 
						GameActivity.MODE_PRIVATE);
		
		/*migrate old single "points" entry into per-world entries*/
		String oldLevels=prefs.getString("points", "");
		// Entries 0 to 14 go to points0 and the rest to points1. For example, 20 old entries give
		// 15 in points0 and 5 in points1, and the old key is removed after the last one.
		if(oldLevels.length()>0){
			String[] oldEntries=oldLevels.split(";");
			String currentPoints="";
			for(int i=0;i<oldEntries.length;i++){
				currentPoints+= oldEntries[i]+";";
				if(i==14){
					prefs.edit().putString("points0", currentPoints).commit();
					currentPoints="";
				}else if(i==oldEntries.length-1){
					// Reached only when the list ends at an index other than 14. An index below 14
					// means fewer than 15 entries, all for world 0.
					prefs.edit().putString(i<14?"points0":"points1", currentPoints).commit();
					currentPoints="";
				}
				if(i==oldEntries.length-1){
					prefs.edit().remove("points").commit();
				}
			}
		}
		
		/*levels count*/
		int lvlsCount= Integer.parseInt(resourcesManager.activity.getString(R.string.show_levels_count));
		int worlds_count;
		// Rounded up: 32 levels give 2 full worlds plus a remainder of 2, so 3 worlds.
		worlds_count=lvlsCount/15;
		if(lvlsCount%15>0)worlds_count++;
		boolean unlockAll=false;
		if(resourcesManager.activity.getString(R.string.unlock_all_levels).equals("true"))
			unlockAll=true;
		for(int k=0;k<worlds_count;k++){
			final int world=k;
			
			/*Prev*/
			if(k>0){
			// Only pages after the first get a Prev arrow and only pages before the last get Next.
			// Their x values sit near the edges of page k's 1200-wide slot.
			ButtonSprite prevB=new ButtonSprite(k*1200+80, 370, resourcesManager.change_button_region, vbom){
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
					if(pSceneTouchEvent.isActionUp()){
						// Each page is 1200 wide. Prev slides the whole strip right to the page
						// before this one and Next left to the page after it, wherever a slide
						// still running has left it.
						entity.registerEntityModifier(new MoveXModifier(.35f, entity.getX(), -(world-1)*1200, EaseStrongOut.getInstance()));
					}else if(pSceneTouchEvent.isActionDown())
					{
						resourcesManager.bubble_sound.play();
					}
					return true;
				}
			};entity.attachChild(prevB);this.registerTouchArea(prevB);
			}
			/*Next*/
			if(k<worlds_count-1){
			ButtonSprite nextB=new ButtonSprite(k*1200+1120, 370, resourcesManager.change_button_region, vbom){
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
					if(pSceneTouchEvent.isActionUp()){
						entity.registerEntityModifier(new MoveXModifier(.35f, entity.getX(), -(world+1)*1200, EaseStrongOut.getInstance()));
					}else if(pSceneTouchEvent.isActionDown())
					{
						resourcesManager.bubble_sound.play();
					}
					return true;
				}
			};nextB.setFlippedHorizontal(true);entity.attachChild(nextB);this.registerTouchArea(nextB);
			}
			Sprite frame=new Sprite(k*1200+600, 403,
					resourcesManager.levelselect_frame_region, vbom);
			entity.attachChild(frame);
			// Range label for the page, taken from k alone, so page 1 reads 16 - 30 even if fewer
			// levels exist.
			Text text=new Text(k*1200+385, 640, resourcesManager.font, k*15+1+" - "+(k*15+15), vbom);
			text.setScale(.75f);
			entity.attachChild(text);
			
			String points=prefs.getString("points"+k, "");
			// An empty stored string splits to one empty element, which the lock checks below
			// treat as no cleared levels.
			String[] entries=points.split(";");
			
			for(int j=0;j<3;j++){
				for(int i=0;i<5;i++){
					// lvlsCount counts down once per button, so the last world stops at the
					// configured total. For example, 32 levels leave page 2 with buttons 31 and
					// 32.
					if(lvlsCount>0){
					final int kk=k,jj=j,ii=i;
					// Level number is page*15 + row*5 + column + 1, with row 0 at the top (y 520).
					// For example, page 1, row 2, column 3 gives 15+10+4 = 29.
					ButtonSprite button = new ButtonSprite(k*1200+300+i*150, 520-j*150, resourcesManager.blank_button_region, vbom){
						
						// Set on the down event so that an up event only opens a level after a
						// down on this button.
						boolean canExecute=false;
						@Override
						public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
								float pTouchAreaLocalX, float pTouchAreaLocalY) {
							super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
							switch(pSceneTouchEvent.getAction()){
							case TouchEvent.ACTION_DOWN:
								resourcesManager.bubble_sound.play();
								canExecute=true;
								break;
							case TouchEvent.ACTION_UP:
								//open levels
								if(canExecute){
									music.pause();
									music.seekTo(0);
									resourcesManager.unloadScene(LevelSelectScene.this);
									SceneManager.getInstance().loadGameScene(engine, kk*15+(ii+1)+jj*5);
								}
								break;
							default:
								return false;
							}	
							return true;
						}};entity.attachChild(button);	
						
						// Tile 2 marks a locked level, and locked buttons never get a touch area,
						// so they ignore taps. A level is locked when the world has no entries and
						// it is not the world's first level, when it lies past entries + 1 (with 2
						// entries, levels 1 to 3 are open), or when a world after the first lacks
						// its world_unlocked flag. unlockAll skips all three checks.
						if(kk*15+(ii+1)+jj*5!=kk*15+1&&entries.length==1&&entries[0].equals("")&&!unlockAll)button.setCurrentTileIndex(2);
						else if(entries.length+kk*15+1<kk*15+(ii+1)+jj*5&&!unlockAll)button.setCurrentTileIndex(2);
						else if(kk!=0&&!prefs.getBoolean("world_unlocked"+kk, false)&&!unlockAll)button.setCurrentTileIndex(2);
						else{
							
							this.registerTouchArea(button);
							// Levels at position 7 or 15 within their world (for example 7, 15, 22
							// and 30) show a castle instead of a number.
							if((kk*15+(ii+1)+jj*5)%15==0||(kk*15+(ii+1)+jj*5)%15==7){
								Sprite castle= new Sprite(button.getX(),button.getY(), resourcesManager.castle_lvlselect_region, vbom);
								entity.attachChild(castle);
							}else{
								Text text1=new Text(button.getX(),button.getY()-5, resourcesManager.fontBlack, String.valueOf(kk*15+(ii+1)+jj*5), vbom);
								text1.setScale(.75f);
								entity.attachChild(text1);
								}
							// Stars appear only for levels covered by an entry. The entry at j*5+i
							// holds the count after its comma, and counts 1 to 3 map to tiles 0 to
							// 2.
							if(entries.length+kk*15>=kk*15+(ii+1)+jj*5&&!entries[0].equals("")){
								TiledSprite stars=new TiledSprite(button.getX(),button.getY()-50, resourcesManager.stars_levelselect_region, vbom);
							
								String sCount=entries[j*5+i].split(",")[1];
								if(sCount.equals("1")) stars.setCurrentTileIndex(0);
								else if(sCount.equals("2")) stars.setCurrentTileIndex(1);
								else if(sCount.equals("3")) stars.setCurrentTileIndex(2);
								entity.attachChild(stars);}
						}
						
						lvlsCount--;
					}
				}
			}
		}
		
		
		all.attachChild(entity);
		this.attachChild(all);
		// Keeps later touch events with the button that got the down, so canExecute and the
		// isActionUp checks see one button's gesture.
		this.setTouchAreaBindingOnActionDownEnabled(true);
	}

	
	private Music music;
	
	@Override
	public void onBackKeyPressed() {
		
		// As the back button leaves.
		resourcesManager.bubble_sound.play();
		resourcesManager.activity.setAdVisible(false);
		ResourcesManager.getInstance().unloadLevelSelectTextures();
		resourcesManager.unloadScene(LevelSelectScene.this);
		SceneManager.getInstance().loadMenuScene(engine);
		ResourcesManager.getInstance().activity.setPlusOneButtonVisible(true);
		
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_LEVELSELECT;
	}

	@Override
	public void disposeScene() {
		
	}
	
	@Override
	public boolean onKeyPressed(int keyCode, KeyEvent event) {
		return false;
	}

}
