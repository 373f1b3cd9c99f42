package common.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import common.utils.Singleton;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the phone's contacts (name and number) to ServerUrls.contactsSyncUrl on a worker thread.
 */
public class ContactsSyncService extends Service {

    public static void startSync(Context context) {
        context.startService(new Intent(context, ContactsSyncService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final Context context = getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray contacts = new JSONArray();
                    Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                            new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, Phone.DISPLAY_NAME + " ASC");
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            contacts.put(new JSONObject().put("name", cursor.getString(0)).put("number", cursor.getString(1)));
                        }
                        cursor.close();
                    }
                    Singleton singleton = Singleton.getInstance(context);
                    JSONObject body = new JSONObject()
                            .put("userId", singleton.getUserId())
                            .put("projectId", singleton.getProjectId())
                            .put("ownerId", singleton.getOwnerId())
                            .put("contacts", contacts);
                    ApiClient.getInstance(context).postJsonForResponse(ServerUrls.contactsSyncUrl, body.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                stopSelfResult(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
