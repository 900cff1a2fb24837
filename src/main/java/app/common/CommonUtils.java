/*
 * Non-instantiable holder: the private constructor blocks creation, and it declares no members.
 */
package app.common;

public final class CommonUtils {

    private CommonUtils() {
    }
}
