// Stand-in for AndEngine's IModifier, not the real engine.
package org.andengine.util.modifier;

public interface IModifier<T> {
	/** Returns the seconds used. */
	public float onUpdate(float pSecondsElapsed, T pItem);
	public boolean isFinished();
	public void reset();
}
