// Stand-in for AndEngine's TiledTextureRegion, not the real engine: a size cut into columns and rows.
package org.andengine.opengl.texture.region;

public class TiledTextureRegion implements ITiledTextureRegion {
	private final float mTileWidth, mTileHeight;
	private final int mTileCount;

	public TiledTextureRegion(float pWidth, float pHeight, int pTileColumns, int pTileRows) {
		this.mTileWidth = pWidth / pTileColumns;
		this.mTileHeight = pHeight / pTileRows;
		this.mTileCount = pTileColumns * pTileRows;
	}

	public float getWidth() { return this.mTileWidth; }
	public float getHeight() { return this.mTileHeight; }
	public int getTileCount() { return this.mTileCount; }
}
