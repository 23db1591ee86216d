/*
 * Shows the end-of-level panel. display saves the result in the "levels" preferences and adds the
 * score to a running total that may be sent to a Google Play Games leaderboard. It then counts the
 * score up on screen while lighting stars, and adds restart, level-select and next-level buttons.
 * Saved results are stored as one "points"+N string per block of 15 levels, with one
 * "score,stars;" entry per level in level order. The constructor builds the frame and the three
 * stars and starts a grow-in. Each display call attaches new texts and buttons.
 */
package com.torviro.adventure.junglerun.extras;

import android.content.Context;
import android.content.SharedPreferences;

import com.torviro.adventure.junglerun.R;
import com.torviro.adventure.junglerun.manager.ResourcesManager;
import com.torviro.adventure.junglerun.manager.SceneManager;
import com.torviro.adventure.junglerun.scene.GameScene;
import com.google.android.gms.games.Games;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;

public class LevelCompleteWindow extends Sprite{
	private TiledSprite star1,star2,star3;
	
	private String bestScore="0";

	public LevelCompleteWindow(VertexBufferObjectManager pSpriteVertexBufferObject){
		super(0 ,0, 700f, 470f, ResourcesManager.getInstance().complete_window_region, pSpriteVertexBufferObject);
		// Starting at scale 0 hides the panel until the scale modifier, which runs as the entity
		// updates, grows it to full size after display attaches it.
		setScale(0f);

		attachStars(pSpriteVertexBufferObject);

		registerEntityModifier(new ScaleModifier(0.2f, 0.0f, 1.0f));
	}

	private void attachStars(VertexBufferObjectManager pSpriteVertexBufferObject){

		// All three stars share one tiled region. Tile 0 is the lit look, as display sets it once
		// a star is earned, and tile 1 is the unlit look.
		star1 = new TiledSprite(400f, 250f, ResourcesManager.getInstance().complete_stars_region, pSpriteVertexBufferObject);
		star2 = new TiledSprite(500f, 250f, ResourcesManager.getInstance().complete_stars_region, pSpriteVertexBufferObject);
		star3 = new TiledSprite(600f, 250f, ResourcesManager.getInstance().complete_stars_region, pSpriteVertexBufferObject);
		
		attachChild(star1);
		attachChild(star2);
		attachChild(star3);
	}

	/**
	 * Each button's canExecute flag makes action up act only after an action down was seen on that
	 * same button.
	 */
	private void attachButtons(ResourcesManager rmanager, final GameScene scene, final int currentLevel){
		VertexBufferObjectManager pSpriteVertexBufferObject = rmanager.vbom;

		ButtonSprite restart = new ButtonSprite(150f, 0f, rmanager.restart_button_region, pSpriteVertexBufferObject){
			boolean canExecute=false;

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				
				if(pSceneTouchEvent.isActionDown()){
					ResourcesManager.getInstance().bubble_sound.play();
					canExecute=true;
				}else if (pSceneTouchEvent.isActionUp() && canExecute){
					// Camera bounds are reset to the 1200x704 area, and the camera is centered at
					// 600,352, the middle of that area, before the level is rebuilt.
					rmanager.camera.setBounds(0, 0, 1200, 704);
					rmanager.camera.setChaseEntity(null);
					rmanager.camera.setCenter(600, 352);
					// Unlike select and next, restart does not call unloadGameTextures before
					// loading the same level again.
					scene.unloadScene();
					// All three buttons clear checkpointReached before the next scene loads.
					ResourcesManager.getInstance().checkpointReached=false;
					SceneManager.getInstance().restartGameScene(rmanager.engine,currentLevel);
				}

				return true;
			}
		};

