/*
 * Compile-time constants for a release build: debug off, plus the package id.
 */
package com.albevo.sdk.app;

public final class AppConfig {
  /**
   * 打包的类型
   */
  public static final String BUILD_TYPE = "release";
  /**
   * 环境
   */
  public static final boolean DEBUG = false;
  /**
   * 包名
   */
  public static final String APPLICATION_ID = "com.albevo.sdk.app";

}
