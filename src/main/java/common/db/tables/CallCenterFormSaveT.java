/*
 * Row bean behind ims_saved_answ, carrying form, sdId, dId and file-name identifiers, a data
 * string, an AgentReportId and a sync marker. clone yields a shallow copy whose fields are all
 * immutable values.
 */
package common.db.tables;

public class CallCenterFormSaveT implements Cloneable {

    private String formId;

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    private String sdId;

    public String getSdId() {
        return sdId;
    }

    public void setSdId(String sdId) {
        this.sdId = sdId;
    }

    private String dId;

    public String getdId() {
        return dId;
    }

    public void setdId(String dId) {
        this.dId = dId;
    }

    private String selectedFileName;

    public String getSelectedFileName() {
        return selectedFileName;
    }

    public void setSelectedFileName(String selectedFileName) {
        this.selectedFileName = selectedFileName;
    }



    private Integer _id;

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer id) {
        this._id = id;
    }

    /**
     * A boxed Integer, so an object whose isSync was never set holds null, which is distinct from
     * 0 and must be handled separately when the value is read.
     */
    private Integer isSync;

    public Integer getIsSync() {
        return isSync;
    }

    public void setIsSync(Integer isSync) {
        this.isSync = isSync;
    }

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    private String AgentReportId;

    public String getAgentReportId() {
        return AgentReportId;
    }

    public void setAgentReportId(String agentReportId) {
        AgentReportId = agentReportId;
    }


    /**
     * The shallow copy from Object.clone does not throw here because the class implements
     * Cloneable.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
