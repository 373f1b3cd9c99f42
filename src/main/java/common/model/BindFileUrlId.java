/*
 * Mutable holder for a campaign file, with its extension, campaign id, file body as a string and a
 * campaign type.
 */
package common.model;

public class BindFileUrlId {
    private String fileExt;

    private String campaignId;
    private String filesBody;
    /**
     * Starts at 2 until setCampaignType replaces it; the other fields stay null until set.
     */
    private int campaignType = 2;


    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getFilesBody() {
        return filesBody;
    }

    public void setFilesBody(String filesBody) {
        this.filesBody = filesBody;
    }

    public int getCampaignType() {
        return campaignType;
    }

    public void setCampaignType(int campaignType) {
        this.campaignType = campaignType;
    }
}
