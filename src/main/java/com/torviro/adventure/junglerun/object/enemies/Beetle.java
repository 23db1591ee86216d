/*
 * A ground enemy with a five-sided static body that, after a short delay, loops a walking
 * animation and lunges sideways once per loop. startMovement sets a one-shot 0.2 s timer that
 * starts the animation. Each time the animation reaches frame 1, the listener sets a horizontal
 * velocity and starts a 0.6 s timer that nearly cancels it, so the beetle moves in bursts. A
 * collision costs one life and leaves the body's type as it is.
 */
package com.torviro.adventure.junglerun.object.enemies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 *
 * A Beetle is an enemy that moves on the ground. 
 */

public abstract class Beetle extends EnemyBase {

	
	public Beetle(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
                        VertexBufferObjectManager pVertexBufferObjectManager, int life, PhysicsWorld physicsWorld,
                        BodyDef.BodyType bodyType, FixtureDef fixture, BoundCamera camera) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, life, physicsWorld, bodyType, fixture, camera);
	}

	// physics body creation
	@Override
	public void createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef fixture) {
		// Half-sizes are turned from pixels into meters because the vertices below are in physics
		// units; with the default ratio of 32, a 64×32 px sprite gives 1 m and 0.5 m.
		float halfWidth = getWidth() * 0.5f/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
		float halfHeight = getHeight() * 0.5f/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
		
		
		//vertices
		float top =   +halfHeight * 3f/5;
		// The shape is not symmetric: the left side reaches 4.5/5 of the half-width and the right
		// only 4/5. For the 1 m by 0.5 m example, that gives left -0.9, right 0.8, top 0.3 and
		// bottom -0.35.
		float bottom = -halfHeight * 3.5f/5;
		float left =  -halfWidth * 4.5f/5;
		float right = +halfWidth * 4f/5;
		
		// Five points around the body's center: two bottom corners, a point at mid-height on each
		// side and a peak at top center.
		Vector2[] vertices = { new Vector2(right, bottom), 
				new Vector2(right, 0), 
				new Vector2(0, top), 
				new Vector2(left, 0),
				new Vector2(left, bottom) };
		
        body = PhysicsFactory.createPolygonBody(physicsWorld, this, vertices, BodyDef.BodyType.StaticBody, fixture); //start as static		
			
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));
	}

	@Override
	public void startMovement() {
	long[] dur = {150,150,150,150,150,150,0};
		
		registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback() {
	        @Override
	        public void onTimePassed(TimerHandler pTimerHandler) {
	        	
	        	animate(dur, new AnimatedSprite.IAnimationListener() {
	        		@Override
	        		public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
	 
	        		}
	        		
					@Override
					public void onAnimationLoopFinished(
							AnimatedSprite pAnimatedSprite,
							int pRemainingLoopCount, int pInitialLoopCount) {
						
					}
					
					@Override
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
							int pOldFrameIndex, int pNewFrameIndex) {
						
						// Frame 1 is reached once per animation loop, so each loop gives one push:
						// -5 on x for an unflipped beetle, +5 for a flipped one, and no vertical
						// speed.
						if(pNewFrameIndex == 1) { //push it in the direction it faces
							float vel = -5;
							if(isFlippedHorizontal())
								vel = 5;
							
							body.setLinearVelocity(new Vector2(vel,0));
							
							//after 0.6 seconds almost stop the push
							registerUpdateHandler(new TimerHandler(0.6f, new ITimerCallback() {
								 
						        @Override
						        public void onTimePassed(TimerHandler pTimerHandler) {
						        	// Keeps a tiny share of the x speed, so 5 becomes 0.0005, and
						        	// sets y to zero.
						        	body.setLinearVelocity(new Vector2(body.getLinearVelocity().x*0.0001f,0));
						        	// Done with, so that one timer a loop does not pile up.
						        	unregisterUpdateHandler(pTimerHandler);
 						        }
							}));
							
						}
					}
					
					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {

						
					}
	        		
				});
	        }
        }));
	}

	@Override
	public void ManageCollision() {
		super.ManageCollision();
		
		//my life decreases
		decreaseLife(1);
		FinishCollided();
	}

}
