/*
 * View model that exposes message queries and writes to the UI by forwarding every call to one
 * repository built in the constructor. Reads come back as LiveData, some wrapped in PagedList for
 * paged loading, so callers observe results instead of blocking on them.
 */
package jalvilia.roomdb.vm;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.paging.PagedList;

import jalvilia.roomdb.store.ChatLiveMssgRepository;
import jalvilia.roomdb.tables.ChatLiveMssgT;

import java.util.List;

public class ChatLiveMssgVM extends AndroidViewModel {

    private ChatLiveMssgRepository liveMssgDao;

    public ChatLiveMssgVM(Application application) {
        super(application);
        // Built once per view model instance from the application, so all methods share the same
        // repository.
        liveMssgDao = new ChatLiveMssgRepository(application);

    }

    public LiveData<List<ChatLiveMssgT>> getAllMessages() {
        return liveMssgDao.getAllMessages();
    }

    public LiveData<List<String>> getMessageIdsByGroup(String id) {
        return liveMssgDao.getSenderIds(id);
    }

    public LiveData<List<String>> getMessageIdsByUser(String userId) {
        return liveMssgDao.getRoomIds(userId);
    }

    public LiveData<PagedList<ChatLiveMssgT>> getPagedMessages() {
        return liveMssgDao.getMessagesPagedAll();
    }

    /**
     * Each paged getter picks a different repository query; the argument is passed through
     * unchanged and none is checked for null here.
     */
    public LiveData<PagedList<ChatLiveMssgT>> getPagedMessagesByGroup(String groupId) {
        return liveMssgDao.getMessagesPagedByRoom(groupId);
    }

    public LiveData<PagedList<ChatLiveMssgT>> getPagedMessagesByUser(String userId) {
        return liveMssgDao.getMessagesPagedByUser(userId);
    }

    public LiveData<PagedList<ChatLiveMssgT>> getMessagesPaged(String senderId) {
        return liveMssgDao.getMessagesPaged(senderId);
    }

    /**
     * Returned as LiveData, so observers receive the count again whenever the repository publishes
     * a new value rather than reading it once.
     */
    public LiveData<Integer> getUnreadCount(String senderId) {
        return liveMssgDao.getUnreadCount(senderId);
    }

    public void saveMessage(ChatLiveMssgT chat) {
        liveMssgDao.insertMessageAsync(chat);
    }

    public void deleteMessage(ChatLiveMssgT message) {
        liveMssgDao.insertMessage(message);
    }

    /**
     * Both clear methods pass the id straight through; which rows are removed is decided by the
     * repository.
     */
    public void clearMessagesByGroup(String id) {
        liveMssgDao.deleteMessagesByRoom(id);
    }

    public void clearMessagesByUser(String id) {
        liveMssgDao.deleteMessageById(id);
    }


}
