package common.selfupdater;

import android.content.Context;

import org.json.JSONStringer;

import common.services.ServerUrls;
import common.utils.CustomUtils;
import common.utils.DeviceUtils;
import common.utils.Singleton;

/**
 * The app-control request: this device and build go to the server, whose reply (the latest
 * versionCode) ServerDataSyncer stores in APP_SELF_UPDATE.
 */
public class AppUpdateApi {
    public static String appControlUrl = ServerUrls.apiV2Url + "app_control.php";
    /** The latest build's APK, downloaded by AppUpdateChecker.startUpdate. */
    static String apkUrl = ServerUrls.apiV2Url + "app_update.apk";

    public static String buildDeviceInfoJson(Context context) {
        JSONStringer json = null;
        try {
            Singleton singleton = Singleton.getInstance(context);
            DeviceUtils device = DeviceUtils.getInstance(context);
            json = new JSONStringer().object()
                    .key("userId").value(singleton.getUserId())
                    .key("ownerId").value(singleton.getOwnerId())
                    .key("projectId").value(singleton.getProjectId())
                    .key("imei").value(device.getImeiNo())
                    .key("pkgName").value(context.getPackageName())
                    .key("versionCode").value(device.getAppVersionCode())
                    .key("versionName").value(device.getAppVersionName())
                    .key("dmodel").value(device.getDeviceModelName())
                    .key("dos").value(device.getAndroidVersion())
                    .key("dname").value(device.getDeviceCodeName())
                    .key("timeStamp").value(CustomUtils.getCurrentDateAndTime())
                    .endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "" + json;
    }
}
