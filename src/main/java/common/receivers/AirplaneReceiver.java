/*
 * Writes an airplane-mode entry to the day log on each broadcast while the stored configuration
 * shows login status 1. The entry is unsynced, stamped with the current date and time, and typed 3
 * when airplane mode is now on or 4 when it is off.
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
import common.utils.MyUtilities;

public class AirplaneReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConfigurationsT configurationsT = RecordStore.getInstance(context).findConfiguration(null);
		// With a null configuration or a login status other than 1, neither branch runs and
		// nothing is logged.
		if (MyUtilities.isAirplaneModeOn(context) && configurationsT !=null && configurationsT.getLoginStatus() == 1)
		{
			CallCenterDayLogT dayLog = new CallCenterDayLogT();
			dayLog.setStatus(context.getResources().getString(R.string.cnst_airplane_on));
			dayLog.setTime(CustomUtils.getCurrentDateAndTime());
			dayLog.setIsSyn(0);
			dayLog.setType(3);

			// The save with FALSE and a time filter runs first. Only when it reports zero or fewer
			// rows is the save with TRUE and no filter made, so two events stamped with the same
			// time end up in one row.
			int updates = CallCenterDatabase.getInstance(context).saveRecord(ProviderContract.ContentUris2.DAY_LOG, dayLog, Boolean.FALSE,
					"time='"+dayLog.getTime()+"'");
			if (updates <= 0)
				CallCenterDatabase.getInstance(context).saveRecord(ProviderContract.ContentUris2.DAY_LOG, dayLog, Boolean.TRUE,null);
		}
		else if (configurationsT !=null && configurationsT.getLoginStatus() == 1) {
			CallCenterDayLogT dayLog = new CallCenterDayLogT();
			dayLog.setStatus(context.getResources().getString(R.string.cnst_airplane_off));
			dayLog.setTime(CustomUtils.getCurrentDateAndTime());
			dayLog.setIsSyn(0);
			dayLog.setType(4);

			int updates = CallCenterDatabase.getInstance(context).saveRecord(ProviderContract.ContentUris2.DAY_LOG, dayLog, Boolean.FALSE,
					"time='"+dayLog.getTime()+"'");
			if (updates <= 0)
				CallCenterDatabase.getInstance(context).saveRecord(ProviderContract.ContentUris2.DAY_LOG, dayLog, Boolean.TRUE,null);
		}
	}
}
