/*
 * Room entity for the city_list table: one row per place with its names from province down to
 * county, a code, an initial, pinyin and coordinates.
 */
package com.albevo.live.repository.db.local;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "city_list")
public class CityLocal {

  /**
   * With autoGenerate, a cityId of 0 on insert lets Room assign the next id, so new rows leave it
   * unset and the value read back is the assigned one.
   */
  @PrimaryKey(autoGenerate = true)
  private long cityId;
  /**
   * code is a plain column, not a key, so two rows may share it.
   */
  private String code;

  // 省
  private String province;

  // 地级市
  private String city;

  // 县级市
  private String district;

  //县
  private String county;

  private String initial;

  //拼音
  private String pinyin;

  /**
   * Coordinates are kept as text, so callers parse them before any arithmetic.
   */
  private String longitude;

  private String latitude;

  public String getLatitude() {
    return latitude;
  }

  public String getLongitude() {
    return longitude;
  }

  public String getPinyin() {
    return pinyin;
  }

  public String getInitial() {
    return initial;
  }

  public long getCityId() {
    return cityId;
  }

  public String getCode() {
    return code;
  }

  public String getProvince() {
    return province;
  }

  public String getCity() {
    return city;
  }

  public String getDistrict() {
    return district;
  }

  public String getCounty() {
    return county;
  }

  public void setLatitude(String latitude) {
    this.latitude = latitude;
  }

  public void setLongitude(String longitude) {
    this.longitude = longitude;
  }

  public void setPinyin(String pinyin) {
    this.pinyin = pinyin;
  }

  public void setInitial(String initial) {
    this.initial = initial;
  }

  public void setCityId(long cityId) {
    this.cityId = cityId;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setProvince(String province) {
    this.province = province;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public void setDistrict(String district) {
    this.district = district;
  }

  public void setCounty(String county) {
    this.county = county;
  }
}
