/*
 * Runs a bouncing sprite: every frame it calls the subclass's Collided(), and start() plays a
 * short press animation that ends with a sound, a reset to frame 0 and an upward launch of the
 * player if the player still overlaps.
 */
package com.torviro.adventure.junglerun.object;

import com.torviro.adventure.junglerun.manager.ResourcesManager;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Trampoline extends AnimatedSprite {

	public Trampoline(float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		// Raises the sprite by half its height, e.g. 32 pixels for a 64-pixel tile.
		setY(getY()+(getHeight()/2));
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Collided() runs every frame after the base update, so a subclass can test overlap and
		// call start().
		Collided();		
	}
	
	
	public abstract void Collided();
	
	public void start(final Player player) { 		

		this.animate(new long[] { 
				0, 50, 200			
			}, 
			false,
			new IAnimationListener()
			{
				@Override
				public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
						int pOldFrameIndex, int pNewFrameIndex) 
				{
				}
	
				@Override
				public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
						int pRemainingLoopCount, int pInitialLoopCount) 
				{
				}
	
				@Override
				public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
						int pInitialLoopCount) 
				{
				}
	
				@Override
				public void onAnimationFinished(AnimatedSprite pAnimatedSprite) 
				{
					ResourcesManager.getInstance().trampoline_sound.play();
					Trampoline.this.setCurrentTileIndex(0);
							
					// The launch speed of 25 is above the jump's 14 or 20, and it is applied only
					// if the player still overlaps when the 250 ms animation ends.
					if (player.collidesWith(Trampoline.this))
					{
						player.getBody().setLinearVelocity(0,25);
					}	
				}
				
			});
				
	}
}
