// Stand-in for AndEngine's Text, not the real engine: keeps its text; its size is estimated from the font size.
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends Entity {
	private final Font mFont;
	private CharSequence mText;

	public Text(float pX, float pY, Font pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, null, pVertexBufferObjectManager);
	}

	public Text(float pX, float pY, Font pFont, CharSequence pText, TextOptions pTextOptions, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		this.mFont = pFont;
		this.setText(pText);
	}

	public CharSequence getText() {
		return this.mText;
	}

	/** Width: half the font size a character of the longest line; height: the font size a line. */
	public void setText(CharSequence pText) {
		// Any length is kept; AndEngine's Text throws past its character capacity.
		this.mText = pText;
		int longest = 0;
		final String[] lines = pText.toString().split("\n", -1);
		for (String line : lines) {
			longest = Math.max(longest, line.length());
		}
		this.setSize(longest * this.mFont.getLineHeight() * 0.5f, lines.length * this.mFont.getLineHeight());
	}
}
