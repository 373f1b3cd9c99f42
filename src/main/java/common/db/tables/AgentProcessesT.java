/*
 * Row bean for the AgentProcess table; AppDbHelper gives an empty instance to ColumnDescriber to
 * shape that table, and the getters and setters carry one row's values. Apart from the Integer _id
 * every field is a String, including the is-prefixed flags and the attempt and result pairs, so
 * how they are encoded is left to whoever fills them. clone returns a shallow copy of all fields.
 */
package common.db.tables;

public class AgentProcessesT implements Cloneable {
    /**
     * Integer rather than int, so a new object that was never given an id holds null here instead
     * of 0, and readers must allow for null.
     */
    private Integer _id;

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer id) {
        this._id = id;
    }

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String spId;

    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    private String scriptStage;

    public String getScriptStage() {
        return scriptStage;
    }

    public void setScriptStage(String scriptStage) {
        this.scriptStage = scriptStage;
    }

    private String sid;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    private String script;

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }

    private String note;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Like isTraining, isLive, isActive and isLs, this is stored as a String, so any flag check is
     * a string comparison, and null, the empty string and any other text all count as distinct
     * values.
     */
    private String isCertify;

    public String getIsCertify() {
        return isCertify;
    }

    public void setIsCertify(String isCertify) {
        this.isCertify = isCertify;
    }

    private String sName;

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    /**
     * stg1Attempt and stg2Attempt, like stg1Result and stg2Result, are Strings, so any count or
     * score kept in them must be parsed by the caller, which must also handle null.
     */
    private String stg1Attempt;

    public String getStg1Attempt() {
        return stg1Attempt;
    }

    public void setStg1Attempt(String stg1Attempt) {
        this.stg1Attempt = stg1Attempt;
    }

    private String stg2Attempt;

    public String getStg2Attempt() {
        return stg2Attempt;
    }

    public void setStg2Attempt(String stg2Attempt) {
        this.stg2Attempt = stg2Attempt;
    }

    private String stg1Result;

    public String getStg1Result() {
        return stg1Result;
    }

    public void setStg1Result(String stg1Result) {
        this.stg1Result = stg1Result;
    }

    private String stg2Result;

    public String getStg2Result() {
        return stg2Result;
    }

    public void setStg2Result(String stg2Result) {
        this.stg2Result = stg2Result;
    }

    private String ownerId;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    private String isTraining;

    public String getIsTraining() {
        return isTraining;
    }

    public void setIsTraining(String isTraining) {
        this.isTraining = isTraining;
    }

    private String isLive;

    public String getIsLive() {
        return isLive;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }

    private String isActive;

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    private String lmStageId;

    public String getLmStageId() {
        return lmStageId;
    }

    public void setLmStageId(String lmStageId) {
        this.lmStageId = lmStageId;
    }

    private String lmStageName;

    public String getLmStageName() {
        return lmStageName;
    }

    public void setLmStageName(String lmStageName) {
        this.lmStageName = lmStageName;
    }

    private String isLs;

    public String getIsLs() {
        return isLs;
    }

    public void setIsLs(String isLs) {
        this.isLs = isLs;
    }


    /**
     * Object.clone copies every field reference, and since each field is an immutable String or
     * Integer, the copy can be changed through its setters without affecting the original. Because
     * the class implements Cloneable the call does not throw, but the declared exception still
     * forces callers to catch it.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
