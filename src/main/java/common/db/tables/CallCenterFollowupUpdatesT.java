package common.db.tables;

/**
 * One entry of a contact's call history (callHistoryUrl reply); a Gson model, not a table.
 */
public class CallCenterFollowupUpdatesT implements Cloneable {

    private Integer _id;
    private String status;
    private String note;
    private String cTech;
    private String cTime;

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getcTech() {
        return cTech;
    }

    public void setcTech(String cTech) {
        this.cTech = cTech;
    }

    public String getcTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
