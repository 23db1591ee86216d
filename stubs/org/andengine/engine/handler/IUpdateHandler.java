// Stand-in for AndEngine's IUpdateHandler, not the real engine.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	public void onUpdate(float pSecondsElapsed);
	public void reset();
}
