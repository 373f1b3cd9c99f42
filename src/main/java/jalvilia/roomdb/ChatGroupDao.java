/*
 * Declares Room data access for chat groups: single and batch inserts, deletion by group id, a
 * live view of one group, and a paged read filtered by isRoomChat.
 */
package jalvilia.roomdb;

import android.arch.lifecycle.LiveData;
import android.arch.paging.DataSource;

import jalvilia.roomdb.tables.ChatGroupT;

import java.util.List;

public interface ChatGroupDao {

    void insert(ChatGroupT group);

    void insertAll(List<ChatGroupT> groupList);

    void deleteByGroupId(String groupId);

    LiveData<ChatGroupT> observeGroup(String groupId);

    DataSource.Factory<Integer, ChatGroupT> pagedByType(int isRoomChat);
}
