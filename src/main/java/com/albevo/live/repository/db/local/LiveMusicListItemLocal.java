/*
 * Room entity for one song of the live_music_list table, keyed by code. LiveMusicListDao_Impl maps
 * each field to the column of the same name and stores local as 1 or 0.
 */
package com.albevo.live.repository.db.local;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.albevo.live.repository.db.db.base.Local;

/**
 * 直播间音乐列表里的一首歌；本地歌曲的 code 是文件路径的哈希
 */
@Entity(tableName = "live_music_list")
public class LiveMusicListItemLocal implements Local {

  private static final long serialVersionUID = 1L;

  /**
   * Initialised so the non-null primary key is never null. setCode must still give each song its
   * own code, because saving a second song under the same code replaces the first.
   */
  @PrimaryKey
  @NonNull
  private String code = "";
  private String name;
  private String url;
  private String path;
  private boolean local;
  /** 时长，秒 */
  private long duration;

  @NonNull
  public String getCode() {
    return code;
  }

  public void setCode(@NonNull String code) {
    this.code = code;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public boolean isLocal() {
    return local;
  }

  public void setLocal(boolean local) {
    this.local = local;
  }

  public long getDuration() {
    return duration;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }
}
