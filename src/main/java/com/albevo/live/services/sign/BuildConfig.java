package com.albevo.live.services.sign;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.albevo.live.services.sign";
  public static final String BUILD_TYPE = "release";
}
