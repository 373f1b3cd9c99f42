package jalvilia.roomdb.vm;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.paging.PagedList;

import jalvilia.roomdb.store.ChatGroupRepository;
import jalvilia.roomdb.tables.ChatGroupT;

/**
 * Each call passes straight to one ChatGroupRepository built from the Application, which lives as
 * long as this view model.
 */
public class ChatGroupVM extends AndroidViewModel {

    private ChatGroupRepository groupDao;

    public ChatGroupVM(Application application) {
        super(application);
        groupDao = new ChatGroupRepository(application);

    }

    /**
     * Returns a paged list for the int id, not a single group.
     */
    public LiveData<PagedList<ChatGroupT>> getGroupById(int id) {
        return groupDao.getGroupsPaged(id);
    }

    public LiveData<ChatGroupT> getGroupByGroupId(String groupId) {
        return groupDao.getGroup(groupId);
    }

    public LiveData<ChatGroupT> getGroup(String groupId) {
        return getGroupByGroupId(groupId);
    }

    /**
     * Adds the new group to Firestore chat_groups; the local row arrives through the sync service.
     */
    public void insert(ChatGroupT chat) {
        groupDao.createGroupRemote(chat);
    }

    /**
     * Merges the group into its Firestore document chat_groups/<groupId>.
     */
    public void update(ChatGroupT group) {
        groupDao.updateGroupRemote(group);
    }

}
