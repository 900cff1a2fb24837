/*
 * An immutable name/value pair: both fields are set once in the constructor, and the getters are
 * final, so subclasses cannot change what they return.
 */
package com.albevo.sdk.basic.http.framework.repository.http.base;

/**
 * One name/value pair of a HeaderCollection or a UserAgent product.
 */
public class HeaderEntry {
    private final String name;

    private final String value;

    public HeaderEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final String getName() {
        return name;
    }

    public final String getValue() {
        return value;
    }
}
