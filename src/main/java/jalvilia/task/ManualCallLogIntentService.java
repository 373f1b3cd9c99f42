/*
 * Reads the call log list from CallCenterDatabase on the IntentService worker thread and creates a
 * UIStatsTracker for the session's owner and user. The list is kept in callLogs and the tracker in
 * statsTracker; the method does nothing else with them.
 */
package jalvilia.task;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import jalvilia.uistats.UIStatsTracker;

import common.provider.CallCenterDatabase;
import common.utils.Singleton;

import java.util.ArrayList;

public class ManualCallLogIntentService extends IntentService {
    private ArrayList<String> callLogs;
    private Singleton session;
    private UIStatsTracker statsTracker;


    public ManualCallLogIntentService() {
        super("ManualCallLogIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.v("MYTAG","getCallLogDetails");
        callLogs = new ArrayList<>();
        CallCenterDatabase provider = CallCenterDatabase.getInstance(getApplicationContext());
        callLogs = provider.getCallLogs(null);

        // Create object of stats tracker
        session = Singleton.getInstance(getApplicationContext());
        // The tracker is bound to the owner and user ids the session holds when the intent is
        // handled.
        statsTracker = new UIStatsTracker(getApplicationContext(),session.getOwnerId(),session.getUserId());

    }
}
