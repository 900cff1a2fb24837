/*
 * Static logger gated by a boolean switch and a minimum level that starts at 5. Each entry point
 * compares that level with a fixed threshold from 2 to 6, the Android Log priority values from
 * VERBOSE to ERROR; the warning and error paths write through android.util.Log. A shared formatter
 * prefixes messages with the calling thread's id and renders String[] arguments as bracketed
 * lists.
 */
package com.ishumei.l111l1111llIl;

import android.util.Log;

public final class l111l11111lIl {
   /**
    * Master switch; it is false by default, and in this class only the private setter below
    * changes it.
    */
   private static boolean l111l11111lIl;
   private static int l111l11111I1l;
   public static boolean l1111l111111Il;

   /**
    * Each String[] argument is replaced in place inside args, so an array passed by the caller is
    * changed, before String.format runs. Example: format "%s done" with args {new
    * String[]{"a","b"}} on thread 7 gives "[7] [a, b] done".
    */
   private static String l1111l111111Il(String format, Object... args) {
      for(int index = 0; index < args.length; ++index) {
         if (args[index] instanceof String[]) {
            args[index] = l1111l111111Il((String[])args[index]);
         }
      }

      String message = String.format(format, args);
      StringBuilder builder = new StringBuilder();
      builder.append("[");
      builder.append(Thread.currentThread().getId());
      builder.append("] ");
      builder.append(message);
      return builder.toString();
   }

   private static String l1111l111111Il(String[] values) {
      // An empty array gives "[]". Otherwise the last element is appended with no trailing
      // separator, so {"x"} gives "[x]".
      if (values.length == 0) {
         return "[]";
      } else {
         StringBuilder builder = new StringBuilder();
         builder.append("[");
         int last = values.length - 1;

         for(int index = 0; index < last; ++index) {
            builder.append(values[index]);
            builder.append(", ");
         }

         builder.append(values[last]);
         builder.append("]");
         return builder.toString();
      }
   }

   private static void l1111l111111Il(int level) {
      l111l11111I1l = level;
   }

   public static void l1111l111111Il(String tag, String format, Object... args) {
      if (l111l11111lIl && l111l11111I1l <= 3) {
         l1111l111111Il(format, args);
      }

   }

   public static void l1111l111111Il(Throwable throwable) {
      if (l111l11111lIl) {
         throwable.printStackTrace();
      }

   }

   private static void l1111l111111Il(boolean enabled) {
      l111l11111lIl = enabled;
   }

   public static void l111l11111I1l(String tag, String format, Object... args) {
      // At the default level 5, both this warning path and the error path below pass the level
      // check, but output still depends on the switch.
      if (l111l11111lIl && l111l11111I1l <= 5) {
         Log.w(tag, l1111l111111Il(format, args));
      }

   }

   public static void l111l11111Il(String tag, String format, Object... args) {
      if (l111l11111lIl && l111l11111I1l <= 6) {
         Log.e(tag, l1111l111111Il(format, args));
      }

   }

   public static void l111l11111lIl(String tag, String format, Object... args) {
      if (l111l11111lIl && l111l11111I1l <= 4) {
         l1111l111111Il(format, args);
      }

   }

   private static void l111l1111l1Il(String tag, String format, Object... args) {
      if (l111l11111lIl && l111l11111I1l <= 2) {
         l1111l111111Il(format, args);
      }

   }

   // Logs errors regardless of the enabled flag
   private static void l111l1111llIl(String tag, String format, Object... args) {
      if (l111l11111I1l <= 6) {
         Log.e(tag, l1111l111111Il(format, args));
      }

   }

   static {
      // The default minimum level is 5, the value of Log.WARN.
      l111l11111I1l = 5;
   }
}
