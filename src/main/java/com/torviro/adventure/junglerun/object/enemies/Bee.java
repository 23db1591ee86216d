package com.torviro.adventure.junglerun.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.torviro.adventure.junglerun.object.Player;

import java.util.Random;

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
 *	B.E - Bee class - it is an enemy that flies and follows the player, so in the physicsBody creation it is a StaticBody and when it is collided it becomes DynamicBody.
 */

public abstract class Bee extends EnemyBase{

	
	/**
	 * Stays false here: nothing in this class ever sets it, so the kill check in onManagedUpdate
	 * never fires for a Bee.
	 */
	private boolean canKill = false;
	
	public boolean started = false;
	public Player player;

	public Bee(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
                        VertexBufferObjectManager pVertexBufferObjectManager, int life, PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixture, BoundCamera camera, Player player) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, life, physicsWorld, bodyType, fixture, camera);
                this.player = player;
	}
	
	@Override
	public void createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef fixture) {
        // Radius is half the width scaled by 3.7/5, so a 64 px sprite gets a radius of about 23.7
        // px. The body starts static and only becomes dynamic once collided.
        body = PhysicsFactory.createCircleBody(physicsWorld, getX(), getY(), getWidth() / 2.0f * 3.7f/5, BodyDef.BodyType.StaticBody, fixture);
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));
	}

	@Override
	public void startMovement() {
		started = true;
		
		// Frames 0 and 1 shown for 100 ms each; the 0 keeps frame 2 out of the flying loop.
		long[] dur = { 100, 100, 0 };
        animate(dur);
		body.setLinearVelocity(-3, 0);
		
		Random rand = new Random();
		// A random pause between 2 and 4 seconds, so each bee flies left for a different time.
		float time = 2 + rand.nextFloat() * 2;
		
		//after time seconds , stop the movement
		registerUpdateHandler(new TimerHandler(time, new ITimerCallback() {
	        @Override
	        public void onTimePassed(TimerHandler pTimerHandler) {
	        	body.setLinearVelocity(0, 0);
	        }
        }));
		

		//wait time + 2 seconds
		//and then start following the player by updating the flying-following direction (given catheti)
		registerUpdateHandler(new TimerHandler(time + 2, new ITimerCallback() {
	        @Override
	        public void onTimePassed(TimerHandler pTimerHandler) {
	        	// Skipped if the bee died while it hovered, so a falling body is not pushed again.
	        	if(!isDead()) {
					long[] dur = {0,0, 100, 100, 0};
			        animate(dur);

					if(player.getX()  > getX()) {
						setFlippedHorizontal(true);
						// This velocity is overwritten right away; only the flip has a lasting
						// effect.
						body.setLinearVelocity(0.1f, 0);
					}

					//the flying velocity will be proportional to player-x distance and player-y distance
					float velx = (getX() - player.getX());
					float vely = (getY() - player.getY());
	        		// Velocity points from the bee to the player at 2.5% of the pixel gap. A gap
	        		// of 200 px gives 5 units per second, so the bee slows as it closes in. It is
	        		// set once, not updated afterwards.
	        		body.setLinearVelocity(-velx * 2.5f/100, -vely * 2.5f/100);
	        		
	        	}
	        }
        }));
	}
	
	@Override
	public void ManageCollision() {
		super.ManageCollision();
		
		//i am collided - my life decreases
		decreaseLife(1);
		
		//the body becomes dynamic so it can fall
		body.setType(BodyDef.BodyType.DynamicBody);
		FinishCollided();
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		
		//once killable and no longer moving vertically, die
		if(canKill && body.getLinearVelocity().y == 0) {
			decreaseLife(1);
			FinishCollided();
		}
	}

}
