// Stand-in for Google+'s +1 button, not the real service: a plain view that GameActivity shows
// and hides.
package com.google.android.gms.plus;

import android.content.Context;
import android.view.View;

public class PlusOneButton extends View {

	public PlusOneButton(Context context) {
		super(context);
	}
}
