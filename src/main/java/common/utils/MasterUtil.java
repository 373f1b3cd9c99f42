/*
 * Turns numeric id strings into display labels for lead sources and follow-up types, and clears
 * local data on logout. logoutDB empties three Room repositories, then deletes CallCenterDatabase
 * tables, then resets the Singleton. The two stages sit in separate try blocks, so a failure in
 * the first still lets the second run.
 */
package common.utils;

import android.content.Context;

import jalvilia.roomdb.store.ChatLiveMssgRepository;
import jalvilia.roomdb.store.ChatNotificationRepository;
import jalvilia.roomdb.store.UIStatsRepository;

import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;

import java.util.HashMap;

public class MasterUtil {
    /**
     * A new map is built on every call, keyed "1" to "9", so callers may change the returned map
     * without affecting later calls.
     */
    public HashMap<String, String> getLeadSources() {

        HashMap<String, String> lead_sources = new HashMap<String, String>();
        lead_sources.put("1", "Call Center");
        lead_sources.put("2", "Facebook");
        lead_sources.put("3", "Just Dial");
        lead_sources.put("4", "App");
        lead_sources.put("5", "Email");
        lead_sources.put("6", "Online Enquiry");
        lead_sources.put("7", "VMN");
        lead_sources.put("8", "Google Adwords");
        lead_sources.put("9", "Web");
        return lead_sources;

    }

    /**
     * The default "" is overwritten by the map lookup, so an unknown id such as "10" returns null
     * rather than an empty string.
     */
    public String getLeadSourceById(String id){
        String s="";
        try{s = getLeadSources().get(id);}catch (Exception e){e.printStackTrace();}
        return s;
    }

    /**
     * Ids are matched exactly, ignoring case. "16" gives "Follow-Up", while unlisted ids such as
     * "6" or "12" give "Others". A null id throws inside the try, and the method returns "".
     */
    public String getFollowUpType(String id) {
        String type = "";
        try {
            type = (id.equalsIgnoreCase("11") ? "Visit"
                                    :id.equalsIgnoreCase("1") ? "Inbound Call"
                                    : id.equalsIgnoreCase("2") ? "Outbound Call"
                                    : id.equalsIgnoreCase("3") ? "Missed Call"
                                    : id.equalsIgnoreCase("7") ? "Incoming Email"
                                    : id.equalsIgnoreCase("8") ? "Outgoing Email"
                                    : id.equalsIgnoreCase("4") ? "Recieved Message"
                                    : id.equalsIgnoreCase("5") ? "Sent Message"
                                    : id.equalsIgnoreCase("9") ? "Campaign Response Email"
                                    : id.equalsIgnoreCase("16") ? "Follow-Up"
                                    : id.equalsIgnoreCase("18") ? "Assign"
                                    : id.equalsIgnoreCase("19") ? "Appointment"
                                    : "Others");

        } catch (Exception e) {
            e.printStackTrace();
        }


        return type;
    }

