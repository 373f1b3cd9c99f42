package jalvilia.roomdb;

import android.arch.lifecycle.LiveData;

import jalvilia.roomdb.tables.ChatReportT;

import java.util.List;

public interface ChatReportDao {

    // Inserts the reports, replacing rows that conflict.
    void insertAll(List<ChatReportT> users);

    // Updates the report with the same chatId, replacing on conflict.
    void insert(ChatReportT user);

    /**
     * Removes every row of chat_report, whatever its chatId.
     */
    void deleteAll();

    // Deletes the reports with the given chatId.
    void deleteByGroupId(String id);

    // Reports of chat type 2, 3 or 4 without a local file, newest first.
    LiveData<List<ChatReportT>> getAllLive();

    /**
     * Same filter and order as getAllLive, but read once into a plain list that does not follow
     * later table changes.
     */
    List<ChatReportT> getAll();

    // Reports of the given live agent, one per recipient, newest first.
    android.arch.b.d.a_2<Integer, ChatReportT> getPagedByGroup(String liveAgent);

    // Reports whose users contain the given text, oldest first.
    android.arch.b.d.a_2<Integer, ChatReportT> getPagedByChatId(String chatId);
}
