package common.db.tables;

/**
 * Row class for the audit table. Field names are the columns and the JSON keys.
 */
public class AuditT implements Cloneable {

    private Integer _id;
    private String aid;
    private String bId;
    private String pId;
    private String projectId;
    private String ownerId;
    private String agentId;
    private String agentNumber;
    private String userName;
    private String custNo;
    private String disp;
    private String subDisp;
    private String path;
    private String file_date;
    private String bTime;
    private String cbTime;
    private String time;
    private String is_Rated;
    private String rating;
    private String remarks;
    private String fRemarks;
    private String note;
    private String aStart;
    private String aEnd;

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getbId() {
        return bId;
    }

    public void setbId(String bId) {
        this.bId = bId;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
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

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getAgentNumber() {
        return agentNumber;
    }

    public void setAgentNumber(String agentNumber) {
        this.agentNumber = agentNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCustNo() {
        return custNo;
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public String getDisp() {
        return disp;
    }

    public void setDisp(String disp) {
        this.disp = disp;
    }

    public String getSubDisp() {
        return subDisp;
    }

    public void setSubDisp(String subDisp) {
        this.subDisp = subDisp;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFile_date() {
        return file_date;
    }

    public void setFile_date(String file_date) {
        this.file_date = file_date;
    }

    public String getbTime() {
        return bTime;
    }

    public void setbTime(String bTime) {
        this.bTime = bTime;
    }

    public String getCbTime() {
        return cbTime;
    }

    public void setCbTime(String cbTime) {
        this.cbTime = cbTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIs_Rated() {
        return is_Rated;
    }

    public void setIs_Rated(String is_Rated) {
        this.is_Rated = is_Rated;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getfRemarks() {
        return fRemarks;
    }

    public void setfRemarks(String fRemarks) {
        this.fRemarks = fRemarks;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getaStart() {
        return aStart;
    }

    public void setaStart(String aStart) {
        this.aStart = aStart;
    }

    public String getaEnd() {
        return aEnd;
    }

    public void setaEnd(String aEnd) {
        this.aEnd = aEnd;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
