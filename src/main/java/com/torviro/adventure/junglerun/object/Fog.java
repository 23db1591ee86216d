package com.torviro.adventure.junglerun.object;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Puff shown under the player after a jump in the air: hidden until show, then its four tiles
 * play once and it hides again.
 */
public class Fog extends AnimatedSprite
{
	public Fog(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager vbom)
	{
		super(pX, pY, pTiledTextureRegion, vbom);
		// The fog is hidden until show, so a freshly attached one draws nothing.
		setVisible(false);
	}

	public void show(float x, float y)
	{
		setPosition(x, y);
		setVisible(true);
		// Four tiles of 60 ms each, played once without looping, take 240 ms in all.
		animate(new long[]{60, 60, 60, 60}, false, new IAnimationListener()
		{
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount)
			{
			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount)
			{
			}

			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex)
			{
			}

			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite)
			{
				// Hiding at the end lets the same sprite be shown again for the next jump.
				pAnimatedSprite.setVisible(false);
			}
		});
	}
}
