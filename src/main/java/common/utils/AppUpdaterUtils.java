package common.utils;

import android.app.Activity;

import common.selfupdater.AppUpdateApi;
import common.selfupdater.AppUpdateChecker;
import common.services.ApiClient;
import common.services.ServerDataSyncer;

/**
 * The self-update check run at start, on a worker thread: asks the server for the latest build and
 * downloads it when it is newer than this one.
 */
public class AppUpdaterUtils {
    private Activity activity;

    public AppUpdaterUtils(Activity activity) {
        this.activity = activity;
    }

    public void checkinUpdatesInCloud() {
        try {
            if (!MyUtilities.isOnline(activity)) return;
            ApiClient.getInstance(activity).postJsonWithHandler(AppUpdateApi.appControlUrl, AppUpdateApi.buildDeviceInfoJson(activity), new ServerDataSyncer(), 0);
            String downloading = UTILSharedPreference.getPreference("download_file");
            if (!(MyUtilities.hasValue(downloading) && downloading.equals("1"))) {
                AppUpdateChecker.checkForUpdate(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
