/*
 * After the broadcast the main looper is idled so the receivers run; then the first service they
 * started is built and given one start command.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Plays Android's part: sends a broadcast to the manifest's receivers and runs the service they start. */
public final class Host {
	public static void broadcast(Intent intent) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Without this, a service started earlier, such as by activity setup, could be taken for
		// this broadcast's.
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		if (started != null) {
			Class<? extends Service> service = Class.forName(started.getComponent().getClassName())
					.asSubclass(Service.class);
			Robolectric.buildService(service, started).create().startCommand(0, 1);
			// An IntentService handles its intent on its own worker looper, so every looper is
			// idled to let onHandleIntent finish before returning.
			for (Looper looper : ShadowLooper.getAllLoopers()) {
				shadowOf(looper).idle();
			}
		}
	}
}
