package jalvilia.roomdb;

import android.arch.c.b.c_2;
import android.arch.lifecycle.LiveData;
import android.database.Cursor;

import jalvilia.roomdb.tables.ChatNT;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Room-style DAO over the chat_messages table. Every write in this class runs between db.f() and
 * db.g(), and every read maps all 28 columns into ChatNT by column name.
 */
public class ChatDaoImpl implements ChatNtDao {
  private final android.arch.c.b.f db;
  private final c_2 insertionAdapter;
  private final android.arch.c.b.b_2 updateAdapter;
  private final android.arch.c.b.j deleteAllStatement;
  private final android.arch.c.b.j deleteByToIdStatement;
  private final android.arch.c.b.j deleteByChatIdStatement;
  private final android.arch.c.b.j markReadStatement;
  private final android.arch.c.b.j updateToNameStatement;
  private final android.arch.c.b.j updateLocalFileStatement;
  /**
   * All statements and adapters are built once here against the same db and reused for the life of
   * this DAO.
   */
  public ChatDaoImpl(android.arch.c.b.f db) {
    this.db = db;
    this.insertionAdapter = new c_2<ChatNT>(db) {
      @Override
      public String a() {
        // The 28 columns here and the 28 placeholders must stay in the same order. The binder
        // below uses index i for the i-th column, so adding, removing or reordering a column means
        // renumbering every index after it. A row that collides on a unique constraint replaces
        // the existing row instead of failing.
        return "INSERT OR REPLACE INTO `chat_messages`(`_id`,`isGrp`,`stId`,`status`,`chatId`,`createdDate`,`lastUpdateTime`,`isRead`,`chatType`,`linkType`,`users`,`linkId`,`toId`,`liveAgentId`,`senderId`,`senderName`,`toName`,`mssg`,`ownerId`,`remoteFile`,`localFile`,`fileName`,`isSync`,`fileSize`,`projectId`,`createdBy`,`categoryId`,`broadcastId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void a(android.arch.c.a.f stmt, ChatNT value) {
        stmt.a(1, value.get_id());
        stmt.a(2, value.getIsGrp());
        stmt.a(3, value.getStId());
        stmt.a(4, value.getStatus());
        if (value.getChatId() == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.getChatId());
        }
        stmt.a(6, value.getCreatedDate());
        stmt.a(7, value.getLastUpdateTime());
        stmt.a(8, value.getIsRead());
        stmt.a(9, value.getChatType());
        stmt.a(10, value.getLinkType());
        final String _tmp;
        // users is stored as the text produced by StringListConverter.toJson. When that text is
        // null, column 11 gets the null branch. The paged query on the users column matches
        // against this stored text.
        _tmp = jalvilia.roomdb.StringListConverter.toJson(value.getUsers());
        if (_tmp == null) {
          stmt.a(11);
        } else {
          stmt.a(11, _tmp);
        }
        if (value.getLinkId() == null) {
          stmt.a(12);
        } else {
          stmt.a(12, value.getLinkId());
        }
        if (value.getToId() == null) {
          stmt.a(13);
        } else {
          stmt.a(13, value.getToId());
        }
        if (value.getLiveAgentId() == null) {
          stmt.a(14);
        } else {
          stmt.a(14, value.getLiveAgentId());
        }
        if (value.getSenderId() == null) {
          stmt.a(15);
        } else {
          stmt.a(15, value.getSenderId());
        }
        if (value.getSenderName() == null) {
          stmt.a(16);
        } else {
          stmt.a(16, value.getSenderName());
        }
        if (value.getToName() == null) {
          stmt.a(17);
        } else {
          stmt.a(17, value.getToName());
        }
        if (value.getMssg() == null) {
          stmt.a(18);
        } else {
          stmt.a(18, value.getMssg());
        }
        if (value.getOwnerId() == null) {
          stmt.a(19);
        } else {
          stmt.a(19, value.getOwnerId());
        }
        if (value.getRemoteFile() == null) {
          stmt.a(20);
        } else {
          stmt.a(20, value.getRemoteFile());
        }
        if (value.getLocalFile() == null) {
          stmt.a(21);
        } else {
          stmt.a(21, value.getLocalFile());
        }
        if (value.getFileName() == null) {
          stmt.a(22);
        } else {
          stmt.a(22, value.getFileName());
        }
        if (value.getIsSync() == null) {
          stmt.a(23);
        } else {
          stmt.a(23, value.getIsSync());
        }
        if (value.getFileSize() == null) {
          stmt.a(24);
        } else {
          stmt.a(24, value.getFileSize());
        }
        if (value.getProjectId() == null) {
          stmt.a(25);
        } else {
          stmt.a(25, value.getProjectId());
        }
        if (value.getCreatedBy() == null) {
          stmt.a(26);
        } else {
          stmt.a(26, value.getCreatedBy());
        }
        if (value.getCategoryId() == null) {
          stmt.a(27);
        } else {
          stmt.a(27, value.getCategoryId());
        }
        if (value.getBroadcastId() == null) {
          stmt.a(28);
        } else {
          stmt.a(28, value.getBroadcastId());
        }
      }
    };
    this.updateAdapter = new android.arch.c.b.b_2<ChatNT>(db) {
      @Override
      public String a() {
        // The SET list binds indices 1 to 28 in the same order as the INSERT above, and the WHERE
        // chatId takes index 29. Because _id and chatId are also rewritten, a new value that
        // collides with another row's unique key makes that other row be replaced.
        return "UPDATE OR REPLACE `chat_messages` SET `_id` = ?,`isGrp` = ?,`stId` = ?,`status` = ?,`chatId` = ?,`createdDate` = ?,`lastUpdateTime` = ?,`isRead` = ?,`chatType` = ?,`linkType` = ?,`users` = ?,`linkId` = ?,`toId` = ?,`liveAgentId` = ?,`senderId` = ?,`senderName` = ?,`toName` = ?,`mssg` = ?,`ownerId` = ?,`remoteFile` = ?,`localFile` = ?,`fileName` = ?,`isSync` = ?,`fileSize` = ?,`projectId` = ?,`createdBy` = ?,`categoryId` = ?,`broadcastId` = ? WHERE `chatId` = ?";
      }

      @Override
      public void a(android.arch.c.a.f stmt, ChatNT value) {
        stmt.a(1, value.get_id());
        stmt.a(2, value.getIsGrp());
        stmt.a(3, value.getStId());
        stmt.a(4, value.getStatus());
        if (value.getChatId() == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.getChatId());
        }
        stmt.a(6, value.getCreatedDate());
        stmt.a(7, value.getLastUpdateTime());
        stmt.a(8, value.getIsRead());
        stmt.a(9, value.getChatType());
        stmt.a(10, value.getLinkType());
        final String _tmp;
        _tmp = jalvilia.roomdb.StringListConverter.toJson(value.getUsers());
        if (_tmp == null) {
          stmt.a(11);
        } else {
          stmt.a(11, _tmp);
        }
        if (value.getLinkId() == null) {
          stmt.a(12);
        } else {
          stmt.a(12, value.getLinkId());
        }
        if (value.getToId() == null) {
          stmt.a(13);
        } else {
          stmt.a(13, value.getToId());
        }
        if (value.getLiveAgentId() == null) {
          stmt.a(14);
        } else {
          stmt.a(14, value.getLiveAgentId());
        }
        if (value.getSenderId() == null) {
          stmt.a(15);
        } else {
          stmt.a(15, value.getSenderId());
        }
        if (value.getSenderName() == null) {
          stmt.a(16);
        } else {
          stmt.a(16, value.getSenderName());
        }
        if (value.getToName() == null) {
          stmt.a(17);
        } else {
          stmt.a(17, value.getToName());
        }
        if (value.getMssg() == null) {
          stmt.a(18);
        } else {
          stmt.a(18, value.getMssg());
        }
        if (value.getOwnerId() == null) {
          stmt.a(19);
        } else {
          stmt.a(19, value.getOwnerId());
        }
        if (value.getRemoteFile() == null) {
          stmt.a(20);
        } else {
          stmt.a(20, value.getRemoteFile());
        }
        if (value.getLocalFile() == null) {
          stmt.a(21);
        } else {
          stmt.a(21, value.getLocalFile());
        }
        if (value.getFileName() == null) {
          stmt.a(22);
        } else {
          stmt.a(22, value.getFileName());
        }
        if (value.getIsSync() == null) {
          stmt.a(23);
        } else {
          stmt.a(23, value.getIsSync());
        }
        if (value.getFileSize() == null) {
          stmt.a(24);
        } else {
          stmt.a(24, value.getFileSize());
        }
        if (value.getProjectId() == null) {
          stmt.a(25);
        } else {
          stmt.a(25, value.getProjectId());
        }
        if (value.getCreatedBy() == null) {
          stmt.a(26);
        } else {
          stmt.a(26, value.getCreatedBy());
        }
        if (value.getCategoryId() == null) {
          stmt.a(27);
        } else {
          stmt.a(27, value.getCategoryId());
        }
        if (value.getBroadcastId() == null) {
          stmt.a(28);
        } else {
          stmt.a(28, value.getBroadcastId());
        }
        // WHERE clause binding
        if (value.getChatId() == null) {
          // Index 29 reads the same getChatId() as index 5, so the row is found by the chatId it
          // is being set to, and chatId itself is never changed by this update. A null chatId
          // makes "chatId = NULL" match no row, so nothing is updated.
          stmt.a(29);
        } else {
          stmt.a(29, value.getChatId());
        }
      }
    };
    this.deleteAllStatement = new android.arch.c.b.j(db) {
      @Override
      public String a() {
        // No WHERE clause, so every row of chat_messages is removed.
        final String query = "DELETE  from chat_messages";
        return query;
      }
    };
    this.deleteByToIdStatement = new android.arch.c.b.j(db) {
      @Override
      public String a() {
        // A null toId is bound as NULL, and "toId = NULL" matches nothing, so nothing is deleted.
        final String query = "DELETE  FROM chat_messages WHERE toId = ?";
        return query;
      }
    };
    this.deleteByChatIdStatement = new android.arch.c.b.j(db) {
      @Override
      public String a() {
        final String query = "DELETE FROM chat_messages WHERE chatId = ?";
        return query;
      }
    };
    this.markReadStatement = new android.arch.c.b.j(db) {
      @Override
      public String a() {
        // Marks every row for the toId as read, whatever its isGrp value.
        final String query = "UPDATE chat_messages SET isRead = 1 WHERE toId = ?";
        return query;
      }
    };
    this.updateToNameStatement = new android.arch.c.b.j(db) {
      @Override
      public String a() {
        // The placeholder order in this text (toName, isGrp, toId) fixes the bind indices used in
        // a(int, String, String), not the order of that method's parameters.
        final String query = "UPDATE chat_messages SET toName =? WHERE isGrp=? and toId = ?";
        return query;
      }
    };
    this.updateLocalFileStatement = new android.arch.c.b.j(db) {
      @Override
      public String a() {
        // One placeholder for the new localFile and one for the chatId being matched.
        final String query = "UPDATE chat_messages SET localFile =? WHERE chatId = ?";
        return query;
      }
    };
  }

  /**
   * Writes one message through the insertion adapter. An existing row with the same unique key is
   * replaced, per the INSERT OR REPLACE text.
   */
  @Override
  public void a(ChatNT chat) {
    // f() is always matched by g() in the finally block. h() sits after the write, so it is
    // reached only when the write returned without throwing.
    this.db.f();
    try {
      insertionAdapter.a(chat);
      db.h();
    } finally {
      db.g();
    }
  }

  /**
   * Updates the row whose chatId equals chat's chatId, with the same f/h/g bracketing as the
   * insert.
   */
  @Override
  public void b(ChatNT chat) {
    this.db.f();
    try {
      updateAdapter.a(chat);
      this.db.h();
    } finally {
      this.db.g();
    }
  }

  /**
   * Removes every message. The statement taken from c() is handed back through a(stmt) in finally,
   * after g(), on every path, including when the delete throws.
   */
  @Override
  public void a() {
    final android.arch.c.a.f stmt = deleteAllStatement.c();
    this.db.f();
    try {
      stmt.a();
      this.db.h();
    } finally {
      this.db.g();
      deleteAllStatement.a(stmt);
    }
  }

  /**
   * Deletes the rows with this chatId. A null chatId is bound as NULL, which matches no row.
   */
  @Override
  public void a(String chatId) {
    final android.arch.c.a.f stmt = deleteByChatIdStatement.c();
    this.db.f();
    try {
      // Binding has to happen inside the try, so a failure while binding still reaches g() and
      // returns the statement.
      if (chatId == null) {
        stmt.a(1);
      } else {
        stmt.a(1, chatId);
      }
      stmt.a();
      this.db.h();
    } finally {
      this.db.g();
      deleteByChatIdStatement.a(stmt);
    }
  }

  /**
   * Sets isRead to 1 on every row for toId. A null toId matches nothing, so no row changes.
   */
  @Override
  public void b(String toId) {
    final android.arch.c.a.f stmt = markReadStatement.c();
    this.db.f();
    try {
      if (toId == null) {
        stmt.a(1);
      } else {
        stmt.a(1, toId);
      }
      stmt.a();
      this.db.h();
    } finally {
      this.db.g();
      markReadStatement.a(stmt);
    }
  }

  /**
   * Renames toName on the rows that match both isGrp and toId.
   */
  @Override
  public void a(int isGrp, String toId, String toName) {
    final android.arch.c.a.f stmt = updateToNameStatement.c();
    this.db.f();
    try {
      // Index 1 is toName, 2 is isGrp and 3 is toId, following the "?" order in the SQL, not the
      // parameter order (isGrp, toId, toName).
      if (toName == null) {
        stmt.a(1);
      } else {
        stmt.a(1, toName);
      }
      stmt.a(2, isGrp);
      if (toId == null) {
        stmt.a(3);
      } else {
        stmt.a(3, toId);
      }
      stmt.a();
      this.db.h();
    } finally {
      this.db.g();
      updateToNameStatement.a(stmt);
    }
  }

  /**
   * Observable list of rows whose chatType is 2, 3 or 4 and whose localFile is NULL or the empty
   * string, newest createdDate first. An empty string counts the same as NULL here.
   */
  @Override
  public LiveData<List<ChatNT>> b() {
    final String _sql = "SELECT * FROM chat_messages where (chatType==2 OR chatType==3 OR chatType==4) AND (localFile is NULL OR localFile ='')order by createdDate DESC";
    // The second argument equals the number of "?" in _sql: 0 here, 2 in the paged queries and 1
    // in c(String).
    final android.arch.c.b.i _statement = android.arch.c.b.i.a(_sql, 0);
    return (new android.arch.lifecycle.b_2() {
      private android.arch.c.b.d.b_2 _observer;

      @Override
      protected List<ChatNT> c() {
        // _observer is created on the first compute and registered once. The null check stops
        // later recomputes from registering a second observer on the same table.
        if (_observer == null) {
          // Recompute whenever the chat_messages table changes
          _observer = new android.arch.c.b.d.b_2("chat_messages") {
            @Override
            public void a(Set<String> tables) {
              b();
            }
          };
          db.i().b(_observer);
        }
        // The same _statement is executed on every recompute, which is why b() on it is deferred
        // to finalize() rather than called after each read.
        final Cursor _cursor = db.a(_statement);
        try {
          // Columns are looked up by name rather than position. A column missing from the result
          // throws here, before any row is read.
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
          // getCount() only sizes the list up front. The loop adds exactly one ChatNT per row.
          final List<ChatNT> _result = new ArrayList<ChatNT>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatNT _item;
            _item = new ChatNT();
            final int _tmp;
            // Integer and long columns are read with getInt and getLong, matching the primitive
            // setters on ChatNT.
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
            // users comes back as the stored text and is turned into a list by
            // StringListConverter.fromJson. This is the read side of toJson in the binders.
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
            // isSync, fileSize, projectId, createdBy, categoryId and broadcastId are read as text.
            // This matches the String values bound for indices 22 to 28.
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
          // Closes the cursor whether mapping succeeds or throws. The statement is kept for the
          // next recompute.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.b();
      }
    }).a();
  }

  /**
   * One-shot form of the query in b(): same filter and order, run once on the calling thread.
   */
  @Override
  public List<ChatNT> c() {
    final String _sql = "SELECT * FROM chat_messages where (chatType==2 OR chatType==3 OR chatType==4) AND (localFile is NULL OR localFile ='')order by createdDate DESC";
    final android.arch.c.b.i _statement = android.arch.c.b.i.a(_sql, 0);
    final Cursor _cursor = db.a(_statement);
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
      // Here the statement is used only once, so its b() runs right after the cursor is closed, in
      // the same finally.
      _cursor.close();
      _statement.b();
    }
  }

  /**
   * Paged source of one row per toId, ordered by createdDate descending.
   */
  @Override
  public android.arch.b.d.a_2<Integer, ChatNT> d() {
    // GROUP BY toId collapses all messages with the same toId into a single row.
    final String _sql = "SELECT * FROM chat_messages  Group by toId order by createdDate DESC";
    final android.arch.c.b.i _statement = android.arch.c.b.i.a(_sql, 0);
    return new android.arch.b.d.a_2<Integer, ChatNT>() {
      @Override
      public android.arch.b.d a() {
        return create();
      }
      // Each call builds a new source over the same _statement, and every source watches the
      // "chat_messages" table. The false argument is passed through unchanged.
      public android.arch.c.b.b.a_2<ChatNT> create() {
        return new android.arch.c.b.b.a_2<ChatNT>(db, _statement, false, "chat_messages") {
          @Override
          protected List<ChatNT> a(Cursor _cursor) {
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
   * Paged messages whose users text contains groupId and whose isGrp equals grp, oldest first.
   */
  @Override
  public android.arch.b.d.a_2<Integer, ChatNT> a(String groupId, int grp) {
    // The LIKE pattern wraps groupId in '%' on both sides, so it is a substring match against the
    // stored users text, not a match on list elements. A null groupId makes the pattern NULL,
    // which matches no row.
    final String _sql = "SELECT * FROM chat_messages where users like '%'||?||'%' and isGrp =? order by createdDate ASC";
    final android.arch.c.b.i _statement = android.arch.c.b.i.a(_sql, 2);
    // Parameters are bound once, when this method is called. Every source the returned factory
    // creates runs with the same groupId and grp.
    if (groupId == null) {
      _statement.a(1);
    } else {
      _statement.a(1, groupId);
    }
    _statement.a(2, grp);
    return new android.arch.b.d.a_2<Integer, ChatNT>() {
      @Override
      public android.arch.b.d a() {
        return create();
      }
      public android.arch.c.b.b.a_2<ChatNT> create() {
        return new android.arch.c.b.b.a_2<ChatNT>(db, _statement, false, "chat_messages") {
          @Override
          protected List<ChatNT> a(Cursor _cursor) {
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
   * are bound once, as in a(String, int).
   */
  @Override
  public android.arch.b.d.a_2<Integer, ChatNT> b(String toId, int gIsOne) {
    // A null toId is bound as NULL, and "toId = NULL" matches nothing, so the pages are empty.
    final String _sql = "SELECT * FROM chat_messages where toId =? and isGrp =? order by createdDate ASC";
    final android.arch.c.b.i _statement = android.arch.c.b.i.a(_sql, 2);
    if (toId == null) {
      _statement.a(1);
    } else {
      _statement.a(1, toId);
    }
    _statement.a(2, gIsOne);
    return new android.arch.b.d.a_2<Integer, ChatNT>() {
      @Override
      public android.arch.b.d a() {
        return create();
      }
      public android.arch.c.b.b.a_2<ChatNT> create() {
        return new android.arch.c.b.b.a_2<ChatNT>(db, _statement, false, "chat_messages") {
          @Override
          protected List<ChatNT> a(Cursor _cursor) {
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
   * Unread rows (isRead=0) for toId, newest first, read once. A null toId returns an empty list.
   */
  @Override
  public List<ChatNT> c(String toId) {
    final String _sql = "SELECT * FROM chat_messages where toId =? AND isRead=0 order by createdDate DESC";
    final android.arch.c.b.i _statement = android.arch.c.b.i.a(_sql, 1);
    if (toId == null) {
      _statement.a(1);
    } else {
      _statement.a(1, toId);
    }
    final Cursor _cursor = db.a(_statement);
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
      // The one-shot statement has its b() called after the cursor closes, on both the return and
      // the throw path.
      _statement.b();
    }
  }

  /**
   * Distinct toIds that have at least one unread message.
   */
  @Override
  public List<String> e() {
    // Only toId is selected, so the loop reads column 0. GROUP BY makes each toId appear once. For
    // example, three unread rows for the same toId yield one entry.
    final String _sql = "SELECT toId FROM chat_messages where  isRead=0 Group by toId order by createdDate DESC";
    final android.arch.c.b.i _statement = android.arch.c.b.i.a(_sql, 0);
    final Cursor _cursor = db.a(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  /**
   * Observable toIds of unread rows, re-run on table changes in the same way as b().
   */
  @Override
  public LiveData<List<String>> f() {
    // No GROUP BY here, so a toId repeats once per unread row. With three unread rows for the same
    // toId, that toId appears three times, while e() lists it once.
    final String _sql = "SELECT toId FROM chat_messages where  isRead=0";
    final android.arch.c.b.i _statement = android.arch.c.b.i.a(_sql, 0);
    return (new android.arch.lifecycle.b_2() {
      private android.arch.c.b.d.b_2 _observer;

      @Override
      protected List<String> c() {
        if (_observer == null) {
          _observer = new android.arch.c.b.d.b_2("chat_messages") {
            @Override
            public void a(Set<String> tables) {
              b();
            }
          };
          db.i().b(_observer);
        }
        final Cursor _cursor = db.a(_statement);
        try {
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
        _statement.b();
      }
    }).a();
  }

  /**
   * Observable count of unread rows, recomputed through the same lazily registered observer
   * pattern.
   */
  @Override
  public LiveData<Integer> g() {
    // COUNT always returns exactly one row. With no unread messages the value is 0, not an empty
    // result.
    final String _sql = "SELECT COUNT(isRead) FROM chat_messages WHERE isRead=0";
    final android.arch.c.b.i _statement = android.arch.c.b.i.a(_sql, 0);
    return (new android.arch.lifecycle.b_2() {
      private android.arch.c.b.d.b_2 _observer;

      @Override
      protected Integer c() {
        if (_observer == null) {
          _observer = new android.arch.c.b.d.b_2("chat_messages") {
            @Override
            public void a(Set<String> tables) {
              b();
            }
          };
          db.i().b(_observer);
        }
        final Cursor _cursor = db.a(_statement);
        try {
          final Integer _result;
          // The null branches cover an empty or NULL first column. For this COUNT query the first
          // row exists and holds a number.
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
        _statement.b();
      }
    }).a();
  }
}
