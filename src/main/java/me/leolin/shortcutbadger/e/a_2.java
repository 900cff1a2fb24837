/*
 * Delivers a badge-update broadcast to every receiver package that can handle a given intent. On
 * API 26 and later, b first tries a copy whose action is replaced by a fixed string. If that copy
 * resolves to no receiver, c throws, the exception is swallowed, and b falls back to the original
 * intent. c resolves receivers through a, throws ShortcutBadgeException when there are none, and
 * otherwise sends one package-targeted copy per receiver.
 */
package me.leolin.shortcutbadger.e;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.Collections;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadgeException;

public class a_2 {

  public static List<ResolveInfo> a(Context context, Intent intent) {
    PackageManager packageManager = context.getPackageManager();
    List<ResolveInfo> broadcastReceivers = packageManager.queryBroadcastReceivers(intent, 0);
    // A null result becomes an empty list, so c can call size() without a null check.
    if (broadcastReceivers == null) {
      broadcastReceivers = Collections.emptyList();
    }
    return broadcastReceivers;
  }

  public static void b(Context context, Intent original) throws ShortcutBadgeException {
    boolean badgeSent = false;
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      Intent clonedIntent = new Intent(original);
      clonedIntent.setAction("me.leolin.shortcutbadger.BADGE_COUNT_UPDATE");
      try {
        c(context, clonedIntent);
        badgeSent = true;
      } catch (ShortcutBadgeException e) {
      }
    }
    if (!badgeSent) {
      c(context, original);
    }
  }

  public static void c(Context context, Intent intent) throws ShortcutBadgeException {
    List<ResolveInfo> broadcastReceivers = a(context, intent);
    if (broadcastReceivers.size() == 0) {
      String message = "unable to resolve intent: " + intent.toString();
      throw new ShortcutBadgeException(message);
    } else {
      for (ResolveInfo resolveInfo : broadcastReceivers) {
        // A fresh copy per receiver keeps setPackage for one receiver from carrying into the next.
        Intent broadcastIntent = new Intent(intent);
        if (resolveInfo != null) {
          broadcastIntent.setPackage(resolveInfo.resolvePackageName);
          context.sendBroadcast(broadcastIntent);
        }
      }
    }
  }
}
