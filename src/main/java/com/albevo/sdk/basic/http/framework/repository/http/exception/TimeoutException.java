/*
 * Unchecked exception that DefaultResponseCallback throws for connection failures and socket
 * timeouts.
 */
package com.albevo.sdk.basic.http.framework.repository.http.exception;

public class TimeoutException extends RuntimeException {
    private static final long serialVersionUID = -1470995309340818777L;

    public TimeoutException(String message) {
        super(message);
    }
}
