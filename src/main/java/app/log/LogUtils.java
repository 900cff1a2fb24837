package app.log;

/**
 * Static holder; the private constructor blocks instantiation.
 */
public final class LogUtils {

    private LogUtils() {
    }
}
