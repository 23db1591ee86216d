/*
 * A plain sprite with no physics body that spins without pause and slides left at a fixed pace
 * from the moment it is built, while asking its subclass to test for hits every frame.
 */
package com.torviro.adventure.junglerun.object.enemies;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * 
 * A bone that keeps spinning and moves from right to left.
 * Subclasses check for collisions in Collided(), which is called on every update.
 */

public abstract class BossBone extends Sprite{
	
	
	private boolean startedMovement = false;
	private BoundCamera camera;

	public BossBone(float pX, float pY, ITextureRegion pTextureRegion,
                        VertexBufferObjectManager pVertexBufferObjectManager, BoundCamera camera) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.camera = camera;

		// Turns by -10 degrees every 0.01 s in a loop, about 1000 degrees a second.
		registerEntityModifier(new LoopEntityModifier(new RotationByModifier(0.01f, -10)));

		// A repeating timer that moves the bone 10 px left every 0.03 s, about 333 px a second.
		registerUpdateHandler(new TimerHandler(0.03f , true, new ITimerCallback() {
			 
	        @Override
	        public void onTimePassed(TimerHandler pTimerHandler) {
	        	setX(getX()-10);
	        }
		}));
		
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		
		// Called after super has applied this frame's spin and movement.
		Collided();



	}

	public abstract void Collided();
	
}
