package app.log;

import android.util.Log;

/**
 * Static holder; the private constructor blocks instantiation.
 */
public final class LogUtils {

    private LogUtils() {
    }

    /** A debug line in logcat under the tag. */
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
