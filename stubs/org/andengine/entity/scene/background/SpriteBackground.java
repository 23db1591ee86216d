// Stand-in for AndEngine's SpriteBackground, not the real engine: nothing is drawn, so the sprite is not kept.
package org.andengine.entity.scene.background;

import org.andengine.entity.sprite.Sprite;

public class SpriteBackground {
	public SpriteBackground(Sprite pSprite) {
	}
}
