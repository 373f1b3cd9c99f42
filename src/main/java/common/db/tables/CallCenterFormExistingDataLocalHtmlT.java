/*
 * Row bean behind EXISTING_RAW_INFO, holding an Integer _id, a leadId and an existingInfo string,
 * with a shallow clone.
 */
package common.db.tables;

public class CallCenterFormExistingDataLocalHtmlT implements Cloneable {

    private Integer _id;

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer id) {
        this._id = id;
    }

    private String leadId;

    public String getLeadId() {
        return leadId;
    }

    public void setLeadId(String leadId) {
        this.leadId = leadId;
    }

    private String existingInfo;

    public String getExistingInfo() {
        return existingInfo;
    }

    public void setExistingInfo(String existingInfo) {
        this.existingInfo = existingInfo;
    }



    /**
     * Returns a field-by-field copy; callers must still handle the declared
     * CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
