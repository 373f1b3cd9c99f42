package common.services;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import common.utils.MySharedKeys;
import common.utils.UTILSharedPreference;

/**
 * Watches the SMS store: on a change, the id of the newest sent message is kept under
 * MySharedKeys.SMS_LOG_ID, so each sent message is noted once.
 */
public class SmsObserver extends ContentObserver {

    private Context context;

    public SmsObserver(Handler handler, Context context) {
        super(handler);
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        try {
            Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/sent"), new String[]{"_id"}, null, null, "_id DESC");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    UTILSharedPreference.setPreference(MySharedKeys.SMS_LOG_ID, cursor.getString(0));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
