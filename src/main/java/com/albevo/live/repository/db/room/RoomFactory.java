/*
 * Database factory that builds a RoomDatabase from a RoomConfig.
 */
package com.albevo.live.repository.db.room;

import androidx.room.RoomDatabase;

import com.albevo.live.repository.db.config2.DatabaseFactory;

public interface RoomFactory extends DatabaseFactory {

  RoomDatabase build(RoomConfig config);
}
