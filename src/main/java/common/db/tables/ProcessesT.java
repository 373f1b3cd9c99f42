package common.db.tables;

/**
 * Row class for the process table. Field names are the columns and the JSON keys.
 */
public class ProcessesT implements Cloneable {

    private Integer _id;
    private String scriptId;
    private String name;

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public String getScriptId() {
        return scriptId;
    }

    public void setScriptId(String scriptId) {
        this.scriptId = scriptId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
