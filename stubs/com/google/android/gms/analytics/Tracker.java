// Stand-in for Google Analytics (not served): there is no collection server here, so a sent hit is logged and kept in hits.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
	public final List<Map<String, String>> hits = new ArrayList<>();
	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<>(params);
		hit.put("tid", trackingId);
		if (screenName != null) {
			hit.put("cd", screenName);
		}
		Log.v("GAv4", "hit " + hit);
		hits.add(hit);
	}
}
