// Stand-in for AndEngine's Color, not the real engine: colours only change drawing, which the stand-in does not do.
package org.andengine.util.adt.color;

public class Color {
	public static final Color BLACK = new Color(0, 0, 0);

	public Color(float pRed, float pGreen, float pBlue) {
	}
}
