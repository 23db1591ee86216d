// Stand-in for AndEngine's TMXTileSet (TMX extension); not the real class.
package org.andengine.extension.tmx;

import org.andengine.opengl.texture.ITexture;

/** Only the tileset's image texture: drawing tiles is the renderer's business. */
public class TMXTileSet {
	private final ITexture mTexture;

	public TMXTileSet(final ITexture pTexture) {
		this.mTexture = pTexture;
	}

	public ITexture getTexture() {
		return this.mTexture;
	}
}
