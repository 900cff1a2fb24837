/*
 * Static logging facade: every public method funnels into print. print drops lines below the level
 * and can prefix the caller's file and line. It appends any stack trace, then writes to logcat and
 * to the optional LogImp. The settings are volatile statics, so a change made on any thread
 * applies to the next call without locking.
 */
package com.galravan.mdlog;

import android.util.Log;

/**
 * Log facade of the media libraries: each call goes to logcat under the given tag. A message with
 * arguments is formatted first.
 */
public class MDLog {

    /** Where log lines go besides logcat, such as a file appender. */
    public interface LogImp {
        void log(int priority, String tag, String msg);
    }

    private static volatile LogImp logImp;
    private static volatile boolean consoleLogOpen = true;
    private static volatile boolean openStackInfo;
    /** Lines below this android.util.Log priority are dropped; 0 keeps all, 7 keeps only asserts. */
    private static volatile int level;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleLogOpen = open;
    }

    public static void setOpenStackInfo(boolean open) {
        openStackInfo = open;
    }

    public static void setLevel(int minLevel) {
        level = minLevel;
    }

    public static void v(String tag, String msg, Object... args) {
        print(Log.VERBOSE, tag, format(msg, args), null);
    }

    public static void d(String tag, String msg, Object... args) {
        print(Log.DEBUG, tag, format(msg, args), null);
    }

    public static void i(String tag, String msg, Object... args) {
        print(Log.INFO, tag, format(msg, args), null);
    }

    public static void w(String tag, String msg, Object... args) {
        print(Log.WARN, tag, format(msg, args), null);
    }

    public static void e(String tag, String msg, Object... args) {
        print(Log.ERROR, tag, format(msg, args), null);
    }

    /**
     * Overload resolution picks this one over the varargs e when the third argument is a
     * Throwable; msg then passes through unformatted.
     */
    public static void e(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    public static void printErrStackTrace(String tag, Throwable tr) {
        print(Log.ERROR, tag, "", tr);
    }

    public static void printErrStackTrace(String tag, Throwable tr, String msg, Object... args) {
        print(Log.ERROR, tag, format(msg, args), tr);
    }

    private static void print(int priority, String tag, String msg, Throwable tr) {
        // Example: after setLevel(Log.WARN), v, d and i lines return here, while w and e lines
        // pass.
        if (priority < level) {
            return;
        }
        if (msg == null) {
            msg = "";
        }
        if (openStackInfo) {
            // Index 0 is print, index 1 the public method that called it, and index 2 that
            // method's caller, whose file and line are shown.
            StackTraceElement[] stack = new Throwable().getStackTrace();
            if (stack.length > 2) {
                msg = "(" + stack[2].getFileName() + ":" + stack[2].getLineNumber() + ") " + msg;
            }
        }
        if (tr != null) {
            // The trace becomes part of the same message, so the LogImp receives it as well.
            msg = msg + "\n" + Log.getStackTraceString(tr);
        }
        if (consoleLogOpen) {
            Log.println(priority, tag, msg);
        }
        // Read once into a local, so a concurrent setLogImp(null) between the check and the call
        // cannot cause a NullPointerException.
        LogImp imp = logImp;
        if (imp != null) {
            imp.log(priority, tag, msg);
        }
    }

    private static String format(String msg, Object... args) {
        // Without arguments the message is used as is, so a literal percent sign needs no
        // escaping; with arguments it goes through String.format.
        if (msg == null || args == null || args.length == 0) {
            return msg == null ? "" : msg;
        }
        return String.format(msg, args);
    }
}
