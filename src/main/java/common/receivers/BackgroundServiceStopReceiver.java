/*
 * On any broadcast, schedules both jobs through CustomUtils, scheduleJob first and then
 * scheduleJobNumAck, ignoring the intent's contents.
 */
package common.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import common.utils.CustomUtils;

public class BackgroundServiceStopReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CustomUtils.scheduleJob(context);
        CustomUtils.scheduleJobNumAck(context);
    }

}
