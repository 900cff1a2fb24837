/*
 * Unchecked exception whose message is the URL passed in.
 */
package com.albevo.sdk.basic.http.framework.repository.http.exception;

public class AuthException extends RuntimeException {
    private static final long serialVersionUID = -6318085636900975430L;

    public AuthException(String url) {
        super(url);
    }
}
