/*
 * Room entity for one row of the account table, keyed by uid. It holds profile fields plus the
 * access and refresh tokens as plain columns. Each getter and setter just reads or writes its
 * field.
 */
package com.albevo.live.repository.db.local;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.albevo.live.repository.db.db.base.Local;

/**
 * 本机登录过的账号，一个 uid 一行
 */
@Entity(tableName = "account")
public class AccountLocal implements Local {

  /**
   * The id is fixed, so Java serialization does not derive one from the class shape. Adding a
   * field therefore does not by itself make earlier serialized copies unreadable.
   */
  private static final long serialVersionUID = 1L;

  @PrimaryKey
  @NonNull
  private String uid = "";
  private String name;
  private String avatar;
  private String gender;
  private String city;
  /**
   * Primitive, so an age that was never set reads as 0 rather than null.
   */
  private int age;
  private String accessToken;
  private String refreshToken;
  private String lzOpenId;
  private String birthday;
  private String mobile;
  /**
   * Primitive long, 0 until set.
   */
  private long registerTime;

  @NonNull
  public String getUid() {
    return uid;
  }

  public void setUid(@NonNull String uid) {
    this.uid = uid;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getAvatar() {
    return avatar;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public String getGender() {
    return gender;
  }

  public void setGender(String gender) {
    this.gender = gender;
  }

  public String getCity() {
    return city;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public int getAge() {
    return age;
  }

  public void setAge(int age) {
    this.age = age;
  }

  public String getAccessToken() {
    return accessToken;
  }

  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  public String getRefreshToken() {
    return refreshToken;
  }

  public void setRefreshToken(String refreshToken) {
    this.refreshToken = refreshToken;
  }

  public String getLzOpenId() {
    return lzOpenId;
  }

  public void setLzOpenId(String lzOpenId) {
    this.lzOpenId = lzOpenId;
  }

  public String getBirthday() {
    return birthday;
  }

  public void setBirthday(String birthday) {
    this.birthday = birthday;
  }

  public String getMobile() {
    return mobile;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public long getRegisterTime() {
    return registerTime;
  }

  public void setRegisterTime(long registerTime) {
    this.registerTime = registerTime;
  }
}
