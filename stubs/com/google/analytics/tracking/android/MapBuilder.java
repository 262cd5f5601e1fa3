// Plain stand-in for Google Analytics v3's hit builder, a service that can't be had here.
package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder {

	private Map<String, String> fields = new LinkedHashMap<>();

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		return new MapBuilder().set("&t", "event").set("&ec", category).set("&ea", action).set("&el", label).set("&ev", String.valueOf(value));
	}

	public static MapBuilder createAppView() {
		return new MapBuilder().set("&t", "appview");
	}

	public MapBuilder set(String field, String value) {
		fields.put(field, value);
		return this;
	}

	public Map<String, String> build() {
		return fields;
	}
}
