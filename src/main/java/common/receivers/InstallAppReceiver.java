/*
 * On a download-complete broadcast, marks the VideoPracticeT row for that download id with dStatus
 * 1 and unregisters once two rows carry that status. It then checks whether the finished download
 * is the one stored under INSTALL_ID. If so, it clears download_file, unregisters and calls
 * installApk, which posts a chmod of the APK and an install intent to the main thread.
 */
package common.receivers;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.norrorex.bpo.R;

import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.tables.VideoPracticeT;
import common.services.JsonRequestBuilder;
import common.utils.MediaPaths;
import common.utils.SharedPreferenceUtils;
import common.utils.UTILSharedPreference;

import java.io.File;

public class InstallAppReceiver extends BroadcastReceiver {
	/**
	 * helper and downloadManager are reassigned on every broadcast from the delivering context.
	 */
	private JsonRequestBuilder helper;
	private DownloadManager downloadManager;
	/**
	 * Set after the first unregister, so later calls skip unregisterReceiver, which throws for a
	 * receiver that is no longer registered.
	 */
	private boolean unregistered;

	@Override
	public void onReceive(Context context, Intent intent) {

		try {

			helper = new JsonRequestBuilder(context);
			downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
				// -1 is the fallback when the extra is missing, so the save below then targets
				// only a row whose dloadId is -1.
				long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				VideoPracticeT videoPracticeT = new VideoPracticeT();
				videoPracticeT.setDloadId(downloadId);
				videoPracticeT.setdStatus(1);
				CallCenterDatabase.getInstance(context).saveRecord(ProviderContract.ContentUris2.VIDEO_PRACTICE, videoPracticeT, Boolean.FALSE, "dloadId ='" + videoPracticeT.getDloadId() + "'");

				int count = CallCenterDatabase.getInstance(context).countRecords(ProviderContract.ContentUris2.VIDEO_PRACTICE, "dStatus='1'");

				// Once two rows have dStatus 1, the receiver unregisters itself (only once per instance).
				if (count == 2)
					unregister(context);

				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(SharedPreferenceUtils.getInstance(context).getValueLongByLong("INSTALL_ID"));

				Cursor c = downloadManager.query(query);
				if (c.moveToFirst()) {
					int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
					if (8 == status) {
						String filePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
						// The value in column 0 is compared with the broadcast's id, so a
						// completed download other than the INSTALL_ID one never triggers
						// installation.
						int id = c.getInt(0);
						if (downloadId == id) {
							UTILSharedPreference.setPreference("download_file", null);
							unregister(context);
							installApk(context);
						}
					}
				}
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void unregister(Context context) {
		if (!unregistered) context.unregisterReceiver(this);
		unregistered = true;
	}

	/**
	 * Posts its work to the main looper and returns at once, so it can be called from any thread;
	 * exceptions are caught and printed.
	 */
	public static void installApk(final Context context) {

		try {
			Handler mainHandler = new Handler(Looper.getMainLooper());
			Runnable myRunnable = new Runnable() {
				@Override
				public void run() {
					String APP_NAME = context.getResources().getString(R.string.self_updater_name);
					String command;
					// Sets mode 644 on the downloaded APK; exec is not waited on, and a failure is
					// printed without stopping the install intent.
					command = "chmod 644" + " " + MediaPaths.DOWNLOAD_TRACKER + File.separator + APP_NAME + ".apk";
					try {
						Log.v("MYYY", command);
						Runtime.getRuntime().exec(command);

					} catch (Exception e) {
						e.printStackTrace();
					}
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// From Android N on, the APK is passed as a FileProvider content URI with a
					// read-permission grant; earlier versions get a plain file URI.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						// The authority is the package name plus
						// ".com.norrorex.lanvotra.fileprovider". It must match the provider
						// declared in the manifest.
						Uri apkUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".com.norrorex.lanvotra.fileprovider", new File(MediaPaths.DOWNLOAD_TRACKER + File.separator, APP_NAME + ".apk"));
						intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} else {
						intent.setDataAndType((Uri.fromFile(new File(MediaPaths.DOWNLOAD_TRACKER + File.separator, APP_NAME + ".apk"))), "application/vnd.android.package-archive");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}
			};
			mainHandler.post(myRunnable);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
