/*
 * Builds the KyRoom database on Room's runtime. createOpenHelper wires a RoomOpenHelper delegate
 * that creates, drops and opens the tables in TABLES and CREATE_TABLES. The invalidation tracker
 * watches the same names, and clearAllTables empties them. Each DAO getter creates its DAO lazily,
 * once per database object, and passes this database so every DAO shares its open helper and
 * transactions. The two arrays are the only source of table names and schemas, so a new table
 * needs an entry in both.
 */
package com.albevo.live.repository.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.albevo.live.repository.db.dao.AccountDao;
import com.albevo.live.repository.db.dao.AccountDao_Impl;
import com.albevo.live.repository.db.dao.AppDataDao;
import com.albevo.live.repository.db.dao.FeedbackDao;
import com.albevo.live.repository.db.dao.FeedbackDao_Impl;
import com.albevo.live.repository.db.dao.LiveMusicListDao;
import com.albevo.live.repository.db.dao.LiveMusicListDao_Impl;
import com.albevo.live.repository.db.dao.LiveSearchHistoryDao;
import com.albevo.live.repository.db.dao.LiveSearchHistoryDao_Impl;
import com.albevo.live.repository.db.dao.LocalDaoImpl;
import com.albevo.live.repository.db.dao.SearchHistoryDao;
import com.albevo.live.repository.db.dao.SearchHistoryDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * Implements KyRoom in the shape Room generates. The tables follow the columns the DAOs read and
 * write (LocalDaoImpl for the app data tables).
 */
public final class KyRoom_Impl extends KyRoom {

  /**
   * Every table name, used to drop, clear and track changes; a table missing here is skipped by
   * dropAllTables, clearAllTables and observers.
   */
  private static final String[] TABLES = {
      "modules", "feedback", "SearchHistoryLocal", "account", "channel", "switch", "kv", "topTabs",
      "LiveSearchHistoryLocal", "live_music_list", "city_list", "nav"};

  /**
   * Schema of each table, run in order when the database is created; IF NOT EXISTS makes a
   * repeated run harmless.
   */
  private static final String[] CREATE_TABLES = {
      "CREATE TABLE IF NOT EXISTS `modules` (`sign` TEXT NOT NULL, `name` TEXT, `module` TEXT, `isSelected` INTEGER NOT NULL, `target` TEXT, PRIMARY KEY(`sign`))",
      "CREATE TABLE IF NOT EXISTS `feedback` (`category` TEXT NOT NULL, `reasons` TEXT, `config_link` TEXT, `config_number` TEXT, `config_text` TEXT, PRIMARY KEY(`category`))",
      "CREATE TABLE IF NOT EXISTS `SearchHistoryLocal` (`key` TEXT NOT NULL, `lastTime` INTEGER NOT NULL, PRIMARY KEY(`key`))",
      "CREATE TABLE IF NOT EXISTS `account` (`uid` TEXT NOT NULL, `name` TEXT, `avatar` TEXT, `gender` TEXT, `city` TEXT, `age` INTEGER NOT NULL, `accessToken` TEXT, `refreshToken` TEXT, `lzOpenId` TEXT, `birthday` TEXT, `mobile` TEXT, `registerTime` INTEGER NOT NULL, PRIMARY KEY(`uid`))",
      "CREATE TABLE IF NOT EXISTS `channel` (`label` TEXT NOT NULL, `name` TEXT, `selected` INTEGER NOT NULL, `autoPlay` INTEGER NOT NULL, PRIMARY KEY(`label`))",
      "CREATE TABLE IF NOT EXISTS `switch` (`key` TEXT NOT NULL, `enable` INTEGER NOT NULL, PRIMARY KEY(`key`))",
      "CREATE TABLE IF NOT EXISTS `kv` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))",
      "CREATE TABLE IF NOT EXISTS `topTabs` (`module` TEXT NOT NULL, `name` TEXT, `isSelected` INTEGER NOT NULL, PRIMARY KEY(`module`))",
      "CREATE TABLE IF NOT EXISTS `LiveSearchHistoryLocal` (`key` TEXT NOT NULL, `link` TEXT, `lastTime` INTEGER NOT NULL, PRIMARY KEY(`key`))",
      "CREATE TABLE IF NOT EXISTS `live_music_list` (`code` TEXT NOT NULL, `name` TEXT, `url` TEXT, `path` TEXT, `local` INTEGER NOT NULL, `duration` INTEGER NOT NULL, PRIMARY KEY(`code`))",
      "CREATE TABLE IF NOT EXISTS `city_list` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `province` TEXT, `provinceCode` TEXT, `provincePinyin` TEXT, `provincePinyinFirst` TEXT, `level` TEXT, `city` TEXT, `cityCode` TEXT, `cityPinyin` TEXT, `cityPinyinFirst` TEXT)",
      "CREATE TABLE IF NOT EXISTS `nav` (`primary` TEXT NOT NULL, `title` TEXT, `channel` TEXT, `name` TEXT, `link` TEXT, `icon` TEXT, `type` INTEGER NOT NULL, PRIMARY KEY(`primary`))"};

