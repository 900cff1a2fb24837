package app.common.io;

/**
 * Static holder; the private constructor blocks instantiation.
 */
public final class IoUtils {

    private IoUtils() {
    }
}
