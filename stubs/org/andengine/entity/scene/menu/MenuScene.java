// Stand-in for AndEngine's MenuScene, not the real engine: items are touched in camera coordinates, clicked on ACTION_UP.
package org.andengine.entity.scene.menu;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

public class MenuScene extends Scene {
	private final Camera mCamera;
	private final ArrayList<IMenuItem> mMenuItems = new ArrayList<IMenuItem>();
	private IOnMenuItemClickListener mOnMenuItemClickListener;
	private IMenuItem mSelectedMenuItem;

	public MenuScene(Camera pCamera) {
		this.mCamera = pCamera;
	}

	public void addMenuItem(IMenuItem pMenuItem) {
		this.mMenuItems.add(pMenuItem);
		this.attachChild(pMenuItem);
		this.registerTouchArea(pMenuItem);
	}

	public void setOnMenuItemClickListener(IOnMenuItemClickListener pListener) {
		this.mOnMenuItemClickListener = pListener;
	}

	/** Stacks the items top to bottom, centred on the camera. */
	public void buildAnimations() {
		float height = 0;
		for (IMenuItem item : this.mMenuItems) {
			height += item.getHeight();
		}
		float top = (this.mCamera.getHeight() + height) * 0.5f;
		for (IMenuItem item : this.mMenuItems) {
			item.setPosition(this.mCamera.getWidth() * 0.5f, top - item.getHeight() * 0.5f);
			top -= item.getHeight();
		}
	}

	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		final boolean handled = super.onSceneTouchEvent(new TouchEvent(pSceneTouchEvent.getX() - this.mCamera.getXMin(),
				pSceneTouchEvent.getY() - this.mCamera.getYMin(), pSceneTouchEvent.getAction(), pSceneTouchEvent.getPointerID()));
		if (!handled) {
			this.select(null);
		}
		return handled;
	}

	@Override
	protected boolean onAreaTouchEvent(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		final IMenuItem menuItem = (IMenuItem) pTouchArea;
		if (pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove()) {
			this.select(menuItem);
			return true;
		}
		this.select(null);
		if (pSceneTouchEvent.isActionUp() && this.mOnMenuItemClickListener != null) {
			return this.mOnMenuItemClickListener.onMenuItemClicked(this, menuItem, pTouchAreaLocalX, pTouchAreaLocalY);
		}
		return true;
	}

	private void select(IMenuItem pMenuItem) {
		if (this.mSelectedMenuItem != pMenuItem) {
			if (this.mSelectedMenuItem != null) {
				this.mSelectedMenuItem.onUnselected();
			}
			this.mSelectedMenuItem = pMenuItem;
			if (pMenuItem != null) {
				pMenuItem.onSelected();
			}
		}
	}

	public interface IOnMenuItemClickListener {
		public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
	}
}
