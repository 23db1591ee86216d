/*
 * Fireball sprite that moves by entity modifiers instead of a physics body. It starts 150 px above
 * the given y. On the first frame it lies less than 704 px right of the camera center, it begins
 * animating and looping a vertical bounce. Subclasses check for contact in Collided each frame.
 */
package com.torviro.adventure.junglerun.object.enemies;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public abstract class Fireball extends AnimatedSprite
{
	private BoundCamera camera;
	private boolean startedMovement = false;
	
	public Fireball(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, BoundCamera camera)
	{
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		this.camera = camera; setY(pY - 150f);
	}
	
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
		
		if(!startedMovement && getX()-camera.getCenterX() < 704f)
		{
			animate(100); startedMovement = true;
			// Each 3.6 s cycle moves 650 px over 1.3 s, moves back over 1.3 s, then waits 1 s.
			// getY() is read once here, so the loop bounces between fixed ends. The sprite is
			// turned 180 degrees only during the outward leg.
			registerEntityModifier( new LoopEntityModifier( new SequenceEntityModifier( new MoveYModifier(1.3f, getY(), getY() + 650f, new IEntityModifier.IEntityModifierListener(){
				@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {	setRotation(180f);	}
				@Override public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 	{ 	setRotation(0f); }
			}), 
			new MoveYModifier(1.3f, getY() + 650f, getY())	,
			new DelayModifier(1f)
		)));
		}
		
		Collided();
	}
	
	public abstract void Collided();
}
