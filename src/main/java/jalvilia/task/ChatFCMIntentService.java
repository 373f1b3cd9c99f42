/*
 * Runs on the IntentService worker thread to store this device's push token in Firestore. The
 * token comes from the "fcmid" extra. It is wrapped in an FCMToken with OS type 1, the session's
 * user and owner ids and a formatted timestamp, then written to one document per owner and user.
 */
package jalvilia.task;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import jalvilia.roomdb.FirestoreManager;
import jalvilia.roomdb.tables.FCMToken;

import com.google.firebase.firestore.SetOptions;

import common.utils.DateUtils;
import common.utils.Singleton;

public class ChatFCMIntentService extends IntentService {

    public ChatFCMIntentService() {
        super("ChatFCMIntentService.class");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // This stays the empty string when the intent has no extras. A bundle without the key
            // gives null from getString instead.
            String fcmid = "";
            if (bundle != null) {
                fcmid = bundle.getString("fcmid");
            }
            Singleton session = Singleton.getInstance(getApplicationContext());

            FCMToken deviceToken = new FCMToken();
            deviceToken.setRegId(fcmid);
            deviceToken.setOsType(1);
            deviceToken.setUserId(session.getUserId());
            deviceToken.setOwnerId(session.getOwnerId());

            String cyrrentTime = DateUtils.getInstance(getApplicationContext()).getCurrentDateByFormat("yyyy-MM-dd HH:mm:ss");
            deviceToken.setDateTime(cyrrentTime);

            // The id joins owner and user ids, so owner 7 and user 42 give "7_42".
            // SetOptions.merge() then updates that document's fields rather than replacing the
            // whole document.
            String documentId = session.getOwnerId()+"_"+session.getUserId();

            FirestoreManager.getInstance().getDocument(FirestoreManager.deviceTokensTable).document(documentId).set(deviceToken,SetOptions.merge());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
