/*
 * Runs one playable level. The constructor picks the world's music from the level number, then
 * builds the HUD, a countdown child scene, the background and a Box2D world. It then reads the
 * level's TMX map and turns each named object group into static bodies, pickups, platforms,
 * enemies, the player and a finish zone. Most sprites detect hits by overlap in their Collided
 * overrides, while the contact listener tracks ground contact, traps and the collidedWithEnemy
 * flag that enemy hits depend on. Score, lives and bullets are shared fields shown in the HUD;
 * bullets persist in SharedPreferences, and checkpoint progress lives in ResourcesManager.
 */
package com.torviro.adventure.junglerun.scene;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.torviro.adventure.junglerun.R;
import com.torviro.adventure.junglerun.base.BaseScene;
import com.torviro.adventure.junglerun.extras.LevelCompleteWindow;
import com.torviro.adventure.junglerun.manager.ResourcesManager;
import com.torviro.adventure.junglerun.manager.SceneManager;
import com.torviro.adventure.junglerun.manager.SceneManager.SceneType;
import com.torviro.adventure.junglerun.object.BlockBonus;
import com.torviro.adventure.junglerun.object.FlameBullet;
import com.torviro.adventure.junglerun.object.Fog;
import com.torviro.adventure.junglerun.object.MovingPlatform;
import com.torviro.adventure.junglerun.object.Physics;
import com.torviro.adventure.junglerun.object.Player;
import com.torviro.adventure.junglerun.object.Trampoline;
import com.torviro.adventure.junglerun.object.bonus.BulletBonus;
import com.torviro.adventure.junglerun.object.bonus.Coin;
import com.torviro.adventure.junglerun.object.bonus.CoinBlock;
import com.torviro.adventure.junglerun.object.bonus.Diamond;
import com.torviro.adventure.junglerun.object.bonus.JumpShoes;
import com.torviro.adventure.junglerun.object.bonus.Star;
import com.torviro.adventure.junglerun.object.enemies.Bee;
import com.torviro.adventure.junglerun.object.enemies.Beetle;
import com.torviro.adventure.junglerun.object.enemies.Bird;
import com.torviro.adventure.junglerun.object.enemies.BirdVertical;
import com.torviro.adventure.junglerun.object.enemies.BossBone;
import com.torviro.adventure.junglerun.object.enemies.Cactus;
import com.torviro.adventure.junglerun.object.enemies.Chain;
import com.torviro.adventure.junglerun.object.enemies.Egg;
import com.torviro.adventure.junglerun.object.enemies.EnemyBase;
import com.torviro.adventure.junglerun.object.enemies.Fireball;
import com.torviro.adventure.junglerun.object.enemies.Frog;
import com.torviro.adventure.junglerun.object.enemies.Hedgehog;
import com.torviro.adventure.junglerun.object.enemies.Saw;
import com.torviro.adventure.junglerun.object.enemies.Skeleton;
import com.torviro.adventure.junglerun.object.enemies.Snail;
import com.torviro.adventure.junglerun.object.enemies.Spider;
import com.google.android.gms.games.Games;

import java.util.ArrayList;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXLoader;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TMXObjectGroup;
import org.andengine.extension.tmx.TMXObjectProperty;
import org.andengine.extension.tmx.TMXProperties;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.shader.PositionTextureCoordinatesShaderProgram;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;

/**
 * All setup happens in the constructor and createScene is empty, so every field the scene relies
 * on is set once construction returns.
 */
public class GameScene extends BaseScene
{
	/**
	 * Map loaded for the current level. Its column and row counts times its tile size set the
	 * camera bounds, and unloadScene hands it back to ResourcesManager for unloading.
	 */
	public  TMXTiledMap mTMXTiledMap;

	private Player player;

	private PhysicsWorld physicsWorld;

	private HUD gameHUD;

	/**
	 * True while the jump button is held. The 3-second timer started on press jumps again only if
	 * this is still true when it fires.
	 */
	private boolean hold = false;
	/**
	 * Set by beginContact and cleared by endContact when a body tagged "player" touches one tagged
	 * "enemy". EnemyCollisionDetection acts only while it is true, and a stomp clears it at once
	 * so one contact cannot also hurt the player.
	 */
	private boolean collidedWithEnemy = false;
	private ButtonSprite shotArrow;
	/**
	 * Ammunition left. It is loaded from the "bullets" preference at level load, written back on
	 * level completion, and the stored value is reset to 0 when the player dies.
	 */
	private int bulletCount = 0;
	private boolean collidedWithVertical = false;

	private int score = 0;

	private boolean first = true;

	/**
	 * Highest reachable score passed to the completion window. It starts at 1000 and grows by 50
	 * per coin, 100 per ordinary enemy and 7100 per skeleton. Bonus block contents add to it only
	 * when a block is opened, so unopened blocks never count.
	 */
	private int maximum_score = 1000;

	private Text scoreText;
	private Text lifeText;

	private Text bulletText;

	private boolean gameOverDisplayed = false;
	private Text gameOverText;

	private int currentLevel;

	/**
	 * The app-private "levels" preferences file; this class reads and writes the carried "bullets"
	 * count and the "dialogShowCount" counter that gates the jump hint.
	 */
	private SharedPreferences prefs;

