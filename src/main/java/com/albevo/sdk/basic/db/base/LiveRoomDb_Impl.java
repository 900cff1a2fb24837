/*
 * Implements the LiveRoomDb schema on a real SQLite file: it hands out one shared instance of each
 * DAO, builds all six tables when the file is new, and checks an existing file's layout against
 * the expected one. Room calls createOpenHelper and createInvalidationTracker while it is being
 * built; the open helper then calls the delegate's methods when the file is created, migrated or
 * opened. onOpen stores the open connection and starts change tracking before user callbacks run.
 * clearAllTables empties every table in one transaction and then compacts the file.
 */
package com.albevo.sdk.basic.db.base;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.live.dao.DynamicDraftDao;
import app.live.dao.LiveDynamicActionDaoImpl;
import app.live.dao.LoseLikeCommentDao;
import app.live.dao.LoseLikeCommentDaoImpl;
import app.live.dao.LoseLikeDynamicDao;
import app.live.dao.LoseLikeDynamicDaoImpl;
import app.live.dao.MsgNumberDao;
import app.live.dao.MsgNumberDaoImpl;
import app.live.dao.SelectedSongDao;
import app.live.dao.SelectedSongDaoImpl;
import app.live.dao.SongSearchDao;
import app.live.dao.SongSearchHistoryDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Table names appear in four places below (createAllTables, dropAllTables, the invalidation
 * tracker and onValidateSchema) plus clearAllTables, so adding or renaming a table means editing
 * all of them together.
 */
public final class LiveRoomDb_Impl extends LiveRoomDb {
  /**
   * DAO fields are volatile so the unlocked null check in each getter sees a fully built DAO.
   */
  private volatile DynamicDraftDao dynamicDraftDao;

  private volatile LoseLikeCommentDao loseLikeCommentDao;

  private volatile LoseLikeDynamicDao loseLikeDynamicDao;

  private volatile SelectedSongDao selectedSongDao;

  private volatile SongSearchDao songSearchDao;

  private volatile MsgNumberDao msgNumberDao;

  /**
   * Double-checked locking on this: the first call creates the DAO bound to this database, and
   * every later call returns that same instance. If two threads call first at once, both may see
   * null, but only one creates the DAO inside the lock; the other then finds it set in the inner
   * check and returns it.
   */
  @Override
  public DynamicDraftDao getDynamicDraftDao() {
    if (dynamicDraftDao != null) {
      return dynamicDraftDao;
    } else {
      synchronized(this) {
        if(dynamicDraftDao == null) {
          // DynamicDraftDao is backed by LiveDynamicActionDaoImpl, whose name does not follow the
          // interface's name.
          dynamicDraftDao = new LiveDynamicActionDaoImpl(this);
        }
        return dynamicDraftDao;
      }
    }
  }

  /**
   * Same lazy, locked creation as getDynamicDraftDao, backed by LoseLikeCommentDaoImpl.
   */
  @Override
  public LoseLikeCommentDao getLoseLikeCommentDao() {
    if (loseLikeCommentDao != null) {
      return loseLikeCommentDao;
    } else {
      synchronized(this) {
        if(loseLikeCommentDao == null) {
          loseLikeCommentDao = new LoseLikeCommentDaoImpl(this);
        }
        return loseLikeCommentDao;
      }
    }
  }

  /**
   * Same lazy, locked creation as getDynamicDraftDao, backed by LoseLikeDynamicDaoImpl.
   */
  @Override
  public LoseLikeDynamicDao getLoseLikeDynamicDao() {
    if (loseLikeDynamicDao != null) {
      return loseLikeDynamicDao;
    } else {
      synchronized(this) {
        if(loseLikeDynamicDao == null) {
          loseLikeDynamicDao = new LoseLikeDynamicDaoImpl(this);
        }
        return loseLikeDynamicDao;
      }
    }
  }

