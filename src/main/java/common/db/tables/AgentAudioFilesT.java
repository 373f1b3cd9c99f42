package common.db.tables;

/**
 * Row class for the Agentaudios table. Field names are the columns and the JSON keys.
 */
public class AgentAudioFilesT implements Cloneable {

    private Integer _id;
    private String uniqueId;

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
