/*
 * Carries one saved form entry: a numeric _id, an isSync flag, the content as a single data string
 * and several string ids, each behind a plain getter and setter. Nothing here reads the data
 * string or changes isSync. A clone shares only immutable values, so it can be changed without
 * affecting the original.
 */
package common.db.tables;

public class FormSaveT implements Cloneable {
    private Integer _id;
    /**
     * Boxed and uninitialized, so an entry whose flag was never set reads null, and unboxing it to
     * int throws NullPointerException.
     */
    private Integer isSync;
    private String data;
    private String AgentReportId;
    private String dId;
    private String sdId;

    public String getbId() {
        return bId;
    }

    public void setbId(String bId) {
        this.bId = bId;
    }

    private String bId;

    public String getSdId() {
        return sdId;
    }

    public void setSdId(String sdId) {
        this.sdId = sdId;
    }

    public String getdId() {
        return dId;
    }

    public void setdId(String dId) {
        this.dId = dId;
    }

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getAgentReportId() {
        return AgentReportId;
    }

    public void setAgentReportId(String agentReportId) {
        AgentReportId = agentReportId;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
