/*
 * Declares Room data access for ChatNT rows: insert, update, and deletes by id, by chat id or of
 * every row; a group-info update taking a status, group id and group name; plain, live and paged
 * reads; two paged per-chat reads that also take a runId; chat id lists; and a live unread count.
 */
package jalvilia.roomdb;

import android.arch.lifecycle.LiveData;
import android.arch.paging.DataSource;

import jalvilia.roomdb.tables.ChatNT;

import java.util.List;

public interface ChatNtDao {

    // Inserts
    void insert(ChatNT note);

    void update(ChatNT note);

    void deleteById(String id);

    void deleteByChatId(String chatId);

    void deleteAll();

    void updateGroupInfo(int status, String groupId, String groupName);

    // Queries
    LiveData<List<ChatNT>> observeAll();

    List<ChatNT> listAll();

    List<ChatNT> listByChatId(String chatId);

    DataSource.Factory<Integer, ChatNT> pagedAll();

    DataSource.Factory<Integer, ChatNT> pagedByChatId(String chatId, int runId);
    DataSource.Factory<Integer, ChatNT> pagedByChatIdDesc(String chatId, int runId);

    LiveData<List<String>> observeChatIds();

    List<String> listChatIds();

    LiveData<Integer> observeUnreadCount();
}
