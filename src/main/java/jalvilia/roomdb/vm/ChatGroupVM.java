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

    public void saveGroup(ChatGroupT chat) {
        groupDao.createGroupRemote(chat);
    }

    public void removeGroup(ChatGroupT group) {
        groupDao.updateGroupRemote(group);
    }

}
