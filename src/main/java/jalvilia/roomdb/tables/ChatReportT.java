package jalvilia.roomdb.tables;

/**
 * One row of chat_report (primary key chatId): a live agent's support messages mirrored from
 * Firestore for the chat report screen.
 */
public class ChatReportT extends ChatMessageRow {
}
