package com.torviro.adventure.junglerun.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * 
 *  The egg is an enemy that dies when it is collided,
 *  or when it stops moving vertically after a short delay.
 */

public abstract class Egg extends EnemyBase {
	
	//becomes true after a short delay, so the egg is not killed right away
	private boolean canKill = false;

	/**
	 * The scale is 0.75, but the body below is built from the unscaled width.
	 */
	public Egg(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
                        VertexBufferObjectManager pVertexBufferObjectManager, int life, PhysicsWorld physicsWorld,
                        BodyDef.BodyType bodyType, FixtureDef fixture, BoundCamera camera) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, life, physicsWorld, bodyType, fixture, camera);
		setScale(0.75f);
		
		//wait 0.1 second before the egg can be killed
		registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
	        @Override
	        public void onTimePassed(TimerHandler pTimerHandler) {
	        		canKill = true;
	        	}
        }));
	}

	@Override
	public void createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef fixture) {
        // Created static; EnemyBase gives it the dynamic type it was made with once it nears the
        // camera, and then it falls.
        body = PhysicsFactory.createCircleBody(physicsWorld, getX(), getY(), getWidth() / 2.0f * 4.0f/5, BodyDef.BodyType.StaticBody, fixture);
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));
	}

	@Override
	public void startMovement() {}

	@Override
	public void ManageCollision() {
		//i am collided so my life decreases
		super.ManageCollision();
        decreaseLife(1);
		FinishCollided();
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		
		//once killable and no longer moving vertically, die, once
		if(canKill && !isDead() && body.getLinearVelocity().y == 0) {
			decreaseLife(1);
			FinishCollided();
		}
	}

}
