/*
 * Animated block sprite that loops its frames and calls the subclass's Collided() on every managed
 * update; afterCollision plays a short bump and then freezes the block.
 */
package com.torviro.adventure.junglerun.object;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public  abstract class BlockBonus extends AnimatedSprite {

	
	public BlockBonus(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		
		 // Frames 0 to 3 show for 110 ms each, frame 4 holds for 2000 ms and frame 5 gets 0 ms.
		 long[] dur = { 110,110,110,110,2000,0};
		 setCullingEnabled(true);
	        animate(dur);
	}
	
	
	public void afterCollision() {
		final float startY = getY();
	    final float endY = startY + 30;

	// When the return move starts, the loop stops on tile 5; when it ends, ignoring updates halts
	// onManagedUpdate, so Collided() is no longer called.
	IEntityModifier.IEntityModifierListener listener = new IEntityModifier.IEntityModifierListener() {
	@Override
	public void onModifierStarted(final IModifier<IEntity> pModifier,
	final IEntity pItem) {
	             stopAnimation();
	             setCurrentTileIndex(5);
	}

	@Override
	public void onModifierFinished(final IModifier<IEntity> pModifier,
	final IEntity pItem) {
	             pItem.setIgnoreUpdate(true);
	}
	};
	this.registerEntityModifier(new SequenceEntityModifier(
	new MoveYModifier(0.1f, startY, endY),
	new MoveYModifier(0.1f, endY, startY, listener)));
	}
	 public abstract void Collided();

	 
	 @Override
	protected void onManagedUpdate(float pSecondsElapsed) {
			super.onManagedUpdate(pSecondsElapsed);
				Collided();
		}
}
