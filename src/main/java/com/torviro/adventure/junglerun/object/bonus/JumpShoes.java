/*
 * A jump-shoes pickup with a dynamic box body launched at velocity (0, 15) and polled each frame
 * through the subclass's Collided(). The 7 s timer and any subclass call both end in
 * collidedStart(), which hides the sprite, deactivates the body and stops updates.
 */
package com.torviro.adventure.junglerun.object.bonus;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class JumpShoes extends AnimatedSprite{

	private Body body;

	public JumpShoes(float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,PhysicsWorld physicsWorld,
			FixtureDef fixture) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		setCullingEnabled(true);
		body = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.DynamicBody, fixture);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));
		body.setLinearVelocity(new Vector2(0, 15));
		
		// If collidedStart() runs first, its clearUpdateHandlers() removes this timer, so the
		// teardown is not repeated when 7 s pass.
		registerUpdateHandler(new TimerHandler(7f, new ITimerCallback() {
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
		// Once updates are ignored, onManagedUpdate no longer runs, so Collided() stops being
		// polled and the entity's remaining handlers stop ticking.
		setIgnoreUpdate(true);
	}
}
