/*
 * Room entity for the kv table: a string value per unique, non-null string key, so each key maps
 * to at most one row.
 */
package com.albevo.live.repository.db.local;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "kv")
public class KeyValueLocal {

  @NonNull
  @PrimaryKey
  private String key;

  private String value;

  @NonNull
  public String getKey() {
    return key;
  }

  public String getValue() {
    return value;
  }

  public void setKey(@NonNull String key) {
    this.key = key;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
