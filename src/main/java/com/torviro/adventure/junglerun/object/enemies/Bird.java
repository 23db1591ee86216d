package com.torviro.adventure.junglerun.object.enemies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.util.Random;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/*
 * 
 * B.I - Bird - it is an enemy that flies back and forth horizontally.
 * 		This one starts createPhysicsBody as StaticBody so i can control what happens when
 * 		it is collided with the player.
 */
public abstract class Bird extends EnemyBase {
    /**
     * Set by startMovement so the caller can tell the movement has begun.
     */
    public boolean started = false;
	
	/**
	 * The right end of the flight range; the bird patrols from here leftward.
	 */
	private float x_init;
	public Bird(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
                        VertexBufferObjectManager pVertexBufferObjectManager, int life, PhysicsWorld physicsWorld,
                        BodyDef.BodyType bodyType, FixtureDef fixture, BoundCamera camera) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, life, physicsWorld, bodyType, fixture, camera);
        x_init = pX;
	}

	@Override
	public void createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef fixture) {
        body = PhysicsFactory.createCircleBody(physicsWorld, getX(), getY(), getWidth() / 2.0f * 4.0f/5, BodyDef.BodyType.StaticBody, fixture);
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));
	}

	@Override
	public void startMovement() {
        started = true;
		Random rand = new Random();
		
		// Random speed between 3 and 5, made negative so the first leg goes left.
		final float vel = - (3 + rand.nextFloat() * 2);
		body.setLinearVelocity(new Vector2(vel,0));
		
		animate(new long[] {120,120,120});
		
		// Range width of 300 to 499 px, chosen once for each bird.
		final int moveX = 300 + rand.nextInt(200);
		registerUpdateHandler(new IUpdateHandler() {
			
			@Override
			public void reset() {

				
			}
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				
				//turn around at the ends of the flight range; a dead bird falls and flies no more
				if(isDead()) return;
				if(getX() <= x_init - moveX) {
					body.setLinearVelocity(new Vector2(-vel,0));
				}else if(getX() >= x_init) {
					body.setLinearVelocity(new Vector2(vel,0));
				}
			}
		});
	}

	@Override
	public void ManageCollision() {
		super.ManageCollision();
		
		//i was collided , my life decreases and then i allow falling down the ground
		decreaseLife(1);
		// Dynamic only after the hit, so the bird flies unaffected by gravity until then.
		body.setType(BodyDef.BodyType.DynamicBody);
		FinishCollided();
	}

}
