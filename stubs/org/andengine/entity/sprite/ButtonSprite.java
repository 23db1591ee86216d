// Stand-in for AndEngine's ButtonSprite, not the real engine: tile 0 normal, tile 1 pressed (tile 2, disabled, is set by hand).
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ButtonSprite extends TiledSprite {
	public ButtonSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	/** Pressed on ACTION_DOWN; normal again on up, cancel, or a move off the button. */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// No click listener runs on release, unlike AndEngine's ButtonSprite.
		if (pSceneTouchEvent.isActionDown()) {
			this.setCurrentTileIndex(this.getTileCount() > 1 ? 1 : 0);
		} else if (!pSceneTouchEvent.isActionMove() || !this.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
			this.setCurrentTileIndex(0);
		}
		return true;
	}
}
