package common.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import common.utils.NotificationUtils;

import org.json.JSONObject;

/**
 * Alerts the agent to a conference request pushed by the server. The extra "content" holds the
 * request (campaignId, servType, ...); the alert is a notification naming the campaign.
 */
public class ConferenceAlertService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null && intent.getStringExtra("content") != null) {
                JSONObject content = new JSONObject(intent.getStringExtra("content"));
                NotificationUtils.getInstance(getApplicationContext()).notifyWithoutIntent("Conference request",
                        "Conference call for campaign " + content.optString("campaignId"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
