package jalvilia.roomdb.tables;

/**
 * One row of chat_live_messages (primary key chatId): support-room messages, i.e. chat_message
 * documents that carry a categoryId (support team 99, 98 or 97).
 */
public class ChatLiveMssgT extends ChatMessageRow {

    /**
     * True when userId is this row's live agent (the agent side of the support room).
     */
    public boolean isLiveAgent(String userId) {
        return getLiveAgentId() != null && getLiveAgentId().equals(userId);
    }
}
