/*
 * Builds a Room database from a RoomConfig using a Context supplied by subclasses.
 */
package com.albevo.live.repository.db.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class RoomDatabaseFactory implements RoomFactory {

  public abstract Context getContext();

  @Override
  public RoomDatabase build(RoomConfig roomConfig) {
    // Each call opens a new database object; allowMainThreadQueries lifts Room's check against
    // queries on the main thread.
    return Room
        .databaseBuilder(getContext(), roomConfig.getDatabaseClass(), roomConfig.name())
        .allowMainThreadQueries()
        .addMigrations(roomConfig.getMigrations())
        .build();
  }
}
