package com.albevo.sdk.basic.http.servers.config.es;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

/**
 * The search (es) server's reply: a code (0 is success), a message and the data.
 */
public class EsResponse<T> implements Entity {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccessful() {
        return code == 0;
    }
}
