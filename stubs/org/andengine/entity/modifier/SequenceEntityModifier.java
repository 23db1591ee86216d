// Stand-in for AndEngine's SequenceEntityModifier, not the real engine: runs its modifiers one after another.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifier {
	private final IEntityModifier[] mModifiers;
	private int mCurrentModifier;

	public SequenceEntityModifier(IEntityModifier... pModifiers) {
		super(null);
		// An empty list is accepted here and fails with an index error on the first update, where
		// AndEngine rejects it in the constructor with an IllegalArgumentException.
		this.mModifiers = pModifiers;
	}

	@Override
	protected float onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
		float remaining = pSecondsElapsed;
		while (true) {
			final IEntityModifier modifier = this.mModifiers[this.mCurrentModifier];
			remaining -= modifier.onUpdate(remaining, pItem);
			if (!modifier.isFinished()) {
				break;
			}
			if (++this.mCurrentModifier == this.mModifiers.length) {
				this.finish(pItem);
				break;
			}
		}
		return pSecondsElapsed - remaining;
	}

	@Override
	public void reset() {
		super.reset();
		this.mCurrentModifier = 0;
		for (IEntityModifier modifier : this.mModifiers) {
			modifier.reset();
		}
	}
}
