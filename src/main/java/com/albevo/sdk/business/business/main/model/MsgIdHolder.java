/*
 * A mutable box, so a callback created before the send can still read the id that is filled in
 * afterwards; id is null until it is set.
 */
package com.albevo.sdk.business.business.main.model;

/**
 * Holds the id of a sent room message, set once the send returns it, so that the send's result
 * callback can read it.
 */
public class MsgIdHolder {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
