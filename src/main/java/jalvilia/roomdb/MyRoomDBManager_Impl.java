/*
 * Defines the concrete Room database for six tables: it supplies the SQL that creates and drops
 * them, the schema that a migrated file must match, the invalidation tracker over the same tables,
 * and DAO instances that are built on first use. Room calls createOpenHelper; the RoomOpenHelper
 * it wraps then routes the open helper's create, upgrade and open events into the anonymous
 * Delegate. The table list appears in createAllTables, dropAllTables, validateMigration,
 * createInvalidationTracker and clearAllTables, so a change to one table must be mirrored in each
 * of them. The DAO accessors all pass this instance to their DAO and use it as the lock for lazy
 * creation.
 */
package jalvilia.roomdb;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Each DAO accessor below hands out one implementation object per database instance, created on
 * its first call and bound to this instance.
 */
public class MyRoomDBManager_Impl extends MyRoomDBManager {
  /**
   * Cache for the ChatDaoImpl returned by chatNtDao(); volatile so that a thread taking the
   * unlocked fast path still sees a fully constructed object.
   */
  private volatile ChatNtDao chatMessageDao;

  /**
   * Cache for the ChatGroupDaoImpl returned by chatGroupDao().
   */
  private volatile ChatGroupDao chatLiveMessageDao;

  /**
   * Cache for the UiStatsDaoImpl returned by chatLiveMssgDao().
   */
  private volatile UiStatsDao chatReportDao;

  /**
   * Holds the UIStatsReportDao returned by jalviLiaDao().
   */
  private volatile UIStatsReportDao uiStatsReportDao;

  /**
   * Cache for the ChatLiveMessageDaoImpl returned by chatSettingDao().
   */
  private volatile ChatLiveMessageDao uiStatsDao;

  /**
   * Cache for the ChatReportDaoImpl returned by chatExtraDao().
   */
  private volatile ChatReportDao chatGroupDao;

