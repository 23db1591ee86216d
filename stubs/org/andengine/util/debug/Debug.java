// Stand-in for AndEngine's Debug, not the real engine: writes to the Android log under the tag "AndEngine".
package org.andengine.util.debug;

import android.util.Log;

public class Debug {
	private static final String TAG = "AndEngine";

	public static void e(Throwable pThrowable) {
		Log.e(TAG, "", pThrowable);
	}

	public static void e(String pMessage, Throwable pThrowable) {
		Log.e(TAG, pMessage, pThrowable);
	}
}
