/*
 * Logs the user out on a background thread and then restarts the app at MySplashActivity. The flow
 * follows AsyncTask order. onPreExecute shows a progress dialog unless silent. doInBackground runs
 * clearUserData, which flags and syncs tracker logs, stops presence and the chat service, resets
 * chat preference keys and calls logoutDB. onPostExecute passes the returned string to restartApp,
 * which dismisses the dialog, starts the splash screen in a cleared task and, when not silent,
 * finishes the calling Activity.
 */
package lanvotra.logout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ProgressBar;

import jalvilia.roomdb.ChatMessengerService;
import jalvilia.roomdb.FirestoreManager;

import com.norrorex.bpo.R;
import com.norrorex.spearkit.ServiceController;

import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.tables.CallCenterTrackerLogT;
import common.services.SyncManager;
import common.services.SmsObserver;
import common.utils.MasterUtil;
import common.utils.MySharedKeys;
import common.utils.SharedPreferenceUtils;

import lanvotra.ui.MySplashActivity;

public class LogoutTask extends AsyncTask {

    private Context context;
    private ProgressDialog progressDialog = null;
    /**
     * When true, no dialog is shown and the context is never cast to Activity, so a plain Context
     * such as a service is enough only in silent mode.
     */
    private boolean silent = false;
    private SharedPreferenceUtils prefs;

    public LogoutTask(Context context, boolean s) {
        this.context = context;
        silent = s;
        prefs = SharedPreferenceUtils.getInstance(context);
    }

    /**
     * Same body as the Context constructor; a caller holding an Activity reaches this overload.
     */
    public LogoutTask(Activity context, boolean s) {
        this.context = context;
        silent = s;
        prefs = SharedPreferenceUtils.getInstance(context);
    }

    @Override
    protected void onPreExecute() {
        if (!silent) {
            // The cast requires an Activity whenever silent is false; any other Context throws
            // ClassCastException here.
            progressDialog = ProgressDialog.show((Activity) context, "", "Call requesting to server...", true);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            // The bar is looked up in the custom layout set just above, so its id must exist in
            // custom_progress_dialog.
            ProgressBar pb = (ProgressBar) progressDialog.findViewById(R.id.marker_progress);
            pb.setProgress(50);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return clearUserData();
    }

    @Override
    protected void onPostExecute(Object o) {
        // clearUserData always returns a String, so this cast cannot fail.
        restartApp((String) o);
    }

    protected String clearUserData(String... contacts) {
        try {
            CallCenterTrackerLogT trackerLog = new CallCenterTrackerLogT();
            trackerLog.setIsSynSalesTracker(0);
            // Writes isSynSalesTracker 0 into rows whose flag is '2'. The false argument is the
            // same flag other callers use before falling back to an insert. The value written
            // matches the filter handed to syncCallTrackerLogs on the next line, so those rows are
            // included in that final sync.
            CallCenterDatabase.getInstance(context).save(ProviderContract.ContentUris2.TRACKER_LOGS, trackerLog, false, "isSynSalesTracker ='2'");
            new SyncManager(context).syncCallTrackerLogs(context, "isSynSalesTracker=0");
            ServiceController.getInstance(context).stopPresence();
            Intent intentext = new Intent(context, ChatMessengerService.class);
            context.stopService(intentext);
            prefs.setValueNullByKey(MySharedKeys.DATE_FCM);
            prefs.setValueNullByKey(MySharedKeys.CHAT_ID);
            prefs.setValueNullByKey(MySharedKeys.CONFERENCE_ID);
            prefs.setLongValueByKey(FirestoreManager.chatMessageAllTable, 0);
            prefs.setValueByKey(FirestoreManager.chatGroupsTable, 0);
            new MasterUtil().logoutDB(context);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    protected void restartApp(String s) {
        try {
            if (progressDialog != null)
                progressDialog.dismiss();

            SmsObserver smsObserver = new SmsObserver(new Handler(), context);
            context.getContentResolver().unregisterContentObserver(smsObserver);
            Intent mStartActivity = new Intent(context, MySplashActivity.class);
            // NEW_TASK lets startActivity work from a non-Activity context in silent mode.
            // CLEAR_TASK drops the existing back stack, so Back cannot return to a logged-in
            // screen.
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(mStartActivity);
            ServiceController.getInstance(context).stopPresence();
            // Finishing is limited to the non-silent case because only then is the context known
            // to be an Activity.
            if (!silent)
                ((Activity) context).finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
