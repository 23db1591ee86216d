// Stand-in for AndEngine's DelayModifier, not the real engine: only lets time pass.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class DelayModifier extends SingleValueSpanEntityModifier {
	public DelayModifier(float pDuration) {
		super(pDuration, 0, 0, null, null);
	}

	@Override
	protected void onSetValue(IEntity pItem, float pValue) {
	}
}
