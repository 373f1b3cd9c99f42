package jalvilia.roomdb.store;

import android.arch.b.g;
import android.arch.lifecycle.LiveData;
import android.content.Context;

import jalvilia.roomdb.ChatLiveMessageDao;
import jalvilia.roomdb.FirestoreManager;
import jalvilia.roomdb.MyRoomDBManager;
import jalvilia.roomdb.tables.ChatLiveMssgT;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One single-thread executor per instance runs the local writes in submission order, off the
 * caller's thread. Two instances do not order against each other.
 */
public class ChatLiveMssgRepository {
    private ChatLiveMessageDao dao;
    private Executor executor;

    public ChatLiveMssgRepository(Context context) {
        // The dao comes from chatSettingDao.
        dao = MyRoomDBManager.getInstance(context).chatSettingDao();
        executor = Executors.newSingleThreadExecutor();
    }

    public LiveData<g<ChatLiveMssgT>> getMessagesPaged(String groupId) {
        return new android.arch.b.e<>(dao.getPagedByGroup(groupId), 20).a();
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

    public LiveData<g<ChatLiveMssgT>> getMessagesPagedAll() {
        return new android.arch.b.e<>(dao.getAllPaged(), 20).a();
    }

    public LiveData<Integer> getCountByRoom(String status) {
        return dao.getUnreadCountLive(status);
    }

    /**
     * This and the other non-LiveData reads call the dao on the caller's thread, not through the
     * executor.
     */
    public List<String> getAllRoomIds() {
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

    public LiveData<g<ChatLiveMssgT>> getMessagesPagedByRoom(String groupId) {
        return new android.arch.b.e<>(dao.getPagedByChatId(groupId), 20).a();
    }

    public LiveData<g<ChatLiveMssgT>> getMessagesPagedByUser(String status) {
        return new android.arch.b.e<>(dao.getPagedByStatus(status), 20).a();
    }

    /**
     * This writes only to the remote chatMessageTable, not to the local dao. insertMessageAsync is
     * the local counterpart.
     */
    public void insertMessage(ChatLiveMssgT message) {
        FirestoreManager.getInstance().getDocument(FirestoreManager.chatMessageTable).a(message);
    }

    public void insertMessageAsync(final ChatLiveMssgT message) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dao.insert(message);
            }
        });
    }

    /**
     * This parameter is named chatId but is passed to deleteByGroupId.
     */
    public void deleteMessagesByRoom(final String chatId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dao.deleteByGroupId(chatId);
            }
        });
    }

    /**
     * This goes through deleteByChatId, while deleteMessagesByRoom uses deleteByGroupId.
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

    public void deleteAllMessages() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dao.deleteAll();
            }
        });
    }
}
