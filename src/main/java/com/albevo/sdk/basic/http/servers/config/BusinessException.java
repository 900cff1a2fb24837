/*
 * An unchecked exception that carries the server's failure code next to its message, so callers
 * can branch on getCode.
 */
package com.albevo.sdk.basic.http.servers.config;

/**
 * A request the server answered with a failure code; the message is the server's text.
 */
public class BusinessException extends RuntimeException {
    private final int code;

    public BusinessException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
