/*
 * A final class that cannot be instantiated, since its only constructor is private.
 */
package com.albevo.live.services.sign;

public final class SignUtil {

    private SignUtil() {
    }
}
