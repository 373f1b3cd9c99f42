/*
 * Stores and reads chat group rows in the chat_group table through Room. The constructor builds
 * the statement adapters once. insert and insertAll write through an OR REPLACE insert adapter
 * inside a transaction, and deleteByGroupId reuses a shared compiled DELETE. observeGroup returns
 * LiveData that queries again whenever chat_group changes, and pagedByType returns a factory of
 * LIMIT/OFFSET pages filtered by isRoomChat. The users and adminsList columns hold JSON text
 * written and parsed by StringListConverter, so writes and later reads depend on that converter.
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

import jalvilia.roomdb.tables.ChatGroupT;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Room-backed ChatGroupDao; its methods use the RoomDatabase passed to the constructor for
 * transactions, queries and change tracking.
 */
public class ChatGroupDaoImpl implements ChatGroupDao {
    /**
     * Supplies transactions, cursors and the invalidation tracker that observeGroup watches; its
     * schema must contain the chat_group columns named in the SQL below.
     */
    private final RoomDatabase database;

    /**
     * Binds one ChatGroupT into the 15-parameter INSERT OR REPLACE that insert and insertAll run.
     */
    private final EntityInsertionAdapter<ChatGroupT> insertAdapter;

    /**
     * Binds one ChatGroupT into an UPDATE OR REPLACE that matches rows on groupId.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * Shared compiled statement that removes every chat_group row in one DELETE.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Shared compiled DELETE keyed by groupId, borrowed and returned by deleteByGroupId on each
     * call.
     */
    private final SharedSQLiteStatement deleteByGroupIdStatement;

