/*
 * Adds the RoomDatabase subclass to build, on top of name, version and migrations.
 */
package com.albevo.live.repository.db.room;

import androidx.room.RoomDatabase;

import com.albevo.live.repository.db.config2.DatabaseConfig;

public interface RoomConfig extends DatabaseConfig {

  <T extends RoomDatabase> Class<T> getDatabaseClass();
}
