/*
 * A read-only feedback reason: text is the label and type is the key; each is null when the
 * response omits it.
 */
package com.albevo.sdk.business.repository.feedback.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

/**
 * Selectable feedback reason. type is a String key, not an enum, so unknown values parse
 * without error.
 */
public class ReasonEntity implements Entity {

    /**
     * Fixes the Java serialization version, so stored instances stay readable as long as the
     * fields remain compatible.
     */
    private static final long serialVersionUID = 3945795301358009036L;

    private String text;
    private String type;

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }
}
