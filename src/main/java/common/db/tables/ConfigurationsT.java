package common.db.tables;

/**
 * Row class for the CONFIGURATIONS table. Field names are the columns and the JSON keys.
 */
public class ConfigurationsT implements Cloneable {

    private Integer _id;
    private String userId;
    private String ownerId;
    private String sid;
    private String fid;
    private String autoDial;
    private String callDirection;
    private String callRecording;
    private String isAMCCB;
    private String pckType;
    private String preFix;
    private String prmStart;
    private String prmEnd;
    private String allowNos;
    private String allowTlNos;
    private String acntName;
    private String acntNo;
    private String adharNo;
    private String bankName;
    private String branchName;
    private String ifscCode;
    private String panNo;
    private Integer loginStatus;
    private Integer auditLoginStatus;
    private Integer isTracker;
    private Integer recLibType;
    private Integer callingType;
    private Integer isCCC;

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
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

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getAutoDial() {
        return autoDial;
    }

    public void setAutoDial(String autoDial) {
        this.autoDial = autoDial;
    }

    public String getCallDirection() {
        return callDirection;
    }

    public void setCallDirection(String callDirection) {
        this.callDirection = callDirection;
    }

    public String getCallRecording() {
        return callRecording;
    }

    public void setCallRecording(String callRecording) {
        this.callRecording = callRecording;
    }

    public String getIsAMCCB() {
        return isAMCCB;
    }

    public void setIsAMCCB(String isAMCCB) {
        this.isAMCCB = isAMCCB;
    }

    public String getPckType() {
        return pckType;
    }

    public void setPckType(String pckType) {
        this.pckType = pckType;
    }

    public String getPreFix() {
        return preFix;
    }

    public void setPreFix(String preFix) {
        this.preFix = preFix;
    }

    public String getPrmStart() {
        return prmStart;
    }

    public void setPrmStart(String prmStart) {
        this.prmStart = prmStart;
    }

    public String getPrmEnd() {
        return prmEnd;
    }

    public void setPrmEnd(String prmEnd) {
        this.prmEnd = prmEnd;
    }

    public String getAllowNos() {
        return allowNos;
    }

    public void setAllowNos(String allowNos) {
        this.allowNos = allowNos;
    }

    public String getAllowTlNos() {
        return allowTlNos;
    }

    public void setAllowTlNos(String allowTlNos) {
        this.allowTlNos = allowTlNos;
    }

    public String getAcntName() {
        return acntName;
    }

    public void setAcntName(String acntName) {
        this.acntName = acntName;
    }

    public String getAcntNo() {
        return acntNo;
    }

    public void setAcntNo(String acntNo) {
        this.acntNo = acntNo;
    }

    public String getAdharNo() {
        return adharNo;
    }

    public void setAdharNo(String adharNo) {
        this.adharNo = adharNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public String getPanNo() {
        return panNo;
    }

    public void setPanNo(String panNo) {
        this.panNo = panNo;
    }

    public Integer getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(Integer loginStatus) {
        this.loginStatus = loginStatus;
    }

    public Integer getAuditLoginStatus() {
        return auditLoginStatus;
    }

    public void setAuditLoginStatus(Integer auditLoginStatus) {
        this.auditLoginStatus = auditLoginStatus;
    }

    public Integer getIsTracker() {
        return isTracker;
    }

    public void setIsTracker(Integer isTracker) {
        this.isTracker = isTracker;
    }

    public Integer getRecLibType() {
        return recLibType;
    }

    public void setRecLibType(Integer recLibType) {
        this.recLibType = recLibType;
    }

    public Integer getCallingType() {
        return callingType;
    }

    public void setCallingType(Integer callingType) {
        this.callingType = callingType;
    }

    public Integer getIsCCC() {
        return isCCC;
    }

    public void setIsCCC(Integer isCCC) {
        this.isCCC = isCCC;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
