/*
 * Finds the first vendor settings activity, from a fixed candidate list, that this device can
 * open, and builds a dialog whose OK button launches it. getComponentNames supplies the candidates
 * in priority order. getResolveableComponentName asks the PackageManager about each one in turn
 * and returns the first that resolves. The dialog factory and isBatteryOptimizationAvailable both
 * use that probe, so they always agree on whether anything can be shown. The two nested interfaces
 * are the callback types the dialog factory accepts.
 */
package common.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

import com.norrorex.bpo.R;

import java.util.ArrayList;
import java.util.List;

public class BatteryOptimizationUtil {

    /**
     * Overload with no callbacks. It returns null on devices where no candidate resolves, so
     * callers must check for null before calling show().
     */
    public static AlertDialog getBatteryOptimizationDialog(Context context) {
        return getBatteryOptimizationDialog(context, null, null);
    }

    /**
     * Resolves the target once, before building the dialog, and captures that ComponentName in the
     * click listener, so OK opens the activity that was probed here. Returns null instead of a
     * dialog when nothing resolves. The dialog is created but not shown, and only a positive
     * button is set.
     */
    public static AlertDialog getBatteryOptimizationDialog(Context context, final OnBatteryOptimizationAccepted positiveCallback, final OnBatteryOptimizationCanceled negativeCallback) {
        final ComponentName cn = getResolveableComponentName(context);
        if (cn == null) {
            return null;
        }
        return new AlertDialog.Builder(context)
                                        .setTitle(R.string.app_name)
                                        .setMessage(R.string.app_name)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The callback is optional and runs before the
                                                // settings activity is started.
                                                if (positiveCallback != null) {
                                                    positiveCallback.onBatteryOptimizationAccepted();
                                                }
                                                // An explicit intent carrying only the component,
                                                // which already resolved during the probe.
                                                Intent i = new Intent();
                                                i.setComponent(cn);
                                                context.startActivity(i);
                                            }
                                        })
                                        .create();
    }

    /**
     * True exactly when the dialog factory would return a non-null dialog for this context,
     * because both use the same probe.
     */
    public static boolean isBatteryOptimizationAvailable(Context context) {
        return getResolveableComponentName(context) != null;
    }

    /**
     * Probes candidates in list order with MATCH_DEFAULT_ONLY. When several are installed, the
     * earliest entry wins. Returns null when none resolve. Every call runs one PackageManager
     * query per candidate until a match is found.
     */
    private static ComponentName getResolveableComponentName(Context context) {
        List<ComponentName> componentNames = getComponentNames();
        for (ComponentName cn : componentNames) {
            Intent intent = new Intent();
            intent.setComponent(cn);
            if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                return cn;
            }
        }
        return null;
    }

    /**
     * Builds a new list on each call, and entries are tried top to bottom. Some packages appear
     * several times with different activity class names, and whichever of those resolves first is
     * used.
     */
    private static List<ComponentName> getComponentNames() {
        List<ComponentName> componentNames = new ArrayList<>();
        componentNames.add(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));//MIUI
        componentNames.add(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));//LeTV
        componentNames.add(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
        componentNames.add(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"));
        componentNames.add(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"));//vivo
        componentNames.add(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager")); //vivo
        componentNames.add(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")); //vivo
        componentNames.add(new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"));
        componentNames.add(new ComponentName("com.htc.pitroad", "com.htc.pitroad.landingpage.activity.LandingPageActivity"));
        componentNames.add(new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.MainActivity"));
        componentNames.add(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.FakeActivity"));//oppo
        componentNames.add(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startupapp.StartupAppListActivity"));//oppo
        componentNames.add(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startupmanager.StartupAppListActivity"));//oppo
        componentNames.add(new ComponentName("com.coloros.safe", "com.coloros.safe.permission.startup.StartupAppListActivity"));//oppo
        componentNames.add(new ComponentName("com.coloros.safe", "com.coloros.safe.permission.startupapp.StartupAppListActivity"));//oppo
        componentNames.add(new ComponentName("com.coloros.safe", "com.coloros.safe.permission.startupmanager.StartupAppListActivity"));//oppo
        componentNames.add(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startsettings"));//oppo
        componentNames.add(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startupapp.startupmanager"));
        componentNames.add(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startupmanager.startupActivity"));
        componentNames.add(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.startupapp.startupmanager"));
        componentNames.add(new ComponentName("com.coloros.safecenter", "com.coloros.privacypermissionsentry.PermissionTopActivity.Startupmanager"));
        componentNames.add(new ComponentName("com.coloros.safecenter", "com.coloros.privacypermissionsentry.PermissionTopActivity"));
        componentNames.add(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.FakeActivity"));
        return componentNames;
    }

    /**
     * Callback run from the OK button, just before the settings activity opens.
     */
    public interface OnBatteryOptimizationAccepted {
        void onBatteryOptimizationAccepted();
    }

    /**
     * Cancel-side callback type, accepted as the last argument of the dialog factory.
     */
    public interface OnBatteryOptimizationCanceled {
        void onBatteryOptimizationCanceled();
    }
}
