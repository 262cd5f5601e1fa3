// Plain stand-in for Google Analytics v3's field names, a service that can't be had here.
package com.google.analytics.tracking.android;

public class Fields {
	public static final String SCREEN_NAME = "&cd";
}
