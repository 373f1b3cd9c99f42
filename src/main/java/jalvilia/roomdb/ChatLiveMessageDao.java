/*
 * Declares writes, deletes and reads for live chat message rows: single-row insert and update;
 * deletes by group, by chat id or of all rows; and paged, LiveData and synchronous reads,
 * including counts and id or sender name lists.
 */
package jalvilia.roomdb;

import android.arch.lifecycle.LiveData;
import android.arch.paging.DataSource;

import jalvilia.roomdb.tables.ChatLiveMssgT;

import java.util.List;

public interface ChatLiveMessageDao {

    void insert(ChatLiveMssgT chatMessage);

    void update(ChatLiveMssgT chatMessage);

    void deleteByGroupId(String groupId);

    void deleteAll();

    void deleteByChatId(String chatId);

    DataSource.Factory<Integer, ChatLiveMssgT> getPagedByGroup(String groupId);

    DataSource.Factory<Integer, ChatLiveMssgT> getPagedByChatId(String Id);

    DataSource.Factory<Integer, ChatLiveMssgT> getPagedByStatus(String status);

    LiveData<List<ChatLiveMssgT>> getAllLive();

    List<ChatLiveMssgT> getAll();

    List<ChatLiveMssgT> getByGroup(String groupId);

    DataSource.Factory<Integer, ChatLiveMssgT> getAllPaged();

    List<String> getGroupIds();

    LiveData<Integer> getLiveCountByGroup(String groupId);

    LiveData<Integer> getUnreadCountLive(String id);

    LiveData<List<String>> getChatIdsLive(String id);

    LiveData<List<String>> getSenderNamesLive(String id);
}
