package common.db.tables;

/**
 * Row class for the fcm_reg table. Field names are the columns and the JSON keys.
 */
public class FcmRegT implements Cloneable {

    private Integer _id;

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