  /**
   * Deletes every row from all six tables but keeps the tables themselves, so the schema and
   * version stay as they are.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database allows main-thread queries, since
    // the deletes and VACUUM can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The six deletes share one transaction, so a failure partway through rolls back all of them
      // and leaves no table half cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `live_dynamic_draft_table`");
      _db.execSQL("DELETE FROM `live_dynamic_lose_like_table`");
      _db.execSQL("DELETE FROM `live_comment_lose_like_table`");
      _db.execSQL("DELETE FROM `ktv_song_selected`");
      _db.execSQL("DELETE FROM `live_song_search`");
      _db.execSQL("DELETE FROM `live_msg_number`");
      // Without this mark, endTransaction rolls the deletes back instead of committing them.
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete throws, so the transaction is always closed and the lock released.
      super.endTransaction();
      // Forces the write-ahead log into the main file so VACUUM below can reclaim the space freed
      // by the deletes; the cursor is closed at once since only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so when this call sits within an outer
      // transaction the compaction is skipped and the deletes still stand.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Tells Room which tables to watch so observers are notified after writes to them; every table
   * name listed must match a real table.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no full-text shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "live_dynamic_draft_table","live_dynamic_lose_like_table","live_comment_lose_like_table","ktv_song_selected","live_song_search","live_msg_number");
  }

  /**
   * Wires the delegate below into a RoomOpenHelper and asks the configured factory for the SQLite
   * helper that opens the named file.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 is the version the file is opened at; it must match the version in LiveRoomDb's
    // annotation, or the open helper treats the file as needing a migration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `live_dynamic_draft_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dynamicId` TEXT NOT NULL, `uid` TEXT NOT NULL, `content` TEXT, `imagesResources` TEXT NOT NULL, `createTime` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `live_dynamic_lose_like_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dynamicId` INTEGER NOT NULL, `uid` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `live_comment_lose_like_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dynamicId` INTEGER NOT NULL, `commentId` INTEGER NOT NULL, `uid` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ktv_song_selected` (`songId` TEXT NOT NULL, `content` TEXT, `selectedTime` INTEGER NOT NULL, `uid` TEXT, PRIMARY KEY(`songId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `live_song_search` (`key` TEXT NOT NULL, `lastTime` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `live_msg_number` (`uidKey` TEXT NOT NULL, `curUid` TEXT NOT NULL, `toUid` TEXT NOT NULL, `sendNumber` INTEGER NOT NULL, `recNumber` INTEGER NOT NULL, PRIMARY KEY(`uidKey`))");
        // Room keeps the schema's identity hash in this table; on later opens the stored value is
        // compared with the hash passed to RoomOpenHelper to detect a changed schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3730914ffe88e94d1ee5c5f68393d539')");
      }

      // Used when Room falls back to a destructive migration; it drops the six entity tables, and
      // the callbacks loop lets registered listeners react to the data loss.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `live_dynamic_draft_table`");
        _db.execSQL("DROP TABLE IF EXISTS `live_dynamic_lose_like_table`");
        _db.execSQL("DROP TABLE IF EXISTS `live_comment_lose_like_table`");
        _db.execSQL("DROP TABLE IF EXISTS `ktv_song_selected`");
        _db.execSQL("DROP TABLE IF EXISTS `live_song_search`");
        _db.execSQL("DROP TABLE IF EXISTS `live_msg_number`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Only relays the event to registered callbacks; tables are already built by createAllTables
      // by this point.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // The connection is stored and change tracking started before the callbacks run, so a
      // callback that queries or writes already sees tracking in place.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes Room's full-text sync triggers before migration steps run so they cannot interfere
      // with altered tables; none of the six tables is a full-text table.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks each table in turn by building the expected TableInfo and comparing it with the
      // layout read from the file; the first mismatch returns a failure whose message shows both,
      // and RoomOpenHelper rejects the open with it. Each Column gives name, type, not-null flag,
      // position in the primary key (0 when not part of it), default value and origin.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsLiveDynamicDraftTable = new HashMap<String, TableInfo.Column>(6);
        // Position 1 marks id as the sole primary key column; every other column in this table
        // uses 0.
        _columnsLiveDynamicDraftTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveDynamicDraftTable.put("dynamicId", new TableInfo.Column("dynamicId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveDynamicDraftTable.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveDynamicDraftTable.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveDynamicDraftTable.put("imagesResources", new TableInfo.Column("imagesResources", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveDynamicDraftTable.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLiveDynamicDraftTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLiveDynamicDraftTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLiveDynamicDraftTable = new TableInfo("live_dynamic_draft_table", _columnsLiveDynamicDraftTable, _foreignKeysLiveDynamicDraftTable, _indicesLiveDynamicDraftTable);
        // Reads the table's actual columns, foreign keys and indices from the file so they can be
        // compared with the expected ones.
        final TableInfo _existingLiveDynamicDraftTable = TableInfo.read(_db, "live_dynamic_draft_table");
        // Any difference, such as a missing column, a changed type or a changed not-null flag,
        // makes the two TableInfo objects unequal and stops validation here.
        if (! _infoLiveDynamicDraftTable.equals(_existingLiveDynamicDraftTable)) {
          return new RoomOpenHelper.ValidationResult(false, "live_dynamic_draft_table(com.albevo.sdk.basic.db.model.LiveDynamicActionRoomModel).\n"
                  + " Expected:\n" + _infoLiveDynamicDraftTable + "\n"
                  + " Found:\n" + _existingLiveDynamicDraftTable);
        }
        // The capacity of each map equals the number of columns put into it, here 3.
        final HashMap<String, TableInfo.Column> _columnsLiveDynamicLoseLikeTable = new HashMap<String, TableInfo.Column>(3);
        _columnsLiveDynamicLoseLikeTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveDynamicLoseLikeTable.put("dynamicId", new TableInfo.Column("dynamicId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveDynamicLoseLikeTable.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLiveDynamicLoseLikeTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLiveDynamicLoseLikeTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLiveDynamicLoseLikeTable = new TableInfo("live_dynamic_lose_like_table", _columnsLiveDynamicLoseLikeTable, _foreignKeysLiveDynamicLoseLikeTable, _indicesLiveDynamicLoseLikeTable);
        final TableInfo _existingLiveDynamicLoseLikeTable = TableInfo.read(_db, "live_dynamic_lose_like_table");
        if (! _infoLiveDynamicLoseLikeTable.equals(_existingLiveDynamicLoseLikeTable)) {
          return new RoomOpenHelper.ValidationResult(false, "live_dynamic_lose_like_table(com.albevo.sdk.basic.db.model.LiveLoseLikeDynamicModel).\n"
                  + " Expected:\n" + _infoLiveDynamicLoseLikeTable + "\n"
                  + " Found:\n" + _existingLiveDynamicLoseLikeTable);
        }
        final HashMap<String, TableInfo.Column> _columnsLiveCommentLoseLikeTable = new HashMap<String, TableInfo.Column>(4);
        _columnsLiveCommentLoseLikeTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveCommentLoseLikeTable.put("dynamicId", new TableInfo.Column("dynamicId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveCommentLoseLikeTable.put("commentId", new TableInfo.Column("commentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveCommentLoseLikeTable.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLiveCommentLoseLikeTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLiveCommentLoseLikeTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLiveCommentLoseLikeTable = new TableInfo("live_comment_lose_like_table", _columnsLiveCommentLoseLikeTable, _foreignKeysLiveCommentLoseLikeTable, _indicesLiveCommentLoseLikeTable);
        final TableInfo _existingLiveCommentLoseLikeTable = TableInfo.read(_db, "live_comment_lose_like_table");
        if (! _infoLiveCommentLoseLikeTable.equals(_existingLiveCommentLoseLikeTable)) {
          return new RoomOpenHelper.ValidationResult(false, "live_comment_lose_like_table(com.albevo.sdk.basic.db.model.LiveLoseLikeCommentModel).\n"
                  + " Expected:\n" + _infoLiveCommentLoseLikeTable + "\n"
                  + " Found:\n" + _existingLiveCommentLoseLikeTable);
        }
        final HashMap<String, TableInfo.Column> _columnsKtvSongSelected = new HashMap<String, TableInfo.Column>(4);
        // songId is the primary key (position 1) and is TEXT, unlike the INTEGER auto-increment
        // ids of the first three tables.
        _columnsKtvSongSelected.put("songId", new TableInfo.Column("songId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // content and uid are the only nullable columns in this table, marked with false in the
        // third argument.
        _columnsKtvSongSelected.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKtvSongSelected.put("selectedTime", new TableInfo.Column("selectedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKtvSongSelected.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKtvSongSelected = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKtvSongSelected = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKtvSongSelected = new TableInfo("ktv_song_selected", _columnsKtvSongSelected, _foreignKeysKtvSongSelected, _indicesKtvSongSelected);
        final TableInfo _existingKtvSongSelected = TableInfo.read(_db, "ktv_song_selected");
        if (! _infoKtvSongSelected.equals(_existingKtvSongSelected)) {
          return new RoomOpenHelper.ValidationResult(false, "ktv_song_selected(com.albevo.sdk.basic.db.model.SelectedSongModel).\n"
                  + " Expected:\n" + _infoKtvSongSelected + "\n"
                  + " Found:\n" + _existingKtvSongSelected);
        }
        final HashMap<String, TableInfo.Column> _columnsLiveSongSearch = new HashMap<String, TableInfo.Column>(2);
        // The search text itself is the primary key, so each distinct key has at most one row.
        _columnsLiveSongSearch.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveSongSearch.put("lastTime", new TableInfo.Column("lastTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLiveSongSearch = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLiveSongSearch = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLiveSongSearch = new TableInfo("live_song_search", _columnsLiveSongSearch, _foreignKeysLiveSongSearch, _indicesLiveSongSearch);
        final TableInfo _existingLiveSongSearch = TableInfo.read(_db, "live_song_search");
        if (! _infoLiveSongSearch.equals(_existingLiveSongSearch)) {
          return new RoomOpenHelper.ValidationResult(false, "live_song_search(com.albevo.sdk.basic.db.model.LiveSongSearchHistoryModel).\n"
                  + " Expected:\n" + _infoLiveSongSearch + "\n"
                  + " Found:\n" + _existingLiveSongSearch);
        }
        final HashMap<String, TableInfo.Column> _columnsLiveMsgNumber = new HashMap<String, TableInfo.Column>(5);
        // uidKey is the primary key, so each uidKey has at most one row; the four other columns
        // are all required.
        _columnsLiveMsgNumber.put("uidKey", new TableInfo.Column("uidKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveMsgNumber.put("curUid", new TableInfo.Column("curUid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveMsgNumber.put("toUid", new TableInfo.Column("toUid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveMsgNumber.put("sendNumber", new TableInfo.Column("sendNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveMsgNumber.put("recNumber", new TableInfo.Column("recNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLiveMsgNumber = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLiveMsgNumber = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLiveMsgNumber = new TableInfo("live_msg_number", _columnsLiveMsgNumber, _foreignKeysLiveMsgNumber, _indicesLiveMsgNumber);
        final TableInfo _existingLiveMsgNumber = TableInfo.read(_db, "live_msg_number");
        if (! _infoLiveMsgNumber.equals(_existingLiveMsgNumber)) {
          return new RoomOpenHelper.ValidationResult(false, "live_msg_number(com.albevo.sdk.basic.db.model.LiveMsgNumberModel).\n"
                  + " Expected:\n" + _infoLiveMsgNumber + "\n"
                  + " Found:\n" + _existingLiveMsgNumber);
        }
        // Reached only when all six tables matched, which lets the open go ahead.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3730914ffe88e94d1ee5c5f68393d539", "d9d59cae5fe906b3fae942c71b70aada");
    // Takes the file name from Room's configuration, so the name given when building the database
    // decides which file is opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the SQLite helper in use can be replaced
    // without changing this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }



  /**
   * Same lazy, locked creation as getDynamicDraftDao, backed by MsgNumberDaoImpl.
   */
  @Override
  public MsgNumberDao getMsgNumberDao() {
    if (msgNumberDao != null) {
      return msgNumberDao;
    } else {
      synchronized(this) {
        if(msgNumberDao == null) {
          msgNumberDao = new MsgNumberDaoImpl(this);
        }
        return msgNumberDao;
      }
    }
  }

  /**
   * Same lazy, locked creation as getDynamicDraftDao, backed by SongSearchHistoryDaoImpl.
   */
  @Override
  public SongSearchDao getSongSearchDao() {
    if (songSearchDao != null) {
      return songSearchDao;
    } else {
      synchronized(this) {
        if(songSearchDao == null) {
          songSearchDao = new SongSearchHistoryDaoImpl(this);
        }
        return songSearchDao;
      }
    }
  }

  /**
   * Same lazy, locked creation as getDynamicDraftDao, backed by SelectedSongDaoImpl.
   */
  @Override
  public SelectedSongDao getSelectedSongDao() {
    if (selectedSongDao != null) {
      return selectedSongDao;
    } else {
      synchronized(this) {
        if(selectedSongDao == null) {
          selectedSongDao = new SelectedSongDaoImpl(this);
        }
        return selectedSongDao;
      }
    }
  }
}
