/*
 * Room entity for the modules table: one row per sign, holding a name, module value, target and an
 * isSelected int.
 */
package com.albevo.live.repository.db.local;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.albevo.live.repository.db.db.base.Local;

@Entity(tableName = "modules")
public class ModuleLocal implements Local {

  private static final long serialVersionUID = -1542265578648268525L;

  /**
   * sign is the non-null primary key, so rows are unique by sign rather than by module.
   */
  @PrimaryKey
  @NonNull
  private String sign;//签名
  private String name;
  private String module;
  private String target;
  /**
   * isSelected is an int rather than a boolean, matching the int isSelected of TabSection and
   * TopTabLocal.
   */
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

  @NonNull
  public String getSign() {
    return sign;
  }

  public String getTarget() {
    return target;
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

  public void setSign(@NonNull String sign) {
    this.sign = sign;
  }

  public void setTarget(String target) {
    this.target = target;
  }
}
