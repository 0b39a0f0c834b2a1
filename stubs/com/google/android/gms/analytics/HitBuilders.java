// Stand-in for Google Analytics (not served): builds a hit's parameters.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
	static Map<String, String> hit(String type) {
		Map<String, String> params = new HashMap<>();
		// The library's parameter keys carry an & prefix, as in &t, while this stub uses bare
		// keys.
		params.put("t", type);
		return params;
	}

	public static class AppViewBuilder {
		public Map<String, String> build() {
			return hit("screenview");
		}
	}

	public static class EventBuilder {
		private final Map<String, String> params = hit("event");

		public EventBuilder setCategory(String category) {
			params.put("ec", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			params.put("ea", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			params.put("el", label);
			return this;
		}

		public EventBuilder setValue(long value) {
			params.put("ev", Long.toString(value));
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<>(params);
		}
	}
}
