/*
 * A looping animated coin with no physics body that calls the subclass's Collided() each frame.
 * collidedStart() plays a one-shot pickup effect that moves it 120 units along Y while running the
 * last four frames, then hides it and stops its updates.
 */
package com.torviro.adventure.junglerun.object.bonus;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Coin extends AnimatedSprite{

	private boolean bounce;

	public Coin(float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,boolean bounce) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		// Only the first four frames have a duration, so the idle loop spends its 800 ms on them
		// alone.
		long[] dur = {200,200,200,200,0,0,0,0};
		animate(dur);
		setCullingEnabled(true);
	}

	@Override
	protected void preDraw(GLState pGLState, Camera pCamera) {
		super.preDraw(pGLState, pCamera);
		pGLState.enableDither();
	}

	public void collidedStart() {
		clearEntityModifiers();
		registerEntityModifier(new MoveYModifier(0.54f, getY(), getY()+120));
		// The frame times 150+140+130+120 add up to 540 ms, matching the 0.54 s move, so the coin
		// vanishes as the move ends; false makes the animation play once and then fire
		// onAnimationFinished.
		animate(new long[]{0,0,0,0,150,140,130,120},false,new IAnimationListener() {

			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
					int pInitialLoopCount) {
			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
					int pRemainingLoopCount, int pInitialLoopCount) {
			}

			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
					int pOldFrameIndex, int pNewFrameIndex) {
				
			}

			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				pAnimatedSprite.setVisible(false);
				pAnimatedSprite.setIgnoreUpdate(true);
			}
		});
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		Collided();
	}
	
	public abstract void Collided();
}
