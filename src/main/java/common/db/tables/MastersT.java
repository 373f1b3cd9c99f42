/*
 * Holds one master-list entry as a mutable bean: id, name, status, type, follow-up type, a display
 * order and three further string attributes, each behind a plain getter and setter. Some fields
 * are declared after the methods that use them, which does not change behavior. clone copies all
 * of them into a new instance.
 */
package common.db.tables;

public class MastersT implements Cloneable {
    private Integer _id;
    private String masterId;
    private String masterName;
    private String masterStatus;
    private String masterType;
    private String followupType;

    public String getFollowupType() {
        return followupType;
    }

    public void setFollowupType(String followupType) {
        this.followupType = followupType;
    }

    public Integer getdOrder() {
        return dOrder;
    }

    public void setdOrder(Integer dOrder) {
        this.dOrder = dOrder;
    }

    /**
     * dOrder is a boxed Integer with no default. Sorting entries by it with an unboxing comparator
     * throws NullPointerException on any entry whose order was never set.
     */
    private Integer dOrder;

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public String getMasterStatus() {
        return masterStatus;
    }

    public void setMasterStatus(String masterStatus) {
        this.masterStatus = masterStatus;
    }

    public String getMasterType() {
        return masterType;
    }

    public void setMasterType(String masterType) {
        this.masterType = masterType;
    }

    public String getmDefault() {
        return mDefault;
    }

    public void setmDefault(String mDefault) {
        this.mDefault = mDefault;
    }

    public String getmDependentId() {
        return mDependentId;
    }

    public void setmDependentId(String mDependentId) {
        this.mDependentId = mDependentId;
    }

    public String getHasMembers() {
        return hasMembers;
    }

    public void setHasMembers(String hasMembers) {
        this.hasMembers = hasMembers;
    }

    /**
     * mDefault and hasMembers are String flags, so tests on them must compare strings and allow
     * for null when unset.
     */
    private String mDefault;
    private String mDependentId;
    private String hasMembers;
    /**
     * super.clone copies every field reference, including the three declared just above. Since
     * String and Integer are immutable, changing the copy through setters leaves the original
     * unchanged.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
