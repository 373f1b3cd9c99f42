/*
 * Stores UI timing statistics in the ui_stats table through Room. The constructor prepares an OR
 * REPLACE insert adapter and shared DELETE statements. insert and deleteAll run inside
 * transactions, getByUserId reads synchronously on the calling thread, and deleteByStatsIds builds
 * its IN list anew on each call. Unlike chat_group, _id here is bound as a plain number, and every
 * column is read back with plain getters and no null checks.
 */
package jalvilia.roomdb;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import jalvilia.roomdb.tables.UIStatsT;

import java.util.ArrayList;
import java.util.List;

public class UiStatsDaoImpl implements UiStatsDao {
    /**
     * Supplies the transactions, compiled statements and cursors used by every method.
     */
    private final RoomDatabase database;

    /**
     * Binds one UIStatsT into the 10-parameter INSERT OR REPLACE that insert runs.
     */
    private final EntityInsertionAdapter<UIStatsT> insertAdapter;

    /**
     * Binds one UIStatsT into an UPDATE OR REPLACE that matches rows on statsId.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * Shared compiled DELETE of every ui_stats row, borrowed by deleteAll.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Shared compiled DELETE keyed by userId.
     */
    private final SharedSQLiteStatement deleteByUserIdStatement;

    /**
     * Shared compiled DELETE keyed by a single statsId.
     */
    private final SharedSQLiteStatement deleteByStatsIdStatement;

