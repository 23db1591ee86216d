// Stand-in for AndEngine's FontManager, not the real engine: no glyphs are made, so it has nothing to manage.
package org.andengine.opengl.font;

public class FontManager {
}
