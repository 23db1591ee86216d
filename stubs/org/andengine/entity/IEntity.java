// Stand-in for AndEngine's IEntity, not the real engine.
package org.andengine.entity;

import org.andengine.entity.scene.ITouchArea;

public interface IEntity extends ITouchArea {
	public IEntity getParent();
	public void setParent(IEntity pEntity);

	public float getX();
	public float getY();
	public void setX(float pX);
	public void setY(float pY);
	public void setPosition(float pX, float pY);
	public float getWidth();
	public float getHeight();
	public float getRotation();
	public void setRotation(float pRotation);
	public void setScale(float pScale);
	public void setAlpha(float pAlpha);
	public void setVisible(boolean pVisible);
	public void setIgnoreUpdate(boolean pIgnoreUpdate);
	public void setOffsetCenter(float pOffsetCenterX, float pOffsetCenterY);

	public void attachChild(IEntity pEntity);
	public boolean detachSelf();
	public void dispose();

	public void onUpdate(float pSecondsElapsed);

	/** Local (origin at the bottom-left corner) to scene space: {a, b, c, d, tx, ty}, x' = a x + c y + tx, y' = b x + d y + ty. */
	public float[] getSceneTransformation();
	public float[] getSceneCenterCoordinates();
}
