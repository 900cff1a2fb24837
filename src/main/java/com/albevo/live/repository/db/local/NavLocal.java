/*
 * Room entity for one row of the nav table, keyed by primary; AppDataDao reads and deletes these
 * rows by their channel value.
 */
package com.albevo.live.repository.db.local;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.albevo.live.repository.db.db.base.Local;

/**
 * 频道下的导航项，按频道 channel 查询
 */
@Entity(tableName = "nav")
public class NavLocal implements Local {

  private static final long serialVersionUID = 1L;

  /**
   * Has no initial value, so setPrimary must be called before the row is inserted. Inserts with
   * REPLACE then overwrite a stored nav that has the same primary.
   */
  @PrimaryKey
  @NonNull
  private String primary;
  private String title;
  /**
   * getNavsByChannel and deleteNavByChannel filter on this column; a null channel is matched by
   * neither.
   */
  private String channel;
  private String name;
  private String link;
  private String icon;
  private int type;

  @NonNull
  public String getPrimary() {
    return primary;
  }

  public void setPrimary(@NonNull String primary) {
    this.primary = primary;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getChannel() {
    return channel;
  }

  public void setChannel(String channel) {
    this.channel = channel;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getLink() {
    return link;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }
}
