/*
 * Holds one video practice entry: an _id, a Long dloadId, a status Integer and string fields for
 * name, vid, qData and url. All are set and read through plain accessors, and clone returns a
 * shallow copy.
 */
package common.db.tables;

public class VideoPracticeT implements Cloneable {

    private Integer _id;
    /**
     * dloadId is a Long, not an Integer. Long.valueOf(5).equals(Integer.valueOf(5)) is false, so
     * comparisons must use the same boxed type or unbox to a primitive first.
     */
    private Long dloadId;
    private String vName;
    private String vid;
    private String qData;
    private String url;
    /**
     * Boxed and uninitialized, so a status that was never set reads null rather than 0.
     */
    private Integer dStatus;

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public Integer getdStatus() {
        return dStatus;
    }

    public void setdStatus(Integer dStatus) {
        this.dStatus = dStatus;
    }

    public Long getDloadId() {
        return dloadId;
    }

    public void setDloadId(Long dloadId) {
        this.dloadId = dloadId;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getvName() {
        return vName;
    }

    public void setvName(String vName) {
        this.vName = vName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getqData() {
        return qData;
    }

    public void setqData(String qData) {
        this.qData = qData;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
