// Stand-in for AndEngine's HorizontalAlign, not the real engine.
package org.andengine.util.adt.align;

public enum HorizontalAlign {
	LEFT, CENTER, RIGHT
}
