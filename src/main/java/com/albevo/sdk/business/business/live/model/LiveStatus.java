/*
 * A status result with an int code, a message and an active flag. code reads 0 and active reads
 * false when never set, so a default instance cannot be told apart from one explicitly set to
 * those values.
 */
package com.albevo.sdk.business.business.live.model;

public class LiveStatus {

    private int code;
    private String message;
    private boolean active;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
