// Stand-in for AndEngine's Camera, not the real engine: a window onto the scene that can chase an entity and carry a HUD.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;

public class Camera {
	private float mXMin, mYMin;
	private final float mWidth, mHeight;
	private IEntity mChaseEntity;
	private HUD mHUD;

	public Camera(float pX, float pY, float pWidth, float pHeight) {
		this.mXMin = pX;
		this.mYMin = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getXMin() { return this.mXMin; }
	public float getYMin() { return this.mYMin; }
	public float getWidth() { return this.mWidth; }
	public float getHeight() { return this.mHeight; }
	public float getCenterX() { return this.mXMin + this.mWidth * 0.5f; }
	public float getCenterY() { return this.mYMin + this.mHeight * 0.5f; }

	public void setCenter(float pCenterX, float pCenterY) {
		this.mXMin = pCenterX - this.mWidth * 0.5f;
		this.mYMin = pCenterY - this.mHeight * 0.5f;
	}

	public void setChaseEntity(IEntity pChaseEntity) { this.mChaseEntity = pChaseEntity; }
	public HUD getHUD() { return this.mHUD; }
	public void setHUD(HUD pHUD) { this.mHUD = pHUD; }

	/** Updates the HUD, then centres on the chase entity. */
	public void onUpdate(float pSecondsElapsed) {
		if (this.mHUD != null) {
			this.mHUD.onUpdate(pSecondsElapsed);
		}
		if (this.mChaseEntity != null) {
			final float[] center = this.mChaseEntity.getSceneCenterCoordinates();
			this.setCenter(center[0], center[1]);
		}
	}
}
