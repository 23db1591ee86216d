package com.torviro.adventure.junglerun.object.enemies;

import android.util.Log;

import java.util.Random;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 *
 * A chain does not extend the EnemyBase:
 * it is initialized only with a TextureRegion and not TiledTexture,
 * and it just swings once it gets close to the camera center.
 */

public abstract class Chain extends Sprite {
	

	private boolean startedMovement = false;
	private BoundCamera camera;
	/**
	 * Extends Sprite with no body, so it is hit only through the subclass's Collided.
	 */
	public Chain(float pX, float pY, ITextureRegion pTextureRegion,
                        VertexBufferObjectManager pVertexBufferObjectManager, BoundCamera camera) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		
		this.camera = camera;
		//shift it down by half its height
		setY(pY - getHeight()/2);

	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		//start swinging once my distance to the camera center is less than 704
		if(!startedMovement && getX() - camera.getCenterX() < 704) {
			startedMovement = true;

			setRotationCenterY(1.0f);
			Random rand = new Random();

			//1 to the right
			int sign = 1;

			Log.e("Chain", "" + rand.nextInt(2));
			if(rand.nextInt(2) == 1) {
				sign = -1;
			}

			// Keeps turning by 12 to 19 degrees, one way or the other, every 0.2 s, looping
			// forever.
			registerEntityModifier(new LoopEntityModifier(new RotationByModifier(0.2f, getRotation() + sign * (12 + rand.nextInt(8)))));
		}
		
		// Called every frame, before and after the swing starts.
		Collided();



	}
	
	public abstract void Collided();

}
