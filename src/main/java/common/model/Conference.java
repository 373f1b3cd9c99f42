package common.model;

/**
 * Conference push content (Gson), and the log entry built from it with this agent's ids and IMEI.
 */
public class Conference {

    private String userId;
    private String ownerId;
    private String projectId;
    private String campaignId;
    private String servType;
    private String servCampId;
    private String imei;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getServType() {
        return servType;
    }

    public void setServType(String servType) {
        this.servType = servType;
    }

    public String getServCampId() {
        return servCampId;
    }

    public void setServCampId(String servCampId) {
        this.servCampId = servCampId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
