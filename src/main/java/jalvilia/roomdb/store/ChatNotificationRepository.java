/*
 * Wraps the chat notification DAO: LiveData and paged views of notifications, synchronous list
 * reads on the caller's thread, and local writes run one at a time on a private single-thread
 * executor in submission order. sendNotification is the one remote write. It adds the notification
 * as a new document in the chat message collection in Firestore and leaves the local table
 * untouched.
 */
package jalvilia.roomdb.store;

import android.arch.paging.PagedList;
import android.arch.lifecycle.LiveData;
import android.content.Context;

import jalvilia.roomdb.FirestoreManager;
import jalvilia.roomdb.MyRoomDBManager;
import jalvilia.roomdb.ChatNtDao;
import jalvilia.roomdb.tables.ChatNT;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ChatNotificationRepository {
    private ChatNtDao dao;
    private Executor executor;

    public ChatNotificationRepository(Context context) {
        dao = MyRoomDBManager.getInstance(context).chatNtDao();
        // Each instance has a separate executor, so writes made through two different repositories
        // can interleave.
        executor = Executors.newSingleThreadExecutor();
    }

    public LiveData<PagedList<ChatNT>> getNotificationsPaged() {
        return new android.arch.paging.LivePagedListBuilder<>(dao.pagedAll(), 20).build();
    }

    public LiveData<List<String>> getNotificationKeys() {
        return dao.observeChatIds();
    }

    public LiveData<Integer> getNotificationCount() {
        return dao.observeUnreadCount();
    }

    public List<String> getAllNotificationKeys() {
        return dao.listChatIds();
    }

    /**
     * Blocks the calling thread until the DAO query returns.
     */
    public List<ChatNT> getNotificationsList(String chatId) {
        return dao.listByChatId(chatId);
    }

    public LiveData<List<ChatNT>> getAllNotifications() {
        return dao.observeAll();
    }

    public List<ChatNT> getAllNotificationsSync() {
        return dao.listAll();
    }

    public LiveData<PagedList<ChatNT>> getNotificationsPagedByUser(String chatId, int groupType) {
        return new android.arch.paging.LivePagedListBuilder<>(dao.pagedByChatId(chatId, groupType), 20).build();
    }

    public LiveData<PagedList<ChatNT>> getNotificationsPagedByGroup(String chatId, int groupType) {
        // Takes the same arguments as getNotificationsPagedByUser. The two differ only in the DAO
        // query they use: pagedByChatId versus pagedByChatIdDesc.
        return new android.arch.paging.LivePagedListBuilder<>(dao.pagedByChatIdDesc(chatId, groupType), 20).build();
    }

    public void sendNotification(ChatNT notification) {
        // The local table is not changed here; insertNotification is the local path.
        FirestoreManager.getInstance().getDocument(FirestoreManager.chatMessageTable).add(notification);
    }

    public void insertNotification(final ChatNT notification) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dao.insert(notification);
            }
        });
    }

    public void deleteNotificationsByUser(final String chatId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dao.deleteByChatId(chatId);
            }
        });
    }

    public void deleteNotificationsByGroup(final String groupId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dao.deleteById(groupId);
            }
        });
    }

    /**
     * The arguments are passed through in the order status, groupId, chatId, which must match the
     * order of the DAO method's parameters.
     */
    public void updateNotificationStatus(final int status, final String groupId, final String chatId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dao.updateGroupInfo(status, groupId, chatId);
            }
        });
    }

    public void deleteNotification(final ChatNT notification) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dao.update(notification);
            }
        });
    }

    /**
     * Queued like the other writes, so it runs after any insert submitted before it.
     */
    public void deleteAllNotifications() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dao.deleteAll();
            }
        });
    }
}
