/*
 * Room entity for the feedback table: one row per category, with a link, number and text config
 * embedded as columns and a list of reasons stored through ReasonConverter.
 */
package com.albevo.live.repository.db.local;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.albevo.live.repository.db.db.base.Local;
import com.albevo.live.repository.db.dao.ReasonConverter;
import com.albevo.sdk.business.repository.feedback.data.ReasonEntity;

import java.util.List;

@Entity(tableName = "feedback")
@TypeConverters(ReasonConverter.class)
public class FeedbackLocal implements Local {

  private static final long serialVersionUID = 5602614575202072276L;

  @PrimaryKey
  @NonNull
  private String category;

  /**
   * Embedded flattens FeedbackConfig into the columns config_link, config_number and config_text
   * of this table; when all three are null on read, Room leaves config null.
   */
  @Embedded
  private FeedbackConfig config;

  /**
   * The class-level TypeConverters lets Room store this list in a single column by converting it
   * with ReasonConverter.
   */
  private List<ReasonEntity> reasons;

  @NonNull
  public String getCategory() {
    return category;
  }

  public FeedbackConfig getConfig() {
    return config;
  }

  public List<ReasonEntity> getReasons() {
    return reasons;
  }

  public void setCategory(@NonNull String category) {
    this.category = category;
  }

  public void setConfig(FeedbackConfig config) {
    this.config = config;
  }

  public void setReasons(List<ReasonEntity> reasons) {
    this.reasons = reasons;
  }

  /**
   * Its column names carry a config_ prefix so they stay apart from the outer entity's columns;
   * Room fills it through its setters.
   */
  public static class FeedbackConfig {

    @ColumnInfo(name = "config_link")
    private String link;
    @ColumnInfo(name = "config_number")
    private String number;
    @ColumnInfo(name = "config_text")
    private String text;

    public String getLink() {
      return link;
    }

    public String getNumber() {
      return number;
    }

    public String getText() {
      return text;
    }

    public void setLink(String link) {
      this.link = link;
    }

    public void setNumber(String number) {
      this.number = number;
    }

    public void setText(String text) {
      this.text = text;
    }
  }
}
