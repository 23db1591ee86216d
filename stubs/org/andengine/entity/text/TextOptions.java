// Stand-in for AndEngine's TextOptions, not the real engine: nothing is laid out, so the alignment is not kept.
package org.andengine.entity.text;

import org.andengine.util.adt.align.HorizontalAlign;

public class TextOptions {
	public TextOptions(HorizontalAlign pHorizontalAlign) {
	}
}
