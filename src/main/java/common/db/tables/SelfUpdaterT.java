package common.db.tables;

/**
 * Row class for the selfupdater table. Field names are the columns and the JSON keys.
 */
public class SelfUpdaterT implements Cloneable {

    private Integer _id;
    private String appId;

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
