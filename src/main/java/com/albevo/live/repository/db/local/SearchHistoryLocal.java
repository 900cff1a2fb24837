/*
 * Room entity for the SearchHistoryLocal table: one row per non-null key with a lastTime value,
 * the same shape as LiveSearchHistoryLocal without the link.
 */
package com.albevo.live.repository.db.local;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.albevo.live.repository.db.db.base.Local;

@Entity(tableName = "SearchHistoryLocal")
public class SearchHistoryLocal implements Local {

  private static final long serialVersionUID = 8426113848823651183L;

  /**
   * Rows are unique by key.
   */
  @PrimaryKey
  @NonNull
  private String key;
  private long lastTime;

  public String getKey() {
    return key;
  }

  public long getLastTime() {
    return lastTime;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setLastTime(long lastTime) {
    this.lastTime = lastTime;
  }
}
