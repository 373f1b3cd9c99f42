/*
 * Moves chat group data between the local Room store and a remote Firestore collection. Reads come
 * straight from the DAO. Local writes are queued on a single-thread executor, so they run off the
 * caller's thread, one at a time, in the order they were submitted. The remote methods write to
 * Firestore directly and do not touch the local table.
 */
package jalvilia.roomdb.store;

import android.arch.paging.PagedList;
import android.arch.lifecycle.LiveData;
import android.content.Context;

import jalvilia.roomdb.ChatGroupDao;
import jalvilia.roomdb.FirestoreManager;
import jalvilia.roomdb.MyRoomDBManager;
import jalvilia.roomdb.tables.ChatGroupT;

import com.google.firebase.firestore.SetOptions;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ChatGroupRepository {
    private ChatGroupDao dao;
    private Executor executor;

    public ChatGroupRepository(Context context) {
        dao = MyRoomDBManager.getInstance(context).chatGroupDao();
        // Each repository instance gets its own thread, so ordering is guaranteed only among
        // writes made through this instance.
        executor = Executors.newSingleThreadExecutor();
    }

    public LiveData<PagedList<ChatGroupT>> getGroupsPaged(int groupType) {
        // 20 is the page size handed to LivePagedListBuilder, and each call builds a new LiveData.
        return new android.arch.paging.LivePagedListBuilder<>(dao.pagedByType(groupType), 20).build();
    }

    public LiveData<ChatGroupT> getGroup(String groupId) {
        return dao.observeGroup(groupId);
    }

    public void insertGroups(final List<ChatGroupT> groups) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dao.insertAll(groups);
            }
        });
    }

    public void deleteGroup(final String groupId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dao.deleteByGroupId(groupId);
            }
        });
    }

    public void insertGroup(final ChatGroupT chatGroup) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dao.insert(chatGroup);
            }
        });
    }

    public void updateGroupRemote(ChatGroupT chatGroup) {
        // set with SetOptions.merge() writes the given fields into the document keyed by groupId.
        // It keeps any fields it does not name and creates the document if it does not exist.
        FirestoreManager.getInstance().getDocument(FirestoreManager.chatGroupsTable)
                .document(chatGroup.getGroupId()).set(chatGroup, SetOptions.merge());
    }

    public void createGroupRemote(ChatGroupT chatGroup) {
        // add() creates a new document with a generated id, so calling it twice creates two
        // documents.
        FirestoreManager.getInstance().getDocument(FirestoreManager.chatGroupsTable).add(chatGroup);
    }
}
