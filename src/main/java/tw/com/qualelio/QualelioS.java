/*
 * Runs as an IntentService, so each referrer intent is handled on a worker thread, one at a time.
 * processIntent writes the referrer string to the app-private file gaInstallData in mode 0, which
 * replaces whatever an earlier write left there. An I/O failure is logged and printed, and the
 * referrer is dropped.
 */
package tw.com.qualelio;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.analytics.Tracker;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class QualelioS extends IntentService {
	
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
	
	public QualelioS(String name) {
		super(name);
	}

    /**
     * The system creates the service through this no-argument constructor, which names the worker
     * thread.
     */
    public QualelioS() {
        super("CampaignIntentService");
    }

	@Override
    public void onHandleIntent(Intent intent) {
        processIntent(this, intent);
    }

    public void processIntent(final Context context, Intent intent) {

        String campaign = intent.getStringExtra("referrer");
        FileOutputStream localFileOutputStream;
        try {
            localFileOutputStream = context.openFileOutput("gaInstallData", 0);
            try {
                localFileOutputStream.write(campaign.getBytes());
            } finally {
                // Closing in finally releases the file even when the write throws.
                localFileOutputStream.close();
            }
            Log.v("GAv4", "Stored campaign information.");
            System.out.println("localFileOutputStream"+localFileOutputStream);
            System.out.println("service_referrer_1"+campaign);
        } catch (IOException e) {
            Log.v("GAv4", "Error storing install campaign.");
            System.out.println("service_referrer_2_IOException"+campaign);
        }
    }
}
