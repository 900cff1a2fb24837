/*
 * Keeps the process-wide manager plus the factory and config later read to build the database.
 */
package com.albevo.live.repository.db.config2;

public abstract class DatabaseManager {

  private static DatabaseManager instance;

  public static DatabaseManager getInstance() {
    return instance;
  }

  private DatabaseConfig config;
  private DatabaseFactory factory;

  public DatabaseConfig getConfig() {
    return config;
  }

  public DatabaseFactory getFactory() {
    return factory;
  }

  /**
   * Call before getInstance is used, passing this as manager so the returned object holds these
   * fields.
   */
  protected void init(DatabaseManager manager, DatabaseFactory factory, DatabaseConfig config) {
    instance = manager;
    this.factory = factory;
    this.config = config;
  }
}
