/*
 * Stores and reads chat message rows of the chat_live_messages table through Room, mapping each
 * row to and from a ChatLiveMssgT with 27 columns. Writes go through an insertion adapter, an
 * update adapter and reusable shared statements, and each runs inside a database transaction, so
 * Room's invalidation tracker sees the change when that transaction ends. Reads come in three
 * forms: plain lists read once on the calling thread, LiveData values that rerun their query
 * whenever chat_live_messages is invalidated, and paging factories whose data sources load
 * LIMIT/OFFSET pages of the same table. The users list is stored as text through
 * StringListConverter, while every other column maps directly to a cursor type.
 */
package jalvilia.roomdb;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.paging.DataSource;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.paging.LimitOffsetDataSource;
import android.database.Cursor;

import jalvilia.roomdb.tables.ChatLiveMssgT;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implements ChatLiveMessageDao with each query's SQL, parameter binding and cursor-to-entity
 * mapping written inline in the method that uses it, so a column change to ChatLiveMssgT must be
 * repeated in both adapters and in every row-mapping loop below.
 */
public class ChatLiveMessageDaoImpl implements ChatLiveMessageDao {
  /**
   * Database handle used by every method: it opens transactions, runs cursors and owns the
   * invalidation tracker that the LiveData queries subscribe to. It is also handed to each
   * adapter, shared statement and paging source.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole ChatLiveMssgT with INSERT OR REPLACE. It is built once in the constructor and
   * reused by insert(), which only wraps it in a transaction.
   */
  private final EntityInsertionAdapter __insertionAdapterOfChatLiveMssgT;

