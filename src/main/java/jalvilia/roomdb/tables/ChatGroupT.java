/*
 * Mutable data holder describing a group: string ids and names, owner and user ids, a member list,
 * an admin list, counters and flags, plus creation and last-update times as longs. Every field has
 * a plain getter and setter with no validation, so any value, including null for the object
 * fields, is accepted as given.
 */
package jalvilia.roomdb.tables;

import java.util.ArrayList;

public class ChatGroupT {

    /**
     * Boxed Integer, so it stays null until set_id is called, unlike the int ids of the stats
     * classes, which start at 0.
     */
    private Integer _id;
    private String groupId;
    private String groupName;
    private String senderName;
    private String userId;
    private String ivrShortCode;
    /**
     * Starts at 1 for a newly built object; the other int and long fields start at 0.
     */
    private int status = 1;
    private int contactsCount;
    private int isRoomChat;
    private String isDynamic;
    /**
     * setUsers stores the caller's list itself and getUsers returns that same list, so changes
     * made through either reference show up in this object; adminsList behaves the same way.
     */
    private ArrayList<String> users;
    private String ownerId;
    /**
     * Neither time is set automatically; both stay 0 until their setters are called.
     */
    private long createdDate;
    private ArrayList<String> adminsList;
    private long lastUpdateTime;

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public ArrayList<String> getAdminsList() {
        return adminsList;
    }

    public void setAdminsList(ArrayList<String> adminsList) {
        this.adminsList = adminsList;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }


    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIvrShortCode() {
        return ivrShortCode;
    }

    public void setIvrShortCode(String ivrShortCode) {
        this.ivrShortCode = ivrShortCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getContactsCount() {
        return contactsCount;
    }

    public void setContactsCount(int contactsCount) {
        this.contactsCount = contactsCount;
    }

    public int getIsRoomChat() {
        return isRoomChat;
    }

    public void setIsRoomChat(int isRoomChat) {
        this.isRoomChat = isRoomChat;
    }

    public String getIsDynamic() {
        return isDynamic;
    }

    public void setIsDynamic(String isDynamic) {
        this.isDynamic = isDynamic;
    }

    public ArrayList<String> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<String> users) {
        this.users = users;
    }

}