    public UiStatsDaoImpl(RoomDatabase database) {
        this.database = database;
        insertAdapter = new EntityInsertionAdapter<UIStatsT>(database) {
            // Positions 1 to 10 follow createQuery's column order. _id is bound as a number with
            // no null check, so every UIStatsT writes an explicit _id value.
            @Override
            public void bind(SupportSQLiteStatement statement, UIStatsT value) {
                statement.bindLong(1, value.get_id());
                if (value.getStatsId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getStatsId());
                }
                statement.bindLong(3, value.getDateTimeIn());
                statement.bindLong(4, value.getDateTimeOut());
                statement.bindLong(5, value.getDifferTime());
                if (value.getUserId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getUserId());
                }
                if (value.getName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getName());
                }
                if (value.getOwnerId() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getOwnerId());
                }
                if (value.getUiTag() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getUiTag());
                }
                if (value.getTagDate() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getTagDate());
                }
            }

            @Override
            public String createQuery() {
                // With OR REPLACE, inserting a row whose unique key matches an existing row
                // replaces that row.
                return "INSERT OR REPLACE INTO `ui_stats`(`_id`,`statsId`,`dateTimeIn`,`dateTimeOut`,`differTime`,`userId`,`name`,`ownerId`,`uiTag`,`tagDate`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<UIStatsT>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, UIStatsT value) {
                statement.bindLong(1, value.get_id());
                if (value.getStatsId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getStatsId());
                }
                statement.bindLong(3, value.getDateTimeIn());
                statement.bindLong(4, value.getDateTimeOut());
                statement.bindLong(5, value.getDifferTime());
                if (value.getUserId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getUserId());
                }
                if (value.getName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getName());
                }
                if (value.getOwnerId() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getOwnerId());
                }
                if (value.getUiTag() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getUiTag());
                }
                if (value.getTagDate() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getTagDate());
                }
                // Parameter 11 repeats statsId for the WHERE clause, so the row updated is the one
                // holding the entity's statsId; a null statsId binds NULL and matches nothing.
                if (value.getStatsId() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getStatsId());
                }
            }

            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `ui_stats` SET `_id` = ?,`statsId` = ?,`dateTimeIn` = ?,`dateTimeOut` = ?,`differTime` = ?,`userId` = ?,`name` = ?,`ownerId` = ?,`uiTag` = ?,`tagDate` = ? WHERE `statsId` = ?";
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE  from ui_stats";
            }
        };
        deleteByUserIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE  from ui_stats where userId=?";
            }
        };
        deleteByStatsIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM ui_stats WHERE statsId = ?";
            }
        };
    }

    /**
     * One upsert in its own transaction; endTransaction commits only if setTransactionSuccessful
     * was reached.
     */
    @Override
    public void insert(final UIStatsT ui) {
        database.beginTransaction();
        try {
            insertAdapter.insert(ui);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Borrows the shared statement and runs it in a transaction. The statement is returned in
     * finally after the transaction ends, so it is released even if the delete throws.
     */
    @Override
    public void deleteAll() {
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    /**
     * Runs on the calling thread and returns every row for the user in the order SQLite yields
     * them, since no ORDER BY is given. A null userId binds NULL and yields an empty list, because
     * userId = NULL matches nothing.
     */
    @Override
    public List<UIStatsT> getByUserId(final String userId) {
        final String _sql = "SELECT * FROM ui_stats where userId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        final Cursor _cursor = database.query(_statement);
        try {
            // Columns are located by name once, before the loop; a renamed column throws
            // IllegalArgumentException.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
            final int _cursorIndexOfStatsId = _cursor.getColumnIndexOrThrow("statsId");
            final int _cursorIndexOfDateTimeIn = _cursor.getColumnIndexOrThrow("dateTimeIn");
            final int _cursorIndexOfDateTimeOut = _cursor.getColumnIndexOrThrow("dateTimeOut");
            final int _cursorIndexOfDifferTime = _cursor.getColumnIndexOrThrow("differTime");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfOwnerId = _cursor.getColumnIndexOrThrow("ownerId");
            final int _cursorIndexOfUiTag = _cursor.getColumnIndexOrThrow("uiTag");
            final int _cursorIndexOfTagDate = _cursor.getColumnIndexOrThrow("tagDate");
            // Sized to the cursor's row count, so the list never has to grow while it is filled.
            final List<UIStatsT> _result = new ArrayList<UIStatsT>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final UIStatsT _item;
                _item = new UIStatsT();
                final int _tmpId;
                // _id is read with getInt and no null check, matching how insert binds it as a
                // number.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.set_id(_tmpId);
                final String _tmpStatsId;
                _tmpStatsId = _cursor.getString(_cursorIndexOfStatsId);
                _item.setStatsId(_tmpStatsId);
                final long _tmpDateTimeIn;
                _tmpDateTimeIn = _cursor.getLong(_cursorIndexOfDateTimeIn);
                _item.setDateTimeIn(_tmpDateTimeIn);
                final long _tmpDateTimeOut;
                _tmpDateTimeOut = _cursor.getLong(_cursorIndexOfDateTimeOut);
                _item.setDateTimeOut(_tmpDateTimeOut);
                final long _tmpDifferTime;
                _tmpDifferTime = _cursor.getLong(_cursorIndexOfDifferTime);
                _item.setDifferTime(_tmpDifferTime);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _item.setUserId(_tmpUserId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpOwnerId;
                _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
                _item.setOwnerId(_tmpOwnerId);
                final String _tmpUiTag;
                _tmpUiTag = _cursor.getString(_cursorIndexOfUiTag);
                _item.setUiTag(_tmpUiTag);
                final String _tmpTagDate;
                _tmpTagDate = _cursor.getString(_cursorIndexOfTagDate);
                _item.setTagDate(_tmpTagDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released on every path, so the query
            // object can be reused by later calls.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Builds a fresh DELETE with one placeholder per id, because the list length varies. For three
     * ids the SQL ends in IN(?,?,?), and the ids bind to positions 1, 2 and 3 in list order. A
     * null list throws NullPointerException at size(); an empty list gives IN(), which SQLite
     * accepts and which deletes nothing.
     */
    @Override
    public void deleteByStatsIds(final List<String> statsId) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE  from ui_stats where statsId IN(");
        final int _inputSize = statsId.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        // Placeholders are 1-based, so binding starts at 1 and advances once per id; a null id
        // binds NULL.
        int _argIndex = 1;
        for (String _item : statsId) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // endTransaction commits the delete if it returned normally and rolls it back if it threw.
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
