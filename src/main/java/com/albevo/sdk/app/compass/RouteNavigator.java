/*
 * Opens a route string: http and https links go to the app's web page opener, and anything else is
 * tagged with its path and dispatched through Compass.
 */
package com.albevo.sdk.app.compass;

import android.content.Context;

import com.lanrenex.base.compass.Compass;
import com.lanrenex.base.compass.CompassRequestBuilder;

import app.account.UserSession;

import com.albevo.sdk.basic.utils.StringUtils;

public class RouteNavigator {
  /**
   * Extra key under which openRoute stores the route path with the klxq:/ prefix removed.
   */
  public static final String ROUTER_PATH_KEY = "ROUTER_PATH";

  /**
   * Also matches when targetPath carries the albevo:/ scheme prefix and path does not. targetPath
   * must be non-null.
   */
  public static boolean isSameRoute(String targetPath, String path) {
    return StringUtils.isSame(targetPath, path) ||
        StringUtils.isSame(targetPath.replace("albevo:/", ""), path);
  }

  public static void navigate(Context context, String path) {
    openRoute(new CompassRequestBuilder(context, path));
  }

  public static void openRoute(CompassRequestBuilder compassRequestBuilder) {
    String link = compassRequestBuilder.getUri().toString();
    if (link.startsWith("http://") || link.startsWith("https://")) {
      UserSession.AppConfig.openWebPage(compassRequestBuilder.getContext(), link);
    } else {
      // The uri is read a second time here, and only the klxq:/ prefix is stripped, not albevo:/.
      compassRequestBuilder.putString(ROUTER_PATH_KEY, compassRequestBuilder.getUri().toString().replace("klxq:/", ""));
      Compass.dispatch(compassRequestBuilder);
    }
  }
}
