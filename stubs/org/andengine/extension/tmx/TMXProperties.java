// Stand-in for AndEngine's TMXProperties (TMX extension); not the real class.
package org.andengine.extension.tmx;

import java.util.ArrayList;

/** Properties in file order. */
public class TMXProperties<T> extends ArrayList<T> {
	private static final long serialVersionUID = 1L;
}
