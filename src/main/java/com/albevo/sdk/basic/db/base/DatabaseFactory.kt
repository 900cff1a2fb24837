/*
 * Builds the Room database from a LiveRoomDbConfig, which supplies the database class, file name
 * and migrations; queries are allowed on the main thread.
 */
package com.albevo.sdk.basic.db.base

import androidx.room.Room
import androidx.room.RoomDatabase
import com.albevo.sdk.basic.utils.AppContext

class DatabaseFactory {
    fun buildDatabase(config: LiveRoomDbConfig): RoomDatabase {
        return Room.databaseBuilder(
            AppContext.getContext(),
            config.getDatabaseClass(),
            config.getDatabaseName()
        ).allowMainThreadQueries() // 什么情况下要主线程
            .addMigrations(*config.getMigrations()).build()
    }
}
