package com.albevo.live;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.albevo.live";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "baseCpu32";
  public static final int VERSION_CODE = 1180;
  public static final String VERSION_NAME = "1.18.0";
  // Field from flavor: cpu32
  public static final String FLAVOR_abi = "cpu32";
  // Field from flavor: base
  public static final String FLAVOR_happymusic = "base";
}
