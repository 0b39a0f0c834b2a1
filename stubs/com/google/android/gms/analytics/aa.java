// Stand-in for Google Analytics (not served): its logger.
package com.google.android.gms.analytics;

import android.util.Log;

public class aa {
	public static void C(String message) {
		Log.v("GAv4", message);
	}
}
