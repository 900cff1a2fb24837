/*
 * Lazily builds one Room database per provider from the factory and config held by
 * DatabaseManager, caching it in a volatile field with double-checked locking.
 */
package com.albevo.live.repository.db.room;

import com.albevo.live.repository.db.DaoFactory;
import com.albevo.live.repository.db.config2.DatabaseConfig;
import com.albevo.live.repository.db.config2.DatabaseFactory;
import com.albevo.live.repository.db.config2.DatabaseManager;

class RoomDatabaseProvider implements DaoFactory {

  private volatile Object instance;

  @SuppressWarnings("unchecked")
  @Override
  public <T> T getDao(Class<T> clazz) {
    // Reading the volatile field once into a local lets the fast path skip the lock after the
    // first build.
    Object result = instance;
    if (result != null) {
      return (T) result;
    }
    synchronized (this) {
      // another thread may have built the database while this one waited
      if (instance != null) {
        return (T) instance;
      }
      // DatabaseManager.init must have run first, or getInstance returns null and this call fails.
      DatabaseManager manager = DatabaseManager.getInstance();
      DatabaseFactory factory = manager.getFactory();
      if (!(factory instanceof RoomFactory)) {
        throw new IllegalArgumentException(factory + " is not match roomFactory");
      }
      RoomFactory roomFactory = (RoomFactory) factory;
      DatabaseConfig config = manager.getConfig();
      if (!(config instanceof RoomConfig)) {
        throw new IllegalArgumentException(config + " is not match roomConfig");
      }
      RoomConfig roomConfig = (RoomConfig) config;
      // If either check above throws, instance stays null and the next call tries again.
      return (T) (instance = roomFactory.build(roomConfig));
    }
  }
}
