// Stand-in for the Google Mobile Ads banner, not the real ad service: a plain view that fetches
// nothing; destroy() marks it spent.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	private boolean destroyed;

	public AdView(Context context) {
		super(context);
	}

	public void destroy() {
		destroyed = true;
	}

	public boolean isDestroyed() {
		return destroyed;
	}
}
