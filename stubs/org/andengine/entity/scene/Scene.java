// Stand-in for AndEngine's Scene, not the real engine: child scenes, touch areas with binding, a touch listener.
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private final HashMap<Integer, ITouchArea> mTouchAreaBindings = new HashMap<Integer, ITouchArea>();
	private boolean mTouchAreaBindingOnActionDownEnabled;
	private IOnSceneTouchListener mOnSceneTouchListener;
	private Scene mParentScene, mChildScene;
	private boolean mChildSceneModalUpdate, mChildSceneModalTouch;

	/** Backgrounds are only drawn, which the stand-in does not do. */
	public void setBackground(SpriteBackground pBackground) { }
	public void setBackgroundEnabled(boolean pEnabled) { }

	public Scene getChildScene() {
		return this.mChildScene;
	}

	public void setChildScene(Scene pChildScene) {
		this.setChildScene(pChildScene, false, false, false);
	}

	/** Drawing is not done, so pModalDraw changes nothing. */
	public void setChildScene(Scene pChildScene, boolean pModalDraw, boolean pModalUpdate, boolean pModalTouch) {
		pChildScene.mParentScene = this;
		this.mChildScene = pChildScene;
		this.mChildSceneModalUpdate = pModalUpdate;
		this.mChildSceneModalTouch = pModalTouch;
	}

	public void clearChildScene() {
		this.mChildScene = null;
	}

	/** Leaves this scene: clears its child scene and takes it off its parent scene. */
	public void back() {
		this.clearChildScene();
		if (this.mParentScene != null) {
			this.mParentScene.clearChildScene();
			this.mParentScene = null;
		}
	}

	public void registerTouchArea(ITouchArea pTouchArea) { this.mTouchAreas.add(pTouchArea); }

	public void clearTouchAreas() {
		this.mTouchAreas.clear();
		this.mTouchAreaBindings.clear();
	}

	public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled) { this.mTouchAreaBindingOnActionDownEnabled = pEnabled; }
	public void setOnSceneTouchListener(IOnSceneTouchListener pListener) { this.mOnSceneTouchListener = pListener; }

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if (this.mChildScene == null || !this.mChildSceneModalUpdate) {
			super.onManagedUpdate(pSecondsElapsed);
		}
		if (this.mChildScene != null) {
			this.mChildScene.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * The child scene first (a modal one ends it there), then the area bound to this pointer, then the touch
	 * areas that contain the point, in the order they were registered (AndEngine's default, back to front),
	 * then the scene touch listener.
	 */
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		if (this.mChildScene != null) {
			if (this.mChildScene.onSceneTouchEvent(pSceneTouchEvent)) {
				return true;
			} else if (this.mChildSceneModalTouch) {
				return false;
			}
		}
		final Integer pointerID = pSceneTouchEvent.getPointerID();
		ITouchArea bound = null;
		if (this.mTouchAreaBindingOnActionDownEnabled && !pSceneTouchEvent.isActionDown()) {
			bound = pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel() ? this.mTouchAreaBindings.remove(pointerID) : this.mTouchAreaBindings.get(pointerID);
			if (bound != null && this.touch(pSceneTouchEvent, bound)) {
				return true;
			}
		}
		final ITouchArea[] touchAreas = this.mTouchAreas.toArray(new ITouchArea[0]);
		for (final ITouchArea touchArea : touchAreas) {
			if (touchArea != bound && touchArea.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) && this.touch(pSceneTouchEvent, touchArea)) {
				if (this.mTouchAreaBindingOnActionDownEnabled && pSceneTouchEvent.isActionDown()) {
					this.mTouchAreaBindings.put(pointerID, touchArea);
				}
				return true;
			}
		}
		return this.mOnSceneTouchListener != null && this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	private boolean touch(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea) {
		final float[] local = pTouchArea.convertSceneCoordinatesToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		return local != null && this.onAreaTouchEvent(pSceneTouchEvent, pTouchArea, local[0], local[1]);
	}

	/** Hands the event to the area; MenuScene handles its items here instead. */
	protected boolean onAreaTouchEvent(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return pTouchArea.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}
}
