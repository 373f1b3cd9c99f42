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

    void insert(ChatReportT chatFeedback);

    void deleteByGroupId(String groupId);

    void deleteAll();

    void insertAll(List<ChatReportT> books);

    DataSource.Factory<Integer, ChatReportT> getPagedByGroup(String id);

    DataSource.Factory<Integer, ChatReportT> getPagedByChatId(String id);

    LiveData<List<ChatReportT>> getAllLive();

    List<ChatReportT> getAll();
}
