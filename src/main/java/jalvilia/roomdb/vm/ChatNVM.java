/*
 * View model combining two repositories: notification reads, paging, saving, deleting and counting
 * go to the first, while the per-group unread count comes from the live-message repository. Each
 * method forwards its arguments unchanged and returns LiveData where it reads.
 */
package jalvilia.roomdb.vm;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.paging.PagedList;

import jalvilia.roomdb.store.ChatLiveMssgRepository;
import jalvilia.roomdb.store.ChatNotificationRepository;
import jalvilia.roomdb.tables.ChatNT;

import java.util.List;

public class ChatNVM extends AndroidViewModel {

    private ChatNotificationRepository chatDao;
    private ChatLiveMssgRepository liveMssgDao;

    public ChatNVM(Application application) {
        super(application);
        chatDao = new ChatNotificationRepository(application);
        // Both repositories are created here from the same application, once per view model.
        liveMssgDao = new ChatLiveMssgRepository(application);

    }

    public LiveData<List<ChatNT>> getAllChats() {
        return chatDao.getAllNotifications();
    }

    public LiveData<List<String>> getChatIds() {
        return chatDao.getNotificationKeys();
    }

    public LiveData<PagedList<ChatNT>> getPagedChats() {
        return chatDao.getNotificationsPaged();
    }

    public LiveData<PagedList<ChatNT>> getChatsPage(String userId, int chatId) {
        return chatDao.getNotificationsPagedByUser(userId, chatId);
    }

    /**
     * The second argument is passed on as the limit, unlike getChatsPage, where the int argument
     * is a chat id.
     */
    public LiveData<PagedList<ChatNT>> getChatsWindow(String chatId, int limit) {
        return chatDao.getNotificationsPagedByGroup(chatId, limit);
    }

    public void saveChat(ChatNT chat) {
        chatDao.sendNotification(chat);
    }

    public void deleteChat(String chatId) {
        chatDao.deleteNotificationsByGroup(chatId);
    }

    public LiveData<Integer> getChatCount() {
        return chatDao.getNotificationCount();
    }

    /**
     * Served by the live-message repository, not the notification one, so it reflects that store's
     * rows.
     */
    public LiveData<Integer> getUnreadCountByGroup(String senderId) {
        return liveMssgDao.getCountByRoom(senderId);
    }


}
