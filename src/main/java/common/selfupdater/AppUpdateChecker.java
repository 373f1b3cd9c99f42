package common.selfupdater;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import com.norrorex.bpo.R;

import java.io.File;

import common.db.RecordStore;
import common.receivers.InstallAppReceiver;
import common.utils.DeviceUtils;
import common.utils.MediaPaths;
import common.utils.MyUtilities;
import common.utils.SharedPreferenceUtils;
import common.utils.UTILSharedPreference;

/**
 * Self update: the APK is downloaded to MediaPaths.DOWNLOAD_TRACKER, and InstallAppReceiver
 * installs it when the download (INSTALL_ID) completes.
 */
public class AppUpdateChecker {

    /** Starts the download when the stored app-control versionCode is above the installed one. */
    public static void checkForUpdate(Activity activity) {
        try {
            AppSelfUpdaterT latest = RecordStore.getInstance(activity).findAppSelfUpdater(null);
            if (latest != null && Integer.parseInt(latest.getVersionCode().trim())
                    > Integer.parseInt(DeviceUtils.getInstance(activity).getAppVersionCode())) {
                startUpdate(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Downloads the latest APK; download_file stays "1" until it is installed. */
    public static void startUpdate(Activity activity) {
        try {
            File folder = new File(MediaPaths.DOWNLOAD_TRACKER);
            folder.mkdirs();
            File apk = new File(folder, activity.getString(R.string.self_updater_name) + ".apk");
            if (apk.exists()) apk.delete();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(AppUpdateApi.apkUrl));
            request.setTitle(activity.getString(R.string.app_name));
            request.setDestinationUri(Uri.fromFile(apk));
            DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            long downloadId = downloadManager.enqueue(request);
            SharedPreferenceUtils.getInstance(activity).setLongValueByKey("INSTALL_ID", downloadId);
            UTILSharedPreference.setPreference("download_file", "1");
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            if (Build.VERSION.SDK_INT >= 33) {
                activity.getApplicationContext().registerReceiver(new InstallAppReceiver(), filter, Context.RECEIVER_EXPORTED);
            } else {
                activity.getApplicationContext().registerReceiver(new InstallAppReceiver(), filter);
            }
            MyUtilities.showToast(activity, "Downloading the update...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
