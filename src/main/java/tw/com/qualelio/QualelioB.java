/*
 * Catches the Play Store install-referrer broadcast and passes its referrer extra to QualelioS,
 * which stores it. Any other action, or a missing referrer, is only logged.
 */
package tw.com.qualelio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class QualelioB extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction())
            && referrer != null) {
            Intent serviceIntent = new Intent(context, QualelioS.class);
            serviceIntent.putExtra("referrer", referrer);
            System.out.println("broadcast_referrer_2"+referrer);
            Log.v("broadcast_referrer", referrer);
            // Handing the file write to an IntentService moves it off the thread that runs
            // onReceive.
            context.startService(serviceIntent);
        }else{
        	System.out.println("broadcast_referrer_1"+referrer);
        	// referrer may be null here; Log rejects a null message
        	Log.v("broadcast_referrer", String.valueOf(referrer));
        }
    }
}
