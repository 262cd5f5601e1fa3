// Plain stand-in for Google Analytics v3, a service that can't be had here.
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {

	public static GoogleAnalytics getInstance(Context context) {
		// This returns a new object on every call; the library returns one shared instance.
		return new GoogleAnalytics();
	}

	public Tracker getTracker(String trackingId) {
		return new Tracker();
	}
}
