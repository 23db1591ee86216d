/*
 * Builds and runs the game's main menu. createScene hides the ad, creates a LoadMapsController,
 * draws a full-screen background and attaches an animated MenuScene of sprite buttons. It then
 * writes default volumes into the "sound" preferences and starts the menu music. Every click
 * arrives in onMenuItemClicked, which plays a click sound and switches on the item ID: it starts
 * level selection, opens a volume or dialog child scene, launches a store page or a Play Games
 * screen, or ends the process. The "sound" preferences also hold a launch counter, and the
 * "facebook" preferences hold the exit counter and rating flags read on exit.
 */
package com.torviro.adventure.junglerun.scene;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;

import com.torviro.adventure.junglerun.LoadMapsController;
import com.torviro.adventure.junglerun.R;
import com.torviro.adventure.junglerun.base.BaseScene;
import com.torviro.adventure.junglerun.extras.RateDialog;
import com.torviro.adventure.junglerun.extras.SoundAdjustScreen;
import com.torviro.adventure.junglerun.manager.ResourcesManager;
import com.torviro.adventure.junglerun.manager.SceneManager;
import com.google.android.gms.games.Games;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.util.GLState;

public class MainMenuScene extends BaseScene implements MenuScene.IOnMenuItemClickListener{

	private MenuScene menuChildScene;
	/**
	 * Item IDs given to each SpriteMenuItem and matched in onMenuItemClicked, so they must stay
	 * distinct; createMenuChildScene builds no item for MENU_OPTIONS, MENU_SHARE or MENU_OTHER.
	 */
	private final int MENU_PLAY = 0;
	private final int MENU_OPTIONS = 1;
	private final int MENU_EXIT = 2;
	private final int MENU_SOUND = 3;
	private final int MENU_RATE = 4;
	private final int MENU_SHARE = 5;
    private final int MENU_OTHER = 6;
    private final int MENU_ACHIEV = 7;
    private final int MENU_LEADER = 8;

	private boolean isSoundEnabled = true;
	private Sprite soundDisabled; 

	private SharedPreferences prefs;
	private SharedPreferences prefs2;

    private Music music;

	@Override
	public void createScene()
	{
		resourcesManager.activity.setAdVisible(false);
		setTouchAreaBindingOnActionDownEnabled(true);
		ResourcesManager.getInstance().sprites_controller = new LoadMapsController(activity, false);
		createBackground();
		createMenuChildScene();
		camera.setChaseEntity(null);

		prefs = ResourcesManager.getInstance().activity.getSharedPreferences("sound", Context.MODE_PRIVATE);

		// A missing key reads as -100, and any negative value is replaced, so on first run music
		// starts at 0.20 and effects at 1.0.
		if (prefs.getFloat("sound_music", -100) < 0) prefs.edit().putFloat("sound_music", 0.20f).commit();
		if (prefs.getFloat("sound_effects", -100) < 0) prefs.edit().putFloat("sound_effects", 1.0f).commit();
        // Volumes are applied as engine-wide master volumes before music.play, so the menu music
        // starts at the saved level.
        ResourcesManager.getInstance().engine.getMusicManager().setMasterVolume(prefs.getFloat("sound_music", 1f));
        ResourcesManager.getInstance().engine.getSoundManager().setMasterVolume(prefs.getFloat("sound_effects", 1f));
        music = ResourcesManager.getInstance().menu_music;
        music.play();
        prefs2 = activity.getSharedPreferences("facebook", Context.MODE_PRIVATE);
        ResourcesManager.getInstance().activity.setPlusOneButtonVisible(true);
	}

	@Override
	public void onBackKeyPressed() 
	{
		// The back key destroys the ad view and then ends the whole process instead of moving to
		// another scene.
		resourcesManager.activity.destoryAdView();
		System.exit(0);
	}

	@Override
	public SceneManager.SceneType getSceneType() 
	{
		return SceneManager.SceneType.SCENE_MENU;
	}

