package app.common.io;

import java.io.Closeable;

/**
 * Static holder; the private constructor blocks instantiation.
 */
public final class IoUtils {

    private IoUtils() {
    }

    /** Closes the stream, ignoring null and any failure to close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
