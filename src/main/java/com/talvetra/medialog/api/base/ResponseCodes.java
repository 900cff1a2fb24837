/*
 * Treats only 0 as success; every other value, negative ones included, is a failure.
 */
package com.talvetra.medialog.api.base;

/**
 * Result codes of the media log API: 0 is success, any other code a failure.
 */
public class ResponseCodes {

    public static final int SUCCESS = 0;

    public static boolean isSuccessCode(int code) {
        return code == SUCCESS;
    }
}
