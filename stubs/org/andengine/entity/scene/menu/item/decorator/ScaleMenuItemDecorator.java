// Stand-in for AndEngine's ScaleMenuItemDecorator, not the real engine: a box the item's size holding the item, scaled while selected.
package org.andengine.entity.scene.menu.item.decorator;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.menu.item.IMenuItem;

public class ScaleMenuItemDecorator extends Entity implements IMenuItem {
	private final IMenuItem mMenuItem;
	private final float mSelectedScale, mUnselectedScale;

	public ScaleMenuItemDecorator(IMenuItem pMenuItem, float pSelectedScale, float pUnselectedScale) {
		super(0, 0, pMenuItem.getWidth(), pMenuItem.getHeight());
		this.mMenuItem = pMenuItem;
		this.mSelectedScale = pSelectedScale;
		this.mUnselectedScale = pUnselectedScale;
		pMenuItem.setPosition(this.getWidth() * 0.5f, this.getHeight() * 0.5f);
		this.attachChild(pMenuItem);
		this.setScale(pUnselectedScale);
	}

	public int getID() {
		return this.mMenuItem.getID();
	}

	public void onSelected() {
		this.setScale(this.mSelectedScale);
		this.mMenuItem.onSelected();
	}

	public void onUnselected() {
		this.setScale(this.mUnselectedScale);
		this.mMenuItem.onUnselected();
	}
}
