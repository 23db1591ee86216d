// Stand-in for AndEngine's BitmapTextureAtlas, not the real engine: a sized texture that the texture manager loads and unloads.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas implements ITexture {
	private final TextureManager mTextureManager;
	private final int mWidth, mHeight;

	public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
		this.mTextureManager = pTextureManager;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public int getWidth() { return this.mWidth; }
	public int getHeight() { return this.mHeight; }
	public void load() { this.mTextureManager.loadTexture(this); }
	public void unload() { this.mTextureManager.unloadTexture(this); }
	/**
	 * True as soon as load is called, unlike AndEngine, where it waits for the GL upload.
	 */
	public boolean isLoadedToHardware() { return this.mTextureManager.hasTextureBeenLoaded(this); }
}
