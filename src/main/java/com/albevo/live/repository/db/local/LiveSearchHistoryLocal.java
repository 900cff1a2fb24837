/*
 * Room entity for the LiveSearchHistoryLocal table: one row per key, holding a link and a lastTime
 * value.
 */
package com.albevo.live.repository.db.local;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.albevo.live.repository.db.db.base.Local;

@Entity(tableName = "LiveSearchHistoryLocal")
public class LiveSearchHistoryLocal implements Local {

  private static final long serialVersionUID = 8426113848823651183L;

  /**
   * key is the primary key, so the table never holds two rows with the same key.
   */
  @PrimaryKey
  @NonNull
  private String key;
  private String link;
  private long lastTime;

  public String getKey() {
    return key;
  }

  public long getLastTime() {
    return lastTime;
  }

  public String getLink() {
    return link;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setLastTime(long lastTime) {
    this.lastTime = lastTime;
  }

  public void setLink(String link) {
    this.link = link;
  }
}
