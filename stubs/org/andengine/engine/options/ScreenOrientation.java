// Stand-in for AndEngine's ScreenOrientation, not the real engine.
package org.andengine.engine.options;

import android.content.pm.ActivityInfo;

public enum ScreenOrientation {
	LANDSCAPE_FIXED(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
	LANDSCAPE_SENSOR(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE),
	PORTRAIT_FIXED(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
	PORTRAIT_SENSOR(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

	private final int mActivityInfoScreenOrientation;

	private ScreenOrientation(int pActivityInfoScreenOrientation) {
		this.mActivityInfoScreenOrientation = pActivityInfoScreenOrientation;
	}

	public int getActivityInfoScreenOrientation() {
		return this.mActivityInfoScreenOrientation;
	}
}
