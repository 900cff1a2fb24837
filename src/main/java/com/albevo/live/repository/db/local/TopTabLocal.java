/*
 * Room entity for the topTabs table: one row per module with its name and an isSelected int, the
 * same fields as TabSection.
 */
package com.albevo.live.repository.db.local;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.albevo.live.repository.db.db.base.Local;

@Entity(tableName = "topTabs")
public class TopTabLocal implements Local {

  private static final long serialVersionUID = -1408734633292256591L;

  /**
   * module is the primary key, so each module appears at most once among the stored tabs.
   */
  @PrimaryKey
  @NonNull
  private String module;
  private String name;
  private int isSelected;

  public int getIsSelected() {
    return isSelected;
  }

  public String getModule() {
    return module;
  }

  public String getName() {
    return name;
  }

  public void setIsSelected(int isSelected) {
    this.isSelected = isSelected;
  }

  public void setModule(String module) {
    this.module = module;
  }

  public void setName(String name) {
    this.name = name;
  }
}
