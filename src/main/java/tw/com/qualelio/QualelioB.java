package tw.com.qualelio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class QualelioB extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String str = intent.getStringExtra("referrer");
        if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction())
            && str != null) {
            Intent localIntent = new Intent(context, QualelioS.class);
            localIntent.putExtra("referrer", str);
            System.out.println("broadcast_referrer_2"+str);
            Log.v("broadcast_referrer", str);
            context.startService(localIntent);
        }else{
        	System.out.println("broadcast_referrer_1"+str);
        	// referrer may be null here; Log rejects a null message
        	Log.v("broadcast_referrer", String.valueOf(str));
        }
    }
}
