// Stand-in for Google Play services' GoogleApiClient, not the real sign-in service: there is no
// account here, so connect() signs in at once.
package com.google.android.gms.common.api;

public class GoogleApiClient {

	private boolean connected;

	/**
	 * Connects at once here; the real client connects asynchronously.
	 */
	public void connect() {
		connected = true;
	}

	public boolean isConnected() {
		return connected;
	}
}
