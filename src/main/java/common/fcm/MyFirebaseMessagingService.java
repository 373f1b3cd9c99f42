/*
 * Receives Firebase Cloud Messaging callbacks. Each incoming message's "body" data entry goes to
 * PushMessageRouter for dispatch. Each newly issued token is stored under "fcm_token_app" in
 * shared preferences and then synced through SyncManager.
 */
package common.fcm;

import com.norrorex.lanvotra.PushMessageRouter;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import common.services.SyncManager;
import common.utils.UTILSharedPreference;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage == null)
            return;
        try {
            // A message without a "body" key yields null here, and that null is still passed to
            // the router; any exception raised while dispatching is caught and printed.
            String data = remoteMessage.getData().get("body");

            new PushMessageRouter().dispatchMessage(getApplicationContext(),"spearon123/json/" , data, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when a new FCM token is issued; stores it and syncs it.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        UTILSharedPreference.setPreference("fcm_token_app",token);

        new SyncManager(getApplicationContext());
        SyncManager.syncFcmToken(getApplicationContext());
    }
}
