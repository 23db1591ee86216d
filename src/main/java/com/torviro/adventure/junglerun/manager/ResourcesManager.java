/*
 * Loads, reloads and frees the game's AndEngine assets and keeps a little state that outlives any
 * one scene, such as score and checkpoint position, on one shared instance. prepareManager must
 * run first, because every loader reads the stored engine or activity. Most graphics loaders set
 * the factory's asset base path, create an atlas, add regions, pack it with a BlackPawn builder
 * and then upload it. The unload methods free the GPU texture but keep the atlas object, so a
 * matching load call can upload it again without rebuilding. Game graphics are packed on the first
 * level and only reloaded on later ones, while the background atlas is repacked only when the
 * level needs a different background. Physics and scene teardown are posted to the UI thread
 * rather than run by the caller.
 */
package com.torviro.adventure.junglerun.manager;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.badlogic.gdx.physics.box2d.Body;
import com.torviro.adventure.junglerun.GameActivity;
import com.torviro.adventure.junglerun.LoadMapsController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXTileSet;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

public class ResourcesManager
{
	//---------------------------------------------
	// VARIABLES
	//---------------------------------------------
	
	private static final ResourcesManager INSTANCE = new ResourcesManager();

	/**
	 * Null until prepareManager stores it; any loader called before that throws
	 * NullPointerException on its first engine or activity access.
	 */
	public Engine engine;
	public GameActivity activity;
	public BoundCamera camera;
	public VertexBufferObjectManager vbom;
	
	//sounds
	public Music world1_music;
	/**
	 * Each world track is created with looping on in LoadSounds, so it repeats until stopped by
	 * the code that plays it.
	 */
	public Music world2_music;
	public Music world3_music;
	public Music world4_music;
	public Music menu_music;
	public Sound jump_sound;
	public Sound shot_sound, bubble_sound;
	public Sound bonus_sound, coin_sound;
	public Sound hit_sound, trampoline_sound, lostLife_sound, gameover_sound, levelcomplete_sound, hitblock_sound, countdown_sound;
	public Sound startgo_sound;
	//fonts
	public Font font;
	/**
	 * Filled only by LoadFonts: plain black glyphs with no stroke, on their own
	 * premultiplied-alpha texture.
	 */
	public Font fontBlack;
	public Font fontSmall;
	/**
	 * Filled by loadLoadingBack on its own texture, so it can be used without LoadFonts having
	 * run.
	 */
	public Font fontLoad;
	
	//checkpoint
	public boolean checkpointReached = false;

	// scores
	public int score = 0;
	
	/**
	 * menuTextureAtlas and levelSelectTextureAtlas are created by loadMenuGraphics and
	 * loadLevelSelectGraphics; loadMenuTextures and loadLevelSelect only reload these same
	 * objects, so calling either before its Graphics method throws NullPointerException.
	 */
	private BuildableBitmapTextureAtlas menuTextureAtlas, menuTextureAtlas2, levelSelectTextureAtlas, levelSelectTextureAtlas2;
	/**
	 * Plain atlases with one image each, placed at fixed coordinates 0,0 instead of packed, so the
	 * image must fit inside the atlas size chosen at creation.
	 */
	private BitmapTextureAtlas loadingatlas, splashTextureAtlas;
	/**
	 * Five 1024x1024 packed atlases made together on the first loadGameGraphics call: 1 holds
	 * items, most enemies, HUD pieces and in-game buttons; 2 the hedgehog and bird; 3 the player
	 * and control arrows; 4 only the level background; 5 the boss, hazards, flags and fireball.
	 */
	public BuildableBitmapTextureAtlas gameTextureAtlas, gameTextureAtlas2, gameTextureAtlas3, gameTextureAtlas4, gameTextureAtlas5;
	/**
	 * Holds the dialog back and the confirm and cancel buttons; no method here unloads it.
	 */
	private BuildableBitmapTextureAtlas sharedTextureAtlas;

	/**
	 * splash_region is set to null again by unloadSplashScreen; loadingregion stays set once
	 * loadLoadingBack has run.
	 */
	public ITextureRegion splash_region, loadingregion;
	
