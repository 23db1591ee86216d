// Stand-in for AndEngine's Color, not the real engine.
package org.andengine.util.adt.color;

public class Color {
	public static final Color BLACK = new Color(0, 0, 0);

	private final float mRed, mGreen, mBlue;

	public Color(float pRed, float pGreen, float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	public float getRed() { return this.mRed; }
	public float getGreen() { return this.mGreen; }
	public float getBlue() { return this.mBlue; }
}
