/*
 * Room entity for the channel table: one row per channel code, holding its title and whether it is
 * pinned and selected by the user.
 */
package com.albevo.live.repository.db.local;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * channelCode is the primary key and must be non-null before insert; Room reads and writes the
 * private fields through these getters and setters.
 */
@Entity(tableName = "channel")
public class ChannelLocal {

  /**
   * 频道code
   */
  @PrimaryKey
  @NonNull
  private String channelCode;

  /**
   * 频道名称
   */
  private String title;

  /**
   * 是否固定
   */
  private boolean pinned;

  /**
   * 是否被用户选中
   */
  private boolean selected;

  @NonNull
  public String getChannelCode() {
    return channelCode;
  }

  public String getTitle() {
    return title;
  }

  public boolean isPinned() {
    return pinned;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setPinned(boolean pinned) {
    this.pinned = pinned;
  }

  public void setChannelCode(@NonNull String channelCode) {
    this.channelCode = channelCode;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }
}
