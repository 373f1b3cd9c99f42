/*
 * Logs device boot and shutdown to the day log while the configuration shows login status 1. A
 * boot broadcast stores a type 20 power-on entry and a shutdown broadcast a type 21 power-off
 * entry, each unsynced and stamped with the current date and time. Any other action is ignored.
 */
package common.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrorex.bpo.R;

import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.RecordStore;
import common.db.tables.CallCenterDayLogT;
import common.db.tables.ConfigurationsT;
import common.utils.CustomUtils;

public class PhoneOffOnReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// Only log power events while logged in
		ConfigurationsT configT = RecordStore.getInstance(context).findConfiguration(null);

		// A null configuration or any other login status skips both events.
		if (configT != null && configT.getLoginStatus() == 1) {
			if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
				CallCenterDayLogT dayLog = new CallCenterDayLogT();
				dayLog.setStatus(context.getResources().getString(R.string.cnst_power_on));
				dayLog.setTime(CustomUtils.getCurrentDateAndTime());
				dayLog.setIsSyn(0);
				dayLog.setType(20);

				// The save with FALSE and a time filter runs first. Only when it reports zero or
				// fewer rows is a new row inserted with TRUE, so two events stamped with the same
				// time leave a single row.
				int updates = CallCenterDatabase.getInstance(context).saveRecord(ProviderContract.ContentUris2.DAY_LOG,  dayLog, Boolean.FALSE,
						"time='"+dayLog.getTime()+"'");
				if (updates <= 0)
					CallCenterDatabase.getInstance(context).saveRecord(ProviderContract.ContentUris2.DAY_LOG,  dayLog, Boolean.TRUE,null);
			}
			else if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)){
				CallCenterDayLogT dayLog = new CallCenterDayLogT();
				dayLog.setStatus(context.getResources().getString(R.string.cnst_power_off));
				dayLog.setTime(CustomUtils.getCurrentDateAndTime());
				dayLog.setIsSyn(0);
				dayLog.setType(21);

				int updates = CallCenterDatabase.getInstance(context).saveRecord(ProviderContract.ContentUris2.DAY_LOG,  dayLog, Boolean.FALSE,
						"time='"+dayLog.getTime()+"'");
				if (updates <= 0)
					CallCenterDatabase.getInstance(context).saveRecord(ProviderContract.ContentUris2.DAY_LOG,  dayLog, Boolean.TRUE,null);
			}
		}
	}
}