    public void logoutDB(Context context) {


        try {

            ChatNotificationRepository missedRepository = new ChatNotificationRepository(context);
            ChatLiveMssgRepository closedRepository = new ChatLiveMssgRepository(context);
            UIStatsRepository uiStatsRepository = new UIStatsRepository(context);

            // If one repository delete throws, the repository deletes after it in this block are
            // skipped.
            missedRepository.deleteAllNotifications();
            closedRepository.deleteAllMessages();
            uiStatsRepository.deleteAllUIStats();

        } catch (Exception e) {
            e.printStackTrace();


        }

        try {
            CallCenterDatabase centerDatabase=CallCenterDatabase.getInstance(context);
            // These deletes run in order in one try block, so an exception from any of them skips
            // every later delete and the Singleton reset.
            centerDatabase.delete(ProviderContract.ContentUris2.USERS, null);
            centerDatabase.delete(ProviderContract.ContentUris2.USER_DAY, null);
            centerDatabase.delete(ProviderContract.ContentUris2.LOGIN_TRACK, null);
            centerDatabase.delete(ProviderContract.ContentUris2.USER_APPS, null);
            centerDatabase.delete(ProviderContract.ContentUris2.HIERARCHY_EMPLOYEE, null);
            centerDatabase.delete(ProviderContract.ContentUris2.HIERARCHY_DIRECTORY,null);
            centerDatabase.delete(ProviderContract.ContentUris2.HIERARCHY_RELATION,null);
            centerDatabase.delete(ProviderContract.ContentUris2.SELF_UPDATER, null);
            centerDatabase.delete(ProviderContract.ContentUris2.GROUPS, null);
            centerDatabase.delete(ProviderContract.ContentUris2.GROUP_CONTACTS, null);
            centerDatabase.delete(ProviderContract.ContentUris2.CALLS_REPORT, null);
            centerDatabase.delete(ProviderContract.ContentUris2.AGENT_DASHBOARD, null);
            centerDatabase.delete(ProviderContract.ContentUris2.AGENT_PROCESS, null);
            centerDatabase.delete(ProviderContract.ContentUris2.AGENT_AUDIOS, null);
            centerDatabase.delete(ProviderContract.ContentUris2.MOCK_CALL_PRACTICE, null);
            centerDatabase.delete(ProviderContract.ContentUris2.CONFIGURATIONS, null);
            // Tracker logs are the only table given a selection, so only rows with
            // isSynSalesTracker=1 are targeted and other rows are left.
            centerDatabase.delete(ProviderContract.ContentUris2.TRACKER_LOGS, "isSynSalesTracker=1");
            centerDatabase.delete(ProviderContract.ContentUris2.APPOINTMENT_DAILER_CONTACTS, null);
            centerDatabase.delete(ProviderContract.ContentUris2.BUFFERED_DAILER_CONTACTS, null);
            centerDatabase.delete(ProviderContract.ContentUris2.DAY_LOG, null);
            centerDatabase.delete(ProviderContract.ContentUris2.DISPOSITION, null);
            centerDatabase.delete(ProviderContract.ContentUris2.FORMS, null);
            centerDatabase.delete(ProviderContract.ContentUris2.FORMS_RAW_DATA, null);
            centerDatabase.delete(ProviderContract.ContentUris2.IMS_SAVED_ANSWERS, null);
            centerDatabase.delete(ProviderContract.ContentUris2.SCRIPT, null);
            centerDatabase.delete(ProviderContract.ContentUris2.EXISTING_RAW_INFO, null);
            centerDatabase.delete(ProviderContract.ContentUris2.CALLS_SUMMARY, null);
            centerDatabase.delete(ProviderContract.ContentUris2.SCREENING_LEADS, null);
            centerDatabase.delete(ProviderContract.ContentUris2.SCREENING_LEAD_FORM, null);
            centerDatabase.delete(ProviderContract.ContentUris2.SCREENING_LEAD_FOLLOWUPS, null);
            centerDatabase.delete(ProviderContract.ContentUris2.SCREENING_CLIENT_RUBRICS, null);
            centerDatabase.delete(ProviderContract.ContentUris2.SCREENING_RATING_SAVE, null);
            centerDatabase.delete(ProviderContract.ContentUris2.VIDEO_PRACTICE, null);
            centerDatabase.delete(ProviderContract.ContentUris2.VIDEO_PRACTICE_SUBMISSION, null);
            centerDatabase.delete(ProviderContract.ContentUris2.SLOT_BOOKING, null);
            centerDatabase.delete(ProviderContract.ContentUris2.FORM_OPTIONS, null);
            centerDatabase.delete(ProviderContract.ContentUris2.AUDIT, null);
            centerDatabase.delete(ProviderContract.ContentUris2.AGENT, null);
            centerDatabase.delete(ProviderContract.ContentUris2.PROCESS, null);
            centerDatabase.delete(ProviderContract.ContentUris2.APP_SELF_UPDATE, null);
            centerDatabase.delete(ProviderContract.ContentUris2.CONFIGURATIONS, null);


            // The user id is cleared on the current instance before the static reference is
            // dropped and getFreshInstance builds a new one. If Singleton.singleton is already
            // null here, this line throws and no fresh instance is created, though the table
            // deletes above have already run.
            Singleton.singleton.setUserId(null);
            Singleton.singleton = null;
            Singleton.getFreshInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
