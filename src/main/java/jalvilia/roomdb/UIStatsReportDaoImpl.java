/*
 * Implements the stats report DAO on a Room database, against the ui_stats_report table. The
 * constructor creates reusable statement holders bound to the database. insert and deleteAll run
 * those holders inside a transaction. The two readers build a parameterized query on each call and
 * hand it to Room's LiveData or paging machinery, which re-runs it when the table changes. Both
 * readers map cursor rows to UIStatsReportT by column name, so the physical column order in the
 * table does not matter.
 */
package jalvilia.roomdb;

import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.lifecycle.LiveData;
import android.database.Cursor;

import jalvilia.roomdb.tables.UIStatsReportT;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The raw EntityInsertionAdapter field and the raw ArrayList results cause unchecked conversions,
 * and this annotation silences those warnings for the whole class.
 */
@SuppressWarnings("unchecked")
public class UIStatsReportDaoImpl implements UIStatsReportDao {
    /**
     * All statements, transactions and queries go through this one database, and it also supplies
     * the invalidation tracker that the LiveData reader subscribes to.
     */
    private final android.arch.persistence.room.RoomDatabase database;
    /**
     * Keeps one INSERT statement for reuse across calls to insert.
     */
    private final EntityInsertionAdapter insertionAdapter;
    /**
     * Holds an UPDATE that locates the row by statsId rather than by _id.
     */
    private final android.arch.persistence.room.EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * Shared statement that empties the table. The acquire and release pair lets Room reuse one
     * prepared statement instead of compiling it on every call.
     */
    private final android.arch.persistence.room.SharedSQLiteStatement deleteAllStatement;
    /**
     * Shared DELETE restricted to one userId, which is bound at parameter 1.
     */
    private final android.arch.persistence.room.SharedSQLiteStatement deleteByUserStatement;
    /**
     * Shared DELETE restricted to one statsId.
     */
    private final android.arch.persistence.room.SharedSQLiteStatement deleteByStatsStatement;

    /**
     * The SQL strings here are only returned from createQuery(). Each statement is prepared when
     * it is first acquired, so constructing this object does no database work.
     */
    public UIStatsReportDaoImpl(android.arch.persistence.room.RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<UIStatsReportT>(database) {
            public String createQuery() {
                // With OR REPLACE, a row that breaks a uniqueness constraint deletes the existing
                // row and takes its place instead of failing. The ten listed columns fix the
                // parameter indices that bind() must use: 1 for _id through 10 for tagDate.
                return "INSERT OR REPLACE INTO `ui_stats_report`(`_id`,`statsId`,`dateTimeIn`,`dateTimeOut`,`differTime`,`userId`,`name`,`ownerId`,`uiTag`,`tagDate`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            // Parameter numbers are 1-based and must follow the column list in createQuery(). If a
            // column is moved there without renumbering here, values are written into the wrong
            // columns.
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, UIStatsReportT value) {
                stmt.bindLong(1, value.get_id());
                // A missing string goes in as SQL NULL, because bindString rejects a null value.
                if (value.getStatsId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getStatsId());
                }

                // The three time fields are bound as longs with no null branch.
                stmt.bindLong(3, value.getDateTimeIn());
                stmt.bindLong(4, value.getDateTimeOut());
                stmt.bindLong(5, value.getDifferTime());
                if (value.getUserId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getUserId());
                }

                if (value.getName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getName());
                }

