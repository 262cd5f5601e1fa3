// Plain stand-in for Google Analytics v3's tracker, a service that can't be had here: send only
// logs the hit.
package com.google.analytics.tracking.android;

import android.util.Log;
import java.util.Map;

public class Tracker {
	public void send(Map<String, String> hit) {
		Log.i("Tracker", hit.toString());
	}
}
