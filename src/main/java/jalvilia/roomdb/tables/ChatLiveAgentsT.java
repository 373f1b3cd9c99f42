package jalvilia.roomdb.tables;

/**
 * A support agent's categories for one day: Firestore only (supp_team_live, one document per
 * owner and user, and the supp_team_tracking history); no Room table. userId, ownerId and sDate
 * are query fields.
 */
public class ChatLiveAgentsT {

    /**
     * Id of the Firestore document this was read from; transient, so it is not written back.
     */
    private transient String chatSuppId;
    private boolean financh;
    private boolean tech;
    private boolean process;
    private String sDate;
    private String name;
    private long createdDate;
    private long lastUpdateTime;
    private String userId;
    private String ownerId;
    private String projectId;

    public void setChatSuppId(String chatSuppId) {
        this.chatSuppId = chatSuppId;
    }

    public boolean isFinanch() {
        return financh;
    }

    public void setFinanch(boolean financh) {
        this.financh = financh;
    }

    public boolean isTech() {
        return tech;
    }

    public void setTech(boolean tech) {
        this.tech = tech;
    }

    public boolean isProcess() {
        return process;
    }

    public void setProcess(boolean process) {
        this.process = process;
    }

    public String getsDate() {
        return sDate;
    }

    public void setsDate(String sDate) {
        this.sDate = sDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOwnerId() {
        return ownerId;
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
}