  /**
   * Builds the SQLite open helper. RoomOpenHelper sits between the platform helper callbacks and
   * the Delegate below: it checks the identity hash stored in room_master_table against the
   * expected one, runs migrations on upgrade, and calls the Delegate for the creation, validation
   * and open hooks.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 17 is the schema version passed to the Delegate, which RoomOpenHelper reports to the
    // platform helper. A file at a lower version takes the upgrade path, and a new file takes the
    // create path.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(17) {
      // Runs on a brand-new file: creates all six tables, then the bookkeeping table. IF NOT
      // EXISTS lets the same method run after dropAllTables without failing on a table that
      // survived, such as room_master_table.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // chat_messages has one more column than chat_live_messages and chat_report, namely
        // broadcastId. The key is the text chatId, so no two rows can share a chatId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_messages` (`_id` INTEGER NOT NULL, `isGrp` INTEGER NOT NULL, `stId` INTEGER NOT NULL, `status` INTEGER NOT NULL, `chatId` TEXT NOT NULL, `createdDate` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `chatType` INTEGER NOT NULL, `linkType` INTEGER NOT NULL, `users` TEXT, `linkId` TEXT, `toId` TEXT, `liveAgentId` TEXT, `senderId` TEXT, `senderName` TEXT, `toName` TEXT, `mssg` TEXT, `ownerId` TEXT, `remoteFile` TEXT, `localFile` TEXT, `fileName` TEXT, `isSync` TEXT, `fileSize` TEXT, `projectId` TEXT, `createdBy` TEXT, `categoryId` TEXT, `broadcastId` TEXT, PRIMARY KEY(`chatId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_live_messages` (`_id` INTEGER NOT NULL, `isGrp` INTEGER NOT NULL, `stId` INTEGER NOT NULL, `status` INTEGER NOT NULL, `chatId` TEXT NOT NULL, `createdDate` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `chatType` INTEGER NOT NULL, `linkType` INTEGER NOT NULL, `users` TEXT, `linkId` TEXT, `toId` TEXT, `liveAgentId` TEXT, `senderId` TEXT, `senderName` TEXT, `toName` TEXT, `mssg` TEXT, `ownerId` TEXT, `remoteFile` TEXT, `localFile` TEXT, `fileName` TEXT, `isSync` TEXT, `fileSize` TEXT, `projectId` TEXT, `createdBy` TEXT, `categoryId` TEXT, PRIMARY KEY(`chatId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_report` (`_id` INTEGER NOT NULL, `isGrp` INTEGER NOT NULL, `stId` INTEGER NOT NULL, `status` INTEGER NOT NULL, `chatId` TEXT NOT NULL, `createdDate` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `chatType` INTEGER NOT NULL, `linkType` INTEGER NOT NULL, `users` TEXT, `linkId` TEXT, `toId` TEXT, `liveAgentId` TEXT, `senderId` TEXT, `senderName` TEXT, `toName` TEXT, `mssg` TEXT, `ownerId` TEXT, `remoteFile` TEXT, `localFile` TEXT, `fileName` TEXT, `isSync` TEXT, `fileSize` TEXT, `projectId` TEXT, `createdBy` TEXT, `categoryId` TEXT, PRIMARY KEY(`chatId`))");
        // ui_stats and ui_stats_report have identical column sets, each keyed by statsId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ui_stats` (`_id` INTEGER NOT NULL, `statsId` TEXT NOT NULL, `dateTimeIn` INTEGER NOT NULL, `dateTimeOut` INTEGER NOT NULL, `differTime` INTEGER NOT NULL, `userId` TEXT, `name` TEXT, `ownerId` TEXT, `uiTag` TEXT, `tagDate` TEXT, PRIMARY KEY(`statsId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ui_stats_report` (`_id` INTEGER NOT NULL, `statsId` TEXT NOT NULL, `dateTimeIn` INTEGER NOT NULL, `dateTimeOut` INTEGER NOT NULL, `differTime` INTEGER NOT NULL, `userId` TEXT, `name` TEXT, `ownerId` TEXT, `uiTag` TEXT, `tagDate` TEXT, PRIMARY KEY(`statsId`))");
        // Here _id has no NOT NULL, unlike in every other table, and validateMigration below
        // expects the same nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_group` (`_id` INTEGER, `groupId` TEXT NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `createdDate` INTEGER NOT NULL, `isRoomChat` INTEGER NOT NULL, `contactsCount` INTEGER NOT NULL, `status` INTEGER NOT NULL, `groupName` TEXT, `senderName` TEXT, `userId` TEXT, `ivrShortCode` TEXT, `ownerId` TEXT, `isDynamic` TEXT, `users` TEXT, `adminsList` TEXT, PRIMARY KEY(`groupId`))");
        // room_master_table holds the identity hash. The INSERT OR REPLACE always writes the same
        // id, so repeated creation overwrites the one row instead of adding rows. The stored hash
        // is what RoomOpenHelper compares on open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"141d2fa9d83e2379803146a766d77ef3\")");
      }

      // Room calls this on a destructive migration. room_master_table is not dropped here, and the
      // createAllTables call that follows replaces its row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `chat_messages`");
        _db.execSQL("DROP TABLE IF EXISTS `chat_live_messages`");
        _db.execSQL("DROP TABLE IF EXISTS `chat_report`");
        _db.execSQL("DROP TABLE IF EXISTS `ui_stats`");
        _db.execSQL("DROP TABLE IF EXISTS `ui_stats_report`");
        _db.execSQL("DROP TABLE IF EXISTS `chat_group`");
      }

      // Called once after createAllTables on a new file, and forwards to each registered callback
      // in list order. The null check covers a database built with no callbacks.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (MyRoomDBManager_Impl.this.mCallbacks != null) {
          int _size = MyRoomDBManager_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            MyRoomDBManager_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after create or upgrade. The handle is stored first and the
      // invalidation tracker is initialised on it before any user callback runs, so a callback
      // that queries or observes tables finds both ready.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        MyRoomDBManager_Impl.this.mDatabase = _db;
        MyRoomDBManager_Impl.this.internalInitInvalidationTracker(_db);
        if (MyRoomDBManager_Impl.this.mCallbacks != null) {
          int _size = MyRoomDBManager_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            MyRoomDBManager_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migration steps. For each table it builds the expected shape, reads the real
      // shape from the file with TableInfo.read, and throws IllegalStateException on the first
      // mismatch, so a migration that leaves a wrong column set stops the open. Each expected map
      // must agree with the CREATE TABLE text in createAllTables.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsChatMessages = new HashMap<String, TableInfo.Column>(28);
        // The Column arguments are name, declared type, NOT NULL flag and position in the primary
        // key, where 0 means the column is not part of the key.
        _columnsChatMessages.put("_id", new TableInfo.Column("_id", "INTEGER", true, 0));
        _columnsChatMessages.put("isGrp", new TableInfo.Column("isGrp", "INTEGER", true, 0));
        _columnsChatMessages.put("stId", new TableInfo.Column("stId", "INTEGER", true, 0));
        _columnsChatMessages.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        // chatId is at position 1 and is the only nonzero entry, so the key is the single column
        // chatId.
        _columnsChatMessages.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 1));
        _columnsChatMessages.put("createdDate", new TableInfo.Column("createdDate", "INTEGER", true, 0));
        _columnsChatMessages.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "INTEGER", true, 0));
        _columnsChatMessages.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0));
        _columnsChatMessages.put("chatType", new TableInfo.Column("chatType", "INTEGER", true, 0));
        _columnsChatMessages.put("linkType", new TableInfo.Column("linkType", "INTEGER", true, 0));
        _columnsChatMessages.put("users", new TableInfo.Column("users", "TEXT", false, 0));
        _columnsChatMessages.put("linkId", new TableInfo.Column("linkId", "TEXT", false, 0));
        _columnsChatMessages.put("toId", new TableInfo.Column("toId", "TEXT", false, 0));
        _columnsChatMessages.put("liveAgentId", new TableInfo.Column("liveAgentId", "TEXT", false, 0));
        _columnsChatMessages.put("senderId", new TableInfo.Column("senderId", "TEXT", false, 0));
        _columnsChatMessages.put("senderName", new TableInfo.Column("senderName", "TEXT", false, 0));
        _columnsChatMessages.put("toName", new TableInfo.Column("toName", "TEXT", false, 0));
        _columnsChatMessages.put("mssg", new TableInfo.Column("mssg", "TEXT", false, 0));
        _columnsChatMessages.put("ownerId", new TableInfo.Column("ownerId", "TEXT", false, 0));
        _columnsChatMessages.put("remoteFile", new TableInfo.Column("remoteFile", "TEXT", false, 0));
        _columnsChatMessages.put("localFile", new TableInfo.Column("localFile", "TEXT", false, 0));
        _columnsChatMessages.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0));
        _columnsChatMessages.put("isSync", new TableInfo.Column("isSync", "TEXT", false, 0));
        _columnsChatMessages.put("fileSize", new TableInfo.Column("fileSize", "TEXT", false, 0));
        _columnsChatMessages.put("projectId", new TableInfo.Column("projectId", "TEXT", false, 0));
        _columnsChatMessages.put("createdBy", new TableInfo.Column("createdBy", "TEXT", false, 0));
        _columnsChatMessages.put("categoryId", new TableInfo.Column("categoryId", "TEXT", false, 0));
        // Example: if a file migrated from an older schema lacks broadcastId, TableInfo.read
        // yields 27 columns against these 28, equals fails, and the exception below prints both
        // shapes.
        _columnsChatMessages.put("broadcastId", new TableInfo.Column("broadcastId", "TEXT", false, 0));
        // No foreign keys or indices are declared, so these empty sets only match a table that has
        // none.
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatMessages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatMessages = new TableInfo("chat_messages", _columnsChatMessages, _foreignKeysChatMessages, _indicesChatMessages);
        final TableInfo _existingChatMessages = TableInfo.read(_db, "chat_messages");
        // The comparison covers the table name, the column definitions, the foreign keys and the
        // indices.
        if (! _infoChatMessages.equals(_existingChatMessages)) {
          // The message names the table and its entity class and shows both the expected and the
          // found shapes, which shows directly what the migration left different.
          throw new IllegalStateException("Migration didn't properly handle chat_messages(jalvilia.roomdb.tables.ChatNT).\n"
                  + " Expected:\n" + _infoChatMessages + "\n"
                  + " Found:\n" + _existingChatMessages);
        }
        // chat_live_messages expects the same columns as chat_messages minus broadcastId, hence a
        // capacity of 27.
        final HashMap<String, TableInfo.Column> _columnsChatLiveMessages = new HashMap<String, TableInfo.Column>(27);
        _columnsChatLiveMessages.put("_id", new TableInfo.Column("_id", "INTEGER", true, 0));
        _columnsChatLiveMessages.put("isGrp", new TableInfo.Column("isGrp", "INTEGER", true, 0));
        _columnsChatLiveMessages.put("stId", new TableInfo.Column("stId", "INTEGER", true, 0));
        _columnsChatLiveMessages.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsChatLiveMessages.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 1));
        _columnsChatLiveMessages.put("createdDate", new TableInfo.Column("createdDate", "INTEGER", true, 0));
        _columnsChatLiveMessages.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "INTEGER", true, 0));
        _columnsChatLiveMessages.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0));
        _columnsChatLiveMessages.put("chatType", new TableInfo.Column("chatType", "INTEGER", true, 0));
        _columnsChatLiveMessages.put("linkType", new TableInfo.Column("linkType", "INTEGER", true, 0));
        _columnsChatLiveMessages.put("users", new TableInfo.Column("users", "TEXT", false, 0));
        _columnsChatLiveMessages.put("linkId", new TableInfo.Column("linkId", "TEXT", false, 0));
        _columnsChatLiveMessages.put("toId", new TableInfo.Column("toId", "TEXT", false, 0));
        _columnsChatLiveMessages.put("liveAgentId", new TableInfo.Column("liveAgentId", "TEXT", false, 0));
        _columnsChatLiveMessages.put("senderId", new TableInfo.Column("senderId", "TEXT", false, 0));
        _columnsChatLiveMessages.put("senderName", new TableInfo.Column("senderName", "TEXT", false, 0));
        _columnsChatLiveMessages.put("toName", new TableInfo.Column("toName", "TEXT", false, 0));
        _columnsChatLiveMessages.put("mssg", new TableInfo.Column("mssg", "TEXT", false, 0));
        _columnsChatLiveMessages.put("ownerId", new TableInfo.Column("ownerId", "TEXT", false, 0));
        _columnsChatLiveMessages.put("remoteFile", new TableInfo.Column("remoteFile", "TEXT", false, 0));
        _columnsChatLiveMessages.put("localFile", new TableInfo.Column("localFile", "TEXT", false, 0));
        _columnsChatLiveMessages.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0));
        _columnsChatLiveMessages.put("isSync", new TableInfo.Column("isSync", "TEXT", false, 0));
        _columnsChatLiveMessages.put("fileSize", new TableInfo.Column("fileSize", "TEXT", false, 0));
        _columnsChatLiveMessages.put("projectId", new TableInfo.Column("projectId", "TEXT", false, 0));
        _columnsChatLiveMessages.put("createdBy", new TableInfo.Column("createdBy", "TEXT", false, 0));
        _columnsChatLiveMessages.put("categoryId", new TableInfo.Column("categoryId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatLiveMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatLiveMessages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatLiveMessages = new TableInfo("chat_live_messages", _columnsChatLiveMessages, _foreignKeysChatLiveMessages, _indicesChatLiveMessages);
        final TableInfo _existingChatLiveMessages = TableInfo.read(_db, "chat_live_messages");
        if (! _infoChatLiveMessages.equals(_existingChatLiveMessages)) {
          throw new IllegalStateException("Migration didn't properly handle chat_live_messages(jalvilia.roomdb.tables.ChatLiveMssgT).\n"
                  + " Expected:\n" + _infoChatLiveMessages + "\n"
                  + " Found:\n" + _existingChatLiveMessages);
        }
        // chat_report expects the same 27 columns as chat_live_messages.
        final HashMap<String, TableInfo.Column> _columnsChatReport = new HashMap<String, TableInfo.Column>(27);
        _columnsChatReport.put("_id", new TableInfo.Column("_id", "INTEGER", true, 0));
        _columnsChatReport.put("isGrp", new TableInfo.Column("isGrp", "INTEGER", true, 0));
        _columnsChatReport.put("stId", new TableInfo.Column("stId", "INTEGER", true, 0));
        _columnsChatReport.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsChatReport.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 1));
        _columnsChatReport.put("createdDate", new TableInfo.Column("createdDate", "INTEGER", true, 0));
        _columnsChatReport.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "INTEGER", true, 0));
        _columnsChatReport.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0));
        _columnsChatReport.put("chatType", new TableInfo.Column("chatType", "INTEGER", true, 0));
        _columnsChatReport.put("linkType", new TableInfo.Column("linkType", "INTEGER", true, 0));
        _columnsChatReport.put("users", new TableInfo.Column("users", "TEXT", false, 0));
        _columnsChatReport.put("linkId", new TableInfo.Column("linkId", "TEXT", false, 0));
        _columnsChatReport.put("toId", new TableInfo.Column("toId", "TEXT", false, 0));
        _columnsChatReport.put("liveAgentId", new TableInfo.Column("liveAgentId", "TEXT", false, 0));
        _columnsChatReport.put("senderId", new TableInfo.Column("senderId", "TEXT", false, 0));
        _columnsChatReport.put("senderName", new TableInfo.Column("senderName", "TEXT", false, 0));
        _columnsChatReport.put("toName", new TableInfo.Column("toName", "TEXT", false, 0));
        _columnsChatReport.put("mssg", new TableInfo.Column("mssg", "TEXT", false, 0));
        _columnsChatReport.put("ownerId", new TableInfo.Column("ownerId", "TEXT", false, 0));
        _columnsChatReport.put("remoteFile", new TableInfo.Column("remoteFile", "TEXT", false, 0));
        _columnsChatReport.put("localFile", new TableInfo.Column("localFile", "TEXT", false, 0));
        _columnsChatReport.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0));
        _columnsChatReport.put("isSync", new TableInfo.Column("isSync", "TEXT", false, 0));
        _columnsChatReport.put("fileSize", new TableInfo.Column("fileSize", "TEXT", false, 0));
        _columnsChatReport.put("projectId", new TableInfo.Column("projectId", "TEXT", false, 0));
        _columnsChatReport.put("createdBy", new TableInfo.Column("createdBy", "TEXT", false, 0));
        _columnsChatReport.put("categoryId", new TableInfo.Column("categoryId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatReport = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatReport = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatReport = new TableInfo("chat_report", _columnsChatReport, _foreignKeysChatReport, _indicesChatReport);
        final TableInfo _existingChatReport = TableInfo.read(_db, "chat_report");
        if (! _infoChatReport.equals(_existingChatReport)) {
          throw new IllegalStateException("Migration didn't properly handle chat_report(jalvilia.roomdb.tables.ChatReportT).\n"
                  + " Expected:\n" + _infoChatReport + "\n"
                  + " Found:\n" + _existingChatReport);
        }
        // ui_stats has ten columns keyed by statsId. Every INTEGER column is NOT NULL, and every
        // TEXT column other than statsId is nullable.
        final HashMap<String, TableInfo.Column> _columnsUiStats = new HashMap<String, TableInfo.Column>(10);
        _columnsUiStats.put("_id", new TableInfo.Column("_id", "INTEGER", true, 0));
        _columnsUiStats.put("statsId", new TableInfo.Column("statsId", "TEXT", true, 1));
        _columnsUiStats.put("dateTimeIn", new TableInfo.Column("dateTimeIn", "INTEGER", true, 0));
        _columnsUiStats.put("dateTimeOut", new TableInfo.Column("dateTimeOut", "INTEGER", true, 0));
        _columnsUiStats.put("differTime", new TableInfo.Column("differTime", "INTEGER", true, 0));
        _columnsUiStats.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsUiStats.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsUiStats.put("ownerId", new TableInfo.Column("ownerId", "TEXT", false, 0));
        _columnsUiStats.put("uiTag", new TableInfo.Column("uiTag", "TEXT", false, 0));
        _columnsUiStats.put("tagDate", new TableInfo.Column("tagDate", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUiStats = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUiStats = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUiStats = new TableInfo("ui_stats", _columnsUiStats, _foreignKeysUiStats, _indicesUiStats);
        final TableInfo _existingUiStats = TableInfo.read(_db, "ui_stats");
        if (! _infoUiStats.equals(_existingUiStats)) {
          throw new IllegalStateException("Migration didn't properly handle ui_stats(jalvilia.roomdb.tables.UIStatsT).\n"
                  + " Expected:\n" + _infoUiStats + "\n"
                  + " Found:\n" + _existingUiStats);
        }
        // ui_stats_report expects the same ten columns as ui_stats, checked against its own table.
        final HashMap<String, TableInfo.Column> _columnsUiStatsReport = new HashMap<String, TableInfo.Column>(10);
        _columnsUiStatsReport.put("_id", new TableInfo.Column("_id", "INTEGER", true, 0));
        _columnsUiStatsReport.put("statsId", new TableInfo.Column("statsId", "TEXT", true, 1));
        _columnsUiStatsReport.put("dateTimeIn", new TableInfo.Column("dateTimeIn", "INTEGER", true, 0));
        _columnsUiStatsReport.put("dateTimeOut", new TableInfo.Column("dateTimeOut", "INTEGER", true, 0));
        _columnsUiStatsReport.put("differTime", new TableInfo.Column("differTime", "INTEGER", true, 0));
        _columnsUiStatsReport.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsUiStatsReport.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsUiStatsReport.put("ownerId", new TableInfo.Column("ownerId", "TEXT", false, 0));
        _columnsUiStatsReport.put("uiTag", new TableInfo.Column("uiTag", "TEXT", false, 0));
        _columnsUiStatsReport.put("tagDate", new TableInfo.Column("tagDate", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUiStatsReport = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUiStatsReport = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUiStatsReport = new TableInfo("ui_stats_report", _columnsUiStatsReport, _foreignKeysUiStatsReport, _indicesUiStatsReport);
        final TableInfo _existingUiStatsReport = TableInfo.read(_db, "ui_stats_report");
        if (! _infoUiStatsReport.equals(_existingUiStatsReport)) {
          throw new IllegalStateException("Migration didn't properly handle ui_stats_report(jalvilia.roomdb.tables.UIStatsReportT).\n"
                  + " Expected:\n" + _infoUiStatsReport + "\n"
                  + " Found:\n" + _existingUiStatsReport);
        }
        final HashMap<String, TableInfo.Column> _columnsChatGroup = new HashMap<String, TableInfo.Column>(15);
        // This _id is the only nullable INTEGER column in all six tables, matching the CREATE
        // TABLE. groupId, at position 1, is the key.
        _columnsChatGroup.put("_id", new TableInfo.Column("_id", "INTEGER", false, 0));
        _columnsChatGroup.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 1));
        _columnsChatGroup.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "INTEGER", true, 0));
        _columnsChatGroup.put("createdDate", new TableInfo.Column("createdDate", "INTEGER", true, 0));
        _columnsChatGroup.put("isRoomChat", new TableInfo.Column("isRoomChat", "INTEGER", true, 0));
        _columnsChatGroup.put("contactsCount", new TableInfo.Column("contactsCount", "INTEGER", true, 0));
        _columnsChatGroup.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsChatGroup.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0));
        _columnsChatGroup.put("senderName", new TableInfo.Column("senderName", "TEXT", false, 0));
        _columnsChatGroup.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsChatGroup.put("ivrShortCode", new TableInfo.Column("ivrShortCode", "TEXT", false, 0));
        _columnsChatGroup.put("ownerId", new TableInfo.Column("ownerId", "TEXT", false, 0));
        _columnsChatGroup.put("isDynamic", new TableInfo.Column("isDynamic", "TEXT", false, 0));
        _columnsChatGroup.put("users", new TableInfo.Column("users", "TEXT", false, 0));
        _columnsChatGroup.put("adminsList", new TableInfo.Column("adminsList", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatGroup = new TableInfo("chat_group", _columnsChatGroup, _foreignKeysChatGroup, _indicesChatGroup);
        final TableInfo _existingChatGroup = TableInfo.read(_db, "chat_group");
        if (! _infoChatGroup.equals(_existingChatGroup)) {
          throw new IllegalStateException("Migration didn't properly handle chat_group(jalvilia.roomdb.tables.ChatGroupT).\n"
                  + " Expected:\n" + _infoChatGroup + "\n"
                  + " Found:\n" + _existingChatGroup);
        }
      }
    }, "141d2fa9d83e2379803146a766d77ef3", "268194818d0a3bcc45155231c988bf4b");
    // Registers RoomOpenHelper as the callback of the platform-level configuration so that every
    // lifecycle event reaches it. The database file name comes from the Room configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openHelper)
        .build();
    // The factory from the configuration creates the actual helper. The file is not opened here;
    // that happens on the first getWritableDatabase or getReadableDatabase call.
    final SupportSQLiteOpenHelper _db = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _db;
  }

  /**
   * Lists the tables whose writes notify observers. The names must match the created tables; a
   * table left out here would never trigger observers, even though queries on it still work.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "chat_messages","chat_live_messages","chat_report","ui_stats","ui_stats_report","chat_group");
  }

  /**
   * Empties all six tables in one transaction; the schema and room_master_table stay.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // All six DELETE statements run in one transaction, so either every table is emptied or, if
    // one statement throws, none are.
    super.beginTransaction();
    try {
      _db.execSQL("DELETE FROM `chat_messages`");
      _db.execSQL("DELETE FROM `chat_live_messages`");
      _db.execSQL("DELETE FROM `chat_report`");
      _db.execSQL("DELETE FROM `ui_stats`");
      _db.execSQL("DELETE FROM `ui_stats_report`");
      _db.execSQL("DELETE FROM `chat_group`");
      // Marking success before endTransaction is what makes the deletes commit; an exception skips
      // this line and the transaction rolls back.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so that the transaction is closed on both the success path
      // and the exception path.
      super.endTransaction();
    }
  }

  /**
   * Double-checked lazy creation. The unlocked read serves every call after the first, and the
   * second null check inside the lock stops two threads that both saw null from building two
   * ChatDaoImpl objects. Example: threads A and B both read null; A takes the lock and builds the
   * object, then B enters, finds the field set and returns A's instance.
   */
  @Override
  public ChatNtDao chatNtDao() {
    if (chatMessageDao != null) {
      return chatMessageDao;
    } else {
      synchronized(this) {
        if(chatMessageDao == null) {
          chatMessageDao = new ChatDaoImpl(this);
        }
        return chatMessageDao;
      }
    }
  }

