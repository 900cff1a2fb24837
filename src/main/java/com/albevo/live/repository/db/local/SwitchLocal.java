/*
 * Room entity for the switch table storing one enabled flag per non-null key.
 */
package com.albevo.live.repository.db.local;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "switch")
public class SwitchLocal {

  @PrimaryKey
  @NonNull
  private String key;

  private boolean enabled;

  /**
   * With no no-argument constructor, Room creates rows through this one, matching its parameters
   * to the key and enabled columns by name.
   */
  public SwitchLocal(@NonNull String key, boolean enabled) {
    this.key = key;
    this.enabled = enabled;
  }

  @NonNull
  public String getKey() {
    return key;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setKey(@NonNull String key) {
    this.key = key;
  }
}
