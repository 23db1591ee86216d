// Stand-in for AndEngine's ITouchArea, not the real engine.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface ITouchArea {
	public boolean contains(float pX, float pY);
	/** Returns null when the area is scaled to nothing. */
	public float[] convertSceneCoordinatesToLocalCoordinates(float pX, float pY);
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
