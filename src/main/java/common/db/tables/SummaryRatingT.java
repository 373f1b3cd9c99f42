/*
 * Holds one rating summary row: an _id, an isSync flag, a bId and a rawString kept exactly as set,
 * each behind a plain accessor. clone returns a shallow copy.
 */
package common.db.tables;

public class SummaryRatingT implements Cloneable{

    private Integer _id;
    /**
     * Stored unparsed, so any structure inside it is handled by the code that reads it.
     */
    private String rawString;
    private Integer isSync;
    private String bId;

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public Integer getIsSync() {
        return isSync;
    }

    public void setIsSync(Integer isSync) {
        this.isSync = isSync;
    }

    public String getbId() {
        return bId;
    }

    public void setbId(String bId) {
        this.bId = bId;
    }

    public String getRawString() {
        return rawString;
    }

    public void setRawString(String rawString) {
        this.rawString = rawString;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
