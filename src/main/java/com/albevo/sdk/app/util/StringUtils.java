/*
 * String helpers: phone masking, media-type checks by URL suffix, and int parsing with a fallback.
 */
package com.albevo.sdk.app.util;

public class StringUtils {
  public static String maskPhone(String phone) {
    // Example: 13812345678 becomes 138****5678.
    return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
  }

  public static boolean isGif(String url) {
    if (com.albevo.sdk.basic.utils.StringUtils.isNotEmpty(url)) {
      // Only the gif check also accepts an upper-case suffix.
      return url.endsWith(".gif") || url.endsWith(".GIF");
    }
    return false;
  }

  public static boolean isMp4(String url) {
    if (com.albevo.sdk.basic.utils.StringUtils.isNotEmpty(url)) {
      return url.endsWith(".mp4");
    }
    return false;
  }

  public static boolean isSvga(String url) {
    if (com.albevo.sdk.basic.utils.StringUtils.isNotEmpty(url)) {
      return url.endsWith(".svga");
    }
    return false;
  }

  public static int parseIntOrDefault(String value, int defaultValue) {
    // Accepts an optional minus sign followed by digits. A digit string outside int range still
    // matches, and parseInt then throws NumberFormatException.
    return value.matches("-?\\d+") ? Integer.parseInt(value) : defaultValue;
  }
}
