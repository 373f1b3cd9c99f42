package jalvilia.roomdb.tables;

import java.util.Objects;

/**
 * One row of chat_messages (primary key chatId): one-to-one, room-chat group and broadcast
 * messages. Adds broadcastId, shared by the chunks of one broadcast send.
 */
public class ChatNT extends ChatMessageRow {

    private String broadcastId;

    public String getBroadcastId() {
        return broadcastId;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && Objects.equals(broadcastId, ((ChatNT) o).broadcastId);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
