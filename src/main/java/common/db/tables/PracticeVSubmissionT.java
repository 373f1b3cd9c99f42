/*
 * Holds one practice-submission row as a mutable bean. It has Integer progress fields (isSyn,
 * trainingCompleted, autoTrainingComp, practiceCompleted, trainingStatus, appRefType), string ids,
 * four string fields named a1No, a2No, q1No and q2No, and mDate. Every field is paired with a
 * plain getter and setter, and clone copies them all.
 */
package common.db.tables;

public class PracticeVSubmissionT implements Cloneable {

    private Integer _id;
    /**
     * Unlike LeadFollowupT, whose isSyn starts at 1, this isSyn has no initializer and reads null
     * until set. Unboxing it, or any other Integer field here, before a setter runs throws
     * NullPointerException.
     */
    private Integer isSyn;
    /**
     * trainingCompleted and autoTrainingComp are independent fields, and setting one never changes
     * the other, so callers that treat them together must set each one.
     */
    private Integer trainingCompleted;
    private Integer autoTrainingComp;
    private String ownerId;
    private String userId;
    private Integer practiceCompleted;
    private Integer trainingStatus;
    /**
     * a1No, a2No, q1No and q2No are Strings with separate accessors. Nothing here links or
     * validates them against each other.
     */
    private String a1No;
    private String a2No;
    private String q1No;
    private String q2No;

    public String getQ2No() {
        return q2No;
    }

    public void setQ2No(String q2No) {
        this.q2No = q2No;
    }

    public String getA1No() {
        return a1No;
    }

    public void setA1No(String a1No) {
        this.a1No = a1No;
    }

    public String getA2No() {
        return a2No;
    }

    public void setA2No(String a2No) {
        this.a2No = a2No;
    }

    public String getQ1No() {
        return q1No;
    }

    public void setQ1No(String q1No) {
        this.q1No = q1No;
    }
    private String mDate;

    /**
     * appRefType and referenceId are stored side by side, but nothing here enforces that both are
     * set together.
     */
    private Integer appRefType;

    private String referenceId;

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public Integer getIsSyn() {
        return isSyn;
    }

    public void setIsSyn(Integer isSyn) {
        this.isSyn = isSyn;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public Integer getTrainingCompleted() {
        return trainingCompleted;
    }

    public Integer getAutoTrainingComp() {
        return autoTrainingComp;
    }

    public void setAutoTrainingComp(Integer autoTrainingComp) {
        this.autoTrainingComp = autoTrainingComp;
    }

    public void setTrainingCompleted(Integer trainingCompleted) {
        this.trainingCompleted = trainingCompleted;
    }

    public Integer getPracticeCompleted() {
        return practiceCompleted;
    }

    public void setPracticeCompleted(Integer practiceCompleted) {
        this.practiceCompleted = practiceCompleted;
    }

    public Integer getAppRefType() {
        return appRefType;
    }

    public void setAppRefType(Integer appRefType) {
        this.appRefType = appRefType;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public Integer getTrainingStatus() {
        return trainingStatus;
    }

    public void setTrainingStatus(Integer trainingStatus) {
        this.trainingStatus = trainingStatus;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Object.clone gives a new instance holding the same immutable Integer and String references,
     * so later setter calls on either object do not affect the other.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
