// Stand-in for AndEngine's GLState, not the real engine: there is no GL, so it changes nothing.
package org.andengine.opengl.util;

public class GLState {
	public void enableDither() {
	}
}