    /**
     * Only creates the adapter and statement objects; their SQL is compiled when they are first
     * used, not here.
     */
    public ChatGroupDaoImpl(RoomDatabase database) {
        this.database = database;
        insertAdapter = new EntityInsertionAdapter<ChatGroupT>(database) {
            // Parameter positions 1 to 15 follow the column order in createQuery, so reordering
            // either side stores values in the wrong columns. Nullable fields are bound as SQL
            // NULL when null, while fields 3 to 7 are bound with no null check, so those getters
            // must yield a number.
            @Override
            public void bind(SupportSQLiteStatement statement, ChatGroupT value) {
                if (value.get_id() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.get_id());
                }
                if (value.getGroupId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getGroupId());
                }
                statement.bindLong(3, value.getLastUpdateTime());
                statement.bindLong(4, value.getCreatedDate());
                statement.bindLong(5, value.getIsRoomChat());
                statement.bindLong(6, value.getContactsCount());
                statement.bindLong(7, value.getStatus());
                if (value.getGroupName() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getGroupName());
                }
                if (value.getSenderName() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getSenderName());
                }
                if (value.getUserId() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getUserId());
                }
                if (value.getIvrShortCode() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getIvrShortCode());
                }
                if (value.getOwnerId() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getOwnerId());
                }
                if (value.getIsDynamic() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getIsDynamic());
                }
                // The list is stored as JSON text: a list holding a and b becomes ["a","b"], and
                // Gson writes a null list as the text null, which fromJson later reads back as
                // null.
                final String _tmp = StringListConverter.toJson(value.getUsers());
                if (_tmp == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, _tmp);
                }
                final String _tmp_1 = StringListConverter.toJson(value.getAdminsList());
                if (_tmp_1 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, _tmp_1);
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE means that a row colliding with an existing row on a unique key
                // deletes the old row and inserts this one, so insert also acts as an upsert.
                return "INSERT OR REPLACE INTO `chat_group`(`_id`,`groupId`,`lastUpdateTime`,`createdDate`,`isRoomChat`,`contactsCount`,`status`,`groupName`,`senderName`,`userId`,`ivrShortCode`,`ownerId`,`isDynamic`,`users`,`adminsList`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Uses the same 15 bindings as the insert adapter plus a 16th parameter for the WHERE
        // clause.
        updateAdapter = new EntityDeletionOrUpdateAdapter<ChatGroupT>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, ChatGroupT value) {
                if (value.get_id() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.get_id());
                }
                if (value.getGroupId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getGroupId());
                }
                statement.bindLong(3, value.getLastUpdateTime());
                statement.bindLong(4, value.getCreatedDate());
                statement.bindLong(5, value.getIsRoomChat());
                statement.bindLong(6, value.getContactsCount());
                statement.bindLong(7, value.getStatus());
                if (value.getGroupName() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getGroupName());
                }
                if (value.getSenderName() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getSenderName());
                }
                if (value.getUserId() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getUserId());
                }
                if (value.getIvrShortCode() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getIvrShortCode());
                }
                if (value.getOwnerId() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getOwnerId());
                }
                if (value.getIsDynamic() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getIsDynamic());
                }
                final String _tmp = StringListConverter.toJson(value.getUsers());
                if (_tmp == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, _tmp);
                }
                final String _tmp_1 = StringListConverter.toJson(value.getAdminsList());
                if (_tmp_1 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, _tmp_1);
                }
                // Parameter 16 repeats groupId, so the row updated is the one already holding this
                // groupId; a null groupId binds NULL and updates nothing, because groupId = NULL
                // is never true in SQL.
                if (value.getGroupId() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.getGroupId());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE lets the update go through when it would clash with another row's
                // unique key, by deleting that other row first.
                return "UPDATE OR REPLACE `chat_group` SET `_id` = ?,`groupId` = ?,`lastUpdateTime` = ?,`createdDate` = ?,`isRoomChat` = ?,`contactsCount` = ?,`status` = ?,`groupName` = ?,`senderName` = ?,`userId` = ?,`ivrShortCode` = ?,`ownerId` = ?,`isDynamic` = ?,`users` = ?,`adminsList` = ? WHERE `groupId` = ?";
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE  from chat_group";
            }
        };
        deleteByGroupIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM chat_group WHERE groupId = ?";
            }
        };
    }

    /**
     * The whole list is written in one transaction, so a failure on any element rolls back the
     * elements written before it; an empty list commits nothing.
     */
    @Override
    public void insertAll(final List<ChatGroupT> group) {
        database.beginTransaction();
        try {
            insertAdapter.insert(group);
            // Reached only when every insert returned normally; endTransaction in finally commits
            // if this ran and rolls back if an exception skipped it.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Wraps a single upsert in its own transaction, using the same commit-or-rollback path as
     * insertAll.
     */
    @Override
    public void insert(final ChatGroupT group) {
        database.beginTransaction();
        try {
            insertAdapter.insert(group);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Borrows the shared compiled statement, binds the id, runs the delete inside a transaction,
     * and then returns the statement. The release happens after endTransaction and also on
     * failure, so the statement is always available for the next call.
     */
    @Override
    public void deleteByGroupId(final String group_id) {
        final SupportSQLiteStatement _stmt = deleteByGroupIdStatement.acquire();
        database.beginTransaction();
        try {
            // A null id binds NULL, which matches no row because groupId = NULL is never true.
            if (group_id == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, group_id);
            }
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByGroupIdStatement.release(_stmt);
        }
    }

    /**
     * Binds the id once into a pooled query and wraps it in ComputableLiveData, which runs compute
     * on a background executor when the LiveData becomes active and again after each invalidate.
     * Only rows with status 1 are considered; if none match, the LiveData emits null.
     */
    @Override
    public LiveData<ChatGroupT> observeGroup(final String groupId) {
        final String _sql = "SELECT * FROM chat_group where groupId =? and status =1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (groupId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, groupId);
        }
        return new ComputableLiveData<ChatGroupT>() {
            // Created on the first compute rather than at construction, so the table is only
            // watched once the LiveData is actually observed.
            private InvalidationTracker.Observer observer;

            @Override
            protected ChatGroupT compute() {
                if (observer == null) {
                    observer = new InvalidationTracker.Observer("chat_group") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            // Any write to chat_group marks the value stale, which schedules
                            // another compute and a new emission.
                            invalidate();
                        }
                    };
                    // Added as a weak observer, so the tracker does not keep it alive; it keeps
                    // firing only while this ComputableLiveData still holds it in the field.
                    database.getInvalidationTracker().addWeakObserver(observer);
                }
                // Every recompute runs the same statement that was bound before the LiveData was
                // created.
                final Cursor _cursor = database.query(_statement);
                try {
                    // Column positions are looked up by name, so the column order of SELECT * does
                    // not matter; a missing column throws IllegalArgumentException.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
                    final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
                    final int _cursorIndexOfLastUpdateTime = _cursor.getColumnIndexOrThrow("lastUpdateTime");
                    final int _cursorIndexOfCreatedDate = _cursor.getColumnIndexOrThrow("createdDate");
                    final int _cursorIndexOfIsRoomChat = _cursor.getColumnIndexOrThrow("isRoomChat");
                    final int _cursorIndexOfContactsCount = _cursor.getColumnIndexOrThrow("contactsCount");
                    final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
                    final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("groupName");
                    final int _cursorIndexOfSenderName = _cursor.getColumnIndexOrThrow("senderName");
                    final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
                    final int _cursorIndexOfIvrShortCode = _cursor.getColumnIndexOrThrow("ivrShortCode");
                    final int _cursorIndexOfOwnerId = _cursor.getColumnIndexOrThrow("ownerId");
                    final int _cursorIndexOfIsDynamic = _cursor.getColumnIndexOrThrow("isDynamic");
                    final int _cursorIndexOfUsers = _cursor.getColumnIndexOrThrow("users");
                    final int _cursorIndexOfAdminsList = _cursor.getColumnIndexOrThrow("adminsList");
                    final ChatGroupT _result;
                    // Only the first matching row is mapped; any further rows with the same
                    // groupId and status 1 are ignored.
                    if (_cursor.moveToFirst()) {
                        _result = new ChatGroupT();
                        final Integer _tmp;
                        // _id is read through isNull, so a NULL column becomes a null Integer
                        // rather than a number.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfId);
                        }
                        _result.set_id(_tmp);
                        _result.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
                        _result.setLastUpdateTime(_cursor.getLong(_cursorIndexOfLastUpdateTime));
                        _result.setCreatedDate(_cursor.getLong(_cursorIndexOfCreatedDate));
                        _result.setIsRoomChat(_cursor.getInt(_cursorIndexOfIsRoomChat));
                        _result.setContactsCount(_cursor.getInt(_cursorIndexOfContactsCount));
                        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                        _result.setGroupName(_cursor.getString(_cursorIndexOfGroupName));
                        _result.setSenderName(_cursor.getString(_cursorIndexOfSenderName));
                        _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
                        _result.setIvrShortCode(_cursor.getString(_cursorIndexOfIvrShortCode));
                        _result.setOwnerId(_cursor.getString(_cursorIndexOfOwnerId));
                        _result.setIsDynamic(_cursor.getString(_cursorIndexOfIsDynamic));
                        final ArrayList<String> _tmp_1;
                        final String _tmp_2 = _cursor.getString(_cursorIndexOfUsers);
                        // The stored JSON text is parsed back into a list; a NULL column gives a
                        // null list.
                        _tmp_1 = StringListConverter.fromJson(_tmp_2);
                        _result.setUsers(_tmp_1);
                        final ArrayList<String> _tmp_3;
                        final String _tmp_4 = _cursor.getString(_cursorIndexOfAdminsList);
                        _tmp_3 = StringListConverter.fromJson(_tmp_4);
                        _result.setAdminsList(_tmp_3);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed on every path, including when mapping a row throws.
                    _cursor.close();
                }
            }

            // The pooled query is returned only when this object is garbage collected, because
            // every recompute needs it still bound.
            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Returns a factory, not data. Each create call makes a LimitOffsetDataSource that runs the
     * filtered query with a LIMIT and OFFSET added per page, and that invalidates itself when
     * chat_group changes. type is compared with isRoomChat, and only rows with status 1 are
     * included.
     */
    @Override
    public DataSource.Factory<Integer, ChatGroupT> pagedByType(final int type) {
        final String _sql = "SELECT *  FROM chat_group where isRoomChat =? and status =1";
        // One bound statement is shared by every DataSource the factory creates, so it is not
        // released here.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, type);
        return new DataSource.Factory<Integer, ChatGroupT>() {
            @Override
            public DataSource<Integer, ChatGroupT> create() {
                return createFactory();
            }

            public LimitOffsetDataSource<ChatGroupT> createFactory() {
                // false means page loads are not wrapped in a transaction; chat_group is the table
                // whose changes invalidate the source.
                return new LimitOffsetDataSource<ChatGroupT>(database, _statement, false, "chat_group") {
                    @Override
                    protected List<ChatGroupT> convertRows(Cursor cursor) {
                        final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("_id");
                        final int _cursorIndexOfGroupId = cursor.getColumnIndexOrThrow("groupId");
                        final int _cursorIndexOfLastUpdateTime = cursor.getColumnIndexOrThrow("lastUpdateTime");
                        final int _cursorIndexOfCreatedDate = cursor.getColumnIndexOrThrow("createdDate");
                        final int _cursorIndexOfIsRoomChat = cursor.getColumnIndexOrThrow("isRoomChat");
                        final int _cursorIndexOfContactsCount = cursor.getColumnIndexOrThrow("contactsCount");
                        final int _cursorIndexOfStatus = cursor.getColumnIndexOrThrow("status");
                        final int _cursorIndexOfGroupName = cursor.getColumnIndexOrThrow("groupName");
                        final int _cursorIndexOfSenderName = cursor.getColumnIndexOrThrow("senderName");
                        final int _cursorIndexOfUserId = cursor.getColumnIndexOrThrow("userId");
                        final int _cursorIndexOfIvrShortCode = cursor.getColumnIndexOrThrow("ivrShortCode");
                        final int _cursorIndexOfOwnerId = cursor.getColumnIndexOrThrow("ownerId");
                        final int _cursorIndexOfIsDynamic = cursor.getColumnIndexOrThrow("isDynamic");
                        final int _cursorIndexOfUsers = cursor.getColumnIndexOrThrow("users");
                        final int _cursorIndexOfAdminsList = cursor.getColumnIndexOrThrow("adminsList");
                        // convertRows receives the cursor for one page, so the list is sized to
                        // that page's row count.
                        final List<ChatGroupT> _result = new ArrayList<ChatGroupT>(cursor.getCount());
                        // The cursor starts before the first row, so moveToNext maps every row of
                        // the page in cursor order.
                        while (cursor.moveToNext()) {
                            final ChatGroupT _item;
                            _item = new ChatGroupT();
                            final Integer _tmp;
                            if (cursor.isNull(_cursorIndexOfId)) {
                                _tmp = null;
                            } else {
                                _tmp = cursor.getInt(_cursorIndexOfId);
                            }
                            _item.set_id(_tmp);
                            _item.setGroupId(cursor.getString(_cursorIndexOfGroupId));
                            _item.setLastUpdateTime(cursor.getLong(_cursorIndexOfLastUpdateTime));
                            _item.setCreatedDate(cursor.getLong(_cursorIndexOfCreatedDate));
                            _item.setIsRoomChat(cursor.getInt(_cursorIndexOfIsRoomChat));
                            _item.setContactsCount(cursor.getInt(_cursorIndexOfContactsCount));
                            _item.setStatus(cursor.getInt(_cursorIndexOfStatus));
                            _item.setGroupName(cursor.getString(_cursorIndexOfGroupName));
                            _item.setSenderName(cursor.getString(_cursorIndexOfSenderName));
                            _item.setUserId(cursor.getString(_cursorIndexOfUserId));
                            _item.setIvrShortCode(cursor.getString(_cursorIndexOfIvrShortCode));
                            _item.setOwnerId(cursor.getString(_cursorIndexOfOwnerId));
                            _item.setIsDynamic(cursor.getString(_cursorIndexOfIsDynamic));
                            final ArrayList<String> _tmp_1;
                            final String _tmp_2 = cursor.getString(_cursorIndexOfUsers);
                            _tmp_1 = StringListConverter.fromJson(_tmp_2);
                            _item.setUsers(_tmp_1);
                            final ArrayList<String> _tmp_3;
                            final String _tmp_4 = cursor.getString(_cursorIndexOfAdminsList);
                            _tmp_3 = StringListConverter.fromJson(_tmp_4);
                            _item.setAdminsList(_tmp_3);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }
}
