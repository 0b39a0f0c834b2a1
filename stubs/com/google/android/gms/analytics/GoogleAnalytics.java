// Stand-in for Google Analytics (not served): makes trackers from their XML configuration.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;
	private final Context context;

	private GoogleAnalytics(Context context) {
		this.context = context;
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics(context.getApplicationContext());
		}
		return instance;
	}

	public Tracker newTracker(int configResId) {
		String trackingId = null;
		XmlResourceParser parser = context.getResources().getXml(configResId);
		try {
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				// Only ga_trackingId is read here; the library also applies other keys in this
				// file, such as ga_sessionTimeout.
				if (event == XmlPullParser.START_TAG && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
					trackingId = parser.nextText();
				}
			}
		} catch (XmlPullParserException | IOException e) {
			throw new IllegalArgumentException("bad tracker configuration " + configResId, e);
		} finally {
			parser.close();
		}
		return new Tracker(trackingId);
	}
}
