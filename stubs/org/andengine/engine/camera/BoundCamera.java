// Stand-in for AndEngine's BoundCamera, not the real engine: a camera kept inside bounds while they are enabled.
package org.andengine.engine.camera;

public class BoundCamera extends Camera {
	private boolean mBoundsEnabled;
	private float mBoundsXMin, mBoundsYMin, mBoundsXMax, mBoundsYMax;

	public BoundCamera(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public void setBoundsEnabled(boolean pBoundsEnabled) { this.mBoundsEnabled = pBoundsEnabled; }
	public float getBoundsXMin() { return this.mBoundsXMin; }
	public float getBoundsXMax() { return this.mBoundsXMax; }
	public float getBoundsYMax() { return this.mBoundsYMax; }

	public void setBounds(float pBoundsXMin, float pBoundsYMin, float pBoundsXMax, float pBoundsYMax) {
		this.mBoundsXMin = pBoundsXMin;
		this.mBoundsYMin = pBoundsYMin;
		this.mBoundsXMax = pBoundsXMax;
		this.mBoundsYMax = pBoundsYMax;
	}

	/** Within bounds narrower than the camera, the camera centres on them. */
	@Override
	public void setCenter(float pCenterX, float pCenterY) {
		if (this.mBoundsEnabled) {
			pCenterX = clamp(pCenterX, this.mBoundsXMin, this.mBoundsXMax, this.getWidth());
			pCenterY = clamp(pCenterY, this.mBoundsYMin, this.mBoundsYMax, this.getHeight());
		}
		super.setCenter(pCenterX, pCenterY);
	}

	private static float clamp(float pCenter, float pMin, float pMax, float pSize) {
		if (pMax - pMin < pSize) {
			return (pMin + pMax) * 0.5f;
		}
		return Math.max(pMin + pSize * 0.5f, Math.min(pMax - pSize * 0.5f, pCenter));
	}
}
