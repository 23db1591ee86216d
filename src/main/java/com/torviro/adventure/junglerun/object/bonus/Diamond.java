/*
 * A diamond pickup with a dynamic box body whose position and rotation both follow physics; it is
 * launched at (3, 15), loops a four-frame animation and is polled each frame through the
 * subclass's Collided(). If it is not collected within 10 s, a timer deactivates the body, hides
 * it and stops its updates. collidedStart() instead stops the body, plays a move-and-frames effect
 * and cleans up once the frames end.
 */
package com.torviro.adventure.junglerun.object.bonus;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Diamond extends AnimatedSprite {

	private Body body;

	public Diamond(float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,PhysicsWorld physicsWorld,
			FixtureDef fixture) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		
		// The idle loop lasts 1300 ms: three 100 ms frames, then a 1000 ms hold on the fourth.
		long[] dur = { 100, 100, 100, 1000, 0, 0, 0, 0 };
		animate(dur);
		setCullingEnabled(true);

		body = PhysicsFactory.createBoxBody(physicsWorld, this,
				BodyDef.BodyType.DynamicBody, fixture);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));
		body.setLinearVelocity(new Vector2(3,15));

		registerUpdateHandler(new TimerHandler(10f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				body.setActive(false);
				setVisible(false);
				setIgnoreUpdate(true);
			}
		}));
	}
	
	@Override
	protected void preDraw(GLState pGLState, Camera pCamera) {
		super.preDraw(pGLState, pCamera);
		pGLState.enableDither();
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		Collided();
	}

	public abstract void Collided();

	public void collidedStart() {
		clearEntityModifiers();
		// Deactivating the body takes it out of collisions, so it cannot be hit again while the
		// effect plays.
		body.setActive(false);
		registerEntityModifier(new MoveYModifier(0.54f, getY(), getY() + 120));
		// These frames add up to 420 ms, shorter than the 0.54 s move, so the listener hides the
		// diamond and clears the move before it covers the full 120 units.
		animate(new long[] { 0, 0, 0, 0, 120, 110, 100, 90 }, false,
				new IAnimationListener() {

					@Override
					public void onAnimationStarted(
							AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
					}

					@Override
					public void onAnimationLoopFinished(
							AnimatedSprite pAnimatedSprite,
							int pRemainingLoopCount, int pInitialLoopCount) {
					}

					@Override
					public void onAnimationFrameChanged(
							AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
							int pNewFrameIndex) {
					}

					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
						pAnimatedSprite.setVisible(false);
						clearEntityModifiers();
						// Clearing handlers here also removes the pending 10 s timer, so that
						// timer cannot fire after the diamond is gone.
						clearUpdateHandlers();
						pAnimatedSprite.setIgnoreUpdate(true);
					}
				});
	}
}
