/*
 * Mutable report bean in which every field, counts and cost included, is a String with a plain
 * getter and setter. Values keep whatever text form they were set with, and nothing here parses,
 * validates or relates them.
 */
package common.model;

public class ReportSMS {
    /**
     * Like every field here, pendingDlrs starts as null, so a getter called before its setter
     * returns null rather than an empty string or zero.
     */
    private String pendingDlrs;
    private String cost;

    /**
     * These counts are unrelated fields; nothing here checks that delivered, invalid and dnd
     * numbers add up to totalNumbers.
     */
    private String invalidNumbers;
    private String deliveredNumbers;
    private String dndNumbers;
    private String totalNumbers;
    /**
     * campaignStatus and status are separate fields with independent setters, so setting one
     * leaves the other unchanged.
     */
    private String campaignStatus;

    private String status;
    private String note;

    private String totalPush;

    public String getTotalPush() {
        return totalPush;
    }

    public void setTotalPush(String totalPush) {
        this.totalPush = totalPush;
    }

    public String getCampaignStatus() {
        return campaignStatus;
    }

    public void setCampaignStatus(String campaignStatus) {
        this.campaignStatus = campaignStatus;
    }

    public String getPendingDlrs() {
        return pendingDlrs;
    }

    public void setPendingDlrs(String pendingDlrs) {
        this.pendingDlrs = pendingDlrs;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getInvalidNumbers() {
        return invalidNumbers;
    }

    public void setInvalidNumbers(String invalidNumbers) {
        this.invalidNumbers = invalidNumbers;
    }

    public String getDeliveredNumbers() {
        return deliveredNumbers;
    }

    public void setDeliveredNumbers(String deliveredNumbers) {
        this.deliveredNumbers = deliveredNumbers;
    }

    public String getDndNumbers() {
        return dndNumbers;
    }

    public void setDndNumbers(String dndNumbers) {
        this.dndNumbers = dndNumbers;
    }

    public String getTotalNumbers() {
        return totalNumbers;
    }

    public void setTotalNumbers(String totalNumbers) {
        this.totalNumbers = totalNumbers;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
