package jalvilia.roomdb;

import android.arch.lifecycle.LiveData;
import android.arch.paging.DataSource;

import jalvilia.roomdb.tables.ChatReportT;

import java.util.List;

/**
 * Data access for chat reports, with paged and live reads by group or chat id, plus bulk and
 * single inserts.
 */
public interface ChatReportDao {

    // Updates the report with the same chatId, replacing on conflict.
    void insert(ChatReportT user);

    // Deletes the reports with the given chatId.
    void deleteByGroupId(String id);

    /**
     * Removes every row of chat_report, whatever its chatId.
     */
    void deleteAll();

    // Inserts the reports, replacing rows that conflict.
    void insertAll(List<ChatReportT> users);

    // Reports of the given live agent, one per recipient, newest first.
    DataSource.Factory<Integer, ChatReportT> getPagedByGroup(String liveAgent);

    // Reports whose users contain the given text, oldest first.
    DataSource.Factory<Integer, ChatReportT> getPagedByChatId(String chatId);

    // Reports of chat type 2, 3 or 4 without a local file, newest first.
    LiveData<List<ChatReportT>> getAllLive();

    /**
     * Same filter and order as getAllLive, but read once into a plain list that does not follow
     * later table changes.
     */
    List<ChatReportT> getAll();
}
