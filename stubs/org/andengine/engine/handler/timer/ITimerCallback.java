// Stand-in for AndEngine's ITimerCallback, not the real engine.
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
	public void onTimePassed(TimerHandler pTimerHandler);
}
