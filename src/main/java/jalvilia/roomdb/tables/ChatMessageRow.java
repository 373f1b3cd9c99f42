package jalvilia.roomdb.tables;

import java.util.List;
import java.util.Objects;

/**
 * The 27 columns shared by chat_messages (ChatNT), chat_live_messages (ChatLiveMssgT) and
 * chat_report (ChatReportT), with the row helpers the adapters and the sync service use. A row is
 * also the Firestore document of chat_message, so field names are the column and document field
 * names. users is stored in Room as JSON text (StringListConverter) and in Firestore as an array.
 */
public abstract class ChatMessageRow {

    private int _id;
    private int isGrp;
    private int stId;
    private int status;
    private String chatId;
    private long createdDate;
    private long lastUpdateTime;
    private int isRead;
    private int chatType;
    private int linkType;
    private List<String> users;
    private String linkId;
    private String toId;
    private String liveAgentId;
    private String senderId;
    private String senderName;
    private String toName;
    private String mssg;
    private String ownerId;
    private String remoteFile;
    private String localFile;
    private String fileName;
    private String isSync;
    private String fileSize;
    private String projectId;
    private String createdBy;
    private String categoryId;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getIsGrp() {
        return isGrp;
    }

    public void setIsGrp(int isGrp) {
        this.isGrp = isGrp;
    }

    public int getStId() {
        return stId;
    }

    public void setStId(int stId) {
        this.stId = stId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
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

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public List<String> getUsers() {
        return users;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getLiveAgentId() {
        return liveAgentId;
    }

    public void setLiveAgentId(String liveAgentId) {
        this.liveAgentId = liveAgentId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getMssg() {
        return mssg;
    }

    public void setMssg(String mssg) {
        this.mssg = mssg;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getRemoteFile() {
        return remoteFile;
    }

    public void setRemoteFile(String remoteFile) {
        this.remoteFile = remoteFile;
    }

    public String getLocalFile() {
        return localFile;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getIsSync() {
        return isSync;
    }

    public void setIsSync(String isSync) {
        this.isSync = isSync;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * True when userId sent this row.
     */
    public boolean isSelf(String userId) {
        return senderId != null && senderId.equals(userId);
    }

    /**
     * Room-chat group (isGrp 1) and broadcast group (isGrp 2) rows: they keep their toId as sent
     * and show the sender's name.
     */
    public boolean isGroupChat() {
        return isGrp == 1 || isGrp == 2;
    }

    /**
     * Row layout for the message adapters: 2 centre for a system row (createdBy "admin", e.g. the
     * support rooms' welcome rows), 3 right for selfId's own message, 1 left for anyone else's.
     * Own is decided by createdBy (a broadcast's is "admin_" + the sender), not senderId, which the
     * messenger swaps with the recipient for a received one-to-one message.
     */
    public int getViewType(String selfId) {
        if ("admin".equals(createdBy)) {
            return 2;
        }
        return selfId != null && (selfId.equals(createdBy) || ("admin_" + selfId).equals(createdBy)) ? 3 : 1;
    }

    /**
     * Same class and every column equal, so a row whose content changed (e.g. a new localFile) is
     * bound again.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ChatMessageRow r = (ChatMessageRow) o;
        return _id == r._id && isGrp == r.isGrp && stId == r.stId && status == r.status
                && createdDate == r.createdDate && lastUpdateTime == r.lastUpdateTime
                && isRead == r.isRead && chatType == r.chatType && linkType == r.linkType
                && Objects.equals(chatId, r.chatId) && Objects.equals(users, r.users)
                && Objects.equals(linkId, r.linkId) && Objects.equals(toId, r.toId)
                && Objects.equals(liveAgentId, r.liveAgentId) && Objects.equals(senderId, r.senderId)
                && Objects.equals(senderName, r.senderName) && Objects.equals(toName, r.toName)
                && Objects.equals(mssg, r.mssg) && Objects.equals(ownerId, r.ownerId)
                && Objects.equals(remoteFile, r.remoteFile) && Objects.equals(localFile, r.localFile)
                && Objects.equals(fileName, r.fileName) && Objects.equals(isSync, r.isSync)
                && Objects.equals(fileSize, r.fileSize) && Objects.equals(projectId, r.projectId)
                && Objects.equals(createdBy, r.createdBy) && Objects.equals(categoryId, r.categoryId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(chatId);
    }
}
