/*
 * Responds to connectivity changes. When online it sends INTENET_ON, starts UCService work and, if
 * logged in, logs a type 5 online entry. When offline it sends INTENET_OFF and logs a type 6
 * offline entry whatever the login state. Each entry is inserted only when the newest day-log row
 * has a different type. A local NetworkAvailable broadcast follows in both cases.
 */
package common.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrorex.bpo.R;

import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.RecordStore;
import common.db.tables.CallCenterDayLogT;
import common.db.tables.ConfigurationsT;
import common.services.UCService;
import common.utils.CustomUtils;
import common.utils.MyUtilities;

import java.util.ArrayList;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // May be null; only the online branch reads it, and it checks for null first.
        ConfigurationsT configurationsT = RecordStore.getInstance(context).findConfiguration(null);

        if (MyUtilities.isOnline(context)) {
            sendBroadcastAction(context, "com.norrorex.uc.INTENET_ON");

            UCService.startUcWork(context);

            if (configurationsT != null && configurationsT.getLoginStatus() == 1) {
                try {
                    CallCenterDayLogT dayLog = new CallCenterDayLogT();
                    dayLog.setStatus(context.getString(R.string.cnst_online));
                    dayLog.setTime(CustomUtils.getCurrentDateAndTime());
                    dayLog.setIsSyn(0);
                    dayLog.setType(5);

                    // The newest row by _id decides the insert, so a repeated online event never
                    // adds a second type 5 row directly after the first.
                    ArrayList<Object> dayLogs = CallCenterDatabase.getInstance(context).queryRecords(ProviderContract.ContentUris2.DAY_LOG, null, new CallCenterDayLogT(), "_id DESC", new String[]{"1"});
                    if (dayLogs.size() > 0) {
                        CallCenterDayLogT previousDaylog = (CallCenterDayLogT) dayLogs.get(0);
                        // A previous row of any other type, such as 6 or 3, lets the online entry
                        // be inserted; an empty table inserts it directly.
                        if (MyUtilities.hasValue(previousDaylog.getType() + "") && previousDaylog.getType() != 5) {
                            CallCenterDatabase.getInstance(context).saveRecord(ProviderContract.ContentUris2.DAY_LOG, dayLog, Boolean.TRUE, null);
                        }
                    } else {
                        CallCenterDatabase.getInstance(context).saveRecord(ProviderContract.ContentUris2.DAY_LOG, dayLog, Boolean.TRUE, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {

            // Unlike the online branch, this path logs without checking login status.
            try {
                sendBroadcastAction(context, "com.norrorex.uc.INTENET_OFF");
                CallCenterDayLogT dayLog = new CallCenterDayLogT();
                dayLog.setStatus(context.getString(R.string.cnst_offline));
                dayLog.setTime(CustomUtils.getCurrentDateAndTime());
                dayLog.setIsSyn(0);
                dayLog.setType(6);

                ArrayList<Object> dayLogs = CallCenterDatabase.getInstance(context).queryRecords(ProviderContract.ContentUris2.DAY_LOG, null, new CallCenterDayLogT(), "_id DESC", new String[]{"1"});
                if (dayLogs.size() > 0) {
                    CallCenterDayLogT previousDaylog = (CallCenterDayLogT) dayLogs.get(0);
                    // Same rule as online: two offline broadcasts in a row leave one type 6 row,
                    // because the second sees a previous type of 6.
                    if (MyUtilities.hasValue(previousDaylog.getType() + "") && previousDaylog.getType() != 6) {
                        CallCenterDatabase.getInstance(context).saveRecord(ProviderContract.ContentUris2.DAY_LOG, dayLog, Boolean.TRUE, null);
                    }
                } else {
                    CallCenterDatabase.getInstance(context).saveRecord(ProviderContract.ContentUris2.DAY_LOG, dayLog, Boolean.TRUE, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Sent after either branch through LocalBroadcastManager, so only receivers in this app
        // get it.
        Intent myintent = new Intent("com.product.contactstracker.NetworkAvailable");
        LocalBroadcastManager.getInstance(context).sendBroadcast(myintent);
    }

    /**
     * Sends a global broadcast with the given action; setAction repeats what the constructor
     * already set.
     */
    public void sendBroadcastAction(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setAction(action);
        context.sendBroadcast(intent);
    }
}
