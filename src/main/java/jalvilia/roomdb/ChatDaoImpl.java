/*
 * Stores and reads chat messages in the chat_messages table of a Room database, turning each row
 * into a ChatNT and back. The constructor builds one insert adapter, one update adapter and a set
 * of shared compiled statements on the database it is given. Each write method acquires one of
 * these, binds it, runs it inside a transaction and releases it. Reads take three forms: one-shot
 * lists that run a pooled query and release it at once, LiveData values that recompute when the
 * invalidation tracker reports a write to the table, and paging factories that page a query bound
 * once. The users list travels as text through StringListConverter.
 */
package jalvilia.roomdb;

import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.lifecycle.LiveData;
import android.database.Cursor;

import jalvilia.roomdb.tables.ChatNT;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Room-style DAO over the chat_messages table. Every write in this class runs between
 * db.beginTransaction() and db.endTransaction(), and every read maps all 28 columns into ChatNT by column name.
 */
public class ChatDaoImpl implements ChatNtDao {
  /**
   * All transactions, queries and invalidation tracking in this class go through this database.
   * The class holds no connection or cursor of its own between calls.
   */
  private final android.arch.persistence.room.RoomDatabase db;
  /**
   * Writes one ChatNT as one row. Its insert() acquires the compiled statement, calls the bind()
   * defined below, runs the insert and releases the statement, so insert(ChatNT) only has to
   * supply the transaction around it.
   */
  private final EntityInsertionAdapter insertionAdapter;
  /**
   * Rewrites every column of the row whose chatId equals the entity's chatId. Only update(ChatNT)
   * uses it, through handle().
   */
  private final android.arch.persistence.room.EntityDeletionOrUpdateAdapter updateAdapter;
  /**
   * Has no placeholders, so deleteAll() can run it without binding anything. It is compiled on
   * first acquire and reused after that.
   */
  private final android.arch.persistence.room.SharedSQLiteStatement deleteAllStatement;
  private final android.arch.persistence.room.SharedSQLiteStatement deleteByToIdStatement;
  /**
   * Has one placeholder, the chatId, which deleteByChatId(String) binds again on every call.
   */
  private final android.arch.persistence.room.SharedSQLiteStatement deleteByChatIdStatement;
  private final android.arch.persistence.room.SharedSQLiteStatement markReadStatement;
  /**
   * Has three placeholders, and updateGroupInfo binds them in the order the query text gives.
   */
  private final android.arch.persistence.room.SharedSQLiteStatement updateToNameStatement;
  private final android.arch.persistence.room.SharedSQLiteStatement updateLocalFileStatement;
  /**
   * Only creates the adapter and statement objects. No SQL is compiled here, because each
   * createQuery() is called the first time its statement is acquired. The constructor therefore
   * cannot fail on a bad query string; that failure would show on the first call that uses the
   * statement.
   */
  public ChatDaoImpl(android.arch.persistence.room.RoomDatabase db) {
    this.db = db;
    // The adapter keeps one compiled INSERT and reuses it. bind() fills all 28 placeholders from
    // the entity on every call, so no value from an earlier insert is carried into the next one.
    this.insertionAdapter = new EntityInsertionAdapter<ChatNT>(db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a new row that clashes with an existing row on a unique or
        // primary key constraint deletes that row and takes its place, so the insert does not
        // fail. The 28 column names fix placeholder positions 1 to 28 for bind(). Adding, removing
        // or reordering a column means changing this list, both bind() bodies and every read loop
        // together.
        return "INSERT OR REPLACE INTO `chat_messages`(`_id`,`isGrp`,`stId`,`status`,`chatId`,`createdDate`,`lastUpdateTime`,`isRead`,`chatType`,`linkType`,`users`,`linkId`,`toId`,`liveAgentId`,`senderId`,`senderName`,`toName`,`mssg`,`ownerId`,`remoteFile`,`localFile`,`fileName`,`isSync`,`fileSize`,`projectId`,`createdBy`,`categoryId`,`broadcastId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called once per entity with a statement that already holds the compiled INSERT. Every
      // index is bound on each call, with a value or with NULL, so the statement is complete
      // before it runs.
      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, ChatNT value) {
        // Indices follow the column list in createQuery(): 1 is _id, 2 isGrp, and so on up to 28
        // for broadcastId. The int getters are bound with bindLong, so an int is widened and
        // stored as an SQLite integer.
        stmt.bindLong(1, value.get_id());
        stmt.bindLong(2, value.getIsGrp());
        stmt.bindLong(3, value.getStId());
        stmt.bindLong(4, value.getStatus());
        // A String column can hold SQL NULL. A null getter result goes through bindNull because
        // the framework's bindString throws on a null value, and that exception would abort the
        // insert and roll back its transaction.
        if (value.getChatId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getChatId());
        }
        // createdDate and lastUpdateTime come from long getters and are stored as 64-bit integers.
        // Every read path takes them back with getLong, so their full range survives a round trip.
        stmt.bindLong(6, value.getCreatedDate());
        stmt.bindLong(7, value.getLastUpdateTime());
        stmt.bindLong(8, value.getIsRead());
        stmt.bindLong(9, value.getChatType());
        stmt.bindLong(10, value.getLinkType());
        // Before binding, StringListConverter.toJson turns the users list into one text value.
        // Whatever it returns for a given list is what column 11 receives. A null return is stored
        // as SQL NULL rather than as text.
        final String _tmp;
        _tmp = jalvilia.roomdb.StringListConverter.toJson(value.getUsers());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        if (value.getLinkId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLinkId());
        }
        if (value.getToId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getToId());
        }
        if (value.getLiveAgentId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLiveAgentId());
        }
        if (value.getSenderId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSenderId());
        }
        if (value.getSenderName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSenderName());
        }
        if (value.getToName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getToName());
        }
        if (value.getMssg() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getMssg());
        }
        if (value.getOwnerId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getOwnerId());
        }
        if (value.getRemoteFile() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getRemoteFile());
        }
        if (value.getLocalFile() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getLocalFile());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getFileName());
        }
        // isSync and fileSize are Strings on ChatNT, so they are bound as text like the other
        // string fields, not as integers.
        if (value.getIsSync() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getIsSync());
        }
        if (value.getFileSize() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getFileSize());
        }
        if (value.getProjectId() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getProjectId());
        }
        if (value.getCreatedBy() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getCreatedBy());
        }
        if (value.getCategoryId() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getCategoryId());
        }
        if (value.getBroadcastId() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getBroadcastId());
        }
      }
    };
    // Built on EntityDeletionOrUpdateAdapter. Its handle(entity) acquires this statement, calls
    // bind() below, runs the update and releases the statement. It returns the number of rows
    // changed.
    this.updateAdapter = new android.arch.persistence.room.EntityDeletionOrUpdateAdapter<ChatNT>(db) {
      @Override
      public String createQuery() {
        // The SET list writes all 28 columns, _id included, and the 29th placeholder picks the row
        // by chatId. With OR REPLACE, if the new values clash with a different row on a unique
        // constraint, that other row is deleted so this update can proceed. A chatId that matches
        // no row changes nothing, and no row is inserted in its place.
        return "UPDATE OR REPLACE `chat_messages` SET `_id` = ?,`isGrp` = ?,`stId` = ?,`status` = ?,`chatId` = ?,`createdDate` = ?,`lastUpdateTime` = ?,`isRead` = ?,`chatType` = ?,`linkType` = ?,`users` = ?,`linkId` = ?,`toId` = ?,`liveAgentId` = ?,`senderId` = ?,`senderName` = ?,`toName` = ?,`mssg` = ?,`ownerId` = ?,`remoteFile` = ?,`localFile` = ?,`fileName` = ?,`isSync` = ?,`fileSize` = ?,`projectId` = ?,`createdBy` = ?,`categoryId` = ?,`broadcastId` = ? WHERE `chatId` = ?";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, ChatNT value) {
        // Placeholders 1 to 28 are bound exactly as in the insertion adapter, in the column order
        // of the SET list. Keep the two bind() bodies in step whenever a column changes.
        stmt.bindLong(1, value.get_id());
        stmt.bindLong(2, value.getIsGrp());
        stmt.bindLong(3, value.getStId());
        stmt.bindLong(4, value.getStatus());
        if (value.getChatId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getChatId());
        }
        stmt.bindLong(6, value.getCreatedDate());
        stmt.bindLong(7, value.getLastUpdateTime());
        stmt.bindLong(8, value.getIsRead());
        stmt.bindLong(9, value.getChatType());
        stmt.bindLong(10, value.getLinkType());
        final String _tmp;
        // The users value goes through the same converter as on insert, so an updated row stores
        // its list in the same text form the read paths decode.
        _tmp = jalvilia.roomdb.StringListConverter.toJson(value.getUsers());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        if (value.getLinkId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLinkId());
        }
        if (value.getToId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getToId());
        }
        if (value.getLiveAgentId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLiveAgentId());
        }
        if (value.getSenderId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSenderId());
        }
        if (value.getSenderName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSenderName());
        }
        if (value.getToName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getToName());
        }
        if (value.getMssg() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getMssg());
        }
        if (value.getOwnerId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getOwnerId());
        }
        if (value.getRemoteFile() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getRemoteFile());
        }
        if (value.getLocalFile() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getLocalFile());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getFileName());
        }
        if (value.getIsSync() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getIsSync());
        }
        if (value.getFileSize() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getFileSize());
        }
        if (value.getProjectId() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getProjectId());
        }
        if (value.getCreatedBy() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getCreatedBy());
        }
        if (value.getCategoryId() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getCategoryId());
        }
        if (value.getBroadcastId() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getBroadcastId());
        }
        // WHERE clause binding
        if (value.getChatId() == null) {
          // A null chatId binds NULL here. In SQL, chatId = NULL is never true, so an entity
          // without a chatId updates no row.
          stmt.bindNull(29);
        } else {
          // Index 29 gets the same value as index 5. The row being rewritten is therefore the one
          // whose chatId already equals the entity's, and its chatId stays the same.
          stmt.bindString(29, value.getChatId());
        }
      }
    };
    // deleteAll() reuses this shared statement. Because it has no placeholders, nothing has to be
    // bound between runs.
    this.deleteAllStatement = new android.arch.persistence.room.SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Without a WHERE clause every row of chat_messages is removed. The table and its schema
        // stay in place.
        final String query = "DELETE  from chat_messages";
        return query;
      }
    };
    this.deleteByToIdStatement = new android.arch.persistence.room.SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String query = "DELETE  FROM chat_messages WHERE toId = ?";
        return query;
      }
    };
    // deleteByChatId(String) uses this statement. It is acquired, bound with one value and
    // released on each call.
    this.deleteByChatIdStatement = new android.arch.persistence.room.SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Removes every row whose chatId equals the bound value. A value that matches no row is
        // not an error; the delete simply affects zero rows.
        final String query = "DELETE FROM chat_messages WHERE chatId = ?";
        return query;
      }
    };
    // Sets isRead to 1 on every row with the given toId and leaves every other column as it is.
    this.markReadStatement = new android.arch.persistence.room.SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String query = "UPDATE chat_messages SET isRead = 1 WHERE toId = ?";
        return query;
      }
    };
    // updateGroupInfo shares this statement across calls. Each call binds all three placeholders
    // again, so values from an earlier call are never reused.
    this.updateToNameStatement = new android.arch.persistence.room.SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // The placeholder order in this text (toName, isGrp, toId) fixes the bind indices used in
        // updateGroupInfo(int, String, String), not the order of that method's parameters.
        final String query = "UPDATE chat_messages SET toName =? WHERE isGrp=? and toId = ?";
        return query;
      }
    };
    this.updateLocalFileStatement = new android.arch.persistence.room.SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String query = "UPDATE chat_messages SET localFile =? WHERE chatId = ?";
        return query;
      }
    };
  }

  @Override
  public void insert(ChatNT chat) {
    // beginTransaction() is always matched by endTransaction() in the finally block.
    // setTransactionSuccessful() sits after the write, so it is
    // reached only when the write returned without throwing.
    this.db.beginTransaction();
    try {
      // If the caller is already inside a transaction on this database, this begin/end pair nests
      // inside it. The row then commits or rolls back with the outer work. If this insert throws,
      // the outer transaction is marked as failed when endTransaction() runs.
      insertionAdapter.insert(chat);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(ChatNT chat) {
    // Runs the update adapter in its own transaction, nested inside any transaction the caller
    // already holds.
    this.db.beginTransaction();
    try {
      // handle() returns how many rows it changed, and that count is dropped here. From this
      // method alone a caller cannot tell whether any row had the entity's chatId.
      updateAdapter.handle(chat);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  /**
   * Removes every message. The statement taken from acquire() is handed back through release(stmt) in
   * finally, after endTransaction(), on every path, including when the delete throws.
   */
  @Override
  public void deleteAll() {
    final android.arch.persistence.db.SupportSQLiteStatement stmt = deleteAllStatement.acquire();
    this.db.beginTransaction();
    try {
      // executeUpdateDelete() returns the number of rows removed, and the count is not passed on.
      // On an empty table the call finishes the same way as on a full one.
      stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      deleteAllStatement.release(stmt);
    }
  }

  @Override
  public void deleteByChatId(String chatId) {
    // The statement is acquired before beginTransaction() and outside the try. If compiling it
    // throws, no transaction has begun and nothing has to be released.
    final android.arch.persistence.db.SupportSQLiteStatement stmt = deleteByChatIdStatement.acquire();
    this.db.beginTransaction();
    try {
      // Binding has to happen inside the try, so a failure while binding still reaches endTransaction() and
      // returns the statement.
      if (chatId == null) {
        // A null chatId binds SQL NULL, and chatId = NULL never matches, so the call deletes
        // nothing and still commits.
        stmt.bindNull(1);
      } else {
        stmt.bindString(1, chatId);
      }
      stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      deleteByChatIdStatement.release(stmt);
    }
  }

  @Override
  public void deleteById(String toId) {
    final android.arch.persistence.db.SupportSQLiteStatement stmt = markReadStatement.acquire();
    this.db.beginTransaction();
    try {
      if (toId == null) {
        stmt.bindNull(1);
      } else {
        stmt.bindString(1, toId);
      }
      stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      markReadStatement.release(stmt);
    }
  }

  @Override
  public void updateGroupInfo(int isGrp, String toId, String toName) {
    final android.arch.persistence.db.SupportSQLiteStatement stmt = updateToNameStatement.acquire();
    this.db.beginTransaction();
    try {
      // Bind indices come from the query text, not from the parameter list. For example,
      // updateGroupInfo(1, "g7", "Team") binds 1 = "Team", 2 = 1 and 3 = "g7". That sets toName to
      // "Team" on every row whose isGrp is 1 and whose toId is "g7".
      if (toName == null) {
        stmt.bindNull(1);
      } else {
        stmt.bindString(1, toName);
      }
      // isGrp is bound as an integer, so the match is numeric. Passing 0 instead of 1 touches only
      // rows stored with isGrp 0, and the same toId under a different isGrp is left unchanged.
      stmt.bindLong(2, isGrp);
      // A null toId binds NULL, which never satisfies toId = ?, so no row is updated.
      if (toId == null) {
        stmt.bindNull(3);
      } else {
        stmt.bindString(3, toId);
      }
      // All matching rows get the new name in one statement inside this transaction, so the change
      // becomes visible as one commit.
      stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      updateToNameStatement.release(stmt);
    }
  }

  @Override
  public LiveData<List<ChatNT>> observeAll() {
    // Returns only rows whose chatType is 2, 3 or 4 and whose localFile is NULL or the empty
    // string, newest createdDate first. A row joins or leaves the list as those columns change.
    // For example, a row with chatType 3 and localFile '' is included. Once its localFile is set
    // to any non-empty text, it drops out on the next recompute.
    final String _sql = "SELECT * FROM chat_messages where (chatType==2 OR chatType==3 OR chatType==4) AND (localFile is NULL OR localFile ='')order by createdDate DESC";
    // acquire(_sql, 0) takes a pooled query object with no arguments. It is captured by the
    // ComputableLiveData below and reused by every compute() for as long as that object lives.
    final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 0);
    // ComputableLiveData runs compute() off the main thread when the LiveData becomes active, and
    // again after each invalidate(). getLiveData() hands out the LiveData that receives every
    // result.
    return (new android.arch.lifecycle.ComputableLiveData() {
      // Kept in a field so the observer stays strongly reachable for as long as this
      // ComputableLiveData does. The tracker itself holds it only weakly.
      private android.arch.persistence.room.InvalidationTracker.Observer _observer;

      @Override
      protected List<ChatNT> compute() {
        // Registration happens on the first compute() and only once per LiveData. Later computes
        // find the field already set and skip straight to the query.
        if (_observer == null) {
          // Recompute whenever the chat_messages table changes
          _observer = new android.arch.persistence.room.InvalidationTracker.Observer("chat_messages") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // invalidate() marks the value stale and schedules another compute(). Any write to
              // chat_messages triggers a full re-query, even a write that leaves every matching
              // row untouched.
              invalidate();
            }
          };
          // Because the observer is added weakly, the tracker does not keep this LiveData alive.
          // Once nothing else references it, the observer can be collected and updates stop
          // without an explicit removal.
          db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The same _statement is executed on every recompute, which is why release() on it is deferred
        // to finalize() rather than called after each read.
        final Cursor _cursor = db.query(_statement);
        try {
          // Column indices are looked up by name once per cursor, before the loop, so the column
          // order of SELECT * does not matter. getColumnIndexOrThrow throws
          // IllegalArgumentException if a named column is missing from the result.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfIsGrp = _cursor.getColumnIndexOrThrow("isGrp");
          final int _cursorIndexOfStId = _cursor.getColumnIndexOrThrow("stId");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfChatId = _cursor.getColumnIndexOrThrow("chatId");
          final int _cursorIndexOfCreatedDate = _cursor.getColumnIndexOrThrow("createdDate");
          final int _cursorIndexOfLastUpdateTime = _cursor.getColumnIndexOrThrow("lastUpdateTime");
          final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isRead");
          final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chatType");
          final int _cursorIndexOfLinkType = _cursor.getColumnIndexOrThrow("linkType");
          final int _cursorIndexOfUsers = _cursor.getColumnIndexOrThrow("users");
          final int _cursorIndexOfLinkId = _cursor.getColumnIndexOrThrow("linkId");
          final int _cursorIndexOfToId = _cursor.getColumnIndexOrThrow("toId");
          final int _cursorIndexOfLiveAgentId = _cursor.getColumnIndexOrThrow("liveAgentId");
          final int _cursorIndexOfSenderId = _cursor.getColumnIndexOrThrow("senderId");
          final int _cursorIndexOfSenderName = _cursor.getColumnIndexOrThrow("senderName");
          final int _cursorIndexOfToName = _cursor.getColumnIndexOrThrow("toName");
          final int _cursorIndexOfMssg = _cursor.getColumnIndexOrThrow("mssg");
          final int _cursorIndexOfOwnerId = _cursor.getColumnIndexOrThrow("ownerId");
          final int _cursorIndexOfRemoteFile = _cursor.getColumnIndexOrThrow("remoteFile");
          final int _cursorIndexOfLocalFile = _cursor.getColumnIndexOrThrow("localFile");
          final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
          final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
          final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
          final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("projectId");
          final int _cursorIndexOfCreatedBy = _cursor.getColumnIndexOrThrow("createdBy");
          final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
          final int _cursorIndexOfBroadcastId = _cursor.getColumnIndexOrThrow("broadcastId");
          // The list is sized from getCount(), which makes the cursor count every matching row
          // before the first moveToNext(). No matching rows gives an empty list, never null.
          final List<ChatNT> _result = new ArrayList<ChatNT>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatNT _item;
            _item = new ChatNT();
            final int _tmp;
            // The numeric columns are read with getInt, except createdDate and lastUpdateTime,
            // which use getLong so values beyond the int range survive.
            _tmp = _cursor.getInt(_cursorIndexOfId);
            _item.set_id(_tmp);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsGrp);
            _item.setIsGrp(_tmp_1);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfStId);
            _item.setStId(_tmp_2);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmp_3);
            final String _tmp_4;
            // chatId comes back as the text stored in column 5. A NULL there reaches setChatId as
            // null through getString.
            _tmp_4 = _cursor.getString(_cursorIndexOfChatId);
            _item.setChatId(_tmp_4);
            final long _tmp_5;
            _tmp_5 = _cursor.getLong(_cursorIndexOfCreatedDate);
            _item.setCreatedDate(_tmp_5);
            final long _tmp_6;
            _tmp_6 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            _item.setLastUpdateTime(_tmp_6);
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsRead);
            _item.setIsRead(_tmp_7);
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfChatType);
            _item.setChatType(_tmp_8);
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfLinkType);
            _item.setLinkType(_tmp_9);
            final List<String> _tmp_10;
            final String _tmp_11;
            // users holds the text written by StringListConverter.toJson. fromJson turns it back
            // into the List<String> given to setUsers, so the two converter methods have to stay
            // inverses of each other for a stored list to come back unchanged.
            _tmp_11 = _cursor.getString(_cursorIndexOfUsers);
            _tmp_10 = jalvilia.roomdb.StringListConverter.fromJson(_tmp_11);
            _item.setUsers(_tmp_10);
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfLinkId);
            _item.setLinkId(_tmp_12);
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfToId);
            _item.setToId(_tmp_13);
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfLiveAgentId);
            _item.setLiveAgentId(_tmp_14);
            final String _tmp_15;
            _tmp_15 = _cursor.getString(_cursorIndexOfSenderId);
            _item.setSenderId(_tmp_15);
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfSenderName);
            _item.setSenderName(_tmp_16);
            final String _tmp_17;
            _tmp_17 = _cursor.getString(_cursorIndexOfToName);
            _item.setToName(_tmp_17);
            final String _tmp_18;
            _tmp_18 = _cursor.getString(_cursorIndexOfMssg);
            _item.setMssg(_tmp_18);
            final String _tmp_19;
            _tmp_19 = _cursor.getString(_cursorIndexOfOwnerId);
            _item.setOwnerId(_tmp_19);
            final String _tmp_20;
            _tmp_20 = _cursor.getString(_cursorIndexOfRemoteFile);
            _item.setRemoteFile(_tmp_20);
            final String _tmp_21;
            _tmp_21 = _cursor.getString(_cursorIndexOfLocalFile);
            _item.setLocalFile(_tmp_21);
            final String _tmp_22;
            _tmp_22 = _cursor.getString(_cursorIndexOfFileName);
            _item.setFileName(_tmp_22);
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfIsSync);
            _item.setIsSync(_tmp_23);
            final String _tmp_24;
            _tmp_24 = _cursor.getString(_cursorIndexOfFileSize);
            _item.setFileSize(_tmp_24);
            final String _tmp_25;
            _tmp_25 = _cursor.getString(_cursorIndexOfProjectId);
            _item.setProjectId(_tmp_25);
            final String _tmp_26;
            _tmp_26 = _cursor.getString(_cursorIndexOfCreatedBy);
            _item.setCreatedBy(_tmp_26);
            final String _tmp_27;
            _tmp_27 = _cursor.getString(_cursorIndexOfCategoryId);
            _item.setCategoryId(_tmp_27);
            final String _tmp_28;
            _tmp_28 = _cursor.getString(_cursorIndexOfBroadcastId);
            _item.setBroadcastId(_tmp_28);
            _result.add(_item);
          }
          // A new list is built on every compute(), and the LiveData hands each one out as a fresh
          // value.
          return _result;
        } finally {
          // Closing the cursor in finally frees it even when a column lookup or a converter call
          // throws partway through the rows.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // release() returns the query object to RoomSQLiteQuery's pool. It runs only when the
        // garbage collector finalizes this ComputableLiveData, so the object stays out of the pool
        // for as long as the LiveData is reachable.
        _statement.release();
      }
    }).getLiveData();
  }

  /**
   * One-shot form of the query in observeAll(): same filter and order, run once on the calling thread.
   */
  @Override
  public List<ChatNT> listAll() {
    // Uses the same SQL text as observeAll(). If the filter or the order changes, both strings
    // have to change together, or the one-shot list and the observed list will disagree.
    final String _sql = "SELECT * FROM chat_messages where (chatType==2 OR chatType==3 OR chatType==4) AND (localFile is NULL OR localFile ='')order by createdDate DESC";
    // The pooled query object is taken fresh for this one call and goes back to the pool in
    // finally.
    final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 0);
    // db.query runs on the calling thread and blocks until the cursor is ready. By default Room
    // refuses queries on the main thread, so callers are expected to use a background thread.
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfIsGrp = _cursor.getColumnIndexOrThrow("isGrp");
      final int _cursorIndexOfStId = _cursor.getColumnIndexOrThrow("stId");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfChatId = _cursor.getColumnIndexOrThrow("chatId");
      final int _cursorIndexOfCreatedDate = _cursor.getColumnIndexOrThrow("createdDate");
      final int _cursorIndexOfLastUpdateTime = _cursor.getColumnIndexOrThrow("lastUpdateTime");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isRead");
      final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chatType");
      final int _cursorIndexOfLinkType = _cursor.getColumnIndexOrThrow("linkType");
      final int _cursorIndexOfUsers = _cursor.getColumnIndexOrThrow("users");
      final int _cursorIndexOfLinkId = _cursor.getColumnIndexOrThrow("linkId");
      final int _cursorIndexOfToId = _cursor.getColumnIndexOrThrow("toId");
      final int _cursorIndexOfLiveAgentId = _cursor.getColumnIndexOrThrow("liveAgentId");
      final int _cursorIndexOfSenderId = _cursor.getColumnIndexOrThrow("senderId");
      final int _cursorIndexOfSenderName = _cursor.getColumnIndexOrThrow("senderName");
      final int _cursorIndexOfToName = _cursor.getColumnIndexOrThrow("toName");
      final int _cursorIndexOfMssg = _cursor.getColumnIndexOrThrow("mssg");
      final int _cursorIndexOfOwnerId = _cursor.getColumnIndexOrThrow("ownerId");
      final int _cursorIndexOfRemoteFile = _cursor.getColumnIndexOrThrow("remoteFile");
      final int _cursorIndexOfLocalFile = _cursor.getColumnIndexOrThrow("localFile");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
      final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("projectId");
      final int _cursorIndexOfCreatedBy = _cursor.getColumnIndexOrThrow("createdBy");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfBroadcastId = _cursor.getColumnIndexOrThrow("broadcastId");
      final List<ChatNT> _result = new ArrayList<ChatNT>(_cursor.getCount());
      // moveToNext() starts before the first row, so the loop visits each row exactly once. With
      // no rows the body never runs and the list stays empty.
      while(_cursor.moveToNext()) {
        final ChatNT _item;
        _item = new ChatNT();
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfId);
        _item.set_id(_tmp);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsGrp);
        _item.setIsGrp(_tmp_1);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfStId);
        _item.setStId(_tmp_2);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfChatId);
        _item.setChatId(_tmp_4);
        final long _tmp_5;
        _tmp_5 = _cursor.getLong(_cursorIndexOfCreatedDate);
        _item.setCreatedDate(_tmp_5);
        final long _tmp_6;
        _tmp_6 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
        _item.setLastUpdateTime(_tmp_6);
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsRead);
        _item.setIsRead(_tmp_7);
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfChatType);
        _item.setChatType(_tmp_8);
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfLinkType);
        _item.setLinkType(_tmp_9);
        final List<String> _tmp_10;
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfUsers);
        // The users text is decoded the same way as in observeAll(), so both read paths produce
        // equal lists for the same row.
        _tmp_10 = jalvilia.roomdb.StringListConverter.fromJson(_tmp_11);
        _item.setUsers(_tmp_10);
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfLinkId);
        _item.setLinkId(_tmp_12);
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfToId);
        _item.setToId(_tmp_13);
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfLiveAgentId);
        _item.setLiveAgentId(_tmp_14);
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfSenderId);
        _item.setSenderId(_tmp_15);
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfSenderName);
        _item.setSenderName(_tmp_16);
        final String _tmp_17;
        _tmp_17 = _cursor.getString(_cursorIndexOfToName);
        _item.setToName(_tmp_17);
        final String _tmp_18;
        _tmp_18 = _cursor.getString(_cursorIndexOfMssg);
        _item.setMssg(_tmp_18);
        final String _tmp_19;
        _tmp_19 = _cursor.getString(_cursorIndexOfOwnerId);
        _item.setOwnerId(_tmp_19);
        final String _tmp_20;
        _tmp_20 = _cursor.getString(_cursorIndexOfRemoteFile);
        _item.setRemoteFile(_tmp_20);
        final String _tmp_21;
        _tmp_21 = _cursor.getString(_cursorIndexOfLocalFile);
        _item.setLocalFile(_tmp_21);
        final String _tmp_22;
        _tmp_22 = _cursor.getString(_cursorIndexOfFileName);
        _item.setFileName(_tmp_22);
        final String _tmp_23;
        _tmp_23 = _cursor.getString(_cursorIndexOfIsSync);
        _item.setIsSync(_tmp_23);
        final String _tmp_24;
        _tmp_24 = _cursor.getString(_cursorIndexOfFileSize);
        _item.setFileSize(_tmp_24);
        final String _tmp_25;
        _tmp_25 = _cursor.getString(_cursorIndexOfProjectId);
        _item.setProjectId(_tmp_25);
        final String _tmp_26;
        _tmp_26 = _cursor.getString(_cursorIndexOfCreatedBy);
        _item.setCreatedBy(_tmp_26);
        final String _tmp_27;
        _tmp_27 = _cursor.getString(_cursorIndexOfCategoryId);
        _item.setCategoryId(_tmp_27);
        final String _tmp_28;
        _tmp_28 = _cursor.getString(_cursorIndexOfBroadcastId);
        _item.setBroadcastId(_tmp_28);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Here the statement is used only once, so its release() runs right after the cursor is closed, in
      // the same finally.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public android.arch.paging.DataSource.Factory<Integer, ChatNT> pagedAll() {
    // GROUP BY toId returns one row per distinct toId, with a single row for all NULL toIds. With
    // SELECT *, SQLite fills the other columns from one row of each group. The groups are then
    // ordered by createdDate descending.
    final String _sql = "SELECT * FROM chat_messages  Group by toId order by createdDate DESC";
    // The query has no placeholders. The same object is passed to every data source the factory
    // creates.
    final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 0);
    // Each create() builds a fresh data source. The paging library calls it again after the
    // previous one is invalidated, and every instance shares _statement.
    return new android.arch.paging.DataSource.Factory<Integer, ChatNT>() {
      public android.arch.persistence.room.paging.LimitOffsetDataSource<ChatNT> create() {
        // LimitOffsetDataSource counts the rows of _statement and then loads pages with LIMIT and
        // OFFSET over it. The false flag means those reads are not wrapped in a transaction. The
        // table name registers the data source with the invalidation tracker, so any write to
        // chat_messages invalidates it.
        return new android.arch.persistence.room.paging.LimitOffsetDataSource<ChatNT>(db, _statement, false, "chat_messages") {
          @Override
          protected List<ChatNT> convertRows(Cursor _cursor) {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
            final int _cursorIndexOfIsGrp = _cursor.getColumnIndexOrThrow("isGrp");
            final int _cursorIndexOfStId = _cursor.getColumnIndexOrThrow("stId");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfChatId = _cursor.getColumnIndexOrThrow("chatId");
            final int _cursorIndexOfCreatedDate = _cursor.getColumnIndexOrThrow("createdDate");
            final int _cursorIndexOfLastUpdateTime = _cursor.getColumnIndexOrThrow("lastUpdateTime");
            final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isRead");
            final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chatType");
            final int _cursorIndexOfLinkType = _cursor.getColumnIndexOrThrow("linkType");
            final int _cursorIndexOfUsers = _cursor.getColumnIndexOrThrow("users");
            final int _cursorIndexOfLinkId = _cursor.getColumnIndexOrThrow("linkId");
            final int _cursorIndexOfToId = _cursor.getColumnIndexOrThrow("toId");
            final int _cursorIndexOfLiveAgentId = _cursor.getColumnIndexOrThrow("liveAgentId");
            final int _cursorIndexOfSenderId = _cursor.getColumnIndexOrThrow("senderId");
            final int _cursorIndexOfSenderName = _cursor.getColumnIndexOrThrow("senderName");
            final int _cursorIndexOfToName = _cursor.getColumnIndexOrThrow("toName");
            final int _cursorIndexOfMssg = _cursor.getColumnIndexOrThrow("mssg");
            final int _cursorIndexOfOwnerId = _cursor.getColumnIndexOrThrow("ownerId");
            final int _cursorIndexOfRemoteFile = _cursor.getColumnIndexOrThrow("remoteFile");
            final int _cursorIndexOfLocalFile = _cursor.getColumnIndexOrThrow("localFile");
            final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
            final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
            final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
            final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("projectId");
            final int _cursorIndexOfCreatedBy = _cursor.getColumnIndexOrThrow("createdBy");
            final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
            final int _cursorIndexOfBroadcastId = _cursor.getColumnIndexOrThrow("broadcastId");
            final List<ChatNT> _result = new ArrayList<ChatNT>(_cursor.getCount());
            // The loop walks only the rows of the requested page, so _result never holds more
            // entries than the page the data source asked for.
            while(_cursor.moveToNext()) {
              final ChatNT _item;
              _item = new ChatNT();
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfId);
              _item.set_id(_tmp);
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsGrp);
              _item.setIsGrp(_tmp_1);
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfStId);
              _item.setStId(_tmp_2);
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfStatus);
              _item.setStatus(_tmp_3);
              final String _tmp_4;
              _tmp_4 = _cursor.getString(_cursorIndexOfChatId);
              _item.setChatId(_tmp_4);
              final long _tmp_5;
              _tmp_5 = _cursor.getLong(_cursorIndexOfCreatedDate);
              _item.setCreatedDate(_tmp_5);
              final long _tmp_6;
              _tmp_6 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
              _item.setLastUpdateTime(_tmp_6);
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsRead);
              _item.setIsRead(_tmp_7);
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfChatType);
              _item.setChatType(_tmp_8);
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfLinkType);
              _item.setLinkType(_tmp_9);
              final List<String> _tmp_10;
              final String _tmp_11;
              _tmp_11 = _cursor.getString(_cursorIndexOfUsers);
              // Group rows decode users the same way as every other reader, through fromJson.
              _tmp_10 = jalvilia.roomdb.StringListConverter.fromJson(_tmp_11);
              _item.setUsers(_tmp_10);
              final String _tmp_12;
              _tmp_12 = _cursor.getString(_cursorIndexOfLinkId);
              _item.setLinkId(_tmp_12);
              final String _tmp_13;
              _tmp_13 = _cursor.getString(_cursorIndexOfToId);
              _item.setToId(_tmp_13);
              final String _tmp_14;
              _tmp_14 = _cursor.getString(_cursorIndexOfLiveAgentId);
              _item.setLiveAgentId(_tmp_14);
              final String _tmp_15;
              _tmp_15 = _cursor.getString(_cursorIndexOfSenderId);
              _item.setSenderId(_tmp_15);
              final String _tmp_16;
              _tmp_16 = _cursor.getString(_cursorIndexOfSenderName);
              _item.setSenderName(_tmp_16);
              final String _tmp_17;
              _tmp_17 = _cursor.getString(_cursorIndexOfToName);
              _item.setToName(_tmp_17);
              final String _tmp_18;
              _tmp_18 = _cursor.getString(_cursorIndexOfMssg);
              _item.setMssg(_tmp_18);
              final String _tmp_19;
              _tmp_19 = _cursor.getString(_cursorIndexOfOwnerId);
              _item.setOwnerId(_tmp_19);
              final String _tmp_20;
              _tmp_20 = _cursor.getString(_cursorIndexOfRemoteFile);
              _item.setRemoteFile(_tmp_20);
              final String _tmp_21;
              _tmp_21 = _cursor.getString(_cursorIndexOfLocalFile);
              _item.setLocalFile(_tmp_21);
              final String _tmp_22;
              _tmp_22 = _cursor.getString(_cursorIndexOfFileName);
              _item.setFileName(_tmp_22);
              final String _tmp_23;
              _tmp_23 = _cursor.getString(_cursorIndexOfIsSync);
              _item.setIsSync(_tmp_23);
              final String _tmp_24;
              _tmp_24 = _cursor.getString(_cursorIndexOfFileSize);
              _item.setFileSize(_tmp_24);
              final String _tmp_25;
              _tmp_25 = _cursor.getString(_cursorIndexOfProjectId);
              _item.setProjectId(_tmp_25);
              final String _tmp_26;
              _tmp_26 = _cursor.getString(_cursorIndexOfCreatedBy);
              _item.setCreatedBy(_tmp_26);
              final String _tmp_27;
              _tmp_27 = _cursor.getString(_cursorIndexOfCategoryId);
              _item.setCategoryId(_tmp_27);
              final String _tmp_28;
              _tmp_28 = _cursor.getString(_cursorIndexOfBroadcastId);
              _item.setBroadcastId(_tmp_28);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public android.arch.paging.DataSource.Factory<Integer, ChatNT> pagedByChatId(String groupId, int grp) {
    // users is matched as text: the bound groupId is wrapped in % on both sides, so any row whose
    // stored users text contains it anywhere qualifies, and isGrp must also equal grp. For
    // example, groupId "g7" with grp 1 gives the pattern '%g7%' against users plus isGrp = 1,
    // ordered by ascending createdDate. SQLite LIKE ignores ASCII letter case, and a % or _ inside
    // groupId acts as a wildcard.
    final String _sql = "SELECT * FROM chat_messages where users like '%'||?||'%' and isGrp =? order by createdDate ASC";
    // Both arguments are bound here, once, when the factory is made. Every data source it creates
    // later runs with these same values.
    final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 2);
    // A null groupId binds NULL. '%'||NULL||'%' evaluates to NULL, and LIKE NULL matches nothing,
    // so every page is empty.
    if (groupId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, groupId);
    }
    _statement.bindLong(2, grp);
    return new android.arch.paging.DataSource.Factory<Integer, ChatNT>() {
      public android.arch.persistence.room.paging.LimitOffsetDataSource<ChatNT> create() {
        // After any write to chat_messages, each data source built here becomes invalid, and the
        // factory supplies a new one over the same bound statement.
        return new android.arch.persistence.room.paging.LimitOffsetDataSource<ChatNT>(db, _statement, false, "chat_messages") {
          @Override
          protected List<ChatNT> convertRows(Cursor _cursor) {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
            final int _cursorIndexOfIsGrp = _cursor.getColumnIndexOrThrow("isGrp");
            final int _cursorIndexOfStId = _cursor.getColumnIndexOrThrow("stId");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfChatId = _cursor.getColumnIndexOrThrow("chatId");
            final int _cursorIndexOfCreatedDate = _cursor.getColumnIndexOrThrow("createdDate");
            final int _cursorIndexOfLastUpdateTime = _cursor.getColumnIndexOrThrow("lastUpdateTime");
            final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isRead");
            final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chatType");
            final int _cursorIndexOfLinkType = _cursor.getColumnIndexOrThrow("linkType");
            final int _cursorIndexOfUsers = _cursor.getColumnIndexOrThrow("users");
            final int _cursorIndexOfLinkId = _cursor.getColumnIndexOrThrow("linkId");
            final int _cursorIndexOfToId = _cursor.getColumnIndexOrThrow("toId");
            final int _cursorIndexOfLiveAgentId = _cursor.getColumnIndexOrThrow("liveAgentId");
            final int _cursorIndexOfSenderId = _cursor.getColumnIndexOrThrow("senderId");
            final int _cursorIndexOfSenderName = _cursor.getColumnIndexOrThrow("senderName");
            final int _cursorIndexOfToName = _cursor.getColumnIndexOrThrow("toName");
            final int _cursorIndexOfMssg = _cursor.getColumnIndexOrThrow("mssg");
            final int _cursorIndexOfOwnerId = _cursor.getColumnIndexOrThrow("ownerId");
            final int _cursorIndexOfRemoteFile = _cursor.getColumnIndexOrThrow("remoteFile");
            final int _cursorIndexOfLocalFile = _cursor.getColumnIndexOrThrow("localFile");
            final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
            final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
            final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
            final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("projectId");
            final int _cursorIndexOfCreatedBy = _cursor.getColumnIndexOrThrow("createdBy");
            final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
            final int _cursorIndexOfBroadcastId = _cursor.getColumnIndexOrThrow("broadcastId");
            final List<ChatNT> _result = new ArrayList<ChatNT>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final ChatNT _item;
              _item = new ChatNT();
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfId);
              _item.set_id(_tmp);
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsGrp);
              _item.setIsGrp(_tmp_1);
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfStId);
              _item.setStId(_tmp_2);
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfStatus);
              _item.setStatus(_tmp_3);
              final String _tmp_4;
              _tmp_4 = _cursor.getString(_cursorIndexOfChatId);
              _item.setChatId(_tmp_4);
              final long _tmp_5;
              _tmp_5 = _cursor.getLong(_cursorIndexOfCreatedDate);
              _item.setCreatedDate(_tmp_5);
              final long _tmp_6;
              _tmp_6 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
              _item.setLastUpdateTime(_tmp_6);
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsRead);
              _item.setIsRead(_tmp_7);
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfChatType);
              _item.setChatType(_tmp_8);
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfLinkType);
              _item.setLinkType(_tmp_9);
              final List<String> _tmp_10;
              final String _tmp_11;
              _tmp_11 = _cursor.getString(_cursorIndexOfUsers);
              _tmp_10 = jalvilia.roomdb.StringListConverter.fromJson(_tmp_11);
              _item.setUsers(_tmp_10);
              final String _tmp_12;
              _tmp_12 = _cursor.getString(_cursorIndexOfLinkId);
              _item.setLinkId(_tmp_12);
              final String _tmp_13;
              _tmp_13 = _cursor.getString(_cursorIndexOfToId);
              _item.setToId(_tmp_13);
              final String _tmp_14;
              _tmp_14 = _cursor.getString(_cursorIndexOfLiveAgentId);
              _item.setLiveAgentId(_tmp_14);
              final String _tmp_15;
              _tmp_15 = _cursor.getString(_cursorIndexOfSenderId);
              _item.setSenderId(_tmp_15);
              final String _tmp_16;
              _tmp_16 = _cursor.getString(_cursorIndexOfSenderName);
              _item.setSenderName(_tmp_16);
              final String _tmp_17;
              _tmp_17 = _cursor.getString(_cursorIndexOfToName);
              _item.setToName(_tmp_17);
              final String _tmp_18;
              _tmp_18 = _cursor.getString(_cursorIndexOfMssg);
              _item.setMssg(_tmp_18);
              final String _tmp_19;
              _tmp_19 = _cursor.getString(_cursorIndexOfOwnerId);
              _item.setOwnerId(_tmp_19);
              final String _tmp_20;
              _tmp_20 = _cursor.getString(_cursorIndexOfRemoteFile);
              _item.setRemoteFile(_tmp_20);
              final String _tmp_21;
              _tmp_21 = _cursor.getString(_cursorIndexOfLocalFile);
              _item.setLocalFile(_tmp_21);
              final String _tmp_22;
              _tmp_22 = _cursor.getString(_cursorIndexOfFileName);
              _item.setFileName(_tmp_22);
              final String _tmp_23;
              _tmp_23 = _cursor.getString(_cursorIndexOfIsSync);
              _item.setIsSync(_tmp_23);
              final String _tmp_24;
              _tmp_24 = _cursor.getString(_cursorIndexOfFileSize);
              _item.setFileSize(_tmp_24);
              final String _tmp_25;
              _tmp_25 = _cursor.getString(_cursorIndexOfProjectId);
              _item.setProjectId(_tmp_25);
              final String _tmp_26;
              _tmp_26 = _cursor.getString(_cursorIndexOfCreatedBy);
              _item.setCreatedBy(_tmp_26);
              final String _tmp_27;
              _tmp_27 = _cursor.getString(_cursorIndexOfCategoryId);
              _item.setCategoryId(_tmp_27);
              final String _tmp_28;
              _tmp_28 = _cursor.getString(_cursorIndexOfBroadcastId);
              _item.setBroadcastId(_tmp_28);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Paged conversation for toId where isGrp equals gIsOne, oldest createdDate first. Parameters
   * are bound once, as in pagedByChatId(String, int).
   */
  @Override
  public android.arch.paging.DataSource.Factory<Integer, ChatNT> pagedByChatIdDesc(String toId, int gIsOne) {
    // toId must equal the bound value exactly, and isGrp must equal gIsOne. For example, ("g7", 1)
    // pages every row with toId "g7" and isGrp 1. A null toId never satisfies toId = ?, so it
    // yields no pages.
    final String _sql = "SELECT * FROM chat_messages where toId =? and isGrp =? order by createdDate ASC";
    final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 2);
    if (toId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, toId);
    }
    // gIsOne is bound as an integer, so 1 and 0 select different sets of rows. A value that no row
    // stores in isGrp gives empty pages.
    _statement.bindLong(2, gIsOne);
    return new android.arch.paging.DataSource.Factory<Integer, ChatNT>() {
      public android.arch.persistence.room.paging.LimitOffsetDataSource<ChatNT> create() {
        // This data source is set up the same way as in pagedAll(), but it pages over the
        // two-argument statement bound above.
        return new android.arch.persistence.room.paging.LimitOffsetDataSource<ChatNT>(db, _statement, false, "chat_messages") {
          @Override
          protected List<ChatNT> convertRows(Cursor _cursor) {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
            final int _cursorIndexOfIsGrp = _cursor.getColumnIndexOrThrow("isGrp");
            final int _cursorIndexOfStId = _cursor.getColumnIndexOrThrow("stId");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfChatId = _cursor.getColumnIndexOrThrow("chatId");
            final int _cursorIndexOfCreatedDate = _cursor.getColumnIndexOrThrow("createdDate");
            final int _cursorIndexOfLastUpdateTime = _cursor.getColumnIndexOrThrow("lastUpdateTime");
            final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isRead");
            final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chatType");
            final int _cursorIndexOfLinkType = _cursor.getColumnIndexOrThrow("linkType");
            final int _cursorIndexOfUsers = _cursor.getColumnIndexOrThrow("users");
            final int _cursorIndexOfLinkId = _cursor.getColumnIndexOrThrow("linkId");
            final int _cursorIndexOfToId = _cursor.getColumnIndexOrThrow("toId");
            final int _cursorIndexOfLiveAgentId = _cursor.getColumnIndexOrThrow("liveAgentId");
            final int _cursorIndexOfSenderId = _cursor.getColumnIndexOrThrow("senderId");
            final int _cursorIndexOfSenderName = _cursor.getColumnIndexOrThrow("senderName");
            final int _cursorIndexOfToName = _cursor.getColumnIndexOrThrow("toName");
            final int _cursorIndexOfMssg = _cursor.getColumnIndexOrThrow("mssg");
            final int _cursorIndexOfOwnerId = _cursor.getColumnIndexOrThrow("ownerId");
            final int _cursorIndexOfRemoteFile = _cursor.getColumnIndexOrThrow("remoteFile");
            final int _cursorIndexOfLocalFile = _cursor.getColumnIndexOrThrow("localFile");
            final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
            final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
            final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
            final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("projectId");
            final int _cursorIndexOfCreatedBy = _cursor.getColumnIndexOrThrow("createdBy");
            final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
            final int _cursorIndexOfBroadcastId = _cursor.getColumnIndexOrThrow("broadcastId");
            final List<ChatNT> _result = new ArrayList<ChatNT>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final ChatNT _item;
              _item = new ChatNT();
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfId);
              _item.set_id(_tmp);
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsGrp);
              _item.setIsGrp(_tmp_1);
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfStId);
              _item.setStId(_tmp_2);
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfStatus);
              _item.setStatus(_tmp_3);
              final String _tmp_4;
              _tmp_4 = _cursor.getString(_cursorIndexOfChatId);
              _item.setChatId(_tmp_4);
              final long _tmp_5;
              _tmp_5 = _cursor.getLong(_cursorIndexOfCreatedDate);
              _item.setCreatedDate(_tmp_5);
              final long _tmp_6;
              _tmp_6 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
              _item.setLastUpdateTime(_tmp_6);
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsRead);
              _item.setIsRead(_tmp_7);
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfChatType);
              _item.setChatType(_tmp_8);
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfLinkType);
              _item.setLinkType(_tmp_9);
              final List<String> _tmp_10;
              final String _tmp_11;
              _tmp_11 = _cursor.getString(_cursorIndexOfUsers);
              _tmp_10 = jalvilia.roomdb.StringListConverter.fromJson(_tmp_11);
              _item.setUsers(_tmp_10);
              final String _tmp_12;
              _tmp_12 = _cursor.getString(_cursorIndexOfLinkId);
              _item.setLinkId(_tmp_12);
              final String _tmp_13;
              _tmp_13 = _cursor.getString(_cursorIndexOfToId);
              _item.setToId(_tmp_13);
              final String _tmp_14;
              _tmp_14 = _cursor.getString(_cursorIndexOfLiveAgentId);
              _item.setLiveAgentId(_tmp_14);
              final String _tmp_15;
              _tmp_15 = _cursor.getString(_cursorIndexOfSenderId);
              _item.setSenderId(_tmp_15);
              final String _tmp_16;
              _tmp_16 = _cursor.getString(_cursorIndexOfSenderName);
              _item.setSenderName(_tmp_16);
              final String _tmp_17;
              _tmp_17 = _cursor.getString(_cursorIndexOfToName);
              _item.setToName(_tmp_17);
              final String _tmp_18;
              _tmp_18 = _cursor.getString(_cursorIndexOfMssg);
              _item.setMssg(_tmp_18);
              final String _tmp_19;
              _tmp_19 = _cursor.getString(_cursorIndexOfOwnerId);
              _item.setOwnerId(_tmp_19);
              final String _tmp_20;
              _tmp_20 = _cursor.getString(_cursorIndexOfRemoteFile);
              _item.setRemoteFile(_tmp_20);
              final String _tmp_21;
              _tmp_21 = _cursor.getString(_cursorIndexOfLocalFile);
              _item.setLocalFile(_tmp_21);
              final String _tmp_22;
              _tmp_22 = _cursor.getString(_cursorIndexOfFileName);
              _item.setFileName(_tmp_22);
              final String _tmp_23;
              _tmp_23 = _cursor.getString(_cursorIndexOfIsSync);
              _item.setIsSync(_tmp_23);
              final String _tmp_24;
              _tmp_24 = _cursor.getString(_cursorIndexOfFileSize);
              _item.setFileSize(_tmp_24);
              final String _tmp_25;
              _tmp_25 = _cursor.getString(_cursorIndexOfProjectId);
              _item.setProjectId(_tmp_25);
              final String _tmp_26;
              _tmp_26 = _cursor.getString(_cursorIndexOfCreatedBy);
              _item.setCreatedBy(_tmp_26);
              final String _tmp_27;
              _tmp_27 = _cursor.getString(_cursorIndexOfCategoryId);
              _item.setCategoryId(_tmp_27);
              final String _tmp_28;
              _tmp_28 = _cursor.getString(_cursorIndexOfBroadcastId);
              _item.setBroadcastId(_tmp_28);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public List<ChatNT> listByChatId(String toId) {
    // Returns only the unread rows (isRead = 0) of one toId, newest first. Rows with any other
    // isRead value are left out. For example, three rows for "g7" with isRead 0, 0 and 1 give a
    // list of two entries.
    final String _sql = "SELECT * FROM chat_messages where toId =? AND isRead=0 order by createdDate DESC";
    final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 1);
    // A null toId binds NULL, and toId = NULL is never true, so the result is an empty list.
    if (toId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, toId);
    }
    // Runs on the caller's thread and returns a fully built list. Nothing here observes later
    // changes to the table.
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfIsGrp = _cursor.getColumnIndexOrThrow("isGrp");
      final int _cursorIndexOfStId = _cursor.getColumnIndexOrThrow("stId");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfChatId = _cursor.getColumnIndexOrThrow("chatId");
      final int _cursorIndexOfCreatedDate = _cursor.getColumnIndexOrThrow("createdDate");
      final int _cursorIndexOfLastUpdateTime = _cursor.getColumnIndexOrThrow("lastUpdateTime");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isRead");
      final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chatType");
      final int _cursorIndexOfLinkType = _cursor.getColumnIndexOrThrow("linkType");
      final int _cursorIndexOfUsers = _cursor.getColumnIndexOrThrow("users");
      final int _cursorIndexOfLinkId = _cursor.getColumnIndexOrThrow("linkId");
      final int _cursorIndexOfToId = _cursor.getColumnIndexOrThrow("toId");
      final int _cursorIndexOfLiveAgentId = _cursor.getColumnIndexOrThrow("liveAgentId");
      final int _cursorIndexOfSenderId = _cursor.getColumnIndexOrThrow("senderId");
      final int _cursorIndexOfSenderName = _cursor.getColumnIndexOrThrow("senderName");
      final int _cursorIndexOfToName = _cursor.getColumnIndexOrThrow("toName");
      final int _cursorIndexOfMssg = _cursor.getColumnIndexOrThrow("mssg");
      final int _cursorIndexOfOwnerId = _cursor.getColumnIndexOrThrow("ownerId");
      final int _cursorIndexOfRemoteFile = _cursor.getColumnIndexOrThrow("remoteFile");
      final int _cursorIndexOfLocalFile = _cursor.getColumnIndexOrThrow("localFile");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
      final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("projectId");
      final int _cursorIndexOfCreatedBy = _cursor.getColumnIndexOrThrow("createdBy");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfBroadcastId = _cursor.getColumnIndexOrThrow("broadcastId");
      final List<ChatNT> _result = new ArrayList<ChatNT>(_cursor.getCount());
      // Each unread row becomes its own ChatNT, so the list length equals the number of unread
      // rows for that toId.
      while(_cursor.moveToNext()) {
        final ChatNT _item;
        _item = new ChatNT();
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfId);
        _item.set_id(_tmp);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsGrp);
        _item.setIsGrp(_tmp_1);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfStId);
        _item.setStId(_tmp_2);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfChatId);
        _item.setChatId(_tmp_4);
        final long _tmp_5;
        _tmp_5 = _cursor.getLong(_cursorIndexOfCreatedDate);
        _item.setCreatedDate(_tmp_5);
        final long _tmp_6;
        _tmp_6 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
        _item.setLastUpdateTime(_tmp_6);
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsRead);
        _item.setIsRead(_tmp_7);
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfChatType);
        _item.setChatType(_tmp_8);
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfLinkType);
        _item.setLinkType(_tmp_9);
        final List<String> _tmp_10;
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfUsers);
        _tmp_10 = jalvilia.roomdb.StringListConverter.fromJson(_tmp_11);
        _item.setUsers(_tmp_10);
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfLinkId);
        _item.setLinkId(_tmp_12);
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfToId);
        _item.setToId(_tmp_13);
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfLiveAgentId);
        _item.setLiveAgentId(_tmp_14);
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfSenderId);
        _item.setSenderId(_tmp_15);
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfSenderName);
        _item.setSenderName(_tmp_16);
        final String _tmp_17;
        _tmp_17 = _cursor.getString(_cursorIndexOfToName);
        _item.setToName(_tmp_17);
        final String _tmp_18;
        _tmp_18 = _cursor.getString(_cursorIndexOfMssg);
        _item.setMssg(_tmp_18);
        final String _tmp_19;
        _tmp_19 = _cursor.getString(_cursorIndexOfOwnerId);
        _item.setOwnerId(_tmp_19);
        final String _tmp_20;
        _tmp_20 = _cursor.getString(_cursorIndexOfRemoteFile);
        _item.setRemoteFile(_tmp_20);
        final String _tmp_21;
        _tmp_21 = _cursor.getString(_cursorIndexOfLocalFile);
        _item.setLocalFile(_tmp_21);
        final String _tmp_22;
        _tmp_22 = _cursor.getString(_cursorIndexOfFileName);
        _item.setFileName(_tmp_22);
        final String _tmp_23;
        _tmp_23 = _cursor.getString(_cursorIndexOfIsSync);
        _item.setIsSync(_tmp_23);
        final String _tmp_24;
        _tmp_24 = _cursor.getString(_cursorIndexOfFileSize);
        _item.setFileSize(_tmp_24);
        final String _tmp_25;
        _tmp_25 = _cursor.getString(_cursorIndexOfProjectId);
        _item.setProjectId(_tmp_25);
        final String _tmp_26;
        _tmp_26 = _cursor.getString(_cursorIndexOfCreatedBy);
        _item.setCreatedBy(_tmp_26);
        final String _tmp_27;
        _tmp_27 = _cursor.getString(_cursorIndexOfCategoryId);
        _item.setCategoryId(_tmp_27);
        final String _tmp_28;
        _tmp_28 = _cursor.getString(_cursorIndexOfBroadcastId);
        _item.setBroadcastId(_tmp_28);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The one-shot statement has its release() called after the cursor closes, on both the return and
      // the throw path.
      _statement.release();
    }
  }

  @Override
  public List<String> listChatIds() {
    // GROUP BY toId yields one entry per distinct toId among unread rows. The groups are ordered
    // by createdDate descending, where SQLite takes createdDate from one row of each group. For
    // example, unread rows for "g7", "g7" and "h2" give two entries. NULL toIds among unread rows
    // form one group and appear as a single null entry.
    final String _sql = "SELECT toId FROM chat_messages where  isRead=0 Group by toId order by createdDate DESC";
    final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      // getCount() here counts groups, not messages, so the list is sized to the number of
      // distinct unread toIds.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // The query selects a single column, so index 0 is toId. getString hands back null for a
        // NULL toId.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Observable toIds of unread rows, re-run on table changes in the same way as observeAll().
   */
  @Override
  public LiveData<List<String>> observeChatIds() {
    // There is no GROUP BY here, so each unread row contributes its own toId. Three unread rows
    // for "g7" give "g7" three times. With no ORDER BY, the order is whatever SQLite returns.
    final String _sql = "SELECT toId FROM chat_messages where  isRead=0";
    final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 0);
    // Wrapped in ComputableLiveData the same way as observeAll(). The list is rebuilt off the main
    // thread whenever the tracker reports a write to chat_messages.
    return (new android.arch.lifecycle.ComputableLiveData() {
      private android.arch.persistence.room.InvalidationTracker.Observer _observer;

      @Override
      protected List<String> compute() {
        // Added once, on the first compute(). The field keeps the observer alive while this
        // LiveData is reachable, since the tracker holds it only weakly.
        if (_observer == null) {
          _observer = new android.arch.persistence.room.InvalidationTracker.Observer("chat_messages") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = db.query(_statement);
        try {
          // An empty table or no unread rows gives an empty list, never null.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returning the query to the pool waits for finalization, because compute() keeps running
        // it after every invalidation.
        _statement.release();
      }
    }).getLiveData();
  }

  @Override
  public LiveData<Integer> observeUnreadCount() {
    // COUNT(isRead) counts non-NULL isRead values among the rows kept by WHERE isRead=0, which is
    // every one of them, so the value is the number of unread rows. For example, five rows with
    // isRead 0, 1, 0, 0 and 1 give 3. An empty table gives 0, because COUNT always returns one
    // row.
    final String _sql = "SELECT COUNT(isRead) FROM chat_messages WHERE isRead=0";
    final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 0);
    // The value is a boxed Integer. A new count is emitted after each write to chat_messages, even
    // when the number has not changed.
    return (new android.arch.lifecycle.ComputableLiveData() {
      private android.arch.persistence.room.InvalidationTracker.Observer _observer;

      @Override
      protected Integer compute() {
        if (_observer == null) {
          _observer = new android.arch.persistence.room.InvalidationTracker.Observer("chat_messages") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each recompute counts over the whole table again.
        final Cursor _cursor = db.query(_statement);
        try {
          final Integer _result;
          // moveToFirst() moves to the single result row, and index 0 is the only selected column,
          // the count.
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Like the other observed queries, the pooled object goes back to the pool only when this
        // ComputableLiveData is finalized.
        _statement.release();
      }
    }).getLiveData();
  }
}
