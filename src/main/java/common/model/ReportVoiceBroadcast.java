/*
 * Mutable report bean in which every field, from number counts and pulses to cost and status
 * values, is a String with a plain getter and setter. No field is parsed, validated or derived
 * from another here.
 */
package common.model;

public class ReportVoiceBroadcast {

    private String dndNumbers;
    private String invalidNumbers;

    private String attempt;

    private String totalNumbers;

    /**
     * answered and unAnswered are independent; neither is computed from totalNumbers or attempt
     * minus the other.
     */
    private String answered;
    private String unAnswered;
    /**
     * totalPulses and cost are kept exactly as given, with no conversion between them here.
     */
    private String totalPulses;
    private String cost;

    private String campaignStatus;
    /**
     * closed is held as a String, not a boolean, so whatever text it was set with is returned
     * unchanged.
     */
    private String closed;

    private String status;
    /**
     * Its accessors are named getsDT and setsDT, keeping the field's lowercase first letter after
     * get and set.
     */
    private String sDT;
    private String note;

    public String getDndNumbers() {
        return dndNumbers;
    }

    public void setDndNumbers(String dndNumbers) {
        this.dndNumbers = dndNumbers;
    }

    public String getInvalidNumbers() {
        return invalidNumbers;
    }

    public void setInvalidNumbers(String invalidNumbers) {
        this.invalidNumbers = invalidNumbers;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotalNumbers() {
        return totalNumbers;
    }

    public void setTotalNumbers(String totalNumbers) {
        this.totalNumbers = totalNumbers;
    }

    public String getAnswered() {
        return answered;
    }

    public void setAnswered(String answered) {
        this.answered = answered;
    }

    public String getUnAnswered() {
        return unAnswered;
    }

    public void setUnAnswered(String unAnswered) {
        this.unAnswered = unAnswered;
    }

    public String getAttempt() {
        return attempt;
    }

    public void setAttempt(String attempt) {
        this.attempt = attempt;
    }

    public String getTotalPulses() {
        return totalPulses;
    }

    public void setTotalPulses(String totalPulses) {
        this.totalPulses = totalPulses;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getCampaignStatus() {
        return campaignStatus;
    }

    public void setCampaignStatus(String campaignStatus) {
        this.campaignStatus = campaignStatus;
    }

    public String getClosed() {
        return closed;
    }

    public void setClosed(String closed) {
        this.closed = closed;
    }

    public String getsDT() {
        return sDT;
    }

    public void setsDT(String sDT) {
        this.sDT = sDT;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
