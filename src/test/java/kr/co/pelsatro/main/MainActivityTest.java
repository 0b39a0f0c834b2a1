/*
 * Checks that starting MainActivity publishes it through getInstance, reports version 1.0, and
 * sends GCM's REGISTER request to the Google services package with the configured sender id.
 */
package kr.co.pelsatro.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void startRegistersWithGcm() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertSame(activity, MainActivity.getInstance());
		assertEquals("1.0", activity.GetAppVersion());
		// REGISTER is started as a service, so Robolectric records the intent here instead of
		// delivering it anywhere.
		Intent register = shadowOf(activity).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals("com.google.android.gsf", register.getPackage());
		assertEquals("YOUR_GCM_SENDER_ID", register.getStringExtra("sender"));
	}
}
