/*
 * Maps ChatReportT objects to and from the chat_report table of a Room database. Writes bind 27
 * fields into a fixed column order through two entity adapters and five shared statements, and
 * each write method wraps its one statement in a transaction that commits only if the statement
 * returns normally. Reads copy every column of each cursor row into a fresh ChatReportT through
 * its setters, in three forms: a one-time list, a LiveData list that reruns its query whenever
 * chat_report changes, and paging factories that load the table in LIMIT/OFFSET pages. The users
 * list is stored as one text column by StringListConverter on the way in, parsed back on the way
 * out, and searched as text by getPagedByChatId.
 */
package jalvilia.roomdb;

import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.lifecycle.LiveData;
import android.database.Cursor;

import jalvilia.roomdb.tables.ChatReportT;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Every field is final and set once in the constructor, so one instance keeps the same statement
 * helpers for its whole life, and all methods share the single RoomDatabase passed in.
 */
@SuppressWarnings("unchecked")
public class ChatReportDaoImpl implements ChatReportDao {
    /**
     * Source of transactions, queries and the invalidation tracker; every method goes through it,
     * so a write made by one method is what wakes the LiveData and paged readers built by another.
     */
    private final android.arch.persistence.room.RoomDatabase database;

    /**
     * Whole-row INSERT OR REPLACE helper, run once per element by insertAll.
     */
    private final EntityInsertionAdapter<ChatReportT> insertionAdapter;

    /**
     * Whole-row UPDATE OR REPLACE helper keyed on chatId, run by insert.
     */
    private final android.arch.persistence.room.EntityDeletionOrUpdateAdapter<ChatReportT> updateAdapter;

    /**
     * DELETE with no WHERE clause and no arguments, removing every row of chat_report.
     */
    private final android.arch.persistence.room.SharedSQLiteStatement deleteAllQuery;

    /**
     * DELETE with one argument, the chatId whose rows are removed; run by deleteByGroupId.
     */
    private final android.arch.persistence.room.SharedSQLiteStatement deleteByChatIdQuery;

    /**
     * UPDATE that sets isRead to 1 on every row whose toId matches its one argument.
     */
    private final android.arch.persistence.room.SharedSQLiteStatement markReadByToIdQuery;

    /**
     * UPDATE that sets isRead to 1 on every row whose categoryId matches its one argument.
     */
    private final android.arch.persistence.room.SharedSQLiteStatement markReadByCategoryIdQuery;

    /**
     * UPDATE that replaces localFile on the rows matching a chatId; argument 1 is the new value,
     * argument 2 the chatId.
     */
    private final android.arch.persistence.room.SharedSQLiteStatement updateLocalFileQuery;

