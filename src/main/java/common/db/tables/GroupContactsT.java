package common.db.tables;

/**
 * Row class for the group_contacts table. Field names are the columns and the JSON keys.
 */
public class GroupContactsT implements Cloneable {

    private Integer _id;
    private String contactId;
    private String groupId;
    private String contactName;
    private String mobileNumber;
    private String isAdmin;

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
