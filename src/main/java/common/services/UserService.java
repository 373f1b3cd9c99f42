package common.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Refreshes the user's working state from the server on a worker thread: the configurations (login
 * status, dialing settings) and the dispositions, stored by ServerDataSyncer. Started when the server
 * asks for it ("apiActions") and after the agent goes live (which clears the stored configurations).
 */
public class UserService extends Service {

    public static void startUserService(Context context) {
        context.startService(new Intent(context, UserService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final Context context = getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonRequestBuilder builder = new JsonRequestBuilder(context);
                    ApiClient.getInstance(context).postJsonWithHandler(ServerUrls.configurationsUrl, builder.buildUserDetailsJson(), new ServerDataSyncer(), 0);
                    ApiClient.getInstance(context).postJsonWithHandler(ApiUrls.getInstance().dispositionsUrl, builder.buildProjectTimestampJson(context), new ServerDataSyncer(), 0);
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
