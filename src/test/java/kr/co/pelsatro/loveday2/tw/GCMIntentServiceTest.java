/*
 * Drives the app's GCM service through Host with registration, error and message broadcasts, and
 * checks the notification posted under id 100 as well as the big-text helper. Registration is
 * observed by pointing the JVM's HTTP proxy at a loopback PushServer, so the app's plain-HTTP
 * request lands there whatever host it names. Image messages use a second loopback server that
 * serves the app icon, plus a missing path that forces the text fallback.
 */
package kr.co.pelsatro.loveday2.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import host.Host;
import kr.co.pelsatro.main.MainActivity;
import pushserver.PushServer;
import pushserver.PushServer.Registration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {
	static void fromGcm(Intent intent) throws Exception {
		// Adds the app package as the category that GCM broadcasts carry; Host then runs whatever
		// service the matching receiver starts.
		Host.broadcast(intent.addCategory("kr.co.pelsatro.loveday2.tw"));
	}

	@Test
	public void registrationReachesPushServerAndErrorDoesNot() throws Exception {
		// Port 0 lets the system pick a free port, which server.port() then reports for the proxy
		// setting.
		PushServer server = new PushServer(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(server.port()));
		try {
			// Setup runs onCreate, which stores the instance and sends the GCM REGISTER request.
			Robolectric.buildActivity(MainActivity.class).setup();
			// Set before the registration broadcast because the registration sent to the server
			// carries both keys, as checked below.
			MainActivity.UnicUserID = "unic-7";
			MainActivity.UserID = "user-7";
			Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION");
			// A copy is used so the error extra does not stay on registration, which is reused
			// below with a registration_id.
			fromGcm(new Intent(registration).putExtra("error", "SERVICE_NOT_AVAILABLE"));
			// An error must not contact the push server; the service is expected to log the error
			// id under tag GCMIntentService.
			assertTrue(server.registrations.isEmpty());
			assertTrue(ShadowLog.getLogsForTag("GCMIntentService").stream()
					.anyMatch(log -> "SERVICE_NOT_AVAILABLE".equals(log.msg)));

			fromGcm(registration.putExtra("registration_id", "reg-42"));
			// Fields follow the path order of PushServer's addUser URL: app id, device type,
			// version 1.0, first user key, registration id, second user key.
			assertEquals(List.of(new Registration("YOUR_APP_ID", "A", "1.0", "unic-7", "reg-42", "user-7")),
					server.registrations);
		} finally {
			System.clearProperty("http.proxyHost");
			server.stop();
		}
	}

	/**
	 * Sends a RECEIVE broadcast with title, msg and img extras and returns what was posted under
	 * id 100; each later push replaces the earlier one under that id, so every call reads the
	 * latest.
	 */
	static Notification push(String img) throws Exception {
		fromGcm(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "Hi")
				.putExtra("msg", "Come back").putExtra("img", img));
		Context app = RuntimeEnvironment.getApplication();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
	}

	@Test
	public void messageBecomesNotification() throws Exception {
		// With no image, the notification uses the custom push layout and the app icon, and
		// tapping it opens MainActivity.
		Notification text = push(null);
		assertEquals(R.layout.push, text.contentView.getLayoutId());
		assertEquals(R.drawable.app_icon, text.icon);
		assertEquals("Hi", text.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Come back", text.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(MainActivity.class.getName(),
				shadowOf(text.contentIntent).getSavedIntent().getComponent().getClassName());

		// Loopback server on a free port: /banner.png returns the app icon's PNG bytes, while a
		// path that matches no context, such as /missing.png, gets a 404.
		HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		byte[] png = Files.readAllBytes(Path.of("src/main/res/drawable/app_icon.png"));
		images.createContext("/banner.png", exchange -> {
			exchange.sendResponseHeaders(200, png.length);
			exchange.getResponseBody().write(png);
			exchange.close();
		});
		images.start();
		String base = "http://127.0.0.1:" + images.getAddress().getPort();
		try {
			// An image that downloads switches the notification to BigPictureStyle.
			Notification big = push(base + "/banner.png");
			assertEquals(Notification.BigPictureStyle.class.getName(), big.extras.getString(Notification.EXTRA_TEMPLATE));

			// A 404 image falls back to the text form, with no style template and the push layout.
			Notification fallback = push(base + "/missing.png");
			assertNull(fallback.extras.getString(Notification.EXTRA_TEMPLATE));
			assertEquals(R.layout.push, fallback.contentView.getLayoutId());
		} finally {
			images.stop(0);
		}
	}

	@Test
	public void bigTextIsExpanded() {
		// Built directly rather than through a broadcast, so only notificationWithBigText is
		// exercised; the service itself is passed as the Context.
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
		service.notificationWithBigText(service, "Hi", "Hi", "A long text", R.drawable.app_icon, MainActivity.class);
		Notification n = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(100);
		// The third string argument becomes the expanded BigTextStyle text, still posted under id
		// 100.
		assertEquals(Notification.BigTextStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
		assertEquals("A long text", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
	}
}