                if (value.getOwnerId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getOwnerId());
                }

                if (value.getUiTag() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getUiTag());
                }

                if (value.getTagDate() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getTagDate());
                }

            }
        };
        this.updateAdapter = new android.arch.persistence.room.EntityDeletionOrUpdateAdapter<UIStatsReportT>(database) {
            public String createQuery() {
                // The SET clause uses the same ten columns as the insert, plus an eleventh
                // parameter for the WHERE key. OR REPLACE lets a change to a unique column
                // overwrite a conflicting row instead of aborting.
                return "UPDATE OR REPLACE `ui_stats_report` SET `_id` = ?,`statsId` = ?,`dateTimeIn` = ?,`dateTimeOut` = ?,`differTime` = ?,`userId` = ?,`name` = ?,`ownerId` = ?,`uiTag` = ?,`tagDate` = ? WHERE `statsId` = ?";
            }

            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, UIStatsReportT value) {
                // Indices 1 to 10 mirror the insert binding exactly.
                stmt.bindLong(1, value.get_id());
                if (value.getStatsId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getStatsId());
                }

                stmt.bindLong(3, value.getDateTimeIn());
                stmt.bindLong(4, value.getDateTimeOut());
                stmt.bindLong(5, value.getDifferTime());
                if (value.getUserId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getUserId());
                }

                if (value.getName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getName());
                }

                if (value.getOwnerId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getOwnerId());
                }

                if (value.getUiTag() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getUiTag());
                }

                if (value.getTagDate() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getTagDate());
                }

                // WHERE clause key
                if (value.getStatsId() == null) {
                    // A null statsId binds NULL here, and statsId = NULL is never true in SQL, so
                    // such an entity updates no row.
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getStatsId());
                }

            }
        };
        this.deleteAllStatement = new android.arch.persistence.room.SharedSQLiteStatement(database) {
            public String createQuery() {
                // There is no WHERE clause, so every row for every user is removed.
                return "DELETE  from ui_stats_report";
            }
        };
        this.deleteByUserStatement = new android.arch.persistence.room.SharedSQLiteStatement(database) {
            public String createQuery() {
                return "DELETE  from ui_stats_report where userId=?";
            }
        };
        this.deleteByStatsStatement = new android.arch.persistence.room.SharedSQLiteStatement(database) {
            public String createQuery() {
                return "DELETE FROM ui_stats_report WHERE statsId = ?";
            }
        };
    }

    /**
     * Any throw partway through the list rolls back the rows this call has already written, so the
     * table gets all of the list or none of it. An empty list opens and commits a transaction that
     * writes nothing.
     */
    public void insert(List<UIStatsReportT> list) {
        // setTransactionSuccessful() is reached only if the whole list went through without an exception. endTransaction() sits in
        // finally so it runs on both paths, leaving setTransactionSuccessful() uncalled after a failure partway through.
        this.database.beginTransaction();

        try {
            // The adapter acquires its shared statement, binds and executes it once per element,
            // and then releases it.
            this.insertionAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    /**
     * Removes every row in one transaction. Room notifies the table's observers when the
     * transaction ends, so LiveData from getReports and the paged sources reload to empty.
     */
    public void deleteAll() {
        // The statement taken from acquire() is passed back through release(stmt) in finally, after endTransaction(), so it
        // is returned even when execution throws.
        android.arch.persistence.db.SupportSQLiteStatement stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();

        try {
            // executeUpdateDelete returns the number of removed rows, and that count is discarded
            // here.
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(stmt);
        }

    }

    /**
     * The query is built once per call and returns LiveData that recomputes the list whenever the
     * table changes while the LiveData has active observers. The second argument is matched
     * against the tagDate column. Example: userId "u1" and tagDate "d1" yield that user's rows for
     * d1, with the largest dateTimeOut first.
     */
    public LiveData<List<UIStatsReportT>> getReports(final String userId, final String tagDate) {
        // The 2 is the number of ? placeholders. acquire takes a query object from Room's shared
        // pool that is sized for that many arguments.
        final android.arch.persistence.room.RoomSQLiteQuery query = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT *  FROM ui_stats_report where userId=? AND tagDate=?  ORDER BY dateTimeOut DESC", 2);
        // A null userId binds NULL, and userId = NULL matches no row, so the LiveData then holds
        // an empty list. A null tagDate behaves the same way.
        if (userId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, userId);
        }

        if (tagDate == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, tagDate);
        }

        return (new android.arch.lifecycle.ComputableLiveData() {
            // This is kept in a field because addWeakObserver holds only a weak reference. Without
            // this strong reference the observer could be garbage-collected, and table changes
            // would stop reloading the list.
            private android.arch.persistence.room.InvalidationTracker.Observer observer;

            @Override
            protected Object compute() {
                // ComputableLiveData calls compute() on a background executor when the LiveData
                // first becomes active, and again after each invalidate(). It simply delegates to
                // d().
                return d();
            }

            protected List<UIStatsReportT> d() {
                // register once so table changes trigger a reload
                if (this.observer == null) {
                    // The callback calls invalidate() whatever table names arrive in the set.
                    this.observer = new android.arch.persistence.room.InvalidationTracker.Observer("ui_stats_report") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    // Registering here rather than at construction delays the subscription until
                    // something actually observes the LiveData.
                    UIStatsReportDaoImpl.this.database.getInvalidationTracker().addWeakObserver(this.observer);
                }

                // Runs the shared query with the arguments bound above. The same bound query is
                // reused on every recompute.
                Cursor _cursor = UIStatsReportDaoImpl.this.database.query(query);

                List _result;

                try {
                    // Column indices are looked up by name once per cursor. getColumnIndexOrThrow
                    // throws if a column is missing, so a renamed column fails here instead of
                    // reading the wrong data.
                    int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
                    int _cursorIndexOfStatsId = _cursor.getColumnIndexOrThrow("statsId");
                    int _cursorIndexOfDateTimeIn = _cursor.getColumnIndexOrThrow("dateTimeIn");
                    int _cursorIndexOfDateTimeOut = _cursor.getColumnIndexOrThrow("dateTimeOut");
                    int _cursorIndexOfDifferTime = _cursor.getColumnIndexOrThrow("differTime");
                    int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
                    int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    int _cursorIndexOfOwnerId = _cursor.getColumnIndexOrThrow("ownerId");
                    int _cursorIndexOfUiTag = _cursor.getColumnIndexOrThrow("uiTag");
                    int _cursorIndexOfTagDate = _cursor.getColumnIndexOrThrow("tagDate");
                    // The list is presized to the row count, so no matching rows yields an empty
                    // list rather than null.
                    _result = new ArrayList(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        UIStatsReportT _item = new UIStatsReportT();
                        _item.set_id(_cursor.getInt(_cursorIndexOfId));
                        _item.setStatsId(_cursor.getString(_cursorIndexOfStatsId));
                        _item.setDateTimeIn(_cursor.getLong(_cursorIndexOfDateTimeIn));
                        _item.setDateTimeOut(_cursor.getLong(_cursorIndexOfDateTimeOut));
                        _item.setDifferTime(_cursor.getLong(_cursorIndexOfDifferTime));
                        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
                        _item.setName(_cursor.getString(_cursorIndexOfName));
                        _item.setOwnerId(_cursor.getString(_cursorIndexOfOwnerId));
                        _item.setUiTag(_cursor.getString(_cursorIndexOfUiTag));
                        _item.setTagDate(_cursor.getString(_cursorIndexOfTagDate));
                        _result.add(_item);
                    }
                } finally {
                    // Closing in finally frees the cursor even when a lookup or setter throws.
                    _cursor.close();
                }

                return _result;
            }

            // release() is called on the shared query only from here, once this object is finalized.
            protected void finalize() {
                query.release();
            }
        }).getLiveData();
    }

    public android.arch.paging.DataSource.Factory<Integer, UIStatsReportT> getReportsPaged(String userId, String currentDate, List<String> uiTags) {
        // The SQL is assembled at call time because the length of the IN list depends on uiTags.
        // uiTags must be non-null, because its size() is read.
        StringBuilder _stringBuilder = android.arch.persistence.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT *  FROM ui_stats_report where userId=");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND tagDate =");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND uiTag IN (");
        int _inputSize = uiTags.size();
        // one placeholder per ui tag
        android.arch.persistence.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") ORDER BY dateTimeOut DESC");
        // The argument count is the number of tags plus the two leading parameters. Example: three
        // tags give "uiTag IN (?,?,?)" and 5 arguments, with the tags bound at indices 3, 4 and 5.
        // An empty list gives an IN list with no placeholders and 2 arguments.
        final android.arch.persistence.room.RoomSQLiteQuery query = android.arch.persistence.room.RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize + 2);
        if (userId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, userId);
        }

        if (currentDate == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, currentDate);
        }

        // Tag parameters start after userId (index 1) and currentDate (index 2). The loop's update
        // clause advances the index once per tag, keeping the indices in step with iteration
        // order.
        int _argIndex = 3;

        String _item;
        for (Iterator<String> iterator = uiTags.iterator(); iterator.hasNext(); ++_argIndex) {
            _item = iterator.next();
            // A null tag binds NULL, which uiTag IN (...) never matches, so it adds no rows.
            if (_item == null) {
                query.bindNull(_argIndex);
            } else {
                query.bindString(_argIndex, _item);
            }
        }

        // The factory is created once per call with its query fully bound, and every DataSource it
        // creates shares that single query object.
        return new android.arch.paging.DataSource.Factory<Integer, UIStatsReportT>() {
            public android.arch.paging.DataSource create() {
                // LivePagedListBuilder calls create() again after each invalidation, so a new
                // source is produced for every table change.
                return b();
            }

            public android.arch.persistence.room.paging.LimitOffsetDataSource<UIStatsReportT> b() {
                // LimitOffsetDataSource wraps the query with LIMIT and OFFSET for each page and
                // watches ui_stats_report for invalidation. The false argument means page loads
                // are not run inside a transaction.
                return new android.arch.persistence.room.paging.LimitOffsetDataSource<UIStatsReportT>(UIStatsReportDaoImpl.this.database, query, false, "ui_stats_report") {
                    // Maps the cursor for one page. The data source owns the cursor and closes it
                    // after loading, so it is not closed here.
                    protected List<UIStatsReportT> convertRows(Cursor cursor) {
                        int _cursorIndexOfId = cursor.getColumnIndexOrThrow("_id");
                        int _cursorIndexOfStatsId = cursor.getColumnIndexOrThrow("statsId");
                        int _cursorIndexOfDateTimeIn = cursor.getColumnIndexOrThrow("dateTimeIn");
                        int _cursorIndexOfDateTimeOut = cursor.getColumnIndexOrThrow("dateTimeOut");
                        int _cursorIndexOfDifferTime = cursor.getColumnIndexOrThrow("differTime");
                        int _cursorIndexOfUserId = cursor.getColumnIndexOrThrow("userId");
                        int _cursorIndexOfName = cursor.getColumnIndexOrThrow("name");
                        int _cursorIndexOfOwnerId = cursor.getColumnIndexOrThrow("ownerId");
                        int _cursorIndexOfUiTag = cursor.getColumnIndexOrThrow("uiTag");
                        int _cursorIndexOfTagDate = cursor.getColumnIndexOrThrow("tagDate");
                        // Holds only the current page's rows and is sized from that page's cursor.
                        List _result = new ArrayList(cursor.getCount());

                        while (cursor.moveToNext()) {
                            UIStatsReportT _item = new UIStatsReportT();
                            _item.set_id(cursor.getInt(_cursorIndexOfId));
                            _item.setStatsId(cursor.getString(_cursorIndexOfStatsId));
                            _item.setDateTimeIn(cursor.getLong(_cursorIndexOfDateTimeIn));
                            _item.setDateTimeOut(cursor.getLong(_cursorIndexOfDateTimeOut));
                            _item.setDifferTime(cursor.getLong(_cursorIndexOfDifferTime));
                            _item.setUserId(cursor.getString(_cursorIndexOfUserId));
                            _item.setName(cursor.getString(_cursorIndexOfName));
                            _item.setOwnerId(cursor.getString(_cursorIndexOfOwnerId));
                            _item.setUiTag(cursor.getString(_cursorIndexOfUiTag));
                            _item.setTagDate(cursor.getString(_cursorIndexOfTagDate));
                            _result.add(_item);
                        }

                        return _result;
                    }
                };
            }
        };
    }
}
