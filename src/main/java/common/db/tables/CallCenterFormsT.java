package common.db.tables;

/**
 * Row class for the FORMS table. Field names are the columns and the JSON keys.
 */
public class CallCenterFormsT implements Cloneable {

    private Integer _id;
    private String formId;

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
