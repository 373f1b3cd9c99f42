package common.db.tables;

/**
 * Row class for the CALLS_REPORT table. Field names are the columns and the JSON keys.
 */
public class CallsReportT implements Cloneable {

    private Integer _id;
    private String userId;
    private String ans;
    private String unans;
    private String tc;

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

    public String getAns() {
        return ans;
    }

    public void setAns(String ans) {
        this.ans = ans;
    }

    public String getUnans() {
        return unans;
    }

    public void setUnans(String unans) {
        this.unans = unans;
    }

    public String getTc() {
        return tc;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
