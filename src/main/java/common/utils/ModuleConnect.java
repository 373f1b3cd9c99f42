/*
 * Gates opening the chat app on the local USER_APPS table. With no active row for the chat package
 * it shows "App Locked"; otherwise it opens the other package if installed or starts its
 * installation. Errors are only printed.
 */
package common.utils;

import android.content.Context;

import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.tables.UserAppsT;

import java.util.List;

public class ModuleConnect {
    private Context context;

    public ModuleConnect(Context con) {
        context = con;
    }

    public void openNewChat(final int id) {
        try {


            CallCenterDatabase database = CallCenterDatabase.getInstance(context);

            List<UserAppsT> list = database.query(ProviderContract.ContentUris2.USER_APPS, "packageName ='" + "com.norrorex.chat" + "' and " + "isActive !='0'", new UserAppsT(), "isActive DESC");

            // Only whether any row exists matters here; the isActive DESC order does not change
            // the outcome.
            if (list.size() <= 0) {
                MyUtilities.showToast(context, "App Locked");
                return;
            }
            if (DeviceUtils.getInstance(context).isAppInstalled("com.norrorex.lanvotra"))
                DeviceUtils.getInstance(context).openOtherApplication("com.norrorex.lanvotra");
            else DeviceUtils.getInstance(context).installApplication("com.norrorex.lanvotra");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
