/*
 * Wraps the chat report DAO: paged LiveData by group or by chat id with 20 rows per page, an
 * observable full list, a synchronous full list, and local inserts and deletes. Writes run on this
 * instance's single background thread in submission order. For example, insertChatReports followed
 * by deleteAllChatReports runs the delete only after the insert has finished.
 */
package jalvilia.roomdb.store;

import android.arch.paging.PagedList;
import android.arch.lifecycle.LiveData;
import android.content.Context;

import jalvilia.roomdb.ChatReportDao;
import jalvilia.roomdb.MyRoomDBManager;
import jalvilia.roomdb.tables.ChatReportT;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ChatReportRepository {
    private ChatReportDao dao;
    private Executor executor;

    public ChatReportRepository(final Context context) {
        dao = MyRoomDBManager.getInstance(context).chatExtraDao();
        // A private thread per instance, so ordering holds only among writes made through this
        // repository.
        executor = Executors.newSingleThreadExecutor();
    }

    public LiveData<PagedList<ChatReportT>> getChatReportsPaged(String chatId) {
        return new android.arch.paging.LivePagedListBuilder<>(dao.getPagedByGroup(chatId), 20).build();
    }

    public LiveData<List<ChatReportT>> getAllChatReports() {
        return dao.getAllLive();
    }

    public List<ChatReportT> getAllChatReportsSync() {
        // Runs on the caller's thread and blocks until the DAO returns.
        return dao.getAll();
    }

    public LiveData<PagedList<ChatReportT>> getChatReportsPagedByUser(String chatId) {
        return new android.arch.paging.LivePagedListBuilder<>(dao.getPagedByChatId(chatId), 20).build();
    }

    public void insertChatReports(final List<ChatReportT> chatReports) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The whole list goes to the DAO in one call once the task runs.
                dao.insertAll(chatReports);
            }
        });
    }

    public void deleteChatReport(final String chatId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The chatId argument is passed to deleteByGroupId.
                dao.deleteByGroupId(chatId);
            }
        });
    }

    public void insertChatReport(final ChatReportT report) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dao.insert(report);
            }
        });
    }

    public void deleteAllChatReports() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dao.deleteAll();
            }
        });
    }
}
