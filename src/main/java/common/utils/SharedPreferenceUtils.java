/*
 * Reads and writes typed values in one SharedPreferences file whose name is the static PRE_NAME,
 * opening the file by that name at each call. Writes use commit, so they reach storage before the
 * method returns, and the success result is dropped. Reads return a fixed default when a key is
 * missing: null for strings ("0" in getKeyByValueDefault0), false for booleans, and 0 for ints and
 * longs.
 */
package common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtils {

    /**
     * Key constants. The stored string can differ from the constant's name, as with
     * MANUAL_DIAL_ON_OFF, so any code using a raw string must match the string, not the name.
     */
    public static final String AUDIT_BUNDLE_LIMIT = "AUDIT_BUNDLE_LIMIT";
    public static final String APPOINTMENT_FROM_DATE = "APPOINTMENT_FROM_DATE";
    public static final String APPOINTMENT_TO_DATE = "APPOINTMENT_TO_DATE";
    public static final String AGENT_REPORT_ID = "agent_report_Id";

    public static final String LOGIN_HISTORY_ID = "loginHistoryId";
    public static final String SERVER_LOGIN_LOGOUT_TIME = "SERVER_LOGIN_LOGOUT_TIME";
    public static final String TRAINING_ON_OFF = "training_on_off";
    public static final String PRIME_TIME_ON_OFF = "PRIME_TIME_ON_OFF";
    public static final String MANUAL_DIAL_ON_OFF = "settings_manual_call";
    public static final String CONFERENCE_ON_OFF = "CONFERENCE_ON_OFF";
    public static final String FORM = "call_form";
    public static final String CALLBACK_FROM_DATE = "CALLBACK_FROM_DATE";
    public static final String CALLBACK_TO_DATE = "CALLBACK_TO_DATE";
    public static final String TL_NUMBER = "TL_NUMBER";
    public static final String LAST_DAIL_NO = "LAST_DAIL_NUM";
    public static final String ALLOW_NOS = "ALLOW_NOS";
    public static final String CALL_RECODING_MODE = "lib_call_recording_mode";
    public static final String CALL_START_TIME ="CALL_START_TIME";
    public static final String CALL_END_TIME ="CALL_END_TIME";
    public static final String VOICE_FILE_NAME ="VOICE_FILE_NAME";


    /**
     * File name used by every instance. The constructor overwrites it, so building an instance
     * with another profileNo redirects all instances, the shared one included, to that file.
     */
    public static String PRE_NAME = "my_spear";
    public static SharedPreferenceUtils preferenceUtils;
    private Context context;

    /**
     * Assigns the static PRE_NAME through this, so the profile name applies to the whole process,
     * not just to this object.
     */
    public SharedPreferenceUtils(Context context, String profileNo) {
        this.context = context;
        this.PRE_NAME = profileNo;
    }


    /**
     * Passes the current PRE_NAME back in, so the first call leaves the file name unchanged. The
     * first Context is kept and later ones are ignored.
     */
    public static SharedPreferenceUtils getInstance(Context con) {

        if (preferenceUtils == null) {
            preferenceUtils = new SharedPreferenceUtils(con, PRE_NAME);
        }
        return preferenceUtils;
    }

    public void setValueByKey(String key, String value) {
        SharedPreferences pres = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getValueByKey(String KEY_NAME) {
        SharedPreferences pres = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        String text = pres.getString(KEY_NAME, null);
        return text;
    }

    /**
     * Putting null removes the key, so string reads then return their default;
     * getKeyByValueDefault0, for example, gives "0".
     */
    public void setValueNullByKey(String key) {
        SharedPreferences pres = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();
        editor.putString(key, null);
        editor.commit();
    }

    /**
     * Like getValueByKey, but a missing key yields "0". A key stored with another type throws
     * ClassCastException.
     */
    public String getKeyByValueDefault0(String KEY_NAME) {
        SharedPreferences pres = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        String text = pres.getString(KEY_NAME, "0");
        return text;
    }

    /**
     * Same lookup and null default as getValueByKey.
     */
    public String getKeyByValue(String KEY_NAME) {
        SharedPreferences pres = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        String text = pres.getString(KEY_NAME, null);
        return text;
    }

    /**
     * A null Boolean throws NullPointerException when it is unboxed for putBoolean.
     */
    public void setValueByKey(String key, Boolean value) {
        SharedPreferences pres = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void setValueByKey(String key, int value) {
        SharedPreferences pres = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void setValueByKey(String key, long value) {
        SharedPreferences pres = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();
        editor.putLong(key, value);
        editor.commit();
    }


    /**
     * A missing key gives false; the result is never null despite the Boolean return type.
     */
    public Boolean getValueBooleanByKey(String KEY_NAME) {
        SharedPreferences pres = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        Boolean text = pres.getBoolean(KEY_NAME, false);
        return text;
    }

    /**
     * A missing key yields 0, which cannot be told apart from a stored 0.
     */
    public int getValueIntByKey(String KEY_NAME) {
        SharedPreferences pres = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        int text = pres.getInt(KEY_NAME, 0);
        return text;
    }

    /**
     * Writes exactly as setValueByKey(String, long) does.
     */
    public void setLongValueByKey(String key, long value) {
        SharedPreferences pres = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * The try turns a type mismatch, such as a key stored with putInt, into a printed stack trace
     * and a result of 0.
     */
    public long getValueLongByLong(String KEY_NAME) {
        SharedPreferences pres = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        long text = 0;
        try {
            text = pres.getLong(KEY_NAME, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

}
