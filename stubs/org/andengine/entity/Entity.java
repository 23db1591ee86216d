// Stand-in for AndEngine's Entity, not the real engine: an update and touch tree that draws nothing.
package org.andengine.entity;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.color.Color;

public class Entity implements IEntity {
	private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
	private IEntity mParent;
	private float mX, mY, mWidth, mHeight;
	private float mOffsetCenterX = 0.5f, mOffsetCenterY = 0.5f;
	private float mRotation, mRotationCenterX = 0.5f, mRotationCenterY = 0.5f;
	private float mScale = 1, mAlpha = 1;
	private boolean mVisible = true, mIgnoreUpdate, mDisposed;

	public Entity() {
		this(0, 0);
	}

	public Entity(float pX, float pY) {
		this(pX, pY, 0, 0);
	}

	public Entity(float pX, float pY, float pWidth, float pHeight) {
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public IEntity getParent() { return this.mParent; }
	public void setParent(IEntity pEntity) { this.mParent = pEntity; }

	public float getX() { return this.mX; }
	public float getY() { return this.mY; }
	public void setX(float pX) { this.mX = pX; }
	public void setY(float pY) { this.mY = pY; }

	public void setPosition(float pX, float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public float getWidth() { return this.mWidth; }
	public float getHeight() { return this.mHeight; }

	public void setSize(float pWidth, float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getRotation() { return this.mRotation; }
	public void setRotation(float pRotation) { this.mRotation = pRotation; }
	public void setRotationCenterY(float pRotationCenterY) { this.mRotationCenterY = pRotationCenterY; }
	public void setScale(float pScale) { this.mScale = pScale; }
	public float getAlpha() { return this.mAlpha; }
	public void setAlpha(float pAlpha) { this.mAlpha = pAlpha; }
	public boolean isVisible() { return this.mVisible; }
	public void setVisible(boolean pVisible) { this.mVisible = pVisible; }
	public void setIgnoreUpdate(boolean pIgnoreUpdate) { this.mIgnoreUpdate = pIgnoreUpdate; }
	/** Colour and culling only change drawing, which the stand-in does not do. */
	public void setColor(Color pColor) { }
	public void setCullingEnabled(boolean pCullingEnabled) { }

	/** The point of the entity, relative to its size, that its position names. */
	public void setOffsetCenter(float pOffsetCenterX, float pOffsetCenterY) {
		this.mOffsetCenterX = pOffsetCenterX;
		this.mOffsetCenterY = pOffsetCenterY;
	}

	public void setAnchorCenter(float pAnchorCenterX, float pAnchorCenterY) {
		this.setOffsetCenter(pAnchorCenterX, pAnchorCenterY);
	}

	public int getChildCount() { return this.mChildren.size(); }
	public IEntity getChildByIndex(int pIndex) { return this.mChildren.get(pIndex); }

	public void attachChild(IEntity pEntity) {
		if (pEntity.getParent() != null) {
			throw new IllegalStateException("pEntity already has a parent!");
		}
		this.mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	public boolean detachChild(IEntity pEntity) {
		if (!this.mChildren.remove(pEntity)) {
			return false;
		}
		pEntity.setParent(null);
		return true;
	}

	public void detachChildren() {
		for (IEntity child : this.mChildren) {
			child.setParent(null);
		}
		this.mChildren.clear();
	}

	public boolean detachSelf() {
		return this.mParent instanceof Entity && ((Entity) this.mParent).detachChild(this);
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) { this.mUpdateHandlers.add(pUpdateHandler); }
	public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) { return this.mUpdateHandlers.remove(pUpdateHandler); }
	public void clearUpdateHandlers() { this.mUpdateHandlers.clear(); }
	public void registerEntityModifier(IEntityModifier pEntityModifier) { this.mEntityModifiers.add(pEntityModifier); }
	public void clearEntityModifiers() { this.mEntityModifiers.clear(); }

	/** Nothing to free: the stand-in holds no GL resources, only the flag. */
	public void dispose() {
		// A second call only sets the flag again here, where AndEngine's Entity throws an
		// AlreadyDisposedException.
		this.mDisposed = true;
	}

	public boolean isDisposed() { return this.mDisposed; }

	public void onUpdate(float pSecondsElapsed) {
		if (!this.mIgnoreUpdate) {
			this.onManagedUpdate(pSecondsElapsed);
		}
	}

	/** Modifiers, then update handlers, then children; each list may change while it is walked. */
	protected void onManagedUpdate(float pSecondsElapsed) {
		for (int i = this.mEntityModifiers.size() - 1; i >= 0; i--) {
			if (i < this.mEntityModifiers.size()) {
				final IEntityModifier modifier = this.mEntityModifiers.get(i);
				modifier.onUpdate(pSecondsElapsed, this);
				if (modifier.isFinished()) {
					this.mEntityModifiers.remove(modifier);
				}
			}
		}
		for (int i = this.mUpdateHandlers.size() - 1; i >= 0; i--) {
			if (i < this.mUpdateHandlers.size()) {
				this.mUpdateHandlers.get(i).onUpdate(pSecondsElapsed);
			}
		}
		for (IEntity child : this.mChildren.toArray(new IEntity[0])) {
			if (child.getParent() == this) {
				child.onUpdate(pSecondsElapsed);
			}
		}
	}

	/** Called by nobody: the stand-in does not render. */
	protected void preDraw(GLState pGLState, Camera pCamera) {
	}

	/**
	 * Returns a plain six-float array, where AndEngine returns a Transformation object; the scale
	 * centre stays fixed at the middle here, while AndEngine's setScaleCenter can move it.
	 */
	public float[] getSceneTransformation() {
		final float w = this.mWidth, h = this.mHeight, s = this.mScale;
		final double angle = Math.toRadians(-this.mRotation);
		final float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
		final float rx = this.mRotationCenterX * w, ry = this.mRotationCenterY * h;
		/* Scale about the centre, rotate (clockwise) about the rotation centre, put the offset centre on the position. */
		final float vx = (1 - s) * w * 0.5f - rx, vy = (1 - s) * h * 0.5f - ry;
		final float[] t = {s * cos, s * sin, -s * sin, s * cos,
				cos * vx - sin * vy + rx - this.mOffsetCenterX * w + this.mX,
				sin * vx + cos * vy + ry - this.mOffsetCenterY * h + this.mY};
		if (this.mParent == null) {
			return t;
		}
		final float[] p = this.mParent.getSceneTransformation();
		return new float[] {p[0] * t[0] + p[2] * t[1], p[1] * t[0] + p[3] * t[1],
				p[0] * t[2] + p[2] * t[3], p[1] * t[2] + p[3] * t[3],
				p[0] * t[4] + p[2] * t[5] + p[4], p[1] * t[4] + p[3] * t[5] + p[5]};
	}

	public float[] getSceneCenterCoordinates() {
		final float[] t = this.getSceneTransformation();
		final float x = this.mWidth * 0.5f, y = this.mHeight * 0.5f;
		return new float[] {t[0] * x + t[2] * y + t[4], t[1] * x + t[3] * y + t[5]};
	}

	public float[] convertSceneCoordinatesToLocalCoordinates(float pX, float pY) {
		final float[] t = this.getSceneTransformation();
		final float det = t[0] * t[3] - t[1] * t[2];
		if (det == 0) {
			return null;
		}
		final float dx = pX - t[4], dy = pY - t[5];
		return new float[] {(t[3] * dx - t[2] * dy) / det, (t[0] * dy - t[1] * dx) / det};
	}

	public boolean contains(float pX, float pY) {
		final float[] local = this.convertSceneCoordinatesToLocalCoordinates(pX, pY);
		return local != null && local[0] >= 0 && local[0] <= this.mWidth && local[1] >= 0 && local[1] <= this.mHeight;
	}

	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}

	/** Whether the two boxes overlap in scene space (separating axes, so rotation counts). */
	public boolean collidesWith(IEntity pOther) {
		final float[] a = corners(this), b = corners(pOther);
		return !separated(a, b, a) && !separated(a, b, b);
	}

	private static float[] corners(IEntity pEntity) {
		final float[] t = pEntity.getSceneTransformation();
		final float w = pEntity.getWidth(), h = pEntity.getHeight();
		return new float[] {t[4], t[5], t[0] * w + t[4], t[1] * w + t[5],
				t[0] * w + t[2] * h + t[4], t[1] * w + t[3] * h + t[5], t[2] * h + t[4], t[3] * h + t[5]};
	}

	private static boolean separated(float[] pA, float[] pB, float[] pEdges) {
		for (int i = 0; i < 8; i += 2) {
			final float nx = pEdges[i + 1] - pEdges[(i + 3) % 8], ny = pEdges[(i + 2) % 8] - pEdges[i];
			final float[] a = project(pA, nx, ny), b = project(pB, nx, ny);
			if (a[1] < b[0] || b[1] < a[0]) {
				return true;
			}
		}
		return false;
	}

	private static float[] project(float[] pCorners, float pX, float pY) {
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (int i = 0; i < 8; i += 2) {
			final float p = pCorners[i] * pX + pCorners[i + 1] * pY;
			min = Math.min(min, p);
			max = Math.max(max, p);
		}
		return new float[] {min, max};
	}
}