	// menu textures
	public ITextureRegion title_region;
	public ITextureRegion play_region;
	public ITextureRegion options_region;
	public ITextureRegion exitdialog_region, exitdialog_region2, exitdialog_region3;
	/**
	 * Tiled regions made with 2 columns and 1 row, so each gives two frames side by side from one
	 * image.
	 */
	public ITiledTextureRegion confirmbutton_region, cancelbutton_region, confirmbutton_region2, cancelbutton_region2;
	
	
	public ITextureRegion sound_adjust_region;
	/**
	 * Two-frame strip (2 columns, 1 row) from slider_button.png.
	 */
	public ITiledTextureRegion slider_button_region;
	public ITextureRegion exit_region;
	public ITextureRegion rate_region;
	public ITextureRegion sound_region;
	public ITextureRegion achievement_region;
	public ITextureRegion leaderboard_region;
	public ITextureRegion moregames_region;
	public ITextureRegion share_region;
	
	// game textures
	public ITextureRegion background_region;
	public ITiledTextureRegion flame_bullet_region;
	public ITiledTextureRegion bonus_block_region;
	public ITiledTextureRegion bonus_star_region;
	public ITiledTextureRegion diamond_region;
	public ITiledTextureRegion coin_region;
	public ITiledTextureRegion egg_region;
	public ITiledTextureRegion jump_shoes_region;
	public ITiledTextureRegion run_shoes_region;
	public ITiledTextureRegion trampoline_region;
	public ITiledTextureRegion fog_region;
	public ITiledTextureRegion moving_platform_region;
	public ITextureRegion levelselect_background_region;
	public ITextureRegion levelselect_frame_region;
	public ITiledTextureRegion blank_button_region;
	public ITiledTextureRegion change_button_region;
	public ITiledTextureRegion back_button_region;
	public ITiledTextureRegion resetlevels_button_region;
	/**
	 * Cut as 1 column by 3 rows, so the three frames are stacked vertically in stars.png.
	 */
	public ITiledTextureRegion stars_levelselect_region;
	public ITextureRegion castle_lvlselect_region;
	public ITextureRegion complete_window_region;
	public ITextureRegion bullet_hud_region;
	public ITiledTextureRegion player_menu_region;
	public ITiledTextureRegion bird_menu_region;
	
	public ITiledTextureRegion resume_button_region;
	public ITiledTextureRegion restart_button_region;
	public ITiledTextureRegion selectlevel_button_region;
	public ITiledTextureRegion complete_stars_region;
	
	/**
	 * Cut as 9 columns by 2 rows, giving 18 frames; an index n maps to column n % 9 and row n / 9,
	 * so frame 10 is column 1 of row 1.
	 */
	public ITiledTextureRegion player_region;
	public ITiledTextureRegion beetle_region;
	public ITiledTextureRegion frog_region;
	public ITiledTextureRegion snail_region;
	public ITiledTextureRegion vbird_region;
	public ITiledTextureRegion spider_region;
	public ITiledTextureRegion bird_region, bee_region;
	public ITiledTextureRegion hedgehog_region;
	public ITiledTextureRegion fireball_enemy_region;
	public ITiledTextureRegion jump_arrow_button_region;
	public ITiledTextureRegion shot_button_region;
	public ITiledTextureRegion pause_button_region, arrow_button_region, arrow150_button_region;
	/**
	 * skeleton_region is cut 5 by 3 from boss.png, giving 15 frames; saw_region is a single 1 by 1
	 * tile.
	 */
	public ITiledTextureRegion cactus_region, saw_region, skeleton_region;
	public ITextureRegion flag1_region;
	public ITiledTextureRegion flag2_region;
	public ITextureRegion player_lifes_region,chain_region,boss_bone_region;
	

	public LoadMapsController sprites_controller;
	
	public ArrayList<Integer> frames_player = new ArrayList<Integer>();
	
	public boolean player_finished;
		
	/**
	 * With checkpointReached these are plain fields on the shared instance, so they keep their
	 * values across scene changes until other code resets them.
	 */
	public float checkpointPositionX = 0;
	public float checkpointPositionY = 0;

