/*
 * Saves server responses into the local call-center database and shared preferences, choosing the
 * handling by comparing the request's action URL with known endpoint constants. onResult parses
 * each response as a JSON array, turns each element into a table model with a lenient Gson, and
 * usually saves it twice if needed: first a save with a key selection, then, only when that
 * returns zero or less, a save with no selection. Some branches first delete their table's rows,
 * so rows missing from the latest response do not remain. The logout branches instead reset
 * preferences, start uploads through SyncManager and stop the presence service. Other responses
 * also start video downloads, schedule follow-up reminder jobs or send chat messages for broadcast
 * groups, and any exception is caught inside onResult, so callers get no error back.
 */
package common.services;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import jalvilia.task.ChatMessageSender;
import com.norrorex.spearkit.ServiceController;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.db.RecordStore;
import common.db.tables.AgentAudioFilesT;
import common.db.tables.AgentDetailsT;
import common.db.tables.AgentProcessesT;
import common.db.tables.AgentsT;
import common.db.tables.AuditT;
import common.db.tables.CallCenterAppointmentsNCallBacksT;
import common.db.tables.CallCenterDispositionT;
import common.db.tables.CallCenterFormsRawDataT;
import common.db.tables.CallCenterFormsT;
import common.db.tables.CallCenterScriptsT;
import common.db.tables.CallCenterTrackerLogT;
import common.db.tables.CallsReportT;
import common.db.tables.ClientRubricsT;
import common.db.tables.ConfigurationsT;
import common.db.tables.GroupContactsT;
import common.db.tables.GroupsT;
import common.db.tables.HierarchyDirectoryT;
import common.db.tables.HierarchyEmployeRelationShipT;
import common.db.tables.HierarchyEmployeT;
import common.db.tables.LeadFollowupT;
import common.db.tables.LeadT;
import common.db.tables.LeaderShipT;
import common.db.tables.LoginTrackT;
import common.db.tables.MastersT;
import common.db.tables.ProcessesT;
import common.db.tables.SlotBookingT;
import common.db.tables.SummaryRatingT;
import common.db.tables.UserAppsT;
import common.db.tables.UserT;
import common.db.tables.VideoPracticeT;
import common.model.BGroups;
import common.model.BGroupsContent;
import common.receivers.InstallAppReceiver;
import common.selfupdater.AppSelfUpdaterT;
import common.selfupdater.AppUpdateApi;
import common.utils.CustomUtils;
import common.utils.DeviceUtils;
import common.utils.JobDispatcherUtils;
import common.utils.MyUtilities;
import common.utils.SharedPreferenceUtils;
import common.utils.Singleton;
import common.utils.UTILSharedPreference;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields, so each call works only on its arguments and on the singletons it looks up, such
 * as the database, the preferences and the device utilities.
 */
public class ServerDataSyncer extends ServerResultListener {

