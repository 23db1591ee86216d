/*
 * A star power-up with a dynamic circle body that carries the string "star" as user data, is
 * launched at (5, 15) and is returned by getBody(). After 3 s it starts blinking on a 0.8 s
 * repeating timer, and after six blinks it fades out, deactivates its body and stops updating.
 * collidedStart() ends it at once, clearing any blink or fade in progress. Collided() is polled
 * each frame until updates stop.
 */
package com.torviro.adventure.junglerun.object.bonus;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public abstract class Star extends AnimatedSprite {

	private Body starBody;

	public Star(float pX,
			float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,PhysicsWorld physicsWorld, FixtureDef fixture) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		// A 1300 ms loop: three 100 ms frames, then a 1000 ms hold on the last.
		long[] dur = { 100, 100, 100, 1000 };
		animate(dur);
		setCullingEnabled(true);
		
		starBody = PhysicsFactory.createCircleBody(physicsWorld, this, BodyDef.BodyType.DynamicBody, fixture);
		starBody.setUserData("star");
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, starBody));
		starBody.setLinearVelocity(new Vector2(5, 15));
		
		registerUpdateHandler(new TimerHandler(3f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				registerUpdateHandler(new TimerHandler(0.8f,true, new ITimerCallback() {
					// Counts finished blinks; the counter lives in this anonymous callback, so
					// each repeating timer keeps its own count.
					int blinks = 0;
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						// The repeating timer keeps ticking after blinks reaches 6 and starts a new
						// fade each 0.8 s until updates stop.
						if (blinks == 6) {
							// With the 3 s delay and the 0.8 s period, ticks from 3.8 s to 7.8 s
							// make the six blinks, and the tick at 8.6 s starts this 0.5 s fade to
							// fully transparent.
							registerEntityModifier(new AlphaModifier(0.5f, 1, 0,new IEntityModifier.IEntityModifierListener() {
								
								@Override
								public void onModifierStarted(
										IModifier<IEntity> pModifier,
										IEntity pItem) {
								}
								
								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier,
										IEntity pItem) {
									
									starBody.setActive(false);
									// Stopping updates also stops this entity's timers and
									// modifiers, because onManagedUpdate drives them.
									setIgnoreUpdate(true);
								}
							}));
						} else {
							blinks++;
							// Each blink dims to 0.2 alpha over 0.5 s and returns to full in 0.05
							// s, finishing in 0.55 s, before the next 0.8 s tick.
							registerEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.5f, 1, 0.2f), new AlphaModifier(0.05f, 0.2f, 1)));
						}
					}
				}));
			}
		}));
	}
	
	public Body getBody(){
		return starBody;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		Collided();
	}
	
	public abstract void Collided();
	
	public void collidedStart(){
		setVisible(false);
		starBody.setActive(false);
		clearEntityModifiers();
		clearUpdateHandlers();
		setIgnoreUpdate(true);
	}
}
