/*
 * Stores the Data arrays of server replies into local tables, choosing the table and key by which
 * ServerUrls entry the request URL matches, ignoring case. Each array item is mapped by Gson to a
 * table class and saved first with a match clause on its key; when that call returns 0 or less,
 * the item is saved again with true and no clause. Some URLs empty the table first so the reply
 * replaces it, others only touch the rows sent. Any exception stops the remaining items and is
 * only printed; URLs that match nothing are ignored.
 */
package common.services;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.db.tables.GroupContactsT;
import common.db.tables.GroupsT;
import common.db.tables.HierarchyDirectoryT;
import common.db.tables.HierarchyEmployeRelationShipT;
import common.db.tables.HierarchyEmployeT;
import common.db.tables.SelfUpdaterT;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncDataHandler extends ServerResultListener {
    /**
     * Turns a value into a quoted SQL literal for the match clauses: String.valueOf makes null
     * into the text null, and sqlEscapeString wraps it in single quotes, doubling inner ones, so
     * ab'c becomes 'ab''c'.
     */
    private static String quote(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    @Override
    public void onResult(Context context, String url, String inputData, String data, int id) {
        Gson gson = null;
        try {
            Log.v("MYTAG", url + "," + inputData);
            // setLenient lets Gson accept loosely formed JSON; each item is turned back into text
            // with toString before mapping.
            gson = new GsonBuilder().setLenient().serializeNulls().create();
            if (url.equalsIgnoreCase(ServerUrls.hierarchyEmpUrl)) {
                JSONArray jsArry = new JSONArray(data);
                // Both employee and relation tables are emptied once, before the loop, so entries
                // from all array items accumulate rather than replace one another.
                CallCenterDatabase.getInstance(context).deleteRecords(ContentUris2.HIERARCHY_EMPLOYEE, null);
                CallCenterDatabase.getInstance(context).deleteRecords(ContentUris2.HIERARCHY_RELATION, null);
                for (int n = 0; n < jsArry.length(); n++) {
                    JSONObject empInfo = null;
                    // Each item must carry both EmployeeInfo and RelationshipInfo arrays;
                    // getJSONArray throws if either is missing, ending the sync at that item.
                    JSONObject object = jsArry.getJSONObject(n);
                    //employee
                    JSONArray jsArry2 = object.getJSONArray("EmployeeInfo");
                    for (int i = 0; i < jsArry2.length(); i++) {

                        empInfo = jsArry2.getJSONObject(i);
                        HierarchyEmployeT ent = gson.fromJson(empInfo.toString(), HierarchyEmployeT.class);
                        ent.setEmpName(ent.getEmpName());
                        // Because the table was emptied above, the keyed call can only match an
                        // earlier item with the same empId in this same reply.
                        long rId = CallCenterDatabase.getInstance(context).saveRecord(ContentUris2.HIERARCHY_EMPLOYEE, ent, false, "empId =" + quote(ent.getEmpId()));
                        if (rId <= 0) {
                            CallCenterDatabase.getInstance(context).saveRecord(ContentUris2.HIERARCHY_EMPLOYEE, ent, true, null);
                        }
                    }


                    //relationship
                    JSONArray jsArry3 = object.getJSONArray("RelationshipInfo");
                    for (int i = 0; i < jsArry3.length(); i++) {

                        empInfo = jsArry3.getJSONObject(i);
                        HierarchyEmployeRelationShipT rel = gson.fromJson(empInfo.toString(), HierarchyEmployeRelationShipT.class);

                        long rId = CallCenterDatabase.getInstance(context).saveRecord(ContentUris2.HIERARCHY_RELATION, rel, false, "relId =" + quote(rel.getRelId()));
                        if (rId <= 0) {
                            CallCenterDatabase.getInstance(context).saveRecord(ContentUris2.HIERARCHY_RELATION, rel, true, null);
                        }
                    }
                }
            } else if (url.equalsIgnoreCase(ServerUrls.groupsUrl)) {
                JSONArray jsArry = new JSONArray(data);
                // Groups are a full replace: the table is emptied, then filled from the reply
                // keyed by groupId.
                CallCenterDatabase.getInstance(context).deleteRecords(ContentUris2.GROUPS, null);
                for (int i = 0; i < jsArry.length(); i++) {
                    JSONObject empInfo = jsArry.getJSONObject(i);
                    GroupsT group = gson.fromJson(empInfo.toString(), GroupsT.class);
                    long rId = CallCenterDatabase.getInstance(context).saveRecord(ContentUris2.GROUPS, group, false, "groupId =" + quote(group.getGroupId()));
                    if (rId <= 0) {
                        CallCenterDatabase.getInstance(context).saveRecord(ContentUris2.GROUPS, group, true, null);
                    }
                }
            } else if (url.equalsIgnoreCase(ServerUrls.addGroupUrl) || url.equalsIgnoreCase(ServerUrls.addContactUrl) || url.equalsIgnoreCase(ServerUrls.deleteContactUrl)) {
                JSONArray jsArry = new JSONArray(data);
                for (int i = 0; i < jsArry.length(); i++) {
                    JSONObject grpInfo = jsArry.getJSONObject(i);
                    GroupsT group = gson.fromJson(grpInfo.toString(), GroupsT.class);
                    Log.v("MYTAG", "insert" + group.getGroupId());
                    long rId = CallCenterDatabase.getInstance(context).saveRecord(ContentUris2.GROUPS, group, false, "groupId =" + quote(group.getGroupId()));
                    if (rId <= 0) {
                        CallCenterDatabase.getInstance(context).saveRecord(ContentUris2.GROUPS, group, true, null);
                    }
                }
            } else if (url.equalsIgnoreCase(ServerUrls.contactsUrl)) {
                JSONArray jsArry = new JSONArray(data);
                // The groupId comes from the request body, not the reply, so only that group's
                // contacts are deleted before the reply refills them; a body without groupId
                // throws before anything is deleted.
                JSONObject json1 = new JSONObject(inputData);
                String groupId = json1.getString("groupId");
                CallCenterDatabase.getInstance(context).deleteRecords(ContentUris2.GROUP_CONTACTS, "groupId =" + quote(groupId));
                for (int i = 0; i < jsArry.length(); i++) {

                    JSONObject empInfo = jsArry.getJSONObject(i);
                    GroupContactsT group = gson.fromJson(empInfo.toString(), GroupContactsT.class);
                    // Contacts are matched on both contactId and groupId, so one contactId can
                    // have a row in each of several groups.
                    long rId = CallCenterDatabase.getInstance(context).saveRecord(ContentUris2.GROUP_CONTACTS, group, false, "contactId =" + quote(group.getContactId()) + " and groupId =" + quote(group.getGroupId()));
                    if (rId <= 0) {
                        CallCenterDatabase.getInstance(context).saveRecord(ContentUris2.GROUP_CONTACTS, group, true, null);
                    }
                }
            } else if (url.equalsIgnoreCase(ServerUrls.userAppsDetailedInfoUrl)) {
                // Self-updater entries are saved by appId without clearing, so entries absent from
                // a reply are kept.
                JSONArray jsArry = new JSONArray(data);
                for (int i = 0; i < jsArry.length(); i++) {
                    JSONObject empInfo = jsArry.getJSONObject(i);
                    SelfUpdaterT group = gson.fromJson(empInfo.toString(), SelfUpdaterT.class);
                    long rId = CallCenterDatabase.getInstance(context).saveRecord(ContentUris2.SELF_UPDATER, group, false, "appId =" + quote(group.getAppId()));
                    if (rId <= 0) {
                        CallCenterDatabase.getInstance(context).saveRecord(ContentUris2.SELF_UPDATER, group, true, null);
                    }
                }

            }else if (url.equalsIgnoreCase(ServerUrls.parentDictionaryUrl)) {
                // Full replace keyed by uId; this URL's reply is also what downloadAndCacheJson
                // writes to directory.json.
                JSONArray jsArry = new JSONArray(data);
                CallCenterDatabase.getInstance(context).deleteRecords(ContentUris2.HIERARCHY_DIRECTORY, null);
                for (int i = 0; i < jsArry.length(); i++) {
                    JSONObject empInfo = jsArry.getJSONObject(i);
                    HierarchyDirectoryT group = gson.fromJson(empInfo.toString(), HierarchyDirectoryT.class);
                    long rId = CallCenterDatabase.getInstance(context).saveRecord(ContentUris2.HIERARCHY_DIRECTORY, group, false, "uId =" + quote(group.getuId()));
                    if (rId <= 0) {
                        CallCenterDatabase.getInstance(context).saveRecord(ContentUris2.HIERARCHY_DIRECTORY, group, true, null);
                    }
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
