// Stand-in for AndEngine's ITextureAtlasBuilder, not the real engine.
package org.andengine.opengl.texture.atlas.buildable.builder;

public interface ITextureAtlasBuilder<S, T> {
	public static class TextureAtlasBuilderException extends Exception {
	}
}
