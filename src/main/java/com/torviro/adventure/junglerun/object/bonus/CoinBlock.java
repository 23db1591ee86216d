/*
 * A short-lived coin effect with no physics body: it loops its first four frames, 400 ms per
 * cycle, while moving 100 units along Y over 0.5 s. When the move finishes, the listener hides it
 * and stops its updates, which also halts the animation.
 */
package com.torviro.adventure.junglerun.object.bonus;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class CoinBlock extends AnimatedSprite{

	public CoinBlock(float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		long[] dur = {100,100,100,100,0,0,0,0};
		animate(dur);
		setCullingEnabled(true);
		
		registerEntityModifier(new MoveYModifier(0.5f, getY(), getY()+100,new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				pItem.setIgnoreUpdate(true);
				pItem.setVisible(false);
				
			}
		}));
	}

}
