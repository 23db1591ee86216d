// Stand-in for AndEngine's Font, not the real engine: a typeface at a size whose texture loads; no glyphs are made.
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

public class Font {
	private final ITexture mTexture;
	private final float mLineHeight;

	public Font(FontManager pFontManager, ITexture pTexture, Typeface pTypeface, float pSize, boolean pAntiAlias, int pColor) {
		this.mTexture = pTexture;
		// The size, where AndEngine measures it from the font's metrics.
		this.mLineHeight = pSize;
	}

	public float getLineHeight() {
		return this.mLineHeight;
	}

	public void load() {
		this.mTexture.load();
	}
}
