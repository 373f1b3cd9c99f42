package common.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import auditing.ui.RubricActivity;
import callcenter.ui.adapters.CheckBoxOptionsAdapter;
import common.callbacks.TextListener;
import common.db.RecordStore;
import common.db.tables.AuditT;
import common.db.tables.CallCenterFormExistingDataLocalHtmlT;
import common.db.tables.CallCenterFormFieldOptionT;
import common.db.tables.CallCenterTrackerLogT;
import common.db.tables.ConfigurationsT;
import common.db.tables.ContactsT;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.services.FirebaseJobService;
import common.services.UCService;

/**
 * Dates, the auto-dialer (call placement and next number), the number download jobs, the audit
 * queue and small device helpers.
 */
public class CustomUtils {

    /** Tag of the recurring job that downloads and acknowledges numbers. */
    public static final String JOB_NUM_ACK = "num_ack";

    public static String getCurrentDateAndTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static String getCurrentDateYearFirst() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * Dialer id of a contact made on the phone (manual dial, missed call): today's date and time to
     * the millisecond, e.g. "20240131154501123".
     */
    public static String getDayUniqueNum() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }

    /** "m:ss" below an hour, "h:mm:ss" from an hour. */
    public static String milliSecondsToTimer(long milliseconds) {
        long totalSeconds = milliseconds / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    /**
     * Calls altNumber when it is given, otherwise the contact's mobile number, with the configured
     * prefix in front. The dialled number is kept as LAST_DAIL_NUM and the contact as the current
     * call.
     */
    public static void dialNumber(Context context, ContactsT contact, String altNumber) {
        try {
            String number = MyUtilities.hasValue(altNumber) ? altNumber : contact.getMobileNumber();
            ConfigurationsT configuration = RecordStore.getInstance(context).findConfiguration(null);
            if (configuration != null && MyUtilities.hasValue(configuration.getPreFix())) {
                number = configuration.getPreFix() + number;
            }
            UTILSharedPreference.setPreference("LAST_DAIL_NUM", number);
            UTILSharedPreference.setPreference("CALL_START_TIME", getCurrentDateAndTime());
            SingleCallInfo.setTrackerLog(contact);

            Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                MyUtilities.showToast(context, "Please allow the app to make phone calls.");
                return;
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While calling is started and manual dialling is off, dials the first buffered contact, in the
     * order the dashboards show them.
     */
    public static void dialNextNumber(Context context, ConfigurationsT configuration) {
        try {
            if (configuration == null || !Integer.valueOf(1).equals(configuration.getLoginStatus())
                    || UTILSharedPreference.getBooleanPreference(context, "settings_manual_call")) {
                return;
            }
            ArrayList<Object> contacts = CallCenterDatabase.getInstance(context).query(
                    ProviderContract.ContentUris2.BUFFERED_DAILER_CONTACTS, null, new ContactsT(), "callPriority DESC,timeStamp DESC");
            if (contacts != null && contacts.size() > 0) {
                dialNumber(context, (ContactsT) contacts.get(0), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Forgets the last call's number and times before the next call is placed. */
    public static void ResetDialNo(Context context) {
        UTILSharedPreference.setPreference("LAST_DAIL_NUM", null);
        UTILSharedPreference.setPreference("CALL_START_TIME", null);
        UTILSharedPreference.setPreference("CALL_END_TIME", null);
    }

    /** Hangs up the ongoing call: TelecomManager from Android 9, ITelephony before. */
    public static void endCurrentCall(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                if (telecomManager != null
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
                    telecomManager.endCall();
                }
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                Method getITelephony = telephonyManager.getClass().getDeclaredMethod("getITelephony");
                getITelephony.setAccessible(true);
                Object telephony = getITelephony.invoke(telephonyManager);
                telephony.getClass().getMethod("endCall").invoke(telephony);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the pending conference (the push JSON kept in CONFERENCE_ON_OFF) in the video
     * conference app.
     */
    public static void conferenceIntiation(Context context, String conferenceJson) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.norrorex.live");
        if (intent == null) {
            MyUtilities.showToast(context, "Please install Video Conference.");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("content", conferenceJson);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MyUtilities.showToast(context, "Please install Video Conference.");
        }
    }

    /** Stop-calling reasons as "reason;day-log type"; type 14 toggles manual dialling. */
    public static ArrayList<Object> getStopCallingList(Context context) {
        String[][] reasons = {{"Short Break", "7"}, {"Lunch Break", "8"}, {"Training", "9"}, {"Manual DialOn", "14"}};
        ArrayList<Object> options = new ArrayList<Object>();
        for (String[] reason : reasons) {
            CallCenterFormFieldOptionT option = new CallCenterFormFieldOptionT();
            option.setOptionValue(reason[0]);
            option.setOptionId(reason[1]);
            option.setFieldId(reason[1]);
            options.add(option);
        }
        return options;
    }

    /**
     * List dialog (not shown yet) of CallCenterFormFieldOptionT options. A pick gives the listener
     * "optionValue;fieldId" and closes the dialog.
     */
    public static Dialog showMyPoup(Context context, final ArrayList options, final TextListener listener, String title, String viewType, String selectedValue) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setAdapter(new CheckBoxOptionsAdapter(context, options, viewType, selectedValue, listener), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CallCenterFormFieldOptionT option = (CallCenterFormFieldOptionT) options.get(which);
                        dialog.dismiss();
                        listener.onText(option.getOptionValue() + ";" + option.getFieldId());
                    }
                })
                .create();
    }

    /** One-button dialog (not shown yet); the button closes it. */
    public static Dialog showDialogWith1Buttons(Context context, String title, String message, String button) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    /**
     * Opens the first unrated audit (same query as the auditor dashboard) while auditing is
     * started. Source 3, the dashboard's refresh, does not open a second form over an open one.
     */
    public static void fetchNextAuditFile(Context context, int source) {
        try {
            ConfigurationsT configuration = RecordStore.getInstance(context).findConfiguration(null);
            if (configuration == null || !Integer.valueOf(1).equals(configuration.getAuditLoginStatus())) {
                return;
            }
            String query = UTILSharedPreference.getPreference("LAST_SELECTED_QUERY");
            query = MyUtilities.hasValue(query) ? query + " and is_Rated!='Y'" : "is_Rated!='Y'";
            ArrayList<Object> audits = RecordStore.getInstance(context).listAuditsByBIdAsc(query, "200");
            if (audits == null || audits.size() == 0) {
                return;
            }
            Intent intent = new Intent(context, RubricActivity.class);
            intent.putExtra("audioPath", new Gson().toJson((AuditT) audits.get(0)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (source == 3) {
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Starts the background upload of tracker logs, recordings and forms. */
    public static void scheduleJob(Context context) {
        UCService.startUcWork(context);
    }

    /** Schedules the recurring job that downloads new numbers and acknowledges them. */
    public static void scheduleJobNumAck(Context context) {
        try {
            FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
            Bundle extras = new Bundle();
            extras.putString("id", JOB_NUM_ACK);
            extras.putInt("type", JobDispatcherUtils.TYPE_NUMBERS_ACK);
            int result = dispatcher.schedule(dispatcher.newJobBuilder()
                    .setService(FirebaseJobService.class)
                    .setTag(JOB_NUM_ACK)
                    .setLifetime(Lifetime.FOREVER)
                    .setRecurring(true)
                    .setTrigger(Trigger.executionWindow(60, 120))
                    .setReplaceCurrent(true)
                    .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                    .setExtras(extras)
                    .build());
            if (result != 0)
                Log.v("MYTAG", "Error while creating JOB " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void scheduleJobNumAckStop(Context context) {
        try {
            new FirebaseJobDispatcher(new GooglePlayDriver(context)).cancel(JOB_NUM_ACK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the numbersUrl reply: an array of objects whose "contactInfo" is an array of contacts
     * (as text). Mode 1 returns the acknowledgement JSON for the first group with a contact; mode 2
     * buffers every contact (one row per AgentReportId) and its lead info, and returns "".
     */
    public static String getparseContactInfo(Context context, String responseBody, int mode) {
        try {
            JSONArray groups = new JSONArray(responseBody);
            Gson gson = new Gson();
            CallCenterDatabase database = CallCenterDatabase.getInstance(context);
            for (int index = 0; index < groups.length(); index++) {
                JSONArray contactInfoList = new JSONArray(groups.getJSONObject(index).getString("contactInfo"));
                int size = contactInfoList.length();
                for (int contactIndex = 0; contactIndex < size; contactIndex++) {
                    JSONObject contactObject = contactInfoList.getJSONObject(contactIndex);
                    ContactsT contact = gson.fromJson("" + contactObject, ContactsT.class);
                    if (mode == 1) {
                        StringBuilder tId = new StringBuilder("" + contact.getContactUniqueId());
                        for (int i = 1; i < size; i++) {
                            tId.append(",").append(gson.fromJson("" + contactInfoList.getJSONObject(i), ContactsT.class).getContactUniqueId());
                        }
                        CallCenterTrackerLogT ack = new CallCenterTrackerLogT();
                        if ("3".equalsIgnoreCase(contact.getCcPattern())) {
                            ack.setContactUniqueId(contact.getContactUniqueId());
                            ack.setMobileNumber(contact.getMobileNumber());
                        } else if ("1".equalsIgnoreCase(contact.getCcPattern())) {
                            ack.settId("" + tId);
                        }
                        ack.setAgentReportId(contact.getAgentReportId());
                        ack.setUserId(Singleton.getInstance(context).getUserId());
                        ack.setImeiNo(DeviceUtils.getInstance(context).getImeiNo());
                        ack.setProjectId(contact.getProjectId());
                        ack.setDialerUniqueId(contact.getDialerUniqueId());
                        ack.setOwnerId(contact.getOwnerId());
                        ack.setTimeStamp(getCurrentDateAndTime());
                        ack.setCount(database.getRowCount(ProviderContract.ContentUris2.BUFFERED_DAILER_CONTACTS, ""));
                        ack.setVid(contact.getVid());
                        ack.setCallType(contact.getCallType());
                        ack.setAppNumStage(6);
                        return gson.toJson(ack);
                    }
                    if (database.save(ProviderContract.ContentUris2.BUFFERED_DAILER_CONTACTS, contact, false, "AgentReportId =?",
                            new String[]{String.valueOf(contact.getAgentReportId())}) <= 0) {
                        database.insertOrUpdate(ProviderContract.ContentUris2.BUFFERED_DAILER_CONTACTS, contact, true, null);
                    }
                    if (MyUtilities.hasValue(contact.getLeadId()) && Integer.parseInt(contact.getLeadId()) > 0) {
                        CallCenterFormExistingDataLocalHtmlT leadInfo = new CallCenterFormExistingDataLocalHtmlT();
                        leadInfo.setExistingInfo("" + new JSONArray(contactObject.getString("leadInfo")));
                        leadInfo.setLeadId(contact.getLeadId());
                        if (database.save(ProviderContract.ContentUris2.EXISTING_RAW_INFO, leadInfo, false, "leadId=?",
                                new String[]{String.valueOf(contact.getLeadId())}) <= 0) {
                            database.insertOrUpdate(ProviderContract.ContentUris2.EXISTING_RAW_INFO, leadInfo, true, null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getIMEINO(Context context) {
        return DeviceUtils.getInstance(context).getImeiNo();
    }

    public static boolean isMobileDataEnabled(Context context) {
        return MyUtilities.isMobileDataEnabled(context);
    }

    public static int getBatteryPercentage(Context context) {
        Intent battery = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) return 0;
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return scale > 0 ? level * 100 / scale : 0;
    }

    public static boolean isDeviceOSaboveLollipop() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP;
    }

    public static void deleteFile(String path) {
        MyUtilities.deleteFile(path);
    }

    /** Empties the app's cache folder. */
    public static void deleteCache(Context context) {
        deleteRecursively(context.getCacheDir());
    }

    private static void deleteRecursively(File file) {
        if (file == null) return;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
                child.delete();
            }
        }
    }
}
