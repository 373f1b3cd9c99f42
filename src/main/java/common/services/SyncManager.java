/*
 * Moves locally stored records to the server and pulls some server data back into the local
 * CallCenterDatabase. Each upload method queries one table for rows whose sync flag is 0, or for a
 * caller-given filter. It serializes each row with Gson or sends its stored JSON text, and posts
 * it through ApiClient to an endpoint from ApiUrls. Depending on the table, a success either
 * deletes the row or sets its flag to 1, so failed rows are picked up again on the next call. The
 * fetch methods go the other way: they merge server arrays into local tables and then send the
 * "com.product.pushreceived" local broadcast. Most methods catch and print their exceptions rather
 * than throwing them.
 */
package common.services;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.product.model.ServiceResponse;

import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.RecordStore;
import common.db.tables.AgentTrackerLogT;
import common.db.tables.AuditT;
import common.db.tables.CallCenterFormSaveT;
import common.db.tables.CallCenterTrackerLogT;
import common.db.tables.ConfigurationsT;
import common.db.tables.ContactsT;
import common.db.tables.FormSaveT;
import common.db.tables.LeadFollowupT;
import common.db.tables.LeadT;
import common.db.tables.PracticeVSubmissionT;
import common.db.tables.SummaryRatingT;
import common.utils.BroadcastListnerUtils;
import common.utils.CustomUtils;
import common.utils.MyUtilities;
import common.utils.Singleton;
import common.utils.UTILSharedPreference;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class SyncManager {

    /**
     * Used by the methods that take no Context argument; the others use the Context they are
     * given, not this field.
     */
    private Context context;
    public SyncManager(Context context)
    {
        this.context = context;
    }

    /**
     * Reports the contacts waiting in the buffered dialer table. The rows are read to build the
     * payload and are not removed or flagged here.
     */
    public void syncPendingContacts(Context context)
    {
        try {

            RecordStore storeObj = RecordStore.getInstance(context);

            int n = 0;
            // The three early returns skip the call when there is no configuration row, no user
            // id, or a login status of 0.
            ConfigurationsT config = storeObj.findConfiguration(null);

            if(config==null)
                return;

            if(!MyUtilities.hasValue(config.getUserId()))
                return;


            if(config.getLoginStatus()==0)
                return;

            CallCenterDatabase db = CallCenterDatabase.getInstance(context);

            ArrayList<Object> contactsArray = db.query(ProviderContract.ContentUris2.BUFFERED_DAILER_CONTACTS, null, new ContactsT());
            n = contactsArray.size();
            JSONArray array = new JSONArray();
            for(int i=0; i<n; i++)
            {
                ContactsT c = (ContactsT) contactsArray.get(i);
                JSONObject obj = new JSONObject();
                obj.put("dId", c.getDialerUniqueId());
                obj.put("cUn", c.getContactUniqueId());
                obj.put("cType", c.getCallType());
                array.put(obj);
            }
            // For one buffered contact the body is {"userId":..., "ownerId":...,
            // "pendingContacts":[{"dId":..., "cUn":..., "cType":...}]}; with none, pendingContacts
            // is an empty array and the post still goes out.
            JSONStringer st = new JSONStringer().object().key("userId").value(config.getUserId());
            st.key("ownerId").value(config.getOwnerId());
            st.key("pendingContacts").value(array).endObject();
            if(MyUtilities.hasValue(st + ""))
            {
                ServiceResponse serverResponse = ApiClient.getInstance(context).postJsonForResponse(ApiUrls.getInstance().numbersAckUrl, st + "");

                if(serverResponse!=null)
                {

                    String message = serverResponse.getResult();
                    if(MyUtilities.hasValue(message))
                    {
                        message.equalsIgnoreCase("MQTT-FAIL");
                    }
                }
            }

        }catch (Exception ex){ex.printStackTrace();}
    }

    /**
     * Uploads saved answers for formId 244 that have isSync '0', one request per row. A row is
     * removed only after a successful response; failed rows remain and are retried on the next
     * call.
     */
    public void syncOfflineSignups()
    {
        try
        {
            CallCenterDatabase db = CallCenterDatabase.getInstance(context);
            ArrayList<Object> formsArray = db.query(ProviderContract.ContentUris2.IMS_SAVED_ANSWERS, "isSync ='0' and formId='244'", new CallCenterFormSaveT());

            int n = formsArray.size();

            for(int i=0; i<n; i++)
            {

                CallCenterFormSaveT f = (CallCenterFormSaveT) formsArray.get(i);
                // Goes through the multipart upload call with an empty file argument, so only the
                // stored form data is sent.
                ServiceResponse response = ApiClient.getInstance(context).uploadAudioFile(ApiUrls.getInstance().saveLmLeadUrl, f.getData()+"", "", true, new ServerDataSyncer(), 0);


                    if(response!=null)
                    {

                        if(response.isSuccess())
                        {
                            // Sets the offline_signup preference to "Y" on every successful
                            // upload, before that row is deleted.
                            UTILSharedPreference.setPreference("offline_signup", "Y");
                            db.delete(ProviderContract.ContentUris2.IMS_SAVED_ANSWERS,"_id='"+f.get_id()+"'");
                        }
                    }

            }

        }catch (Exception ex){ex.printStackTrace();}
    }



    /**
     * Posts each unsynced practice submission, newest mDate first, and deletes the row when the
     * server accepts it. Only the delete is wrapped in a try block, so an exception from the query
     * or from the upload reaches the caller and stops the loop.
     */
    public void syncPracticeSubmissions() {

        CallCenterDatabase db = CallCenterDatabase.getInstance(context);
        ArrayList<Object> leadsArray = db.query(ProviderContract.ContentUris2.VIDEO_PRACTICE_SUBMISSION, "isSyn ='0'", new PracticeVSubmissionT(), "mDate DESC");

        // serializeNulls makes fields that are null appear as explicit nulls in the JSON instead
        // of being left out.
        Gson gson = new GsonBuilder().setLenient().serializeNulls().create();

        for (int i = 0; i < leadsArray.size(); i++) {
            PracticeVSubmissionT c = (PracticeVSubmissionT) leadsArray.get(i);
            String str = gson.toJson(c);
            ServiceResponse response = ApiClient.getInstance(context).postJsonForResponse(ApiUrls.getInstance().saveTrainingHistoryUrl, str);

                if(response.isSuccess())
                {
                    try
                    {
                        db.delete(ProviderContract.ContentUris2.VIDEO_PRACTICE_SUBMISSION, "_id ='" + c.get_id() + "'");


                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }

        }
    }

    /**
     * Uploads each unsynced agent tracker log, newest timeStamp first, as JSON together with the
     * file at its fileBody path. A success deletes both the row and that file.
     */
    public void syncAgentTrackerLogs() {

        CallCenterDatabase db = CallCenterDatabase.getInstance(context);
        ArrayList<Object> leadsArray = db.query(ProviderContract.ContentUris2.AGENT_TRACKER, "isSyn ='0'", new AgentTrackerLogT(), "timeStamp DESC");

        Gson gson = new GsonBuilder().setLenient().serializeNulls().create();

        for (int i = 0; i < leadsArray.size(); i++) {
            AgentTrackerLogT c = (AgentTrackerLogT) leadsArray.get(i);
            String str = gson.toJson(c);
            ServiceResponse response = ApiClient.getInstance(context).uploadAudioFile(ApiUrls.getInstance().uploadAudioUrl, str, c.getFileBody(),false, null, 0);

                if(response.isSuccess())
                {
                    try
                    {
                        // The row is deleted before the file, so a failure while deleting the file
                        // leaves the file on disk with no row pointing to it.
                        db.delete(ProviderContract.ContentUris2.AGENT_TRACKER, "_id ='" + c.get_id() + "'");
                        MyUtilities.deleteFile(c.getFileBody());
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }

        }
    }

    /**
     * Posts each unsynced lead and, on success, records the server's leadId locally in two places.
     * This should run before syncFollowups: follow-ups created offline have no leadId until this
     * step fills it in, and syncFollowups skips them until then.
     */
    public void syncLeads() {

        CallCenterDatabase db = CallCenterDatabase.getInstance(context);
        ArrayList<Object> leadsArray = db.query(ProviderContract.ContentUris2.SCREENING_LEAD_FORM, "isSyn ='0'", new LeadT(), "mDate DESC");

        Gson gson = new GsonBuilder().setLenient().serializeNulls().create();

        for (int i = 0; i < leadsArray.size(); i++) {
            LeadT c = (LeadT) leadsArray.get(i);
            String str = gson.toJson(c);
            ServiceResponse response = ApiClient.getInstance(context).postJsonForResponse(ApiUrls.getInstance().saveLeadUrl, str);
            if (response.isSuccess()) {

                try {

                    // The body is read as an array whose first element holds the id. For example,
                    // [{"leadId":"L1"}] gives "L1"; a missing key throws, and that lead stays
                    // unsynced.
                    JSONArray leadsJSON = new JSONArray(response.getBody());
                    JSONObject leadJSON = leadsJSON.getJSONObject(0);
                    String leadId = leadJSON.getString("leadId");

                    c.setIsSyn(1);
                    c.setLeadId(leadId);

                    // Updates the existing row matched by its local _id (the false argument means
                    // update, not insert) with isSyn 1 and the server leadId.
                    db.save(ProviderContract.ContentUris2.SCREENING_LEAD_FORM, c, false, "_id =" + c.get_id());


                    LeadFollowupT f = new LeadFollowupT();
                    f.setLeadId(leadId);
                    f.setIsSyn(null);
                    f.setIsComp(null);
                    // Copies the server leadId onto every follow-up whose localId equals this
                    // lead's local _id. isSyn and isComp are set to null on the object, which
                    // carries only the new leadId.
                    db.save(ProviderContract.ContentUris2.SCREENING_LEAD_FOLLOWUPS, f, false, "localId ='" + c.get_id() + "'");

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Uploads each unsynced follow-up, newest mDate first, with its attached file, once its lead
     * has a server id. On success it stores the server followupId and file path, removes the local
     * file, and broadcasts a timeline refresh.
     */
    public void syncFollowups() {

        CallCenterDatabase db = CallCenterDatabase.getInstance(context);
        ArrayList<Object> followupsArray = db.query(ProviderContract.ContentUris2.SCREENING_LEAD_FOLLOWUPS, "isSyn ='0'", new LeadFollowupT(), "mDate DESC");

        Gson gson = new GsonBuilder().setLenient().serializeNulls().create();

        for (int i = 0; i < followupsArray.size(); i++) {
            LeadFollowupT c = (LeadFollowupT) followupsArray.get(i);
            // A follow-up without a leadId is skipped for now and sent on a later call, after
            // syncLeads has filled in the id.
            if (!MyUtilities.hasValue(c.getLeadId())) {
                Log.v("MYTAG", "followup-lead id null");
                continue;
            }
            String str = gson.toJson(c);

            ServiceResponse response = ApiClient.getInstance(context).uploadAudioFile(ApiUrls.getInstance().saveFollowupUrl, str, c.getFileBody() + "", false, null, 0);

            if (response.isSuccess()) {
                try {
                    JSONArray araay = new JSONArray(response.getBody());
                    JSONObject a = araay.getJSONObject(0);
                    String followupId = a.getString("followupId");
                    String fPath = a.getString("fPath");

                    // The local path is kept before fileBody is replaced with the server's fPath;
                    // otherwise the local file could no longer be found for deletion.
                    String toBeDelete = c.getFileBody();

                    c.setFollowupId(followupId);
                    c.setFileBody(fPath);
                    c.setIsSyn(1);
                    db.save(ProviderContract.ContentUris2.SCREENING_LEAD_FOLLOWUPS, c, false, "_id =" + c.get_id());

                    try {
                        // File deletion has its own try block, so a failure here does not undo the
                        // save above or stop the broadcast.
                        if (MyUtilities.hasValue(toBeDelete)) {
                            File f = new File(toBeDelete);
                            f.delete();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                    BroadcastListnerUtils.sendBroadcast(context, "com.norrorex.recruitment.RECRUITMENT.TIMELINE");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Posts each unsynced rating form's stored data text as it is, with no Gson step. Accepted
     * rows are kept and marked isSync 1 rather than deleted.
     */
    public void syncForms() {

        CallCenterDatabase db = CallCenterDatabase.getInstance(context);
        ArrayList<Object> leadsArray = db.query(ProviderContract.ContentUris2.SCREENING_RATING_SAVE, "isSync=0", new FormSaveT(), null);

        Gson gson = new GsonBuilder().setLenient().serializeNulls().create();

        int n = leadsArray.size();
        for (int i = 0; i < n; i++) {
            FormSaveT c = (FormSaveT) leadsArray.get(i);
            ServiceResponse response = ApiClient.getInstance(context).postJsonForResponse(ApiUrls.getInstance().saveAuditRatingsUrl, c.getData());
            Log.v("MYTAG", response.isSuccess()+"--"+ ApiUrls.getInstance().saveAuditRatingsUrl + "--"+c.getData());
            if (response.isSuccess()) {
                try
                {
                    c.setIsSync(1);
                    // Rows whose post fails keep isSync 0 and are sent again on the next call.
                    db.save(ProviderContract.ContentUris2.SCREENING_RATING_SAVE, c, false, "_id ='" + c.get_id() + "'");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * First makes sure the device token is registered through syncDeviceToken. It then sends the
     * user-role payload to the call-count endpoint, but only if the builder returned something.
     */
    public static void syncFcmToken(Context context)
    {
        try
        {
            syncDeviceToken(context);
            String result = new JsonRequestBuilder(context).buildUserRoleJson(context);
            if(MyUtilities.hasValue(result))
            {
                ServerDataSyncer syncer = new ServerDataSyncer();
                // The response goes to a ServerDataSyncer handler with id 0 instead of being
                // returned, so this method does not look at the result.
                ApiClient.getInstance(context).postJsonWithHandler(ApiUrls.getInstance().callCountUrl, result, syncer, 0);
            }
        }
        catch (Exception e){e.printStackTrace();}
    }

    /**
     * Uploads the saved call-center answers matched by the caller's where clause.
     * syncCallTrackerLogs calls it with "AgentReportId='…'" so that the forms for one call go up
     * with it.
     */
    public void syncCallCenterForms(Context context, String whereExt) {

        try
        {
            CallCenterDatabase db = CallCenterDatabase.getInstance(context);
            ArrayList<Object> leadsArray = db.query(ProviderContract.ContentUris2.IMS_SAVED_ANSWERS, whereExt, new CallCenterFormSaveT());

            Gson gson = new Gson();
            int n = leadsArray.size();
            Log.i("Response",n+"size");
            for (int i = 0; i < n; i++)
            {
                CallCenterFormSaveT f = (CallCenterFormSaveT) leadsArray.get(i);

                // The row is saved with isSync 1 before the upload starts. A failed upload then
                // sets it to 2, and a success deletes it. If an exception occurs in between, the
                // row stays at 1 and the remaining rows are not processed.
                f.setIsSync(1);
                db.save(ProviderContract.ContentUris2.IMS_SAVED_ANSWERS, f, false, "_id ='" + f.get_id() + "'");

                // The stored data must be a JSON object text; dId and sdId from the row are merged
                // into it before sending.
                JSONObject dataJSON = new JSONObject(f.getData());
                dataJSON.put("dId", f.getdId());
                dataJSON.put("sdId",f.getSdId());
                ServiceResponse response = new ServiceResponse();
                response.setCode("0");



                // Sends the merged JSON together with the file named by getSelectedFileName to the
                // second lead endpoint.
                response = ApiClient.getInstance(context).uploadTicketWithImage(ApiUrls.getInstance().saveLeadUrl2, dataJSON+"", f.getSelectedFileName(), true, new ServerDataSyncer(), 0);
                Log.v("MYTAGMIS", response.getMessage()+"--"+f.getData());
                if(response.isSuccess())
                {
                    db.delete(ProviderContract.ContentUris2.IMS_SAVED_ANSWERS, "_id ='"+f.get_id()+"'");
                }
                else
                {
                    f.setIsSync(2);
                    db.save(ProviderContract.ContentUris2.IMS_SAVED_ANSWERS, f, false, "_id ='" + f.get_id() + "'");
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Copies three login response fields into shared preferences in a fixed order. getString
     * throws on a missing key, so later fields are skipped: without serverHitTime, only
     * loginHistoryId is stored.
     */
    public static void storeLoginResponse(JSONObject response)
    {
        try
        {
            UTILSharedPreference.setPreference("loginHistoryId",""+response.getString("LoginHistoryId"));
            UTILSharedPreference.setPreference("SERVER_LOGIN_LOGOUT_TIME",""+response.getString("serverHitTime"));
            UTILSharedPreference.setPreference("ALLOW_NOS",""+response.getString("allowNos"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Requests audit records (mode "Y", 1) and merges the returned array into the AUDIT table by
     * aid. When the request succeeds it sends the pushreceived broadcast.
     */
    public void sendDeviceInfo(Context context)
    {
        try
        {
            String result = new JsonRequestBuilder(context).buildAuditJson(context, "", "", "", "Y",1);
            ServiceResponse response = ApiClient.getInstance(context).postJsonForResponse(ApiUrls.getInstance().reportUrl, result);
            if (response!=null && response.isSuccess())
            {
                JSONArray array = new JSONArray(response.getBody());
                int n = array.length();
                Gson gson = new Gson();
                for (int i = 0; i <  n; i++ )
                {
                    AuditT callNumberT = gson.fromJson("" + array.getJSONObject(i), AuditT.class);
                    Log.i("MYTAG",gson.toJson(callNumberT));
                    // The aid is quoted with sqlEscapeString, so a value such as 7 becomes aid
                    // ='7' and embedded quotes are escaped.
                    String aidWhere = "aid =" + DatabaseUtils.sqlEscapeString("" + callNumberT.getAid());
                    ArrayList<Object> list = CallCenterDatabase.getInstance(context).query(ProviderContract.ContentUris2.AUDIT, aidWhere, callNumberT);
                    if(list.size()>0)
                    {
                        AuditT filetmp  = (AuditT) list.get(0);
                        // A local record whose Is_Rated contains "Y" is left as it is, so local
                        // ratings are not overwritten by server data; otherwise the server copy
                        // replaces the row.
                        if(filetmp.getIs_Rated().contains("Y"))
                            continue;
                        else
                            CallCenterDatabase.getInstance(context).save(ProviderContract.ContentUris2.AUDIT, callNumberT, false, aidWhere);
                    }
                    else
                    {
                        // No local row has this aid, so the record is inserted.
                        CallCenterDatabase.getInstance(context).save(ProviderContract.ContentUris2.AUDIT, callNumberT, true, null);
                    }
                }
                // Sent after the whole array is merged, even when it was empty, so listeners
                // refresh once per successful fetch.
                Intent intent = new Intent("com.product.pushreceived");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Does the same merge as sendDeviceInfo but asks for audits with mode "N", 2. Locally rated
     * records again stay untouched.
     */
    public void fetchRatedAudits(Context context)
    {
        try
        {
            String url = ApiUrls.getInstance().reportUrl;
            String result = new JsonRequestBuilder(context).buildAuditJson(context, "", "", "", "N", 2);
            ServiceResponse response = ApiClient.getInstance(context).postJsonForResponse(url, result);
            if (response!=null && response.isSuccess())
            {
                JSONArray array = new JSONArray(response.getBody());
                int n = array.length();
                Gson gson = new Gson();
                for (int i = 0; i <  n; i++ )
                {
                    AuditT callNumberT = gson.fromJson("" + array.getJSONObject(i), AuditT.class);
                    Log.i("MYTAG",gson.toJson(callNumberT));
                    String aidWhere = "aid =" + DatabaseUtils.sqlEscapeString("" + callNumberT.getAid());
                    ArrayList<Object> list = CallCenterDatabase.getInstance(context).query(ProviderContract.ContentUris2.AUDIT, aidWhere, callNumberT);
                    if(list.size()>0)
                    {
                        AuditT filetmp  = (AuditT) list.get(0);
                        if(filetmp.getIs_Rated().contains("Y"))
                            continue;
                        else
                            CallCenterDatabase.getInstance(context).save(ProviderContract.ContentUris2.AUDIT, callNumberT, false, aidWhere);
                    }
                    else
                    {
                        CallCenterDatabase.getInstance(context).save(ProviderContract.ContentUris2.AUDIT, callNumberT, true, null);
                    }
                }
                Intent intent = new Intent("com.product.pushreceived");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fetches contacts, acknowledges them, and only after the acknowledgement succeeds processes
     * them again and notifies listeners.
     */
    public void fetchContactsInfo(Context context)
    {
        try {

            String result = new JsonRequestBuilder(context).buildContactsJson(context, "30");
            ServiceResponse response = ApiClient.getInstance(context).postJsonForResponse(ApiUrls.getInstance().numbersUrl, result);

            if (response != null && response.isSuccess()) {

                String responseResult = response.getBody();

                // TO CALL ACKNOWLEDGE FUNCTION
                result = CustomUtils.getparseContactInfo(context, responseResult, 1);

                // The acknowledgement body is built by getparseContactInfo in mode 1 from the
                // fetched body.
                response = ApiClient.getInstance(context).postJsonForResponse(ApiUrls.getInstance().ackContactsUrl, result);

                // TO START BROADCAST

                if (response != null && response.isSuccess()) {

                    // Mode 2 runs on the same fetched body only after a successful
                    // acknowledgement. If the acknowledgement fails, nothing is broadcast.
                    CustomUtils.getparseContactInfo(context, responseResult, 2);

                    Intent intent = new Intent("com.product.pushreceived");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uploads each matched call tracker log with its recording file and picks one of two audio
     * endpoints per row. After a success it sends that call's forms, then marks the tracker as
     * synced.
     */
    public void syncCallTrackerLogs(Context context, String whereExt) {

        try
        {

            CallCenterDatabase db = CallCenterDatabase.getInstance(context);
            ArrayList<Object> leadsArray = db.query(ProviderContract.ContentUris2.TRACKER_LOGS, whereExt, new CallCenterTrackerLogT());

            int n = leadsArray.size();
            Gson gson = new Gson();
            for (int i = 0; i < n; i++)
            {
                CallCenterTrackerLogT tracker = (CallCenterTrackerLogT) leadsArray.get(i);
                String data = gson.toJson(tracker);
                ServiceResponse response = null;
                // Endpoint choice: autoDialerAudioUrl is used only when isTracker is not 1, the
                // call type is not 9 and contains neither 5 nor 6, and agentReportId has a value.
                // Every other case goes to autoDialerAudioUrl2. For example, type 15 goes to url2,
                // and type 3 with report id "A7" goes to url.
                if(MyUtilities.hasValue(tracker.getCallType()+""))
                {
                    if(tracker.getIsTracker() == 1)
                    {
                        response = ApiClient.getInstance(context).uploadAudioFile(ApiUrls.getInstance().autoDialerAudioUrl2, data, tracker.getFileBody(), true, new ServerDataSyncer(), 0);
                    }
                    else
                    {
                        if(tracker.getCallType()==9)
                            response = ApiClient.getInstance(context).uploadAudioFile(ApiUrls.getInstance().autoDialerAudioUrl2, data, tracker.getFileBody(), true, new ServerDataSyncer(), 0);
                        else if(tracker.getCallType().toString().contains("5"))
                            response = ApiClient.getInstance(context).uploadAudioFile(ApiUrls.getInstance().autoDialerAudioUrl2, data, tracker.getFileBody(), true, new ServerDataSyncer(), 0);
                        else if(tracker.getCallType().toString().contains("6"))
                            response = ApiClient.getInstance(context).uploadAudioFile(ApiUrls.getInstance().autoDialerAudioUrl2, data, tracker.getFileBody(), true, new ServerDataSyncer(), 0);
                        else
                        {
                            if(!MyUtilities.hasValue(tracker.getAgentReportId()))
                            {
                                response = ApiClient.getInstance(context).uploadAudioFile(ApiUrls.getInstance().autoDialerAudioUrl2, data, tracker.getFileBody(), true, new ServerDataSyncer(), 0);
                            }
                            else {
                                response = ApiClient.getInstance(context).uploadAudioFile(ApiUrls.getInstance().autoDialerAudioUrl, data, tracker.getFileBody(), true, new ServerDataSyncer(), 0);
                            }
                        }
                    }
                }
                else
                {
                    if(!MyUtilities.hasValue(tracker.getAgentReportId()))
                    {
                        response = ApiClient.getInstance(context).uploadAudioFile(ApiUrls.getInstance().autoDialerAudioUrl2, data, tracker.getFileBody(), true, new ServerDataSyncer(), 0);
                    }
                    else {
                        response = ApiClient.getInstance(context).uploadAudioFile(ApiUrls.getInstance().autoDialerAudioUrl, data, tracker.getFileBody(), true, new ServerDataSyncer(), 0);
                    }
                }

                Log.i("ResBACKG",data+"----"+gson.toJson(response));
                if(response!=null && response.isSuccess())
                {
                    String isRecording = tracker.getCallRecording();

                    // The row is deleted only when callRecording contains "2". Other rows are kept
                    // and flagged below, so deleteOldTrackerFiles can clear them later.
                    if(MyUtilities.hasValue(isRecording) && isRecording.contains("2"))
                    {
                        db.delete(ProviderContract.ContentUris2.TRACKER_LOGS, "_id='" + tracker.get_id() + "'");
                    }
                    SyncManager syncObj = new SyncManager(context);
                    // Uploads the call-center forms tied to this tracker's AgentReportId only
                    // after the tracker itself was accepted.
                    syncObj.syncCallCenterForms(context,  "AgentReportId='" + tracker.getAgentReportId()+"'");
                    // isSynSalesTracker 1 is the flag deleteOldTrackerFiles uses to pick rows
                    // whose files can be removed.
                    tracker.setIsSynSalesTracker(1);
                    db.save(ProviderContract.ContentUris2.TRACKER_LOGS, tracker, false, "_id='" + tracker.get_id() + "'");
                }


            }
        }
        catch (Exception ex){ex.printStackTrace();}
    }

    /**
     * Registers the stored FCM token with the server when a user is known, a token exists and the
     * device is online. It skips the call when the stored server token already equals the app
     * token.
     */
    public static void syncDeviceToken(final Context context){
        try{

            String fcmToken = UTILSharedPreference.getPreference("fcm_token_app");
            String fcmTokenServer = UTILSharedPreference.getPreference("fcm_token_server");


            if(MyUtilities.hasValue(Singleton.getInstance(context).getUserId()))
            {
                if(MyUtilities.hasValue(fcmToken))
                {
                    if(MyUtilities.isOnline(context))
                    {
                        // This early return works only when the server's fcmId equals the app
                        // token; otherwise the token is posted again on every call.
                        if(MyUtilities.hasValue(fcmTokenServer) && fcmTokenServer.equals(fcmToken))
                        {
                            return;
                        }
                        ServiceResponse response = ApiClient.getInstance(context).postJsonForResponse(ApiUrls.getInstance().fcmRegisterUrl, new JsonRequestBuilder(context).buildFcmJson(fcmToken));
                        if(response!=null)
                        {
                            JSONArray array = new JSONArray(response.getBody());
                            int n = array.length();
                            for (int i = 0; i < n; i++)
                            {
                                JSONObject obj = array.getJSONObject(i);
                                // Every element overwrites the same preference, so with several
                                // elements the last fcmId is the one kept.
                                UTILSharedPreference.setPreference("fcm_token_server", obj.getString("fcmId"));
                            }
                        }
                    }
                }
            }
        }catch (Exception ex){ex.printStackTrace();}
    }


    /**
     * Removes tracker rows and their recording files once they are synced and dated on or before
     * the date returned by getNoOfDaysBackDate(1). The rows are removed in one delete statement.
     */
    public void deleteOldTrackerFiles(Context context)
    {
        try
        {
            // date(timeStamp) produces SQLite's YYYY-MM-DD text, which is compared as a string
            // with the helper's date string.
            String whereExt = "isSynSalesTracker=1 and date(timeStamp)<="+"'"+MyUtilities.getNoOfDaysBackDate(1)+"'";
            ArrayList<Object> leadsArray = CallCenterDatabase.getInstance(context).query(ProviderContract.ContentUris2.TRACKER_LOGS, whereExt, new CallCenterTrackerLogT());
            int n = leadsArray.size();
            ArrayList<String> patelist = new ArrayList();
            for (int i = 0; i < n; i++)
            {
                CallCenterTrackerLogT tracker = (CallCenterTrackerLogT) leadsArray.get(i);
                MyUtilities.deleteFile(tracker.getFileBody());
                patelist.add(""+tracker.get_id());
            }
            if(patelist.size()>0)
            {
                // Checking the size first matters: for an empty list the builder returns an empty
                // string, which would be passed to delete as the where clause.
                String ids = buildIdWhereClause(patelist);
                CallCenterDatabase.getInstance(context).delete(ProviderContract.ContentUris2.TRACKER_LOGS,ids);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Builds a where clause for the given ids: ["4","9"] gives "_id In ('4','9')", ["4"] gives
     * "_id ='4'", and an empty list gives "".
     */
    private String buildIdWhereClause(ArrayList<String> tArray)
    {
        int size = tArray.size();
        String where = new String();
        // For two or more ids, each is quoted and followed by a comma, and the substring drops the
        // last comma.
        if(size >=2)
        {
            String ids = new String();
            for(int i =0; i < size; i++)
            {
                String id = tArray.get(i);
                ids +="'"+id+"',";
            }
            where = "_id In (" + ids.substring(0, ids.length() -1 ) + ")";
        }
        else if(size == 1)
        {
            where +="_id ='" + tArray.get(0) + "'";
        }
        return where;
    }

    /**
     * Posts each unsynced summary rating's raw string and marks the row isSync 1 once the server
     * answers. The first failure or parse error stops the rest of the list.
     */
    public static void syncSummaryRatings(Context context){
        try
        {
            ArrayList<Object>list= CallCenterDatabase.getInstance(context).query(ProviderContract.ContentUris2.SUMMARY, "isSync ='0'", new SummaryRatingT());
            int size = list.size();

            Log.v("MYTAG", "RatedFiles="+list.size());

            Gson gson = new GsonBuilder().setLenient().serializeNulls().create();
            for(int i = 0; i<size; i++)
            {
                SummaryRatingT newScore = (SummaryRatingT)list.get(i);
                Log.v("MYTAG", "RatedFiles="+list.size() + newScore.getbId());
                String rawString = newScore.getRawString();
                ServiceResponse response = ApiClient.getInstance(context).postJsonForResponse(ApiUrls.getInstance().saveAuditRatings2Url, rawString);
                Log.v("MYTAG", gson.toJson(response));
                if(response.isSuccess())
                {
                    JSONArray array = new JSONArray(response.getBody().toString());
                    int n = array.length();
                    // The same row is saved once for each element of the response array. An empty
                    // array leaves it at isSync 0, so it is posted again on the next call.
                    for(int j = 0; j<n; j++)
                    {
                        newScore.setIsSync(1);
                        CallCenterDatabase.getInstance(context).save(ProviderContract.ContentUris2.SUMMARY, newScore, false, "_id ='"+newScore.get_id()+"'");
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    public static void doNothing(Context context)
    {
        try
        {


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
