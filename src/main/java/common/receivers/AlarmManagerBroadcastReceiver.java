/*
 * Handles alarm broadcasts that switch prime time on or off while the configuration shows login
 * status 1, holding a partial wake lock throughout. Type 1 sets the PRIME_TIME_ON_OFF preference
 * true, plays a notification sound and opens CallHistoryActivity with frgmtType 2. Type 2 sets the
 * preference false and sends a local broadcast carrying the configuration's call direction as
 * text.
 */
package common.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;

import callcenter.ui.CallHistoryActivity;

import com.norrorex.bpo.R;

import common.db.RecordStore;
import common.db.tables.ConfigurationsT;
import common.utils.MyUtilities;
import common.utils.UTILSharedPreference;

public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SpearOn");
        // The lock is released in the finally block, so it is let go even when the body throws.
        wl.acquire();
        try {

            ConfigurationsT configurationsT = RecordStore.getInstance(context).findConfiguration(null);
            // A null configuration throws a NullPointerException here, which the catch below
            // prints before the wake lock is released.
            if (MyUtilities.hasValue(configurationsT.getLoginStatus() + "") && configurationsT.getLoginStatus() == 1) {
                Bundle b = intent.getExtras();

                if (b != null) {
                    // getInt returns 0 when the extra is missing, so an intent with no type runs
                    // neither branch.
                    Integer type = b.getInt("type");

                    if (type == 1) {
                        UTILSharedPreference.setBooleanPreference(context, "PRIME_TIME_ON_OFF", true);
                        MediaPlayer mp = MediaPlayer.create(context, R.raw.notification_sound);
                        mp.start();

                        Intent i = new Intent(context, CallHistoryActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("frgmtType", 2);
                        context.startActivity(i);
                    } else if (type == 2) {
                        UTILSharedPreference.setBooleanPreference(context, "PRIME_TIME_ON_OFF", false);

                        Intent intentUI = new Intent("com.product.prime.nonprime.ui");
                        intentUI.putExtra("type", (configurationsT.getCallDirection() + ""));
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intentUI);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            wl.release();
        }
    }
}
