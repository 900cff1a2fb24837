/*
 * Reports LiveRoomDb's class, file name, version and migrations through instance methods, so code
 * that builds the Room database can read them all from one object.
 */
package com.albevo.sdk.basic.db.base;

import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

public class LiveRoomDbConfig {

    public static final int INITIAL_VERSION = 1;

    public Migration[] getMigrations() {
        return  LiveRoomDb.getMigrations();
    }

    public <T extends RoomDatabase> Class<T> getDatabaseClass() {
        return (Class<T>) LiveRoomDb.class;
    }

    public String getDatabaseName() {
        return LiveRoomDb.DATABASE_NAME;
    }

    public int getVersion() {
        return LiveRoomDb.DATABASE_VERSION;
    }
}
