package common.db.tables;

/**
 * Row class for the DISPOSITION table. Field names are the columns and the JSON keys.
 */
public class CallCenterDispositionT implements Cloneable {

    private Integer _id;
    private String uid;
    private String pid;
    private String sid;
    private String suid;
    private String name;
    private String type;
    private String dataType;
    private String dRmks;
    private String displayOrder;

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getdRmks() {
        return dRmks;
    }

    public void setdRmks(String dRmks) {
        this.dRmks = dRmks;
    }

    public String getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
