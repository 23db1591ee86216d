// Stand-in for AndEngine's RotationByModifier, not the real engine: turns by an amount over a duration.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class RotationByModifier extends SingleValueSpanEntityModifier {
	private float mRotated;

	public RotationByModifier(float pDuration, float pRotation) {
		super(pDuration, 0, pRotation, null, null);
	}

	@Override
	protected void onSetValue(IEntity pItem, float pValue) {
		pItem.setRotation(pItem.getRotation() + pValue - this.mRotated);
		this.mRotated = pValue;
	}

	@Override
	public void reset() {
		super.reset();
		this.mRotated = 0;
	}
}
