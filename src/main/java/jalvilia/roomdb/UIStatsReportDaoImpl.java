package jalvilia.roomdb;

import android.arch.c.b.c_2;
import android.arch.lifecycle.LiveData;
import android.database.Cursor;

import jalvilia.roomdb.tables.UIStatsReportT;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class UIStatsReportDaoImpl implements UIStatsReportDao {
    private final android.arch.c.b.f database;
    private final c_2 insertionAdapter;
    private final android.arch.c.b.b_2 updateAdapter;
    private final android.arch.c.b.j deleteAllStatement;
    private final android.arch.c.b.j deleteByUserStatement;
    private final android.arch.c.b.j deleteByStatsStatement;

    public UIStatsReportDaoImpl(android.arch.c.b.f database) {
        this.database = database;
        this.insertionAdapter = new c_2<UIStatsReportT>(database) {
            public String a() {
                // OR REPLACE makes a conflicting row be replaced instead of failing the insert.
                return "INSERT OR REPLACE INTO `ui_stats_report`(`_id`,`statsId`,`dateTimeIn`,`dateTimeOut`,`differTime`,`userId`,`name`,`ownerId`,`uiTag`,`tagDate`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            // Indexes 1 to 10 follow the column list in the INSERT text. Reordering either side
            // alone writes values into the wrong columns. The long fields and _id are passed
            // directly, and each String field takes the one-argument call when null.
            public void a(android.arch.c.a.f stmt, UIStatsReportT value) {
                stmt.a(1, value.get_id());
                if (value.getStatsId() == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.getStatsId());
                }

                stmt.a(3, value.getDateTimeIn());
                stmt.a(4, value.getDateTimeOut());
                stmt.a(5, value.getDifferTime());
                if (value.getUserId() == null) {
                    stmt.a(6);
                } else {
                    stmt.a(6, value.getUserId());
                }

                if (value.getName() == null) {
                    stmt.a(7);
                } else {
                    stmt.a(7, value.getName());
                }

                if (value.getOwnerId() == null) {
                    stmt.a(8);
                } else {
                    stmt.a(8, value.getOwnerId());
                }

                if (value.getUiTag() == null) {
                    stmt.a(9);
                } else {
                    stmt.a(9, value.getUiTag());
                }

                if (value.getTagDate() == null) {
                    stmt.a(10);
                } else {
                    stmt.a(10, value.getTagDate());
                }

            }
        };
        this.updateAdapter = new android.arch.c.b.b_2<UIStatsReportT>(database) {
            public String a() {
                return "UPDATE OR REPLACE `ui_stats_report` SET `_id` = ?,`statsId` = ?,`dateTimeIn` = ?,`dateTimeOut` = ?,`differTime` = ?,`userId` = ?,`name` = ?,`ownerId` = ?,`uiTag` = ?,`tagDate` = ? WHERE `statsId` = ?";
            }

            // Indexes 1 to 10 follow the SET list. Index 11 fills the WHERE statsId and must read
            // the same value as index 2.
            public void a(android.arch.c.a.f stmt, UIStatsReportT value) {
                stmt.a(1, value.get_id());
                if (value.getStatsId() == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.getStatsId());
                }

                stmt.a(3, value.getDateTimeIn());
                stmt.a(4, value.getDateTimeOut());
                stmt.a(5, value.getDifferTime());
                if (value.getUserId() == null) {
                    stmt.a(6);
                } else {
                    stmt.a(6, value.getUserId());
                }

                if (value.getName() == null) {
                    stmt.a(7);
                } else {
                    stmt.a(7, value.getName());
                }

                if (value.getOwnerId() == null) {
                    stmt.a(8);
                } else {
                    stmt.a(8, value.getOwnerId());
                }

                if (value.getUiTag() == null) {
                    stmt.a(9);
                } else {
                    stmt.a(9, value.getUiTag());
                }

                if (value.getTagDate() == null) {
                    stmt.a(10);
                } else {
                    stmt.a(10, value.getTagDate());
                }

                // WHERE clause key
                if (value.getStatsId() == null) {
                    stmt.a(11);
                } else {
                    stmt.a(11, value.getStatsId());
                }

            }
        };
        this.deleteAllStatement = new android.arch.c.b.j(database) {
            public String a() {
                return "DELETE  from ui_stats_report";
            }
        };
        this.deleteByUserStatement = new android.arch.c.b.j(database) {
            public String a() {
                return "DELETE  from ui_stats_report where userId=?";
            }
        };
        this.deleteByStatsStatement = new android.arch.c.b.j(database) {
            public String a() {
                return "DELETE FROM ui_stats_report WHERE statsId = ?";
            }
        };
    }

    public void insert(List<UIStatsReportT> list) {
        // h() is reached only if the whole list went through without an exception. g() sits in
        // finally so it runs on both paths, leaving h() uncalled after a failure partway through.
        this.database.f();

        try {
            this.insertionAdapter.a(list);
            this.database.h();
        } finally {
            this.database.g();
        }

    }

    public void deleteAll() {
        // The statement taken from c() is passed back through a(stmt) in finally, after g(), so it
        // is returned even when execution throws.
        android.arch.c.a.f stmt = this.deleteAllStatement.c();
        this.database.f();

        try {
            stmt.a();
            this.database.h();
        } finally {
            this.database.g();
            this.deleteAllStatement.a(stmt);
        }

    }

    public LiveData<List<UIStatsReportT>> getReports(final String userId, final String tagDate) {
        // The 2 is the placeholder count: userId binds to 1 and tagDate to 2.
        final android.arch.c.b.i query = android.arch.c.b.i.a("SELECT *  FROM ui_stats_report where userId=? AND tagDate=?  ORDER BY dateTimeOut DESC", 2);
        // Null arguments take the one-argument call instead of being passed as values.
        if (userId == null) {
            query.a(1);
        } else {
            query.a(1, userId);
        }

        if (tagDate == null) {
            query.a(2);
        } else {
            query.a(2, tagDate);
        }

        return (new android.arch.lifecycle.b_2() {
            private android.arch.c.b.d.b_2 observer;

            @Override
            protected Object c() {
                return d();
            }

            protected List<UIStatsReportT> d() {
                // register once so table changes trigger a reload
                if (this.observer == null) {
                    // The callback calls b() whatever table names arrive in the set.
                    this.observer = new android.arch.c.b.d.b_2("ui_stats_report") {
                        @Override
                        public void a(Set<String> tables) {
                            b();
                        }
                    };
                    UIStatsReportDaoImpl.this.database.i().b(this.observer);
                }

                // The same query object is reused on every d() call. The cursor is closed in
                // finally, even when a column lookup throws.
                Cursor _cursor = UIStatsReportDaoImpl.this.database.a(query);

                List _result;

                try {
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
                    _result = new ArrayList(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        UIStatsReportT _item = new UIStatsReportT();
                        // _id is read with getInt while the other numeric columns use getLong, so
                        // _id values must stay within int range.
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
                    _cursor.close();
                }

                return _result;
            }

            // b() is called on the shared query only from here, once this object is finalized.
            protected void finalize() {
                query.b();
            }
        }).a();
    }

    /**
     * uiTags must not be null, since its size sets the IN list. Example: three tags give five
     * placeholders, with userId at 1, currentDate at 2 and the tags at 3, 4 and 5.
     */
    public android.arch.b.d.a_2<Integer, UIStatsReportT> getReportsPaged(String userId, String currentDate, List<String> uiTags) {
        StringBuilder _stringBuilder = android.arch.c.b.c.a_2.a();
        _stringBuilder.append("SELECT *  FROM ui_stats_report where userId=");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND tagDate =");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND uiTag IN (");
        int _inputSize = uiTags.size();
        // one placeholder per ui tag
        android.arch.c.b.c.a_2.a(_stringBuilder, _inputSize);
        _stringBuilder.append(") ORDER BY dateTimeOut DESC");
        // The bind count must equal the placeholder count: the tag count plus the two fixed
        // parameters.
        final android.arch.c.b.i query = android.arch.c.b.i.a(_stringBuilder.toString(), _inputSize + 2);
        if (userId == null) {
            query.a(1);
        } else {
            query.a(1, userId);
        }

        if (currentDate == null) {
            query.a(2);
        } else {
            query.a(2, currentDate);
        }

        // Tags start at 3 because 1 and 2 hold userId and currentDate. The loop update advances
        // _argIndex, so tags take consecutive slots in iteration order.
        int _argIndex = 3;

        String _item;
        for (Iterator<String> iterator = uiTags.iterator(); iterator.hasNext(); ++_argIndex) {
            _item = iterator.next();
            // A null tag takes the one-argument call rather than being passed as a value.
            if (_item == null) {
                query.a(_argIndex);
            } else {
                query.a(_argIndex, _item);
            }
        }

        return new android.arch.b.d.a_2<Integer, UIStatsReportT>() {
            public android.arch.b.d a() {
                return b();
            }

            public android.arch.c.b.b.a_2<UIStatsReportT> b() {
                return new android.arch.c.b.b.a_2<UIStatsReportT>(UIStatsReportDaoImpl.this.database, query, false, "ui_stats_report") {
                    // This row mapping repeats the one in getReports; change both together when
                    // columns change.
                    protected List<UIStatsReportT> a(Cursor cursor) {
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
