/*
 * Room database base type that hands out one DAO per data area, from live rooms to feedback and
 * live cache, and exposes its version, file name and migration list.
 */
package com.albevo.player.v2.db;

import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

public abstract class KyRoom extends RoomDatabase {

    /**
     * getMigrations returns an empty array, so raising this number supplies no upgrade path.
     */
    public static final int databaseVersion = 1;
    public static final String databaseName = "room.db";

    public abstract com.albevo.live.repository.db.LiveRoomDao liveRoomDao();

    public abstract com.albevo.player.v2.repository.config.db.ConfigDao configDao();

    public abstract com.albevo.player.v2.repository.search.db.SearchDao searchDao();

    public abstract com.albevo.player.v2.repository.user.db.UserDao userDao();

    public abstract com.albevo.player.v2.repository.feedback.db.FeedbackDao feedbackDao();

    public abstract com.albevo.live.repository.db.LiveCacheDao liveCacheDao();

    public static Migration[] getMigrations() {
        return new Migration[0];
    }
}
