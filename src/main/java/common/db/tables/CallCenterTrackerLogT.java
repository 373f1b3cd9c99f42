package common.db.tables;

/**
 * Row class for the TRACKERLOGS and AGENTS_FREE tables. Field names are the columns and the JSON keys.
 */
public class CallCenterTrackerLogT implements Cloneable {

    private Integer _id;
    private String AgentReportId;
    private String ContactUniqueId;
    private String DialerUniqueId;
    private String MobileNumber;
    private String userId;
    private String ownerId;
    private String projectId;
    private String timeStamp;
    private String callStartTime;
    private String callEndTime;
    private String callBackTime;
    private String callStatus;
    private String connectStatus;
    private String callRecording;
    private String note;
    private String number;
    private String name;
    private String dialerId;
    private String dId;
    private String sdId;
    private String subDisp;
    private String fid;
    private String sid;
    private String vid;
    private String bId;
    private String cbId;
    private String ccPattern;
    private String planId;
    private String leadId;
    private String noRecTime;
    private String role;
    private String liveState;
    private String tId;
    private String pConts;
    private String fileBody;
    private String imeiNo;
    private Integer callType;
    private Integer callingType;
    private Integer appNumStage;
    private Integer isSynSalesTracker;
    private Integer isTracker;
    private Integer logType;
    private Integer type;
    private Integer count;
    private Integer cbCount;

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public String getAgentReportId() {
        return AgentReportId;
    }

    public void setAgentReportId(String AgentReportId) {
        this.AgentReportId = AgentReportId;
    }

    public String getContactUniqueId() {
        return ContactUniqueId;
    }

    public void setContactUniqueId(String ContactUniqueId) {
        this.ContactUniqueId = ContactUniqueId;
    }

    public String getDialerUniqueId() {
        return DialerUniqueId;
    }

    public void setDialerUniqueId(String DialerUniqueId) {
        this.DialerUniqueId = DialerUniqueId;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String MobileNumber) {
        this.MobileNumber = MobileNumber;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getCallStartTime() {
        return callStartTime;
    }

    public void setCallStartTime(String callStartTime) {
        this.callStartTime = callStartTime;
    }

    public String getCallEndTime() {
        return callEndTime;
    }

    public void setCallEndTime(String callEndTime) {
        this.callEndTime = callEndTime;
    }

    public String getCallBackTime() {
        return callBackTime;
    }

    public void setCallBackTime(String callBackTime) {
        this.callBackTime = callBackTime;
    }

    public String getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    public String getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(String connectStatus) {
        this.connectStatus = connectStatus;
    }

    public String getCallRecording() {
        return callRecording;
    }

    public void setCallRecording(String callRecording) {
        this.callRecording = callRecording;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDialerId() {
        return dialerId;
    }

    public void setDialerId(String dialerId) {
        this.dialerId = dialerId;
    }

    public String getdId() {
        return dId;
    }

    public void setdId(String dId) {
        this.dId = dId;
    }

    public String getSdId() {
        return sdId;
    }

    public void setSdId(String sdId) {
        this.sdId = sdId;
    }

    public String getSubDisp() {
        return subDisp;
    }

    public void setSubDisp(String subDisp) {
        this.subDisp = subDisp;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getbId() {
        return bId;
    }

    public void setbId(String bId) {
        this.bId = bId;
    }

    public String getCbId() {
        return cbId;
    }

    public void setCbId(String cbId) {
        this.cbId = cbId;
    }

    public String getCcPattern() {
        return ccPattern;
    }

    public void setCcPattern(String ccPattern) {
        this.ccPattern = ccPattern;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getLeadId() {
        return leadId;
    }

    public void setLeadId(String leadId) {
        this.leadId = leadId;
    }

    public String getNoRecTime() {
        return noRecTime;
    }

    public void setNoRecTime(String noRecTime) {
        this.noRecTime = noRecTime;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getLiveState() {
        return liveState;
    }

    public void setLiveState(String liveState) {
        this.liveState = liveState;
    }

    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    public String getpConts() {
        return pConts;
    }

    public void setpConts(String pConts) {
        this.pConts = pConts;
    }

    public String getFileBody() {
        return fileBody;
    }

    public void setFileBody(String fileBody) {
        this.fileBody = fileBody;
    }

    public String getImeiNo() {
        return imeiNo;
    }

    public void setImeiNo(String imeiNo) {
        this.imeiNo = imeiNo;
    }

    public Integer getCallType() {
        return callType;
    }

    public void setCallType(Integer callType) {
        this.callType = callType;
    }

    public Integer getCallingType() {
        return callingType;
    }

    public void setCallingType(Integer callingType) {
        this.callingType = callingType;
    }

    public Integer getAppNumStage() {
        return appNumStage;
    }

    public void setAppNumStage(Integer appNumStage) {
        this.appNumStage = appNumStage;
    }

    public Integer getIsSynSalesTracker() {
        return isSynSalesTracker;
    }

    public void setIsSynSalesTracker(Integer isSynSalesTracker) {
        this.isSynSalesTracker = isSynSalesTracker;
    }

    /** 0 when not set: the upload compares it with == 1. */
    public int getIsTracker() {
        return isTracker == null ? 0 : isTracker;
    }

    public void setIsTracker(Integer isTracker) {
        this.isTracker = isTracker;
    }

    public Integer getLogType() {
        return logType;
    }

    public void setLogType(Integer logType) {
        this.logType = logType;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getCbCount() {
        return cbCount;
    }

    public void setCbCount(Integer cbCount) {
        this.cbCount = cbCount;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