    /**
     * Only some branches read requestStr: the form-fields branch takes the form id from it because
     * that response carries only the field list. requestId is only logged. Nothing is returned;
     * the result is the rows and preferences written. A null action throws on the first comparison
     * and ends in the outer catch.
     */
    @Override
    public void onResult(Context mContext, String action, String requestStr, String response, int requestId) {
        try {
            // Writes the action, the request id and the full request body to the verbose log for
            // each response.
            Log.v("MYTAG", action+","+requestId+","+requestStr);
            // setLenient lets Gson accept JSON that strict parsing rejects, such as unquoted
            // names. serializeNulls only changes toJson output, which this method uses just for
            // log lines. A new instance is built for each call.
            Gson gsonBearer = new GsonBuilder().setLenient().serializeNulls().create();
            // Branches are tested in order with a case-insensitive match, and the first match
            // wins. An action that matches no constant does nothing, and if two constants held the
            // same URL, only the earlier branch would run.
            if (action.equalsIgnoreCase(ServerUrls.loginNumberUrl)) {
                //Login number url
                JSONArray jsarray = new JSONArray(response);
                int resultCount = jsarray.length();
                for (int j = 0; j < resultCount; j++) {
                    // Each element is turned back into text with toString and then mapped by Gson,
                    // so only fields that UserT declares are kept.
                    UserT user = gsonBearer.fromJson(jsarray.getJSONObject(j).toString(), UserT.class);
                    Log.v("MYTAG", "insert=" + user.getDisplayName());
                    // Unlike most branches, users get no keyed save first; each element goes
                    // straight to the save with flag true and no selection.
                    CallCenterDatabase.getInstance(mContext).save(ContentUris2.USERS, user, true, null);

                }
            } else if (action.equalsIgnoreCase(ServerUrls.configurationsUrl)) {
                //configurations url
                JSONArray jsarray = new JSONArray(response);
                int resultCount = jsarray.length();
                for (int j = 0; j < resultCount; j++) {
                    ConfigurationsT configurationsT = gsonBearer.fromJson(jsarray.getJSONObject(j).toString(), ConfigurationsT.class);
                    // Every configuration row is forced to isTracker 1, whatever the server sent.
                    configurationsT.setIsTracker(1);
                    // Both the keyed save and its fallback pass true here. The fallback runs only
                    // when the save keyed by userId returns zero or less.
                    int id=CallCenterDatabase.getInstance(mContext).save(ContentUris2.CONFIGURATIONS, configurationsT, true, "userId="+quote(configurationsT.getUserId()));
                    if (id <= 0) {
                        CallCenterDatabase.getInstance(mContext).save(ContentUris2.CONFIGURATIONS, configurationsT, true, null);
                    }
                }
            }else if (action.equalsIgnoreCase(ServerUrls.accountAppsUrl)) {
                //Apps List url
                JSONArray jsarray = new JSONArray(response);
                // Deleting with a null selection clears USER_APPS after the response has parsed,
                // so a malformed response throws first and leaves the old rows in place.
                CallCenterDatabase.getInstance(mContext).delete(ContentUris2.USER_APPS, null);
                DeviceUtils deviceUtils=DeviceUtils.getInstance(mContext);
                for (int j = 0; j < jsarray.length(); j++) {
                    UserAppsT userApp = gsonBearer.fromJson(jsarray.getJSONObject(j).toString(), UserAppsT.class);
                    // The order of checks decides the status. For example, "0" stays "0"; "1" with
                    // appType 2 becomes "3"; one of the listed packages becomes "3"; any other "1"
                    // becomes "3" if installed and "1" if not. Other values, such as "2", on
                    // unlisted packages are kept. A missing isActive or packageName throws and
                    // ends the whole response in the outer catch.
                    if (userApp.getIsActive().equalsIgnoreCase("0")) {
                        userApp.setIsActive("0");
                    }else if (userApp.getIsActive().equalsIgnoreCase("1") && userApp.getAppType()==2){
                        userApp.setIsActive("3");
                    }else if (userApp.getPackageName().equalsIgnoreCase("com.norrorex.dts") ||
                            userApp.getPackageName().equalsIgnoreCase("com.norrorex.lm")||userApp.getPackageName().equalsIgnoreCase("com.norrorex.planner")
                    ||userApp.getPackageName().equalsIgnoreCase("com.norrorex.chat")||userApp.getPackageName().equalsIgnoreCase("com.norrorex.uc")
                    ||userApp.getPackageName().equalsIgnoreCase("com.norrorex.live")||userApp.getPackageName().equalsIgnoreCase("com.norrorex.collections")) {
                        // Reached only when the two checks above did not match, so a listed
                        // package is marked 3 without looking at the device.
                        userApp.setIsActive("3");
                    }else if (userApp.getIsActive().equalsIgnoreCase("1")){
                        // Status starts at 1 and moves to 3 only if DeviceUtils reports the
                        // package as installed.
                        int status=1;
                        if (deviceUtils.isAppInstalled(userApp.getPackageName())){
                            status=3;
                        }
                        userApp.setIsActive(""+status);
                        // An app that is active but not installed also gets a login-track entry
                        // for its package with isVerified 0. This save uses flag false and a
                        // packageName selection, and it has no unkeyed fallback, unlike the app
                        // save below.
                        if (status==1){
                            LoginTrackT loginTrackT=new LoginTrackT();
                            loginTrackT.setPackageName(userApp.getPackageName());
                            loginTrackT.setIsVerified(0);
                            CallCenterDatabase.getInstance(mContext).save(ContentUris2.LOGIN_TRACK, loginTrackT, false, "packageName =" + quote(loginTrackT.getPackageName()));
                        }
                    }
                    // Keyed by appId with flag false. Since the table was just cleared, the keyed
                    // save can only match an appId written earlier in this same response, and
                    // first occurrences reach the fallback.
                    int id=CallCenterDatabase.getInstance(mContext).save(ContentUris2.USER_APPS, userApp, false, "appId =" + quote(userApp.getAppId()));
                    if (id <= 0) {
                        CallCenterDatabase.getInstance(mContext).save(ContentUris2.USER_APPS, userApp, true, null);
                    }

                }
            }else if (action.equalsIgnoreCase(ServerUrls.hierarchyEmpUrl)) {
                //Emp List url
                try {
                    // Parsing comes before the two deletes, so a response that is not an array is
                    // caught by the inner handler and leaves both tables as they were.
                    JSONArray jsArray = new JSONArray(response);
                    // Employees and relations are both cleared before any element is read. A
                    // failure partway through leaves only the rows saved up to that point, because
                    // the inner catch does not restore anything.
                    CallCenterDatabase.getInstance(mContext).delete(ContentUris2.HIERARCHY_EMPLOYEE, null);
                    CallCenterDatabase.getInstance(mContext).delete(ContentUris2.HIERARCHY_RELATION, null);
                    for (int j = 0; j < jsArray.length(); j++) {
                        JSONObject dataObject = jsArray.getJSONObject(j);
                        // Each element must hold both an EmployeeInfo array and a RelationshipInfo
                        // array. getJSONArray throws if either is missing, which stops the rest of
                        // this branch.
                        JSONArray jsonArray = dataObject.getJSONArray("EmployeeInfo");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            HierarchyEmployeT empT = gsonBearer.fromJson(jsonArray.getJSONObject(i).toString(), HierarchyEmployeT.class);
                            empT.setEmpName(empT.getEmpName());
                            // Keyed by empId, then saved with no selection if the keyed save
                            // returns zero or less.
                            int id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.HIERARCHY_EMPLOYEE, empT, false, "empId =" + quote(empT.getEmpId()));
                            if (id <= 0) {
                                CallCenterDatabase.getInstance(mContext).save(ContentUris2.HIERARCHY_EMPLOYEE, empT, true, null);
                            }

                        }

                        // Relations are read from the same element after its employees, so each
                        // element's employees are saved before its relations.
                        JSONArray jsonArray1 = dataObject.getJSONArray("RelationshipInfo");
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            HierarchyEmployeRelationShipT empT = gsonBearer.fromJson(jsonArray1.getJSONObject(i).toString(), HierarchyEmployeRelationShipT.class);
                            // Keyed by relId, with the same fallback as the employees.
                            int id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.HIERARCHY_RELATION, empT, false, "relId =" + quote(empT.getRelId()));
                            if (id <= 0) {
                                CallCenterDatabase.getInstance(mContext).save(ContentUris2.HIERARCHY_RELATION, empT, true, null);
                            }
                        }

                    }
                } catch (Exception ex) {
                    // Catching here keeps a hierarchy failure inside this branch: the stack trace
                    // is printed and onResult returns normally.
                    ex.printStackTrace();
                }
            }else if (action.equalsIgnoreCase(ServerUrls.groupsUrl)) {
                //Groups of Emp List url
                JSONArray jsarray = new JSONArray(response);
                for (int j = 0; j < jsarray.length(); j++) {
                    GroupsT groupsT = gsonBearer.fromJson(jsarray.getJSONObject(j).toString(), GroupsT.class);
                    // No delete runs before this loop, so groups missing from the response are not
                    // removed here. Saves are keyed by groupId.
                    int id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.GROUPS, groupsT, false, "groupId =" + quote(groupsT.getGroupId()));
                    if (id <= 0) {
                        CallCenterDatabase.getInstance(mContext).save(ContentUris2.GROUPS, groupsT, true, null);
                    }

                }
            } else if (action.equalsIgnoreCase(ServerUrls.contactsUrl)) {
                //Group Contacts url
                JSONArray jsarray = new JSONArray(response);
                for (int j = 0; j < jsarray.length(); j++) {
                    GroupContactsT groupsT = gsonBearer.fromJson(jsarray.getJSONObject(j).toString(), GroupContactsT.class);
                    // The key combines contactId and groupId, so the same contact in two groups,
                    // for example contact 7 in groups 1 and 2, is kept as two separate rows.
                    int id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.GROUP_CONTACTS, groupsT, false, "contactId =" + quote(groupsT.getContactId()) + " and groupId =" + quote(groupsT.getGroupId()));
                    if (id <= 0) {
                        CallCenterDatabase.getInstance(mContext).save(ContentUris2.GROUP_CONTACTS, groupsT, true,null);
                    }

                }
            } else if (action.equalsIgnoreCase(ServerUrls.parentDictionaryUrl)) {
                //Emp Directory List url
                JSONArray jsArray = new JSONArray(response);
                // The directory is cleared after a successful parse and then rebuilt from this
                // response.
                CallCenterDatabase.getInstance(mContext).delete(ContentUris2.HIERARCHY_DIRECTORY, null);
                for (int i = 0; i < jsArray.length(); i++) {
                    HierarchyDirectoryT empDirectory = gsonBearer.fromJson(jsArray.getJSONObject(i).toString(), HierarchyDirectoryT.class);
                    // Keyed by uId with flag false, falling back to the save with no selection.
                    int id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.HIERARCHY_DIRECTORY, empDirectory, false, "uId =" + quote(empDirectory.getuId()));
                    if (id <= 0) {
                        CallCenterDatabase.getInstance(mContext).save(ContentUris2.HIERARCHY_DIRECTORY, empDirectory, true,null);
                    }

                }
            } else if (action.equalsIgnoreCase(ApiUrls.getInstance().loginStatusUrl)) {
                JSONArray jsonArray=new JSONArray(response);
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject object=jsonArray.getJSONObject(i);
                    // Each element goes to SyncManager.storeLoginResponse in array order, so for
                    // any shared setting the last element wins.
                    SyncManager.storeLoginResponse(object);
                }
            } else if (action.equalsIgnoreCase(ApiUrls.getInstance().logoutStatusUrl)) {
                //Logout status url
                JSONArray jsonArray=new JSONArray(response);
                for (int i=0;i<jsonArray.length();i++) {
                    // Each element overwrites the stored hit time, so the last element's
                    // serverHitTime is the one kept. getString throws if the field is missing,
                    // which skips all the logout steps below.
                    String serverHitTime = jsonArray.getJSONObject(i).getString("serverHitTime");
                    UTILSharedPreference.setPreference("SERVER_LOGIN_LOGOUT_TIME", serverHitTime);
                }
                //Delete and stop all settings
                CallCenterDatabase.getInstance(mContext).delete(ContentUris2.BUFFERED_DAILER_CONTACTS,null);
                // A model with only isSynSalesTracker set to 0 is saved against rows selected by
                // isSynSalesTracker='2'. This runs before the sync below selects '0' rows, so any
                // rows it changes are included in that sync.
                CallCenterTrackerLogT trackerLogT=new CallCenterTrackerLogT();
                trackerLogT.setIsSynSalesTracker(0);
                CallCenterDatabase.getInstance(mContext).save(ContentUris2.TRACKER_LOGS, trackerLogT,false, "isSynSalesTracker='2'");
                // A new SyncManager is created for this response. The tracker-log sync is limited
                // to unsynced rows, and the form sync is given a null selection.
                SyncManager syncManager=new SyncManager(mContext);
                syncManager.syncCallTrackerLogs(mContext, "isSynSalesTracker='0'");
                syncManager.syncCallCenterForms(mContext, null);
                CustomUtils.scheduleJobNumAckStop(mContext);
                CustomUtils.scheduleJobNumAckStop(mContext);
                // These session preferences are reset after the syncs have been started: the hit
                // time and login history id are set to null, and both token values are set to an
                // empty string.
                UTILSharedPreference.setPreference("SERVER_LOGIN_LOGOUT_TIME", null);
                UTILSharedPreference.setPreference("loginHistoryId", null);
                UTILSharedPreference.setPreference("fcm_token_app", "");
                UTILSharedPreference.setPreference("fcm_token_server", "");
                //stop service
                ServiceController.getInstance(mContext).stopPresence();

            } else if (action.equalsIgnoreCase(ApiUrls.getInstance().dispositionsUrl)) {
                //disposition url
                Log.v("Sub",response);
                // Parsed before the delete, so only a response that is a valid array clears the
                // disposition table.
                JSONArray jsarray = new JSONArray(response);
                CallCenterDatabase.getInstance(mContext).delete(ContentUris2.DISPOSITION, null);
                int resultCount = jsarray.length();
                for (int j = 0; j < resultCount; j++) {
                    JSONObject mainObject=jsarray.getJSONObject(j);
                    // The same element is mapped again from its string form, and mainObject is
                    // kept so its subDisp list can be read below.
                    CallCenterDispositionT dispositionT = gsonBearer.fromJson(""+jsarray.getJSONObject(j), CallCenterDispositionT.class);
                    // Top-level dispositions are keyed by uid and sid together.
                    int id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.DISPOSITION, dispositionT, false, "uid=" + quote(dispositionT.getUid()) + " and sid=" + quote(dispositionT.getSid()));
                    if (id <= 0) {
                        CallCenterDatabase.getInstance(mContext).save(ContentUris2.DISPOSITION, dispositionT, true, null);
                    }
                    //Sub disp
                    if (mainObject.has("subDisp")) {
                        // subDisp is read with getString and parsed again. Android's org.json
                        // getString returns the text of any non-null value, so this works whether
                        // the field holds an array or a string that contains array text.
                        JSONArray jsarraySub = new JSONArray(mainObject.getString("subDisp"));
                        for (int k = 0; k < jsarraySub.length(); k++) {
                            CallCenterDispositionT dispositionT1 = gsonBearer.fromJson("" + jsarraySub.getJSONObject(k), CallCenterDispositionT.class);
                            // Each child takes the parent's uid as its pid and the parent's sid.
                            // For example, a parent with uid 10 and sid 3 and a child with uid 4
                            // gives a child row with pid 10 and sid 3, keyed as uid 4 and pid 10.
                            dispositionT1.setPid(dispositionT.getUid());
                            dispositionT1.setSid(dispositionT.getSid());
                            int id1 = CallCenterDatabase.getInstance(mContext).save(ContentUris2.DISPOSITION, dispositionT1, false, "uid=" + quote(dispositionT1.getUid()) + " and pid=" + quote(dispositionT1.getPid()));
                            if (id1 <= 0) {
                                CallCenterDatabase.getInstance(mContext).save(ContentUris2.DISPOSITION, dispositionT1, true, null);
                                Log.i("subdisp",new Gson().toJson(dispositionT1));
                            }
                        }
                    }
                }
            } else if (action.equalsIgnoreCase(ApiUrls.getInstance().formListUrl)) {
                //call center forms
                JSONArray jsarray = new JSONArray(response);
                int resultCount = jsarray.length();
                for (int j = 0; j < resultCount; j++) {
                    CallCenterFormsT formsT = gsonBearer.fromJson(jsarray.getJSONObject(j).toString(), CallCenterFormsT.class);

                    // Forms are keyed by formId and are never cleared here, so forms missing from
                    // the response stay stored.
                    if (CallCenterDatabase.getInstance(mContext).save(ContentUris2.FORMS, formsT, false, "formId =" + quote(formsT.getFormId()))<=0) {
                        int id=CallCenterDatabase.getInstance(mContext).save(ContentUris2.FORMS, formsT, true, null);
                        Log.v("MYTAG_LENGTH",""+id);
                    }

                }
            }
            else if (action.equalsIgnoreCase(ApiUrls.getInstance().formFieldsUrl)) {
                //call center forms Fields
                String fId="";
                // The response holds only the field array, so the form it belongs to comes from
                // the fid in the request body. A request without fid throws and ends in the outer
                // catch.
                JSONObject jObject = new JSONObject(requestStr);
                fId = jObject.getString("fid");
                // An empty fid skips the branch, so no raw-data row is written.
                if(MyUtilities.hasValue(fId)){
                    CallCenterFormsRawDataT formsRawDataT=new CallCenterFormsRawDataT();
                    JSONObject jObject1=new JSONObject();
                    // The field array is wrapped in an object with Status "1", Content and Mssg
                    // "Success". For example, fid "12" with response [] stores rawData
                    // {"Status":"1","Content":[],"Mssg":"Success"} under formId "12".
                    JSONArray jsarray = new JSONArray(response);
                    jObject1.put("Status","1");
                    jObject1.put("Content",jsarray);
                    jObject1.put("Mssg","Success");
                    // The whole wrapped text goes in one column, keyed by formId, so a later
                    // response for the same form targets that row again.
                    formsRawDataT.setRawData(jObject1.toString());
                    formsRawDataT.setFormId(fId);
                    int id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.FORMS_RAW_DATA, formsRawDataT, false, "formId =" + quote(formsRawDataT.getFormId()));
                    if (id <= 0) {
                        CallCenterDatabase.getInstance(mContext).save(ContentUris2.FORMS_RAW_DATA, formsRawDataT, true, null);

                    }
                }

            }else if (action.equalsIgnoreCase(ApiUrls.getInstance().connectTlUrl)) {
                //TL number
                JSONArray jsarray = new JSONArray(response);
                int resultCount = jsarray.length();
                for (int j = 0; j < resultCount; j++) {
                    // Each element overwrites TL_NUMBER. With two elements, the second tlNum is
                    // the one kept.
                    String str=jsarray.getJSONObject(j).getString("tlNum");
                    UTILSharedPreference.setPreference("TL_NUMBER",str);
                }
            }
            else if (action.equalsIgnoreCase(ApiUrls.getInstance().scriptsUrl)) {
                //call center scripts
                JSONArray jsarray = new JSONArray(response);
                // Scripts are cleared after a successful parse, and each element's nested scripts
                // array is then stored.
                CallCenterDatabase.getInstance(mContext).delete(ContentUris2.SCRIPT, null);
                int resultCount = jsarray.length();
                for (int j = 0; j < resultCount; j++) {
                    JSONObject mainObject=jsarray.getJSONObject(j);
                    // getJSONArray throws if an element has no scripts array, which ends the
                    // branch in the outer catch.
                    JSONArray sripts=mainObject.getJSONArray("scripts");
                    for(int i=0;i<sripts.length();i++) {
                        CallCenterScriptsT scriptsT = gsonBearer.fromJson("" + sripts.getJSONObject(i), CallCenterScriptsT.class);
                        // The key is scriptId together with langId, so the same script in two
                        // languages is kept as two rows.
                        int id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.SCRIPT, scriptsT, false, "scriptId =" + quote(scriptsT.getScriptId()) + " and langId ="+quote(scriptsT.getLangId()));
                        if (id <= 0) {
                            CallCenterDatabase.getInstance(mContext).save(ContentUris2.SCRIPT, scriptsT, true, null);

                        }
                    }
                }
            }
            else if (action.equalsIgnoreCase(ApiUrls.getInstance().callCountUrl)) {
                //calls report
                JSONArray jsArray = new JSONArray(response);
                int resultCount = jsArray.length();
                for (int j = 0; j < resultCount; j++) {
                    CallsReportT callsReportT = gsonBearer.fromJson(""+jsArray.getJSONObject(j), CallsReportT.class);
                    // The server's userId is replaced with the signed-in user's id from Singleton,
                    // so every element keys on the same userId. With three elements, each one
                    // targets the same keyed row in turn.
                    callsReportT.setUserId(Singleton.getInstance(mContext).getUserId());
                    // Keyed by that replaced userId. The id of whichever save ran is logged below.
                    int id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.CALLS_REPORT, callsReportT, false, "userId =" + quote(callsReportT.getUserId()));
                    if (id <= 0) {
                        id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.CALLS_REPORT, callsReportT, true, null);
                    }
                    Log.i("MYTAG",id+"--"+gsonBearer.toJson(callsReportT));
                }
            }
            else if (action.equalsIgnoreCase(ApiUrls.getInstance().remaindersUrl)) {
                //Remainders
                JSONArray jsArray = new JSONArray(response);
                int resultCount = jsArray.length();
                for (int j = 0; j < resultCount; j++) {
                    CallCenterAppointmentsNCallBacksT callsReportT = gsonBearer.fromJson(""+jsArray.getJSONObject(j), CallCenterAppointmentsNCallBacksT.class);
                    // Appointments and call-backs are keyed by cbId and are never cleared here.
                    int id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.APPOINTMENT_DAILER_CONTACTS, callsReportT, false, "cbId =" + quote(callsReportT.getCbId()));
                    if (id <= 0) {
                        id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.APPOINTMENT_DAILER_CONTACTS, callsReportT, true, null);
                    }
                    Log.i("MYTAG",id+"--"+gsonBearer.toJson(callsReportT));
                }
            }
            else if (action.equalsIgnoreCase(ApiUrls.getInstance().workStatusUrl)) {
                //my productivity api
                JSONArray jsonArray1 = new JSONArray(response);
                for (int j = 0; j < jsonArray1.length(); j++) {
                    AgentDetailsT agentDetailsT = gsonBearer.fromJson(jsonArray1.getJSONObject(j).toString(), AgentDetailsT.class);
                    // Dashboard rows are keyed by ownerId, and the table is not cleared first.
                    int id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.AGENT_DASHBOARD, agentDetailsT, false, "ownerId =" + quote(agentDetailsT.getOwnerId()));
                    if (id <= 0) {
                        id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.AGENT_DASHBOARD, agentDetailsT, true, null);
                        Log.v("MYTAG_LENGTH",""+id);
                    }
                }
            }else if (action.equalsIgnoreCase(ApiUrls.getInstance().lbUrl)) {
                //my leadership
                JSONArray jsonArray1 = new JSONArray(response);
                for (int j = 0; j < jsonArray1.length(); j++) {
                    LeaderShipT leaderShipT = gsonBearer.fromJson(jsonArray1.getJSONObject(j).toString(), LeaderShipT.class);
                    // Leadership rows are keyed by agentId, and the table is not cleared first.
                    int id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.LEADERSHIP, leaderShipT, false, "agentId =" + quote(leaderShipT.getAgentId()));
                    if (id <= 0) {
                        id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.LEADERSHIP, leaderShipT, true, null);
                        Log.v("MYTAG_LENGTH",""+id);
                    }
                }
            }else if (action.equalsIgnoreCase(ApiUrls.getInstance().processListUrl)) {
                //my processlisting
                JSONArray jsonArray1 = new JSONArray(response);
                // Agent processes are cleared after a successful parse and then rebuilt from this
                // response.
                CallCenterDatabase.getInstance(mContext).delete(ContentUris2.AGENT_PROCESS, null);
                for (int j = 0; j < jsonArray1.length(); j++) {
                    AgentProcessesT processesT = gsonBearer.fromJson(jsonArray1.getJSONObject(j).toString(), AgentProcessesT.class);
                    // Keyed by spId, falling back to the save with no selection.
                    int id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.AGENT_PROCESS, processesT, false, "spId =" + quote(processesT.getSpId()));
                    if (id <= 0) {
                        id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.AGENT_PROCESS, processesT, true, null);
                        Log.v("MYTAG_LENGTH",""+id);
                    }
                }
            }else if (action.equalsIgnoreCase(ApiUrls.getInstance().audiosUrl)) {
                //my list of audios
                JSONArray jsonArray1 = new JSONArray(response);
                for (int j = 0; j < jsonArray1.length(); j++) {
                    AgentAudioFilesT audioFilesT = gsonBearer.fromJson(jsonArray1.getJSONObject(j).toString(), AgentAudioFilesT.class);
                    // getUniqueId is converted with toString, so an element without uniqueId
                    // throws and stops the rest of the response.
                    int id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.AGENT_AUDIOS, audioFilesT, false, "uniqueId =" + quote(audioFilesT.getUniqueId().toString()));
                    if (id <= 0) {
                        id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.AGENT_AUDIOS, audioFilesT, true, null);
                        Log.v("MYTAG_LENGTH",""+id);
                    }
                }
            }else if (action.equalsIgnoreCase(ApiUrls.getInstance().slotMasterUrl)) {
                //Time slot Booking
                JSONArray jsonArray1 = new JSONArray(response);
                for (int j = 0; j < jsonArray1.length(); j++) {
                    SlotBookingT slotBookingT = gsonBearer.fromJson(jsonArray1.getJSONObject(j).toString(), SlotBookingT.class);
                    // Slots are keyed by slotNo and are never cleared here.
                    int id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.SLOT_BOOKING, slotBookingT, false, "slotNo =" + quote(slotBookingT.getSlotNo()));
                    if (id <= 0) {
                        id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.SLOT_BOOKING, slotBookingT, true, null);
                    }
                }
            }else if (action.equalsIgnoreCase(ApiUrls.getInstance().videoQuestionsUrl)) {
                //video files downloading
                JSONArray jsonArray1 = new JSONArray(response);
                for (int j = 0; j < jsonArray1.length(); j++) {
                    JSONObject object=jsonArray1.getJSONObject(j);
                    // Gson maps the known fields, and qData below keeps the element's full JSON
                    // text so fields the model lacks are also stored.
                    VideoPracticeT videoPracticeT = gsonBearer.fromJson(""+object, VideoPracticeT.class);
                    videoPracticeT.setqData(""+object);
                    //Downloading video
                    String url=videoPracticeT.getUrl();
                    // A download request is built for every element, but it is enqueued only in
                    // the branch below. Uri.parse needs a non-null url; a null url throws.
                    DownloadManager.Request r = new DownloadManager.Request(Uri.parse(url));
                    r.setDescription("Sample File" + videoPracticeT.getVid());
                    r.setTitle(videoPracticeT.getvName());
                    // The download is hidden from the downloads list, and on API 11 and later it
                    // is also scannable by the media scanner and shows no notification.
                    r.setVisibleInDownloadsUi(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        r.allowScanningByMediaScanner();
                        r.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                    }
                    // Spaces are removed and .mp4 is added. For example, the name "Intro Call"
                    // becomes IntroCall.mp4 under Downloads/BPO, and a null vName throws.
                    String vName=videoPracticeT.getvName().replaceAll(" ","")+".mp4";
                    // The existence check uses the same Downloads/BPO path that is given to the
                    // download destination below, so a file already there is not fetched again.
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "/BPO/"  + vName);
                    String vId=videoPracticeT.getVid();
                    // only videos 6 and 8 are downloaded, and only when not already on disk
                    if(!file.exists() && ( vId.equals("6") || vId.equals("8"))) {


                        r.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/BPO/" + vName);
                        // Start download
                        DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                        // requireNonNull throws if no download service is available, which ends
                        // the response in the outer catch. enqueue returns the id that is stored
                        // with the row.
                        long idDLoad = Objects.requireNonNull(dm).enqueue(r);
                        // dStatus 0 marks a video whose download was just enqueued. The download
                        // id saved with it lets later code match the completion broadcast.
                        videoPracticeT.setdStatus(0);
                        videoPracticeT.setDloadId(idDLoad);
                        // A receiver for download-complete broadcasts is registered each time a
                        // download is enqueued.
                        mContext.registerReceiver(new InstallAppReceiver(),
                                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                        Log.v("MYYYM",(idDLoad+""));
                    }else {
                        // dStatus 1 is set both when the file already exists and when the video id
                        // is not one of the two fetched ids.
                        videoPracticeT.setdStatus(1);
                    }
                    // Keyed by vid, and the save runs whether or not a download started.
                    int id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.VIDEO_PRACTICE, videoPracticeT, false, "vid =" + quote(videoPracticeT.getVid()));
                    if (id <= 0) {
                        id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.VIDEO_PRACTICE, videoPracticeT, true, null);
                        Log.v("MYTAG_LENGTH",""+id);
                    }
                }
                // Counts rows with dStatus '1' after the loop. A count of exactly 2 only writes a
                // log line and changes nothing else.
                int val=CallCenterDatabase.getInstance(mContext).count(ContentUris2.VIDEO_PRACTICE,"dStatus='1'");
                if(val==2){
                    Log.v("MYTAG","Two files downloaded APIDataStore");
                }
            }
            else if (action.equalsIgnoreCase(ApiUrls.getInstance().leadsListUrl)) {
                //Lead screening form
                CallCenterDatabase.getInstance(mContext).delete(ContentUris2.SCREENING_LEAD_FORM,"isSyn IS NULL OR isSyn ='1'");
                // The delete above runs before this parse and removes only rows whose isSyn is
                // null or '1', so rows with any other isSyn value remain. It also runs even when
                // the response then fails to parse.
                JSONArray jsonArray1 = new JSONArray(response);
                for (int j = 0; j < jsonArray1.length(); j++) {
                    JSONObject object=jsonArray1.getJSONObject(j);
                    // leadInfo is kept as its JSON text in leadData. get throws if an element has
                    // no leadInfo.
                    String leadData=object.get("leadInfo").toString();
                    LeadT leadT = gsonBearer.fromJson(object.toString(), LeadT.class);

                    // leadData is set after Gson mapping, so the raw text replaces anything Gson
                    // put in that field.
                    leadT.setLeadData(""+leadData);
                    int id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.SCREENING_LEAD_FORM, leadT, false, "leadId =" + quote(leadT.getLeadId()));
                    if (id <= 0) {
                        id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.SCREENING_LEAD_FORM, leadT, true, null);
                    }
                }
            }else if (action.equalsIgnoreCase(ApiUrls.getInstance().mastersDataUrl)) {
                //masters data
                JSONArray jsonArray1 = new JSONArray(response);
                int xt=jsonArray1.length();
                // Masters are cleared after a successful parse, and all elements' masters arrays
                // are then stored into the empty table.
                CallCenterDatabase.getInstance(mContext).delete(ContentUris2.MASTERS, null);
                for (int x = 0; x < xt; x++) {
                    JSONObject object = jsonArray1.getJSONObject(x);
                    JSONArray jsonArray=object.getJSONArray("masters");
                    JSONObject object1=object.getJSONObject("configuration");
                    // Each element's configuration rformId overwrites recruitment_form_id, so the
                    // last element wins. A missing configuration or rformId throws before that
                    // element's masters are saved.
                    String recruitmentForm=object1.getString("rformId");
                    SharedPreferenceUtils.getInstance(mContext).setValueByKey("recruitment_form_id",""+recruitmentForm);
                    // Concatenating with an empty string stores the JSON text of formLabelsArr.
                    // get throws if it is missing.
                    String labels=""+object.get("formLabelsArr");
                    SharedPreferenceUtils.getInstance(mContext).setValueByKey("recruitment_info_keys",labels);
                    Log.v("MYTAGG",labels);

                    for (int j = 0; j < jsonArray.length(); j++) {
                        MastersT mastersT = gsonBearer.fromJson(jsonArray.getJSONObject(j).toString(), MastersT.class);
                        // Keyed by masterId, falling back to the save with no selection.
                        int id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.MASTERS, mastersT, false, "masterId =" + quote(mastersT.getMasterId()));
                        if (id <= 0) {
                            id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.MASTERS, mastersT, true, null);
                        }
                    }
                }
            }else if (action.equalsIgnoreCase(ApiUrls.getInstance().leadFollowUpsUrl) || action.equalsIgnoreCase(ApiUrls.getInstance().ratingLeadsUrl)) {
                //lead SCREENING_LEAD_FOLLOWUPS
                JSONArray jsonArray1 = new JSONArray(response);
                // Two endpoints share this handling: both responses are follow-up arrays stored
                // without clearing the table.
                for (int j = 0; j < jsonArray1.length(); j++) {
                    LeadFollowupT leadFollowupT = gsonBearer.fromJson(jsonArray1.getJSONObject(j).toString(), LeadFollowupT.class);
                    // Keyed by followupId, so a follow-up that arrives from both endpoints targets
                    // one key.
                    int id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.SCREENING_LEAD_FOLLOWUPS, leadFollowupT, false, "followupId =" + quote(leadFollowupT.getFollowupId()));
                    if (id <= 0) {
                        id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.SCREENING_LEAD_FOLLOWUPS, leadFollowupT, true, null);
                    }
                }
            }else if (action.equalsIgnoreCase(ApiUrls.getInstance().clientRubricsUrl)) {
                //client rubrics
                JSONArray jsonArray1 = new JSONArray(response);
                int xt=jsonArray1.length();
                // The rubrics table is cleared after parsing, then filled from each element's list
                // array and then its config array.
                CallCenterDatabase.getInstance(mContext).delete(ContentUris2.SCREENING_CLIENT_RUBRICS, null);
                for (int x = 0; x < xt; x++) {
                    JSONObject obj=jsonArray1.getJSONObject(x);
                    // An element without a list or config array throws, ending the branch in the
                    // outer catch.
                    JSONArray jsonArray=obj.getJSONArray("list");
                    int yt=jsonArray.length();
                    for (int j = 0; j < yt; j++) {
                        JSONObject object=jsonArray.getJSONObject(j);
                        ClientRubricsT rubricsT = gsonBearer.fromJson(""+object, ClientRubricsT.class);
                        // List entries keep their full JSON text in rawString and an empty
                        // configRaw, and each is saved with no selection and no keyed attempt.
                        rubricsT.setRawString(""+object);
                        rubricsT.setConfigRaw("");
                        int id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.SCREENING_CLIENT_RUBRICS, rubricsT, true, null);
                    }
                    JSONArray jsonArray1x=obj.getJSONArray("config");
                    int configCount=jsonArray1x.length();
                    for (int j = 0; j < configCount; j++) {
                        JSONObject object=jsonArray1x.getJSONObject(j);
                        ClientRubricsT rubricsT = gsonBearer.fromJson(""+object, ClientRubricsT.class);
                        rubricsT.setConfigRaw(""+object);
                        // Config entries are saved against rows with the same scriptId and have no
                        // unkeyed fallback. Because they come after the element's list entries,
                        // they can match rows written a moment earlier.
                        int id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.SCREENING_CLIENT_RUBRICS, rubricsT, false, "scriptId="+quote(rubricsT.getScriptId()));
                        Log.v("MMM",id+"--");
                    }
                }
                // All stored rubrics are read back only to log them; nothing else uses the result.
                ArrayList<Object> objs=CallCenterDatabase.getInstance(mContext).query(ContentUris2.SCREENING_CLIENT_RUBRICS,null, new ClientRubricsT());
                for (int i=0;i<objs.size();i++){
                    Log.v("MMM",gsonBearer.toJson((ClientRubricsT)objs.get(i)));
                }
            }else if (action.equalsIgnoreCase(ApiUrls.getInstance().userFollowUpsUrl)) {
                //user follow ups
                //lead SCREENING_LEAD_FOLLOWUPS
                CallCenterDatabase.getInstance(mContext).delete(ContentUris2.SCREENING_LEAD_FOLLOWUPS,"isSyn IS NULL OR isSyn ='1'");
                // As with leads, the delete above removes only follow-ups whose isSyn is null or
                // '1', and it runs before this parse.
                JSONArray jsonArray1 = new JSONArray(response);
                // The map is read once before the loop, and each follow-up's leadId is looked up
                // in it.
                HashMap<String,String> leadIds=RecordStore.getInstance(mContext).getLeadIds();
                for (int j = 0; j < jsonArray1.length(); j++) {
                    LeadFollowupT leadFollowupT = gsonBearer.fromJson(jsonArray1.getJSONObject(j).toString(), LeadFollowupT.class);
                    String xt=leadIds.get(leadFollowupT.getLeadId());
                    // When the lookup gives a value, it becomes the follow-up's localId. A
                    // non-numeric value makes parseInt throw, which ends the response in the outer
                    // catch.
                    if (MyUtilities.hasValue(xt)){
                        leadFollowupT.setLocalId(Integer.parseInt(xt));
                    }
                    int id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.SCREENING_LEAD_FOLLOWUPS, leadFollowupT, false, "followupId =" + quote(leadFollowupT.getFollowupId()));
                    if (id <= 0) {
                        id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.SCREENING_LEAD_FOLLOWUPS, leadFollowupT, true, null);
                    }
                    // Open follow-ups, where isComp is 0, get a job at their follow-up date. Any
                    // other isComp cancels the job. Both use the string form of the id returned by
                    // save as the tag, so scheduling and cancelling match only when save gives the
                    // same id for the same follow-up.
                    if (leadFollowupT.getIsComp()==0) {
                        JobDispatcherUtils.getInstance(mContext).scheduleJob(leadFollowupT.getFollowupDate(), "" + id, 5, new FirebaseJobService());
                    }else {
                        JobDispatcherUtils.getInstance(mContext).cancel(""+id);
                    }
                }


            }else if (action.equalsIgnoreCase(AppUpdateApi.appControlUrl)) {
                    //Control updation
                    JSONArray jsonArray1 = new JSONArray(response);
                    // The self-update table is cleared once before the loop.
                    CallCenterDatabase.getInstance(mContext).delete(ContentUris2.AUDIT_APP_SELF_UPDATE, null);
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        // The regex removes every backslash from the element's text before Gson
                        // reads it. For example, {"u":"a\/b"} becomes {"u":"a/b"}.
                        String str=jsonArray1.getJSONObject(j).toString().replaceAll("\\\\","");

                        AppSelfUpdaterT appSelfUpdaterT = gsonBearer.fromJson(str, AppSelfUpdaterT.class);
                        // The stored date is the device's current date, not a value from the
                        // server.
                        appSelfUpdaterT.setmDate(DeviceUtils.getInstance(mContext).getCurrentDate());
                        // The table is cleared again for each element, so after the loop only the
                        // last element's record is stored.
                        CallCenterDatabase.getInstance(mContext).delete(ContentUris2.AUDIT_APP_SELF_UPDATE, null);
                        CallCenterDatabase.getInstance(mContext).save(ContentUris2.AUDIT_APP_SELF_UPDATE, appSelfUpdaterT,true, null);

                    }
                }else if (action.equalsIgnoreCase(ApiUrls.getInstance().reportUrl) ||
                    action.equalsIgnoreCase(ApiUrls.getInstance().filterDataUrl)){
                //call audits, already rated audits are not overwritten
                JSONArray jsonArray1 = new JSONArray(response);
                int len=jsonArray1.length();
                for (int j = 0; j < len; j++) {
                    AuditT auditT = gsonBearer.fromJson(""+jsonArray1.getJSONObject(j), AuditT.class);
                    Log.i("MYTAG",gsonBearer.toJson(auditT));
                    // The stored audit with the same aid is looked up first, so its rating can
                    // decide whether the server copy is written.
                    ArrayList<Object> objs=CallCenterDatabase.getInstance(mContext).query(ContentUris2.AUDIT,
                            "aid =" + quote(auditT.getAid()), auditT);
                    if (objs.size()>0){
                        AuditT auditT1= (AuditT) objs.get(0);
                        // contains is a substring test, so a stored value of "Y" or "NY" both
                        // count as rated and keep the local row. A stored null Is_Rated throws.
                        if (!auditT1.getIs_Rated().contains("Y")){
                            int id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.AUDIT, auditT, false, "aid =" + quote(auditT.getAid()));
                        }
                    }else {
                        // With no stored row for this aid, the audit is saved with no selection
                        // and no keyed attempt.
                        int id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.AUDIT, auditT, true, null);
                    }
                }
            }else if (action.equalsIgnoreCase(ApiUrls.getInstance().reportUrl2)) {
            //call audits
            JSONArray jsonArray1 = new JSONArray(response);
            int len=jsonArray1.length();
            for (int j = 0; j < len; j++) {
                AuditT auditT = gsonBearer.fromJson(""+jsonArray1.getJSONObject(j), AuditT.class);
                Log.i("MYTAG",gsonBearer.toJson(auditT));
                // Unlike the report and filter branch, this endpoint writes by aid whatever the
                // stored rating is, falling back to the save with no selection.
                int id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.AUDIT, auditT, false, "aid =" + quote(auditT.getAid()));
                if (id <= 0) {
                    id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.AUDIT, auditT, true, null);
                }
                Log.i("MYTAG",""+id);
            }
        }else if (action.equalsIgnoreCase(ApiUrls.getInstance().saveAuditRatings2Url)) {
                //ratings saved in audit
                JSONArray jsonArray1 = new JSONArray(response);
                int len=jsonArray1.length();
                for (int j = 0; j < len; j++) {
                    JSONObject jsonObject=jsonArray1.getJSONObject(j);
                    // A default Gson is used here, which is stricter than the lenient instance.
                    // isSync is set to 1 before the save.
                    SummaryRatingT summaryRatingT = new Gson().fromJson(""+jsonObject, SummaryRatingT.class);
                    summaryRatingT.setIsSync(1);
                    // Saved against the row with the same bId, with no unkeyed fallback.
                    int id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.SUMMARY, summaryRatingT, false, "bId =" + quote(summaryRatingT.getbId()));
                }
            }else if (action.equalsIgnoreCase(ApiUrls.getInstance().auditBundleUrl)) {
            //Audit Bundle
            JSONArray jsonArray1 = new JSONArray(response);
            int len=jsonArray1.length();
            for (int j = 0; j < len; j++) {
                JSONObject jsonObject=jsonArray1.getJSONObject(j);
                // getString throws if LoginHistoryId or serverHitTime is missing. With several
                // elements, each preference keeps the last element's value.
                String logginHistoryId=jsonObject.getString("LoginHistoryId");
                UTILSharedPreference.setPreference("loginHistoryId",logginHistoryId);
                String serverHitTime=jsonObject.getString("serverHitTime");
                UTILSharedPreference.setPreference("SERVER_LOGIN_LOGOUT_TIME",serverHitTime);
                // bfLimit is read with get and turned into text, so a number 50 is stored as "50".
                // A missing bfLimit throws.
                String limit=jsonObject.get("bfLimit")+"";
                UTILSharedPreference.setPreference("AUDIT_BUNDLE_LIMIT",limit);
                Log.v("BFLIMIT",(limit)+"--");
            }
        }else if (action.equalsIgnoreCase(ApiUrls.getInstance().agentsUrl)) {
                //agents
                JSONArray jsonArray1 = new JSONArray(response);
                // Agents are cleared after a successful parse and then rebuilt from this response,
                // keyed by agentId.
                CallCenterDatabase.getInstance(mContext).delete(ContentUris2.AGENT,null);
                int len=jsonArray1.length();
                for (int j = 0; j < len; j++) {
                    AgentsT agentsT = gsonBearer.fromJson(""+jsonArray1.getJSONObject(j), AgentsT.class);
                    Log.i("MYTAG",gsonBearer.toJson(agentsT));
                    int id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.AGENT,agentsT, false, "agentId =" + quote(agentsT.getAgentId()));
                    if (id <= 0) {
                        CallCenterDatabase.getInstance(mContext).save(ContentUris2.AGENT,agentsT, true, null);
                    }
                }
            }else if (action.equalsIgnoreCase(ApiUrls.getInstance().processesUrl)) {
                //processes
                JSONArray jsonArray1 = new JSONArray(response);
                // Processes are cleared after a successful parse, and saves are keyed by scriptId.
                CallCenterDatabase.getInstance(mContext).delete(ContentUris2.PROCESS,null);
                int len=jsonArray1.length();
                for (int j = 0; j < len; j++) {
                    ProcessesT processesT = gsonBearer.fromJson(""+jsonArray1.getJSONObject(j), ProcessesT.class);
                    Log.i("MYTAG",gsonBearer.toJson(processesT));
                    int id = CallCenterDatabase.getInstance(mContext).save(ContentUris2.PROCESS,processesT, false, "scriptId =" + quote(processesT.getScriptId()));
                    if (id <= 0) {
                        CallCenterDatabase.getInstance(mContext).save(ContentUris2.PROCESS,processesT, true, null);
                    }
                }
            }else if (action.equalsIgnoreCase(ApiUrls.getInstance().auditLogoutStatusUrl)) {
                //Status of logout audit
                JSONArray jsonArray1 = new JSONArray(response);
                int l=jsonArray1.length();
                for (int j = 0; j < l; j++) {
                    // Stores the hit time and clears both quiz-player preferences for each
                    // element. A missing serverHitTime throws, which skips the audit delete and
                    // the service stop below.
                    String cst=jsonArray1.getJSONObject(j).getString("serverHitTime");
                    UTILSharedPreference.setPreference("SERVER_LOGIN_LOGOUT_TIME",cst);
                    UTILSharedPreference.setPreference("lastPlayedSeekPosition_player_quiz",null);
                    UTILSharedPreference.setPreference("lastPlayedFile_player_quiz",null);
                }
                // All audit rows are deleted only after every element has been read, and the
                // presence service is then stopped.
                CallCenterDatabase.getInstance(mContext).delete(ContentUris2.AUDIT,null);
                //stop service
                ServiceController.getInstance(mContext).stopPresence();
            }else if (action.equalsIgnoreCase(ApiUrls.getInstance().groupsUrl)) {
                //Broadcast List
                JSONArray jsonArray1 = new JSONArray(response);

                // One sender is shared by all groups in this response.
                ChatMessageSender chatMessageSender=new ChatMessageSender(mContext);
                for (int i=0;i<jsonArray1.length();i++){
                    JSONObject jsonObject=jsonArray1.getJSONObject(i);
                    BGroups bGroups=gsonBearer.fromJson(""+jsonObject,BGroups.class);
                    // getJSONArray throws if a group has no contentList.
                    JSONArray jsonArray4=jsonObject.getJSONArray("contentList");
                    int cnt=jsonArray4.length();
                    // A group with content sends one message per content item, carrying the item's
                    // url and name and empty text. A group with an empty list sends a single
                    // welcome message instead.
                    if (cnt>0){
                        for (int j=0;j<cnt;j++){
                            BGroupsContent bGroupsContent=gsonBearer.fromJson(""+jsonArray4.getJSONObject(j),BGroupsContent.class);
                            chatMessageSender.sendMessage("id"+System.currentTimeMillis(),bGroups.getGroupName(),bGroups.getGroupId(),
                                    "",bGroupsContent.gettUrl(),bGroupsContent.gettName());
                        }
                    }else {
                        // Message ids are "id" plus the current time in milliseconds, built for
                        // each send.
                        chatMessageSender.sendMessage("id"+System.currentTimeMillis(),bGroups.getGroupName(),bGroups.getGroupId(),
                                "Welcome "+bGroups.getGroupName(),"","");
                    }
                }

            }
        } catch (Exception e) {
            // The stack trace is printed and the method returns normally. Rows and preferences
            // written before the failure remain, and the rest of the response is skipped.
            e.printStackTrace();
        }

    }

    /**
     * Builds SQL literals for the selections above. String.valueOf turns null into the text null,
     * and sqlEscapeString wraps the value in single quotes and doubles inner quotes. For example,
     * O'Neil becomes 'O''Neil'.
     */
    private static String quote(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
}