	public Drawable player_frames_draw;
	
	/**
	 * Which background gameTextureAtlas4 currently holds: 0 none yet, 1 cloud, 2 desert, 4
	 * piramid, 5 cem2, 6 cem1, 7 castle; loadGameGraphics compares against it to decide whether to
	 * repack.
	 */
	private int loadedBackground = 0;
	
	//---------------------------------------------
	// CLASS LOGIC
	//---------------------------------------------

	public void LoadSounds()
	{
		// The base path is static state in SoundFactory, so each file name below resolves under
		// mfx/ until another call changes it.
		SoundFactory.setAssetBasePath("mfx/");
		// One try covers every sound and track: if one asset throws IOException, every field after
		// it stays null, e.g. a failure on hit.ogg leaves shot_sound through menu_music unset.
		try {
			jump_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "jump.ogg");
			coin_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "coin.ogg");
			hit_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "hit.ogg");
			shot_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "shot.ogg");
			bubble_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "coin.ogg"); // reuses the coin sound
			trampoline_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "trampoline.ogg");
			lostLife_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "lost_life.ogg");
			gameover_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "gameover.ogg");
			levelcomplete_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "levelcomplete.ogg");
			bonus_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "bonus.ogg");
			hitblock_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "hit_block.ogg");
			countdown_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "countdown.ogg");
			startgo_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "startgo.ogg");
			//all music
			MusicFactory.setAssetBasePath("mfx/");
			world1_music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "world1_music.ogg");
			// Looping is set right after creation, before any caller can start playback.
			world1_music.setLooping(true);
			world2_music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "world2_music.ogg");
			world2_music.setLooping(true);
			world3_music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "world3_music.ogg");
			world3_music.setLooping(true);
			world4_music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "world4_music.ogg");
			world4_music.setLooping(true);
			menu_music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "menu_music.ogg");
			menu_music.setLooping(true);
		} catch (IOException e) {
				e.printStackTrace();
		}
	}

	/**
	 * Loads only what the loading screen needs: a 70-size stroked font and background.png, each on
	 * its own small atlas that is uploaded at once.
	 */
	public void loadLoadingBack()
	{
		FontFactory.setAssetBasePath("font/");
			// Premultiplied-alpha filtering for this font texture, unlike the plain BILINEAR font
			// textures in LoadFonts.
			final ITexture mainFontTexture = new BitmapTextureAtlas(activity.getTextureManager(), 512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			// white text with a black stroke
			fontLoad = FontFactory.createStrokeFromAsset(activity.getFontManager(), mainFontTexture, activity.getAssets(), "font.ttf", 70, true,
					Color.WHITE, 2, Color.BLACK);
			fontLoad.load();
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// background.png is placed at 0,0 of a 1024x1024 atlas with no packing, so it cannot be
		// larger than that.
		loadingatlas = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		loadingregion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.loadingatlas, activity, "background.png", 0, 0);
		loadingatlas.load();
		
	}

	/**
	 * Each call makes a new menu atlas through loadMenuGraphics; after unloadMenuTextures the
	 * existing atlas is brought back with loadMenuTextures instead.
	 */
	public void loadMenuResources()
	{
		loadMenuGraphics();
		loadMenuAudio();
		loadMenuFonts();
	}
	
	/**
	 * Creates three fonts from the same font.ttf: font at size 70 with a 2-pixel black stroke,
	 * fontSmall at size 40 with a 1-pixel stroke, and fontBlack at size 70 with no stroke.
	 */
	public void LoadFonts()
	{
		FontFactory.setAssetBasePath("font/");
		// Separate 1024x256 textures so the large and small glyph caches do not compete for space
		// in one texture.
		final ITexture mainFontTexture = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 256, TextureOptions.BILINEAR);
		final ITexture smallFontTexture = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 256, TextureOptions.BILINEAR);
		// white text with a black stroke
		font = FontFactory.createStrokeFromAsset(activity.getFontManager(), mainFontTexture, activity.getAssets(), "font.ttf", 70, true,
				Color.WHITE, 2, Color.BLACK);
		fontSmall = FontFactory.createStrokeFromAsset(activity.getFontManager(), smallFontTexture, activity.getAssets(), "font.ttf", 40, true,
				Color.WHITE, 1, Color.BLACK);
		// load() uploads each font texture; until then its glyphs cannot be drawn.
		font.load();
		fontSmall.load();
		
		final ITexture blackFontTexture = new BitmapTextureAtlas(activity.getTextureManager(), 512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		fontBlack = FontFactory.createFromAsset(activity.getFontManager(), blackFontTexture, activity.getAssets(), "font.ttf", 70, true,
				Color.BLACK);
		fontBlack.load();
	}
	
	/**
	 * Runs graphics, then audio, then fonts for the level-select screen.
	 */
	public void loadLevelSelectResources()
	{
		loadLevelSelectGraphics();
		loadLevelSelectAudio();
		loadLevelSelectFonts();
	}
	
	/**
	 * Re-uploads the atlas freed by unloadLevelSelectTextures without rebuilding it or its
	 * regions.
	 */
	public void loadLevelSelect()
	{
		levelSelectTextureAtlas.load();
	}
	
	/**
	 * Packs the exit dialog back and the two-frame confirm and cancel buttons into one 1024x512
	 * atlas.
	 */
	public void loadSharedGraphics()
	{
		sharedTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 512, TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		exitdialog_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.sharedTextureAtlas, activity, "dialog_back.png");
		confirmbutton_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.sharedTextureAtlas, activity, "button_confirm.png", 2, 1);
		cancelbutton_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.sharedTextureAtlas, activity, "button_cancel.png", 2, 1);
		try {
			// BlackPawn arguments are border spacing 0, spacing 1 and padding 1 between packed
			// images, so bilinear filtering does not sample a neighbour's pixels at region edges.
			this.sharedTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
			// The upload happens only after a successful build; if packing fails, the exception is
			// logged and the atlas is never loaded.
			sharedTextureAtlas.load();
		} catch (TextureAtlasBuilderException e) {
			Debug.e(e);
		}
	}
	
	/**
	 * Creates a fresh level-select atlas, so the regions below are replaced by new ones on each
	 * call.
	 */
	public void loadLevelSelectGraphics()
	{
		levelSelectTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/level_select/");
		levelselect_frame_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.levelSelectTextureAtlas, activity, "levelselect_frame.png");
		// Three frames side by side (3 columns, 1 row), unlike the two-frame buttons that follow.
		blank_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.levelSelectTextureAtlas, activity, "blank_button.png", 3, 1);
		back_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.levelSelectTextureAtlas, activity, "button_prev.png", 2, 1);
		change_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.levelSelectTextureAtlas, activity, "changearrow.png", 2, 1);
		resetlevels_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.levelSelectTextureAtlas, activity, "reset_button.png", 2, 1);
		stars_levelselect_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.levelSelectTextureAtlas, activity, "stars.png", 1, 3);
		castle_lvlselect_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.levelSelectTextureAtlas, activity, "castle.png");
		try {
			this.levelSelectTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
			levelSelectTextureAtlas.load();
		} catch (TextureAtlasBuilderException e) {
			Debug.e(e);
		}
	}
	
	public void loadLevelSelectAudio()
	{
	
	}
	
	public void loadLevelSelectFonts()
	{
		
	}
	
	/**
	 * Frees only the GPU copy; the atlas object and its regions remain, so loadLevelSelect can
	 * upload it again. System.gc() is only a request to the VM.
	 */
	public void unloadLevelSelectTextures()
	{
		levelSelectTextureAtlas.unload();
		System.gc();
	}
	
	/**
	 * lvl is passed only to loadGameGraphics, where it decides which background fills
	 * gameTextureAtlas4.
	 */
	public void loadGameResources(int lvl)
	{
		loadGameGraphics(lvl);
		loadGameFonts();
		loadGameAudio();
	}
	
	/**
	 * Packs nine menu images into one 1024x1024 atlas using the same build-then-load order as the
	 * other packed atlases.
	 */
	public void loadMenuGraphics()
	{
		menuTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/menu/");
		sound_adjust_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuTextureAtlas, activity, "sound_adjust_screen.png");
		title_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuTextureAtlas, activity, "game_title.png");
		play_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuTextureAtlas, activity, "play_big.png");
		exit_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuTextureAtlas, activity, "menu_exit.png");
		rate_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuTextureAtlas, activity, "rate_menu.png");
		sound_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuTextureAtlas, activity, "menu_sound.png");
		achievement_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuTextureAtlas, activity, "menu_achiev.png");
		leaderboard_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuTextureAtlas, activity, "menu_leader.png");
		slider_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.menuTextureAtlas, activity, "slider_button.png", 2, 1);
		try {
			this.menuTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
			menuTextureAtlas.load();
		} catch (TextureAtlasBuilderException e) {
			Debug.e(e);
		}
	}
	
	private void loadMenuAudio()
	{
		
	}
	
	private void loadMenuFonts()
	{
		
	}
	
	private void loadGameGraphics(int lvl)
	{
		// All five atlases are created together, so atlases 1 to 3 being null means this is the
		// first call; after unloadGameTextures they stay non-null and the else branch only reloads
		// them.
		if(gameTextureAtlas == null && gameTextureAtlas2 == null && gameTextureAtlas3 == null)
		{
		gameTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		gameTextureAtlas2 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		gameTextureAtlas3 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		// Atlas 4 is created here but not packed in this block; the background code below adds its
		// only region and packs it.
		gameTextureAtlas4 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		gameTextureAtlas5 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
			
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
		bonus_block_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "bonusblock.png", 6, 1);
		bonus_star_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "bstar.png", 4, 1);
		coin_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "coin.png", 8, 1);
		diamond_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "diamond.png", 8, 1);
		flame_bullet_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "flame_bullet.png", 5, 1);
		fog_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "fog.png", 1, 4);
		jump_shoes_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "jump_shoes.png", 1, 1);
		moving_platform_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "moving_platform.png", 1, 4);
		player_lifes_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameTextureAtlas, activity, "player_lifes.png");
		resume_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "resume_button.png", 2, 1);
		restart_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "restart_button.png", 2, 1);
		selectlevel_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "selectlevel_button.png", 2, 1);
		run_shoes_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "run_shoes.png", 1, 1);
		complete_stars_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "star.png", 2, 1);
		trampoline_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "trampoline.png", 1, 3);
		bullet_hud_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameTextureAtlas, activity, "bullet_hud.png");
		beetle_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "beetle.png", 7, 1);
		egg_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "egg.png", 2, 1);
		frog_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "frog.png", 6, 1);
		spider_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "spider.png", 3, 1);
		snail_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "snail.png", 5, 1);
		vbird_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "vbird.png", 4, 1);
		bee_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "bee.png", 5, 1);
		// hedgehog and bird go into atlas 2, while player and control arrows go into atlas 3,
		// spreading the sprites over several 1024x1024 textures.
		hedgehog_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas2, activity, "hedgehog.png", 5, 1);
		bird_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas2, activity, "bird.png", 7, 1);
		jump_arrow_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "jump_arrow.png", 2, 1);
		shot_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "shot_button.png", 2, 1);
		complete_window_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameTextureAtlas, activity, "levelCompleteWindow.png");
		player_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas3, activity, "player1.png", 9, 2);
		pause_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas3, activity, "pause_button.png", 2, 1);
		arrow_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas3, activity, "arrow.png", 2, 1);
		arrow150_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas3, activity, "arrow_150.png", 2, 1);
		skeleton_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas5, activity, "boss.png", 5, 3);
		chain_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameTextureAtlas5, activity, "chain.png");
		boss_bone_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameTextureAtlas5, activity, "boss_bone.png");
		cactus_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas5, activity, "cactus.png", 2, 1);
		saw_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas5, activity, "saw.png", 1, 1);
		flag1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameTextureAtlas5, activity, "flag_stand.png");
		flag2_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas5, activity, "flag_waving.png", 4, 1);
		fireball_enemy_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas5, activity, "castle_fireball.png", 3, 1);

		// Atlases are packed and uploaded one after another; if one build throws, the later ones
		// in this block are neither built nor loaded.
		try {
			this.gameTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
			gameTextureAtlas.load();
			this.gameTextureAtlas2.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
			gameTextureAtlas2.load();
			this.gameTextureAtlas3.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
			gameTextureAtlas3.load();
			this.gameTextureAtlas5.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
			gameTextureAtlas5.load();
		} catch (TextureAtlasBuilderException e) {
			Debug.e(e);
		}
		}else
		{
			// Only atlases 1 to 3 need reloading here, since unloadGameTextures never unloads
			// atlas 5.
			gameTextureAtlas.load();
			gameTextureAtlas2.load();
			gameTextureAtlas3.load();

		}
		
		// Set only when a region for a background not already held was added to atlas 4, which
		// then has to be repacked.
		boolean loadednewback = false;//changing background on level change
		// A level whose number modulo 15 is 7 or 0 gets the castle background: 7, 15, 22, 30 and
		// 60 go to the else branch, while 23 gives 23 % 15 = 8 and takes the desert range 16 to
		// 30.
		if(lvl%15 != 7 && (lvl%15 != 0))
		{
			// Ranges are 1 to 15 cloud, 16 to 30 desert, 31 to 45 piramid, 46 to 52 cem2 and 53 to
			// 60 cem1; a level above 60 that is not a castle level matches none, so the background
			// stays as it was.
			if(lvl <= 15)
			{
				// Skips reloading the image when the previous level already used this background,
				// e.g. going from level 2 to level 3.
				if(loadedBackground != 1)
				{
					background_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameTextureAtlas4, activity, "background_cloud.png");
					loadedBackground = 1;
					loadednewback = true;
				}
			}else if(lvl > 15 && lvl <=30)
			{
				if(loadedBackground != 2)
				{
					background_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameTextureAtlas4, activity, "background_desert.png");
					loadedBackground = 2;
					loadednewback = true;
				}
			}else if(lvl > 30 && lvl <=45)
			{
				if(loadedBackground != 4)
				{
				background_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameTextureAtlas4, activity, "background_piramid.png");
				loadedBackground = 4;
				loadednewback = true;
				}
			}else if(lvl > 45 && lvl <=52)
			{
				if(loadedBackground != 5)
				{
				background_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameTextureAtlas4, activity, "background_cem2.png");
				loadedBackground = 5;
				loadednewback = true;
				}
			}else if(lvl > 52 && lvl <=60)
			{
				if(loadedBackground != 6)
				{
					background_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameTextureAtlas4, activity, "background_cem1.png");
					loadedBackground = 6;
					loadednewback = true;
				}
			}

		}else
		{
			// Consecutive castle levels, such as 7 and then 15, reuse the castle background
			// without repacking.
			if(loadedBackground != 7)
			{
				background_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameTextureAtlas4, activity, "background_castle.png");
				loadedBackground = 7;
				loadednewback = true;
			}
		}
		
		if(loadednewback)
		{
		try {
			// Packed with padding 0 instead of 1, unlike the other atlases.
			this.gameTextureAtlas4.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 0));
			gameTextureAtlas4.load();
			Log.e("ResourcesManager", "loaded new back");
		} catch (TextureAtlasBuilderException e) {
			Debug.e(e);
		}
		}else
		{
			Log.e("ResourcesManager", "old back");
			// Even when the background is unchanged the atlas must be uploaded again, because
			// unloadGameTextures freed it after the previous level.
			gameTextureAtlas4.load();
		}	
	}
	
	private void loadGameFonts()
	{
		
	}
	
	private void loadGameAudio()
	{
		
	}
	
	/**
	 * Unloads but keeps the game atlases that loadGameGraphics loads again for the next level:
	 * atlases 1 to 3, and 4, which its background branch reloads or rebuilds. Atlas 5 is loaded
	 * only on the first call of loadGameGraphics, so it stays loaded.
	 */
	public void unloadGameTextures()
	{
		// Throws NullPointerException if loadGameGraphics has never run, since the atlases are
		// still null then.
		gameTextureAtlas.unload();
		gameTextureAtlas2.unload();
		gameTextureAtlas3.unload();
		gameTextureAtlas4.unload();
		System.gc();
	}
	
	/**
	 * Creates a new 350x350 atlas on each call, with splash.png placed at 0,0.
	 */
	public void loadSplashScreen()
	{
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		splashTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 350, 350, TextureOptions.BILINEAR);
		splash_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(splashTextureAtlas, activity, "splash.png", 0, 0);
		splashTextureAtlas.load();
	}
	
	/**
	 * Nulls both fields after unloading, so a second call without a new loadSplashScreen throws
	 * NullPointerException.
	 */
	public void unloadSplashScreen()
	{
		splashTextureAtlas.unload();
		splash_region = null;
		splashTextureAtlas = null;
		System.gc();
	}
	
	/**
	 * Keeps menuTextureAtlas and its regions, so loadMenuTextures can upload it again later.
	 */
	public void unloadMenuTextures()
	{
		menuTextureAtlas.unload();
		System.gc();
	}
	
	public void loadMenuTextures()
	{
		menuTextureAtlas.load();
	}
	
	/**
	 * Teardown is posted with runOnUiThread: it runs immediately only if called on the UI thread,
	 * otherwise later, so the world may still exist when this method returns.
	 */
	public void unloadPhysics(final PhysicsWorld physicsWorld)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{			
				Iterator<Body> allMyBodies = physicsWorld.getBodies();
				while(allMyBodies.hasNext())
				{
				Body currentBody = allMyBodies.next();
				try
				{
				// Each body is destroyed in its own try, so a failure on one is logged and the
				// rest are still removed.
				physicsWorld.destroyBody(currentBody);
				}catch (Exception e) 
				{
					Log.e("Physics", "DestroyBody exception: \n" + e.toString());
				}
				}
				// Forces, physics connectors and state are cleared before dispose(), which comes
				// last because the world cannot be used after it.
				physicsWorld.clearForces(); 
				physicsWorld.clearPhysicsConnectors();
				physicsWorld.reset();
				physicsWorld.dispose();
				System.gc();
			}
		});
	}
	
	/**
	 * Like unloadPhysics, the work is posted to the UI thread and may finish after this method
	 * returns.
	 */
	public void unloadScene(final Scene scene)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				
				// From the last child down, so that detaching one shifts none still to be disposed.
				for(int i=scene.getChildCount()-1;i>=0; i--)
				{
					try
					{
					// Each child is detached before being disposed, so it is no longer in the
					// scene when its resources are freed.
					IEntity e = scene.getChildByIndex(i);
					e.detachSelf();
					e.dispose();
					}catch (Exception e) {}
				}
				// One shared try: if any step throws, the steps after it are skipped without any
				// log, e.g. a failure in clearChildScene leaves the scene attached and not
				// disposed.
				try
				{
				scene.clearTouchAreas();
				scene.clearChildScene();
				scene.clearEntityModifiers();
				scene.clearUpdateHandlers();
				scene.detachChildren();
				scene.detachSelf();
				scene.back();
				scene.dispose();
				System.gc();
				}catch (Exception e) {}			
			}
		});
	}
	
	/**
	 * Runs on the calling thread and unloads only each tileset's texture; the map object and its
	 * layers are left as they are.
	 */
	public void unloadTMXMap(final TMXTiledMap tmxMap)
	{
		for(TMXTileSet ts: tmxMap.getTMXTileSets())
		{
			ts.getTexture().unload();
		}
	}
	
	/**
	 * Must run before any loader, since all of them read the engine or activity stored here;
	 * calling it again replaces the stored references.
	 */
	public static void prepareManager(Engine engine, GameActivity activity, BoundCamera camera, VertexBufferObjectManager vbom)
	{
		getInstance().engine = engine;
		getInstance().activity = activity;
		getInstance().camera = camera;
		getInstance().vbom = vbom;
	}
	
	//---------------------------------------------
	// GETTERS AND SETTERS
	//---------------------------------------------
	
	public static ResourcesManager getInstance()
	{
		// INSTANCE is created when the class initialises, so every call returns the same non-null
		// object without locking.
		return INSTANCE;
	}
}
