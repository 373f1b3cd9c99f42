package common.selfupdater;

/**
 * Row class for the APP_SELF_UPDATE table. Field names are the columns and the JSON keys.
 */
public class AppSelfUpdaterT implements Cloneable {

    private Integer _id;
    private String versionCode;
    private String mDate;

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
