// Stand-in for AndEngine's TextureManager, not the real engine: keeps the set of loaded textures.
package org.andengine.opengl.texture;

import java.util.HashSet;

public class TextureManager {
	private final HashSet<ITexture> mTexturesLoaded = new HashSet<ITexture>();

	public boolean loadTexture(ITexture pTexture) { return this.mTexturesLoaded.add(pTexture); }
	public boolean unloadTexture(ITexture pTexture) { return this.mTexturesLoaded.remove(pTexture); }
	public boolean hasTextureBeenLoaded(ITexture pTexture) { return this.mTexturesLoaded.contains(pTexture); }
}
