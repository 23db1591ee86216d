/*
 * Skeleton enemy whose behaviour depends on an integer type. startMovement wakes the body and,
 * after a boss dialog for type 1, calls startAttack. startAttack's timer sets speed, life and any
 * repeating jump or bone-throw handlers for that type. ManageCollision takes one life per hit and
 * either blinks the sprite or runs skeltonDie, which clears all handlers, plays a fall animation
 * and then calls the subclass's onDie.
 */
package com.torviro.adventure.junglerun.object.enemies;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.torviro.adventure.junglerun.R;
import com.torviro.adventure.junglerun.manager.ResourcesManager;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Skeleton extends EnemyBase{
	// ===========================================================
	// Fields
	// ===========================================================

	private int type;


	// ===========================================================
	// Constructors
	// ===========================================================

	public Skeleton(float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, int life, PhysicsWorld physicsWorld,
			BodyType bodyType, FixtureDef fixtureDef, BoundCamera camera, int type) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, life, physicsWorld, bodyType,
				fixtureDef, camera);
		this.type = type;
	}

	@Override
	public void createPhysicsBody(PhysicsWorld physicsWorld,
			FixtureDef fixtureDef) {
		// Half extents in meters. For a 64x64 sprite at 32 px per meter they are 1 each, giving x
		// of plus or minus 0.6, an apex at 0.6, shoulders at 0.42 and a base at -0.88.
		final float width = (getWidth()*0.5f)/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
		final float height = (getHeight()*0.5f)/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;

		final float leftX = -width*3f/5;
		final float rightX = +width*3f/5;

		final float topY = +height*3/5f;
		final float bottomY = -height*44/50f;

		final float heightBackSide = topY*70/100;

		// Listed counterclockwise, as Box2D expects for polygon shapes, giving a pointed top over
		// a flat base.
		final Vector2[] vertices = new Vector2[] {
				new Vector2(rightX, bottomY),
				new Vector2(rightX, heightBackSide),
				new Vector2(0, topY),
				new Vector2(leftX, heightBackSide),
				new Vector2(leftX, bottomY),
		};

		// Always static, whatever body type the constructor got; the connector copies position but
		// not rotation, so setRotation in skeltonDie is not overwritten by the body angle.
		body = PhysicsFactory.createPolygonBody(physicsWorld, this, vertices, BodyType.StaticBody, fixtureDef);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, false));
	}
	@Override
	public void startMovement() {
		setCurrentTileIndex(5);
		body.setActive(true);

		// The OK button of this non-cancelable dialog is the only path to startAttack for the
		// boss, so it stays still until the player presses it.
		if(type == 1)
		{

			final AlertDialog.Builder dialog = new AlertDialog.Builder(ResourcesManager.getInstance().activity );
			dialog.setTitle( ResourcesManager.getInstance().activity.getString( R.string.bosstitle ) );
			dialog.setMessage( R.string.bossmessage );
			dialog.setCancelable(false);
			dialog.setPositiveButton( "OK" , new DialogInterface.OnClickListener() {
				@Override
				public void onClick(
						DialogInterface dialog,
						int which)
				{
					// The click comes on the UI thread; the attack registers its handlers on the
					// update thread, which walks them.
					ResourcesManager.getInstance().engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							startAttack();
						}
					});
				}
			} );
			// Android dialogs must be shown on the UI thread, while startMovement may run on the
			// game's update thread.
			ResourcesManager.getInstance().activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dialog.show();
				}
			});

		}
		else
		{
			startAttack();
		}
	}
	
	private void startAttack() {
		// Eight walk frames at 100 ms; durSlow gives 200 ms only to the second and sixth frames
		// and zero to the rest.
		final long[] dur = {100,100,100,100,100,100,100,100};
		final long[] durSlow = {0,200,0,0,0,200,0,0};

		// The attack begins 1.1 s after startMovement or the OK press; the life values set below
		// replace the constructor's value only from then on.
		registerUpdateHandler(new TimerHandler(1.1F, new ITimerCallback() {


			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				animate(dur);

				switch (type) {
				case 1:
					body.setLinearVelocity(new Vector2(-6, 0));
					break;
				case 2:
					life = 8;
					body.setLinearVelocity(new Vector2(-10, 0));
					break;
				case 3:
					life = 8;
					body.setLinearVelocity(new Vector2(-6, 0));
					
					// Every 2 s it jumps: x speed kept, y speed set to 15, animation paused, then
					// resumed 1.1 s later from the tile shown at take-off.
					registerUpdateHandler(new TimerHandler(2, true, new ITimerCallback() {

						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							final int currentTile = getCurrentTileIndex();

							body.setLinearVelocity(new Vector2(body.getLinearVelocity().x, 15));

							stopAnimation();
							registerUpdateHandler(new TimerHandler(1.1f, new ITimerCallback() {

								@Override
								public void onTimePassed(TimerHandler pTimerHandler) {
									animate(dur);
									setCurrentTileIndex(currentTile);
								}
							}));
						}
					}));
					
					break;
				case 4:
					life = 10;
					body.setLinearVelocity(new Vector2(-6, 0));
					
					// Same jump as type 3, but with y speed 19 and a 1.5 s pause before the
					// animation resumes.
					registerUpdateHandler(new TimerHandler(2, true, new ITimerCallback() {

						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							final int currentTile = getCurrentTileIndex();

							body.setLinearVelocity(new Vector2(body.getLinearVelocity().x, 19));

							stopAnimation();
							registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {

								@Override
								public void onTimePassed(TimerHandler pTimerHandler) {
									animate(dur);
									setCurrentTileIndex(currentTile);
								}
							}));
						}
					}));
					
					break;
				// Types 5 to 8 set no velocity, so they stand still and throw bones every 2.5 s
				// (type 5) or 4 s (types 6 to 8).
				case 5:
					animate(durSlow);
					life = 8;
					registerUpdateHandler(new TimerHandler(2.5f, true, new ITimerCallback() {
						
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							throwBone();
						}
					}));
					break;
				case 6:
					animate(durSlow);
					life = 7;
					registerUpdateHandler(new TimerHandler(4, true, new ITimerCallback() {
						
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							throwBone();
						}
					}));
					break;
				case 7:
					animate(durSlow);
					life = 9;
					registerUpdateHandler(new TimerHandler(4, true, new ITimerCallback() {
						
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							throwBone();
						}
					}));
					break;
				case 8:
					animate(durSlow);
					life = 14;
					
					// every 4 seconds, throw a burst of bones
					registerUpdateHandler(new TimerHandler(4, true, new ITimerCallback() {
						
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							// Each 4 s tick adds a new 0.1 s repeating timer; count++ <= 8 holds
							// for counts 0 to 8, so each burst throws nine bones.
							registerUpdateHandler(new TimerHandler(0.1f, true, new ITimerCallback() {
								int count = 0;
								
								@Override
								public void onTimePassed(TimerHandler pTimerHandler) {
									if(count++ <= 8)
									{
										throwBone();
									}
								}
							}));
							
						}
					}));
					
				default:
					break;
				}
			}
		}));
	}

	
	public abstract void throwBone();

	@Override
	public void ManageCollision() {
		super.ManageCollision();
		// A surviving skeleton blinks, with alpha going 1 to 0 to 1 over 0.2 s, looped five times
		// for about one second.
		decreaseLife(1);
		if(life <= 0)
		{
			skeltonDie();
		}
		else
		{
			registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.1f, 1, 0),new AlphaModifier(0.1f, 0, 1)), 5));
		}
	}
	
	private void skeltonDie() {
		final long[] dur = {150,150,150,150,2000};

		// Clearing handlers stops pending attack, jump and bone timers; clearing modifiers can cut
		// a blink short, so alpha is reset to 1.
		body.setLinearVelocity(0, 0);
		clearEntityModifiers();
		clearUpdateHandlers();

		setAlpha(1);


		// A flipped sprite gets -1, so the impulse of -2*direction pushes it right and an
		// unflipped one left, and the rotation below tips it the matching way.
		int dir = 1;
		if(isFlippedHorizontal()) 
		{
			dir = -1;
		}

		final int direction = dir;

		body.applyLinearImpulse(new Vector2(-2*direction,0), body.getWorldCenter(), true);

		stopAnimation();
		// Plays tiles 8 to 12 once, one duration per tile; the last holds 2000 ms before onDie is
		// called.
		animate(dur, 8, 12, false,new AnimatedSprite.IAnimationListener() {

			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
					int pInitialLoopCount) {

			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
					int pRemainingLoopCount, int pInitialLoopCount) {

			}

			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
					int pOldFrameIndex, int pNewFrameIndex) {

				// On frames 3 and 4 the sprite turns 90 degrees and the body drops 20 px each
				// time, 40 px in all; frame 4 also removes horizontal speed left from the impulse.
				switch (pNewFrameIndex) {
				case 3:
					setRotation(direction*90);
					body.setTransform(new Vector2(body.getPosition().x, body.getPosition().y-20/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT), 0);
					break;
				case 4:
					body.setLinearVelocity(0, body.getLinearVelocity().y);
					body.setTransform(new Vector2(body.getPosition().x, body.getPosition().y-20/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT), 0);
					setRotation(direction*90);
					break;

				default:
					break;
				}
			}

			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {

				onDie();

			}
		});		
	}

	public abstract void onDie();
}
