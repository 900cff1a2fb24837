/*
 * Names a database and supplies its version and migrations.
 */
package com.albevo.live.repository.db.config2;

import androidx.room.migration.Migration;

public interface DatabaseConfig {
  String name();

  int version();

  Migration[] getMigrations();
}
