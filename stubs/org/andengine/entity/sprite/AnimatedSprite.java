// Stand-in for AndEngine's AnimatedSprite, not the real engine: steps the tile through per-frame durations as time passes.
package org.andengine.entity.sprite;

import java.util.Arrays;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite {
	private static final int LOOP_CONTINUOUS = -1;

	private long[] mFrameDurations;
	private long mAnimationDuration;
	private int mFirstTileIndex, mLoopCount, mRemainingLoopCount, mCurrentFrameIndex;
	private double mAnimationProgress;
	private boolean mAnimationRunning, mAnimationStartedFired;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public boolean isAnimationRunning() {
		return this.mAnimationRunning;
	}

	public void stopAnimation() {
		this.mAnimationRunning = false;
	}

	public void stopAnimation(int pTileIndex) {
		this.mAnimationRunning = false;
		this.setCurrentTileIndex(pTileIndex);
	}

	public void animate(long pFrameDurationEach) {
		final long[] frameDurations = new long[this.getTileCount()];
		Arrays.fill(frameDurations, pFrameDurationEach);
		this.animate(frameDurations);
	}

	public void animate(long[] pFrameDurations) {
		this.animate(pFrameDurations, true);
	}

	public void animate(long[] pFrameDurations, boolean pLoop) {
		this.animate(pFrameDurations, pLoop, null);
	}

	public void animate(long[] pFrameDurations, boolean pLoop, IAnimationListener pAnimationListener) {
		this.start(pFrameDurations, 0, pLoop ? LOOP_CONTINUOUS : 0, pAnimationListener);
	}

	public void animate(long[] pFrameDurations, IAnimationListener pAnimationListener) {
		this.animate(pFrameDurations, true, pAnimationListener);
	}

	/** pLoopCount is the number of repeats after the first run. */
	public void animate(long[] pFrameDurations, int pLoopCount, IAnimationListener pAnimationListener) {
		this.start(pFrameDurations, 0, pLoopCount, pAnimationListener);
	}

	/** Tiles pFirstTileIndex to pLastTileIndex, one duration each. */
	public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, boolean pLoop, IAnimationListener pAnimationListener) {
		if (pLastTileIndex - pFirstTileIndex + 1 != pFrameDurations.length) {
			throw new IllegalArgumentException("pFrameDurations must have one duration for each tile from pFirstTileIndex to pLastTileIndex.");
		}
		this.start(pFrameDurations, pFirstTileIndex, pLoop ? LOOP_CONTINUOUS : 0, pAnimationListener);
	}

	private void start(long[] pFrameDurations, int pFirstTileIndex, int pLoopCount, IAnimationListener pAnimationListener) {
		this.mFrameDurations = pFrameDurations.clone();
		this.mAnimationDuration = 0;
		for (long duration : pFrameDurations) {
			this.mAnimationDuration += duration;
		}
		this.mFirstTileIndex = pFirstTileIndex;
		this.mLoopCount = pLoopCount;
		this.mRemainingLoopCount = pLoopCount;
		this.mAnimationListener = pAnimationListener;
		this.mAnimationProgress = 0;
		this.mCurrentFrameIndex = -1;
		this.mAnimationStartedFired = false;
		this.mAnimationRunning = true;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!this.mAnimationRunning) {
			return;
		}
		final IAnimationListener listener = this.mAnimationListener;
		if (!this.mAnimationStartedFired) {
			this.mAnimationStartedFired = true;
			if (listener != null) {
				listener.onAnimationStarted(this, this.mLoopCount);
			}
		}
		this.mAnimationProgress += pSecondsElapsed * 1000.0;
		while (this.mAnimationProgress >= this.mAnimationDuration) {
			if (this.mRemainingLoopCount == 0 || this.mAnimationDuration == 0) {
				this.showFrame(this.lastFrameIndex());
				this.mAnimationRunning = false;
				if (listener != null) {
					listener.onAnimationFinished(this);
				}
				return;
			}
			this.mAnimationProgress -= this.mAnimationDuration;
			if (this.mRemainingLoopCount > 0) {
				this.mRemainingLoopCount--;
			}
			if (listener != null) {
				listener.onAnimationLoopFinished(this, this.mRemainingLoopCount, this.mLoopCount);
			}
			if (!this.mAnimationRunning || listener != this.mAnimationListener) {
				return;
			}
		}
		long end = 0;
		for (int i = 0; i < this.mFrameDurations.length; i++) {
			end += this.mFrameDurations[i];
			if (this.mAnimationProgress < end) {
				this.showFrame(i);
				return;
			}
		}
	}

	private int lastFrameIndex() {
		int i = this.mFrameDurations.length - 1;
		while (i > 0 && this.mFrameDurations[i] == 0) {
			i--;
		}
		return i;
	}

	private void showFrame(int pFrameIndex) {
		if (pFrameIndex != this.mCurrentFrameIndex) {
			final int oldFrameIndex = this.mCurrentFrameIndex;
			this.mCurrentFrameIndex = pFrameIndex;
			this.setCurrentTileIndex(this.mFirstTileIndex + pFrameIndex);
			if (this.mAnimationListener != null) {
				this.mAnimationListener.onAnimationFrameChanged(this, oldFrameIndex, pFrameIndex);
			}
		}
	}

	public interface IAnimationListener {
		public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);
		public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);
		public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);
		public void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
