package common.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import common.utils.MediaStoragePaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Downloads the organisation hierarchy (employees with their relations, the relationship file and
 * the directory) into the cache files of ApiClient.downloadAndCacheJson, stores each reply through
 * SyncDataHandler, then broadcasts hierarchyUpdateAction. One download runs at a time.
 */
public class HierarchyDownloadService extends Service {

    public static final String hierarchyUpdateAction = "com.norrorex.hierarchy.HIERARCHY_UPDATED";

    private static volatile boolean running = false;

    public static boolean isDownloadRunning(Context context) {
        return running;
    }

    public static void startIfNotRunning(Context context) {
        if (!running) {
            context.startService(new Intent(context, HierarchyDownloadService.class));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (HierarchyDownloadService.class) {
            if (running) {
                return START_NOT_STICKY;
            }
            running = true;
        }
        final Context context = getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String body = new JsonRequestBuilder2(context).buildUserInfo();
                    download(context, ServerUrls.hierarchyEmpUrl, body, "hierarchy.json");
                    download(context, ServerUrls.hierarchyRsUrl, body, "relationship.json");
                    download(context, ServerUrls.parentDictionaryUrl, body, "directory.json");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    running = false;
                    sendBroadcast(new Intent(hierarchyUpdateAction).setPackage(getPackageName()));
                    stopSelf();
                }
            }
        }).start();
        return START_NOT_STICKY;
    }

    /**
     * The cache file is removed first, so a failed download leaves nothing to store. A reply whose
     * Status is not "1" or whose Content is not an array is not stored.
     */
    private static void download(Context context, String url, String body, String fileName) throws Exception {
        File file = new File(new MediaStoragePaths(context).FOLDER_CACHE, fileName);
        file.delete();
        ApiClient.getInstance(context).downloadAndCacheJson(url, body);
        if (!file.isFile()) {
            return;
        }
        InputStream in = new FileInputStream(file);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        JSONObject reply = new JSONObject(out.toString("UTF-8"));
        JSONArray content = reply.optJSONArray("Content");
        if ("1".equals(reply.optString("Status")) && content != null) {
            new SyncDataHandler().onResult(context, url, body, content.toString(), 0);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
