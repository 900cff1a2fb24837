/*
 * Declares the Room schema: twelve entity tables at version 1 and the abstract DAO accessors that
 * Room implements. LocalRepository reaches every table through these accessors. getMigrations
 * supplies the migration path between schema versions, and at version 1 it is empty.
 */
package com.albevo.live.repository.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

import com.albevo.live.repository.db.dao.AccountDao;
import com.albevo.live.repository.db.dao.AppDataDao;
import com.albevo.live.repository.db.dao.FeedbackDao;
import com.albevo.live.repository.db.dao.LiveMusicListDao;
import com.albevo.live.repository.db.dao.LiveSearchHistoryDao;
import com.albevo.live.repository.db.dao.SearchHistoryDao;
import com.albevo.live.repository.db.local.AccountLocal;
import com.albevo.live.repository.db.local.ChannelLocal;
import com.albevo.live.repository.db.local.CityLocal;
import com.albevo.live.repository.db.local.FeedbackLocal;
import com.albevo.live.repository.db.local.KeyValueLocal;
import com.albevo.live.repository.db.local.LiveMusicListItemLocal;
import com.albevo.live.repository.db.local.LiveSearchHistoryLocal;
import com.albevo.live.repository.db.local.ModuleLocal;
import com.albevo.live.repository.db.local.NavLocal;
import com.albevo.live.repository.db.local.SearchHistoryLocal;
import com.albevo.live.repository.db.local.SwitchLocal;
import com.albevo.live.repository.db.local.TopTabLocal;

/**
 * Each listed class becomes a table. Adding, removing or changing one changes the schema, which
 * needs a higher DATABASE_VERSION and a matching Migration for databases already on devices.
 */
@Database(entities = {
    ModuleLocal.class,
    FeedbackLocal.class,
    SearchHistoryLocal.class,
    AccountLocal.class,
    ChannelLocal.class,
    SwitchLocal.class,
    KeyValueLocal.class,
    TopTabLocal.class,
    LiveSearchHistoryLocal.class,
    LiveMusicListItemLocal.class,
    CityLocal.class,
    NavLocal.class
}, version = KyRoom.DATABASE_VERSION)
public abstract class KyRoom extends RoomDatabase {

    public abstract AccountDao accountDao();

    // Despite its name, this returns AppDataDao, the one DAO behind key-values, switches, modules,
    // top tabs, channels, navs and cities.
    public abstract AppDataDao contentDao();

    public abstract FeedbackDao feedbackDao();

    public abstract SearchHistoryDao searchHistoryDao();

    public abstract LiveSearchHistoryDao liveSearchHistoryDao();

    public abstract LiveMusicListDao liveMusicDao();

    // A new array on every call. Any version bump needs a Migration from each shipped version
    // added here.
    public static Migration[] getMigrations() {
        return new Migration[0];
    }

    // Must stay a compile-time constant because the @Database annotation reads it.
    public final static int DATABASE_VERSION = 1;
    public final static String DATABASE_NAME = "room.db";
}
