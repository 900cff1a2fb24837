/*
 * Immutable carrier of the IM sign-in outcome: code and message are fixed at construction and only
 * read afterwards, with message taken as given, null included.
 */
package com.albevo.sdk.app.live.event;

/**
 * Outcome of the IM sign-in, posted as "imLoginResult": code 0 is a success, any other code a
 * failure with its message.
 */
public class ImLoginResult {
    private final int code;
    private final String message;

    public ImLoginResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
