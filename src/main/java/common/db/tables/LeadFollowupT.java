/*
 * Holds one lead follow-up as a mutable bean. Three fields start with defaults: _id at -1, isComp
 * at 0 and isSyn at 1. getOnlyDate is the only method that derives a value, cutting the first ten
 * characters of mDate. The other members are plain getters and setters, and clone copies every
 * field, including the defaulted ones.
 */
package common.db.tables;

public class LeadFollowupT implements Cloneable {


    /**
     * A new instance reports -1 rather than null until set_id replaces it. Code that treats -1 as
     * "not yet stored" relies on this initializer. Nothing in this class checks the value.
     */
    private Integer _id = -1;
    private Integer localId;
    /**
     * isComp starts at 0 and isSyn at 1, so a fresh instance already carries these flag values
     * without any setter call, and neither unboxes to a NullPointerException unless a caller sets
     * it to null.
     */
    private Integer isComp = 0;
    private String dispId;
    private String projectId;
    private String leadId;
    private String followupId;
    private String followupType;
    /**
     * followupDate is a separate string from mDate, and getOnlyDate reads only mDate.
     */
    private String followupDate;
    private String fileBody;
    private String leadStageId;
    private String mDate;
    private String ownerId;
    private String userId;
    private String remarks;
    private Integer isSyn = 1;

    public String getDispId() {
        return dispId;
    }

    public void setDispId(String dispId) {
        this.dispId = dispId;
    }

    public Integer getIsComp() {
        return isComp;
    }

    public void setIsComp(Integer isComp) {
        this.isComp = isComp;
    }

    public String getLeadStageId() {
        return leadStageId;
    }

    public void setLeadStageId(String leadStageId) {
        this.leadStageId = leadStageId;
    }


    public Integer getLocalId() {
        return localId;
    }

    public void setLocalId(Integer localId) {
        this.localId = localId;
    }

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public Integer getIsSyn() {
        return isSyn;
    }

    public void setIsSyn(Integer isSyn) {
        this.isSyn = isSyn;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public String getLeadId() {
        return leadId;
    }

    public void setLeadId(String leadId) {
        this.leadId = leadId;
    }

    public String getFollowupId() {
        return followupId;
    }

    public void setFollowupId(String followupId) {
        this.followupId = followupId;
    }

    public String getFollowupType() {
        return followupType;
    }

    public void setFollowupType(String followupType) {
        this.followupType = followupType;
    }

    public String getFollowupDate() {
        return followupDate;
    }

    public void setFollowupDate(String followupDate) {
        this.followupDate = followupDate;
    }

    public String getFileBody() {
        return fileBody;
    }

    public void setFileBody(String fileBody) {
        this.fileBody = fileBody;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }


    /**
     * Returns characters 0 to 9 of mDate. For example, a 19-character value yields its first 10
     * characters. A value shorter than 10 characters throws StringIndexOutOfBoundsException, and a
     * null mDate throws NullPointerException, so mDate must be set and long enough before this is
     * called.
     */
    public String getOnlyDate() {
        return mDate.substring(0, 10);
    }

    public String getdType() {
        return dType;
    }

    public void setdType(String dType) {
        this.dType = dType;
    }

    private String dType;

    public String getIsRated() {
        return isRated;
    }

    public void setIsRated(String isRated) {
        this.isRated = isRated;
    }

    private String isRated;


    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
