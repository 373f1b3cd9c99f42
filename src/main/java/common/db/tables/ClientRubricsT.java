package common.db.tables;

/**
 * Row class for the SCREENING_CLIENT_RUBRICKS table. Field names are the columns and the JSON keys.
 */
public class ClientRubricsT implements Cloneable {

    private Integer _id;
    private String scriptId;
    private String ownerId;
    private String type;
    private String rawString;
    private String configRaw;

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

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRawString() {
        return rawString;
    }

    public void setRawString(String rawString) {
        this.rawString = rawString;
    }

    public String getConfigRaw() {
        return configRaw;
    }

    public void setConfigRaw(String configRaw) {
        this.configRaw = configRaw;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