	/**
	 * Each category is one bit, and each mask lists the categories a fixture accepts. Box2D lets
	 * two fixtures touch only when each one's mask contains the other's category. 238 is
	 * 128+64+32+8+4+2, so level geometry meets foot sensors, birds, bullets, enemies, bonuses and
	 * the player, but not other geometry or enemy obstacles.
	 */
	public final static short CATEGORYBIT_PHYSICS = 1;
	public final static short MASKBITS_PHYSICS = 238;
	/**
	 * The arguments are density, elasticity, friction, sensor flag, category, mask and group, so
	 * level geometry has no density, bounce or friction.
	 */
	public static final FixtureDef PHYSICS_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f, false, CATEGORYBIT_PHYSICS, MASKBITS_PHYSICS, (short)0);

	/**
	 * 162 is 128+32+2, so moving platforms meet only foot sensors, bullets and the player; enemies
	 * and bonuses pass through them.
	 */
	public final static short MASKBITS_PHYSICS_PLATFORM = 162;
	public static final FixtureDef PHYSICS_PLATFORM_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f, false, CATEGORYBIT_PHYSICS, MASKBITS_PHYSICS_PLATFORM, (short)0);

	/**
	 * Same values as PHYSICS_FIXTURE_DEF; Physics.createBody receives it as a separate definition
	 * for sloped shapes.
	 */
	public static final FixtureDef PHYSICS_SLOPINGFIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f, false, CATEGORYBIT_PHYSICS, MASKBITS_PHYSICS, (short)0);

	public final static short CATEGORYBIT_PLAYER = 2;
	/**
	 * 203 is 128+64+8+2+1, so the player meets foot sensors, birds, enemies, other player-category
	 * fixtures and geometry; its friction is 1.
	 */
	public final static short MASKBITS_PLAYER = 203;
	public static final FixtureDef PLAYER_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 1.0f, false, CATEGORYBIT_PLAYER, MASKBITS_PLAYER, (short)0);

	/**
	 * 130 is 128+2, and the category is the player's own, so fixtures from this definition meet
	 * only foot sensors and player-category fixtures.
	 */
	public final static short MASKBITS_LINE = 130;
	public static final FixtureDef LINE_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f, false, CATEGORYBIT_PLAYER, MASKBITS_LINE, (short)0);

	public final static short CATEGORYBIT_BONUS = 4;
	/**
	 * 129 is 128+1, so bonuses land on geometry but never physically touch the player (bit 2 is
	 * absent); pickups are found by sprite overlap instead.
	 */
	public final static short MASKBITS_BONUS = 129; 
	public static final FixtureDef BONUS_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f, false, CATEGORYBIT_BONUS, MASKBITS_BONUS, (short)0);

	public final static short CATEGORYBIT_ENEMY = 8;
	/**
	 * 147 is 128+16+2+1, so enemies meet enemy obstacles, the player and geometry. Bit 32 is
	 * absent, so bullets pass through enemies and bullet hits rely on overlap checks.
	 */
	public final static short MASKBITS_ENEMY = 147;
	public static final FixtureDef ENEMY_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f, false, CATEGORYBIT_ENEMY, MASKBITS_ENEMY, (short)0);

	public final static short CATEGORYBIT_ENEMY_OBSTACLE = 16;
	/**
	 * 168 is 128+32+8. Bullets are listed, but the bullet mask leaves out 16, so in practice only
	 * enemies are stopped, and they bounce off at elasticity 1.
	 */
	public final static short MASKBITS_ENEMY_OBSTACLE = 168;
	public static final FixtureDef ENEMY_OBSTACLE_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 1.0f, 0.0f, false, CATEGORYBIT_ENEMY_OBSTACLE, MASKBITS_ENEMY_OBSTACLE, (short)0);

	public final static short CATEGORYBIT_BULLET = 32;
	/**
	 * 137 is 128+8+1. Bullets bounce off geometry with elasticity 1; the enemy mask lacks 32, so
	 * they never physically meet enemies.
	 */
	public final static short MASKBITS_BULLET = 137;
	public static final FixtureDef BULLET_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 1.0f, 0.0f, false, CATEGORYBIT_BULLET, MASKBITS_BULLET, (short)0);

	public final static short CATEGORYBIT_ENEMY_BIRD = 64;
	/**
	 * 131 is 128+2+1, so birds, eggs, bees and frogs meet the player and geometry but are not held
	 * back by enemy obstacles.
	 */
	public final static short MASKBITS_ENEMY_BIRD = 131;
	public static final FixtureDef ENEMY_BIRD_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f, false, CATEGORYBIT_ENEMY_BIRD, MASKBITS_ENEMY_BIRD, (short)0);

	public static final short CATEGORYBIT_FOOT_SENSOR = 128;
	public final static short MASKBITS_FOOT_SENSOR = 1;
	/**
	 * A sensor with mask 1 reports contacts only with geometry and pushes nothing. The contact
	 * listener counts these contacts to decide whether the player is on the ground.
	 */
	public static final FixtureDef FOOT_SENSOR_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f, true, CATEGORYBIT_FOOT_SENSOR, MASKBITS_FOOT_SENSOR, (short)0);

	/**
	 * Attached before the map, so its children, saws and cacti, are drawn beneath the tiles.
	 */
	private Entity behindTMXMap;

	/**
	 * Fixed pool of five bullets. A bullet is free to fire when its body is inactive; firing
	 * reactivates it, and FlameBullet.update deactivates it again.
	 */
	private ArrayList<FlameBullet> activeBullets;

	private Fog fog;

	/**
	 * Body of the most recently spawned star only. beginContact bounces this body when a "star"
	 * body touches the ground.
	 */
	private Body starBody;

	/**
	 * Result of EnemyCollisionDetection. Callers set their collided flag on PLAYER_DIE or
	 * ENEMY_DIE, clear it on NO_COLLISION and leave it unchanged on DEFAULT, so one continuous
	 * overlap is acted on once until the player moves away.
	 */
	private enum COLLISION_STATE
	{
		PLAYER_DIE, ENEMY_DIE, NO_COLLISION, DEFAULT
	}

	private Music music;

	private LevelCompleteWindow levelCompleteWindow;

	public GameScene(int lvl)
	{
		super(lvl);

		currentLevel = lvl;

		prefs = ResourcesManager.getInstance().activity.getSharedPreferences("levels", Context.MODE_PRIVATE);


		// Levels below 16 use world 1 music, 16 to 30 world 2, 31 to 45 world 3, and 46 upward
		// world 4; for example, level 31 selects world3_music.
		if (lvl < 16)
		{
			music = ResourcesManager.getInstance().world1_music;
		} 
		else if (lvl >= 16 && lvl < 31)
		{
			music = ResourcesManager.getInstance().world2_music;
		} 
		else if (lvl >= 31 && lvl < 46)
		{
			music = ResourcesManager.getInstance().world3_music;
		} 
		else
		{
			music = ResourcesManager.getInstance().world4_music;
		}

		// createHUD must run before loadLevel, which writes scoreText and lifeText and calls
		// changeBullets on shotArrow. createPhysics must also precede it, because every body is
		// created in physicsWorld.
		createHUD();
		// The countdown runs as a modal child scene over the level and receives the music, so play
		// begins once it finishes.
		setChildScene(new CountDownScene(resourcesManager, vbom, this, music), false, true, true);
		createBackground();

		levelCompleteWindow = new LevelCompleteWindow(vbom);

		createPhysics();
		loadLevel(currentLevel);

		// The pool is created after loading. activeBullets is read only inside enemy Collided
		// callbacks, which run later during updates.
		initBullets();
	}

	@Override
	public void createScene()
	{

	}

	@Override
	public void onBackKeyPressed()
	{

	}

	@Override
	public SceneType getSceneType()
	{
		return SceneType.SCENE_GAME;
	}

	/**
	 * Detaches the HUD and returns the camera to fixed 1200 by 704 bounds with no chase target,
	 * centred at 600,240.
	 */
	@Override
	public void disposeScene()
	{
		camera.setHUD(null);
		camera.setBounds(0, 0, 1200, 704);
		camera.setChaseEntity(null);

		camera.setCenter(600, 240);
	}

	/**
	 * Creates the bullet pool. Each bullet starts at 100,100 and stays idle until a fire action
	 * activates its body and calls setCanUpdate.
	 */
	private void initBullets()
	{
		activeBullets = new ArrayList<FlameBullet>();
		for(int i = 0; i < 5; i++)
		{
			FlameBullet bullet = new FlameBullet(100, 100, resourcesManager.flame_bullet_region, vbom, physicsWorld, BULLET_FIXTURE_DEF) 
			{
				@Override
				public void update() 
				{
					// canUpdate is switched on by setCanUpdate when the bullet is fired, so an
					// idle bullet skips these checks.
					if(canUpdate())
					{
						if(body.isActive())
						{
							// stop once the bullet has turned around
							if((initVelocity < 0 && body.getLinearVelocity().x >= 0) || (initVelocity > 0 && body.getLinearVelocity().x <= 0))
							{
								deactivateBullet();
							}	

							// A bullet more than 650 px left or right of the camera centre is also
							// recycled; with the centre at 900, it goes back to the pool beyond x
							// 1550 or below x 250.
							if(getX() >  camera.getCenterX() + 650 ||getX() < camera.getCenterX() - 650)
							{
								deactivateBullet();
							}
						}
					}	
				}
			};
			attachChild(bullet);
			activeBullets.add(bullet);
		}
	}

	/**
	 * Builds the level from tmx/level<id>.tmx. It attaches the saw/cactus layer and the map, sets
	 * camera bounds, then walks each object group by exact name; groups with other names are
	 * skipped. It ends by attaching fog and the player and restoring the HUD counters.
	 */
	private void loadLevel(int levelID)
	{

		behindTMXMap = new Entity();
		attachChild(behindTMXMap);

		try
		{
			final TMXLoader tmxLoader = new TMXLoader(ResourcesManager.getInstance().activity.getAssets(), ResourcesManager.getInstance().activity.getTextureManager(), TextureOptions.BILINEAR, vbom);

			// For example, level 7 loads tmx/level7.tmx from the app's assets.
			this.mTMXTiledMap = tmxLoader.loadFromAsset("tmx/level"+levelID+".tmx");
			mTMXTiledMap.setOffsetCenter(0, 0);

		} 
		catch (final TMXLoadException e)
		{
			Debug.e(e);
		}

		attachChild(mTMXTiledMap);
		// Bounds cover the whole map in pixels; 100 columns of 32 px tiles give a width of 3200.
		camera.setBounds(0, 0, mTMXTiledMap.getTileColumns()*mTMXTiledMap.getTileWidth(), mTMXTiledMap.getTileRows()*mTMXTiledMap.getTileHeight());
		camera.setBoundsEnabled(true);


		ArrayList<TMXObjectGroup> TMXObjectGroups = mTMXTiledMap.getTMXObjectGroups();

		// Default filter data with friction 0.5; in this method only trap bodies use it.
		FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0, 0.5f);



		for(final TMXObjectGroup tmxObjectGroup : TMXObjectGroups)
		{


			ArrayList<TMXObject> TMXObjects = tmxObjectGroup.getTMXObjects();


			if(tmxObjectGroup.getName().equals("physics")){

				for(final TMXObject tmxObject : TMXObjects)
				{
					// Each object becomes static geometry through Physics.createBody, with the
					// flat and sloped definitions supplied.
					Physics.createBody(tmxObject, physicsWorld, PHYSICS_FIXTURE_DEF, PHYSICS_SLOPINGFIXTURE_DEF);		
				}

			}
			else
				if(tmxObjectGroup.getName().equals("coins")){

					// Counter that alternates the coins' left flag: the first coin gets true, the
					// second false, and so on.
					int c = 0;

					for(final TMXObject tmxObject : TMXObjects)
					{
						maximum_score += 50;

						final boolean left = c % 2 == 0;
						c++;

						// 704 minus the TMX y turns the map's downward y into AndEngine's upward
						// y; an object at TMX y 100 is placed at 604.
						Coin coin = new Coin(0+tmxObject.getX(), 704-tmxObject.getY(), resourcesManager.coin_region, vbom, left)
						{
							boolean collided = false;
							@Override
							public void Collided() 
							{
								// The collided flag makes each coin pay 50 only once, even though
								// overlap lasts several frames.
								if(!collided)
									if(player.collidesWith(this))
									{
										collidedStart();
										collided = true;
										resourcesManager.coin_sound.play();
										addToScore(50);									
									}
							}
						};

						this.attachChild(coin);

					}
				}
				else
					if(tmxObjectGroup.getName().equals("checkpoint")){
						for(final TMXObject tmxObject : TMXObjects)
						{

							final Sprite flag1 = new Sprite(tmxObject.getX(), 704-tmxObject.getY(), resourcesManager.flag1_region, vbom);
							// Lowers the pole by half its height, so its top edge sits at the TMX
							// point.
							flag1.setY(flag1.getY() - flag1.getHeight()/2);

							final AnimatedSprite flag2 = new AnimatedSprite(tmxObject.getX(), 0, resourcesManager.flag2_region, vbom);
							// Shifts the cloth right by half its width minus 6 px so it hangs
							// beside the pole.
							flag2.setX(flag2.getX() + flag2.getWidth()/2 - 6);

							if(resourcesManager.checkpointReached)
							{
								// Places the cloth 15 px above the pole's base, plus 125 px when
								// the checkpoint was already reached, matching the height the flag
								// is raised to at 417.
								flag2.setY(flag1.getY() - flag1.getHeight()/2 + flag2.getHeight()/2 + 15 + 125);
							}
							else
							{
								flag2.setY(flag1.getY() - flag1.getHeight()/2 + flag2.getHeight()/2 + 15);
							}

							flag2.animate(140);
							attachChild(flag1);
							attachChild(flag2);

							flag1.registerUpdateHandler(new IUpdateHandler() 
							{

								boolean collided = false;
								@Override
								public void reset() 
								{

								}

								@Override
								public void onUpdate(float pSecondsElapsed) 
								{
									// Reaching the checkpoint triggers once per run: it is skipped
									// when ResourcesManager already marks it reached or this
									// handler already fired.
									if(!resourcesManager.checkpointReached && !collided)
									{
										if(flag1.collidesWith(player))
										{
											resourcesManager.bonus_sound.play();
											Log.e("checkpoint", "checkpoit");

											// Stored in metres for setTransform. Y is the pole's
											// base plus half the player's height, so a respawned
											// player stands on the base.
											resourcesManager.checkpointPositionX = flag1.getX() / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
											resourcesManager.checkpointPositionY = (flag1.getY() - flag1.getHeight()/2 + player.getHeight()/2)/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
											resourcesManager.checkpointReached = true;
											// Saves the current score so a respawn from this
											// checkpoint can restore it at 701.
											resourcesManager.score = score;
											// Raises the cloth 125 px over one second, to the same
											// height used at 382 for later loads.
											flag2.registerEntityModifier(new MoveYModifier(1, flag2.getY(), flag2.getY() + 125));
											collided = true;
										}
									}
								}

							});

						}
					}
					else
						if(tmxObjectGroup.getName().equals("bonus_blocks")){
							for(final TMXObject tmxObject : TMXObjects)
							{
								BlockBonus blockBonus = new BlockBonus(0+tmxObject.getX(), 704-tmxObject.getY(), resourcesManager.bonus_block_region, vbom)
								{
									private boolean touched = false;
									@Override
									public void Collided() 
									{
										// Only a player moving upward triggers the block, and only
										// while overlapping it.
										if(!touched)
											if(player.collidesWith(this) &&  player.getBody().getLinearVelocity().y > 0)
											{
												// The player's centre must be below the block's
												// centre and within width/2.5 of it horizontally; a
												// 64 px block accepts centres within 25.6 px either
												// side.
												if(player.getY() < getY())
												{
													if(player.getX() > getX() - getWidth()/2.5)
													{
														if(player.getX() < getX() + getWidth()/2.5)
														{

															// Marked before the contents are read, so a block
															// with no properties is also used up.
															touched = true;

															// The first property's value picks the content:
															// coin, star, diamond, jump, run or bullet.
															TMXProperties<TMXObjectProperty> props = tmxObject.getTMXObjectProperties();

															if(props.size() == 0){}
															else
															{

																// A coin block pays 50 and raises the maximum by 50,
																// so it leaves the gap to the maximum unchanged.
																if(props.get(0).getValue().equals("coin"))
																{
																	resourcesManager.coin_sound.play();
																	GameScene.this.attachChild(new CoinBlock(getX(), getY() + getHeight()/2 + 20 + resourcesManager.coin_region.getHeight()/2, resourcesManager.coin_region, vbom));
																	addToScore(50);
																	maximum_score += 50;
																}
																else
																{
																	// Every non-coin block plays the hit sound, whether
																	// or not its value matches a known content.
																	resourcesManager.hitblock_sound.play();
																	if(props.get(0).getValue().equals("star"))
																	{
																		maximum_score += 500;
																		// The star spawns 50 px above the block's top with
																		// elasticity 1, so it bounces on the ground.
																		Star star = new Star(getX() + 1, getY() + getHeight()/2 + 50, resourcesManager.bonus_star_region, vbom, physicsWorld, PhysicsFactory.createFixtureDef(0.0f, 1, 0.0f, false, CATEGORYBIT_BONUS, MASKBITS_BONUS, (short)0))
																		{
																			boolean collided = false;
																			@Override
																			public void Collided() 
																			{
																				if(!collided)
																					if(player.collidesWith(this))
																					{
																						resourcesManager.bonus_sound.play();

																						collidedStart();
																						collided = true;
																						addToScore(500);
																						// Besides 500 points, the star grants star
																						// protection with the argument 15;
																						// EnemyCollisionDetection treats a star-protected
																						// player as killing enemies on contact.
																						player.setProtectedByStar(15);
																					}
																			}
																		};



																		// Kept so beginContact can bounce this star; any
																		// earlier star's body is no longer tracked.
																		starBody = star.getBody();
																		GameScene.this.attachChild(star);

																	}
																	else
																		if(props.get(0).getValue().equals("diamond"))
																		{
																			maximum_score += 1500;
																			Diamond diamond = new Diamond(getX() + 1, getY() + getHeight()/2 + 20, resourcesManager.diamond_region, vbom, physicsWorld, PhysicsFactory.createFixtureDef(0.0f, 0.6f, 0.0f, false, CATEGORYBIT_BONUS, MASKBITS_BONUS, (short)0))
																			{
																				boolean collided = false;
																				@Override
																				public void Collided() 
																				{
																					if(!collided)
																						if(player.collidesWith(this))
																						{
																							collidedStart();
																							collided = true;
																							resourcesManager.bonus_sound.play();
																							addToScore(1500);
																						}
																				}
																			};

																			GameScene.this.attachChild(diamond);
																		}
																		else
																			if(props.get(0).getValue().equals("jump"))
																			{
																				maximum_score += 500;
																				JumpShoes jumpShoes = new JumpShoes(getX() + 1, getY() + getHeight()/2 + 20, resourcesManager.jump_shoes_region, vbom, physicsWorld, PhysicsFactory.createFixtureDef(0.0f, 0.85f, 0.0f, false, CATEGORYBIT_BONUS, MASKBITS_BONUS, (short)0))
																				{
																					boolean collided = false;

																					@Override
																					public void Collided() 
																					{
																						if(!collided)
																							if(player.collidesWith(this))
																							{
																								resourcesManager.bonus_sound.play();
																								player.setJumpHigh();
																								collidedStart();
																								collided = true;
																								addToScore(500);
																							}
																					}

																				};


																				GameScene.this.attachChild(jumpShoes);
																			}

																			else
																				if(props.get(0).getValue().equals("run"))
																				{
																					maximum_score += 500;
																					JumpShoes runShoes = new JumpShoes(getX() + 1, getY() + getHeight()/2 + 20, resourcesManager.run_shoes_region, vbom, physicsWorld, PhysicsFactory.createFixtureDef(0.0f, 0.6f, 0.0f, false, CATEGORYBIT_BONUS, MASKBITS_BONUS, (short)0))
																					{
																						boolean collided = false;
																						@Override
																						public void Collided() 
																						{
																							if(!collided)
																								if(player.collidesWith(this))
																								{
																									resourcesManager.bonus_sound.play();
																									player.setRunFaster();
																									collidedStart();
																									collided = true;
																									addToScore(500);
																								}
																						}

																					};

																					
																					GameScene.this.attachChild(runShoes);
																				}
																				else
																					if(props.get(0).getValue().equals("bullet"))
																					{

																						BulletBonus bulletBonus = new BulletBonus(getX() + 1, getY() + getHeight()/2 + 20, resourcesManager.flame_bullet_region, vbom, physicsWorld, PhysicsFactory.createFixtureDef(0.0f, 0.85f, 0.0f, false, CATEGORYBIT_BONUS, MASKBITS_BONUS, (short)0))
																						{
																							boolean collided = false;

																							@Override
																							public void Collided() 
																							{
																								if(!collided)
																									if(player.collidesWith(this))
																									{
																										resourcesManager.bonus_sound.play();
																										// The bullet bonus adds 10 bullets but no score, and
																										// leaves maximum_score unchanged.
																										changeBullets(10);
																										collidedStart();
																										collided = true;
																									}
																							}

																						};
																						bulletBonus.setScale(1.3f);

																						
																						GameScene.this.attachChild(bulletBonus);
																					}
																}


															}
															// Runs for every opened block, including one with no
															// properties.
															afterCollision();
														}
													}

												}
											}
									}
								};								
								this.attachChild(blockBonus);
							}
						}
						else
							if(tmxObjectGroup.getName().equals("finish")){

								// Only the group's first object defines the finish zone.
								final TMXObject fin = TMXObjects.get(0);
								Rectangle finish = new Rectangle(fin.getX(), 704-fin.getY(), fin.getWidth(), fin.getHeight(), vbom )
								{
									@Override
									protected void onManagedUpdate(float pSecondsElapsed) 
									{
										super.onManagedUpdate(pSecondsElapsed);
										// Checked every frame against the player's sprite bounds,
										// not through physics.
										if(player.collidesWith(this))
										{
											// Ends the level: stops running, pauses music, makes
											// the player immune, and adds 500 per remaining life
											// before showing the completion window.
											player.cancelRun();

											music.pause();
											resourcesManager.levelcomplete_sound.play();



											player.setProtectedInfinite();
											// With 3 lives left, 1500 is added to the score passed
											// to the window.
											score += player.getLifes()*500;

											resourcesManager.activity.setAdVisible(true);
											levelCompleteWindow.display(GameScene.this, camera, currentLevel, score, maximum_score);

											// Carries the remaining bullets into the next level
											// through preferences.
											prefs.edit().putInt("bullets", bulletCount).commit();


											// Inside this Rectangle subclass this is the
											// rectangle's own setIgnoreUpdate, so it stops
											// updating and the finish runs only once.
											setIgnoreUpdate(true);
										}

									}
								};

								// The zone is invisible and only detects overlap.
								finish.setAlpha(0);
								this.attachChild(finish);

							}
							else
								if(tmxObjectGroup.getName().equals("enemies_obstacles"))
								{
									for(final TMXObject tmxObject : TMXObjects)
									{
										// The body is centred from the TMX top-left corner: x 64
										// and width 32 give centre x 80; y 600 and height 32 give
										// 704-600-16, which is 88.
										final Body body = PhysicsFactory.createBoxBody(physicsWorld, tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2, tmxObject.getWidth(), tmxObject.getHeight(), BodyType.StaticBody, ENEMY_OBSTACLE_FIXTURE_DEF);
										body.setUserData("enemy_obstacle");
									}
								}
								else 
									if(tmxObjectGroup.getName().equals("enemies"))
									{
										for(final TMXObject tmxObject : TMXObjects)
										{
											TMXProperties<TMXObjectProperty> props = tmxObject.getTMXObjectProperties();

											if(props.size() == 0){}
											else
											{
												// The first property's value names the enemy type;
												// objects with no properties create nothing.
												createEnemy(tmxObject, props.get(0).getValue());

											}

										}
									}
									else
										if(tmxObjectGroup.getName().equals("player"))
										{
											final TMXObject firstObject = TMXObjects.get(0);
											// Only the first object of the group places the
											// player, from its TMX position with y flipped.
											player = new Player(firstObject.getX(), 704 - firstObject.getY(), vbom, camera, physicsWorld, PLAYER_FIXTURE_DEF, LINE_FIXTURE_DEF, FOOT_SENSOR_FIXTURE_DEF)
											{
												@Override
												protected void preDraw(final GLState pGLState, final Camera pCamera)
												{
													super.preDraw(pGLState, pCamera);
													pGLState.enableDither();
												}

												@Override
												public void onDie()
												{
													// The body is deactivated before the death
													// animation, so physics no longer moves or collides
													// the player.
													player.getBody().setActive(false);
													playerDie();
												}
											};

											// After a checkpoint, the player starts with
											// setLifeStart(2) at the saved spot, and the score
											// saved there is restored.
											if(resourcesManager.checkpointReached)
											{
												player.setLifeStart(2);
												player.getBody().setTransform(new Vector2(resourcesManager.checkpointPositionX, resourcesManager.checkpointPositionY), 0);
												// The body is moved first, and the sprite is then
												// set from the body's position in pixels, so the two
												// agree.
												player.setPosition(player.getBody().getPosition().x*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, player.getBody().getPosition().y*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT);
												score = resourcesManager.score;
												scoreText.setText(resourcesManager.activity.getString(R.string.score) + " " + score);
												
											}

										}

										else
											if(tmxObjectGroup.getName().equals("trampoline"))
											{

												for(final TMXObject tmxObject : TMXObjects)
												{
													// Sits 32 px lower than the flipped TMX point.
													Trampoline tramp = new Trampoline(tmxObject.getX(), 704-tmxObject.getY() - 32, resourcesManager.trampoline_region, vbom)
													{
														@Override
														public void Collided() 
														{
															// Holds while the player's bottom edge is above the
															// trampoline's bottom edge minus 5 px; with the
															// centre at 100 and height 32, the bottom is 84, so
															// the player's bottom must exceed 79.
															if(player.getY()-player.getHeight()/2+getHeight()/2 + 5 > getY())
															{
																// Only a falling player, with negative y velocity,
																// can trigger the bounce.
																if(player.getBody().getLinearVelocity().y < 0)
																{
																	final Trampoline o = this;

																	// Rechecks 0.02 s later: start fires only if the
																	// player still overlaps and its centre is above the
																	// trampoline's top plus half its height.
																	this.registerUpdateHandler(new TimerHandler(0.02f, new ITimerCallback() 
																	{
																		@Override
																		public void onTimePassed(final TimerHandler pTimerHandler) 
																		{
																			if(player.collidesWith(o) && player.getY() > o.getY() + o.getHeight())
																			{
																				start(player);
																			}
																		}
																	}));

																}
															}
														}
													};


													this.attachChild(tramp);
												}
											}
											else
												if(tmxObjectGroup.getName().equals("trap"))
												{
													for(final TMXObject tmxObject : TMXObjects)
													{
														final Body body = PhysicsFactory.createBoxBody(physicsWorld, tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2, tmxObject.getWidth(), tmxObject.getHeight(), BodyType.StaticBody, FIXTURE_DEF);
														// A trap body has no sprite; beginContact kills the
														// player when this "trap" body touches a "player"
														// body.
														body.setUserData("trap");


													}
												}
												else
													if(tmxObjectGroup.getName().equals("platform_horizontal"))
													{
														for(final TMXObject tmxObject : TMXObjects)
														{
															// The integer after the camera is 0 here, 1 for
															// vertical platforms and 2 for gravity platforms;
															// the player field is passed as it stands at this
															// point of loading.
															MovingPlatform platform = new MovingPlatform(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2, resourcesManager.moving_platform_region, vbom, 1, physicsWorld, BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 0, player)
															{
																// Platform x at the end of the previous update;
																// Collided moves the player by the difference to
																// ride along.
																float lastX = this.getX();
																@Override
																public void Collided() 
																{
																	if(player.collidesWith(this))
																	{
																		// The carry applies only while the player is not
																		// running and is standing on top, using the same
																		// edge test as trampolines.
																		if(!player.runEnabled())
																		{		
																			if(player.getY()-player.getHeight()/2+getHeight()/2 + 5 > getY())
																			{
																				// carry the player along with the platform
																				player.setX(player.getX() + (this.getX() - lastX));
																				// The body is moved too, because physics would
																				// otherwise pull the sprite back to the body's
																				// position.
																				player.getBody().setTransform(new Vector2(player.getX()/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, player.getY()/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT), 0);
																			}
																		}
																	}
																	
																}
																@Override
																protected void onManagedUpdate(float pSecondsElapsed) 
																{
																	super.onManagedUpdate(pSecondsElapsed);
																	// Refreshed after super.onManagedUpdate, so it holds
																	// this frame's final x for the next comparison.
																	lastX = this.getX();
																	
																}
															};

														
															this.attachChild(platform);

														}
													}
													else
														if(tmxObjectGroup.getName().equals("platform_vertical"))
														{
															for(final TMXObject tmxObject : TMXObjects)
															{

																MovingPlatform platform = new MovingPlatform(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2, resourcesManager.moving_platform_region, vbom, 1, physicsWorld, BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 1, player)
																{

																	boolean col = false;

																	@Override
																	public void Collided() 
																	{
																		// Matches speeds once per landing, while the
																		// platform moves down: both bodies get the
																		// platform's vel so the player rides down instead of
																		// falling behind. col resets when the player leaves
																		// or is airborne.
																		if(player.collidesWith(this) && player.onGround)
																		{
																			if(!col && body.getLinearVelocity().y < 0)
																			{
																				player.getBody().setLinearVelocity(new Vector2(0, vel));
																				body.setLinearVelocity(new Vector2(0, vel));

																				col = true;
																			}


																		}
																		else
																		{
																			col = false;
																		}
																	}

																};

																this.attachChild(platform);
															}
														}	
														else
															if(tmxObjectGroup.getName().equals("platform_gravity"))
															{
																for(final TMXObject tmxObject : TMXObjects)
																{
																	MovingPlatform platform = new MovingPlatform(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2, resourcesManager.moving_platform_region, vbom, 1, physicsWorld, BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 2, player)
																	{
																		@Override
																		public void Collided() 
																		{
																			if(player.collidesWith(this))
																			{
																				if(player.getY()-player.getHeight()/2+getHeight()/2 + 5 > getY())
																					if(player.getBody().getLinearVelocity().y < 0)
																					{
																						// let the platform fall shortly after it is landed on
																						this.registerUpdateHandler(new TimerHandler(0.15f, new ITimerCallback() 
																						{
																							@Override
																							public void onTimePassed(final TimerHandler pTimerHandler) 
																							{
																								// Switching the kinematic body to dynamic lets
																								// gravity take it, so the platform falls 0.15 s
																								// after being landed on from above.
																								body.setType(BodyType.DynamicBody);
																							}
																						}));
																					}
																			}
																		}
																	};

																	this.attachChild(platform);
																}

															}

		}



		fog = new Fog(0, 0, resourcesManager.fog_region, vbom);
		this.attachChild(fog);

		// Attached after all map objects, so the player is drawn above them.
		attachChild(player);

		lifeText.setText("x " + player.getLifes());

		// Reloads the carried ammunition; changeBullets(0) only refreshes the HUD text and the
		// shot button's visibility.
		bulletCount = prefs.getInt("bullets", 0);
		changeBullets(0);

	}

	/**
	 * Builds one enemy of the named type at the TMX object's centre and attaches it. Unknown type
	 * names still add 100 to maximum_score but create nothing.
	 */
	private void createEnemy(final TMXObject tmxObject, String type)
	{
		// Every enemy starts by adding 100; chain, fireball and saw take it back, and a skeleton
		// adds 7000 more.
		maximum_score += 100;

		if(type.equals("worm"))
		{

			Beetle beetle = new Beetle(0+tmxObject.getX() + tmxObject.getWidth()/2, 704-tmxObject.getY() - tmxObject.getHeight()/2, resourcesManager.beetle_region, vbom, 1, physicsWorld,  BodyType.DynamicBody, ENEMY_FIXTURE_DEF, camera)
			{
				boolean collided = false;

				@Override
				public void Collided()
				{
					// canKill true lets the player stomp this enemy; types that pass false can
					// only be beaten by star protection or bullets.
					COLLISION_STATE state = EnemyCollisionDetection(player, this, collided, true);

					switch(state)
					{
					case PLAYER_DIE:
					{ 
						collided = true;
						break;
					}

					case ENEMY_DIE:
					{
						collided = true;
						break;
					}

					case NO_COLLISION:
					{
						collided = false;
						break;
					}
					}	

					// Each active bullet overlapping a living enemy scores 100, calls
					// ManageCollision on the enemy and returns to the pool; several bullets can
					// hit in one frame.
					for(int i = 0; i < activeBullets.size(); i++)
					{
						if(!this.isDead())
						{
							if(activeBullets.get(i).body.isActive())
							{
								if(this.collidesWith(activeBullets.get(i)))
								{									
									addToScore(100);
									this.ManageCollision();
									activeBullets.get(i).deactivateBullet();
								}
							}
						}
					}


				}
			};
			this.attachChild(beetle);
		}
		else
			if(type.equals("snail"))
			{
				Snail snail = new Snail(0+tmxObject.getX() + tmxObject.getWidth()/2, 704-tmxObject.getY() - tmxObject.getHeight()/2, resourcesManager.snail_region, vbom, 2, physicsWorld,
						BodyType.DynamicBody, ENEMY_FIXTURE_DEF, camera)
				{
					boolean collided = false;

					@Override
					public void Collided()
					{	
						COLLISION_STATE state = EnemyCollisionDetection(player, this, collided, true);

						switch(state)
						{
						case PLAYER_DIE:
						{ 
							collided = true;
							break;
						}

						case ENEMY_DIE:
						{
							collided = true;
							break;
						}

						case NO_COLLISION:
						{
							collided = false;
							break;
						}
						}	

						for(int i = 0; i < activeBullets.size(); i++)
						{
							if(!this.isDead())
							{
								if(activeBullets.get(i).body.isActive())
								{
									if(this.collidesWith(activeBullets.get(i)))
									{									
										addToScore(100);


										this.ManageCollision();
										activeBullets.get(i).deactivateBullet();
									}
								}
							}
						}



					}
				};
				this.attachChild(snail);
			}
			else
				if(type.equals("hedgehog"))
				{
					Hedgehog hedgehog = new Hedgehog(0+tmxObject.getX() + tmxObject.getWidth()/2, 704-tmxObject.getY() - tmxObject.getHeight()/2, resourcesManager.hedgehog_region, vbom, 1, physicsWorld, BodyType.DynamicBody, ENEMY_FIXTURE_DEF, camera)
					{
						boolean collided = false;

						@Override
						public void Collided()
						{
							// Hedgehogs pass canKill false, so landing on one never counts as a
							// stomp.
							COLLISION_STATE state = EnemyCollisionDetection(player, this, collided, false);

							switch(state)
							{
							case PLAYER_DIE:
							{ 
								collided = true;
								break;
							}

							case ENEMY_DIE:
							{
								collided = true;
								break;
							}

							case NO_COLLISION:
							{
								collided = false;
								break;
							}
							}	

							for(int i = 0; i < activeBullets.size(); i++)
							{
								if(!this.isDead())
								{
									if(activeBullets.get(i).body.isActive())
									{
										if(this.collidesWith(activeBullets.get(i)))
										{									
											addToScore(100);
											this.ManageCollision();
											activeBullets.get(i).deactivateBullet();
										}
									}
								}
							}



						}
					};
					this.attachChild(hedgehog);
				}

				else
					if(type.equals("spider"))
					{
						Spider spider = new Spider(0+tmxObject.getX() + tmxObject.getWidth()/2, 704-tmxObject.getY() - tmxObject.getHeight()/2, resourcesManager.spider_region, vbom, 2, physicsWorld, BodyType.KinematicBody, ENEMY_FIXTURE_DEF, camera)
						{
							boolean collided = false;


							@Override
							public void Collided()
							{
								COLLISION_STATE state = EnemyCollisionDetection(player, this, collided, true);

								switch(state)
								{
								case PLAYER_DIE:
								{ 
									collided = true;
									break;
								}

								case ENEMY_DIE:
								{
									collided = true;
									break;
								}

								case NO_COLLISION:
								{
									collided = false;
									break;
								}
								}	

								// Touching the spider's line while its life is above 1 hurts the
								// player like a body hit, unless the player is protected; star
								// protection kills instead.
								if(player.collidesWith(getLine()))
								{

									if(life > 1)
									{
										if(player.isProtectedByStar())
										{
											ManageCollision();
											collided = true;
										}
										else
											if(!player.isProtected())
											{
												ManageCollision();

												// A decreaseLife result of 0 means no lives remain;
												// otherwise the player gets 6 units of protection.
												if(player.decreaseLife() == 0)
												{

													music.pause();

													playerDie();
												}
												else
												{
													resourcesManager.lostLife_sound.play();
													changeLifes();
													player.setProtected(6);
												}

												collided = true;
											}

									}

								}

								for(int i = 0; i < activeBullets.size(); i++)
								{
									if(!this.isDead())
									{
										if(activeBullets.get(i).body.isActive())
										{
											// While life is above 1, a bullet touching the line
											// also counts as a hit on the spider.
											if(this.collidesWith(activeBullets.get(i)) || life > 1 && getLine().collidesWith(activeBullets.get(i)))
											{									
												addToScore(100);
												this.ManageCollision();
												activeBullets.get(i).deactivateBullet();
											}
										}
									}
								}


							}
						};
						this.attachChild(spider);
					}
					else
						if(type.equals("bird"))
						{
							final Bird bird = new Bird(0+tmxObject.getX()-this.getWidth()/2, 704-tmxObject.getY() - this.getHeight()/2, resourcesManager.bird_region, vbom, 1, physicsWorld, BodyType.KinematicBody, ENEMY_BIRD_FIXTURE_DEF, camera)
							{
								boolean collided = false;
								@Override
								public void Collided()
								{
									COLLISION_STATE state = EnemyCollisionDetection(player, this, collided, true);

									switch(state)
									{
									case PLAYER_DIE:
									{ 
										collided = true;
										break;
									}

									case ENEMY_DIE:
									{
										collided = true;
										break;
									}

									case NO_COLLISION:
									{
										collided = false;
										break;
									}
									}	


									for(int i = 0; i < activeBullets.size(); i++)
									{
										if(!this.isDead())
										{
											if(activeBullets.get(i).body.isActive())
											{
												if(this.collidesWith(activeBullets.get(i)))
												{									
													addToScore(100);
													this.ManageCollision();
													activeBullets.get(i).deactivateBullet();
												}
											}
										}
									}




								}
							};

							// Every 5 seconds, a started, living bird plays its drop animation and
							// then lays an egg.
							bird.registerUpdateHandler(new TimerHandler(5, true, new ITimerCallback()
							{

								@Override
								public void onTimePassed(final TimerHandler pTimerHandler) 
								{

									if(bird.started && !bird.isDead())
									{
										long dur[] = new long[6];
										dur[3] = 120;
										dur[4] = 120;
										dur[5] = 120;

										// start animation
										bird.setCurrentTileIndex(bird.getCurrentTileIndex() + 4);

										// The tile index is shifted by 4 before this animation and
										// back by 4 when it finishes, with the loop count set to
										// 4.
										bird.animate(dur, 4, new IAnimationListener(){

											@Override
											public void onAnimationStarted(
													AnimatedSprite pAnimatedSprite,
													int pInitialLoopCount) {

											}

											@Override
											public void onAnimationLoopFinished(
													AnimatedSprite pAnimatedSprite,
													int pRemainingLoopCount,
													int pInitialLoopCount) {

											}

											@Override
											public void onAnimationFrameChanged(
													AnimatedSprite pAnimatedSprite,
													int pOldFrameIndex,
													int pNewFrameIndex) {

											}

											@Override
											public void onAnimationFinished(
													AnimatedSprite pAnimatedSprite) 
											{				
												bird.setCurrentTileIndex(bird.getCurrentTileIndex() - 4);

												long dur[] = new long[3];
												dur[0] = 120;
												dur[1] = 120;
												dur[2] = 120;

												// Resumes the three-frame flying loop at 120 ms per
												// frame.
												bird.animate(dur);


												// The egg spawns a third of the bird's height below
												// its centre and uses canKill false, so it cannot be
												// stomped.
												Egg egg = new Egg(bird.getX(), bird.getY()-bird.getHeight()/3, resourcesManager.egg_region, vbom, 1, physicsWorld, BodyType.DynamicBody, ENEMY_BIRD_FIXTURE_DEF, camera)
												{
													boolean collided = false;
													@Override
													public void Collided()
													{

														COLLISION_STATE state = EnemyCollisionDetection(player, this, collided, false);

														switch(state)
														{
														case PLAYER_DIE:
														{ 
															collided = true;
															break;
														}

														case ENEMY_DIE:
														{
															collided = true;
															break;
														}

														case NO_COLLISION:
														{
															collided = false;
															break;
														}
														}	


														for(int i = 0; i < activeBullets.size(); i++)
														{
															if(!this.isDead())
															{
																if(activeBullets.get(i).body.isActive())
																{
																	if(this.collidesWith(activeBullets.get(i)))
																	{									

																		addToScore(100);
																		this.ManageCollision();
																		activeBullets.get(i).deactivateBullet();
																	}
																}
															}
														}

													}
												};


												// The egg faces the same way as the bird.
												if(bird.isFlippedHorizontal())
												{
													egg.setFlippedHorizontal(true);
												}
												attachChild(egg);


											}		

										});

									}
								}

							}));


							this.attachChild(bird);
						}
						else
							if(type.equals("vbird")){
								BirdVertical bird = new BirdVertical(0+tmxObject.getX()+tmxObject.getWidth()/2, 704-tmxObject.getY() - tmxObject.getHeight()/2, resourcesManager.vbird_region, vbom, 1, physicsWorld, BodyType.KinematicBody, ENEMY_BIRD_FIXTURE_DEF, camera)
								{

									boolean collided = false;

									@Override
									public void Collided()
									{

										COLLISION_STATE state = EnemyCollisionDetection(player, this, collided, true);

										switch(state)
										{
										case PLAYER_DIE:
										{ 
											collided = true;
											break;
										}

										case ENEMY_DIE:
										{
											collided = true;
											break;
										}

										case NO_COLLISION:
										{
											collided = false;
											break;
										}
										}	

										for(int i = 0; i < activeBullets.size(); i++)
										{
											if(!this.isDead())
											{
												if(activeBullets.get(i).body.isActive())
												{
													if(this.collidesWith(activeBullets.get(i)))
													{									
														addToScore(100);
														this.ManageCollision();
														activeBullets.get(i).deactivateBullet();
													}
												}
											}
										}



									}


								};
								this.attachChild(bird);
							}
							else
								if(type.equals("bee"))
								{
									Bee bee = new Bee(0+tmxObject.getX() + tmxObject.getWidth()/2, 704-tmxObject.getY() - tmxObject.getHeight()/2, resourcesManager.bee_region, vbom, 1, physicsWorld, BodyType.KinematicBody, ENEMY_BIRD_FIXTURE_DEF, camera, player)
									{

										boolean collided = false;
										@Override
										public void Collided()
										{
											COLLISION_STATE state = EnemyCollisionDetection(player, this, collided, true);

											switch(state)
											{
											case PLAYER_DIE:
											{ 
												collided = true;
												break;
											}

											case ENEMY_DIE:
											{
												collided = true;
												break;
											}

											case NO_COLLISION:
											{
												collided = false;
												break;
											}
											}	

											for(int i = 0; i < activeBullets.size(); i++)
											{
												if(!this.isDead())
												{
													if(activeBullets.get(i).body.isActive())
													{
														if(this.collidesWith(activeBullets.get(i)))
														{									
															addToScore(100);
															// A shot bee drops its movement modifiers, moves its
															// body to the sprite's position and becomes dynamic,
															// so it falls under gravity.
															this.clearEntityModifiers();
															body.setTransform(getX()/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, getY()/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, 0);
															body.setType(BodyType.DynamicBody);
															this.ManageCollision();															
															activeBullets.get(i).deactivateBullet();
														}
													}
												}
											}


										}


									};
									this.attachChild(bee);
								}
								else
									if(type.equals("frog"))
									{
										Frog frog = new Frog(0+tmxObject.getX() + tmxObject.getWidth()/2, 704-tmxObject.getY() - tmxObject.getHeight()/2, resourcesManager.frog_region, vbom, 1, physicsWorld, BodyType.DynamicBody, ENEMY_BIRD_FIXTURE_DEF, camera)
										{
											boolean collided = false;

											@Override
											public void Collided() 
											{

												COLLISION_STATE state = EnemyCollisionDetection(player, this, collided, true);

												switch(state)
												{
												case PLAYER_DIE:
												{ 
													collided = true;
													break;
												}

												case ENEMY_DIE:
												{
													collided = true;
													break;
												}

												case NO_COLLISION:
												{
													collided = false;
													break;
												}
												}	

												for(int i = 0; i < activeBullets.size(); i++)
												{
													if(!this.isDead())
													{
														if(activeBullets.get(i).body.isActive())
														{
															if(this.collidesWith(activeBullets.get(i)))
															{									
																addToScore(100);
																this.ManageCollision();
																activeBullets.get(i).deactivateBullet();
															}
														}
													}
												}	
											}
										};
										this.attachChild(frog);
									}
									else
										if(type.equals("chain"))
										{
											// Chains are not counted toward the maximum: the 100
											// added at the start is taken back.
											maximum_score -= 100;
											Chain chain = new Chain(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2, resourcesManager.chain_region, vbom, camera)
											{
												@Override
												public void Collided() 
												{
													if(this.collidesWith(player))
													{

														// Chains cannot be killed; they only cost a life
														// when the player is neither star-protected nor
														// protected.
														if(!player.isProtectedByStar() && !player.isProtected())
														{

															if(player.decreaseLife() == 0)
															{
																music.pause();
																playerDie();
															}
															else
															{
																resourcesManager.lostLife_sound.play();
																changeLifes();
																player.setProtected(6);
															}
														}
													}
												}
											};

											this.attachChild(chain);
										}
										else
											if(type.equals("fireball"))
											{
												maximum_score -= 100;
												Fireball fire = new Fireball(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2, resourcesManager.fireball_enemy_region, vbom, camera)
												{
													@Override
													public void Collided() 
													{
														if(this.collidesWith(player))
														{

															if(!player.isProtectedByStar() && !player.isProtected())
															{

																if(player.decreaseLife() == 0)
																{
																	music.pause();
																	playerDie();
																}
																else
																{
																	resourcesManager.lostLife_sound.play();
																	changeLifes();
																	player.setProtected(6);
																}
															}
														}
													}
												};

												this.attachChild(fire);
											}
											else
												if(type.equals("saw"))
												{
													maximum_score -= 100;
													// A static saw with no bullet check: only star
													// protection gives a kill, since canKill is false.
													Saw saw = new Saw(0+tmxObject.getX() + tmxObject.getWidth()/2, 704-tmxObject.getY() - tmxObject.getHeight()/2, resourcesManager.saw_region, vbom, 1, physicsWorld, BodyType.StaticBody, ENEMY_FIXTURE_DEF, camera)
													{
														boolean collided = false;
														@Override
														public void Collided() {
															COLLISION_STATE state = EnemyCollisionDetection(player, this, collided, false);

															switch(state)
															{
															case PLAYER_DIE:
															{ 
																collided = true;
																break;
															}

															case ENEMY_DIE:
															{
																collided = true;
																break;
															}

															case NO_COLLISION:
															{
																collided = false;
																break;
															}
															}	

														}

													};
													// Added to the layer behind the map rather than to
													// the scene.
													behindTMXMap.attachChild(saw);
												}
												else
													if(type.equals("cactus"))
													{
														Cactus cactus = new Cactus(0+tmxObject.getX() + tmxObject.getWidth()/2, 704-tmxObject.getY() - tmxObject.getHeight()/2, resourcesManager.cactus_region, vbom, 1, physicsWorld, BodyType.StaticBody, ENEMY_FIXTURE_DEF, camera)
														{
															boolean collided = false;
															@Override
															public void Collided() {
																COLLISION_STATE state = EnemyCollisionDetection(player, this, collided, false);

																switch(state)
																{
																case PLAYER_DIE:
																{ 
																	collided = true;
																	break;
																}

																case ENEMY_DIE:
																{
																	collided = true;
																	break;
																}

																case NO_COLLISION:
																{
																	collided = false;
																	break;
																}
																}	


																for(int i = 0; i < activeBullets.size(); i++)
																{
																	if(!this.isDead())
																	{
																		if(activeBullets.get(i).body.isActive())
																		{
																			if(this.collidesWith(activeBullets.get(i)))
																			{									
																				addToScore(100);
																				this.ManageCollision();
																				activeBullets.get(i).deactivateBullet();
																			}
																		}
																	}
																}


															}
														};
														behindTMXMap.attachChild(cactus);
													}
													else
														if(type.equals("skeleton"))
														{
															// A skeleton adds 7000 on top of the base 100,
															// matching the 7000 paid in onDie.
															maximum_score += 7000;
															TMXProperties<TMXObjectProperty> props = tmxObject.getTMXObjectProperties();
															// The second property, parsed as an integer, selects
															// the skeleton type; 8 triggers the end-of-game
															// dialog in onDie.
															int skeletonType = Integer.parseInt(props.get(1).getValue());
															Skeleton skeleton = new Skeleton(0+tmxObject.getX()+tmxObject.getWidth()/2, 704-tmxObject.getY() - tmxObject.getHeight()/2, resourcesManager.skeleton_region, vbom, 5, physicsWorld, BodyType.DynamicBody, ENEMY_FIXTURE_DEF, camera, skeletonType)
															{

																boolean collided = false;
																@Override
																public void Collided() 
																{
																	COLLISION_STATE state = EnemyCollisionDetection(player, this, collided, true);

																	switch(state)
																	{
																	case PLAYER_DIE:
																	{ 
																		collided = true;
																		break;
																	}

																	case ENEMY_DIE:
																	{
																		collided = true;
																		break;
																	}

																	case NO_COLLISION:
																	{
																		collided = false;
																		break;
																	}
																	}	


																	for(int i = 0; i < activeBullets.size(); i++)
																	{
																		if(!this.isDead())
																		{
																			if(activeBullets.get(i).body.isActive())
																			{
																				// Bullets that hit the skeleton are only returned to
																				// the pool; no score is given and ManageCollision is
																				// not called here.
																				if(this.collidesWith(activeBullets.get(i)))
																				{									
																					
																					activeBullets.get(i).deactivateBullet();
																				}
																			}
																		}
																	}


																}

																@Override
																public void onDie()
																{
																	SharedPreferences prefs = ResourcesManager.getInstance().activity.getSharedPreferences("levels", Context.MODE_PRIVATE);
																	// Marks the next world open: level 15 gives 15/16 =
																	// 0, so the key is world_unlocked1 and worldUnlocked
																	// is 1, which maps to the world 2 achievement.
																	prefs.edit().putBoolean("world_unlocked" + ((currentLevel/16)+1), true).commit();
																	
																	int worldUnlocked = (currentLevel/16)+1;
																	int resID = 0;
																	
																	if(worldUnlocked == 1)
																	{
																		resID = R.string.achievement_world_2_unlocked;
																	}
																	else if(worldUnlocked == 2)
																	{
																		resID = R.string.achievement_world_3_unlocked;
																	}
																	else if(worldUnlocked == 3)
																	{
																		resID = R.string.achievement_world_4_unlocked;
																	}
																	else if(worldUnlocked == 4)
																	{
																		resID = R.string.achievement_world_5_unlocked;
																	}
																	else if(worldUnlocked == 5)
																	{
																		resID = R.string.achievement_world_6_unlocked;
																	}
																	else if(worldUnlocked == 6)
																	{
																		resID = R.string.achievement_world_7_unlocked;
																	}
																	else if(worldUnlocked == 7)
																	{
																		resID = R.string.achievement_world_8_unlocked;
																	}
																	
																	// The achievement is sent only when the enable_gp
																	// string is "true", the Games client is connected,
																	// and worldUnlocked is 1 to 7.
																	if(ResourcesManager.getInstance().activity.getString(R.string.enable_gp).equals("true"))
																	{
																		if(ResourcesManager.getInstance().activity.mGoogleApiClient.isConnected() && resID != 0)
																		{
																			Games.Achievements.unlock(ResourcesManager.getInstance().activity.mGoogleApiClient, ResourcesManager.getInstance().activity.getString(resID));
																		}
																	}
																	
																	// Type 8 ends the game: a dialog that cannot be
																	// cancelled leads back to level select instead of
																	// the completion window.
																	if(skeletonType == 8)
																	{
																		final AlertDialog.Builder gameFinished = new AlertDialog.Builder(activity);
																		gameFinished.setTitle(activity.getString(R.string.game_finish_title));
																		gameFinished.setMessage(activity.getString(R.string.game_finish_message));
																		gameFinished.setCancelable(false);
																		gameFinished.setPositiveButton("OK", new DialogInterface.OnClickListener() {

																			@Override
																			public void onClick(DialogInterface dialog, int which) {
																				// Resets the camera the same way disposeScene does
																				// and clears the checkpoint before switching scenes.
																				ResourcesManager.getInstance().camera.setHUD(null);
																				ResourcesManager.getInstance().camera.setBounds(0, 0, 1200, 704);
																				ResourcesManager.getInstance().camera.setChaseEntity(null);
																				ResourcesManager.getInstance().camera.setCenter(600, 240);
																				ResourcesManager.getInstance().checkpointReached = false;
																				SceneManager.getInstance().loadLevelSelectScene(resourcesManager.engine);

																			}
																		});
																		// Android dialogs must be shown on the UI thread,
																		// not the engine's update thread.
																		activity.runOnUiThread(new Runnable() 
																		{
																			@Override
																			public void run() {
																				gameFinished.show();
																			}
																		});

																	}
																	else
																	{

																	// Any other type completes the level like the finish
																	// zone, adding 7000 for the kill before the
																	// 500-per-life bonus.
																	addToScore(7000);

																	player.cancelRun();

																	music.pause();
																	resourcesManager.levelcomplete_sound.play();



																	player.setProtectedInfinite();

																	score += player.getLifes()*500;

																	resourcesManager.activity.setAdVisible(true);
																	levelCompleteWindow.display(GameScene.this, camera, currentLevel, score, maximum_score);

																	final AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
																	// The number shown is currentLevel/16+2; for level
																	// 15 that is world 2.
																	dialog.setMessage(activity.getString(R.string.world_unlocked) + " " + ((currentLevel/16)+2) + "!");
																	dialog.setCancelable(false);
																	dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

																		@Override
																		public void onClick(DialogInterface dialog, int which) {
																			dialog.dismiss();

																		}
																	});

																	activity.runOnUiThread(new Runnable() 
																	{
																		@Override
																		public void run() {
																			// The dialog is shown only when currentLevel is not
																			// a multiple of 15; at level 15 or 30 it is built
																			// but never shown.
																			if(currentLevel % 15 != 0)
																			{
																				AlertDialog d = dialog.show();
																				TextView messageText = d.findViewById(android.R.id.message);
																				messageText.setGravity(Gravity.CENTER);
																			}
																			
																		}
																	});
																	
																	prefs.edit().putInt("bullets", bulletCount).commit();


																	setIgnoreUpdate(true);

																	}

																}

																@Override
																public void throwBone()
																{
																	// The bone starts at the skeleton's left edge, 25 px
																	// below its centre, and hurts like a chain.
																	BossBone bone = new BossBone(this.getX() - this.getWidth()/2, this.getY()-25, resourcesManager.boss_bone_region, vbom, camera)
																	{
																		@Override
																		public void Collided() {
																			if(this.collidesWith(player))
																			{
																				if(!player.isProtectedByStar() && !player.isProtected())
																				{

																					if(player.decreaseLife() == 0)
																					{
																						music.pause();

																						playerDie();
																					}
																					else
																					{
																						resourcesManager.lostLife_sound.play();
																						changeLifes();
																						player.setProtected(6);
																					}
																				}
																			}
																		}};

																		GameScene.this.attachChild(bone);
																}

															};
															this.attachChild(skeleton);


														}


	}

	/**
	 * Decides what one frame of player-enemy overlap does. It returns NO_COLLISION without
	 * overlap. It returns DEFAULT when overlapping but nothing happens: no physics contact,
	 * already handled, enemy dead, enemy suspended, or player protected. Otherwise it kills the
	 * enemy or costs the player a life.
	 */
	private COLLISION_STATE EnemyCollisionDetection(Player player, final EnemyBase enemy, boolean collided, boolean canKill)
	{
		if(player.collidesWith(enemy))
		{
			// Sprite overlap alone is not enough: the physics contact flag must also be set.
			if(collidedWithEnemy)
			{
				if(!collided)
				{
					if(!enemy.isDead())
					{

						boolean stomped = false;

						// a player landing on top of the enemy kills it
						if(canKill)
							if(player.getY()-player.getHeight()/2+enemy.getHeight()/2 + 5 > enemy.getY())
							{
								// A stomp also needs the player falling; the edge test above
								// matches the trampoline rule.
								if(player.getBody().getLinearVelocity().y < 0)
								{
									stomped = true;
								}
							}

						// Star protection kills any enemy on contact, even a non-stompable one,
						// but only a stomp bounces the player.
						if(player.isProtectedByStar() || stomped)
						{
							if(stomped)
							{
								player.enemyBounce();

								collidedWithEnemy = false;
							}

							enemy.ManageCollision();

							addToScore(100);
							return COLLISION_STATE.ENEMY_DIE;
						}
						else
						{
							// A suspended enemy neither dies nor hurts, and the call falls through
							// to DEFAULT.
							if(!enemy.isSuspended())
							{
								if(!player.isProtected())
								{


									if(player.decreaseLife() == 0)
									{
										music.pause();
										playerDie();
									}
									else
									{
										resourcesManager.lostLife_sound.play();
										changeLifes();
										player.setProtected(6);
									}

									return COLLISION_STATE.PLAYER_DIE;
								}
							}
						}

					}
				}	
			}
			return COLLISION_STATE.DEFAULT;
		}

		return COLLISION_STATE.NO_COLLISION;
	}



	/**
	 * Starts the death sequence once, guarded by player.dead. It freezes and pushes the player,
	 * plays frames 10 to 17, tilts the sprite on early frames, then opens the game-over child
	 * scene when the animation ends.
	 */
	private void playerDie()
	{
		if(!player.dead)
		{
			player.setDead();

			// Seven frames of 180 ms and a final frame held for 1000 ms, played once without
			// looping.
			long dur[] = new long[8];
			dur[0] = 180;
			dur[1] = 180;
			dur[2] = 180;
			dur[3] = 180;
			dur[4] = 180;
			dur[5] = 180;
			dur[6] = 180;
			dur[7] = 1000;


			music.pause();
			resourcesManager.gameover_sound.play();

			// The HUD is moved off screen rather than detached, so pause and other code can still
			// reach its elements.
			gameHUD.setY(-1000);

			// Dying discards carried ammunition for the next attempt.
			prefs.edit().putInt("bullets", 0).commit();

			player.getBody().setLinearVelocity(0, 0);

			// dir is 1 when facing unflipped and -1 when flipped; the impulse of -2*dir pushes the
			// player opposite to that direction, and the rotations use the same sign.
			int dir = 1;
			if(player.isFlippedHorizontal())
			{
				dir = -1;
			}

			final int direction = dir;

			player.setProtectedInfinite();
			player.getBody().applyLinearImpulse(new Vector2(-2*direction, 0), player.getBody().getWorldCenter(), true);


			player.stopAnimation();
			player.animate(dur, 10, 17, false, new IAnimationListener()
			{

				@Override
				public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
						int pInitialLoopCount) 
				{

				}

				@Override
				public void onAnimationLoopFinished(
						AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
						int pInitialLoopCount) 
				{

				}

				@Override
				public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
						int pOldFrameIndex, int pNewFrameIndex) 
				{

					// Tilts -30, -90, -120 and back to -90 degrees times direction on sequence
					// frames 1 to 4; at frame 3 the body is also stopped.
					switch(pNewFrameIndex)
					{
					case 1:
					{
						player.setRotation(-30*direction);
						break;
					}
					case 2:
					{
						player.setRotation(-90*direction);
						break;
					}
					case 3:
					{
						player.setRotation(-120*direction);
						player.getBody().setLinearVelocity(0, 0);
						break;
					}
					case 4:
					{
						player.setRotation(-90*direction);
						break;
					}
					}


				}

				@Override
				public void onAnimationFinished(AnimatedSprite pAnimatedSprite) 
				{

					// display Game Over Window
					setChildScene(new GameOverScene(camera,resourcesManager, vbom, GameScene.this, engine, currentLevel), false, true, true);

				}
			});
		}

	}

	private void createGameOverText()
	{
		// Builds the "Game Over!" text without attaching it; displayGameOverText positions and
		// attaches it.
		gameOverText = new Text(0, 0, resourcesManager.font, "Game Over!", vbom);
	}

	private void displayGameOverText()
	{
		// Stops the camera following the player so the text stays at the current view centre.
		camera.setChaseEntity(null);
		gameOverText.setPosition(camera.getCenterX(), camera.getCenterY());
		attachChild(gameOverText);
		gameOverDisplayed = true;
	}

	/**
	 * Builds the on-screen controls and counters and installs the HUD on the camera. Buttons drive
	 * the player directly; the jump, shot and pause buttons also touch shared state such as hold,
	 * bulletCount and the child scene.
	 */
	private void createHUD()
	{
		gameHUD = new HUD();

		final float buttonAlpha = 0.3f;

		// CREATE LEFT BUTTON
		final ButtonSprite leftArrow = new ButtonSprite(100, 100, resourcesManager.arrow_button_region, vbom)
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				switch(pSceneTouchEvent.getAction())
				{
				case TouchEvent.ACTION_DOWN:
				{
					// Pressing starts running with setRun(false); releasing cancels the run.
					player.setRun(false);

					player.startAnimation();
					break;
				}
				case TouchEvent.ACTION_UP:
				{
					player.cancelRun();
					break;
				}
				}

				return true;
			};
		};



		leftArrow.setAlpha(buttonAlpha);


		// CREATE RIGHT BUTTON
		final ButtonSprite rightArrow = new ButtonSprite(320, 100, resourcesManager.arrow_button_region, vbom)
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				switch(pSceneTouchEvent.getAction())
				{
				case TouchEvent.ACTION_DOWN:
				{


					// Same as the left button, but with setRun(true); any action other than down
					// or up returns false.
					player.setRun(true);


					player.startAnimation();
					break;
				}
				case TouchEvent.ACTION_UP:
				{
					player.cancelRun();

					break;
				}
				default:
				{
					return false;
				}
				}

				return true;
			};
		};

		rightArrow.setFlippedHorizontal(true);
		rightArrow.setAlpha(buttonAlpha);
		

		// CREATE JUMP BUTTON
		final ButtonSprite jumpArrow = new ButtonSprite(1000, 100, resourcesManager.jump_arrow_button_region, vbom)
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				switch(pSceneTouchEvent.getAction())
				{
				case TouchEvent.ACTION_DOWN:
				{
					hold = true;
					// Registered on the button itself. If the button is still held after 3
					// seconds, one more jump is attempted.
					registerUpdateHandler(new TimerHandler(3, new ITimerCallback() 
					{
						public void onTimePassed(final TimerHandler pTimerHandler) 
						{
							if(hold)
							{
								if(player.jump())
								{
									fog.show(player.getX(), player.getY()-(player.getHeight()/3));

									// The first successful jump sets dialogShowCount to 1, which
									// stops the hint toast from appearing again.
									if(prefs.getInt("dialogShowCount", 0) < 1)
									{
										prefs.edit().putInt("dialogShowCount", prefs.getInt("dialogShowCount", 0) + 1).commit();
									}
								}
							}

						}
					}));


					if(player.jump())
					{
						fog.show(player.getX(), player.getY()-(player.getHeight()/3));

						if(prefs.getInt("dialogShowCount", 0) < 1)
						{
							prefs.edit().putInt("dialogShowCount", prefs.getInt("dialogShowCount", 0) + 1).commit();
						}
					}
					else
					{
						// A failed jump shows the hint toast on the UI thread until the player has
						// made one successful jump.
						if(prefs.getInt("dialogShowCount", 0) < 1)
						{
							activity.runOnUiThread(new Runnable() 
							{
								@Override
								public void run() {
									Toast toast = Toast.makeText(activity, activity.getString(R.string.jumphigher), Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();

								}
							});
						}


					}

					break;

				}

				case TouchEvent.ACTION_UP:
				{
					// Releasing clears hold, so a pending 3-second timer does nothing.
					hold = false;
				}

				}

				return true;
			};
		};
		
		jumpArrow.setAlpha(buttonAlpha);
		
		// Fires one pooled bullet per press while ammunition remains.
		shotArrow = new ButtonSprite(1100, 280, resourcesManager.shot_button_region, vbom)
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				switch(pSceneTouchEvent.getAction())
				{
				case TouchEvent.ACTION_DOWN:
				{
					if(bulletCount > 0)
					{
					float vel;
					// fire the first inactive bullet of the pool
					for(int i = 0; i < activeBullets.size(); i++)
					{
						final Body body = activeBullets.get(i).body;
						if(!body.isActive())
						{
							resourcesManager.shot_sound.play();
							activeBullets.get(i).setVisible(true);
							body.setActive(true);
							// The bullet starts 15 px ahead of the player at the player's height;
							// with the player at x 400 facing left, it appears at 385 px.
							vel = 15f;
							activeBullets.get(i).setFlippedHorizontal(false);

							if(player.isFlippedHorizontal())
							{
								vel = -15f;
								activeBullets.get(i).setFlippedHorizontal(true);
							}

							body.setTransform((player.getX()+vel)/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, (player.getY())/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, 0);
							
							activeBullets.get(i).setCanUpdate();
							activeBullets.get(i).initVelocity = vel;
							activeBullets.get(i).stopAnimation();
							activeBullets.get(i).setCurrentTileIndex(0);

							
							// The upward 3 m/s gives a slight arc; the bullet's update recycles it
							// once its horizontal speed reverses.
							body.setLinearVelocity(vel,3);
							
							activeBullets.get(i).startRotation(vel);

							// Ammunition is consumed only when a free bullet was found; with all
							// five in flight, the press does nothing.
							changeBullets(-1);

							
							break;

						}

					}
					}

					break;

				}

				}

				return true;
			};
		};
		shotArrow.setAlpha(buttonAlpha);


		final ButtonSprite pause = new ButtonSprite(1120, 624, resourcesManager.pause_button_region, vbom)
		{
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.isActionUp())
				{
					// On release, the HUD is moved off screen, the pause child scene opens and the
					// music stops.
					gameHUD.setY(-1000);
					setChildScene(new PauseScene(camera, resourcesManager, vbom, GameScene.this, engine, currentLevel, music), false, true, true);
					music.pause();
				}
				else if(pSceneTouchEvent.isActionDown())
				{
					resourcesManager.bubble_sound.play();
				}

				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			};
		};

		pause.setAlpha(buttonAlpha);

		// The long initial strings reserve character capacity for later setText calls; the real
		// values are set right after.
		scoreText = new Text(40, 635, resourcesManager.fontSmall, "Score: 0123456789", new TextOptions(HorizontalAlign.LEFT), vbom);
		scoreText.setAnchorCenter(0, 0);
		scoreText.setText(resourcesManager.activity.getString(R.string.score) + " " + 0);

		final Sprite playerHead = new Sprite(35, 580, resourcesManager.player_lifes_region, vbom);
		playerHead.setAnchorCenter(0, 0);
		gameHUD.attachChild(playerHead);

		lifeText = new Text(90, 575, resourcesManager.fontSmall, "xxxxx2", vbom);
		lifeText.setAnchorCenter(0, 0);
		gameHUD.attachChild(lifeText);

		final Sprite bulletIcon = new Sprite(35, 525, resourcesManager.bullet_hud_region, vbom);
		bulletIcon.setAnchorCenter(0, 0);
		gameHUD.attachChild(bulletIcon);

		bulletText = new Text(90, 520, resourcesManager.fontSmall, "xxxxxxxxxxxx", vbom);
		bulletText.setAnchorCenter(0, 0);
		gameHUD.attachChild(bulletText);


		// Binds each touch to the button that received the down event, so release reaches the same
		// button even if the finger slides off.
		gameHUD.setTouchAreaBindingOnActionDownEnabled(true);
		gameHUD.registerTouchArea(leftArrow);
		gameHUD.registerTouchArea(rightArrow);
		gameHUD.registerTouchArea(jumpArrow);
		gameHUD.registerTouchArea(shotArrow);
		gameHUD.registerTouchArea(pause);
		gameHUD.attachChild(leftArrow);
		gameHUD.attachChild(rightArrow);
		gameHUD.attachChild(jumpArrow);
		gameHUD.attachChild(shotArrow);
		gameHUD.attachChild(pause);
		this.gameHUD.attachChild(scoreText);

		camera.setHUD(gameHUD);
	}

	private void createBackground()
	{
		// One 1200 by 704 sprite centred at 600,352, drawn with dithering.
		setBackground(new SpriteBackground(new Sprite(1200/2, 704/2, 1200, 704, ResourcesManager.getInstance().background_region, vbom, PositionTextureCoordinatesShaderProgram.getInstance())
		{
			@Override
			protected void preDraw(final GLState pGLState, final Camera pCamera)
			{
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		}));
	}

	/**
	 * Adds points, refreshes the label and pulses it from scale 1.0 to 1.1 over 0.9 s, then snaps
	 * it back to 1.0.
	 */
	public void addToScore(int i)
	{
		score += i;
		scoreText.setText(resourcesManager.activity.getString(R.string.score) + " " + score);
		scoreText.registerEntityModifier(new ScaleModifier(0.9f, 1.0f, 1.1f, new IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) 
			{

			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) 
			{
				scoreText.setScale(1.0f);

			}
		}));
	}

	public void changeLifes()
	{
		// Shows the player's current life count; callers update lives first.
		lifeText.setText("x " + player.getLifes());
		lifeText.registerEntityModifier(new ScaleModifier(0.9f, 1.0f, 1.1f, new IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,	IEntity pItem) 
			{
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
			{
				lifeText.setScale(1.0f);

			}
		}));
	}

	/**
	 * Applies delta to bulletCount and refreshes the label; a delta of 0 only refreshes.
	 */
	public void changeBullets(int delta)
	{
		bulletCount += delta;
		bulletText.setText("x " + bulletCount);
		bulletText.registerEntityModifier(new ScaleModifier(0.9f, 1.0f, 1.1f, new IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,	IEntity pItem) 
			{
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
			{
				bulletText.setScale(1.0f);

			}
		}));


		// At zero bullets, a visible shot button fades from 0.5 to 0 over 3 s and is then hidden.
		// When ammunition returns, a hidden button is shown again and fades back to 0.5.
		if(bulletCount < 1)
		{
			if(shotArrow.isVisible())
				shotArrow.registerEntityModifier(new AlphaModifier(3, 0.5f, 0, new IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,	IEntity pItem) 
					{
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
					{
						shotArrow.setVisible(false);

					}
				}));
		}
		else
		{
			if(!shotArrow.isVisible())
			{

				shotArrow.setVisible(true);
				shotArrow.registerEntityModifier(new AlphaModifier(3, 0.0f, 0.5f));
			}

		}

	}

	private void createPhysics()
	{
		// 60 fixed steps per second, gravity of 25 m/s² downward, no sleeping bodies, and 8
		// velocity and 3 position iterations per step.
		physicsWorld = new FixedStepPhysicsWorld(60, new Vector2(0, -25), false, 8, 3);
		physicsWorld.setContactListener(contactListener());
		// Registered on the scene, so physics advances only while the scene updates.
		registerUpdateHandler(physicsWorld);
	}


	/**
	 * Builds the listener that turns tagged body contacts into game state. The string user data on
	 * bodies and fixtures ("player", "ground", "trap", "enemy", "star", "bullet", "foot") selects
	 * the branch, and both bodies must carry user data.
	 */
	private  ContactListener contactListener()
	{
		ContactListener contactListener = new ContactListener(){
			@Override
			public void beginContact(Contact contact) {
				final Fixture fixtureA = contact.getFixtureA();
				final Fixture fixtureB = contact.getFixtureB();

				if(fixtureA.getBody().getUserData() != null && fixtureB.getBody().getUserData() != null)
				{
					// player with ground...
					if(fixtureB.getBody().getUserData().equals("player") && fixtureA.getBody().getUserData().equals("ground"))
					{
						// Only the foot fixture counts for landing; each contact adds to the
						// player's foot count and marks it on the ground.
						if(fixtureB.getUserData().toString().equals("foot"))
						{
							player.increaseFootContacts();
							player.onGround = true;

							if(player.isRunning())
							{
								if(!player.isAnimationRunning())
								{
									player.startAnimation();
								}

							}

							// A player with no horizontal speed who lands shows idle tile 0,
							// unless no lives remain.
							if(fixtureB.getBody().getLinearVelocity().x == 0)
							{
								if(player.getLifes() > 0)
								{										
									player.setCurrentTileIndex(0);
								}
							}
						}

					}
					else if(fixtureA.getBody().getUserData().equals("player") && fixtureB.getBody().getUserData().equals("ground"))
					{
						if(fixtureA.getUserData().toString().equals("foot"))
						{
							player.increaseFootContacts();
							player.onGround = true;

							if(player.isRunning())
							{
								if(!player.isAnimationRunning())
								{
									player.startAnimation();
								}
							}

							if(fixtureA.getBody().getLinearVelocity().x == 0)
							{
								if(player.getLifes() > 0)
									player.setCurrentTileIndex(0);
							}


						}
					}
					else if(fixtureB.getBody().getUserData().equals("player") && fixtureA.getBody().getUserData().equals("trap"))
					{
						// Touching a trap body kills the player outright, whatever lives remain.
						playerDie();
					}
					else if(fixtureB.getBody().getUserData().equals("trap") && fixtureA.getBody().getUserData().equals("player"))
					{
						playerDie();
					}
					else if(fixtureB.getBody().getUserData().equals("star") && fixtureA.getBody().getUserData().equals("ground"))
					{
						// The star keeps its horizontal direction and is sent up at 17 m/s, so it
						// hops along the ground.
						int vel = 5;
						if(starBody.getLinearVelocity().x < 0)
							vel = -5;

						starBody.setLinearVelocity(new Vector2(vel, 17));
					}

					// bullet with ground
					else if(fixtureB.getBody().getUserData().equals("bullet") && (fixtureA.getBody().getUserData().equals("ground") || fixtureA.getBody().getUserData().equals("physics")))
					{
						// A bullet hitting the ground keeps its horizontal speed and is given 7
						// m/s upward, so it skips along.
						fixtureB.getBody().setLinearVelocity(new Vector2(fixtureB.getBody().getLinearVelocity().x, 7));
					}
					else if(fixtureB.getBody().getUserData().equals("player") && fixtureA.getBody().getUserData().equals("enemy"))
					{

						// Enables EnemyCollisionDetection for overlaps during this contact.
						collidedWithEnemy = true;

					}
					else if(fixtureB.getBody().getUserData().equals("enemy") && fixtureA.getBody().getUserData().equals("player"))
					{
						collidedWithEnemy = true;

					}
				}
			}

			@Override
			public void endContact(Contact contact)
			{
				// Undoes what beginContact set: foot count and ground state, the airborne
				// animation, and the enemy contact flag.
				final Fixture fixtureA = contact.getFixtureA();
				final Fixture fixtureB = contact.getFixtureB();

				if(fixtureA.getBody().getUserData() != null && fixtureB.getBody().getUserData() != null)
				{
					if(fixtureA.getBody().getUserData().equals("ground") && fixtureB.getBody().getUserData().equals("player"))
					{
						// Runs only while lives remain, so the death animation is not replaced.
						if(fixtureB.getUserData().toString().equals("foot"))
							if(player.getLifes() > 0)
							{
							player.onGround = false;
							player.decreaseFootContacts();
							player.stopAnimation();
							if(player.getLifes() > 0)
							{

								if(player.jumped)
								{
									// After a jump, plays frames 8 and 9 at 90 ms each once; a
									// player who walked off an edge shows tile 9 instead.
									long dur[] = new long[10];
									dur[8] = 90;
									dur[9] = 90;
									player.animate(dur, false);
									player.jumped = false;
								}
								else
								{
									player.setCurrentTileIndex(9);
								}
							}


							}
					}
					else if(fixtureB.getBody().getUserData().equals("ground") && fixtureA.getBody().getUserData().equals("player"))
					{
						if(fixtureA.getUserData().toString().equals("foot"))
							if(player.getLifes() > 0)
							{
							player.onGround = false;
							player.decreaseFootContacts();
							player.stopAnimation();
							if(player.getLifes() > 0)
							{
								if(player.jumped)
								{

									long dur[] = new long[10];
									dur[8] = 90;
									dur[9] = 90;
									player.animate(dur, false);
									player.jumped = false;
								}
								else
								{
									player.setCurrentTileIndex(9);					
								}
							}

							}
					}
					else if(fixtureA.getBody().getUserData().equals("player") && fixtureB.getBody().getUserData().equals("enemy"))
					{
						collidedWithEnemy = false;
					}
					else if(fixtureA.getBody().getUserData().equals("enemy") && fixtureB.getBody().getUserData().equals("player"))
					{
						collidedWithEnemy = false;
					}
				}
			}

			@Override
			public void preSolve(Contact contact, Manifold oldManifold) 
			{
				final Fixture fixtureA = contact.getFixtureA();
				final Fixture fixtureB = contact.getFixtureB();

				if(fixtureA.getBody().getUserData() != null && fixtureB.getBody().getUserData() != null)
				{
					// the player passes through enemies
					if(fixtureB.getBody().getUserData().equals("player") && fixtureA.getBody().getUserData().equals("enemy"))
					{
						// Disabling the contact in preSolve lets the player pass through enemies
						// while begin and end contact are still reported.
						contact.setEnabled(false);
					}
					else if(fixtureB.getBody().getUserData().equals("enemy") && fixtureA.getBody().getUserData().equals("player"))
					{
						contact.setEnabled(false);
					}
				}

			}

			@Override
			public void postSolve(Contact contact, ContactImpulse impulse)
			{
			}
		};
		return contactListener;
	}


	/**
	 * Releases the map, scene and physics world through ResourcesManager, detaches the completion
	 * window and empties the bullet pool. Any exception is swallowed, so a partial unload does not
	 * stop the caller.
	 */
	public void unloadScene()
	{
		try
		{
			resourcesManager.unloadTMXMap(mTMXTiledMap);
			resourcesManager.unloadScene(this);
			resourcesManager.unloadPhysics(physicsWorld);

			levelCompleteWindow.detachChildren();
			levelCompleteWindow.detachSelf();
			levelCompleteWindow = null;
			activeBullets.clear();
		}
		catch(Exception e){}
	}


	/**
	 * Keyboard equivalents of the HUD buttons: A and D run, C jumps and Z fires. Every key reports
	 * the event as handled.
	 */
	@Override
	public boolean onKeyPressed(int keyCode, KeyEvent event)
	{

		if(keyCode == KeyEvent.KEYCODE_A)
		{
			// A cancelled A event stops the run before the action switch is evaluated.
			if(event.isCanceled())
			{
				player.cancelRun();
				Log.e("GameScene", "key A canceled");
			}
			switch(event.getAction())
			{
			case KeyEvent.ACTION_DOWN:player.setRun(false);
			player.startAnimation();
			break;
			case TouchEvent.ACTION_CANCEL:player.cancelRun();

			break;
			// Any other action, such as key release, stops the run.
			default:
				player.cancelRun();
			}
		}
		else
			if(keyCode == KeyEvent.KEYCODE_D)
			{
				switch(event.getAction())
				{
				case KeyEvent.ACTION_DOWN:player.setRun(true);
				player.startAnimation();
				break;
				case TouchEvent.ACTION_CANCEL:player.cancelRun();

				break;
				default:
					player.cancelRun();
				}
			}
			else
				if(keyCode == KeyEvent.KEYCODE_C)
				{
					switch(event.getAction())
					{
					case KeyEvent.ACTION_DOWN:
						// A jump from the keyboard shows fog but never the hint toast or the
						// dialogShowCount update.
						if(player.jump())
						{
							fog.show(player.getX(), player.getY()-(player.getHeight()/3));
						}
						break;
					}
				}
				else
					if(keyCode == KeyEvent.KEYCODE_Z)
					{
						switch(event.getAction())
						{
						case KeyEvent.ACTION_DOWN:
						{
							// Same pool logic as the shot button, except that the bullet sprite is
							// left unflipped and startRotation is not called.
							if(bulletCount > 0)
							{
								float vel;
								for(int i = 0; i < activeBullets.size(); i++)
								{
									final Body body = activeBullets.get(i).body;
									if(!body.isActive())
									{
										resourcesManager.shot_sound.play();
										activeBullets.get(i).setVisible(true);
										body.setActive(true);
										vel = 15f;
										activeBullets.get(i).setFlippedHorizontal(false);

										if(player.isFlippedHorizontal())
										{
											vel = -15f;
										}

										body.setTransform((player.getX()+vel)/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, (player.getY())/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, 0);
										activeBullets.get(i).setCanUpdate();
										activeBullets.get(i).initVelocity = vel;
										activeBullets.get(i).stopAnimation();
										activeBullets.get(i).setCurrentTileIndex(0);


										body.setLinearVelocity(vel,3);
										changeBullets(-1);
										break;

									}

								}
							}
							break;

						}
						}

					}
		// Returning true marks every key event as consumed, including keys with no action here.
		return true;
	}


}
