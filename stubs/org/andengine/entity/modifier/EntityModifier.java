// Stand-in for AndEngine's EntityModifier, not the real engine: tells its listener when it starts and finishes.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public abstract class EntityModifier implements IEntityModifier {
	private final IEntityModifierListener mListener;
	private boolean mStarted, mFinished;

	protected EntityModifier(IEntityModifierListener pListener) {
		this.mListener = pListener;
	}

	public final float onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (this.mFinished) {
			return 0;
		}
		if (!this.mStarted) {
			this.mStarted = true;
			if (this.mListener != null) {
				this.mListener.onModifierStarted(this, pItem);
			}
		}
		return this.onManagedUpdate(pSecondsElapsed, pItem);
	}

	/** Returns the seconds used; calls finish once done. */
	protected abstract float onManagedUpdate(float pSecondsElapsed, IEntity pItem);

	protected void finish(IEntity pItem) {
		this.mFinished = true;
		if (this.mListener != null) {
			this.mListener.onModifierFinished(this, pItem);
		}
	}

	public boolean isFinished() {
		return this.mFinished;
	}

	public void reset() {
		this.mStarted = false;
		this.mFinished = false;
	}
}
