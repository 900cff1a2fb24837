/*
 * Hands out a new RoomDatabaseProvider per call, each with its own cached database.
 */
package com.albevo.live.repository.db.room;

import com.albevo.live.repository.db.DaoFactory;
import com.albevo.live.repository.db.DaoFactoryProvider;

public class RoomDatabaseFactoryImpl implements DaoFactoryProvider {

  @Override
  public DaoFactory getDaoFactory() {
    return new RoomDatabaseProvider();
  }
}
