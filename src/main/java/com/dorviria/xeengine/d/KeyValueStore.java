/*
 * Pairs a string key with a string value behind accessors. It implements Storable, which marks it
 * as a plain data object.
 */
package com.dorviria.xeengine.d;

public final class KeyValueStore implements Storable {
    private String key;
    private String value;

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
