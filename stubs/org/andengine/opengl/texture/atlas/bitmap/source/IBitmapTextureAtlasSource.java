// Stand-in for AndEngine's IBitmapTextureAtlasSource, not the real engine: only a type argument here.
package org.andengine.opengl.texture.atlas.bitmap.source;

public interface IBitmapTextureAtlasSource {
}
