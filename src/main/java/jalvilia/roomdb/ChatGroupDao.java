package jalvilia.roomdb;

import android.arch.lifecycle.LiveData;

import jalvilia.roomdb.tables.ChatGroupT;

import java.util.List;

public interface ChatGroupDao {

    void insert(ChatGroupT group);

    void insertAll(List<ChatGroupT> groupList);

    void deleteByGroupId(String groupId);

    LiveData<ChatGroupT> observeGroup(String groupId);

    /**
     * The service's group listener only requests groups with isRoomChat 1.
     */
    android.arch.b.d.a_2<Integer, ChatGroupT> pagedByType(int isRoomChat);
}
