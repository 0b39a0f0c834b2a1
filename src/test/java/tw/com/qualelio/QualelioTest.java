/*
 * Tests two things: that the install-referrer broadcast saves its referrer to the app file
 * gaInstallData, and that QualelioGa sends its screen and event hits through the APP_TRACKER
 * Tracker, whose hits list records each one.
 */
package tw.com.qualelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.nio.file.Files;
import java.util.List;
import java.util.TreeMap;
import java.util.stream.Collectors;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QualelioTest {
	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void installReferrerIsStored() throws Exception {
		Host.broadcast(new Intent("com.android.vending.INSTALL_REFERRER"));
		// A referrer broadcast without a referrer extra must not create the file.
		assertFalse(app.getFileStreamPath("gaInstallData").exists());

		Host.broadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=store"));
		// The file holds the referrer string alone, with nothing added around it.
		assertEquals("utm_source=store", Files.readString(app.getFileStreamPath("gaInstallData").toPath()));
	}

	@Test
	public void analyticsHitsGoThroughAppTracker() {
		// Permission and device id are set before QualelioGa is built, and the IMEI hits below
		// expect imei-1 as the device id.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("imei-1");
		QualelioGa ga = new QualelioGa(app);
		ga.SetScreen("Lobby");
		ga.EventA("c", "a", "l");
		ga.EventB("c", "a", "l", 5);
		ga.EventC("Shop", "c", "a", "l", 6);
		ga.EventOpen("u1");
		ga.EventMycard("tx1", 150);
		ga.EventIAB("tx2", 300);

		// Every hit carries this tracking id, read from ga_trackingId in the tracker XML.
		String tid = "tid=UA-00000000-1";
		// Each hit is copied into a TreeMap so its string has a fixed key order. cd is the last
		// screen set: SetScreen gives Lobby, and EventC sends its own Shop screenview before its
		// event. EventOpen's action is the device id and user id joined by #, and its label is the
		// time held in ga's own cal, formatted with ga's own timeFormat.
		assertEquals(List.of("{cd=Lobby, t=screenview, " + tid + "}",
				"{cd=Lobby, ea=a, ec=c, el=l, t=event, " + tid + "}",
				"{cd=Lobby, ea=a, ec=c, el=l, ev=5, t=event, " + tid + "}",
				"{cd=Shop, t=screenview, " + tid + "}",
				"{cd=Shop, ea=a, ec=c, el=l, ev=6, t=event, " + tid + "}",
				"{cd=Shop, ea=imei-1#u1, ec=imei, el=" + ga.timeFormat.format(ga.cal.getTime()) + ", t=event, " + tid + "}",
				"{cd=Shop, ea=imei-1, ec=Mycard, el=tx1, ev=150, t=event, " + tid + "}",
				"{cd=Shop, ea=imei-1, ec=IAB, el=tx2, ev=300, t=event, " + tid + "}"),
				ga.mTrackers.get(TrackerName.APP_TRACKER).hits.stream().map(hit -> new TreeMap<>(hit).toString())
						.collect(Collectors.toList()));
	}
}
