package common.db.tables;

/**
 * Row class for the SCREENING_lead_form table. Field names are the columns and the JSON keys.
 */
public class LeadT implements Cloneable {

    private Integer _id;
    private String leadId;
    private String name;
    private String mobile_number;
    private String altNumber;
    private String leadStageId;
    private String leadData;
    private String lastFollowUp;
    private String lastFollowUpDate;
    private String mDate;
    private Integer isSyn;
    // the user and owner the leads list gives each lead: stored with it and sent back when it is uploaded
    private String userId;
    private String ownerId;

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public String getLeadId() {
        return leadId;
    }

    public void setLeadId(String leadId) {
        this.leadId = leadId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAltNumber() {
        return altNumber;
    }

    public void setAltNumber(String altNumber) {
        this.altNumber = altNumber;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getLeadStageId() {
        return leadStageId;
    }

    public void setLeadStageId(String leadStageId) {
        this.leadStageId = leadStageId;
    }

    public String getLeadData() {
        return leadData;
    }

    public void setLeadData(String leadData) {
        this.leadData = leadData;
    }

    public String getLastFollowUp() {
        return lastFollowUp;
    }

    public void setLastFollowUp(String lastFollowUp) {
        this.lastFollowUp = lastFollowUp;
    }

    public String getLastFollowUpDate() {
        return lastFollowUpDate;
    }

    public void setLastFollowUpDate(String lastFollowUpDate) {
        this.lastFollowUpDate = lastFollowUpDate;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public Integer getIsSyn() {
        return isSyn;
    }

    public void setIsSyn(Integer isSyn) {
        this.isSyn = isSyn;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
