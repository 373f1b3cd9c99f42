/*
 * Holds one contact record as a plain mutable bean. Each field is a private boxed Integer or
 * String with a matching getter and setter, and none of them validates, converts or touches any
 * other field. A caller fills an instance field by field and passes it on, and clone gives a copy
 * that can be changed separately. Every field is a reference type with no initializer, so any
 * value never set reads back as null rather than zero or an empty string.
 */
package common.db.tables;

public class ContactsT implements Cloneable {

    /**
     * Boxed and uninitialized, so a record built with the no-argument constructor has a null _id
     * until set_id is called, and unboxing it to int before then throws NullPointerException.
     */
    private Integer _id;
    /**
     * Fields named with a leading capital, such as ContactUniqueId and Name, are assigned in their
     * setters without "this." because the parameter differs only in case. If a parameter is
     * renamed to the exact field spelling, the assignment silently writes the parameter to itself
     * and the field stays unchanged.
     */
    private String ContactUniqueId;
    private String Name;
    /**
     * Kept as text exactly as the setter received it, with no parsing or trimming here. Two
     * numbers match only if their characters are identical under String.equals.
     */
    private String MobileNumber;
    private String Address;
    private String OrgId;
    private String CreatedOn;
    private String UserId;
    private String callStatus;
    /**
     * The Integer fields (callType, isCCC, isIC, callingType, feedBack, callPriority) should be
     * compared with equals or after a null check and unboxing. With ==, boxed values compare by
     * identity, so 127 matches 127 through the Integer cache but 1000 need not match 1000.
     */
    private Integer callType;
    private String note;
    private String AgentReportId;
    private String sid;
    private String dialerMode;
    private String ccPattern;
    private String projectId;
    private String cid;
    private String timeStamp;
    private String ownerId;
    private String ownerName;
    private String tId;
    private String rid;
    private Integer isCCC;
    private String DialerUniqueId;
    private String CallSource;
    /**
     * IsActive is a String, while isCCC and isIC are Integer, so callers must test it with String
     * comparison rather than a number.
     */
    private String IsActive;
    private String leadId;
    private String parentId;
    private Integer isIC;
    private Integer callingType;
    private String sipId;
    private String sipPwd;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public Integer getFeedBack() {
        return feedBack;
    }

    public void setFeedBack(Integer feedBack) {
        this.feedBack = feedBack;
    }

    private String fid;
    private Integer feedBack;
    private String planId;
    private String branchId;
    private String dName;
    private String searchOwnerId;
    private String vid;

    public String getCbId() {
        return cbId;
    }

    public void setCbId(String cbId) {
        this.cbId = cbId;
    }

    private String cbId;

    public String getLeadId() {
        return leadId;
    }

    public void setLeadId(String leadId) {
        this.leadId = leadId;
    }

    private String tempLcoOwnerId;

    public String getSipId() {
        return sipId;
    }

    public void setSipId(String sipId) {
        this.sipId = sipId;
    }

    public String getSipPwd() {
        return sipPwd;
    }

    public void setSipPwd(String sipPwd) {
        this.sipPwd = sipPwd;
    }

    private String imeiNo;

    public String getAltNo() {
        return altNo;
    }

    public void setAltNo(String altNo) {
        this.altNo = altNo;
    }

    private String altNo;

    public Integer getIsIC() {
        return isIC;
    }

    public void setIsIC(Integer isIC) {
        this.isIC = isIC;
    }

    public Integer getCallingType() {
        return callingType;
    }

    public void setCallingType(Integer callingType) {
        this.callingType = callingType;
    }

    public String getAddressHtml() {
        return addressHtml;
    }

    public void setAddressHtml(String addressHtml) {
        this.addressHtml = addressHtml;
    }

    /**
     * addressHtml is stored separately from Address. Setting either one leaves the other as it
     * was, so callers that need both in step must set both.
     */
    private String addressHtml;

    public String getNoRecTime() {
        return noRecTime;
    }

    public void setNoRecTime(String noRecTime) {
        this.noRecTime = noRecTime;
    }

    public String getCallHistory() {
        return callHistory;
    }

    public void setCallHistory(String callHistory) {
        this.callHistory = callHistory;
    }

    public Integer getCallPriority() {
        return callPriority;
    }

    public void setCallPriority(Integer callPriority) {
        this.callPriority = callPriority;
    }

    /**
     * noRecTime and callHistory are held as raw strings, and nothing here parses or splits them.
     * Any structure inside them is up to the code that reads them.
     */
    private String noRecTime;
    private String callHistory;
    private Integer callPriority;

    private String bId;

    /**
     * The accessors getbId and setbId keep the lowercase letter after get and set, as gettId and
     * getdName do. Any code that finds accessors by name must use these exact spellings, not
     * getBId or getTId.
     */
    public String getbId() {
        return bId;
    }

    public void setbId(String bId) {
        this.bId = bId;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getTempLcoOwnerId() {
        return tempLcoOwnerId;
    }

    public void setTempLcoOwnerId(String tempLcoOwnerId) {
        this.tempLcoOwnerId = tempLcoOwnerId;
    }

    public String getImeiNo() {
        return imeiNo;
    }

    public void setImeiNo(String imeiNo) {
        this.imeiNo = imeiNo;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public Integer get_id() {
        return _id;
    }

    public String getDialerUniqueId() {
        return DialerUniqueId;
    }

    public String getCallSource() {
        return CallSource;
    }

    public void setCallSource(String callSource) {
        CallSource = callSource;
    }

    public String getIsActive() {
        return IsActive;
    }

    public void setIsActive(String isActive) {
        IsActive = isActive;
    }

    public void setDialerUniqueId(String dialerUniqueId) {
        DialerUniqueId = dialerUniqueId;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public String getContactUniqueId() {
        return ContactUniqueId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public void setContactUniqueId(String contactUniqueId) {
        ContactUniqueId = contactUniqueId;
    }

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    public Integer getCallType() {
        return callType;
    }

    public void setCallType(Integer callType) {
        this.callType = callType;
    }

    public String getAgentReportId() {
        return AgentReportId;
    }

    public void setAgentReportId(String agentReportId) {
        AgentReportId = agentReportId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getDialerMode() {
        return dialerMode;
    }

    public void setDialerMode(String dialerMode) {
        this.dialerMode = dialerMode;
    }

    public String getCcPattern() {
        return ccPattern;
    }

    public void setCcPattern(String ccPattern) {
        this.ccPattern = ccPattern;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public Integer getIsCCC() {
        return isCCC;
    }

    public void setIsCCC(Integer isCCC) {
        this.isCCC = isCCC;
    }

    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getdName() {
        return dName;
    }

    public void setdName(String dName) {
        this.dName = dName;
    }

    public String getSearchOwnerId() {
        return searchOwnerId;
    }

    public void setSearchOwnerId(String searchOwnerId) {
        this.searchOwnerId = searchOwnerId;
    }

    /**
     * Object.clone copies every field reference into a new ContactsT. All fields hold immutable
     * String or Integer values, so calling a setter on the copy replaces only the copy's reference
     * and leaves the original unchanged. The class implements Cloneable, so super.clone does not
     * throw for lack of that marker, but callers must still handle the declared exception and cast
     * the Object result back to ContactsT.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
