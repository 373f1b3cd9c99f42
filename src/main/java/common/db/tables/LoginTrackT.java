/*
 * Holds one login-tracking row: an _id, a package name, an mDate string and an isVerified Integer,
 * each with a plain getter and setter. clone returns a shallow copy.
 */
package common.db.tables;

public class LoginTrackT implements Cloneable {

    private Integer _id;
    private String packageName;
    private String mDate;
    /**
     * Boxed and uninitialized, so an unset value reads null and unboxing it throws
     * NullPointerException.
     */
    private Integer isVerified;

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public Integer getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(Integer isVerified) {
        this.isVerified = isVerified;
    }


    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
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
