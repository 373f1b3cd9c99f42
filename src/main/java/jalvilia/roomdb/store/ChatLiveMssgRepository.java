/*
 * Gives access to chat live message rows: paged and LiveData views by group, chat id or status,
 * synchronous list reads, and local writes. Synchronous getters such as getAllRoomIds and
 * getMessagesList run the DAO call on the caller's thread and return its result directly. Every
 * local insert, update and delete is posted to a single-thread executor and runs later, in
 * submission order. insertMessage is the exception: it sends the message to the remote chat
 * message collection instead.
 */
package jalvilia.roomdb.store;

import android.arch.paging.PagedList;
import android.arch.lifecycle.LiveData;
import android.content.Context;

import jalvilia.roomdb.ChatLiveMessageDao;
import jalvilia.roomdb.FirestoreManager;
import jalvilia.roomdb.MyRoomDBManager;
import jalvilia.roomdb.tables.ChatLiveMssgT;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ChatLiveMssgRepository {
    private ChatLiveMessageDao dao;
    private Executor executor;

    public ChatLiveMssgRepository(Context context) {
        dao = MyRoomDBManager.getInstance(context).chatSettingDao();
        // Writes from this instance run on their own thread, separate from the executors of the
        // other repositories.
        executor = Executors.newSingleThreadExecutor();
    }

    public LiveData<PagedList<ChatLiveMssgT>> getMessagesPaged(String groupId) {
        // Each call builds a new LiveData with its own paging source and a page size of 20.
        return new android.arch.paging.LivePagedListBuilder<>(dao.getPagedByGroup(groupId), 20).build();
    }

    public LiveData<Integer> getUnreadCount(String groupId) {
        return dao.getLiveCountByGroup(groupId);
    }

    public LiveData<List<String>> getSenderIds(String groupId) {
        return dao.getSenderNamesLive(groupId);
    }

    public LiveData<List<String>> getRoomIds(String userName) {
        return dao.getChatIdsLive(userName);
    }

    public LiveData<PagedList<ChatLiveMssgT>> getMessagesPagedAll() {
        return new android.arch.paging.LivePagedListBuilder<>(dao.getAllPaged(), 20).build();
    }

    public LiveData<Integer> getCountByRoom(String status) {
        return dao.getUnreadCountLive(status);
    }

    public List<String> getAllRoomIds() {
        // Blocks the calling thread until the DAO returns.
        return dao.getGroupIds();
    }

    public List<ChatLiveMssgT> getMessagesList(String groupId) {
        return dao.getByGroup(groupId);
    }

    public LiveData<List<ChatLiveMssgT>> getAllMessages() {
        return dao.getAllLive();
    }

    public List<ChatLiveMssgT> getAllMessagesSync() {
        return dao.getAll();
    }

    public LiveData<PagedList<ChatLiveMssgT>> getMessagesPagedByRoom(String groupId) {
        return new android.arch.paging.LivePagedListBuilder<>(dao.getPagedByChatId(groupId), 20).build();
    }

    public LiveData<PagedList<ChatLiveMssgT>> getMessagesPagedByUser(String status) {
        return new android.arch.paging.LivePagedListBuilder<>(dao.getPagedByStatus(status), 20).build();
    }

    public void insertMessage(ChatLiveMssgT message) {
        // add() creates a remote document with a generated id. Nothing is written to the local
        // table here; the local copy changes only through insertMessageAsync.
        FirestoreManager.getInstance().getDocument(FirestoreManager.chatMessageTable).add(message);
    }

    /**
     * The write is queued, so the message is not yet stored when this returns, and a read made
     * straight afterwards may miss it.
     */
    public void insertMessageAsync(final ChatLiveMssgT message) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dao.insert(message);
            }
        });
    }

    public void deleteMessagesByRoom(final String chatId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dao.deleteByGroupId(chatId);
            }
        });
    }

    /**
     * deleteMessagesByRoom passes its chatId to deleteByGroupId, while this method passes it to
     * deleteByChatId.
     */
    public void deleteMessageById(final String chatId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dao.deleteByChatId(chatId);
            }
        });
    }

    public void updateMessage(final ChatLiveMssgT message) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dao.update(message);
            }
        });
    }

    /**
     * Runs after any writes queued before it, so a message whose insert was submitted earlier is
     * removed too.
     */
    public void deleteAllMessages() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dao.deleteAll();
            }
        });
    }
}
