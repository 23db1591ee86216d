// Stand-in for AndEngine's ITexture, not the real engine.
package org.andengine.opengl.texture;

public interface ITexture {
	public void load();
	public void unload();
	public boolean isLoadedToHardware();
}
