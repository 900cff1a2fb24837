/*
 * Fixed build constants for a release build of this application id, with debugging off.
 */
package com.albevo.livebeauty;

public final class AppBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.albevo.livebeauty";
  public static final String BUILD_TYPE = "release";
}
