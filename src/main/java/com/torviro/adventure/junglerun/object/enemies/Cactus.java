package com.torviro.adventure.junglerun.object.enemies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/*
 * 
 * It pops up after appearing in the screen and after some seconds it disappears.
 */


public abstract class Cactus extends EnemyBase {
	
	private SequenceEntityModifier moveY = null;
	private TimerHandler timer = null;
	
	
	public Cactus(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
                        VertexBufferObjectManager pVertexBufferObjectManager, int life, PhysicsWorld physicsWorld,
                        BodyDef.BodyType bodyType, FixtureDef fixture, BoundCamera camera) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, life, physicsWorld, bodyType, fixture, camera);
		
		setScale(0.90f);

	}

	@Override
	public void createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef fixture) {
		// Radius is 0.3 of the width: 30 px for a 100 px sprite.
		body = PhysicsFactory.createCircleBody(physicsWorld, getX(), getY(), getWidth() * 3f/10, BodyDef.BodyType.StaticBody, fixture);
        // Connector updates neither position nor rotation, so the sprite and body are moved
        // separately.
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, false, false));
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		//keep the body at the sprite's height
		body.setTransform(new Vector2(body.getPosition().x, getY()/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT), 0);
		
	}

	@Override
	public void startMovement() {
		//main idea of the movement is to pop out of the void under it continually
		//then appear but in 1-2 seconds it disappears
        
        animate(210);
        
        
		// The first pop comes after 1.5 s. After that the period becomes 8 s: 4 s up, wait and
		// down, then 4 s hidden.
		timer = new TimerHandler(1.5f, true, new ITimerCallback() {
	        @Override
	        public void onTimePassed(TimerHandler pTimerHandler) {
	        	
	              //clear the previous movement
				  clearEntityModifiers();
	        	
				  moveY = new  SequenceEntityModifier(
                          new MoveYModifier(1,getY() , getY() + 98),
				      new DelayModifier(2),
			          new MoveYModifier(1,getY() + 98,getY()));
				  
				  registerEntityModifier(moveY);
				  
				  // The handler repeats, so changing its period here makes every cycle after the
				  // first 8 s long.
				  timer.setTimerSeconds(8);
	        }
        });
		
	    registerUpdateHandler(timer);
		

	}

	@Override
	public void ManageCollision() {
		super.ManageCollision();
		//i am dead - and i want to disappear with an effect
		
		//i am collided - so i have to kill myself and cannot collide
		decreaseLife(1);
		stopAnimation(0); //first frame of the cactus
		// Off the physics step, so the fading cactus can be neither hit nor hit back.
		body.setActive(false);
		clearEntityModifiers();
		// Removes the pop timer so the cactus cannot rise again while fading out.
		clearUpdateHandlers();

		
		registerEntityModifier(new AlphaModifier(.2f, 1, 0));
	}
	

}