    /**
     * Only builds the helper objects; each hands its createQuery text to the database when a
     * statement is first acquired, so no SQL runs here.
     */
    public ChatReportDaoImpl(android.arch.persistence.room.RoomDatabase database) {
        this.database = database;
        // bind fills the placeholders of createQuery by 1-based position, so index 1 must stay _id
        // and index 27 categoryId; adding, removing or reordering a column means changing the
        // column list, the placeholder count and these indexes together, or values land in the
        // wrong columns.
        this.insertionAdapter = new EntityInsertionAdapter<ChatReportT>(database) {
            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, ChatReportT value) {
                // Fields bound with bindLong, here and at indexes 6 to 10, get no null check, so
                // each always stores an integer.
                stmt.bindLong(1, value.get_id());
                stmt.bindLong(2, value.getIsGrp());
                stmt.bindLong(3, value.getStId());
                stmt.bindLong(4, value.getStatus());
                // Each object field is tested for null first because bindString rejects a null
                // value with IllegalArgumentException; a null getter result stores SQL NULL
                // instead, which the readers turn back into null through getString.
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
                // The users list becomes one text value through StringListConverter.toJson before
                // binding; if that call returns null the column holds NULL, and the read paths
                // later pass that NULL to fromJson.
                final String _tmp = StringListConverter.toJson(value.getUsers());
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

                // isSync and fileSize are bound with bindString, so they are stored as text, and
                // every read path fetches them back with getString into String setters.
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

            @Override
            public String createQuery() {
                // With OR REPLACE, a new row that clashes with an existing one on the primary key
                // or any unique index deletes the old row before inserting, so writing the same
                // key twice leaves a single row holding the second set of values. The bind indexes
                // above refer to this column order: 27 columns, 27 placeholders.
                return "INSERT OR REPLACE INTO `chat_report`(`_id`,`isGrp`,`stId`,`status`,`chatId`,`createdDate`,`lastUpdateTime`,`isRead`,`chatType`,`linkType`,`users`,`linkId`,`toId`,`liveAgentId`,`senderId`,`senderName`,`toName`,`mssg`,`ownerId`,`remoteFile`,`localFile`,`fileName`,`isSync`,`fileSize`,`projectId`,`createdBy`,`categoryId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Binds the same 27 values in the same order as the insertion adapter, plus a 28th value
        // for the WHERE clause, so the row to change is found by chatId and not by _id.
        this.updateAdapter = new android.arch.persistence.room.EntityDeletionOrUpdateAdapter<ChatReportT>(database) {
            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, ChatReportT value) {
                // Indexes 1 to 27 feed the SET list of createQuery in order, so this block must
                // stay in step with both that SET list and the insertion adapter's bind.
                stmt.bindLong(1, value.get_id());
                stmt.bindLong(2, value.getIsGrp());
                stmt.bindLong(3, value.getStId());
                stmt.bindLong(4, value.getStatus());
                if (value.getChatId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getChatId());
                }
                // createdDate and lastUpdateTime are bound as integers and read back with getLong,
                // so values beyond the int range keep their full width.
                stmt.bindLong(6, value.getCreatedDate());
                stmt.bindLong(7, value.getLastUpdateTime());
                stmt.bindLong(8, value.getIsRead());
                stmt.bindLong(9, value.getChatType());
                stmt.bindLong(10, value.getLinkType());
                // Same conversion as on insert, so an updated row stores users in the form the
                // readers parse back with fromJson.
                final String _tmp = StringListConverter.toJson(value.getUsers());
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

                // WHERE clause key
                if (value.getChatId() == null) {
                    // A null chatId binds NULL, and `chatId = NULL` is never true in SQL, so such
                    // an entity matches no row and handle changes nothing.
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getChatId());
                }

            }

            @Override
            public String createQuery() {
                // OR REPLACE changes what happens on a unique-key clash: instead of failing,
                // SQLite deletes the other row holding the clashing key and applies this update.
                // chatId is set at index 5 and matched at index 28 from the same getter, so
                // matched rows keep their chatId, while _id is overwritten with the entity's own
                // value.
                return "UPDATE OR REPLACE `chat_report` SET `_id` = ?,`isGrp` = ?,`stId` = ?,`status` = ?,`chatId` = ?,`createdDate` = ?,`lastUpdateTime` = ?,`isRead` = ?,`chatType` = ?,`linkType` = ?,`users` = ?,`linkId` = ?,`toId` = ?,`liveAgentId` = ?,`senderId` = ?,`senderName` = ?,`toName` = ?,`mssg` = ?,`ownerId` = ?,`remoteFile` = ?,`localFile` = ?,`fileName` = ?,`isSync` = ?,`fileSize` = ?,`projectId` = ?,`createdBy` = ?,`categoryId` = ? WHERE `chatId` = ?";
            }
        };
        // One execution removes every row while the table and its schema remain.
        this.deleteAllQuery = new android.arch.persistence.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE  from chat_report";
                return _query;
            }
        };
        // One bound argument, the chatId to match; every row sharing that chatId goes in a single
        // execution.
        this.deleteByChatIdQuery = new android.arch.persistence.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM chat_report WHERE chatId = ?";
                return _query;
            }
        };
        // isRead is set to the literal 1 whatever its earlier value, so running it twice leaves
        // the same result; rows with a NULL toId are never matched.
        this.markReadByToIdQuery = new android.arch.persistence.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE chat_report SET isRead = 1 WHERE toId = ?";
                return _query;
            }
        };
        // Same as the toId form but matching categoryId; a NULL bound value matches no row.
        this.markReadByCategoryIdQuery = new android.arch.persistence.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE chat_report SET isRead = 1 WHERE categoryId = ?";
                return _query;
            }
        };

        // Argument order follows the placeholders: index 1 is the new localFile value and index 2
        // the chatId; swapped arguments would look rows up by the file value.
        this.updateLocalFileQuery = new android.arch.persistence.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE chat_report SET localFile =? WHERE chatId = ?";
                return _query;
            }
        };
    }

    /**
     * A failure part way through the list rolls back the elements already written, so the table
     * holds either the whole list or none of it. An empty list runs no statement and commits an
     * empty transaction.
     */
    @Override
    public void insertAll(List<ChatReportT> users) {
        // Order matters: beginTransaction() is called before the try, setTransactionSuccessful() only after the whole list has gone
        // through the adapter, and endTransaction() in finally. If the adapter throws, setTransactionSuccessful() is skipped while endTransaction()
        // still runs.
        database.beginTransaction();
        try {
            // insert(List) binds and executes the one shared statement once per element in list
            // order; if two elements clash on a unique key, the later one replaces the earlier.
            insertionAdapter.insert(users);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Goes through updateAdapter, so it rewrites the existing row whose chatId equals
     * user.getChatId(); when no row matches, the UPDATE changes zero rows and nothing new is
     * stored.
     */
    @Override
    public void insert(ChatReportT user) {
        database.beginTransaction();
        try {
            // handle binds the entity, runs executeUpdateDelete and returns the changed-row count,
            // which this method drops; a thrown error skips setTransactionSuccessful, so
            // endTransaction rolls back.
            updateAdapter.handle(user);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is taken before beginTransaction() and handed back with deleteAllQuery.release(stmt) after endTransaction()
        // in finally, so it goes back even when the delete throws.
        final android.arch.persistence.db.SupportSQLiteStatement stmt = deleteAllQuery.acquire();
        database.beginTransaction();
        try {
            // The deleted-row count returned here is not used. Because chat_report is watched by
            // the invalidation tracker, open LiveData and paged readers reload after the
            // transaction ends and see an empty table.
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllQuery.release(stmt);
        }
    }

    /**
     * Removes every row whose chatId equals the argument, so zero, one or many rows may go in one
     * transaction.
     */
    @Override
    public void deleteByGroupId(String chatId) {
        // acquire returns the shared compiled statement when no other caller holds it and a new
        // one otherwise, which is why release in finally is needed before the next call can reuse
        // it.
        final android.arch.persistence.db.SupportSQLiteStatement stmt = deleteByChatIdQuery.acquire();
        database.beginTransaction();
        try {
            // bindString rejects null, so a null argument binds NULL; `chatId = NULL` matches
            // nothing, so no row is deleted and the transaction still commits.
            if (chatId == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindString(1, chatId);
            }
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByChatIdQuery.release(stmt);
        }
    }

    /**
     * The returned LiveData computes on a background executor when it first gains an active
     * observer and again after each change to chat_report while observed; observers receive whole
     * new lists, never edits to an old one.
     */
    @Override
    public LiveData<List<ChatReportT>> getAllLive() {
        // Filter trace: a row with categoryId NULL gives `false OR NULL`, which is not true, so it
        // is dropped; a row with categoryId '' passes `IS NOT NULL` and is kept. Only chatType 2,
        // 3 or 4 pass, and only when localFile is NULL or empty. Rows come in descending
        // createdDate, e.g. 300, 200, 100.
        final String _sql = "SELECT * FROM chat_report where (categoryId IS NOT NULL OR categoryId !='') and (chatType==2 OR chatType==3 OR chatType==4) AND (localFile is NULL OR localFile ='')order by createdDate DESC";
        // acquire takes a pooled query object for zero arguments; it is kept after each run
        // because compute() reuses it, and finalize hands it back.
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 0);
        return new android.arch.lifecycle.ComputableLiveData<List<ChatReportT>>() {
            // The observer lives in a field because the tracker holds it only weakly; kept in a
            // local it could be collected after the first compute, and later table changes would
            // no longer refresh this LiveData.
            private android.arch.persistence.room.InvalidationTracker.Observer _observer;

            @Override
            protected List<ChatReportT> compute() {
                // Register once so table changes trigger a recompute
                if (_observer == null) {
                    _observer = new android.arch.persistence.room.InvalidationTracker.Observer("chat_report") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            // invalidate() marks the current list stale; if the LiveData still has
                            // active observers, compute() runs again and posts the new list.
                            invalidate();
                        }
                    };
                    // addWeakObserver lets this ComputableLiveData and its observer be collected
                    // once nothing else refers to them, instead of the tracker keeping them alive.
                    database.getInvalidationTracker().addWeakObserver(_observer);
                }

                // The query runs again on every compute with the one statement built above, since
                // _statement is created once outside compute().
                final Cursor _cursor = database.query(_statement);
                try {
                    // Column positions are found by name once per query, not per row;
                    // getColumnIndexOrThrow throws IllegalArgumentException for a name the cursor
                    // lacks, so a renamed column fails here before any row is read.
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
                    final int _cursorIndexOfExtradata1 = _cursor.getColumnIndexOrThrow("fileSize");
                    final int _cursorIndexOfExtradata2 = _cursor.getColumnIndexOrThrow("projectId");
                    final int _cursorIndexOfExtradata3 = _cursor.getColumnIndexOrThrow("createdBy");
                    final int _cursorIndexOfExtradata4 = _cursor.getColumnIndexOrThrow("categoryId");
                    // getCount sizes the list up front; when no row matches, the loop never runs
                    // and an empty list, not null, is returned.
                    final List<ChatReportT> _result = new ArrayList<ChatReportT>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ChatReportT _item;
                        _item = new ChatReportT();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.set_id(_tmpId);
                        final int _tmpIsGrp;
                        _tmpIsGrp = _cursor.getInt(_cursorIndexOfIsGrp);
                        _item.setIsGrp(_tmpIsGrp);
                        final int _tmpStId;
                        _tmpStId = _cursor.getInt(_cursorIndexOfStId);
                        _item.setStId(_tmpStId);
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        _item.setStatus(_tmpStatus);
                        final String _tmpChatId;
                        // getString gives null for a NULL column, so a text field the adapters
                        // stored as NULL comes back null on the item.
                        _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
                        _item.setChatId(_tmpChatId);
                        final long _tmpCreatedDate;
                        _tmpCreatedDate = _cursor.getLong(_cursorIndexOfCreatedDate);
                        _item.setCreatedDate(_tmpCreatedDate);
                        final long _tmpLastUpdateTime;
                        _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
                        _item.setLastUpdateTime(_tmpLastUpdateTime);
                        final int _tmpIsRead;
                        _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
                        _item.setIsRead(_tmpIsRead);
                        final int _tmpChatType;
                        _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
                        _item.setChatType(_tmpChatType);
                        final int _tmpLinkType;
                        _tmpLinkType = _cursor.getInt(_cursorIndexOfLinkType);
                        _item.setLinkType(_tmpLinkType);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfUsers);
                        final List<String> _tmpUsers;
                        // fromJson turns the stored users text back into a list, the reverse of
                        // toJson in the adapters; its result for a NULL column goes to setUsers
                        // unchanged.
                        _tmpUsers = StringListConverter.fromJson(_tmp);
                        _item.setUsers(_tmpUsers);
                        final String _tmpLinkId;
                        _tmpLinkId = _cursor.getString(_cursorIndexOfLinkId);
                        _item.setLinkId(_tmpLinkId);
                        final String _tmpToId;
                        _tmpToId = _cursor.getString(_cursorIndexOfToId);
                        _item.setToId(_tmpToId);
                        final String _tmpLiveAgentId;
                        _tmpLiveAgentId = _cursor.getString(_cursorIndexOfLiveAgentId);
                        _item.setLiveAgentId(_tmpLiveAgentId);
                        final String _tmpSenderId;
                        _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
                        _item.setSenderId(_tmpSenderId);
                        final String _tmpSenderName;
                        _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
                        _item.setSenderName(_tmpSenderName);
                        final String _tmpToName;
                        _tmpToName = _cursor.getString(_cursorIndexOfToName);
                        _item.setToName(_tmpToName);
                        final String _tmpMssg;
                        _tmpMssg = _cursor.getString(_cursorIndexOfMssg);
                        _item.setMssg(_tmpMssg);
                        final String _tmpOwnerId;
                        _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
                        _item.setOwnerId(_tmpOwnerId);
                        final String _tmpRemoteFile;
                        _tmpRemoteFile = _cursor.getString(_cursorIndexOfRemoteFile);
                        _item.setRemoteFile(_tmpRemoteFile);
                        final String _tmpLocalFile;
                        _tmpLocalFile = _cursor.getString(_cursorIndexOfLocalFile);
                        _item.setLocalFile(_tmpLocalFile);
                        final String _tmpFileName;
                        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                        _item.setFileName(_tmpFileName);

                        final String _tmpIsSync;
                        _tmpIsSync = _cursor.getString(_cursorIndexOfIsSync);
                        _item.setIsSync(_tmpIsSync);

                        final String _tmpData1;
                        // The index variables Extradata1 to Extradata4 were looked up as fileSize,
                        // projectId, createdBy and categoryId in that order, so each value goes to
                        // the setter of the column it was read from.
                        _tmpData1 = _cursor.getString(_cursorIndexOfExtradata1);
                        _item.setFileSize(_tmpData1);

                        final String _tmpData2;
                        _tmpData2 = _cursor.getString(_cursorIndexOfExtradata2);
                        _item.setProjectId(_tmpData2);

                        final String _tmpData3;
                        _tmpData3 = _cursor.getString(_cursorIndexOfExtradata3);
                        _item.setCreatedBy(_tmpData3);

                        final String _tmpData4;
                        _tmpData4 = _cursor.getString(_cursorIndexOfExtradata4);
                        _item.setCategoryId(_tmpData4);

                        // Rows are appended in cursor order, so the list keeps the query's
                        // descending createdDate order.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed; _statement stays acquired because the next
                    // compute() runs it again, and it is released in finalize instead.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Hands the pooled query back when this ComputableLiveData is garbage collected,
                // the point after which no further compute() can need it.
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Runs the same filter as getAllLive once, on the calling thread, and returns a snapshot;
     * later table changes do not alter the returned list.
     */
    @Override
    public List<ChatReportT> getAll() {
        final String _sql = "SELECT * FROM chat_report where (categoryId IS NOT NULL OR categoryId !='') and (chatType==2 OR chatType==3 OR chatType==4) AND (localFile is NULL OR localFile ='')order by createdDate DESC";
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 0);
        // The cursor and the pooled query must both be given back, which the finally below does
        // whether or not conversion succeeds.
        final Cursor _cursor = database.query(_statement);
        try {
            // Same name-based index lookup as in getAllLive; a missing column throws before any
            // row is converted.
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
            final int _cursorIndexOfExtradata1 = _cursor.getColumnIndexOrThrow("fileSize");
            final int _cursorIndexOfExtradata2 = _cursor.getColumnIndexOrThrow("projectId");
            final int _cursorIndexOfExtradata3 = _cursor.getColumnIndexOrThrow("createdBy");
            final int _cursorIndexOfExtradata4 = _cursor.getColumnIndexOrThrow("categoryId");
            // With no matching rows the loop is skipped and an empty list is returned.
            final List<ChatReportT> _result = new ArrayList<ChatReportT>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ChatReportT _item;
                _item = new ChatReportT();
                final int _tmpId;
                // Integer columns are read with getInt or getLong to match the setters, text
                // columns with getString.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.set_id(_tmpId);
                final int _tmpIsGrp;
                _tmpIsGrp = _cursor.getInt(_cursorIndexOfIsGrp);
                _item.setIsGrp(_tmpIsGrp);
                final int _tmpStId;
                _tmpStId = _cursor.getInt(_cursorIndexOfStId);
                _item.setStId(_tmpStId);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final String _tmpChatId;
                _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
                _item.setChatId(_tmpChatId);
                final long _tmpCreatedDate;
                _tmpCreatedDate = _cursor.getLong(_cursorIndexOfCreatedDate);
                _item.setCreatedDate(_tmpCreatedDate);
                final long _tmpLastUpdateTime;
                _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
                _item.setLastUpdateTime(_tmpLastUpdateTime);
                final int _tmpIsRead;
                _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
                _item.setIsRead(_tmpIsRead);
                final int _tmpChatType;
                _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
                _item.setChatType(_tmpChatType);
                final int _tmpLinkType;
                _tmpLinkType = _cursor.getInt(_cursorIndexOfLinkType);
                _item.setLinkType(_tmpLinkType);
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfUsers);
                final List<String> _tmpUsers;
                // Same parsing as in getAllLive, so both read paths give equal users lists for the
                // same stored text.
                _tmpUsers = StringListConverter.fromJson(_tmp);
                _item.setUsers(_tmpUsers);
                final String _tmpLinkId;
                _tmpLinkId = _cursor.getString(_cursorIndexOfLinkId);
                _item.setLinkId(_tmpLinkId);
                final String _tmpToId;
                _tmpToId = _cursor.getString(_cursorIndexOfToId);
                _item.setToId(_tmpToId);
                final String _tmpLiveAgentId;
                _tmpLiveAgentId = _cursor.getString(_cursorIndexOfLiveAgentId);
                _item.setLiveAgentId(_tmpLiveAgentId);
                final String _tmpSenderId;
                _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
                _item.setSenderId(_tmpSenderId);
                final String _tmpSenderName;
                _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
                _item.setSenderName(_tmpSenderName);
                final String _tmpToName;
                _tmpToName = _cursor.getString(_cursorIndexOfToName);
                _item.setToName(_tmpToName);
                final String _tmpMssg;
                _tmpMssg = _cursor.getString(_cursorIndexOfMssg);
                _item.setMssg(_tmpMssg);
                final String _tmpOwnerId;
                _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
                _item.setOwnerId(_tmpOwnerId);
                final String _tmpRemoteFile;
                _tmpRemoteFile = _cursor.getString(_cursorIndexOfRemoteFile);
                _item.setRemoteFile(_tmpRemoteFile);
                final String _tmpLocalFile;
                _tmpLocalFile = _cursor.getString(_cursorIndexOfLocalFile);
                _item.setLocalFile(_tmpLocalFile);
                final String _tmpFileName;
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                _item.setFileName(_tmpFileName);

                final String _tmpIsSync;
                _tmpIsSync = _cursor.getString(_cursorIndexOfIsSync);
                _item.setIsSync(_tmpIsSync);

                final String _tmpData1;
                _tmpData1 = _cursor.getString(_cursorIndexOfExtradata1);
                _item.setFileSize(_tmpData1);

                final String _tmpData2;
                _tmpData2 = _cursor.getString(_cursorIndexOfExtradata2);
                _item.setProjectId(_tmpData2);

                final String _tmpData3;
                _tmpData3 = _cursor.getString(_cursorIndexOfExtradata3);
                _item.setCreatedBy(_tmpData3);

                final String _tmpData4;
                _tmpData4 = _cursor.getString(_cursorIndexOfExtradata4);
                _item.setCategoryId(_tmpData4);

                _result.add(_item);
            }
            // Each element is a new ChatReportT, so changing one after return does not touch the
            // table until it is written back through insert or insertAll.
            return _result;
        } finally {
            // The cursor is closed before the query object goes back to the pool, and both happen
            // even if a getter or setter throws part way through.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns a factory rather than rows; the paging library calls create() on it to get data
     * sources that load pages on demand.
     */
    @Override
    public android.arch.paging.DataSource.Factory<Integer, ChatReportT> getPagedByGroup(String liveAgent) {
        // GROUP BY toId with SELECT * yields one row per distinct toId, and for each group SQLite
        // takes the other columns from one row of that group; rows with a NULL toId form one group
        // together. Example: three rows for toId a and two for toId b give two rows, sorted by the
        // createdDate of each chosen row, largest first.
        final String _sql = "SELECT * FROM chat_report where liveAgentId =? Group by toId order by createdDate DESC";
        // The argument is bound once here, when the factory is built, so every data source this
        // factory creates searches the same liveAgentId.
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 1);
        // A null liveAgent binds NULL; `liveAgentId = NULL` is never true, so every page is empty.
        if (liveAgent == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, liveAgent);
        }
        // Each create() gives a new data source over the same bound _statement; the paging library
        // asks for a new one after the previous one is invalidated.
        return new android.arch.paging.DataSource.Factory<Integer, ChatReportT>() {
            @Override
            public android.arch.paging.DataSource create() {
                // create() only delegates to b(), which builds the data source.
                return b();
            }

            public android.arch.persistence.room.paging.LimitOffsetDataSource<ChatReportT> b() {
                // false means the count and page queries are not wrapped in a transaction, and
                // chat_report is the table whose changes invalidate this source. Pages are read by
                // running the query with LIMIT and OFFSET; e.g. a page of 20 starting at position
                // 40 returns rows 41 to 60 of the ordered result.
                return new android.arch.persistence.room.paging.LimitOffsetDataSource<ChatReportT>(database, _statement, false, "chat_report") {
                    @Override
                    protected List<ChatReportT> convertRows(Cursor cursor) {
                        // Column positions are looked up per page, since each page arrives in a
                        // new cursor.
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
                        final int _cursorIndexOfExtradata1 = cursor.getColumnIndexOrThrow("fileSize");
                        final int _cursorIndexOfExtradata2 = cursor.getColumnIndexOrThrow("projectId");
                        final int _cursorIndexOfExtradata3 = cursor.getColumnIndexOrThrow("createdBy");
                        final int _cursorIndexOfExtradata4 = cursor.getColumnIndexOrThrow("categoryId");
                        // The list is sized to the page's row count; an empty page yields an empty
                        // list.
                        final List<ChatReportT> _result = new ArrayList<ChatReportT>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            final ChatReportT _item;
                            _item = new ChatReportT();
                            final int _tmpId;
                            _tmpId = cursor.getInt(_cursorIndexOfId);
                            _item.set_id(_tmpId);
                            final int _tmpIsGrp;
                            _tmpIsGrp = cursor.getInt(_cursorIndexOfIsGrp);
                            _item.setIsGrp(_tmpIsGrp);
                            final int _tmpStId;
                            _tmpStId = cursor.getInt(_cursorIndexOfStId);
                            _item.setStId(_tmpStId);
                            final int _tmpStatus;
                            _tmpStatus = cursor.getInt(_cursorIndexOfStatus);
                            _item.setStatus(_tmpStatus);
                            final String _tmpChatId;
                            _tmpChatId = cursor.getString(_cursorIndexOfChatId);
                            _item.setChatId(_tmpChatId);
                            final long _tmpCreatedDate;
                            _tmpCreatedDate = cursor.getLong(_cursorIndexOfCreatedDate);
                            _item.setCreatedDate(_tmpCreatedDate);
                            final long _tmpLastUpdateTime;
                            _tmpLastUpdateTime = cursor.getLong(_cursorIndexOfLastUpdateTime);
                            _item.setLastUpdateTime(_tmpLastUpdateTime);
                            final int _tmpIsRead;
                            _tmpIsRead = cursor.getInt(_cursorIndexOfIsRead);
                            _item.setIsRead(_tmpIsRead);
                            final int _tmpChatType;
                            _tmpChatType = cursor.getInt(_cursorIndexOfChatType);
                            _item.setChatType(_tmpChatType);
                            final int _tmpLinkType;
                            _tmpLinkType = cursor.getInt(_cursorIndexOfLinkType);
                            _item.setLinkType(_tmpLinkType);
                            final String _tmp;
                            _tmp = cursor.getString(_cursorIndexOfUsers);
                            final List<String> _tmpUsers;
                            // Parses the stored users text back to a list as the other readers do.
                            _tmpUsers = StringListConverter.fromJson(_tmp);
                            _item.setUsers(_tmpUsers);
                            final String _tmpLinkId;
                            _tmpLinkId = cursor.getString(_cursorIndexOfLinkId);
                            _item.setLinkId(_tmpLinkId);
                            final String _tmpToId;
                            _tmpToId = cursor.getString(_cursorIndexOfToId);
                            _item.setToId(_tmpToId);
                            final String _tmpLiveAgentId;
                            _tmpLiveAgentId = cursor.getString(_cursorIndexOfLiveAgentId);
                            _item.setLiveAgentId(_tmpLiveAgentId);
                            final String _tmpSenderId;
                            _tmpSenderId = cursor.getString(_cursorIndexOfSenderId);
                            _item.setSenderId(_tmpSenderId);
                            final String _tmpSenderName;
                            _tmpSenderName = cursor.getString(_cursorIndexOfSenderName);
                            _item.setSenderName(_tmpSenderName);
                            final String _tmpToName;
                            _tmpToName = cursor.getString(_cursorIndexOfToName);
                            _item.setToName(_tmpToName);
                            final String _tmpMssg;
                            _tmpMssg = cursor.getString(_cursorIndexOfMssg);
                            _item.setMssg(_tmpMssg);
                            final String _tmpOwnerId;
                            _tmpOwnerId = cursor.getString(_cursorIndexOfOwnerId);
                            _item.setOwnerId(_tmpOwnerId);
                            final String _tmpRemoteFile;
                            _tmpRemoteFile = cursor.getString(_cursorIndexOfRemoteFile);
                            _item.setRemoteFile(_tmpRemoteFile);
                            final String _tmpLocalFile;
                            _tmpLocalFile = cursor.getString(_cursorIndexOfLocalFile);
                            _item.setLocalFile(_tmpLocalFile);
                            final String _tmpFileName;
                            _tmpFileName = cursor.getString(_cursorIndexOfFileName);
                            _item.setFileName(_tmpFileName);

                            final String _tmpIsSync;
                            _tmpIsSync = cursor.getString(_cursorIndexOfIsSync);
                            _item.setIsSync(_tmpIsSync);

                            final String _tmpData1;
                            _tmpData1 = cursor.getString(_cursorIndexOfExtradata1);
                            _item.setFileSize(_tmpData1);

                            final String _tmpData2;
                            _tmpData2 = cursor.getString(_cursorIndexOfExtradata2);
                            _item.setProjectId(_tmpData2);

                            final String _tmpData3;
                            _tmpData3 = cursor.getString(_cursorIndexOfExtradata3);
                            _item.setCreatedBy(_tmpData3);

                            final String _tmpData4;
                            _tmpData4 = cursor.getString(_cursorIndexOfExtradata4);
                            _item.setCategoryId(_tmpData4);
                            _result.add(_item);
                        }
                        // Items keep cursor order, so each page follows the query's createdDate
                        // order.
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Returns a paging factory over the rows whose stored users text contains the given value.
     */
    @Override
    public android.arch.paging.DataSource.Factory<Integer, ChatReportT> getPagedByChatId(String chatId) {
        // The pattern is '%' + argument + '%', so a row matches when the argument appears anywhere
        // in its stored users text; e.g. argument ab matches text containing xabz. Inside the
        // argument, % and _ act as wildcards, and SQLite's LIKE ignores ASCII letter case by
        // default. Rows come oldest createdDate first.
        final String _sql = "SELECT * FROM chat_report where users like '%'||?||'%' order by createdDate ASC";
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 1);
        // A null chatId makes the whole pattern NULL, so LIKE never yields true and no rows are
        // paged.
        if (chatId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, chatId);
        }
        // Works like the factory in getPagedByGroup: each create() builds a fresh data source over
        // this one bound query.
        return new android.arch.paging.DataSource.Factory<Integer, ChatReportT>() {
            @Override
            public android.arch.paging.DataSource create() {
                return b();
            }

            public android.arch.persistence.room.paging.LimitOffsetDataSource<ChatReportT> b() {
                // Invalidated by any change to chat_report, after which the paging library asks
                // this factory for a new source.
                return new android.arch.persistence.room.paging.LimitOffsetDataSource<ChatReportT>(database, _statement, false, "chat_report") {
                    @Override
                    protected List<ChatReportT> convertRows(Cursor cursor) {
                        // Looked up once per page cursor; a column absent from the result throws
                        // IllegalArgumentException.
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
                        final int _cursorIndexOfExtradata1 = cursor.getColumnIndexOrThrow("fileSize");
                        final int _cursorIndexOfExtradata2 = cursor.getColumnIndexOrThrow("projectId");
                        final int _cursorIndexOfExtradata3 = cursor.getColumnIndexOrThrow("createdBy");
                        final int _cursorIndexOfExtradata4 = cursor.getColumnIndexOrThrow("categoryId");

                        // Sized to the rows in the current page only.
                        final List<ChatReportT> _result = new ArrayList<ChatReportT>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            final ChatReportT _item;
                            _item = new ChatReportT();
                            final int _tmpId;
                            _tmpId = cursor.getInt(_cursorIndexOfId);
                            _item.set_id(_tmpId);
                            final int _tmpIsGrp;
                            _tmpIsGrp = cursor.getInt(_cursorIndexOfIsGrp);
                            _item.setIsGrp(_tmpIsGrp);
                            final int _tmpStId;
                            _tmpStId = cursor.getInt(_cursorIndexOfStId);
                            _item.setStId(_tmpStId);
                            final int _tmpStatus;
                            _tmpStatus = cursor.getInt(_cursorIndexOfStatus);
                            _item.setStatus(_tmpStatus);
                            final String _tmpChatId;
                            _tmpChatId = cursor.getString(_cursorIndexOfChatId);
                            _item.setChatId(_tmpChatId);
                            final long _tmpCreatedDate;
                            _tmpCreatedDate = cursor.getLong(_cursorIndexOfCreatedDate);
                            _item.setCreatedDate(_tmpCreatedDate);
                            final long _tmpLastUpdateTime;
                            _tmpLastUpdateTime = cursor.getLong(_cursorIndexOfLastUpdateTime);
                            _item.setLastUpdateTime(_tmpLastUpdateTime);
                            final int _tmpIsRead;
                            _tmpIsRead = cursor.getInt(_cursorIndexOfIsRead);
                            _item.setIsRead(_tmpIsRead);
                            final int _tmpChatType;
                            _tmpChatType = cursor.getInt(_cursorIndexOfChatType);
                            _item.setChatType(_tmpChatType);
                            final int _tmpLinkType;
                            _tmpLinkType = cursor.getInt(_cursorIndexOfLinkType);
                            _item.setLinkType(_tmpLinkType);
                            final String _tmp;
                            _tmp = cursor.getString(_cursorIndexOfUsers);
                            final List<String> _tmpUsers;
                            // Turns the stored users text back into a list, the same text the LIKE
                            // above searched.
                            _tmpUsers = StringListConverter.fromJson(_tmp);
                            _item.setUsers(_tmpUsers);
                            final String _tmpLinkId;
                            _tmpLinkId = cursor.getString(_cursorIndexOfLinkId);
                            _item.setLinkId(_tmpLinkId);
                            final String _tmpToId;
                            _tmpToId = cursor.getString(_cursorIndexOfToId);
                            _item.setToId(_tmpToId);
                            final String _tmpLiveAgentId;
                            _tmpLiveAgentId = cursor.getString(_cursorIndexOfLiveAgentId);
                            _item.setLiveAgentId(_tmpLiveAgentId);
                            final String _tmpSenderId;
                            _tmpSenderId = cursor.getString(_cursorIndexOfSenderId);
                            _item.setSenderId(_tmpSenderId);
                            final String _tmpSenderName;
                            _tmpSenderName = cursor.getString(_cursorIndexOfSenderName);
                            _item.setSenderName(_tmpSenderName);
                            final String _tmpToName;
                            _tmpToName = cursor.getString(_cursorIndexOfToName);
                            _item.setToName(_tmpToName);
                            final String _tmpMssg;
                            _tmpMssg = cursor.getString(_cursorIndexOfMssg);
                            _item.setMssg(_tmpMssg);
                            final String _tmpOwnerId;
                            _tmpOwnerId = cursor.getString(_cursorIndexOfOwnerId);
                            _item.setOwnerId(_tmpOwnerId);
                            final String _tmpRemoteFile;
                            _tmpRemoteFile = cursor.getString(_cursorIndexOfRemoteFile);
                            _item.setRemoteFile(_tmpRemoteFile);
                            final String _tmpLocalFile;
                            _tmpLocalFile = cursor.getString(_cursorIndexOfLocalFile);
                            _item.setLocalFile(_tmpLocalFile);
                            final String _tmpFileName;
                            _tmpFileName = cursor.getString(_cursorIndexOfFileName);
                            _item.setFileName(_tmpFileName);

                            final String _tmpIsSync;
                            _tmpIsSync = cursor.getString(_cursorIndexOfIsSync);
                            _item.setIsSync(_tmpIsSync);

                            final String _tmpData1;
                            _tmpData1 = cursor.getString(_cursorIndexOfExtradata1);
                            _item.setFileSize(_tmpData1);

                            final String _tmpData2;
                            _tmpData2 = cursor.getString(_cursorIndexOfExtradata2);
                            _item.setProjectId(_tmpData2);

                            final String _tmpData3;
                            _tmpData3 = cursor.getString(_cursorIndexOfExtradata3);
                            _item.setCreatedBy(_tmpData3);

                            final String _tmpData4;
                            _tmpData4 = cursor.getString(_cursorIndexOfExtradata4);
                            _item.setCategoryId(_tmpData4);

                            _result.add(_item);
                        }
                        // Rows keep cursor order, so each page continues the ascending createdDate
                        // order of the query.
                        return _result;
                    }
                };
            }
        };
    }
}
