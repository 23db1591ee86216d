// Stand-in for AndEngine's ITextureRegion, not the real engine.
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
	public float getWidth();
	public float getHeight();
}
