/*
 * A flying enemy whose sprite bobs up and down under an endless entity modifier, while its static
 * circular body is moved to the sprite's place every frame. When it is hit, the modifier stops, it
 * loses one life, the body is lined up with the sprite's height and it turns dynamic so it can
 * fall.
 */
package com.torviro.adventure.junglerun.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * 
 *  BV == Bird Vertical it is an enemy that moves
 * 	The bird moves only on the y-axis direction
 * 
 */

public abstract class BirdVertical extends EnemyBase {
	
	public boolean started = false;

	private float x_init;
	public BirdVertical(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
                        VertexBufferObjectManager pVertexBufferObjectManager, int life, PhysicsWorld physicsWorld,
                        BodyDef.BodyType bodyType, FixtureDef fixture, BoundCamera camera) {
			super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, life, physicsWorld, bodyType, fixture, camera);
			x_init = pX;
	}
	
	@Override
	public void createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef fixture) {
	    // The radius is 4/5 of half the sprite width, so a 100 px wide sprite gets 40 px.
	    body = PhysicsFactory.createCircleBody(physicsWorld, getX(), getY(), getWidth() / 2.0f * 4.0f/5, BodyDef.BodyType.StaticBody, fixture);
	    physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// super applies this frame's modifiers first, so the transform below uses the sprite's
		// updated position.
		super.onManagedUpdate(pSecondsElapsed);
		
		
		//the sprite is moved by a modifier, so the body is moved to the sprite's position
	  	body.setTransform(getX()/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, getY()/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, 0);
	}

	
	/**
	 * Each leg takes 1.8 s, for a 3.6 s round trip, measured from the Y the sprite has when this
	 * is called.
	 */
	@Override
	public void startMovement() {
	    started = true;
		
		animate(new long[] {120,120,120});
		

		//move 200 px along the y-axis and back, forever
		registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new MoveYModifier(1.8f, getY(), getY() + 200), new MoveYModifier(1.8f, getY() + 200, getY()))));
		
	}

	@Override
	public void ManageCollision() {
		super.ManageCollision();
		// Stopping the modifier keeps it from moving the sprite, and so the body, after the hit.
		clearEntityModifiers();
		
		//i am collided - my life decreases
		decreaseLife(1);
		
	  	// Only y is taken from the sprite and x stays the body's own, so the fall starts at the
	  	// height where the bird was drawn.
	  	body.setTransform(body.getPosition().x, getY()/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, 0);
	  	
		body.setType(BodyDef.BodyType.DynamicBody);
		
		FinishCollided();
	}
	

}
