/*
 * Non-instantiable holder with a private constructor and no members.
 */
package app.net;

public final class NetUtils {

    private NetUtils() {
    }

}
