/*
 * A falling, spinning pickup with a dynamic box body: the constructor launches it at velocity (0,
 * 15), spins the sprite with a looping modifier and arms a 5 s timer. Each frame onManagedUpdate
 * calls the subclass's Collided(). Both the timer and any subclass end the pickup through
 * collidedStart(), which hides it, deactivates the body and stops all further updates, so
 * Collided() is no longer polled.
 */
package com.torviro.adventure.junglerun.object.bonus;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BulletBonus extends AnimatedSprite{

	private Body body;

	public BulletBonus(float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,PhysicsWorld physicsWorld,
			FixtureDef fixture) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		setCullingEnabled(true);
		body = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.DynamicBody, fixture);
		// Position follows the body but rotation does not (the last flag is false), so the spin
		// seen on screen comes only from the rotation modifier below.
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body,true,false));
		body.setLinearVelocity(new Vector2(0, 15));
		// 30 degrees every 0.03 s, looped, comes to about 1000 degrees per second.
		registerEntityModifier(new LoopEntityModifier(new RotationByModifier(0.03f,30)));
		registerUpdateHandler(new TimerHandler(5f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				collidedStart();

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

	public void collidedStart(){
		setVisible(false);
		body.setActive(false);
		clearEntityModifiers();
		clearUpdateHandlers();
		setIgnoreUpdate(true);
	}
}