  /**
   * Same pattern as chatNtDao: builds ChatGroupDaoImpl once and keeps it in chatLiveMessageDao.
   */
  @Override
  public ChatGroupDao chatGroupDao() {
    if (chatLiveMessageDao != null) {
      return chatLiveMessageDao;
    } else {
      synchronized(this) {
        if(chatLiveMessageDao == null) {
          chatLiveMessageDao = new ChatGroupDaoImpl(this);
        }
        return chatLiveMessageDao;
      }
    }
  }

  /**
   * Returns the UiStatsDaoImpl kept in chatReportDao, created once under the lock on this
   * instance.
   */
  @Override
  public UiStatsDao chatLiveMssgDao() {
    if (chatReportDao != null) {
      return chatReportDao;
    } else {
      synchronized(this) {
        if(chatReportDao == null) {
          chatReportDao = new UiStatsDaoImpl(this);
        }
        return chatReportDao;
      }
    }
  }

  /**
   * Same lazy pattern. The lock is this database object, which every accessor shares, so creating
   * one DAO briefly blocks the first calls to the others.
   */
  @Override
  public UIStatsReportDao jalviLiaDao() {
    if (uiStatsReportDao != null) {
      return uiStatsReportDao;
    } else {
      synchronized(this) {
        if(uiStatsReportDao == null) {
          uiStatsReportDao = new UIStatsReportDaoImpl(this);
        }
        return uiStatsReportDao;
      }
    }
  }

  /**
   * Returns the ChatLiveMessageDaoImpl held in uiStatsDao, built on the first call with this
   * database as its argument.
   */
  @Override
  public ChatLiveMessageDao chatSettingDao() {
    if (uiStatsDao != null) {
      return uiStatsDao;
    } else {
      synchronized(this) {
        if(uiStatsDao == null) {
          uiStatsDao = new ChatLiveMessageDaoImpl(this);
        }
        return uiStatsDao;
      }
    }
  }

  /**
   * Returns the ChatReportDaoImpl held in chatGroupDao; once the field is set, later calls skip
   * the lock.
   */
  @Override
  public ChatReportDao chatExtraDao() {
    if (chatGroupDao != null) {
      return chatGroupDao;
    } else {
      synchronized(this) {
        if(chatGroupDao == null) {
          chatGroupDao = new ChatReportDaoImpl(this);
        }
        return chatGroupDao;
      }
    }
  }
}
