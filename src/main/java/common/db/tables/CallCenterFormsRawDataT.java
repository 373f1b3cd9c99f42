/*
 * Row bean behind FORMS_RAW_DATA, pairing a formId with a rawData string under an Integer _id,
 * plus a shallow clone.
 */
package common.db.tables;

public class CallCenterFormsRawDataT implements Cloneable {

    private Integer _id;

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer id) {
        this._id = id;
    }

    private String rawData;

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    private String formId;

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }
    /**
     * Copies the three field references; since they are immutable, changes made through either
     * object's setters stay separate.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
