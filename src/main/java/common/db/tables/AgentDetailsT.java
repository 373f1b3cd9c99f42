package common.db.tables;

/**
 * Row class for the AgentDashboard table. Field names are the columns and the JSON keys.
 */
public class AgentDetailsT implements Cloneable {

    private Integer _id;
    private String ownerId;
    private String userId;
    private String note;

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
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

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
