// Stand-in for AndEngine's FixedStepPhysicsWorld (Box2D extension); not the real class.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class FixedStepPhysicsWorld extends PhysicsWorld {
	private final float mStepLength;
	private final int mMaximumStepsPerUpdate;
	private float mSecondsElapsedAccumulator;

	public FixedStepPhysicsWorld(final int pStepsPerSecond, final Vector2 pGravity, final boolean pAllowSleep, final int pVelocityIterations, final int pPositionIterations) {
		super(pGravity, pAllowSleep, pVelocityIterations, pPositionIterations);
		this.mStepLength = 1f / pStepsPerSecond;
		this.mMaximumStepsPerUpdate = Math.max(1, pStepsPerSecond / 4); // catch up on at most a quarter second per update
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.mSecondsElapsedAccumulator += pSecondsElapsed;
		final int steps = Math.min((int) (this.mSecondsElapsedAccumulator / this.mStepLength), this.mMaximumStepsPerUpdate);
		this.mSecondsElapsedAccumulator = Math.min(this.mSecondsElapsedAccumulator - steps * this.mStepLength, this.mStepLength);
		for (int i = 0; i < steps; i++) {
			this.step(this.mStepLength);
		}
	}

	@Override
	public void reset() {
		this.mSecondsElapsedAccumulator = 0;
	}
}
