/*
 * Builds JSON request bodies as strings with JSONStringer, one method per request. Most take
 * userId, projectId and ownerId from the Singleton for the held Context, while
 * buildDisplayNameRequest takes them as arguments; device fields come from the DeviceUtils fetched
 * once at construction. Each method catches and prints any build error, after which data1 is still
 * null and the closing toString throws a NullPointerException to the caller.
 */
package common.services;

import android.content.Context;

import common.utils.DateUtils;
import common.utils.DeviceUtils;
import common.utils.MyUtilities;
import common.utils.Singleton;

import org.json.JSONStringer;

public class JsonRequestBuilder2 {
    private Context context;
    /**
     * Used only for the imei and device model, by buildMobileVerifyRequest and buildDeviceInfo.
     */
    private DeviceUtils deviceUtils;

    public JsonRequestBuilder2(Context context) {
        this.context = context;
        // DeviceUtils.getInstance is called here, so the lookup happens once per builder, not once
        // per request.
        this.deviceUtils = DeviceUtils.getInstance(context);
    }


    public String buildUserInfo() {
        JSONStringer data1 = null;
        try {
            Singleton singleton= Singleton.getInstance(context);
            // mDate is the current time formatted "yyyy-MM-dd HH:mm", to the minute with no
            // seconds.
            data1 = new JSONStringer().object().
                    key("userId").value(singleton.getUserId()).
                    key("projectId").value(singleton.getProjectId()).
                    key("ownerId").value(singleton.getOwnerId()).
                    key("mDate").value(DateUtils.getInstance(context).getCurrentDateByFormat("yyyy-MM-dd HH:mm"))
                    .endObject();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data1.toString();
    }

    public String buildDisplayNameRequest(String userId,String projectId,String ownerId,String name) {
        JSONStringer data1 = null;
        try {

            // All four values come from the arguments, so this body does not depend on the
            // Singleton.
            data1 = new JSONStringer().object().
                    key("userId").value(userId).
                    key("projectId").value(projectId).
                    key("ownerId").value(ownerId).
                    key("displayName").value(name).
                    endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data1.toString();
    }
    public String buildMobileVerifyRequest(String mobileNumber,String password) {

        JSONStringer data1 = null;
        try {

            // loginType is fixed to "verifyMobile" and os to the string "1"; the password goes
            // into the body as given.
            data1 = new JSONStringer().object().
                    key("imei").value(deviceUtils.getImeiNo()).
                    key("mobileNumber").value(mobileNumber).
                    key("password").value(password).
                    key("loginType").value("verifyMobile").
                    key("os").value("1").
                    endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data1.toString();
    }

    public String buildDeviceInfo() {

        JSONStringer data1 = null;
        try {
            Singleton singleton = Singleton.getInstance(context);
            // deviceModel joins the Android version and model name with a comma; version "11" and
            // model "M1" give "11,M1".
            data1 = new JSONStringer().object().
                    key("imei").value(deviceUtils.getImeiNo()).
                    key("userId").value(singleton.getUserId()).
                    key("projectId").value(singleton.getProjectId()).
                    key("ownerId").value(singleton.getOwnerId()).
                    key("os").value("1").
                    key("deviceModel").value(deviceUtils.getDeviceAndroidVersion()+","+deviceUtils.getDeviceModelName()).
                    endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data1.toString();
    }

    /**
     * Sends groupId with the user and owner but no projectId; buildGroupInfoRequest builds the
     * same three keys.
     */
    public String buildGroupRequest(String groupId) {

        JSONStringer data1 = null;
        try {
            Singleton singleton = Singleton.getInstance(context);
            data1 = new JSONStringer().object().
                    key("groupId").value(groupId).
                    key("userId").value(singleton.getUserId()).
                    key("ownerId").value(singleton.getOwnerId()).
                    endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data1.toString();
    }
    /**
     * Same keys as buildGroupRequest plus groupName.
     */
    public String buildGroupRenameRequest(String groupId,String groupName) {

        JSONStringer data1 = null;
        try {
            Singleton singleton = Singleton.getInstance(context);
            data1 = new JSONStringer().object().
                    key("groupId").value(groupId).
                    key("userId").value(singleton.getUserId()).
                    key("ownerId").value(singleton.getOwnerId()).
                   key("groupName").value(groupName).
                    endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data1.toString();
    }
    /**
     * Both contactsTo and hierarchyTo are always present, one of them empty. Example: type "1"
     * with contactsTo "5,7" gives contactsTo "" and hierarchyTo "5,7"; any other type keeps
     * contactsTo "5,7" and hierarchyTo "".
     */
    public String buildGroupContactsRequest(String groupId,String contactsTo,String type) {

        JSONStringer data1 = null;
        try {
            Singleton singleton = Singleton.getInstance(context);
            String hierarchyTo="";
            // When hasValue(type) is true and type is "1", the value given as contactsTo is sent as
            // hierarchyTo instead.
            if(MyUtilities.hasValue(type) && type.equals("1")){
                hierarchyTo=contactsTo;
                contactsTo="";
            }
            data1 = new JSONStringer().object().
                    key("groupId").value(groupId).
                    key("userId").value(singleton.getUserId()).
                    key("ownerId").value(singleton.getOwnerId()).
                    key("contactsTo").value(contactsTo).
                    key("hierarchyTo").value(hierarchyTo).
                    endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data1.toString();
    }
    /**
     * Produces the same body as buildGroupRequest for the same groupId.
     */
    public String buildGroupInfoRequest(String groupId) {

        JSONStringer data1 = null;
        try {
            Singleton singleton = Singleton.getInstance(context);
            data1 = new JSONStringer().object().
                    key("groupId").value(groupId).
                    key("userId").value(singleton.getUserId()).
                    key("ownerId").value(singleton.getOwnerId()).
                    endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data1.toString();
    }

    /**
     * Body of a file upload: who sends it.
     */
    public String buildParams() {
        // Same three keys as buildUserInfo, but without mDate.
        JSONStringer data1 = null;
        try {
            Singleton singleton = Singleton.getInstance(context);
            data1 = new JSONStringer().object().
                    key("userId").value(singleton.getUserId()).
                    key("projectId").value(singleton.getProjectId()).
                    key("ownerId").value(singleton.getOwnerId()).
                    endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data1.toString();
    }
}