	/**
	 * Releases nothing; the play branch unloads menu textures itself before leaving.
	 */
	@Override
	public void disposeScene() 
	{

	}

	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY)
	{
		// The click sound plays for every item, including IDs that fall to the default branch.
		resourcesManager.bubble_sound.play();

		switch (pMenuItem.getID()){
			case MENU_PLAY:

				// Menu textures are unloaded before the level-select scene is loaded, and the +1
				// button is hidden after.
				ResourcesManager.getInstance().unloadMenuTextures();
				SceneManager.getInstance().loadLevelSelectScene(engine);
                ResourcesManager.getInstance().activity.setPlusOneButtonVisible(false);

				// Counts presses of Play under firstStart; with the key missing it reads 0, so the
				// first press stores 1.
				prefs.edit().putInt("firstStart", (prefs.getInt("firstStart", 0)+1)).commit();

				return true;

			case MENU_OPTIONS:
				return true;

			case MENU_EXIT:

                Log.e("MainMenuScene",Integer.toString(prefs2.getInt("when_show_rate_dialog", 0))+"      "+Integer.toString(prefs2.getInt("exit_count",0)));
                // When rating is not accepted and exit_count equals when_show_rate_dialog, the
                // process ends at once without raising exit_count or destroying the ad view; with
                // both keys absent they read 0 and 0, so the first exit takes this path.
                if (!prefs2.getBoolean("rate_accepted", false)
                    &&prefs2.getInt("when_show_rate_dialog", 0)==prefs2.getInt("exit_count",0)) {
                    System.exit(0);
                    return true;
                }

                // Otherwise exit_count rises by one per exit before the process ends, for example
                // 3 becomes 4.
                prefs2.edit().putInt("exit_count",prefs2.getInt("exit_count",0)+1).commit();
                resourcesManager.activity.destoryAdView();

        		System.exit(0);

				return true;

			case MENU_SOUND:

				// SoundAdjustScreen receives this scene and menuChildScene, and replaces the menu
				// as the child scene.
				setChildScene(new SoundAdjustScreen(vbom,this,menuChildScene));
				return true;

			case MENU_RATE:

                // Opens the store listing for this app's own package name.
                Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id="+activity.getPackageName()));
                activity.startActivity(marketIntent);
				return true;

            case MENU_SHARE:
                setChildScene(new RateDialog(vbom,this,menuChildScene,false));
                return false;

            case MENU_OTHER:

                Intent myApps = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=pub:Example+Games"));
                activity.startActivity(myApps);
                return true;

            case MENU_ACHIEV:
                // If Play Games is not connected, a tap only calls connect(), and the achievements
                // screen opens on a later tap once connected; 1234567 is the request code for the
                // result.
                if (resourcesManager.activity.mGoogleApiClient.isConnected()) {
                    ResourcesManager.getInstance().activity.startActivityForResult(Games.Achievements.getAchievementsIntent(resourcesManager.activity.mGoogleApiClient), 1234567);
                }
                else resourcesManager.activity.mGoogleApiClient.connect();
                return true;

            case MENU_LEADER:
                // Same pattern as achievements, using request code 123456 for the leaderboards
                // screen.
                if (resourcesManager.activity.mGoogleApiClient.isConnected()) {
                    resourcesManager.activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(resourcesManager.activity.mGoogleApiClient),123456);
                }
                else resourcesManager.activity.mGoogleApiClient.connect();
                return true;

			default:
				return false;
		}
	}

	private void createBackground()
	{
        // The sprite is centred at (600, 352) with size 1200x704, so it fills the 1200x704 area;
        // GL dithering is enabled each time it is drawn.
        attachChild(new Sprite(600, 352, 1200, 704, resourcesManager.loadingregion, vbom)
        {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera)
            {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }});
	}

	private void createMenuChildScene()
	{

		menuChildScene = new MenuScene(camera);
		// Each decorator scales its item to 1.2 (play) or 1.1 (others) while selected, and back to
		// 1 when released.
		IMenuItem playMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_PLAY, resourcesManager.play_region, vbom),1.2f,1);
		IMenuItem soundItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_SOUND, resourcesManager.sound_region, vbom),1.1f,1);
		IMenuItem rateItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_RATE, resourcesManager.rate_region, vbom),1.1f,1);
		IMenuItem exitItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_EXIT, resourcesManager.exit_region, vbom),1.1f,1);
        IMenuItem achievItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_ACHIEV, resourcesManager.achievement_region, vbom),1.1f,1);
        IMenuItem leaderItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_LEADER, resourcesManager.leaderboard_region, vbom),1.1f,1);

		menuChildScene.addMenuItem(playMenuItem);
		menuChildScene.addMenuItem(soundItem);
		menuChildScene.addMenuItem(rateItem);
		menuChildScene.addMenuItem(exitItem);

        // Achievement and leaderboard items are added only when the enable_gp string resource is
        // exactly "true"; their positions are set below either way.
        if (resourcesManager.activity.getString(R.string.enable_gp).equals("true")){
            menuChildScene.addMenuItem(achievItem);
            menuChildScene.addMenuItem(leaderItem);
        }

        // buildAnimations runs once all items are added, and the explicit positions are set after
        // it so they are the ones that hold.
        menuChildScene.buildAnimations();
		menuChildScene.setBackgroundEnabled(false);

		playMenuItem.setPosition(600, 352);
        soundItem.setPosition(900, 100);
		rateItem.setPosition(600, 100);
		exitItem.setPosition(300, 100);
        achievItem.setPosition(900, 350);
        leaderItem.setPosition(300, 350);

		Sprite title = new Sprite(600, 580, resourcesManager.title_region, vbom);
		// The title pulses forever: 2 seconds from scale 1 to 1.1, then 2 seconds back.
		title.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(2, 1, 1.1f), new ScaleModifier(2, 1.1f, 1))));
		menuChildScene.attachChild(title);

		menuChildScene.setOnMenuItemClickListener(this);

		new RateDialog(vbom,this,menuChildScene,false);

		setChildScene(menuChildScene);
	}

    @Override
    public boolean onKeyPressed(int pKeyCode, KeyEvent pEvent) {
        // Returns false for every key code, so no key event is consumed here.
        return false;
    }
}