		ButtonSprite select= new ButtonSprite(350f, 0f, rmanager.selectlevel_button_region, pSpriteVertexBufferObject){
			boolean canExecute=false;

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				
				if(pSceneTouchEvent.isActionDown()){
					ResourcesManager.getInstance().bubble_sound.play();
					canExecute=true;
				}else if (pSceneTouchEvent.isActionUp() && canExecute){
					rmanager.camera.setHUD(null);
					rmanager.camera.setBounds(0, 0, 1200, 704);
					rmanager.camera.setChaseEntity(null);
					// The level-select view centers lower, at Y 240 instead of 352.
					rmanager.camera.setCenter(600, 240);
					ResourcesManager.getInstance().unloadGameTextures();
					scene.unloadScene();
					ResourcesManager.getInstance().checkpointReached=false;
					SceneManager.getInstance().loadLevelSelectScene(rmanager.engine);
				}

				return true;
			}
		};

		ButtonSprite nextlvl= new ButtonSprite(550f, 0f, rmanager.arrow150_button_region, pSpriteVertexBufferObject){
			boolean canExecute=false;

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				
				if(pSceneTouchEvent.isActionDown()){
					ResourcesManager.getInstance().bubble_sound.play();
					canExecute=true;
				}else if (pSceneTouchEvent.isActionUp() && canExecute){
					rmanager.camera.setBounds(0, 0, 1200, 704);
					rmanager.camera.setChaseEntity(null);
					rmanager.camera.setCenter(600, 352);
					ResourcesManager.getInstance().unloadGameTextures();
					scene.unloadScene();
					ResourcesManager.getInstance().checkpointReached=false;
					// Loads the following level number, for example level 15 leads to level 16,
					// which keeps its saved entry under key points1.
					SceneManager.getInstance().loadGameScene(rmanager.engine,currentLevel+1);
				}

				return true;
			}
		};

		attachChild(restart);
		attachChild(select);
		attachChild(nextlvl);

		// The buttons are registered on the GameScene, because the window is a sprite inside it
		// and has no touch dispatch of its own.
		scene.registerTouchArea(restart);
		scene.registerTouchArea(select);
		scene.registerTouchArea(nextlvl);
	}

	public void display(final GameScene scene, Camera camera, final int currentLevel, final int score, final int maxScore) {
		
		// Reset on each call so a best score from an earlier call is not reused; it stays "0" when
		// no entry is saved for this level.
		bestScore="0";
		// SharedPreferences: one "score,stars;" entry per level, 15 levels per key
		SharedPreferences prefs=ResourcesManager.getInstance().activity.getSharedPreferences("levels", Context.MODE_PRIVATE);
		// An empty stored string splits to one empty entry, which the entries[0] check below treats
		// as having no saved data.
		String points=prefs.getString("points"+(currentLevel-1)/15, "");
		String entries[]=points.split(";");
		
		// GPGS
		SharedPreferences prefsGP=ResourcesManager.getInstance().activity.getSharedPreferences("play_games_preferences_totalScore", Context.MODE_PRIVATE);
		// Every completion adds its score, replays included. The new total is stored before it is
		// submitted, so the leaderboard gets the same number.
		int totalScoreGP=prefsGP.getInt("totalScoreGP", 0)+score;
		prefsGP.edit().putInt("totalScoreGP", totalScoreGP).commit();
		// Submission needs the enable_gp string resource to read "true" and a connected client;
		// otherwise the total is only kept locally.
		if (ResourcesManager.getInstance().activity.getString(R.string.enable_gp).equals("true") 
				&& ResourcesManager.getInstance().activity.mGoogleApiClient != null && ResourcesManager.getInstance().activity.mGoogleApiClient.isConnected()){
			Games.Leaderboards.submitScore(ResourcesManager.getInstance().activity.mGoogleApiClient, 
				ResourcesManager.getInstance().activity.getString(R.string.leaderboard_total_score), totalScoreGP);
		}
		

		// levelInWorld is the 1-based position of this level inside its key; the saved entry exists
		// only if entries has at least that many items.
		int levelInWorld=((currentLevel-1)%15) + 1;
		// Example: level 17 has levelInWorld 2, and a stored "500,2;" splits to one entry, so this
		// test fails and the else branch appends. The append lands in slot levelInWorld only when
		// the earlier slots of the block are already filled.
		if(entries.length>=levelInWorld && !entries[0].equals("")){
			// The first comma field of the entry is the saved score; the star count after it is
			// not read here.
			bestScore=entries[(currentLevel-1)%15].split(",")[0];

			// An equal or lower score leaves points unchanged, so the write below stores the same
			// string again.
			if(score>Integer.valueOf(bestScore)){
			   String star="1";
			   // Example with maxScore 1000: a score of 600 or more earns 2 stars, and 800 or more
			   // earns 3 stars, as in the first-time branch below.
			   if(score>=(6f*maxScore)/10f){
				   star="2";
				   if(score>=(8f*maxScore)/10f){
					   star="3";
				   }
			   }

				entries[(currentLevel-1)%15]=score+","+star;
				points="";
				// Rebuilds the string with a ";" after every entry, the same format the split
				// above reads.
				for (String s: entries) {
					points+=s+";";
				}
			}

		}else{
			String star="1";
			if(score>=(6f*maxScore)/10f){
				star="2";
				if(score>=(8f*maxScore)/10f){
					star="3";
				}
			}

			// With an empty block this yields "score,star;" as the block's first entry.
			points+=score+","+star+";";
		}
		prefs.edit().putString("points"+(currentLevel-1)/15, points).commit();
				
		// star1 is always lit. star2 and star3 start unlit, and the count-up timer lights them.
		star1.setCurrentTileIndex(0);
		star2.setCurrentTileIndex(1);
		star3.setCurrentTileIndex(1);
		
		Text Titletext = new Text(350, 410, ResourcesManager.getInstance().font, 
				 ResourcesManager.getInstance().activity.getString(R.string.levelcomplete), 
				 new TextOptions(HorizontalAlign.CENTER), ResourcesManager.getInstance().vbom);
		Titletext.setScale(0.85f);
		attachChild(Titletext);

		// The 20-character placeholder sets how many characters this Text can hold, which caps
		// what later setText calls can show.
		final Text text = new Text(220, 270, ResourcesManager.getInstance().font, "00000000000000000000", new TextOptions(HorizontalAlign.LEFT), ResourcesManager.getInstance().vbom);
		text.setScale(0.85f);
		text.setText(0+"");
		attachChild(text);


		final Text textBest = new Text(350, 140, ResourcesManager.getInstance().font, "00000000000000000000", new TextOptions(HorizontalAlign.LEFT), ResourcesManager.getInstance().vbom);
		textBest.setScale(0.7f);
		textBest.setText("");
		attachChild(textBest);

		// Counts the score up and lights the stars as thresholds are passed
		text.registerUpdateHandler(new TimerHandler(0.05f, true, new ITimerCallback() {
			// The counter advances by a fortieth of the score every 0.05 seconds, so it finishes
			// in about 2 seconds; by at least 1, so that it passes a score below 40 too.
			int increase=Math.max(1, score/40);
			int counter=0;
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				counter+=increase;
				// The animation lights star3 at 80% of maxScore, as the stored rating does.
				if(counter>=(6f*maxScore)/10f){
					star2.setCurrentTileIndex(0);
					if(counter>=(8f*maxScore)/10f){
						star3.setCurrentTileIndex(0);
					}
				}

				// On the last tick the counter is clamped to the exact score, the best-score line
				// is set and the timer stops.
				if(counter>score){
					counter=score;
					
					// bestScore was read before this call saved its result, so this compares
					// against the previous best; with no saved entry it is "0" and any positive
					// score counts as new.
					if(score>Integer.parseInt(bestScore)){
						textBest.setText(ResourcesManager.getInstance().activity.getString(R.string.newhigh));
					}else{
						textBest.setText(ResourcesManager.getInstance().activity.getString(R.string.highscore)+" "+Integer.parseInt(bestScore));               
					}

					// Removing the handlers stops this timer, so the final-tick block runs only
					// once.
					text.clearUpdateHandlers();

					SharedPreferences prefs=ResourcesManager.getInstance().activity.getSharedPreferences("facebook", Context.MODE_PRIVATE);  
					// After this, fff is true whenever it was unset or connected was true; if fff
					// was already true and connected false, nothing is written.
					if(prefs.getBoolean("connected", false) || !prefs.getBoolean("fff", false)){
						prefs.edit().putBoolean("fff", true).commit();
					}

					// The interstitial reload depends on a string resource reading "true", the
					// same pattern as the leaderboard switch.
					if(ResourcesManager.getInstance().activity.getString(R.string.show_ad_level_complete_scene).equals("true")){
						ResourcesManager.getInstance().activity.reloadInterstitial();
					}
				}

				// Runs on every tick, the final one included, so the clamped exact score is what
				// stays on screen.
				text.setText(ResourcesManager.getInstance().activity.getString(R.string.score)+"\t\t\t\n"+counter);
			}
		}));

		// Buttons are attached after the texts, so they are drawn above them.
		attachButtons(ResourcesManager.getInstance(), scene, currentLevel);  //los botones

		camera.setHUD(null);
		camera.setChaseEntity(null);
		setPosition(camera.getCenterX(), 80+camera.getCenterY()); // position personalizada para el level complete window

		scene.registerTouchArea(star1);
		// Attaching lets the scale-in from the constructor start playing on the next updates.
		scene.attachChild(LevelCompleteWindow.this);

	}

}