  /**
   * Written into room_master_table on creation and given to RoomOpenHelper, which compares it with
   * the stored value when an existing file is opened.
   */
  private static final String IDENTITY_HASH = "6b0f3c1e5a2d4f8e9c7b1a3d5e7f9a21";

  /**
   * volatile, so the double-checked creation in each getter publishes a fully built DAO to other
   * threads.
   */
  private volatile AccountDao accountDao;
  private volatile AppDataDao contentDao;
  private volatile FeedbackDao feedbackDao;
  private volatile SearchHistoryDao searchHistoryDao;
  private volatile LiveSearchHistoryDao liveSearchHistoryDao;
  private volatile LiveMusicListDao liveMusicDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // DATABASE_VERSION is the schema version RoomOpenHelper checks to choose between create,
    // migrate and a destructive rebuild; the identity hash is passed both as the current and the
    // legacy value.
    final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(DATABASE_VERSION) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        for (String sql : CREATE_TABLES) {
          db.execSQL(sql);
        }
        // Room's bookkeeping table, which holds the identity hash that RoomOpenHelper reads on
        // later opens.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        for (String table : TABLES) {
          db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
        // Registered RoomDatabase callbacks run after every table has been dropped.
        if (mCallbacks != null) {
          for (int i = 0, size = mCallbacks.size(); i < size; i++) {
            mCallbacks.get(i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int i = 0, size = mCallbacks.size(); i < size; i++) {
            mCallbacks.get(i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Stores the open database and starts change tracking before user callbacks run, so a
        // callback that queries already uses a tracked database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int i = 0, size = mCallbacks.size(); i < size; i++) {
            mCallbacks.get(i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes FTS sync triggers before migrations run.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Reports every schema as matching, so no column check runs after create or migration.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The file name and the SQLite implementation both come from the configuration built by
    // RoomDatabase's builder.
    final SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views, so only the names in TABLES are tracked.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLES);
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, because the deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction; if one fails, none is committed.
      super.beginTransaction();
      for (String table : TABLES) {
        db.execSQL("DELETE FROM `" + table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint writes the WAL back into the main file before VACUUM shrinks it.
      db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while a caller still holds one
      // open.
      if (!db.inTransaction()) {
        db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AccountDao accountDao() {
    // The first check skips the lock once the DAO is set; the second, inside the lock, stops two
    // threads from each creating a DAO.
    if (accountDao == null) {
      synchronized (this) {
        if (accountDao == null) {
          accountDao = new AccountDao_Impl(this);
        }
      }
    }
    return accountDao;
  }

  @Override
  public AppDataDao contentDao() {
    if (contentDao == null) {
      synchronized (this) {
        if (contentDao == null) {
          // The AppDataDao handed out here is a LocalDaoImpl.
          contentDao = new LocalDaoImpl(this);
        }
      }
    }
    return contentDao;
  }

  @Override
  public FeedbackDao feedbackDao() {
    if (feedbackDao == null) {
      synchronized (this) {
        if (feedbackDao == null) {
          feedbackDao = new FeedbackDao_Impl(this);
        }
      }
    }
    return feedbackDao;
  }

  @Override
  public SearchHistoryDao searchHistoryDao() {
    if (searchHistoryDao == null) {
      synchronized (this) {
        if (searchHistoryDao == null) {
          searchHistoryDao = new SearchHistoryDao_Impl(this);
        }
      }
    }
    return searchHistoryDao;
  }

  @Override
  public LiveSearchHistoryDao liveSearchHistoryDao() {
    if (liveSearchHistoryDao == null) {
      synchronized (this) {
        if (liveSearchHistoryDao == null) {
          liveSearchHistoryDao = new LiveSearchHistoryDao_Impl(this);
        }
      }
    }
    return liveSearchHistoryDao;
  }

  @Override
  public LiveMusicListDao liveMusicDao() {
    if (liveMusicDao == null) {
      synchronized (this) {
        if (liveMusicDao == null) {
          liveMusicDao = new LiveMusicListDao_Impl(this);
        }
      }
    }
    return liveMusicDao;
  }
}
