/*
 * Holds one group entry as a mutable bean with string fields for name, id, owner, status, count
 * and flags, plus an _id. One constructor sets only groupName and groupId and leaves every other
 * field null, and the no-argument constructor leaves all fields null for setters to fill. clone
 * copies all field references, including senderName and isRoomChat, which are declared further
 * down.
 */
package common.db.tables;

public class GroupsT implements Cloneable {

    private Integer _id;
    private String groupName;
    private String groupId;
    private String userId;
    private String status;
    /**
     * The count is a String, so arithmetic needs Integer.parseInt first, which throws
     * NumberFormatException on null-safe but non-numeric text and NullPointerException-free
     * failure only after a null check.
     */
    private String contactsCount;
    /**
     * isDynamic and isRoomChat are String flags, so tests on them must use String comparison and
     * handle null when unset.
     */
    private String isDynamic;

    /**
     * Only groupName and groupId are set here; _id, userId, status, contactsCount, isDynamic,
     * ivrShortCode, senderName and isRoomChat stay null until their setters run.
     */
    public GroupsT(String groupName, String groupId) {
        this.groupName = groupName;
        this.groupId = groupId;
    }

    public GroupsT() {
    }

    private String ivrShortCode;

    public String getIsDynamic() {
        return isDynamic;
    }

    public void setIsDynamic(String isDynamic) {
        this.isDynamic = isDynamic;
    }

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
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

    private String senderName;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContactsCount() {
        return contactsCount;
    }

    public void setContactsCount(String contactsCount) {
        this.contactsCount = contactsCount;
    }

    public String getIsRoomChat() {
        return isRoomChat;
    }

    public void setIsRoomChat(String isRoomChat) {
        this.isRoomChat = isRoomChat;
    }

    private String isRoomChat;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