  /**
   * Rewrites all 27 columns of the rows whose chatId equals the entity's chatId. It is used by
   * update().
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfChatLiveMssgT;

  /**
   * Shared statements are reused across calls. Each method takes one with acquire() and hands it back
   * with release() in its finally block, so a failed execution does not keep it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMessage;

  /**
   * Backs deleteByGroupId(). Its SQL sets isRead to 1 on every row with the bound toId, and no row
   * is removed.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByGroupId;

  /**
   * Backs deleteByChatId(). Its SQL sets isRead to 1 on every row with the bound categoryId, and
   * no row is removed.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByChatId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLocalFile;

  /**
   * Builds every adapter and shared statement up front from the one database handle. Only the
   * objects are created here; the SQL text is supplied through createQuery() and compiled later,
   * when a statement is first acquired.
   */
  public ChatLiveMessageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatLiveMssgT = new EntityInsertionAdapter<ChatLiveMssgT>(__db) {
      @Override
      public String createQuery() {
        // The order of this column list fixes the parameter positions used by bind(): position 1
        // is _id and position 27 is categoryId. INSERT OR REPLACE makes a row that clashes with an
        // existing row on a unique constraint replace that row instead of failing. Inserting the
        // same key twice therefore leaves one row holding the latest values.
        return "INSERT OR REPLACE INTO `chat_live_messages`(`_id`,`isGrp`,`stId`,`status`,`chatId`,`createdDate`,`lastUpdateTime`,`isRead`,`chatType`,`linkType`,`users`,`linkId`,`toId`,`liveAgentId`,`senderId`,`senderName`,`toName`,`mssg`,`ownerId`,`remoteFile`,`localFile`,`fileName`,`isSync`,`fileSize`,`projectId`,`createdBy`,`categoryId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatLiveMssgT value) {
        // Binds the entity's fields in the same order as the column list above. Nothing here
        // checks that order, so a position that does not match its column stores the value in the
        // wrong column without an error from this method.
        stmt.bindLong(1, value.get_id());
        // isGrp, stId and status go through bindLong with no null check, so these three positions
        // are never bound as NULL.
        stmt.bindLong(2, value.getIsGrp());
        stmt.bindLong(3, value.getStId());
        stmt.bindLong(4, value.getStatus());
        // Reference-typed columns are checked one by one: a null field binds SQL NULL at its
        // position, otherwise its text is bound. Position 5 and positions 12 through 27 all follow
        // this pattern.
        if (value.getChatId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getChatId());
        }
        // createdDate and lastUpdateTime are bound as 64-bit longs, so a value beyond the int
        // range, such as 3000000000, is stored intact.
        stmt.bindLong(6, value.getCreatedDate());
        stmt.bindLong(7, value.getLastUpdateTime());
        stmt.bindLong(8, value.getIsRead());
        stmt.bindLong(9, value.getChatType());
        stmt.bindLong(10, value.getLinkType());
        final String _tmp;
        // The users list has no direct SQLite type, so StringListConverter.toJson turns it into
        // one string. When that conversion yields null, position 11 receives SQL NULL.
        _tmp = StringListConverter.toJson(value.getUsers());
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
      }
    };
    // handle() on this adapter binds one entity, runs the UPDATE below and returns how many rows
    // changed.
    this.__updateAdapterOfChatLiveMssgT = new EntityDeletionOrUpdateAdapter<ChatLiveMssgT>(__db) {
      @Override
      public String createQuery() {
        // The SET list repeats the insert's 27 columns in the same order, and a 28th parameter
        // feeds the WHERE clause with the entity's chatId. Rows are matched by chatId, not by _id,
        // so _id itself is overwritten with the entity's value. A null chatId makes chatId = NULL
        // never true, so nothing is updated. OR REPLACE resolves a unique-constraint clash by
        // deleting the other conflicting row before this one is changed.
        return "UPDATE OR REPLACE `chat_live_messages` SET `_id` = ?,`isGrp` = ?,`stId` = ?,`status` = ?,`chatId` = ?,`createdDate` = ?,`lastUpdateTime` = ?,`isRead` = ?,`chatType` = ?,`linkType` = ?,`users` = ?,`linkId` = ?,`toId` = ?,`liveAgentId` = ?,`senderId` = ?,`senderName` = ?,`toName` = ?,`mssg` = ?,`ownerId` = ?,`remoteFile` = ?,`localFile` = ?,`fileName` = ?,`isSync` = ?,`fileSize` = ?,`projectId` = ?,`createdBy` = ?,`categoryId` = ? WHERE `chatId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatLiveMssgT value) {
        // Positions 1 to 27 mirror the insertion adapter's bind() exactly. Keep the two in step
        // when a column is added or moved.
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
        _tmp = StringListConverter.toJson(value.getUsers());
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
        // Position 28 binds the same chatId as position 5, so the matched row keeps its chatId,
        // and an update never moves a row to a different chatId.
        if (value.getChatId() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getChatId());
        }
      }
    };
    // A shared statement with no parameters; each run deletes every row of chat_live_messages.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  from chat_live_messages";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chat_live_messages WHERE chatId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByGroupId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets isRead to 1 on the rows matched by toId. Its one parameter is bound by
        // deleteByGroupId().
        final String _query = "UPDATE chat_live_messages SET isRead = 1 WHERE toId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByChatId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets isRead to 1 in the same way, but matches on categoryId. Its parameter is bound by
        // deleteByChatId().
        final String _query = "UPDATE chat_live_messages SET isRead = 1 WHERE categoryId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLocalFile = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE chat_live_messages SET localFile =? WHERE chatId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ChatLiveMssgT mData) {
    // beginTransaction() is called before the try, the write and setTransactionSuccessful() run inside it, and endTransaction() runs in finally. This
    // order has to be kept.
    __db.beginTransaction();
    try {
      // The adapter acquires its compiled statement, fills it through bind() above, runs the
      // insert and hands the statement back.
      __insertionAdapterOfChatLiveMssgT.insert(mData);
      // setTransactionSuccessful() is reached only when the write above returned without throwing. It must stay after the
      // write and inside the try.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ChatLiveMssgT mData) {
    // Follows the same begin, mark-successful, end sequence as insert(), so a failed update rolls
    // back.
    __db.beginTransaction();
    try {
      // The changed-row count returned by handle() is dropped, so an entity whose chatId matches
      // no row completes silently with nothing written.
      __updateAdapterOfChatLiveMssgT.handle(mData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is taken from the shared pool before the transaction starts. acquire() hands
    // back the cached compiled statement when no other caller holds it, otherwise a new one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, and that number is dropped. On an
      // empty table it deletes 0 rows and still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The transaction ends first and the statement is released after it, so this call holds the
      // statement for the whole write. release() returns it to the shared pool for the next
      // caller.
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteByGroupId(final String toId) {
    // Uses the same acquire, transaction and release sequence as deleteAll(), with one bound
    // parameter.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByGroupId.acquire();
    __db.beginTransaction();
    try {
      // SQLite parameters are numbered from 1, and this is the single placeholder in the shared
      // statement's SQL.
      int _argIndex = 1;
      // A null toId binds NULL, and toId = NULL is never true in SQL. The call then changes no
      // row; it does not match rows whose toId is null.
      if (toId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, toId);
      }
      // Returns how many rows were set to isRead = 1, and that count is dropped. Each call binds
      // its own value before running, overwriting whatever the previous call left on the shared
      // statement.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Ending the transaction publishes the change to chat_live_messages. The invalidation
      // tracker then prompts the LiveData queries and paging sources in this class to reload.
      __db.endTransaction();
      __preparedStmtOfDeleteByGroupId.release(_stmt);
    }
  }

  @Override
  public void deleteByChatId(final String categoryId) {
    // Marks rows read by categoryId, using the same pooled-statement and transaction sequence as
    // deleteByGroupId().
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByChatId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null categoryId binds NULL. categoryId = NULL is never true, so no row changes.
      if (categoryId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, categoryId);
      }
      _stmt.executeUpdateDelete();
      // The transaction is only marked successful after the UPDATE returned. If it throws,
      // endTransaction in finally rolls it back and the statement is still released.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByChatId.release(_stmt);
    }
  }

  @Override
  public LiveData<Integer> getLiveCountByGroup(final String liveAgentId) {
    // Counts rows that have a categoryId, have isRead = 0 and whose liveAgentId differs from the
    // argument. The WHERE clause is the same as getChatIdsLive's, so for the same argument the
    // count equals the size of that list. Rows with a NULL liveAgentId never pass != ?, and a null
    // argument makes the comparison NULL for every row, which gives a count of 0.
    final String _sql = "SELECT COUNT(isRead) FROM chat_live_messages where categoryId IS NOT NULL AND isRead=0 and liveAgentId !=?";
    // Acquires a pooled query object sized for one argument. Its binding is set once here and
    // reused by every later recompute, so the LiveData always reflects the liveAgentId passed to
    // this call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (liveAgentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, liveAgentId);
    }
    // ComputableLiveData runs compute() on a background executor when the returned LiveData
    // becomes active, and again each time invalidate() is called. getLiveData() exposes the
    // result.
    return new ComputableLiveData<Integer>() {
      private InvalidationTracker.Observer observer;

      @Override
      protected Integer compute() {
        // The observer is created lazily, on the first compute, and held in a field. The tracker
        // keeps only a weak reference through addWeakObserver, so this field is what keeps the
        // observer alive as long as the ComputableLiveData lives.
        if (observer == null) {
          observer = new InvalidationTracker.Observer("chat_live_messages") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // A committed write to chat_live_messages lands here. invalidate() schedules another
              // compute(), so a new count is published without the caller polling.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(observer);
        }
        // Reruns the same bound statement on every recompute. That is why the statement cannot be
        // handed to release() after a single run.
        final Cursor _cursor = __db.query(_statement);
        try {
          // The boxed Integer lets the null branches below express a missing value.
          final Integer _result;
          // COUNT returns exactly one row even when nothing matches, so for an empty match the
          // value read here is 0.
          if (_cursor.moveToFirst()) {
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
          // The cursor is closed on every compute, including one that throws. The query object
          // stays open for the next recompute.
          _cursor.close();
        }
      }

      // The statement outlives every call to compute(), so it is handed to release() only when this LiveData
      // object is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<ChatLiveMssgT>> getAllLive() {
    // Selects full rows with chatType 2, 3 or 4 and no local file (localFile NULL or empty),
    // subject to the categoryId test, newest createdDate first. The SQL has no placeholders, so
    // the query object is acquired with a count of 0. getAll() runs the same SQL once.
    final String _sql = "SELECT * FROM chat_live_messages where (categoryId IS NOT NULL OR categoryId !='') and (chatType==2 OR chatType==3 OR chatType==4) AND (localFile is NULL OR localFile ='')order by createdDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<ChatLiveMssgT>>() {
      private InvalidationTracker.Observer observer;

      @Override
      protected List<ChatLiveMssgT> compute() {
        // Uses the same lazy weak-observer setup as getLiveCountByGroup: the field holds the
        // observer, the tracker holds it weakly, and each invalidation reruns this method.
        if (observer == null) {
          observer = new InvalidationTracker.Observer("chat_live_messages") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once per cursor rather than once per row.
          // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing from
          // the result.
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
          // The list is sized to the cursor's row count up front, so adding every row never
          // regrows it. An empty result gives an empty list, never null.
          final List<ChatLiveMssgT> _result = new ArrayList<ChatLiveMssgT>(_cursor.getCount());
          // The cursor starts before the first row, so the first moveToNext lands on row 0 and the
          // loop ends after the last row. Each pass builds a new ChatLiveMssgT and fills it
          // through its setters.
          while(_cursor.moveToNext()) {
            final ChatLiveMssgT _item;
            _item = new ChatLiveMssgT();
            final int _tmp;
            // Integer columns are read with getInt, which on Android's SQLite cursors returns 0
            // for a stored NULL. An entity read back cannot tell NULL from 0 in these fields.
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
            // createdDate and lastUpdateTime come back as longs, matching how the adapters bound
            // them.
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
            // users is stored as text and turned back into a List<String> by
            // StringListConverter.fromJson, the reverse of the toJson call used when binding.
            _tmp_10 = StringListConverter.fromJson(_cursor.getString(_cursorIndexOfUsers));
            _item.setUsers(_tmp_10);
            final String _tmp_11;
            // String columns use getString, which yields null for a NULL column, matching the
            // bindNull branches in the adapters.
            _tmp_11 = _cursor.getString(_cursorIndexOfLinkId);
            _item.setLinkId(_tmp_11);
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfToId);
            _item.setToId(_tmp_12);
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfLiveAgentId);
            _item.setLiveAgentId(_tmp_13);
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfSenderId);
            _item.setSenderId(_tmp_14);
            final String _tmp_15;
            _tmp_15 = _cursor.getString(_cursorIndexOfSenderName);
            _item.setSenderName(_tmp_15);
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfToName);
            _item.setToName(_tmp_16);
            final String _tmp_17;
            _tmp_17 = _cursor.getString(_cursorIndexOfMssg);
            _item.setMssg(_tmp_17);
            final String _tmp_18;
            _tmp_18 = _cursor.getString(_cursorIndexOfOwnerId);
            _item.setOwnerId(_tmp_18);
            final String _tmp_19;
            _tmp_19 = _cursor.getString(_cursorIndexOfRemoteFile);
            _item.setRemoteFile(_tmp_19);
            final String _tmp_20;
            _tmp_20 = _cursor.getString(_cursorIndexOfLocalFile);
            _item.setLocalFile(_tmp_20);
            final String _tmp_21;
            _tmp_21 = _cursor.getString(_cursorIndexOfFileName);
            _item.setFileName(_tmp_21);
            final String _tmp_22;
            _tmp_22 = _cursor.getString(_cursorIndexOfIsSync);
            _item.setIsSync(_tmp_22);
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfFileSize);
            _item.setFileSize(_tmp_23);
            final String _tmp_24;
            _tmp_24 = _cursor.getString(_cursorIndexOfProjectId);
            _item.setProjectId(_tmp_24);
            final String _tmp_25;
            _tmp_25 = _cursor.getString(_cursorIndexOfCreatedBy);
            _item.setCreatedBy(_tmp_25);
            final String _tmp_26;
            _tmp_26 = _cursor.getString(_cursorIndexOfCategoryId);
            _item.setCategoryId(_tmp_26);
            _result.add(_item);
          }
          // The finished list becomes the LiveData's new value. The finally block still closes the
          // cursor first.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in getLiveCountByGroup, the query object is released only on finalization, because
      // every recompute reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<ChatLiveMssgT> getAll() {
    // Same SQL as getAllLive, but read once on the calling thread with no observer. Later writes
    // are not reflected in the returned list.
    final String _sql = "SELECT * FROM chat_live_messages where (categoryId IS NOT NULL OR categoryId !='') and (chatType==2 OR chatType==3 OR chatType==4) AND (localFile is NULL OR localFile ='')order by createdDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The statement is used for this one query only, so it goes to release() in the finally block below
    // together with the cursor.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each lookup resolves a name to its position in this cursor. The positions are reused for
      // every row below, and a missing column throws before any row is read.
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
      // Rows arrive in createdDate DESC order, so index 0 of the result holds the newest matching
      // message.
      final List<ChatLiveMssgT> _result = new ArrayList<ChatLiveMssgT>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatLiveMssgT _item;
        _item = new ChatLiveMssgT();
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
        _tmp_10 = StringListConverter.fromJson(_cursor.getString(_cursorIndexOfUsers));
        _item.setUsers(_tmp_10);
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfLinkId);
        _item.setLinkId(_tmp_11);
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfToId);
        _item.setToId(_tmp_12);
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfLiveAgentId);
        _item.setLiveAgentId(_tmp_13);
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfSenderId);
        _item.setSenderId(_tmp_14);
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfSenderName);
        _item.setSenderName(_tmp_15);
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfToName);
        _item.setToName(_tmp_16);
        final String _tmp_17;
        _tmp_17 = _cursor.getString(_cursorIndexOfMssg);
        _item.setMssg(_tmp_17);
        final String _tmp_18;
        _tmp_18 = _cursor.getString(_cursorIndexOfOwnerId);
        _item.setOwnerId(_tmp_18);
        final String _tmp_19;
        _tmp_19 = _cursor.getString(_cursorIndexOfRemoteFile);
        _item.setRemoteFile(_tmp_19);
        final String _tmp_20;
        _tmp_20 = _cursor.getString(_cursorIndexOfLocalFile);
        _item.setLocalFile(_tmp_20);
        final String _tmp_21;
        _tmp_21 = _cursor.getString(_cursorIndexOfFileName);
        _item.setFileName(_tmp_21);
        final String _tmp_22;
        _tmp_22 = _cursor.getString(_cursorIndexOfIsSync);
        _item.setIsSync(_tmp_22);
        final String _tmp_23;
        _tmp_23 = _cursor.getString(_cursorIndexOfFileSize);
        _item.setFileSize(_tmp_23);
        final String _tmp_24;
        _tmp_24 = _cursor.getString(_cursorIndexOfProjectId);
        _item.setProjectId(_tmp_24);
        final String _tmp_25;
        _tmp_25 = _cursor.getString(_cursorIndexOfCreatedBy);
        _item.setCreatedBy(_tmp_25);
        final String _tmp_26;
        _tmp_26 = _cursor.getString(_cursorIndexOfCategoryId);
        _item.setCategoryId(_tmp_26);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query object goes back to the pool after the cursor closes, because it is not used
      // again once this method returns.
      _statement.release();
    }
  }

  @Override
  public DataSource.Factory<Integer, ChatLiveMssgT> getPagedByGroup(final String liveAgentId) {
    // Pages through rows for one liveAgentId, collapsed by GROUP BY to one row per toId. With
    // SELECT * and no aggregate, SQLite fills each group's other columns from one of that group's
    // rows. ORDER BY then sorts the groups by that row's createdDate, newest first. A null
    // liveAgentId matches no row.
    final String _sql = "SELECT * FROM chat_live_messages where liveAgentId =? Group by toId order by createdDate DESC";
    // Bound once for the factory's lifetime. Every data source the factory creates shares this
    // query object and its binding.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (liveAgentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, liveAgentId);
    }
    // The factory is handed to the paging library, which calls create() for the first data source.
    // It calls create() again each time the previous source is invalidated by a change to
    // chat_live_messages.
    return new DataSource.Factory<Integer, ChatLiveMssgT>() {
      @Override
      public DataSource create() {
        return createDataSource();
      }

      public LimitOffsetDataSource<ChatLiveMssgT> createDataSource() {
        // LimitOffsetDataSource counts the rows of this query and loads pages by wrapping it with
        // LIMIT and OFFSET. The false flag means those reads are not wrapped in a transaction, and
        // the table name is what the source watches to invalidate itself. For example, a load of
        // 20 at position 40 reads rows 41 to 60 of the sorted result.
        return new LimitOffsetDataSource<ChatLiveMssgT>(__db, _statement, false, "chat_live_messages") {
          @Override
          protected List<ChatLiveMssgT> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("_id");
            final int _cursorIndexOfIsGrp = cursor.getColumnIndexOrThrow("isGrp");
            final int _cursorIndexOfStId = cursor.getColumnIndexOrThrow("stId");
            final int _cursorIndexOfStatus = cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfChatId = cursor.getColumnIndexOrThrow("chatId");
            final int _cursorIndexOfCreatedDate = cursor.getColumnIndexOrThrow("createdDate");
            final int _cursorIndexOfLastUpdateTime = cursor.getColumnIndexOrThrow("lastUpdateTime");
            final int _cursorIndexOfIsRead = cursor.getColumnIndexOrThrow("isRead");
            final int _cursorIndexOfChatType = cursor.getColumnIndexOrThrow("chatType");
            final int _cursorIndexOfLinkType = cursor.getColumnIndexOrThrow("linkType");
            final int _cursorIndexOfUsers = cursor.getColumnIndexOrThrow("users");
            final int _cursorIndexOfLinkId = cursor.getColumnIndexOrThrow("linkId");
            final int _cursorIndexOfToId = cursor.getColumnIndexOrThrow("toId");
            final int _cursorIndexOfLiveAgentId = cursor.getColumnIndexOrThrow("liveAgentId");
            final int _cursorIndexOfSenderId = cursor.getColumnIndexOrThrow("senderId");
            final int _cursorIndexOfSenderName = cursor.getColumnIndexOrThrow("senderName");
            final int _cursorIndexOfToName = cursor.getColumnIndexOrThrow("toName");
            final int _cursorIndexOfMssg = cursor.getColumnIndexOrThrow("mssg");
            final int _cursorIndexOfOwnerId = cursor.getColumnIndexOrThrow("ownerId");
            final int _cursorIndexOfRemoteFile = cursor.getColumnIndexOrThrow("remoteFile");
            final int _cursorIndexOfLocalFile = cursor.getColumnIndexOrThrow("localFile");
            final int _cursorIndexOfFileName = cursor.getColumnIndexOrThrow("fileName");
            final int _cursorIndexOfIsSync = cursor.getColumnIndexOrThrow("isSync");
            final int _cursorIndexOfFileSize = cursor.getColumnIndexOrThrow("fileSize");
            final int _cursorIndexOfProjectId = cursor.getColumnIndexOrThrow("projectId");
            final int _cursorIndexOfCreatedBy = cursor.getColumnIndexOrThrow("createdBy");
            final int _cursorIndexOfCategoryId = cursor.getColumnIndexOrThrow("categoryId");
            // Sized to the rows of this page, not to the whole result.
            final List<ChatLiveMssgT> _result = new ArrayList<ChatLiveMssgT>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ChatLiveMssgT _item;
              _item = new ChatLiveMssgT();
              final int _tmp;
              // Same per-column reads as getAll(): getInt turns NULL into 0 for the integer
              // fields, and getString keeps NULL as null.
              _tmp = cursor.getInt(_cursorIndexOfId);
              _item.set_id(_tmp);
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfIsGrp);
              _item.setIsGrp(_tmp_1);
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfStId);
              _item.setStId(_tmp_2);
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfStatus);
              _item.setStatus(_tmp_3);
              final String _tmp_4;
              _tmp_4 = cursor.getString(_cursorIndexOfChatId);
              _item.setChatId(_tmp_4);
              final long _tmp_5;
              _tmp_5 = cursor.getLong(_cursorIndexOfCreatedDate);
              _item.setCreatedDate(_tmp_5);
              final long _tmp_6;
              _tmp_6 = cursor.getLong(_cursorIndexOfLastUpdateTime);
              _item.setLastUpdateTime(_tmp_6);
              final int _tmp_7;
              _tmp_7 = cursor.getInt(_cursorIndexOfIsRead);
              _item.setIsRead(_tmp_7);
              final int _tmp_8;
              _tmp_8 = cursor.getInt(_cursorIndexOfChatType);
              _item.setChatType(_tmp_8);
              final int _tmp_9;
              _tmp_9 = cursor.getInt(_cursorIndexOfLinkType);
              _item.setLinkType(_tmp_9);
              final List<String> _tmp_10;
              // users passes through StringListConverter.fromJson here as well, so each paged
              // entity gets a list rather than the raw stored text.
              _tmp_10 = StringListConverter.fromJson(cursor.getString(_cursorIndexOfUsers));
              _item.setUsers(_tmp_10);
              final String _tmp_11;
              _tmp_11 = cursor.getString(_cursorIndexOfLinkId);
              _item.setLinkId(_tmp_11);
              final String _tmp_12;
              _tmp_12 = cursor.getString(_cursorIndexOfToId);
              _item.setToId(_tmp_12);
              final String _tmp_13;
              _tmp_13 = cursor.getString(_cursorIndexOfLiveAgentId);
              _item.setLiveAgentId(_tmp_13);
              final String _tmp_14;
              _tmp_14 = cursor.getString(_cursorIndexOfSenderId);
              _item.setSenderId(_tmp_14);
              final String _tmp_15;
              _tmp_15 = cursor.getString(_cursorIndexOfSenderName);
              _item.setSenderName(_tmp_15);
              final String _tmp_16;
              _tmp_16 = cursor.getString(_cursorIndexOfToName);
              _item.setToName(_tmp_16);
              final String _tmp_17;
              _tmp_17 = cursor.getString(_cursorIndexOfMssg);
              _item.setMssg(_tmp_17);
              final String _tmp_18;
              _tmp_18 = cursor.getString(_cursorIndexOfOwnerId);
              _item.setOwnerId(_tmp_18);
              final String _tmp_19;
              _tmp_19 = cursor.getString(_cursorIndexOfRemoteFile);
              _item.setRemoteFile(_tmp_19);
              final String _tmp_20;
              _tmp_20 = cursor.getString(_cursorIndexOfLocalFile);
              _item.setLocalFile(_tmp_20);
              final String _tmp_21;
              _tmp_21 = cursor.getString(_cursorIndexOfFileName);
              _item.setFileName(_tmp_21);
              final String _tmp_22;
              _tmp_22 = cursor.getString(_cursorIndexOfIsSync);
              _item.setIsSync(_tmp_22);
              final String _tmp_23;
              _tmp_23 = cursor.getString(_cursorIndexOfFileSize);
              _item.setFileSize(_tmp_23);
              final String _tmp_24;
              _tmp_24 = cursor.getString(_cursorIndexOfProjectId);
              _item.setProjectId(_tmp_24);
              final String _tmp_25;
              _tmp_25 = cursor.getString(_cursorIndexOfCreatedBy);
              _item.setCreatedBy(_tmp_25);
              final String _tmp_26;
              _tmp_26 = cursor.getString(_cursorIndexOfCategoryId);
              _item.setCategoryId(_tmp_26);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, ChatLiveMssgT> getPagedByChatId(final String user) {
    // Matches rows whose users text contains the argument anywhere. For user "ab" the pattern
    // becomes '%ab%' through SQL string concatenation, so stored users text containing "xab" also
    // matches. SQLite's LIKE ignores ASCII letter case, and a % or _ inside the argument acts as a
    // wildcard. A null argument makes the whole pattern NULL, which matches nothing. Results are
    // oldest createdDate first.
    final String _sql = "SELECT * FROM chat_live_messages where users like '%'||?||'%' order by createdDate ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    // Has the same factory shape as getPagedByGroup. Every data source it creates shares the bound
    // user value.
    return new DataSource.Factory<Integer, ChatLiveMssgT>() {
      @Override
      public DataSource create() {
        return createDataSource();
      }

      public LimitOffsetDataSource<ChatLiveMssgT> createDataSource() {
        // Each new source runs the LIKE query afresh, so rows inserted since the last invalidation
        // appear in their createdDate position.
        return new LimitOffsetDataSource<ChatLiveMssgT>(__db, _statement, false, "chat_live_messages") {
          @Override
          protected List<ChatLiveMssgT> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("_id");
            final int _cursorIndexOfIsGrp = cursor.getColumnIndexOrThrow("isGrp");
            final int _cursorIndexOfStId = cursor.getColumnIndexOrThrow("stId");
            final int _cursorIndexOfStatus = cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfChatId = cursor.getColumnIndexOrThrow("chatId");
            final int _cursorIndexOfCreatedDate = cursor.getColumnIndexOrThrow("createdDate");
            final int _cursorIndexOfLastUpdateTime = cursor.getColumnIndexOrThrow("lastUpdateTime");
            final int _cursorIndexOfIsRead = cursor.getColumnIndexOrThrow("isRead");
            final int _cursorIndexOfChatType = cursor.getColumnIndexOrThrow("chatType");
            final int _cursorIndexOfLinkType = cursor.getColumnIndexOrThrow("linkType");
            final int _cursorIndexOfUsers = cursor.getColumnIndexOrThrow("users");
            final int _cursorIndexOfLinkId = cursor.getColumnIndexOrThrow("linkId");
            final int _cursorIndexOfToId = cursor.getColumnIndexOrThrow("toId");
            final int _cursorIndexOfLiveAgentId = cursor.getColumnIndexOrThrow("liveAgentId");
            final int _cursorIndexOfSenderId = cursor.getColumnIndexOrThrow("senderId");
            final int _cursorIndexOfSenderName = cursor.getColumnIndexOrThrow("senderName");
            final int _cursorIndexOfToName = cursor.getColumnIndexOrThrow("toName");
            final int _cursorIndexOfMssg = cursor.getColumnIndexOrThrow("mssg");
            final int _cursorIndexOfOwnerId = cursor.getColumnIndexOrThrow("ownerId");
            final int _cursorIndexOfRemoteFile = cursor.getColumnIndexOrThrow("remoteFile");
            final int _cursorIndexOfLocalFile = cursor.getColumnIndexOrThrow("localFile");
            final int _cursorIndexOfFileName = cursor.getColumnIndexOrThrow("fileName");
            final int _cursorIndexOfIsSync = cursor.getColumnIndexOrThrow("isSync");
            final int _cursorIndexOfFileSize = cursor.getColumnIndexOrThrow("fileSize");
            final int _cursorIndexOfProjectId = cursor.getColumnIndexOrThrow("projectId");
            final int _cursorIndexOfCreatedBy = cursor.getColumnIndexOrThrow("createdBy");
            final int _cursorIndexOfCategoryId = cursor.getColumnIndexOrThrow("categoryId");
            // Sized to this page's row count, which is at most the page size the paging library
            // asked for.
            final List<ChatLiveMssgT> _result = new ArrayList<ChatLiveMssgT>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ChatLiveMssgT _item;
              _item = new ChatLiveMssgT();
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfId);
              _item.set_id(_tmp);
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfIsGrp);
              _item.setIsGrp(_tmp_1);
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfStId);
              _item.setStId(_tmp_2);
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfStatus);
              _item.setStatus(_tmp_3);
              final String _tmp_4;
              _tmp_4 = cursor.getString(_cursorIndexOfChatId);
              _item.setChatId(_tmp_4);
              final long _tmp_5;
              _tmp_5 = cursor.getLong(_cursorIndexOfCreatedDate);
              _item.setCreatedDate(_tmp_5);
              final long _tmp_6;
              _tmp_6 = cursor.getLong(_cursorIndexOfLastUpdateTime);
              _item.setLastUpdateTime(_tmp_6);
              final int _tmp_7;
              _tmp_7 = cursor.getInt(_cursorIndexOfIsRead);
              _item.setIsRead(_tmp_7);
              final int _tmp_8;
              _tmp_8 = cursor.getInt(_cursorIndexOfChatType);
              _item.setChatType(_tmp_8);
              final int _tmp_9;
              _tmp_9 = cursor.getInt(_cursorIndexOfLinkType);
              _item.setLinkType(_tmp_9);
              final List<String> _tmp_10;
              _tmp_10 = StringListConverter.fromJson(cursor.getString(_cursorIndexOfUsers));
              _item.setUsers(_tmp_10);
              final String _tmp_11;
              _tmp_11 = cursor.getString(_cursorIndexOfLinkId);
              _item.setLinkId(_tmp_11);
              final String _tmp_12;
              _tmp_12 = cursor.getString(_cursorIndexOfToId);
              _item.setToId(_tmp_12);
              final String _tmp_13;
              _tmp_13 = cursor.getString(_cursorIndexOfLiveAgentId);
              _item.setLiveAgentId(_tmp_13);
              final String _tmp_14;
              _tmp_14 = cursor.getString(_cursorIndexOfSenderId);
              _item.setSenderId(_tmp_14);
              final String _tmp_15;
              _tmp_15 = cursor.getString(_cursorIndexOfSenderName);
              _item.setSenderName(_tmp_15);
              final String _tmp_16;
              _tmp_16 = cursor.getString(_cursorIndexOfToName);
              _item.setToName(_tmp_16);
              final String _tmp_17;
              _tmp_17 = cursor.getString(_cursorIndexOfMssg);
              _item.setMssg(_tmp_17);
              final String _tmp_18;
              _tmp_18 = cursor.getString(_cursorIndexOfOwnerId);
              _item.setOwnerId(_tmp_18);
              final String _tmp_19;
              _tmp_19 = cursor.getString(_cursorIndexOfRemoteFile);
              _item.setRemoteFile(_tmp_19);
              final String _tmp_20;
              _tmp_20 = cursor.getString(_cursorIndexOfLocalFile);
              _item.setLocalFile(_tmp_20);
              final String _tmp_21;
              _tmp_21 = cursor.getString(_cursorIndexOfFileName);
              _item.setFileName(_tmp_21);
              final String _tmp_22;
              _tmp_22 = cursor.getString(_cursorIndexOfIsSync);
              _item.setIsSync(_tmp_22);
              final String _tmp_23;
              _tmp_23 = cursor.getString(_cursorIndexOfFileSize);
              _item.setFileSize(_tmp_23);
              final String _tmp_24;
              _tmp_24 = cursor.getString(_cursorIndexOfProjectId);
              _item.setProjectId(_tmp_24);
              final String _tmp_25;
              _tmp_25 = cursor.getString(_cursorIndexOfCreatedBy);
              _item.setCreatedBy(_tmp_25);
              final String _tmp_26;
              _tmp_26 = cursor.getString(_cursorIndexOfCategoryId);
              _item.setCategoryId(_tmp_26);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public List<ChatLiveMssgT> getByGroup(final String toId) {
    // Reads the isRead = 0 rows for one toId, newest first, once and synchronously. These are
    // exactly the rows whose isRead value deleteByGroupId with the same toId would change. A null
    // toId returns an empty list.
    final String _sql = "SELECT * FROM chat_live_messages where toId =? AND isRead=0 order by createdDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (toId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, toId);
    }
    // The query runs on the calling thread. The finally block closes the cursor and releases the
    // query object whether mapping succeeds or throws.
    final Cursor _cursor = __db.query(_statement);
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
      // A toId with no unread rows gives an empty list.
      final List<ChatLiveMssgT> _result = new ArrayList<ChatLiveMssgT>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatLiveMssgT _item;
        _item = new ChatLiveMssgT();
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
        // The users text is decoded through StringListConverter.fromJson before being set on the
        // entity.
        _tmp_10 = StringListConverter.fromJson(_cursor.getString(_cursorIndexOfUsers));
        _item.setUsers(_tmp_10);
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfLinkId);
        _item.setLinkId(_tmp_11);
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfToId);
        _item.setToId(_tmp_12);
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfLiveAgentId);
        _item.setLiveAgentId(_tmp_13);
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfSenderId);
        _item.setSenderId(_tmp_14);
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfSenderName);
        _item.setSenderName(_tmp_15);
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfToName);
        _item.setToName(_tmp_16);
        final String _tmp_17;
        _tmp_17 = _cursor.getString(_cursorIndexOfMssg);
        _item.setMssg(_tmp_17);
        final String _tmp_18;
        _tmp_18 = _cursor.getString(_cursorIndexOfOwnerId);
        _item.setOwnerId(_tmp_18);
        final String _tmp_19;
        _tmp_19 = _cursor.getString(_cursorIndexOfRemoteFile);
        _item.setRemoteFile(_tmp_19);
        final String _tmp_20;
        _tmp_20 = _cursor.getString(_cursorIndexOfLocalFile);
        _item.setLocalFile(_tmp_20);
        final String _tmp_21;
        _tmp_21 = _cursor.getString(_cursorIndexOfFileName);
        _item.setFileName(_tmp_21);
        final String _tmp_22;
        _tmp_22 = _cursor.getString(_cursorIndexOfIsSync);
        _item.setIsSync(_tmp_22);
        final String _tmp_23;
        _tmp_23 = _cursor.getString(_cursorIndexOfFileSize);
        _item.setFileSize(_tmp_23);
        final String _tmp_24;
        _tmp_24 = _cursor.getString(_cursorIndexOfProjectId);
        _item.setProjectId(_tmp_24);
        final String _tmp_25;
        _tmp_25 = _cursor.getString(_cursorIndexOfCreatedBy);
        _item.setCreatedBy(_tmp_25);
        final String _tmp_26;
        _tmp_26 = _cursor.getString(_cursorIndexOfCategoryId);
        _item.setCategoryId(_tmp_26);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor closes, as in getAll(), since nothing reads through this query
      // object afterwards.
      _statement.release();
    }
  }

  @Override
  public List<String> getGroupIds() {
    // Returns one toId per group of isRead = 0 rows. GROUP BY removes duplicates, and all NULL
    // toIds form a single group, so the list can hold one null entry. Groups are ordered newest
    // first by the createdDate of the row SQLite picks for each group.
    final String _sql = "SELECT toId FROM chat_live_messages where  isRead=0 Group by toId order by createdDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Only column 0 is selected, so each value is read by position instead of by name.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // getString returns null for the single NULL-toId group when one exists.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<String>> getSenderNamesLive(final String liveAgentId) {
    // Selects toId for the isRead = 0 rows of one liveAgentId, with no GROUP BY or ORDER BY. Each
    // matching row contributes one entry, so three rows with toIds "A", "A" and "B" yield three
    // entries, in no guaranteed order. Its WHERE clause matches getUnreadCountLive's, so the list
    // size equals that count for the same argument.
    final String _sql = "SELECT toId FROM chat_live_messages where  isRead=0 and liveAgentId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (liveAgentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, liveAgentId);
    }
    return new ComputableLiveData<List<String>>() {
      private InvalidationTracker.Observer observer;

      @Override
      protected List<String> compute() {
        // Uses the same lazily created, weakly registered observer as the other LiveData queries.
        // The field keeps it reachable.
        if (observer == null) {
          observer = new InvalidationTracker.Observer("chat_live_messages") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Each recompute builds a new list, so observers receive a new object on every change
          // rather than an edited one.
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
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<Integer> getUnreadCountLive(final String liveAgentId) {
    // Counts isRead = 0 rows whose liveAgentId equals the argument. COUNT(isRead) counts non-null
    // isRead values, and every row passing the WHERE has isRead = 0, so it equals the number of
    // matching rows. A null argument matches nothing and gives 0.
    final String _sql = "SELECT COUNT(isRead) FROM chat_live_messages WHERE isRead=0 and liveAgentId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (liveAgentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, liveAgentId);
    }
    return new ComputableLiveData<Integer>() {
      private InvalidationTracker.Observer observer;

      @Override
      protected Integer compute() {
        // Registers the weak observer on the first compute only; later computes reuse the same
        // observer.
        if (observer == null) {
          observer = new InvalidationTracker.Observer("chat_live_messages") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final Integer _result;
          // COUNT always yields one row, so the published value is a number, 0 when no row
          // matches.
          if (_cursor.moveToFirst()) {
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

      // The query object is reused by every recompute, so it is released only on finalization.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public DataSource.Factory<Integer, ChatLiveMssgT> getAllPaged() {
    // Returns one row per distinct non-null categoryId, with the group's columns taken from one of
    // its rows. Groups are sorted newest first by that row's createdDate. There is no parameter,
    // so nothing is bound.
    final String _sql = "SELECT * FROM chat_live_messages where categoryId IS NOT NULL Group by categoryId order by createdDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Each create() yields a new LimitOffsetDataSource over the shared query object. The paging
    // library asks for a new one after each invalidation of chat_live_messages.
    return new DataSource.Factory<Integer, ChatLiveMssgT>() {
      @Override
      public DataSource create() {
        return createDataSource();
      }

      public LimitOffsetDataSource<ChatLiveMssgT> createDataSource() {
        // The count and page queries both run over the grouped result, so positions refer to
        // categoryId groups rather than to individual messages.
        return new LimitOffsetDataSource<ChatLiveMssgT>(__db, _statement, false, "chat_live_messages") {
          @Override
          protected List<ChatLiveMssgT> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("_id");
            final int _cursorIndexOfIsGrp = cursor.getColumnIndexOrThrow("isGrp");
            final int _cursorIndexOfStId = cursor.getColumnIndexOrThrow("stId");
            final int _cursorIndexOfStatus = cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfChatId = cursor.getColumnIndexOrThrow("chatId");
            final int _cursorIndexOfCreatedDate = cursor.getColumnIndexOrThrow("createdDate");
            final int _cursorIndexOfLastUpdateTime = cursor.getColumnIndexOrThrow("lastUpdateTime");
            final int _cursorIndexOfIsRead = cursor.getColumnIndexOrThrow("isRead");
            final int _cursorIndexOfChatType = cursor.getColumnIndexOrThrow("chatType");
            final int _cursorIndexOfLinkType = cursor.getColumnIndexOrThrow("linkType");
            final int _cursorIndexOfUsers = cursor.getColumnIndexOrThrow("users");
            final int _cursorIndexOfLinkId = cursor.getColumnIndexOrThrow("linkId");
            final int _cursorIndexOfToId = cursor.getColumnIndexOrThrow("toId");
            final int _cursorIndexOfLiveAgentId = cursor.getColumnIndexOrThrow("liveAgentId");
            final int _cursorIndexOfSenderId = cursor.getColumnIndexOrThrow("senderId");
            final int _cursorIndexOfSenderName = cursor.getColumnIndexOrThrow("senderName");
            final int _cursorIndexOfToName = cursor.getColumnIndexOrThrow("toName");
            final int _cursorIndexOfMssg = cursor.getColumnIndexOrThrow("mssg");
            final int _cursorIndexOfOwnerId = cursor.getColumnIndexOrThrow("ownerId");
            final int _cursorIndexOfRemoteFile = cursor.getColumnIndexOrThrow("remoteFile");
            final int _cursorIndexOfLocalFile = cursor.getColumnIndexOrThrow("localFile");
            final int _cursorIndexOfFileName = cursor.getColumnIndexOrThrow("fileName");
            final int _cursorIndexOfIsSync = cursor.getColumnIndexOrThrow("isSync");
            final int _cursorIndexOfFileSize = cursor.getColumnIndexOrThrow("fileSize");
            final int _cursorIndexOfProjectId = cursor.getColumnIndexOrThrow("projectId");
            final int _cursorIndexOfCreatedBy = cursor.getColumnIndexOrThrow("createdBy");
            final int _cursorIndexOfCategoryId = cursor.getColumnIndexOrThrow("categoryId");
            // Sized to this page's group count.
            final List<ChatLiveMssgT> _result = new ArrayList<ChatLiveMssgT>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ChatLiveMssgT _item;
              _item = new ChatLiveMssgT();
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfId);
              _item.set_id(_tmp);
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfIsGrp);
              _item.setIsGrp(_tmp_1);
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfStId);
              _item.setStId(_tmp_2);
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfStatus);
              _item.setStatus(_tmp_3);
              final String _tmp_4;
              _tmp_4 = cursor.getString(_cursorIndexOfChatId);
              _item.setChatId(_tmp_4);
              final long _tmp_5;
              _tmp_5 = cursor.getLong(_cursorIndexOfCreatedDate);
              _item.setCreatedDate(_tmp_5);
              final long _tmp_6;
              _tmp_6 = cursor.getLong(_cursorIndexOfLastUpdateTime);
              _item.setLastUpdateTime(_tmp_6);
              final int _tmp_7;
              _tmp_7 = cursor.getInt(_cursorIndexOfIsRead);
              _item.setIsRead(_tmp_7);
              final int _tmp_8;
              _tmp_8 = cursor.getInt(_cursorIndexOfChatType);
              _item.setChatType(_tmp_8);
              final int _tmp_9;
              _tmp_9 = cursor.getInt(_cursorIndexOfLinkType);
              _item.setLinkType(_tmp_9);
              final List<String> _tmp_10;
              _tmp_10 = StringListConverter.fromJson(cursor.getString(_cursorIndexOfUsers));
              _item.setUsers(_tmp_10);
              final String _tmp_11;
              _tmp_11 = cursor.getString(_cursorIndexOfLinkId);
              _item.setLinkId(_tmp_11);
              final String _tmp_12;
              _tmp_12 = cursor.getString(_cursorIndexOfToId);
              _item.setToId(_tmp_12);
              final String _tmp_13;
              _tmp_13 = cursor.getString(_cursorIndexOfLiveAgentId);
              _item.setLiveAgentId(_tmp_13);
              final String _tmp_14;
              _tmp_14 = cursor.getString(_cursorIndexOfSenderId);
              _item.setSenderId(_tmp_14);
              final String _tmp_15;
              _tmp_15 = cursor.getString(_cursorIndexOfSenderName);
              _item.setSenderName(_tmp_15);
              final String _tmp_16;
              _tmp_16 = cursor.getString(_cursorIndexOfToName);
              _item.setToName(_tmp_16);
              final String _tmp_17;
              _tmp_17 = cursor.getString(_cursorIndexOfMssg);
              _item.setMssg(_tmp_17);
              final String _tmp_18;
              _tmp_18 = cursor.getString(_cursorIndexOfOwnerId);
              _item.setOwnerId(_tmp_18);
              final String _tmp_19;
              _tmp_19 = cursor.getString(_cursorIndexOfRemoteFile);
              _item.setRemoteFile(_tmp_19);
              final String _tmp_20;
              _tmp_20 = cursor.getString(_cursorIndexOfLocalFile);
              _item.setLocalFile(_tmp_20);
              final String _tmp_21;
              _tmp_21 = cursor.getString(_cursorIndexOfFileName);
              _item.setFileName(_tmp_21);
              final String _tmp_22;
              _tmp_22 = cursor.getString(_cursorIndexOfIsSync);
              _item.setIsSync(_tmp_22);
              final String _tmp_23;
              _tmp_23 = cursor.getString(_cursorIndexOfFileSize);
              _item.setFileSize(_tmp_23);
              final String _tmp_24;
              _tmp_24 = cursor.getString(_cursorIndexOfProjectId);
              _item.setProjectId(_tmp_24);
              final String _tmp_25;
              _tmp_25 = cursor.getString(_cursorIndexOfCreatedBy);
              _item.setCreatedBy(_tmp_25);
              final String _tmp_26;
              _tmp_26 = cursor.getString(_cursorIndexOfCategoryId);
              _item.setCategoryId(_tmp_26);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public LiveData<List<String>> getChatIdsLive(final String liveAgentId) {
    // Returns the categoryId of every isRead = 0 row that has one and whose liveAgentId differs
    // from the argument. Duplicates are kept, one entry per row, and the order is not fixed. For
    // the same argument, the list size equals getLiveCountByGroup's count, since the WHERE clauses
    // match.
    final String _sql = "SELECT categoryId FROM chat_live_messages where categoryId IS NOT NULL AND isRead=0 and liveAgentId !=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (liveAgentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, liveAgentId);
    }
    return new ComputableLiveData<List<String>>() {
      private InvalidationTracker.Observer observer;

      @Override
      protected List<String> compute() {
        // Same lazy observer setup: the first compute registers it, and each later invalidation
        // reruns this query with the same binding.
        if (observer == null) {
          observer = new InvalidationTracker.Observer("chat_live_messages") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // A fresh list per recompute; an empty result publishes an empty list rather than null.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            // The query guarantees categoryId IS NOT NULL, so every entry read here is a non-null
            // string.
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
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public DataSource.Factory<Integer, ChatLiveMssgT> getPagedByStatus(final String categoryId) {
    // Returns all rows of one categoryId, oldest createdDate first, so a page at offset 0 starts
    // with the earliest message. A null categoryId matches no row. Rows that tie on createdDate
    // have no defined order between them.
    final String _sql = "SELECT * FROM chat_live_messages where  categoryId =? order by createdDate ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    // Has the same factory shape as the other paged queries. The bound categoryId is shared by
    // every data source created from it.
    return new DataSource.Factory<Integer, ChatLiveMssgT>() {
      @Override
      public DataSource create() {
        return createDataSource();
      }

      public LimitOffsetDataSource<ChatLiveMssgT> createDataSource() {
        // Watches chat_live_messages, so an insert, update or mark-read call on any row
        // invalidates the current source and makes the paging library build a new one.
        return new LimitOffsetDataSource<ChatLiveMssgT>(__db, _statement, false, "chat_live_messages") {
          @Override
          protected List<ChatLiveMssgT> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("_id");
            final int _cursorIndexOfIsGrp = cursor.getColumnIndexOrThrow("isGrp");
            final int _cursorIndexOfStId = cursor.getColumnIndexOrThrow("stId");
            final int _cursorIndexOfStatus = cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfChatId = cursor.getColumnIndexOrThrow("chatId");
            final int _cursorIndexOfCreatedDate = cursor.getColumnIndexOrThrow("createdDate");
            final int _cursorIndexOfLastUpdateTime = cursor.getColumnIndexOrThrow("lastUpdateTime");
            final int _cursorIndexOfIsRead = cursor.getColumnIndexOrThrow("isRead");
            final int _cursorIndexOfChatType = cursor.getColumnIndexOrThrow("chatType");
            final int _cursorIndexOfLinkType = cursor.getColumnIndexOrThrow("linkType");
            final int _cursorIndexOfUsers = cursor.getColumnIndexOrThrow("users");
            final int _cursorIndexOfLinkId = cursor.getColumnIndexOrThrow("linkId");
            final int _cursorIndexOfToId = cursor.getColumnIndexOrThrow("toId");
            final int _cursorIndexOfLiveAgentId = cursor.getColumnIndexOrThrow("liveAgentId");
            final int _cursorIndexOfSenderId = cursor.getColumnIndexOrThrow("senderId");
            final int _cursorIndexOfSenderName = cursor.getColumnIndexOrThrow("senderName");
            final int _cursorIndexOfToName = cursor.getColumnIndexOrThrow("toName");
            final int _cursorIndexOfMssg = cursor.getColumnIndexOrThrow("mssg");
            final int _cursorIndexOfOwnerId = cursor.getColumnIndexOrThrow("ownerId");
            final int _cursorIndexOfRemoteFile = cursor.getColumnIndexOrThrow("remoteFile");
            final int _cursorIndexOfLocalFile = cursor.getColumnIndexOrThrow("localFile");
            final int _cursorIndexOfFileName = cursor.getColumnIndexOrThrow("fileName");
            final int _cursorIndexOfIsSync = cursor.getColumnIndexOrThrow("isSync");
            final int _cursorIndexOfFileSize = cursor.getColumnIndexOrThrow("fileSize");
            final int _cursorIndexOfProjectId = cursor.getColumnIndexOrThrow("projectId");
            final int _cursorIndexOfCreatedBy = cursor.getColumnIndexOrThrow("createdBy");
            final int _cursorIndexOfCategoryId = cursor.getColumnIndexOrThrow("categoryId");
            // Sized to this page's row count.
            final List<ChatLiveMssgT> _result = new ArrayList<ChatLiveMssgT>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ChatLiveMssgT _item;
              _item = new ChatLiveMssgT();
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfId);
              _item.set_id(_tmp);
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfIsGrp);
              _item.setIsGrp(_tmp_1);
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfStId);
              _item.setStId(_tmp_2);
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfStatus);
              _item.setStatus(_tmp_3);
              final String _tmp_4;
              _tmp_4 = cursor.getString(_cursorIndexOfChatId);
              _item.setChatId(_tmp_4);
              final long _tmp_5;
              _tmp_5 = cursor.getLong(_cursorIndexOfCreatedDate);
              _item.setCreatedDate(_tmp_5);
              final long _tmp_6;
              _tmp_6 = cursor.getLong(_cursorIndexOfLastUpdateTime);
              _item.setLastUpdateTime(_tmp_6);
              final int _tmp_7;
              _tmp_7 = cursor.getInt(_cursorIndexOfIsRead);
              _item.setIsRead(_tmp_7);
              final int _tmp_8;
              _tmp_8 = cursor.getInt(_cursorIndexOfChatType);
              _item.setChatType(_tmp_8);
              final int _tmp_9;
              _tmp_9 = cursor.getInt(_cursorIndexOfLinkType);
              _item.setLinkType(_tmp_9);
              final List<String> _tmp_10;
              // users is decoded from its stored text through StringListConverter.fromJson, as in
              // every other read.
              _tmp_10 = StringListConverter.fromJson(cursor.getString(_cursorIndexOfUsers));
              _item.setUsers(_tmp_10);
              final String _tmp_11;
              _tmp_11 = cursor.getString(_cursorIndexOfLinkId);
              _item.setLinkId(_tmp_11);
              final String _tmp_12;
              _tmp_12 = cursor.getString(_cursorIndexOfToId);
              _item.setToId(_tmp_12);
              final String _tmp_13;
              _tmp_13 = cursor.getString(_cursorIndexOfLiveAgentId);
              _item.setLiveAgentId(_tmp_13);
              final String _tmp_14;
              _tmp_14 = cursor.getString(_cursorIndexOfSenderId);
              _item.setSenderId(_tmp_14);
              final String _tmp_15;
              _tmp_15 = cursor.getString(_cursorIndexOfSenderName);
              _item.setSenderName(_tmp_15);
              final String _tmp_16;
              _tmp_16 = cursor.getString(_cursorIndexOfToName);
              _item.setToName(_tmp_16);
              final String _tmp_17;
              _tmp_17 = cursor.getString(_cursorIndexOfMssg);
              _item.setMssg(_tmp_17);
              final String _tmp_18;
              _tmp_18 = cursor.getString(_cursorIndexOfOwnerId);
              _item.setOwnerId(_tmp_18);
              final String _tmp_19;
              _tmp_19 = cursor.getString(_cursorIndexOfRemoteFile);
              _item.setRemoteFile(_tmp_19);
              final String _tmp_20;
              _tmp_20 = cursor.getString(_cursorIndexOfLocalFile);
              _item.setLocalFile(_tmp_20);
              final String _tmp_21;
              _tmp_21 = cursor.getString(_cursorIndexOfFileName);
              _item.setFileName(_tmp_21);
              final String _tmp_22;
              _tmp_22 = cursor.getString(_cursorIndexOfIsSync);
              _item.setIsSync(_tmp_22);
              final String _tmp_23;
              _tmp_23 = cursor.getString(_cursorIndexOfFileSize);
              _item.setFileSize(_tmp_23);
              final String _tmp_24;
              _tmp_24 = cursor.getString(_cursorIndexOfProjectId);
              _item.setProjectId(_tmp_24);
              final String _tmp_25;
              _tmp_25 = cursor.getString(_cursorIndexOfCreatedBy);
              _item.setCreatedBy(_tmp_25);
              final String _tmp_26;
              _tmp_26 = cursor.getString(_cursorIndexOfCategoryId);
              _item.setCategoryId(_tmp_26);
              _result.add(_item);
            }
            // Returns this page's entities in createdDate ascending order, as read from the
            // cursor.
            return _result;
          }
        };
      }
    };
  }
}
